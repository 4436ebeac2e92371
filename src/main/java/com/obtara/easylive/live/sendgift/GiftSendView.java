/*
 * Declares what the gift-sending logic needs from the gift panel. The logic reads the balance,
 * send count, mode and anchor id from it. In turn it pushes back gift and knapsack tabs, knapsack
 * gifts, exchanged chips, balance, user info, download progress, recharge text and dialog actions.
 */
package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;

import java.util.List;

/**
 * Contract between gift-sending logic and the gift panel UI.
 */
public interface GiftSendView {


    void onGiftSelected(LiveGift gift);

    /**
     * @return 用户币余额
     */
    int getBalance();

    void onChipExchanged(int category, LiveGift gift, ELExchangedChipModel model);

    int getSendCount();

    void onKnapsackGiftsLoaded(int category, List<LiveGift> gifts);

    void setBalance(int count);

    void setUserInfo(BaseUserInfo info);

    /**
     * @return 上下文activity
     */
    LiveBaseActivity getActivity();


    void showBuyAngelDialog(String message);

    void setKnapsackTabs(List<Gift3TryPlayResult.GiftTabAndList> tabs);

    void clearBagGiftRedPoint();

    int getCurrentMode();

    void closeDialog();

    int getAnchorId();

    void setDownloadProgress(int progress);

    /**
     * 展示不同状态的充值
     *
     * @param isFirstCharge true:首充状态，false:正常充值
     */
    void setDepositText(boolean isFirstCharge, String text);

    /**
     * Takes the same tab type as setKnapsackTabs.
     */
    void setGiftTabs(List<Gift3TryPlayResult.GiftTabAndList> tabs);

    void updateDrawButton();

    void setDownloadVisible(boolean shouldShow);

    void onRecharge(boolean success, String message);
}
