package com.obtara.easylive.utils;

import android.view.View;

public class ViewUtil {
    public static void hideView(View view, int code) {
        // INVISIBLE views are left as they are.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }
}
