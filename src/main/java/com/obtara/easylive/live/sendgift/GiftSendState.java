/*
 * Holds the gift panel's shared state as one eagerly created instance that callers reach through
 * getInstance. It stores the reward target, the open flags for the panel and the ranking views,
 * the selected and clicked gift entries with their adapters, and a gift id to select once lists
 * load. Callers set fields as the panel changes and read them back elsewhere. clearSelectInfo and
 * clearClickInfo also unmark the gift and refresh its list, and reset returns most fields to their
 * empty values.
 */
package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.mc.MCUser;

/**
 * 打赏状态
 */
public class GiftSendState {

    /**
     * Created when the class loads, so every caller of getInstance gets this same object.
     */
    private static final GiftSendState instance = new GiftSendState();

    public static GiftSendState getInstance() {
        return instance;
    }

    //打赏对象
    private MCUser mcUser;

    /**
     * The clicked entry; clearClickInfo expects it to be set.
     */
    private GiftClickInfo clickInfo;

    /**
     * Only setPanelShown changes this flag, and reset clears it.
     */
    private boolean panelShown;//控制面板是否显示

    private boolean giftPanelShown;//打赏页面是否展示
    private boolean rankDialogShown;//排行面板是否展示

    public void setMcUser(MCUser mcUser) {
        this.mcUser = mcUser;
    }

    /**
     * 第几个礼物
     */
    private int position;

    /**
     * 选择的某个礼物信息
     */
    private static GiftSelectInfo selectInfo;

    //发送礼物标记
    private static boolean sendFlag;
    //请求打赏标记
    private static boolean rankFlag;

    private boolean rankShown;//排行榜是否展示

    private LiveGift gift;

    /**
     * Only held for getAdapter; reset sets it to null.
     */
    private VideoRoomGift3Adapter adapter;

    /**
     * Gift id the panel should select when its lists arrive; 0 when none.
     */
    private int targetGiftId;

    private GiftDialogListener giftDialogListener;

    public int getTargetGiftId() {
        return targetGiftId;
    }

    public void setTargetGiftId(int targetGiftId) {
        this.targetGiftId = targetGiftId;
    }

    public GiftDialogListener getGiftDialogListener() {
        return giftDialogListener;
    }

    public void setGiftDialogListener(GiftDialogListener giftDialogListener) {
        this.giftDialogListener = giftDialogListener;
    }

    /**
     * Told when the gift panel opens and closes.
     */
    public interface GiftDialogListener {
        void onGiftDialogShow();

        void onGiftDialogDismiss();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Needs a current selection: it unmarks the gift, redraws its list through the stored adapter
     * so the highlight disappears, then drops the selection.
     */
    public void clearSelectInfo() {
        selectInfo.gift.setClicked(false);
        selectInfo.adapter.notifyDataSetChanged();
        selectInfo = null;
    }

    /**
     * Same steps as clearSelectInfo, applied to the clicked entry; it must be set before this
     * call.
     */
    public void clearClickInfo() {
        clickInfo.gift.setClicked(false);
        clickInfo.adapter.notifyDataSetChanged();
        clickInfo = null;

    }

    /**
     * Clears flags, position and the stored entries, but keeps mcUser, gift, targetGiftId and
     * rankFlag.
     */
    public void reset() {
        selectInfo = null;
        sendFlag = false;
        panelShown = false;
        rankShown = false;
        rankDialogShown = false;
        giftPanelShown = false;
        position = 0;
        selectInfo = null;
        clickInfo = null;
        adapter = null;
    }

    public GiftClickInfo getClickInfo() {
        return clickInfo;
    }

    public LiveGift getGift() {
        return gift;
    }

    public GiftSelectInfo getSelectInfo() {
        return selectInfo;
    }

    public VideoRoomGift3Adapter getAdapter() {
        return adapter;
    }

    public MCUser getMcUser() {
        return mcUser;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    public boolean isRankShown() {
        return rankShown;
    }

    public boolean isGiftPanelShown() {
        return giftPanelShown;
    }

    public boolean isRankDialogShown() {
        return rankDialogShown;
    }

    public boolean isSendFlag() {
        return sendFlag;
    }

    public boolean isRankFlag() {
        return rankFlag;
    }

    public void setPanelShown(boolean panelShown) {
        this.panelShown = panelShown;
    }

    public void setRankShown(boolean rankShown) {
        this.rankShown = rankShown;
    }

    public void setGiftPanelShown(boolean giftPanelShown) {
        this.giftPanelShown = giftPanelShown;
    }

    public void setRankDialogShown(boolean rankDialogShown) {
        this.rankDialogShown = rankDialogShown;
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    public void setSelectInfo(GiftSelectInfo giftSelectInfo) {
        this.selectInfo = giftSelectInfo;
    }

    public void setClickInfo(GiftClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    public void setSendFlag(boolean sendFlag) {
        this.sendFlag = sendFlag;
    }

    public void setRankFlag(boolean rankFlag) {
        this.rankFlag = rankFlag;
    }

    public void setAdapter(VideoRoomGift3Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * One chosen gift: the tab it sits in, its index in that tab's list and the adapter to refresh
     * when its clicked mark changes.
     */
    public static class GiftSelectInfo {
        public int tabIndex;
        public int position;
        public RefreshAdapter adapter;
        public LiveGift gift;

        /**
         * Package-private, so only code in this package can create one.
         */
        GiftSelectInfo(int tabIndex, int position, RefreshAdapter adapter, LiveGift gift) {
            this.tabIndex = tabIndex;
            this.position = position;
            this.adapter = adapter;
            this.gift = gift;
        }
    }

    /**
     * Same layout as GiftSelectInfo, but kept in the separate clickInfo slot.
     */
    public static class GiftClickInfo {
        public int tabIndex;
        public int position;
        public RefreshAdapter adapter;
        public LiveGift gift;

        GiftClickInfo(int tabIndex, int position, RefreshAdapter adapter, LiveGift gift) {
            this.tabIndex = tabIndex;
            this.position = position;
            this.adapter = adapter;
            this.gift = gift;
        }
    }
}
