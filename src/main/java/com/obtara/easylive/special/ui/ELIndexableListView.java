/*
 * Subclasses IndexableListView without adding behaviour, and each of its three constructors
 * forwards its arguments unchanged to the parent.
 */
package com.obtara.easylive.special.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.obtara.easylive.ui.widget.indexlistview.IndexableListView;

public class ELIndexableListView extends IndexableListView {

    public ELIndexableListView(Context context) {
        super(context);
    }

    public ELIndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ELIndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
