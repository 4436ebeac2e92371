/*
 * Wraps an inflated history layout and passes tag lists and tag-click listeners through to the tag
 * cloud inside it.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortavio.R;

import java.util.List;

public class SearchHistoryView extends RelativeLayout {

    private final Context context;
    private TagCloudView tagCloudView;

    public SearchHistoryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent the root's XML layout parameters are ignored, so addView below gives
        // it this layout's default parameters instead.
        final View view = LayoutInflater.from(context).inflate(R.layout.el_view_history, null);
        if (view == null) return;
        tagCloudView = view.findViewById(R.id.tag_cloud_view);
        addView(view);
    }

    public void setTags(final List<String> tags) {
        // Null if inflation failed or the layout has no tag cloud; the call is then silently
        // dropped.
        if (tagCloudView != null) {
            tagCloudView.setTags(tags);
        }
    }

    public void setOnTagClickListener(final TagCloudView.OnTagClickListener listener) {
        if (tagCloudView != null) {
            tagCloudView.setOnTagClickListener(listener);
        }
    }

}
