package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.model.LiveGift;

/**
 * 打赏回调
 */

public interface GiftSendListener {

    /**
     * 礼物选中回调
     *
     * @param gift
     */
    void onGiftSelected(LiveGift gift);

    /**
     * 礼物发送回调
     */
    void onGiftSent();

}
