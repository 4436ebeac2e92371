package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;

import java.util.List;

/**
 * The gift panel's view side: lists, tabs, balances, confirm dialogs and the loading state the
 * presenter drives.
 */
public interface GiftPanelView {
    void showGiftList(int tabIndex, List<LiveGift> gifts);

    void updateTryPlayGifts(List<Gift3TryPlayResult.GiftTabAndList> gifts);

    void showTryPlayGifts(List<Gift3TryPlayResult.GiftTabAndList> gifts);

    void showToast(String msg);

    void dismissGiftPanel();

    void hideGiftPanel();

    void showUserInfo(BaseUserInfo baseUserInfo);

    LiveBaseActivity getActivity();

    int getGiftCount(int mGiftId);

    int getCurrentTabIndex();

    int getUserBalanceCount();

    int getWorldBroadcastCount();

    void showGiftDetail(LiveGift liveGift);

    void refreshGifts();

    void onExchangeChipResult(int tabIndex, LiveGift liveGift, ELExchangedChipModel data);

    int getBalance();

    void showMessage(boolean success, String message);

    void setLoading(boolean loading);

    void resetPanel();

    /**
     * Ids are passed as strings here; btnTest is the button text for the confirm dialog.
     */
    void showBroadcastConfirm(boolean isFree, String anchorId, String specialEffectId, String tab, String btnTest);

    void selectTab(int index);

    void setGiftType(int giftType);
}
