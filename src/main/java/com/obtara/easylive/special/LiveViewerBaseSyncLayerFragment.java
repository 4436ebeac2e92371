/*
 * Base for live-room viewer fragments, built on the float sync layer, that adds viewer behaviour:
 * it reacts to four local broadcast actions registered in onCreate and unregistered in onDestroy,
 * routes bottom-bar and more-options clicks, and runs an exit flow that shows a confirmation
 * dialog unless a per-user preference holds an opt-out saved today. A quick-message bubble cycle
 * ties several methods together: refreshAnchorInfo requests a pool for logged-in newcomers, the
 * loaded pool arms the countdown timer created in initData, RxBus events with codes 1002 and 1003
 * toggle the bubble, and releaseTimers stops the timers and resets the shown flag. initData must
 * therefore run before a pool can arrive. dispatchEvent offers each event to a bitrate adapter
 * before the superclass, and debug text views, inflated only in debug builds, display stream
 * statistics.
 */
package com.obtara.easylive.special;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.special.global.UserSession;
import com.google.gson.Gson;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.dispatch.MicLinkListener;
import com.obtara.easylive.live.fragment.ElLiveExitConfirmDialogFragment;
import com.obtara.easylive.live.quickmessage.ELQuickMessageEvent;
import com.obtara.easylive.live.quickmessage.ELQuickMessagePoolModel;
import com.obtara.easylive.live.receiver.controller.IntermediaryTipController;
import com.obtara.easylive.live.receiver.fragment.LiveMicViewerFragment;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.live.sendgift.GiftSelectListener;
import com.obtara.easylive.live.sendgift.GiftSendListener;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.websocket.model.Bitrateinfo;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.PunishMessage;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.special.controller.PkCountdownTimer;
import com.obtara.easylive.special.live.IntermediaryFloatSyncLayerFragment;
import com.obtara.easylive.special.live.callbacks.BitrateListener;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.prompt.LivePromptHelper;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.UmengAnalytics;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Subclasses must supply showMoreOptions; many hooks here are empty defaults, such as
 * showGiftDialog, onGiftSent, the channel join and leave callbacks, and the praise and page
 * callbacks, which subclasses may override.
 */
