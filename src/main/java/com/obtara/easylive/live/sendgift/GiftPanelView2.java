/*
 * Declares the commands a gift panel takes from the live room: showing, refreshing, reloading and
 * dismissing it, choosing tabs and pages, and sending a gift.
 */
package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.mc.MCUser;

import java.util.List;

public interface GiftPanelView2 {

    /**
     * 显示礼物面板的视图
     *
     * @param userInfo 用户信息
     * @param giftIds  选中礼物ID
     * @param users    麦位用户集合
     */
    void showGiftPanel(SimpleUserInfo userInfo, List<Integer> giftIds, List<MCUser> users);

    void stopGiftPanel();

    /**
     * @param state 是否可用状态
     */
    void setPanelEnabled(boolean state);

    /**
     * 隐藏礼物面板
     */

    void dismissGiftPanel();

    void setTabIndex(int indexOf);

    boolean isShowing();

    /**
     * Takes the gift and the number to send.
     */
    void sendGift(LiveGift gift, int amount);

    void refreshPanel();

    void onDestroy();

    void reloadGiftPanel();

    void setGiftPage(int item);

    void selectTab(int tabIndex);

}
