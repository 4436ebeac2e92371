/*
 * Provides the anchor side of a live room layer. It builds the lottery, paster and sound preset
 * entries of the more-options menu, and each entry has a click listener that reports analytics and
 * then opens a panel or link. Socket messages go through dispatchEvent, which gives the
 * SyncListener delegate the first chance at each event and falls back to the superclass only when
 * the delegate declines. The hooks onOptionClicked, appendMoreOptions, onMoreOptionsShown and
 * onExtraRelease are left empty here for subclasses.
 */
package com.obtara.easylive.special;

import android.view.View;

import androidx.annotation.CallSuper;

import com.tortavio.R;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.socket.LiveSessionListener;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.IntermediaryFloatSyncLayerFragment;
import com.obtara.easylive.special.live.sync.SyncListener;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.prompt.LivePromptHelper;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Class desc: 直播中主播侧的通用功能SyncLayerFragment
 */
public abstract class LiveAnchorSyncLayerFragment extends IntermediaryFloatSyncLayerFragment implements LiveSessionListener, SyncListener {

    /**
     * Read once when the fragment is created; a later change of user does not change the
     * preference key.
     */
    private final int currentUserId = UserSession.getUserInfo().userId;

    /**
     * Per-user preference key: user 42 reads and writes "isClickPaster42".
     */
    private String clickPasterKey = "isClickPaster" + currentUserId;
    private final SyncListener.Delegate floatSyncHelper = new SyncListener.Delegate(this);

    /**
     * Empty release hook; overrides must call super.
     */
    @CallSuper
    protected void onExtraRelease() {

    }

    public void onCloseClicked() {
        onBackPressed();
    }

    protected void onOptionClicked() {

    }

    protected void onMoreOptionsShown() {

    }

    protected boolean isPasterClicked() {
        // Defaults to true when nothing is stored, so it stays true until pasterOpt first writes
        // false; addPasterOpt uses it as the red point flag.
        return PrefsUtils.getBoolean(clickPasterKey, true);
    }

    @Override
    public <T> boolean dispatchEvent(int code, T data) {
        // Short-circuit: super.dispatchEvent runs only when the delegate returns false, so no
        // event reaches both.
        return floatSyncHelper.dispatchEvent(code, data) || super.dispatchEvent(code, data);
    }

    /**
     * Socket messages handed to the anchor layer go through the same dispatch as the room's.
     */
    @Override
    public <T> boolean onWsMessage(int what, T obj) {
        return dispatchEvent(what, obj);
    }

    protected void addLotteryOpt(List<ELRoomMoreOptItem> moreOptItems) {
        boolean lotteryenable = ServerConfigManager.getInstance().getServerConfig().isLotteryenable();
        // The menu item is added only when the server config enables lottery; otherwise the list
        // is left unchanged.
        if (lotteryenable) {
            ELRoomMoreOptItem.Builder builder = new ELRoomMoreOptItem.Builder();
            builder.setImgResourceId(R.drawable.el_live_room_opt_lottery);
            builder.setTextResourceId(R.string.el_live_room_opt_lottery);
            builder.setListenerWrapper(luckyTreasureOpt);
            moreOptItems.add(builder.build());
        }
    }

    protected void addPasterOpt(List<ELRoomMoreOptItem> moreOptItems) {
        ELRoomMoreOptItem.Builder builder = new ELRoomMoreOptItem.Builder();
        builder.setImgResourceId(R.drawable.el_live_room_opt_text_paster);
        builder.setTextResourceId(R.string.el_live_room_opt_paster);
        builder.setShowRedPoint(isPasterClicked());
        builder.setListenerWrapper(pasterOpt);
        moreOptItems.add(builder.build());
    }

    protected void addSoundPresetOpt(List<ELRoomMoreOptItem> moreOptItems) {
        ELRoomMoreOptItem.Builder builder = new ELRoomMoreOptItem.Builder();
        builder.setImgResourceId(R.drawable.el_live_room_opt_paster);
        builder.setTextResourceId(R.string.el_live_room_opt_sound_preset);
        builder.setListenerWrapper(soundEffectOpt);
        moreOptItems.add(builder.build());
    }

