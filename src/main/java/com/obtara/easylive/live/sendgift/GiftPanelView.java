/*
 * Contract the gift-sending logic uses to drive the gift panel UI: the implementer shows gift and
 * knapsack tabs, balance, deposit and download state, and opens recharge, detail and purchase
 * dialogs. It also supplies the inputs a send needs, such as gift count, send mode, anchor id,
 * balance and the hosting LiveBaseActivity.
 */
package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;

import java.util.List;

public interface GiftPanelView {
    void updateKnapsackGifts(int giftType, List<LiveGift> gifts);

    void setKnapsackTabs(List<Gift3TryPlayResult.GiftTabAndList> gifts);

    void setGiftTabs(List<Gift3TryPlayResult.GiftTabAndList> gifts);

    void hideGiftPanel();

    void setUserInfo(BaseUserInfo user);

    LiveBaseActivity getActivity();

    int checkSelfUser(int uid);

    int getGiftCount();

    int getSendMode();

    int getAnchorId();

    void showGiftDetail(LiveGift liveGift);

    void clearBagRedDot();

    void onChipExchanged(int giftType, LiveGift gift, ELExchangedChipModel exchangedChipModel);

    int getBalance();

    void setDepositInfo(boolean isFirstCharge, String desc);

    void setDownloadVisible(boolean visible);

    void resetPanel();

    void openRecharge(boolean isFirstCharge, String positionCode, String fromCode, String productId, String sendUserId);

    void setBalance(int gold);

    void setDownloadProgress(int progress);

    void resetCombo();

    void showBuyAngelDialog(String orderId);
}
