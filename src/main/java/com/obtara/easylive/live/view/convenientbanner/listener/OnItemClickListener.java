/*
 * Receives the position of the banner page that was clicked.
 */
package com.obtara.easylive.live.view.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
