/*
 * Builds a ComboView by hand with the progress bar child it needs under its id. It starts the
 * countdown twice, following each start with four seconds on the main looper, and counts the exit
 * callbacks.
 */
package com.obtara.easylive.live.receiver.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtara.easylive.live.view.HoloCircularProgressBar;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(HostRunner.class)
public class ComboViewTest {

    @Test
    public void aSecondCountdownEndsOnlyOnce() {
        ComboView combo = new ComboView(RuntimeEnvironment.getApplication());
        HoloCircularProgressBar bar = new HoloCircularProgressBar(RuntimeEnvironment.getApplication());
        // The bar carries this id so the combo view can find it among its children.
        bar.setId(R.id.gift_comb_btn_progress);
        combo.addView(bar);
        int[] exits = new int[1];
        combo.setExitListener(() -> exits[0]++);
        combo.startProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        combo.startProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Two runs must give exactly two exits, so the second start may not fire a leftover exit
        // from the first.
        assertEquals(2, exits[0]);
    }
}
