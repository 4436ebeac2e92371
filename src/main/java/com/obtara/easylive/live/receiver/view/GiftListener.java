/*
 * Single callback through which a received LiveGift is passed on.
 */
package com.obtara.easylive.live.receiver.view;

import com.obtara.easylive.model.LiveGift;

public interface GiftListener {
    void onGiftReceived(LiveGift gift);
}
