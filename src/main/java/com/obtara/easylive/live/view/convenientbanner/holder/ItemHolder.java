/*
 * A banner page holder that binds through updateUI; bindData passes all three arguments straight
 * to it.
 */
package com.obtara.easylive.live.view.convenientbanner.holder;

import android.content.Context;

public interface ItemHolder<T> extends BannerHolder<T> {
    void updateUI(Context context, int position, T data);

    @Override
    default void bindData(Context context, int position, T data) {
        updateUI(context, position, data);
    }
}