public abstract class LiveViewerBaseSyncLayerFragment extends IntermediaryFloatSyncLayerFragment
        implements BitrateListener, GiftSelectListener, GiftSendListener, MicLinkListener, ElLiveExitConfirmDialogFragment.ExitConfirmListener {

    /**
     * These views stay null unless initDebugViews inflated the debug stub, so clearDebugInfo and
     * updateDebugInfo check for null before writing to them.
     */
    private TextView resolutionTv;
    private TextView bitRateTv;
    private TextView realDataTv;
    private TextView fpsTv;
    private TextView decodeTv;
    private TextView videoTv;

    protected boolean debugEnabled;

    /**
     * Created once in initData and cancelled in onDestroy and releaseTimers; startCountdown gets 0
     * as its second argument after the pool loads and 1 when an event re-arms it.
     */
    private PkCountdownTimer countdownTimer;
    /**
     * The adapter is given this fragment as its BitrateListener, and dispatchEvent offers it every
     * event before the superclass sees it.
     */
    private final BitrateListener.BitrateListenerAdapter presenter = new BitrateListener.BitrateListenerAdapter(this);
    /**
     * Drives the double-click-follow tip and the praise bubble; refreshAnchorInfo gives it the
     * current session before asking it to show either.
     */
    protected final IntermediaryTipController controller = new IntermediaryTipController(this);

    /**
     * Registered in onCreate and unregistered in onDestroy, so it can fire while no view exists
     * and its branches must cope with that.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.obtara.easylive.broadcastload_hot_gift_lua".equals(intent.getAction())) {
                // A hot gift's script was downloaded: reload the Lua scripts so its animation plays.
                if (luaAnimController != null) {
                    luaAnimController.loadScript();
                }
            } else if ("live_viewer_in_live_room_double_click".equals(intent.getAction())) {
                // A double click follows nothing for visitors, when the activity is not attached,
                // or when the anchor is already followed.
                if (CurrentUser.enterVisitorMode()) {
                    return;
                }
                if (liveActivity == null || liveActivity.isFollowed()) {
                    return;
                }
                UmengAnalytics.onEvent(getActivity(), "live_doubleclick");
                // Both flags are false; followAnchorIfLoaded ignores checkLoaded and passes showTip
                // to followAnchor, which reports the room's source.
                followAnchorIfLoaded(false, false, "\u76f4\u64ad\u95f4-\u53cc\u51fb\u5173\u6ce8");
                ELActionNodeReport.reportClick("\u53cc\u51fb\u5173\u6ce8", "\u5173\u6ce8\u6210\u529f");
                ELActionNodeReport.reportClick("\u76f4\u64ad\u623f\u95f4\u9875", "\u5173\u6ce8", MapUtils.singletonMap("source", "\u53cc\u51fb\u5173\u6ce8"));

            } else if ("com.obtara.easylive.broadcastshow_fan_club_dialog_fragment".equals(intent.getAction())) {
                // reportClickSource is an empty hook in this class, so this branch does nothing
                // unless a subclass overrides it.
                reportClickSource("\u7c89\u4e1d\u56e2\u793c\u7269");

            } else if ("com.obtara.easylive.broadcastshow_gift_dialog".equals(intent.getAction())) {
                showGiftDialog();
            }
        }
    };

    /**
     * Empty default; the gift-dialog broadcast calls it, so a dialog appears only in subclasses
     * that override it.
     */
    public void showGiftDialog() {

    }

    /**
     * Called by the gift dialog after it has sent a gift; viewer fragments that react override it.
     */
    @Override
    public void onGiftSent() {
    }


    /**
     * The options panel opens on every click; a logged-out user also gets the login prompt, while
     * a logged-in user gets the analytics reports and the sticker view.
     */
    protected ELOptItemListenerWrapper moreOptClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            showMoreOptions();
            if (!CurrentUser.isLogin()) {
                LivePromptHelper.getInstance().showLoginPrompt(liveActivity);
            } else {
                UmengAnalytics.onEvent(liveActivity, "\u76f4\u64ad_\u5c0f\u9053\u5177", "\u7ba1\u7406\u5458");
                ELActionNodeReport.reportClick(getPageNode().getPageName(), "\u66f4\u591a_\u97f3\u6548\u52a8\u753b",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchorid", getSessionInfo().getAnchorid()),
                                MapUtils.Pair2.of("sessionid", getSessionInfo().getSessionid()),
                                MapUtils.Pair2.of("type", getSessionInfo().getAnchorid() == CurrentUser.getUserInfo().getUserId() ? "\u4e3b\u64ad" : "\u623f\u7ba1"),
                                MapUtils.Pair2.of("livetype", getSessionInfo().isVideoLiveType() ? "\u89c6\u9891" : "\u97f3\u9891")
                        )
                );
                setupStickerView();
            }
        }
    };

    public abstract void showMoreOptions();

    /**
     * The session the sticker panel and the tip controller work on is the room's.
     */
    @Override
    public SessionInfo getSessionInfo3() {
        return getSessionInfo();
    }

    // True when the "no confirm" choice was never stored or was stored on another day.
    private boolean isExitConfirmExpired(long last) {

        // Zero is the default confirmExit reads when nothing was stored for this user.
        if (last == 0) {
            return true;
        }

        // Example: a value saved at 23:50 yesterday fails isSameDay and brings the dialog back,
        // while one saved this morning keeps it away.
        return !DateUtils.isSameDay(new Date(last), new Date());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These four actions must match the strings tested in actionReceiver; an action left out
        // of this filter never reaches its branch.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("live_viewer_in_live_room_double_click");
        intentFilter.addAction("com.obtara.easylive.broadcastload_hot_gift_lua");
        intentFilter.addAction("com.obtara.easylive.broadcastshow_fan_club_dialog_fragment");
        intentFilter.addAction("com.obtara.easylive.broadcastshow_gift_dialog");
        LiveEventBroadcaster.registerReceiver2(actionReceiver, intentFilter);
    }

    /**
     * Set only after a non-null pool has loaded; the 1002 event branch and releaseTimers act on
     * the bubble only when it is true.
     */
    private boolean hasQuickMessagePool;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initDebugViews(view);
    }

    /**
     * The fields stay null in release builds or when the layout has no debug_ly stub.
     */
    private void initDebugViews(View view) {
        if (CommonFlags.isDebug()) {
            ViewStub vs = view.findViewById(R.id.debug_ly);
            if (vs != null) {
                View debugInfoView = vs.inflate();
                this.resolutionTv = debugInfoView.findViewById(R.id.resolution_tv);
                this.bitRateTv = debugInfoView.findViewById(R.id.bitRate_tv);
                this.realDataTv = debugInfoView.findViewById(R.id.real_data);
                this.fpsTv = debugInfoView.findViewById(R.id.fps_tv);
                this.decodeTv = debugInfoView.findViewById(R.id.decode_tv);
                this.videoTv = debugInfoView.findViewById(R.id.video_tv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.live_viewer_opt_lottery) {
            // The lottery page is opened from a callback passed to ensureServerConfig, because
            // openLotteryPage reads its base URL from that config.
            ServerConfigManager.getInstance().ensureServerConfig(new Callable() {
                @Override
                public Object call() throws Exception {
                    openLotteryPage();
                    return null;
                }
            });
        } else if (v.getId() == R.id.live_double_click_follow_btn) {
            // The guide's button only dismisses the double-click tip and reports the click; it
            // follows no one.
            controller.dismissDoubleClickFollow();
            ELActionNodeReport.reportClick("\u65b0\u7528\u6237\u5f15\u5bfc\u53cc\u51fb\u5173\u6ce8", "\u77e5\u9053\u4e86");
        }
    }

    void openLotteryPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("isAnchor", false);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        // Gson turns the map into {"isAnchor":false}, which is appended unencoded, so the URL ends
        // with &params={"isAnchor":false}.
        String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().lucky_treasure + "&params=" + params;
        SchemeRouter.route(getActivity(), url);
    }


    /**
     * The fan-club level view shows only for LiveViewerBaseFragment instances that are not
     * LiveMicViewerFragment; all other subclasses hide both fan-club views. fanClubLevelView must
     * already be bound when this runs, whereas fanClubFollowView may be null.
     */
    public void setupViewerLayout() {
        liveActivity.setPagingEnabled(true);
        dismissAllPopups();
        if (this instanceof LiveViewerBaseFragment && !(this instanceof LiveMicViewerFragment)) {
            fanClubLevelView.setVisibility(View.VISIBLE);
            reportFansGroupShow();
            // The icon and follow state refresh only when the session carries fan-club data.
            if (EmptyUtils.isNotNull(getSessionInfo().getFanClub())) {
                updateFanClubIcon();
                refreshFanClubFollow();
            }
        } else {
            fanClubLevelView.setVisibility(View.GONE);
            if (fanClubFollowView != null) {
                fanClubFollowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        ImageView optLottery = bottomLayout.findViewById(R.id.live_viewer_opt_lottery);
        // The button's visibility follows the server's lottery switch, and its clicks arrive in
        // onClick under the live_viewer_opt_lottery id.
        optLottery.setVisibility(ServerConfigManager.getInstance().getServerConfig().isLotteryenable() ? View.VISIBLE : View.GONE);
        optLottery.setOnClickListener(this);
    }

    @Override
    public void onJoinChannel(MLJoinChannelMessage message) {

    }

    @Override
    public void onLeaveChannel(MLLeaveChannelMessage message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; the countdown is cancelled here as well.
        LiveEventBroadcaster.unregisterReceiver2(actionReceiver);
        if (countdownTimer != null) {
            countdownTimer.cancelCountdown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The double-click tip is dismissed whenever the view is destroyed, not only when its
        // button is tapped.
        controller.dismissDoubleClickFollow();
    }

    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();
        // Runs after the superclass refresh, so the controller decides on its tips using the
        // updated session.
        controller.setSessionInfo(getSessionInfo());
        controller.showDoubleClickFollowTipIfNeeded();
        if (getPraisePostView() != null) {
            controller.showPraiseBubbleIfNeeded(getPraisePostView());
        }
        // The pool is requested only for a logged-in user whose activity config marks them as a
        // newcomer; a null at any level of the config chain stops the check, and each refresh that
        // passes asks again.
        if (CurrentUser.isLogin()) {
            if (EmptyUtils.isNotNull(ServerConfigManager.getInstance().getActivityConfigs())) {
                if (EmptyUtils.isNotNull(ServerConfigManager.getInstance().getActivityConfigs().newComer)) {
                    if (ServerConfigManager.getInstance().getActivityConfigs().newComer.isNewComer() == true) {
                        tryLoadQuickMessages();
                    }
                }
            }
        }
    }

    private void tryLoadQuickMessages() {
        loadQuickMessagePool();
    }


    public void loadQuickMessagePool() {
        if (UserSession.getInstance().isVisitor()) {
            return;
        }
        // Live type 1 maps to request type 1; any other value, including 0, maps to 2.
        int type = getSessionInfo().getLivetype() != 1 ? 2 : 1;
        ApiManager.getInstance().getHistoryApi().geticebreakinglistnew(type)
                .compose(LifecycleTransformers.bindFragment(this))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The response is cast to ELQuickMessagePoolModel, so the API must deliver
                        // that type.
                        onPoolLoaded((ELQuickMessagePoolModel) data);
                    }

                    public void onPoolLoaded(ELQuickMessagePoolModel data) {
                        if (EmptyUtils.isNotNull(data)) {
                            quickMessagePool = data;
                            // The first bubble waits getFistShowSeconds seconds, computed in long
                            // arithmetic; for example, 5 gives 5000 ms.
                            countdownTimer.startCountdown(data.getFistShowSeconds() * 1000L, 0);
                            hasQuickMessagePool = true;
                        }
                    }
                });
    }

    @Override
    public <T> boolean dispatchEvent(int type, T data) {
        // Short-circuit order: with no activity the event counts as handled and reaches no one;
        // otherwise the superclass sees the event only when the presenter returns false.
        return liveActivity == null || presenter.dispatch(type, data) || super.dispatchEvent(type, data);
    }

    public void followAnchorIfLoaded(boolean checkLoaded, boolean showTip, String source) {
        followAnchor(showTip);
    }

    @Override
    public void onPunish(PunishMessage message) {
        super.onPunish(message);
        // Only the forbidden subtype closes the activity; the punish dialog is then requested
        // through the prompt helper, not from this fragment.
        if ("forbidden".equals(message.subtype)) {
            getActivity().finish();
            LivePromptHelper.getInstance().showPunishDialog(message.text, message.button, message.url);
        }
    }

    public void onPraiseShown() {
    }

    public View getPraisePostView() {
        return null;
    }

    public boolean isPraiseEnabled() {
        return false;
    }

    @CallSuper
    public void onPreExit() {
    }

    public String replaceAppName(String url) {
        // Every occurrence of "tortavio" in the URL is replaced, not only the first.
        return url.replace("tortavio", "xiaochangmars");
    }

    public void onPageEnter() {

    }

    public int getBagGiftNum() {
        // Returns zero when no session is set.
        return getSessionInfo() != null ? getSessionInfo().getBaggiftnum() : 0;
    }

    public void clearDebugInfo() {
        // resolutionTv stands in for the other debug views, since initDebugViews sets them
        // together; realDataTv is not cleared here.
        if (resolutionTv != null) {
            resolutionTv.setText("");
            bitRateTv.setText("");
            fpsTv.setText("");
            decodeTv.setText("");
            videoTv.setText("");
        }
    }

    public void updateDebugInfo(int width, int height, int bps, int fps) {
        // Each field is updated only for a nonzero value and an existing view, so a zero keeps the
        // previous text. Example: (1280, 720, 0, 30) updates resolution and fps and leaves the
        // bitrate text as it was.
        if (width != 0 && !EmptyUtils.isNull(resolutionTv)) {
            resolutionTv.setText(getString(R.string.el_live_debug_info_resolution, width, height));
        }

        if (bps != 0 && !EmptyUtils.isNull(bitRateTv)) {
            bitRateTv.setText(getString(R.string.el_live_debug_info_bitrate, bps));
        }

        if (fps != 0 && !EmptyUtils.isNull(fpsTv)) {
            fpsTv.setText(getString(R.string.el_live_debug_info_fps, fps));
        }
    }

    public void refreshLiveState() {
    }

    public void releaseTimers() {
        if (handler != null) {
            // Passing null removes every pending callback and message on the handler, not only the
            // ones this class posted.
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.cancelCountdown();
        }

        // A bubble that is still visible when timers are released is toggled again, and
        // quickMessageShown is cleared so the cycle can begin afresh.
        if (hasQuickMessagePool) {
            if (quickMessageView.getVisibility() == View.VISIBLE) {
                toggleQuickMessageView(true);
            }
        }
        quickMessageShown = false;
    }

    @Override
    public void onBitrateChanged(Bitrateinfo message) {
        if (message == null) {
            return;
        }
        try {
            // message.data must be JSON with uploadbitrate, compressbitrate, device, appversion
            // and sysversion; fpsdata and isodata are optional and default to 0 and an empty
            // string. A missing required key throws, the catch logs it, and the text keeps its
            // previous value.
            JSONObject jsonObject = new JSONObject(message.data);
            // The uploadbitrate value is held in videowidth and shown after the u: label.
            int videowidth = jsonObject.getInt("uploadbitrate");
            int compressbitrate = jsonObject.getInt("compressbitrate");
            int fpsdata = jsonObject.has("fpsdata") ? jsonObject.getInt("fpsdata") : 0;
            String isodata = jsonObject.has("isodata") ? jsonObject.getString("isodata") : "";
            String device = jsonObject.getString("device");
            String appversion = jsonObject.getString("appversion");
            String sysversion = jsonObject.getString("sysversion");
            // Example: uploadbitrate 800, compressbitrate 600 and no optional keys give a first
            // line of u:800, c:600, fps:0, iso:.
            String text = "u:" + videowidth + ", c:" + compressbitrate + ", fps:" + fpsdata + ", iso:" + isodata + "\n os:" + sysversion + ", app:" + appversion + "\n device:" + device;
            realDataTv.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUmengEventName() {
        return "\u7528\u6237\u7aef\u76f4\u64ad\u5206\u4eab";
    }

    public void reportClickSource(String source) {
    }

    public void onExitClicked() {
        confirmExit();
    }

    /**
     * Shows the exit confirmation dialog unless the user chose not to be asked again today.
     */
    public void confirmExit() {
        // When isRapidClickWithinInterval(500L) returns true the tap is dropped, so a quick second
        // tap neither opens another dialog nor exits.
        if (DeviceInfoUtils.isRapidClickWithinInterval(500L)) {
            return;
        }

        // The key is per user: the prefix followed by the user id, so user id 42 gives
        // live_exit_no_confirm_tip_date42. The stored value is the millisecond time of the opt-out
        // choice.
        long lastNoExit = PreferenceHelper.getInstance().getLong("live_exit_no_confirm_tip_date" + CurrentUser.getUserInfo().getUserId(), 0L);
        if (isExitConfirmExpired(lastNoExit)) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("ElLiveExitConfirmDialog");
            // The tag lookup avoids adding a second dialog while one with that tag is already
            // attached.
            if (fragment == null || !fragment.isAdded()) {
                ElLiveExitConfirmDialogFragment dialog = ElLiveExitConfirmDialogFragment.Companion.newInstance(getSessionInfo().getSessionid());
                dialog.setListener(this);
                dialog.show(getChildFragmentManager(), "ElLiveExitConfirmDialog");
            }
        } else {
            // super.exitPage is called directly because this class's exitPage routes back into
            // confirmExit and would loop.
            super.exitPage();
        }
    }

    @Override
    public void onRecommendClick(@NonNull SessionInfo sessionInfo) {
        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(getLiveActivity(), sessionInfo)
                .setCategory(String.valueOf(2))
                .setSource(getString(R.string.el_live_dialog_exit_confirm_source))
                .build());
    }

    public void onMoreOptionsLoaded(List<ELRoomMoreOptItem> list) {

    }

    @Override
    public void exitPage() {
        // Every call to exitPage on this fragment goes through the confirmation check before the
        // superclass exit runs.
        confirmExit();
    }

    @Override
    public void onExitConfirm(boolean noMoreTip) {
        if (noMoreTip) {
            // Saving the current time makes isExitConfirmExpired return false for the rest of
            // today, so confirmExit skips the dialog until the next day.
            PreferenceHelper.getInstance().put("live_exit_no_confirm_tip_date" + CurrentUser.getUserInfo().getUserId(), System.currentTimeMillis());
        }

        LiveStatTracker.noopStatusReport(getSessionInfo(), "\u4ecd\u7136\u9000\u51fa", noMoreTip);

        super.exitPage();
    }

    @Override
    public void onContinueConfirm(boolean noMoreTip) {
        if (noMoreTip) {
            // Choosing to stay still records the opt-out when it is ticked, so the dialog stays
            // off today even though the user did not leave.
            PreferenceHelper.getInstance().put("live_exit_no_confirm_tip_date" + CurrentUser.getUserInfo().getUserId(), System.currentTimeMillis());
        }
        LiveStatTracker.noopStatusReport(getSessionInfo(), "\u7ee7\u7eed\u89c2\u770b", noMoreTip);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The timer survives repeated initData calls; only the first call creates it.
        if (countdownTimer == null) {
            countdownTimer = new PkCountdownTimer();
        }

        RxBus.getInstance().observeEvents(ELQuickMessageEvent.class)
                .compose(LifecycleTransformers.bindFragment(this))
                .subscribe(new SafeObserver<ELQuickMessageEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ELQuickMessageEvent elPkEvent) {
                        // Code 1002 is handled only when the bubble is not flagged as shown and a
                        // pool exists; it shows the bubble and re-arms the countdown with the pool
                        // interval, so 30 seconds becomes 30000 ms with second argument 1.
                        if (1002 == elPkEvent.getCode() && !quickMessageShown && hasQuickMessagePool) {
                            toggleQuickMessageView(true);
                            // schedule the next bubble after the pool's interval
                            countdownTimer.startCountdown(quickMessagePool.getIntervalSeconds() * 1000L, 1);
                            // quickMessageShown is reset to false right after the countdown is armed, so
                            // a later 1002 or 1003 event can show the bubble again; removing this
                            // reset would stop the repeating cycle after the first bubble.
                            quickMessageShown = false;
                        }

                        // Code 1003 toggles the bubble whenever quickMessageShown is false,
                        // without needing a pool and without re-arming the timer.
                        if (!quickMessageShown && 1003 == elPkEvent.getCode()) {
                            toggleQuickMessageView(true);
                        }
                    }
                });
    }


}
