/*
 * Callback through which a chosen LiveGift is passed to its registered receiver.
 */
package com.obtara.easylive.live.receiver.view;

import com.obtara.easylive.model.LiveGift;

public interface GiftSelectListener {
    public void onGiftSelected(LiveGift gift);
}
