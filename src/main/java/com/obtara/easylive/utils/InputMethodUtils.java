/*
 * Clears, by reflection, the InputMethodManager fields that may still point at a view belonging to
 * the given context, so that context can be released.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 清除InputMethodManager中仍持有的属于该Context的View引用
 */

public class InputMethodUtils {
    public static void clearInputMethodLeaks(Context context) {
        if (context == null){
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // These are private field names inside the platform's InputMethodManager; a field that
        // does not exist on a given Android version throws and is skipped by the catch below.
        String[] hidePars = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String hidePar : hidePars) {
            try {
                Field field = inputMethodManager.getClass().getDeclaredField(hidePar);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj_get = field.get(inputMethodManager);
                if (obj_get != null && obj_get instanceof View) {
                    View obj_view = (View) obj_get;
                    if (obj_view.getContext() == context) {
                        field.set(inputMethodManager, null);
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                // 反射失败时忽略
            }
        }
    }

}