    protected void appendMoreOptions(List<ELRoomMoreOptItem> moreOptItems) {

    }

    protected ELOptItemListenerWrapper soundEffectOpt = new ELOptItemListenerWrapper() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            AnalyticsHelper.onEvent(getActivity(), "直播_小道具", "主播");
            // type is "房管" when the room's anchor id differs from the current user's id, otherwise
            // "主播".
            ELActionNodeReport.reportClick(
                    getPageNode().getPageName(),
                    "更多_音效动画", MapUtils.newHashMap(
                            MapUtils.Pair2.of("anchorid", getSessionInfo().getAnchorid()),
                            MapUtils.Pair2.of("sessionid", getSessionInfo().getSessionid()),
                            MapUtils.Pair2.of("type", getSessionInfo().getAnchorid() != UserSession.getUserInfo().getUserId() ? "房管" : "主播"),
                            MapUtils.Pair2.of("livetype", getSessionInfo().isVideoLiveType() ? "视频" : "音频")
                    )
            );
            // The subclass hook runs before setupStickerView.
            onOptionClicked();
            setupStickerView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    protected ELOptItemListenerWrapper pasterOpt = new ELOptItemListenerWrapper() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // During a PK the click is tracked and stopped here, before the flag is cleared, so
            // the red point stays.
            if (getToolbarConfig() != null && getToolbarConfig().isPkOngoing()) {
                ToastUtils.showShortResId(R.string.el_live_room_pk_not_show_paster);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The first click stores false, so menus built later by addPasterOpt show no red
            // point.
            if (PrefsUtils.getBoolean(clickPasterKey, true)) {
                PrefsUtils.putBooleanDirect(clickPasterKey, false);
            }
            ELActionNodeReport.reportClick(
                    getPageNode().getPageName(),
                    "更多_贴纸", MapUtils.newHashMap(
                            MapUtils.Pair2.of("anchorid", getSessionInfo().getAnchorid()),
                            MapUtils.Pair2.of("sessionid", getSessionInfo().getSessionid()),
                            MapUtils.Pair2.of("livetype", getSessionInfo().isVideoLiveType() ? "视频" : "音频")
                    )
            );
            onOptionClicked();
            openPasterIfAllowed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };


    protected ELOptItemListenerWrapper luckyTreasureOpt = new ELOptItemListenerWrapper() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The link is built inside the callable passed to ensureServerConfig and reads the
            // config when the callable runs.
            ServerConfigManager.getInstance().ensureServerConfig(new Callable<Void>() {
                @Override
                public Void call() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("isAnchor", true);
                    Gson gson = new Gson();
                    String paramsJson = gson.toJson(params);

                    String luckyTreasureLink = ServerConfigManager.getInstance().getServerConfig().getWeexResource().lucky_treasure;
                    // Example: the configured link gets "&params={"isAnchor":true}" appended as
                    // is, so it is expected to carry a query part already.
                    luckyTreasureLink += "&params=" + paramsJson;
                    SchemeRouter.handleUrl(getActivity(), luckyTreasureLink);
                    return null;
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public SessionInfo getSessionInfo3() {
        return getSessionInfo();
    }

    protected void openPasterIfAllowed() {
        // Returns without opening the panel when ActivityChecker rejects the current activity.
        if (!ActivityChecker.isActivityAllowed(getActivity())) {
            return;
        }
        showStickerPanel();
    }

    @Override
    public String getUmengEventName() {
        return "主播端直播分享";
    }

    protected void reportEvent(String category, String action, String label) {
        // Shows the punish dialog only when hosted by a LiveBaseActivity, passing the three
        // arguments through unchanged.
        if (getActivity() != null && getActivity() instanceof LiveBaseActivity) {
            LivePromptHelper.getInstance().showPunishDialog(category, action, label);
        }
    }


    @Override
    public void dismissPopupWindow() {
        // Does nothing when no popup exists.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRedPacket(RedPacketMsg pkmsg) {
        // Passes a method reference rather than the current session, so the session is read
        // whenever showRedPacket invokes it.
        showRedPacket(pkmsg, this::getSessionInfo);
    }
}
