/*
 * Abstract item source: subclasses report a count, produce an item view from the current one, and
 * bind it to a position.
 */
package com.obtara.easylive.ui.widget.topic;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ScrollAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract int getCount();

    public abstract View getItemView(View currentView);

    public abstract void bindView(View currentView, int position);
}
