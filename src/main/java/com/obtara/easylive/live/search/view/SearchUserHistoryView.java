/*
 * Shows recent search terms as a tag cloud with a clear icon, inflating its own layout and adding
 * it as a child when built by its two-argument constructor. The adapter hands it terms through
 * setTags and listeners through the two setters. Taps on the clear icon go to the
 * SearchHistoryListener, while tag taps go straight to the TagCloudView.
 */
package com.obtara.easylive.live.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.live.view.TagCloudView;

import java.util.List;

/**
 * 用户搜索历史view
 */

public class SearchUserHistoryView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be set before the clear icon is tapped, since onClick calls it without a null check.
     */
    private SearchHistoryListener searchHistoryListener;
    private TagCloudView tagCloud;
    private Context context;

    public SearchUserHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.el_view_search_user_history, null);
        // If inflation yields nothing, tagCloud stays null, which is why the setters below check
        // it.
        if (view == null) {
            return;
        }
        tagCloud = (TagCloudView) view.findViewById(R.id.el_search_user_history_tag_cloud_view);
        ImageView cloudView = (ImageView) view.findViewById(R.id.el_search_user_history_clear);
        cloudView.setOnClickListener(this);
        // The inflated layout was created without a parent, so it is attached here as a child of
        // this view.
        addView(view);
    }

    public void setOnSearchHistoryListener(SearchHistoryListener searchHistoryListener) {
        this.searchHistoryListener = searchHistoryListener;
    }

    public void setOnTagClickListener(TagCloudView.OnTagClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 13930, new Class[]{TagCloudView.OnTagClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tagCloud != null) {
            tagCloud.setOnTagClickListener(listener);
        }
    }

    public void setTags(List<String> tags) {
        if (PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 13929, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tagCloud != null) {
            tagCloud.setTags(tags);
        }
    }

    /**
     * The analytics click tracking runs on both the redirected path and the normal path.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13931, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // initView registers this view as the click listener of the clear icon only.
        if (v.getId() == R.id.el_search_user_history_clear) {
            searchHistoryListener.onHistoryCleared();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
