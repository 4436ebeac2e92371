package com.obtara.easylive.special.ui;

import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Null text is taken as empty, as a plain text view takes it. */
@RunWith(HostRunner.class)
public class ELMarqueeHorizontalTextViewTest {

    @Test
    public void nullTextIsTakenAsEmpty() {
        ELMarqueeHorizontalTextView view = new ELMarqueeHorizontalTextView(RuntimeEnvironment.getApplication());
        view.setText("song");
        view.setText(null);
        assertEquals("", view.getText().toString());
    }
}
