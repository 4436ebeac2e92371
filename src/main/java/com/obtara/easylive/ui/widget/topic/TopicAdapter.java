/*
 * Abstract source for the rotating view: the item count, a reusable non-null view, and
 * per-position binding.
 */
package com.obtara.easylive.ui.widget.topic;

import android.view.View;

public abstract class TopicAdapter {
    /**
     * 返回轮播的个数
     */
    public abstract int getCount();

    /**
     * 创建View，不能返回null
     */
    public abstract View getView(View convertView);

    /**
     * 对创建好的View进行设置
     */
    public abstract void bindView(View view, int position);
}
