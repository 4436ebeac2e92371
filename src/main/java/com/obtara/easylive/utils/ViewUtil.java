package com.obtara.easylive.utils;

import android.view.View;

public class ViewUtil {
    public static void hideView(View view, int code) {
        // 0 is View.VISIBLE and 8 is View.GONE. INVISIBLE views are left as they are.
        if (view != null && view.getVisibility() == 0) {
            view.setVisibility(8);
        }
    }
}
