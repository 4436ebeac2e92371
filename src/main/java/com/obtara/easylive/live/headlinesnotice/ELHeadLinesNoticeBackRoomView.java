/*
 * Custom RelativeLayout that has no behaviour of its own; each of its three constructors chains to
 * the three-argument one, which inflates a fixed layout into itself.
 */
package com.obtara.easylive.live.headlinesnotice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tortavio.R;

public class ELHeadLinesNoticeBackRoomView extends RelativeLayout {

    public ELHeadLinesNoticeBackRoomView(Context context) {
        this(context, null);
    }

    public ELHeadLinesNoticeBackRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELHeadLinesNoticeBackRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // The view itself is passed as the parent, so the layout's views are attached directly
        // under it at construction.
        RelativeLayout.inflate(getContext(), R.layout.el_room_headlines_back_room_view_layout, this);
    }
}
