/*
 * Process-wide singleton holding the gift panel's selection state: recipient ids, pending item and
 * tab targets, the current gift, flags and counters. Setting a current gift or a pending target,
 * or clicking while a target is pending, passes the chosen gift to the callback from
 * setOnGiftUpdateListener. Clearing of recipient ids can be deferred: after lockSelection, refresh
 * only marks a change and refreshUsers applies it. reset returns most fields to defaults, while
 * clearPendingItem and clearPendingTab also unmark the gift and redraw its adapter.
 */
package com.obtara.easylive.live.sendgift;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.mc.MCUser;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public class GiftSendManager {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GiftSendManager INSTANCE = new GiftSendManager();

    public static GiftSendManager getInstance() {
        return INSTANCE;
    }


    /**
     * Recipient ids; reset, refresh and refreshUsers may set this to null, so getSelectedIds
     * callers must allow null. setSelectedIds keeps the caller's list itself.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * While locked, a release only marks selectionChanged; the ids are cleared once
     * refreshUsers runs.
     */
    private boolean selectionLocked = false; //加锁了 还不能立即释放
    /**
     * Set by refresh while the selection is locked; consumed and cleared by refreshUsers.
     */
    private boolean selectionChanged = false;

    public void setSelectedIds(ArrayList<Integer> ids) {
        selectedIds = ids;
    }

    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * An instance field, while pendingItemTarget is static; with the single instance, both live
     * for the process.
     */
    private PendingTabTarget pendingTabTarget;
    private LiveGift currentGift;


    public PendingTabTarget getPendingTabTarget() {
        return pendingTabTarget;
    }

    /**
     * A null target clears it; the callback fires only when the new target carries a gift.
     */
    public void setPendingTabTarget(PendingTabTarget pendingTabTarget) {
        if (PatchProxy.proxy(new Object[]{pendingTabTarget}, this, changeQuickRedirect, false, 14166, new Class[]{PendingTabTarget.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pendingTabTarget = pendingTabTarget;
        if (pendingTabTarget != null && pendingTabTarget.gift != null) {
            notifyGiftChanged(pendingTabTarget.gift);
        }
    }

    public LiveGift getCurrentGift() {
        return currentGift;
    }

    /**
     * 设置道具
     */
    public void setCurrentGift(LiveGift activeGift) {
        if (PatchProxy.proxy(new Object[]{activeGift}, this, changeQuickRedirect, false, 14168, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the target setters, this notifies even when the gift is null.
        currentGift = activeGift;
        notifyGiftChanged(activeGift);
    }

    /**
     * GIFT 变化, 通知回调
     */
    private void notifyGiftChanged(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14171, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if reset clears the field in between.
        Function1<LiveGift, Void> giftSelectedCallback = this.giftSelectedCallback;
        if (giftSelectedCallback != null) {
            giftSelectedCallback.invoke(gift);
        }
    }


    public PendingItemTarget getPendingItemTarget() {
        return pendingItemTarget;
    }

    private static PendingItemTarget pendingItemTarget;


    /**
     * Mutable record of a clicked item; onItemClicked overwrites its fields in place, and the
     * package-private constructor means only this package creates one.
     */
    public static class PendingItemTarget {
        public int position;
        public int tabIndex;
        public RefreshAdapter adapter;
        public LiveGift gift;

        /**
         * Parameter order is tabIndex then position, the reverse of the field order.
         */
        PendingItemTarget(int tabIndex, int position, RefreshAdapter adapter, LiveGift selectedGift) {
            this.position = position;
            this.tabIndex = tabIndex;
            this.adapter = adapter;
            this.gift = selectedGift;
        }
    }

    /**
     * Same rule as setPendingTabTarget: a null target clears it, and only a target with a gift
     * notifies.
     */
    public void setPendingItemTarget(PendingItemTarget target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 14164, new Class[]{PendingItemTarget.class}, Void.TYPE).isSupported) {
            return;
        }
        pendingItemTarget = target;

        if (target != null && target.gift != null) {
            notifyGiftChanged(target.gift);
        }
    }

    /**
     * Normalised by setGiftType; reset restores 0.
     */
    private int giftType;

    public int getGiftType() {
        return giftType;
    }

    private MCUser mcUser;
    private Pair<SimpleUserInfo, List<MCUser>> userPair = null;
    private VideoRoomGift3Adapter giftAdapter;

    public void setUserPair(Pair<SimpleUserInfo, List<MCUser>> userPair) {
        this.userPair = userPair;
    }

    public Pair<SimpleUserInfo, List<MCUser>> getUserPair() {
        return userPair;
    }

    public VideoRoomGift3Adapter getGiftAdapter() {
        return giftAdapter;
    }

    public void setGiftAdapter(VideoRoomGift3Adapter giftAdapter) {
        this.giftAdapter = giftAdapter;
    }

    public boolean isItemFlag() {
        return itemFlag;
    }

    public boolean isTabFlag() {
        return tabFlag;
    }

    /**
     * Plain markers set and read by callers; this class only combines them in hasAnyFlag and
     * clears them in reset.
     */
    private boolean skipFlag;
    private boolean itemFlag;
    private boolean tabFlag;
    private boolean luxuryPending;
    private boolean tabPending;


    public boolean isSkipFlag() {
        return skipFlag;
    }

    public boolean isLuxuryPending() {
        return luxuryPending;
    }


    public boolean isTabPending() {
        return tabPending;
    }


    public void setItemFlag(boolean itemFlag) {
        this.itemFlag = itemFlag;
    }

    public void setTabFlag(boolean tabFlag) {
        this.tabFlag = tabFlag;
    }

    public void setSkipFlag(boolean skipFlag) {
        this.skipFlag = skipFlag;
    }

    public void setLuxuryPending(boolean luxuryPending) {
        this.luxuryPending = luxuryPending;
    }

    public void setTabPending(boolean tabPending) {
        this.tabPending = tabPending;
    }

    /**
     * skipFlag does not count here.
     */
    public boolean hasAnyFlag() {
        return itemFlag || tabFlag || luxuryPending || tabPending;
    }


    /**
     * Static, so one value is shared; reset clears isPlayingFlag but leaves isVisibleFlag as it
     * was.
     */
    private static boolean isPlayingFlag;
    private static boolean isVisibleFlag;

    public void setPlayingFlag(boolean playingFlag) {
        isPlayingFlag = playingFlag;
    }

    public void setVisibleFlag(boolean visibleFlag) {
        isVisibleFlag = visibleFlag;
    }

    public boolean isPlaying() {
        return isPlayingFlag;
    }

    public boolean isVisible() {
        return isVisibleFlag;
    }


    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGiftType(int anInt) {
        // Types 4, 20101 and 20257 are folded to 0 and every other value is kept; for example
        // 20101 becomes 0 while 7 stays 7.
        this.giftType = (anInt == 4 || anInt == 20101 || anInt == 20257) ? 0 : anInt;
    }

    /**
     * Leaves currentGift, mcUser, the lock and change marks, isVisibleFlag, the gameplay, restore
     * and first-priced marks and marsCount untouched. It also drops the callback, so
     * setOnGiftUpdateListener must run again before notifications resume, and it neither unmarks
     * gifts nor redraws adapters.
     */
    public void reset() {
        pendingItemTarget = null;
        isPlayingFlag = false;
        skipFlag = false;
        itemFlag = false;
        tabFlag = false;
        tabPending = false;
        luxuryPending = false;
        giftType = 0;
        pendingItemTarget = null;
        pendingTabTarget = null;
        giftAdapter = null;
        selectedIds = null;
        userPair = null;
        position = 0;
        giftSelectedCallback = null; // 清理回调引用
    }

    public MCUser getMcUser() {
        return mcUser;
    }

    /**
     * Example: lockSelection, then refresh marks a change, then this clears selectedIds and both
     * marks; without that refresh in between, the ids survive.
     */
    public void refreshUsers() {
        selectionLocked = false;
        if (selectionChanged) {
            selectedIds = null;        // 统一清空旧 ID 缓存
        }
        selectionChanged = false;
    }

    /**
     * Stays in force until refreshUsers; locking twice acts like locking once.
     */
    public void lockSelection() {
        selectionLocked = true;
    }

    /**
     * When unlocked, the ids are dropped at once; when locked, the drop waits for refreshUsers.
     */
    public void refresh() {
        if (!selectionLocked) {
            selectedIds = null;
        } else {
            selectionChanged = true;
        }
    }

    /**
     * Only updates an existing pending item target in place and notifies; with no pending target
     * the click is ignored and no target is created.
     */
    public void onItemClicked(RefreshAdapter adapter,
                              LiveGift gift,
                              int tabIndex,
                              int position) {

        if (PatchProxy.proxy(new Object[]{adapter, gift, tabIndex, position}, this, changeQuickRedirect, false, 14165, new Class[]{RefreshAdapter.class, LiveGift.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pendingItemTarget != null) {
            pendingItemTarget.position = position;
            pendingItemTarget.tabIndex = tabIndex;
            pendingItemTarget.adapter = adapter;
            pendingItemTarget.gift = gift;
            notifyGiftChanged(gift);
        }

    }


    /**
     * Tab counterpart of onItemClicked: it needs an existing pending tab target, otherwise the
     * click is ignored.
     */
    public void onTabItemClicked(RefreshAdapter adapter,
                                 LiveGift gift,
                                 int tabIndex,
                                 int position) {

        if (PatchProxy.proxy(new Object[]{adapter, gift, tabIndex, position}, this, changeQuickRedirect, false, 14167, new Class[]{RefreshAdapter.class, LiveGift.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pendingTabTarget != null) {
            pendingTabTarget.position = position;
            pendingTabTarget.tabIndex = tabIndex;
            pendingTabTarget.adapter = adapter;
            pendingTabTarget.gift = gift;
            notifyGiftChanged(gift);
        }

    }

    public static class PendingTabTarget {
        /**
         * 点击位置
         */
        public int position;
        /**
         * 当前选中的tab下标
         */
        public int tabIndex;
        /**
         * 适配器
         */
        public RefreshAdapter adapter;

        /**
         * 选中的Gift
         */
        public LiveGift gift;

        /**
         * Parameter order is tabIndex then position, the reverse of the field order.
         */
        PendingTabTarget(int tabIndex, int position, RefreshAdapter adapter, LiveGift selectedTab) {
            this.position = position;
            this.tabIndex = tabIndex;
            this.adapter = adapter;
            this.gift = selectedTab;
        }
    }

    /**
     * Receives each gift passed to notifyGiftChanged, including null from setCurrentGift; its Void
     * result is ignored.
     */
    private Function1<LiveGift, Void> giftSelectedCallback;

    public void setOnGiftUpdateListener(Function1<LiveGift, Void> callback) {
        this.giftSelectedCallback = callback;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Expects a pending item target with a gift and adapter: it unmarks the gift, redraws the
     * adapter so the list reflects that, then drops the target.
     */
    public void clearPendingItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pendingItemTarget.gift.setClicked(false);
        pendingItemTarget.adapter.notifyDataSetChanged();
        pendingItemTarget = null;
    }



    /**
     * Same steps as clearPendingItem for the pending tab target, which must likewise be set with a
     * gift and adapter.
     */
    public void clearPendingTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pendingTabTarget.gift.setClicked(false);
        pendingTabTarget.adapter.notifyDataSetChanged();
        pendingTabTarget = null;
    }

    public void clearPosition() {
        position = 0;
    }

    /**
     * Further markers and a counter stored for callers; reset does not touch them.
     */
    private boolean gameplayPending;
    private boolean pendingRestore;
    private boolean firstPricedPending;
    private int marsCount;

    public boolean isGameplayPending() {
        return gameplayPending;
    }

    public void setGameplayPending(boolean gameplayPending) {
        this.gameplayPending = gameplayPending;
    }

    public boolean hasPendingRestore() {
        return pendingRestore;
    }

    public void setPendingRestore(boolean pendingRestore) {
        this.pendingRestore = pendingRestore;
    }

    public boolean isFirstPricedPending() {
        return firstPricedPending;
    }

    public void setFirstPricedPending(boolean firstPricedPending) {
        this.firstPricedPending = firstPricedPending;
    }

    /**
     * An automatic or kept item selection is scrolled into view.
     */
    public boolean isRestoreSelection() {
        // Reads the same field as isItemFlag, so both getters always agree.
        return itemFlag;
    }

    /**
     * Free gifts the user still holds.
     */
    public int getMarsCount() {
        return marsCount;
    }

    public void setMarsCount(int marsCount) {
        this.marsCount = marsCount;
    }

}
