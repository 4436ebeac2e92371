package com.obtara.easylive.live.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: its view is made once and bound to the page's data.
 */
public interface BannerHolder<T> {
    View createView(Context context);

    void bindData(Context context, int position, T data);
}
