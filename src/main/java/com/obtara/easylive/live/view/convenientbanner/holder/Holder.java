/*
 * A banner page holder that binds with bindView; its bindData just calls that method.
 */
package com.obtara.easylive.live.view.convenientbanner.holder;

import android.content.Context;

public interface Holder<T> extends BannerHolder<T> {
    void bindView(Context context, int position, T data);

    @Override
    default void bindData(Context context, int position, T data) {
        bindView(context, position, data);
    }
}
