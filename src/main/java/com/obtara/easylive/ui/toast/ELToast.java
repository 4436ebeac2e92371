/*
 * Holds one Toast built by Toast.makeText and forwards duration and text changes to it, so one
 * instance can be shown again with new text.
 */
package com.obtara.easylive.ui.toast;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A text toast whose show() survives a window token that went away (BadTokenException).
 */
public class ELToast {

    private final Toast toast;

    private ELToast(Toast toast) {
        this.toast = toast;
    }

    public static ELToast create(Context context, CharSequence text, int duration) {
        return new ELToast(Toast.makeText(context, text, duration));
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setText(CharSequence text) {
        toast.setText(text);
    }

    public void show() {
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            // The exception is logged at warn level and swallowed; show() returns normally with
            // nothing shown.
            Log.w("ELToast", "toast window gone", e);
        }
    }
}
