/*
 * A clickable text span whose onClick does nothing, so tapping the spanned text triggers no
 * action.
 */
package com.obtara.common.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class ClickSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onClick(View widget) {
    }
}
