/*
 * Callback receiving a selected LiveGift; the controller passes it to ELGiftDialog.
 */
package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.model.LiveGift;

/**
 * 选中礼物回调
 */

public interface GiftSelectListener {
    void onGiftSelected(LiveGift gift);
}
