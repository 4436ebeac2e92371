/*
 * Wraps a TagCloudView inflated from its own layout and passes tag taps on to one optional
 * listener. setTags hands the strings straight to the cloud, and the internal listener installed
 * in the constructor forwards each tap's position and text.
 */
package com.obtara.easylive.live.quickmessage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.obtara.easylive.live.view.TagCloudView;

import java.util.List;

public class ELScrollFlowTagView extends RelativeLayout {

    private TagCloudView tagCloudView;
    private OnTagClickListener listener;

    public interface OnTagClickListener{
        void onTagClick(int index, String text);
    }

    /**
     * This takes an OnTagClickListener, so it overloads View.setOnClickListener rather than
     * overriding it; a later call replaces the earlier listener.
     */
    public void setOnClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public ELScrollFlowTagView(Context context) {
        this(context, null);
    }

    public ELScrollFlowTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELScrollFlowTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.el_layout_scroll_flow_view_quick_message, this);
        tagCloudView = (TagCloudView) findViewById(R.id.el_scroll_tag_cloud_view);
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Taps that arrive before any listener is set are dropped.
                if (listener != null) {
                    listener.onTagClick(position, text);
                }
            }
        });
    }

    public void setTags(List<String> tags) {
        tagCloudView.setTags(tags);
    }
}
