/*
 * Uses reflection to set to null the View references that the system InputMethodManager holds,
 * when those Views belong to the given Context, so the input method stops referencing that
 * Context.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {
    /**
     * 清除输入法对属于 destContext 的 View 的引用，避免输入法反向持有context造成泄漏
     */
    public static void clearInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Fields are checked in this order. Reflection failures on any field, such as a name the
        // running Android version lacks, are swallowed and the loop moves on.
        String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object fieldValue;
        for (String param : fieldNames) {
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                fieldValue = f.get(imm);
                if (fieldValue != null && fieldValue instanceof View) {
                    View view = (View) fieldValue;
                    // Only Views whose Context is the very same object as destContext are cleared.
                    // The first View field belonging to another Context ends the loop and leaves
                    // the later fields untouched.
                    if (view.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
