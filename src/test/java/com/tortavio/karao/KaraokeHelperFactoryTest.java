/*
 * Covers the karaoke helper factory on a plain application with no vendor KTV support, plus two
 * small lookups: echo codes and percent scaling.
 */
package com.tortavio.karao;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KaraokeHelperFactoryTest {

    @Test
    public void phoneWithoutVendorKtvHasNoHelper() {
        Application app = RuntimeEnvironment.getApplication();
        // On such an application the detected model is NONE and create returns null instead of a
        // helper.
        assertEquals(KaraokeHelperFactory.ExternalModel.NONE, KaraokeHelperFactory.getModel(app));
        assertNull(KaraokeHelperFactory.create(app));
    }

    @Test
    public void echoCodesOutsideTheTableMeanNoEcho() {
        // Code 3 maps to HIGH, while 9 and -1 lie outside the table and fall back to NONE.
        assertEquals(EchoEnum.HIGH, EchoEnum.getEnum(3));
        assertEquals(EchoEnum.NONE, EchoEnum.getEnum(9));
        assertEquals(EchoEnum.NONE, EchoEnum.getEnum(-1));
    }

    @Test
    public void micVolumeIsClampedToTheScale() {
        // With a maximum of 80, 150% clamps to 80, 25% gives 20 (80 × 25 / 100), and -5% clamps to
        // 0.
        assertEquals(80, PercentMath.scaleByPercent(null, 150, 80));
        assertEquals(20, PercentMath.scaleByPercent(null, 25, 80));
        assertEquals(0, PercentMath.scaleByPercent(null, -5, 80));
    }
}
