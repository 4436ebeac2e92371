/*
 * Declares the gift panel operations a live room can call: opening it with or without a reward
 * target, choosing a tab, sending, locking sending, refreshing, closing and releasing it.
 */
package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.mc.MCUser;

/**
 * 打赏控制view
 */

public interface GiftPopupView {

    //展示打赏面板
    void showPopWindow(MCUser mcUser);

    //不指定打赏对象展示打赏面板
    void showPopup();

    void setSelectedIndex(int index);

    void refreshPopup();

    void sendGift(LiveGift gift, int giftSize);

    void setPreviewEnabled(boolean isPreview);

    void hideGiftPanel();

    void dismissPopup();

    boolean isShowing();

    void setPosition(int position);


    void onDestroy();

}
