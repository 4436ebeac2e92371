/*
 * Callbacks that receive an option's text and red-dot views when set up, and the text again on
 * state change.
 */
package com.obtara.easylive.model.live;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public interface OptItemStateChange extends Serializable {
    void tvInited(TextView text);
    void redDotInited(ImageView redDot);
    void stateChange(TextView text);
}
