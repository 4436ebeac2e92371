package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;

import java.util.List;

/**
 * Contract between gift-sending logic and the gift panel UI. The int arguments of the tab methods
 * are tab indexes, and getCoinBalance returns the user's coin balance.
 */
public interface GiftSendView {


    void showGift(LiveGift gift);

    /**
     * @return 用户币余额
     */
    int getCoinBalance();

    void onChipExchanged(int giftType, LiveGift gift, ELExchangedChipModel model);

    int getCurrentTab();

    void showGiftList(int index, List<LiveGift> gifts);

    void selectTab(int index);

    void showUserInfo(BaseUserInfo userInfo);

    /**
     * @return 上下文activity
     */
    LiveBaseActivity getActivity();


    void showTitle(String title);

    void showTryPlayTabs(List<Gift3TryPlayResult.GiftTabAndList> giftTabAndLists);

    void dismissLoading();

    int getSelectedTab();

    void refreshGifts();

    int getTabCount();

    void scrollToTab(int index);

    /**
     * 展示不同状态的充值
     *
     * @param firstRecharge true:首充状态，false:正常充值
     */
    void showDepositTip(boolean firstRecharge, String s);

    void showGiftTabs(List<Gift3TryPlayResult.GiftTabAndList> giftTabAndLists);

    void showEmpty();

    /**
     * 控制发送按钮
     */
    void setSendEnabled(boolean enabled);

    void showSendResult(boolean success, String message);
}
