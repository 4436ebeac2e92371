package com.obtara.easylive.live.receiver.view;

import com.obtara.easylive.model.LiveGift;

/**
 * Receives the gift picked in the gameplay gift strip.
 */
public interface ItemClickListener {
    void onItemClick(LiveGift gift);
}
