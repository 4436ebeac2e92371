/*
 * Drives the viewer side of a live room: the bottom-bar buttons for chat, gifts, songs, quick
 * messages and the fan club, the "more" options dialog, the follow tip and the viewer's mic link.
 * A link runs from the server accept call through startLinkChannel, which turns off the main
 * player and puts an AgoraPublisher in agoraChannel. Engine callbacks then report readiness to the
 * server, and leaveMultiLive, onFinishMic, onMultiLiveFailed or onDestroy release it.
 * dispatchEvent offers each room event to the base class, then agoraHandler, then viewerHandler.
 * initViews and initBottomLayout must bind moreOptDialog, praisePostView and quickSendGiftView
 * before later steps use them unchecked.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.receiver.controller.AnchorInfoPresenter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.multipart.UrlEncodingHelper;
import com.tortavio.R;
import com.google.gson.Gson;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.DefaultResponseObserver;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.GiftHotUpdateManager;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.fragment.ELFanClubDialogFragment;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.sei.SeiCallback;
import com.obtara.easylive.live.agora.AgoraPublisher;
import com.obtara.easylive.live.agora.BaseRtcEngine;
import com.obtara.easylive.live.listener.ResultCallback;
import com.obtara.easylive.live.listener.TaskHandle;
import com.obtara.easylive.live.link.callback.StopMicCallback;
import com.obtara.easylive.live.listener.UserRequestListener;
import com.obtara.easylive.live.message.agora.AgoraMessageHandler;
import com.obtara.easylive.live.dispatch.MicLinkListener;
import com.obtara.easylive.live.relationship.ELRelationshipActionSheet;
import com.obtara.easylive.live.publisher.component.viewcomponent.UserMiniPlayerLayout;
import com.obtara.easylive.live.publisher.fragment.LiveUserPermissionRequestFragment;
import com.obtara.easylive.live.publisher.view.AdminActionPopup;
import com.obtara.easylive.live.publisher.view.LianMaiCountdownDialog;
import com.obtara.easylive.live.quickmessage.ELQuickMessagePoolModel;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.view.ComboDialog;
import com.obtara.easylive.live.receiver.view.LiveInfoView;
import com.obtara.easylive.live.receiver.view.ReadinessProvider;
import com.obtara.easylive.live.receiver.controller.EggMissionAwardController;
import com.obtara.easylive.live.playcontrol.QuickGiftSender;
import com.obtara.easylive.live.sendgift.GiftBarrageSender;
import com.obtara.easylive.live.sendgift.GiftPopupView;
import com.obtara.easylive.live.sendgift.GiftSendState;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.ELQuickSendGiftView;
import com.obtara.easylive.live.view.AudioLiveApplyPopup;
import com.obtara.easylive.live.view.EasyLivePKView;
import com.obtara.easylive.live.view.PraisePostView;
import com.obtara.easylive.live.viewmodel.ELLiveRoomViewModel;
import com.obtara.easylive.live.viewmodel.ViewModelHelper;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.live.websocket.model.ELPlayGiftAnimMsg;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLPauseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.MLResumeChannelMessage;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.live.websocket.model.TreasureBoxMessage;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.ElEventPanelGiftEvent;
import com.obtara.easylive.model.FanClubGiftEvent;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.model.mc.ChannelInfoResult;
import com.obtara.easylive.model.mc.LiveSeiInfo;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.model.mc.SeiRegion;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.LiveGiftSenderFactory;
import com.obtara.easylive.special.LiveViewerBaseSyncLayerFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.viewer.dialog.MoreOptDialog;
import com.obtara.easylive.special.live2.ReportHelper;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveViewerBaseFragment extends LiveViewerBaseSyncLayerFragment {
    static final String TAG = LiveViewerBaseFragment.class.getSimpleName();

    /**
     * Cursor into the quick-message titles. loadQuickMessages sets it to the recommended count, so
     * the first refresh starts just after the titles already shown. pickRotatingMessages then adds
     * one for each title it picks and wraps with a modulo.
     */
    private int quickMessageIndex = 0;

    public void logMessage(String message) {
        KTVLog.d(TAG, message);
    }

    /**
     * Called by the viewer activity when the fragment stops: any mic link is left.
     */
    public void release() {
        leaveMultiLive();
    }

    /**
     * False whenever there is no session; otherwise the session's own mic-type flag decides.
     */
    public boolean isInMicRoom() {
        return getSessionInfo() != null && getSessionInfo().isMicSessionType();
    }

    /**
     * This and the following empty methods are hooks: at this level the background, foreground,
     * pause, resume, focus and refresh notifications change nothing.
     */
    public void onMicRoomBackground() {
    }

    public void onMicRoomForeground() {
    }

    public void onPlayPaused() {
    }

    public void onResumePlay() {
    }

    public void onAppForeground() {
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void refreshViews() {
    }

    /**
     * Any page movement closes every popup that dismissAllPopups knows of, including the more
     * dialog and the link popup.
     */
    public void onPageTransforming() {
        dismissAllPopups();
    }

    /**
     * Only popupWindow counts here; an open gift panel or more dialog does not make this true.
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Only hiding is handled: passing true never shows the popup, and a null popupWindow is
     * skipped.
     */
    public void setPopupShowing(boolean showing) {
        if (!showing && popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    /**
     * Both reInitView4NextRoom and onLiveFinished dispose it and set it back to null, so a pending
     * task from one room does not carry over into the next.
     */
    private Disposable pendingDisposable;
    /**
     * Flipped by each press of the quick-message switch button. False means the next press expands
     * the tag list; true means it brings the keyboard back.
     */
    private boolean isQuickMessagePanelOpen;
    /**
     * Set when the quick-message list is expanded, and cleared when the back key closes the chat
     * input.
     */
    private boolean isQuickMessageExpanded;
    /**
     * Set when the follow tip is due while the chat input is showing, instead of opening the tip
     * over it; cleared once the tip is shown.
     */
    private boolean pendingFollowTip;
    /**
     * When true, onBackPressed ignores every back press that the chat input does not take.
     */
    private boolean isExiting;
    /**
     * Set when the chat button opens the input.
     */
    private boolean isChatInputOpened;
    private int barrageMode;
    /**
     * Chooses the video or audio analytics event in startLinkChannel, and is passed to
     * AgoraPublisher as its mode flag.
     */
    protected boolean isVideoMode = true;
    /**
     * Rebuilt from scratch by buildMoreOptions before every showing of the more dialog.
     */
    protected List<ELRoomMoreOptItem> moreOptItems = new ArrayList<>();
    /**
     * Handed to the more dialog as its second list; buildMoreOptions neither clears nor fills it.
     */
    protected List<ELRoomMoreOptItem> moreOptItemsExtra = new ArrayList<>();
    /**
     * When the anchor's uid goes offline, the anchor's video is removed only while this is false.
     */
    protected boolean isAnchorPresent = true;
    /**
     * False during a mic link (setLrcShown(true)); otherwise it follows the per-user lyrics
     * preference.
     */
    protected boolean showLyrics = isLyricsEnabled();

    /**
     * Marks a pending link request. leaveMultiLive cancels it on the server when true, and
     * successful refuse or cancel replies clear it.
     */
    protected boolean isMaiRequesting = false;
    /**
     * When true, resumeMultiLive mutes the local microphone again after publishing resumes.
     */
    protected boolean isLocalMuted = false;
    //判断返回键两次返回才退出观看
    private long lastBackPressTime = 0;
    /**
     * Non-null from startAgoraPlayer until releaseAgora. Being non-null alone does not mean
     * joined; see isAgoraChannelActive.
     */
    protected BaseRtcEngine agoraChannel = null;
    /**
     * 分享点击事件
     */
    protected ELOptItemListenerWrapper shareClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            // checkLogin() returning true ends the click. Otherwise a logged-out user still
            // reaches showLogin() below, and repeated fast clicks are dropped.
            if(UserSession.checkLogin()) {
                return;
            }
            AnalyticsHelper.onEvent(liveActivity, "live_share_click", "0");
            dismissMorePanel();
            if (UserSession.isLogin()) {
                if (!AppUtil.isFastClick()) {
                    shareAnchorRoom(false);
                }
            } else {
                showLogin();
            }
        }
    };
    /**
     * 主播面板点击事件
     */
    protected ELOptItemListenerWrapper anchorClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            // Same gate as the share item: checkLogin() true ends the click, and a logged-in user
            // then gets the anchor panel unless the click came too fast.
            if(UserSession.checkLogin()) {
                return;
            }
            dismissMorePanel();
            if (UserSession.isLogin()) {
                if (!AppUtil.isFastClick()) {
                    showAnchorMorePanel();
                }
            } else {
                showLogin();
            }
        }
    };
    /**
     * 房间录屏点击事件
     */
    protected ELOptItemListenerWrapper recordClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            // Unlike the login-gated items, this one has no login check and runs the wrapper's own
            // onClick first.
            super.onClick(view);
            dismissMorePanel();
            AnalyticsHelper.onEvent(liveActivity, "直播_录制", "用户");
            showScreenRecordDialog();
        }
    };
    /**
     * 房间管理点击事件
     */
    protected ELOptItemListenerWrapper manageClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            dismissMorePanel();
            AnalyticsHelper.onEvent(liveActivity, "直播_管理", "用户");
            // The popup is built once with the session of that moment and reused afterwards;
            // anchor mode is switched off on every show.
            if (managePopup == null) {
                managePopup = new AdminActionPopup(getContext(), getSessionInfo(), false);
            }
            managePopup.setAnchorMode(false);
            managePopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        }
    };
    /**
     * 守护天使点击事件
     */
    protected ELOptItemListenerWrapper angelClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            //守护天使点击
            if(UserSession.checkLogin()) {
                return;
            }
            ELActionNodeReport.reportClick("直播房间更多", "守护天使");
            dismissMorePanel();
            // openAngelPage reads the session without a null check, so this item needs a session.
            openAngelPage();
        }
    };
    /**
     * 粉丝团点击事件
     */
    protected ELOptItemListenerWrapper fansClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            if(UserSession.checkLogin()) {
                return;
            }
            ELActionNodeReport.reportClick("直播房间更多", "粉丝团");
            //模块打开统计
            if (liveActivity.hasFanClubFlag()) {
                ELActionNodeReport.reportClick("直播房间页", "粉丝团",
                        MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "更多_粉丝团"))
                );

            }else{
                ELActionNodeReport.reportClick("直播房间页", "粉丝团",
                        MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"), MapUtils.Pair2.of("source", "更多_粉丝团"))
                );
            }

            dismissMorePanel();
            showFanClubDialog("更多_粉丝团");
        }
    };
    /**
     * 贵族点击事件
     */
    protected ELOptItemListenerWrapper nobelClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            //贵族点击
            if(UserSession.checkLogin()) {
                return;
            }
            ELActionNodeReport.reportClick("直播房间更多", "贵族");
            dismissMorePanel();
            Map<String, String> params = new HashMap<>();
            // Requires a session. The ids are sent as a JSON object (HashMap key order is not
            // fixed), URL-encoded as UTF-8. The appended "&params=" expects the configured page
            // URL to already carry a query string.
            params.put("sessionid",String.valueOf(getSessionInfo().getSessionid()));
            params.put("anchorid",String.valueOf(getSessionInfo().getAnchorid()));
            SchemeRouter.openBrowser(getActivity(), ServerConfigManager.getInstance().getServerConfig().getWeexResource().noble_purchasePage + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(params), "utf-8"));
        }
    };
    protected ELOptItemListenerWrapper rankClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            if(UserSession.checkLogin()) {
                return;
            }
            // The panel closes first, so a missing session only closes it. Otherwise the report
            // menu opens for the current anchor and session.
            dismissMorePanel();
            if(getSessionInfo()==null) {
                return;
            }
            // ReportHelper is created once and kept; the target is set on every click, so it
            // follows the current session.
            if (profileActionHelper == null) {
                profileActionHelper = new ReportHelper(liveActivity);
            }
            profileActionHelper.setReportTarget(getSessionInfo().getAnchorid(), getSessionInfo().getSessionid());
            profileActionHelper.showReportMenu();
        }
    };
    /**
     * 歌词开关点击事件
     */
    protected ELOptItemListenerWrapper lrcClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            dismissMorePanel();
            if (miniPlayerLayout == null) return;
            // Flips the per-user preference, which defaults to true. With no stored value the read
            // gives true, false is stored and the toast says lyrics are off. The key is repeated
            // in isLyricsEnabled, and the two must stay in step.
            boolean isOn = !PreferenceHelper.getInstance().getBoolean("viewer_song_lrc_switch_open" + UserSession.getUserInfo().userId, true);
            PreferenceHelper.getInstance().putBoolean("viewer_song_lrc_switch_open" + UserSession.getUserInfo().userId, isOn);
            ToastUtils.showShortMessage(isOn ? "歌词打开" : "歌词关闭");
            // refreshLrcSwitch shows or hides the mini player from the new value; when the switch
            // is turned on, the song text is shown again too.
            refreshLrcSwitch();
            if (isOn) miniPlayerLayout.showSongText();
        }
    };
    /**
     * Created on the first manage click and reused.
     */
    private AdminActionPopup managePopup;
    /**
     * Last permission fragment added by requestUserPermission; a permission result refreshes its
     * icons while it is still added.
     */
    private LiveUserPermissionRequestFragment permissionFragment;
    /**
     * Created lazily by showMiniPlayer on the first lyrics data; most uses check it for null
     * first.
     */
    protected UserMiniPlayerLayout miniPlayerLayout;
    /**
     * Built once in initData, then destroyed and nulled in onDestroyView; uses check it for null.
     */
    protected GiftPopupView giftManager;
    /**
     * Replaced by each showLinkPopup call; onLiveFinished dismisses and clears it.
     */
    private LianMaiCountdownDialog linkPopup;
    /**
     * A new dialog for each combo gift; the previous one is closed first through dismissComboView.
     */
    private ComboDialog comboGiftView;
    protected ImageView giftBadgeView;
    private ELQuickSendGiftView quickSendGiftView;
    /**
     * The last selected gift. The combo dialog reads it when a count is picked, so it sends
     * whatever was selected last.
     */
    private LiveGift pendingGift;
    /**
     * Dismissed as soon as the link countdown popup is shown.
     */
    protected AudioLiveApplyPopup panelPopup;
    /**
     * Created by refreshAnchorInfo once a session exists; showEggMissionAward depends on it.
     */
    private EggMissionAwardController eggMissionHandler;
    /**
     * Created on first use and kept; the anchor id is set again each time it opens.
     */
    private ELRelationshipActionSheet anchorMorePanel;

    /**
     * Set by refreshLiveState when the follow tip opens; hideTopEntries dismisses it and clears
     * the reference.
     */
    public Dialog followDialog;

    /**
     * Created in initViews; dismissMorePanel and onDestroyView call it without a null check.
     */
    protected MoreOptDialog moreOptDialog;
    protected boolean isRoomPaused;
    /**
     * Set to true by stopLiveForPause when the link's playback is handed back to the main player.
     */
    protected boolean isMicClosed;

    protected ImageView songBadgeView;
    protected ImageView songButton;

    /**
     * Created by refreshAnchorInfo only when the session has a quick-gift config; while it is
     * null, the quick-gift button sends nothing.
     */
    protected QuickGiftSender quickGiftPresenter;

    /**
     * This handler and viewerHandler get room events in dispatchEvent after the base class has
     * declined them, this one first.
     */
    private final AgoraMessageHandler agoraHandler = new AgoraMessageHandler(this);
    protected final AnchorInfoPresenter anchorInfoPresenter = new AnchorInfoPresenter(this);
    private final MicLinkListener.MicLinkDispatcher viewerHandler = new MicLinkListener.MicLinkDispatcher(this);

    /**
     * Parses the JSON text carried in Agora stream messages.
     */
    private Gson gson = new Gson();


    /**
     * LiveStateChecker is told the link stopped even when no channel exists. The remote container
     * is cleared before the engine is released. Nulling the field makes isAgoraChannelActive false
     * and lets leaveMultiLive skip endMultiLive afterwards. A second call only repeats the state
     * notice.
     */
    private void releaseAgora() {
        LiveStateChecker.onLinkStopped();
        if (agoraChannel != null) {
            KTVLog.d(TAG, "agoraLeave");
            agoraChannel.clearRemoteContainer();
            agoraChannel.release();
            agoraChannel = null;
        }
    }

    /**
     * Asks the server to accept the anchor's link invitation. Only a reply carrying channel
     * parameters starts the Agora link, and errors show as a toast. The session and login user are
     * read without null checks.
     */
    private void acceptMai() {
        KTVLog.d(TAG, "accept mai");
        Observable obs = ApiFactory.getInstance().getMainApi().acceptMultiLive(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), UserSession.getLoginUser().getUserId())
                .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this));
        ResultObserver<ChannelInfoResult> subscriber = new ResultObserver<ChannelInfoResult>() {
            @Override
            public void onSuccess(ChannelInfoResult result) {
                if (result == null || result.param == null) {
                    return;
                }
                KTVLog.d(TAG, "result:" + result.code + ",msg:" + result.msg);
                MCUser anchor = new MCUser();
                anchor.userid = getSessionInfo().getAnchorid();
                anchor.nickname = getSessionInfo().getAnchorinfo().getNickName();
                anchor.headphoto = getSessionInfo().getAnchorinfo().getHeadPhoto();

                startLinkChannel(result.param);
            }
        };
        subscriber.setShowErrorToast(true);
        obs.subscribe(subscriber);
    }

    /**
     * 根据主播的直播类型获取当前直播类型的快捷消息后台全量数据
     */
    private void loadQuickMessages() {
        // Live type 1 asks for type 1 messages, and every other live type asks for type 2.
        int type = 2;
        if (getSessionInfo().getLivetype() == 1) {
            type = 1;
        }
        ApiFactory.getInstance().getLiveRoomService().fetchIceBreakingListNew(type)
                .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this))
                .subscribe(new ResponseObserver<ELQuickMessagePoolModel>() {
                    @Override
                    protected void onSuccess(ELQuickMessagePoolModel model) {
                        if (ValidateUtils.isNotNull(model)) {
                            // The pool is kept even without a quickMessageView, so the refresh
                            // button can use it later.
                            quickMessagePool = model;
                            if (quickMessageView != null) {
                                List<String> messageList = buildQuickMessageTitles(model.getMessageList());
                                // Shows the first recommended titles and moves the cursor past
                                // them. Example: with 10 titles and a recommended count of 3,
                                // titles 0–2 are shown and the cursor is set to 3. With 2 titles,
                                // both are shown and the cursor is still set to 3.
                                quickMessageView.setList(messageList.size() > model.getRecommendMessageNum() ? messageList.subList(0, model.getRecommendMessageNum()) : messageList);
                                quickMessageIndex = quickMessagePool.getRecommendMessageNum();
                            }
                        }
                    }
                });
    }

    /**
     * The engine is created at once, but its callbacks are installed only when the info view
     * reports ready. setupAgoraCallbacks then returns early if the channel was released in
     * between.
     */
    private void startAgoraPlayer(ChannelInfo param, LiveInfoView pipLayout) {
        agoraChannel = new AgoraPublisher(liveActivity, liveActivity.getMultiLiveContainer(), pipLayout.getAgoroViewParent(), param.channelkey, param.channelname, isVideoMode);
        pipLayout.runWhenReady(() -> setupAgoraCallbacks(param, pipLayout));
    }

    /**
     * Room status updates from the view model are observed with this fragment as lifecycle owner
     * and passed to refreshMixLayout.
     */
    private void observeViewModel() {
        ELLiveRoomViewModel roomViewModel =
                ViewModelHelper.getInstance().getViewModel(getActivity(), getActivity().getApplication(), ELLiveRoomViewModel.class);
        roomViewModel.getRoomStatus().observe(this, (status -> onRoomStatusChanged(status)));
    }

    private boolean isChatInputVisible() {
        return chatInputLayout != null && chatInputLayout.getVisibility() == View.VISIBLE;
    }

    private void setupAgoraCallbacks(ChannelInfo param, LiveInfoView pipLayout) {
        // Returns when releaseAgora ran before the info view became ready. The transcoding
        // settings from the server's channel info are copied before init, which starts the engine
        // with the event listener and the publisher flag.
        if (agoraChannel == null) return;
        onAgoraReady();
        agoraChannel.transcodingFps = param.transcodingfps;
        agoraChannel.transcodingRate = param.transcodingrate;
        agoraChannel.transcodingWidth = param.transcodingwidth;
        agoraChannel.transcodingHeight = param.transcodingheight;
        agoraChannel.init(new BaseRtcEngine.RtcEventListener() {
            @Override
            public void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                onAudioVolumeIndication(speakers);
            }

            // A join marks the link as started and tells the server the viewer is up, through
            // onMicUpComplete.
            @Override
            public void onJoinSuccess() {
                LiveStateChecker.onLinkStarted();
                onMicUpComplete();
            }

            @Override
            public void onUserJoined(int uid) {
                KTVLog.d(TAG, "onUserJoined:" + uid);
            }

            @Override
            public void onRemoteVideoStarted(int uid) {
                if (agoraChannel != null) {
                    agoraChannel.showRemoteVideo(uid);
                }
                handleRemoteVideoStarted(pipLayout);
            }

            // Any engine error ends the link on the server through exitMultiLive and shows the
            // error code to the user.
            @Override
            public void onError(int err) {
                exitMultiLive();
                ToastUtils.showShort("连麦出错，请重试！" + err);
            }

            @Override
            public void onUserOffline(int uid) {
                KTVLog.d(TAG, "onRemoteUserLeft:" + uid);
                // Only the anchor's uid matters, and its view is removed only when isAnchorPresent
                // is false; other users leaving are just logged.
                if (getSessionInfo() != null && uid == getSessionInfo().getAnchorid() && !isAnchorPresent) {
                    removeAnchorView(pipLayout);
                }
            }

            @Override
            public void onRemoteVideoStopped(int uid) {
            }

            // Stream data is decoded as UTF-8 and parsed into LiveSeiInfo. Its lyrics go to the
            // mini player with a 60 dp bottom margin, and a null result passes empty text, which
            // hides the player. An encoding error is only printed.
            @Override
            public void onStreamMessage(int uid, int streamId, byte[] data) {
                try {
                    String message = new String(data, "utf-8");
                    Log.i("clm_gg", "remoteStreamData = " + message);
                    LiveSeiInfo seiInfo = gson.fromJson(message, LiveSeiInfo.class);
                    showMiniPlayer(DisplayUtil.dpToPx(60f), seiInfo == null ? "" : seiInfo.getLyrics_data());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, isPublisher());
    }

    private void onRoomStatusChanged(Integer status) {
        refreshMixLayout(status);
    }

    private void startLinkChannel(ChannelInfo channelInfo) {
        // No activity means no link. The main player is turned off before anything else, and
        // without an info view nothing further starts.
        if (liveActivity == null) return;
        if (isVideoMode)
            AnalyticsHelper.onEvent(liveActivity, "直播_视频连麦接通");
        else
            AnalyticsHelper.onEvent(liveActivity, "直播_音频连麦接通");

        liveActivity.setMainPlayerEnabled(false);
        LiveInfoView pipLayout = liveActivity.getLiveInfoView();
        if (pipLayout != null) {
            // Drops the screen-record dialog reference and hides lyrics for the linked session. A
            // previous room callback is released before the Agora player starts.
            screenRecordDialog = null;
            setLrcShown(true);
            if (roomCallbackRef != null) {
                roomCallbackRef.release();
            }
            startAgoraPlayer(channelInfo, pipLayout);
        }
    }

    /**
     * 根据传入的消息数据源消息返回指定数量的消息列表
     *
     * @param messages 消息数据源
     * @param needNum  需要的消息数量
     * @return 返回指定数量的消息列表
     */
    private List<String> pickRotatingMessages(@NonNull List<String> messages, int needNum) {
        // Precondition: messages is non-empty, because the cursor is taken modulo its size.
        // Example: with 5 titles, cursor 3 and needNum 3, titles 3, 4 and 0 are picked and the
        // cursor ends at 6. A needNum larger than the list repeats titles.
        int listSize = messages.size();
        String[] temp = new String[listSize];
        messages.toArray(temp);
        List<String> pickedMessages = new ArrayList<>();
        for (int i = 0; i < needNum; i++) {
            pickedMessages.add(temp[quickMessageIndex % listSize]);
            quickMessageIndex++;
        }
        return pickedMessages;
    }

    private void refuseMai() {
        KTVLog.d(TAG, "refuse mai");
        // Skipped when the fragment is detached or has no session; the request flag is cleared
        // only on a successful reply.
        if (!isAdded() || getSessionInfo() == null) return;
        Observable obs = ApiFactory.getInstance().getMultiLiveApi().rejectMultiLive(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .compose(ApiTransformers.bindToLifecycle(this));
        ResultObserver<String> subscriber = new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
                isMaiRequesting = false;
                KTVLog.d(TAG, "result:" + result);
            }
        };
        obs.subscribe(subscriber);
    }

    private void removeAnchorView(LiveInfoView pipLayout) {
        KTVLog.d(TAG, "removeAnchorViewAndShowBackup");
        // Detaches the Agora view's container from its parent, if it has one, then tells the info
        // view its playback view is gone.
        if (pipLayout != null) {
            FrameLayout anchorView = pipLayout.getAgoroViewParent();
            if (anchorView != null && anchorView.getParent() != null) {
                ((ViewGroup) anchorView.getParent()).removeView(anchorView);
            }
            pipLayout.onPlaybackViewCleared();
        }
    }

    private void updateNewSongBadge() {
        // The first call stores the current time as the badge's first-show time. The badge stays
        // visible until the song button is clicked or 30 days pass: 1000L*60*60*24*30 =
        // 2,592,000,000 ms, which is above int range and so is computed in long. songBadgeView
        // must already be bound.
        boolean songBadgeClicked = PreferenceHelper.getInstance().getBoolean("viewer_new_song_system_click", false);
        long songBadgeShowTime = PreferenceHelper.getInstance().getLong("viewer_new_song_system_show", 0);
        if (songBadgeShowTime == 0) {
            songBadgeShowTime = System.currentTimeMillis();
            PreferenceHelper.getInstance().putLong("viewer_new_song_system_show", songBadgeShowTime);
        }
        if (!songBadgeClicked && (System.currentTimeMillis() - songBadgeShowTime <= 1000L * 60 * 60 * 24 * 30)) {
            songBadgeView.setVisibility(View.VISIBLE);
        } else {
            songBadgeView.setVisibility(View.GONE);
        }
    }

    private void bindSeiCallbacks() {
        // Needs the activity's info view; without one, no SEI listener is set. The listener
        // replaces any earlier one on the player.
        LiveInfoView pipLayout = liveActivity.getLiveInfoView();
        if (pipLayout == null) {
            return;
        }
        pipLayout.getPlayer().setLyricsListener(new SeiCallback() {
            @Override
            public void onSeiEnabledChanged(boolean enabled) {
                onLiveSeiStateChanged(enabled);
            }

            @Override
            public void onSeiScaleChanged(float scale) {
                onSeiScale(scale);
            }

            @Override
            public void onSeiRegionsUpdated(List<SeiRegion> regions) {
                // Only a publisher animates speaking seats: on the main thread it collects the
                // uids whose region volume is above 0 and hands them to seatManager.
                if (isPublisher()) {
                    ThreadIoUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Integer> uids = new ArrayList<>();
                            for (SeiRegion region : regions) {
                                if (region.volume > 0) {
                                    uids.add(region.uid);
                                }
                            }
                            seatManager.onMuteAnimation(uids);
                        }
                    });
                }
            }

            @Override
            public void onSeiDataReceived(String lyrics) {
                // SEI lyrics use a 100 dp bottom margin, unlike the 60 dp used for Agora stream
                // messages.
                showMiniPlayer(DisplayUtil.dpToPx(100f), lyrics);
            }
        });
    }

    @Override
    public void onPlayGiftAnim(ELPlayGiftAnimMsg msg) {
        super.onPlayGiftAnim(msg);
        // Re-enables the gift panel's preview only for unlock-type gifts that ask for a forced
        // flush.
        if (ValidateUtils.isNotNull(giftManager) && msg.isUnlockGiftType() && msg.needForceFlush()) {
            giftManager.setPreviewEnabled(true);
        }
    }

    @Override
    protected void onElEvent(String roomid, String source) {
        // Room links are ignored during an active mic link and for a blank room id. Two known
        // sources also log a click event before the room opens.
        if (isAgoraChannelActive()) return;
        if (StringUtils.isBlank(roomid)) return;

        if ("EL_SOURCE_TITLE_MSG".equals(source)) {
            AnalyticsHelper.onEvent(liveActivity, "island_notice_click");
        } else if ("EL_SOURCE_WORLD_MSG".equals(source)) {
            AnalyticsHelper.onEvent(liveActivity, "world_broadcast_click");
        }
        String url = buildRoomUrl(roomid);

        SchemeRouter.openBrowser(liveActivity, url);
    }

    private String buildRoomUrl(String roomid) {
        // The room id is appended as is, without URL encoding, as the uid value.
        return "liveapp://live?ac=live&uid=" + roomid;
    }

    protected void cancelMultiLiveRequest() {
        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo == null) return;

        // The user id is narrowed to int with ParseUtils.longToInt for this call. A successful
        // reply clears the request flag, and errors show as a toast.
        Observable obs = ApiFactory.getInstance().getMainApi().cancelMultiLiveRequest(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), ParseUtils.longToInt(UserSession.getUserInfo().getUserId()))
                .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this));
        ResultObserver<MCBaseResult> subscriber = new ResultObserver<MCBaseResult>() {
            @Override
            public void onSuccess(MCBaseResult result) {
                isMaiRequesting = false;
                KTVLog.d(TAG, "cancelMultiLiveRequest" + result);
            }
        };

        subscriber.setShowErrorToast(true);
        obs.subscribe(subscriber);
    }

    @Override
    public void exitRoom() {
        // An open gift panel takes the back action and the viewer stays in the room. During an
        // active link, the exit waits for confirmation in the stop-mic dialog, and cancelling
        // keeps the viewer in the room.
        if (interceptBack()) return;
        if (isAgoraChannelActive()) {
            showStopMicDialog(new StopMicCallback() {
                @Override
                public void onConfirm() {
                    LiveViewerBaseFragment.super.exitRoom();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            super.exitRoom();
        }
    }

    public void reInitView4NextRoom() {
        // Clears the previous room's UI: the combo dialog, audience list, chat messages, praise
        // progress and gift panel.
        dismissComboView();
        audienceListView.setVisibility(View.INVISIBLE);
        if (chatMessageHandler != null)
            chatMessageHandler.clearMessages();
        resetPraise();
        if (giftManager != null) {
            giftManager.dismissPopup();
        }
        // Drops every pending handler message, including the delayed posts made by
        // scheduleFollowTip() and refreshLiveState() for the previous room.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        topCombinedFragment = null;
        if (liveActivity.getLiveInfoView() != null) {
            liveActivity.getLiveInfoView().setSurfaceY(0);
            liveActivity.getLiveInfoView().removeBars();
        }
        if (getPkView() != null) {
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveViewerBaseFragment中reInitView4NextRoom()");

            getPkView().resetPkView();
        }

        // This runs after all handler messages were removed, so the new room gets a fresh
        // 30-second follow tip that the removal cannot cancel.
        scheduleFollowTip(false);
        if (mp4GiftController != null) {
            mp4GiftController.reset(true);
        }
        if (contendHeadlineController != null) {
            contendHeadlineController.cancelTimer();
        }
        if (miniPlayerLayout != null)
            miniPlayerLayout.setVisibility(View.INVISIBLE);

        resetPlayerLayer();
        // Detaches SEI callbacks from the shared player; refreshAnchorInfo() binds them again
        // through bindSeiCallbacks() for the new room.
        LiveViewerActivity.getPlayer().setLyricsListener(null);

        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
            pendingDisposable = null;
        }
        if (chatInputText != null) {
            KeyboardUtils.hideSoftInput(chatInputText);
        }
        dismissAllPopups();
    }

    public void checkLiveAuth(View view, int index) {
        if (liveActivity == null) {
            return;
        }
        // The loading dialog opened here is hidden by RealNameCheckCallback on both success and
        // business error. A passing result reaches onLiveAuthPassed with this view and index.
        liveActivity.showLoadingDialog("");
        Observable obs = ApiFactory.getInstance().getUserApi()
                .getUserInfo(UserSession.getLoginUser().getUserId())
                .compose(ApiTransformers.bindToLifecycle(this));
        ResponseObserver<SimpleUserInfo> subscriber = new RealNameCheckCallback(LiveViewerBaseFragment.this, view, index);
        subscriber.setShowErrorToast(true);
        obs.subscribe(subscriber);
    }

    public void refreshMixLayout(int status) {
        // A status of 0 or below changes nothing. The layout is mixed when the session's first mix
        // entry exists, and that entry's type, or 0, is passed as the second argument.
        if (status <= 0) return;
        resizeRecycler(ValidateUtils.isNotNull(getSessionInfo()) && ValidateUtils.isNotEmptyList(getSessionInfo().getMixinfo()) && ValidateUtils.isNotNull(getSessionInfo().getMixinfo().get(0)),
                (ValidateUtils.isNotEmptyList(getSessionInfo().getMixinfo()) && ValidateUtils.isNotNull(getSessionInfo().getMixinfo().get(0))) ? getSessionInfo().getMixinfo().get(0).type : 0);
    }

    protected void endMultiLive() {
        // This is a server call only. The local engine is released separately, as leaveMultiLive
        // does right afterwards.
        if (getSessionInfo() == null) return;
        Observable obs = ApiFactory.getInstance().getMainApi().endMultiLive(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), UserSession.getLoginUser().getUserId())
                .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this));
        ResultObserver<Object> subscriber = new ResultObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                KTVLog.d(TAG, "endMultilive:" + result);
            }
        };
        subscriber.setShowErrorToast(true);
        obs.subscribe(subscriber);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // super.initViews runs first. moreOptDialog is created here for dismissMorePanel, and
        // songBadgeView is bound before updateNewSongBadge reads it.
        super.initViews(rootView, savedInstanceState);
        scheduleFollowTip(false);
        moreOptDialog = new MoreOptDialog(this);
        giftBadgeView = rootView.findViewById(R.id.live_viewer_opt_gift_badgeview);
        songBadgeView = rootView.findViewById(R.id.live_viewer_opt_sing_badge_view);
        updateNewSongBadge();
    }

    public void leaveMultiLive() {
        // Both steps can run: a pending request is cancelled, and a channel that exists, joined or
        // not, is ended on the server and released.
        if (isMaiRequesting) {
            cancelMultiLiveRequest();
        }
        if (agoraChannel != null) {
            endMultiLive();
            releaseAgora();
        }
    }

    protected void openContributionGiftPanel() {
        // Marks the gift panel as shown in GiftSendState before opening it; does nothing before
        // initData has built the gift manager.
        if (giftManager != null) {
            GiftSendState.getInstance().setPanelShown(true);
            giftManager.showPopup();
        }
    }

    public void dismissComboView() {
        if (comboGiftView != null) {
            comboGiftView.onExit();
        }
    }

    public void handleMultiLiveStop() {
        // Leaves only when the channel is joined; a channel that was created but not joined is
        // kept.
        if (isAgoraChannelActive()) {
            leaveMultiLive();
        }
    }

    @Override
    public void refreshAnchorInfo() {
        // Without an activity even super.refreshAnchorInfo() is skipped.
        if (liveActivity == null) {
            return;
        }
        super.refreshAnchorInfo();
        if (getSessionInfo() == null) {
            return;
        }
        if (eggMissionHandler == null) {
            eggMissionHandler = new EggMissionAwardController(this, liveActivity);
        }
        // The gift badge shows whenever the bag holds at least one gift.
        if (getBagGiftNum() > 0) {
            showGiftBadge();
        } else {
            hideGiftBadge();
        }
        // quickSendGiftView must already be bound by initBottomLayout(). Without a quick-gift
        // config the view is hidden.
        if (ValidateUtils.isNull(getSessionInfo().getQuickGift())) {
            quickSendGiftView.setVisibility(View.GONE);
        } else {
            if (quickGiftPresenter == null) {
                quickGiftPresenter = new QuickGiftSender(quickSendGiftView, this);
            }
            quickGiftPresenter.setGiftConfig(getSessionInfo().getQuickGift());
            quickGiftPresenter.onComboExpired();
        }

        // SEI callbacks are bound again for the new room, since reInitView4NextRoom detached them.
        // The audience list, which was hidden there, is shown again.
        bindSeiCallbacks();
        audienceListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_live_bottom_operation_viewer;
    }

    public void onResumeLayout() {
        // Resumes the MP4 gift animation controller when one exists.
        if (mp4GiftController != null) {
            mp4GiftController.resume();
        }

    }

    @Override
    public void initData(Bundle frgBundle) {
        // The gift manager is built only once per view. GiftSendState is reset right before, so
        // the new manager starts from a reset panel state.
        if (giftManager == null) {
            GiftSendState.getInstance().reset();
            giftManager = LiveGiftSenderFactory.createGiftSender(this, new ReadinessProvider() {
                @Override
                public int getState() {
                    return praisePostView.getCurrentTime();
                }

                @Override
                public boolean isReady() {
                    return praisePostView.isComplete();
                }
            });
        }
        if (giftBarrageSender == null) {
            giftBarrageSender = new GiftBarrageSender(getLiveActivity(), this);
        }
        // The ring starts filling before super.initData(). The ReadinessProvider above reads praisePostView only
        // when asked, so it must be assigned (in initBottomLayout) before the gift manager queries
        // it.
        praisePostView.startProgressAnimation();
        super.initData(frgBundle);

        // Three RxBus events open the gift panel in different states: contribution, fan-club tab
        // and event-panel gift. Each subscription is bound to the fragment lifecycle.
        RxBus.getInstance().observeEvents(ContributionGiftEvent.class).compose(ApiTransformers.bindToLifecycle(this)).subscribe(new BaseRxObserver<ContributionGiftEvent>() {
            @Override
            public void onRxBusEvent(ContributionGiftEvent event) {
                onContributionGiftEvent(event);
            }
        });

        RxBus.getInstance().observeEvents(FanClubGiftEvent.class)
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new BaseRxObserver<FanClubGiftEvent>() {
                    @Override
                    public void onRxBusEvent(FanClubGiftEvent event) {
                        onFanClubGiftEvent(event);
                    }
                });

        RxBus.getInstance().observeEvents(ElEventPanelGiftEvent.class)
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new BaseRxObserver<ElEventPanelGiftEvent>() {
                    @Override
                    public void onRxBusEvent(ElEventPanelGiftEvent event) {
                        onElEventGift(event.isGameplayGift(), event.getGiftId());
                    }
                });

        // Room status is observed and quick messages are fetched only after super.initData has
        // run.
        observeViewModel();
        loadQuickMessages();
    }

    @Override
    public void handleMicEvent(int fansclubstatus, int fanscluiconstatus, int fanscluplevel) {
        // Copies the new fan-club status, icon status and level into the session. The views are
        // updated only when the viewer follows the anchor, and that update reads the fan club
        // without a null check, so the followed case needs a session with a fan club.
        if (ValidateUtils.isNotNull(getSessionInfo()) && ValidateUtils.isNotNull(getSessionInfo().getFanClub())) {
            getSessionInfo().getFanClub().setStatus(fansclubstatus);
            getSessionInfo().getFanClub().setIconStatus(fanscluiconstatus);
            getSessionInfo().getFanClub().setLevel(fanscluplevel);
        }
        //更新显示粉丝团
        if (fanClubLevelView != null && fanClubFollowView != null && liveActivity != null && liveActivity.isFollowed()) {
            fanClubLevelView.setFansLevel(4, getSessionInfo().getFanClub().getLevel());
            fanClubFollowView.showEndState(getSessionInfo().getFanClub().getLevel());
        }
    }


    protected void buildMoreOptions() {
        // Rebuilt on every call: the angel item always comes first, then fan club and noble only
        // outside restricted rooms. Each build also reports a fan-club show event with the
        // viewer's fan-club state.
        moreOptItems.clear();
        ELRoomMoreOptItem.Builder angelBuilder = new ELRoomMoreOptItem.Builder();
        angelBuilder.setImgResourceId(R.drawable.el_viewer_room_more_opt_angel);
        angelBuilder.setTextResourceId(R.string.el_angel_opt);
        angelBuilder.setListenerWrapper(angelClickListener);
        moreOptItems.add(angelBuilder.build());

        if (!getLiveActivity().isRestrictedRoom()) {
            ELRoomMoreOptItem.Builder fansBuilder = new ELRoomMoreOptItem.Builder();
            fansBuilder.setImgResourceId(R.drawable.el_viewer_room_more_opt_fans);
            fansBuilder.setTextResourceId(R.string.el_fans_opt);
            fansBuilder.setListenerWrapper(fansClickListener);
            moreOptItems.add(fansBuilder.build());
            if (liveActivity.hasFanClubFlag()) {
            ELActionNodeReport.reportShow("直播房间页", "粉丝团",
                    MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"),
                            MapUtils.Pair2.of("source", "更多_粉丝团")));
            } else {
                ELActionNodeReport.reportShow("直播房间页", "粉丝团",
                        MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"),
                                MapUtils.Pair2.of("source", "更多_粉丝团")));
            }
        }

        if (!getLiveActivity().isRestrictedRoom()) {
            ELRoomMoreOptItem.Builder nobelBuilder = new ELRoomMoreOptItem.Builder();
            nobelBuilder.setImgResourceId(R.drawable.el_viewer_room_more_opt_nobel);
            nobelBuilder.setTextResourceId(R.string.el_nobel_opt);
            nobelBuilder.setListenerWrapper(nobelClickListener);
            moreOptItems.add(nobelBuilder.build());
        }
    }

    public void resetPraise() {
        if (praisePostView != null) {
            praisePostView.resetProgress();
        }
    }

    public void onOpenSongPanel() {
        showSongPanel();
    }

    protected void openAngelPage() {
        // Reads the session without a null check, and passes the activity's primary parameter.
        WXELAngelActivity.startWithoutIndex(getContext(), getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), LiveBaseActivity.primaryParam);
    }

    /**
     * 根据歌词开关显示或隐藏迷你播放器
     */
    protected void refreshLrcSwitch() {
        // miniPlayerLayout must be non-null; callers check it or create it first.
        boolean isLrcSwitchOpen = isLyricsEnabled();
        miniPlayerLayout.setVisibility(isLrcSwitchOpen ? View.VISIBLE : View.GONE);
    }

    public void hideGiftBadge() {
        if (giftBadgeView != null) {
            giftBadgeView.setVisibility(View.GONE);
        }
    }

    protected void hideMiniPlayer() {
        if (miniPlayerLayout != null) {
            miniPlayerLayout.setVisibility(View.GONE);
        }
    }

    protected boolean isLyricsEnabled() {
        // Without a user, lyrics count as on; otherwise the per-user switch decides, defaulting to
        // on.
        SimpleUserInfo user = UserSession.getUserInfo();
        return user == null || PreferenceHelper.getInstance().getBoolean("viewer_song_lrc_switch_open" + user.userId, true);
    }

    protected void setLrcShown(boolean withMultiLive) {
        // true means a mic link is running, which hides lyrics whatever the preference says.
        showLyrics = (withMultiLive ? false : isLyricsEnabled());
    }

    public boolean isAgoraChannelActive() {
        // A channel that is created but not yet joined counts as inactive.
        return this.agoraChannel != null && agoraChannel.isJoined();
    }

    protected boolean isSupportMixed() {
        // False when there is no session.
        return getSessionInfo() != null && getSessionInfo().isSupportMix();
    }

    protected void showFanClubDialog(String source) {
        // Needs a session and drops fast repeat clicks. The dialog fragment is reused, but its
        // source, session and listener are set again each time, and it is shown only when not
        // already added.
        if (getSessionInfo() == null) return;
        if (AppUtil.isFastClick()) return;
        if (fanClubFragment == null) {
            fanClubFragment = new ELFanClubDialogFragment();
        }
        fanClubFragment.setSource(source);
        fanClubFragment.setSessionInfo(getSessionInfo());
        fanClubFragment.setActionListener(new ELFanClubDialogFragment.FanClubActionListener() {
            @Override
            public void onRefreshNeeded() {
                followAnchor(true);
            }

            @Override
            public void onCardClosed(int value) {
                onFanClubCardClosed(value);
            }

            @Override
            public void onJoinSuccess(int fansclubstatus, int fanscluiconstatus, int fanscluplevel) {
                handleMicEvent(fansclubstatus, fanscluiconstatus, fanscluplevel);
            }
        });
        if(!fanClubFragment.isAdded()) {
            fanClubFragment.show(getFragmentManager(),"FansClubDialogFragment");
        }
    }

    protected void exitMultiLive() {
        // Marks the link as stopped, then ends a joined link on the server or otherwise withdraws
        // the request. The local engine is left to the caller.
        LiveStateChecker.onLinkStopped();
        if (isAgoraChannelActive()) {
            endMultiLive();
        } else {
            cancelMultiLiveRequest();
        }
    }

    @Override
    public void onGiftSelected(LiveGift gift) {
        // Type 0 gifts are ignored. A combo gift replaces any open combo dialog, and the picked
        // count sends pendingGift, so the gift selected last is the one sent. Non-combo gifts are
        // only remembered.
        if (gift.getType() == 0) {
            return;
        }
        pendingGift = gift;
        if (gift.getIscombo() == 1) {
            dismissComboView();
            comboGiftView = new ComboDialog(getContext(), new ComboDialog.ComboSelectListener() {
                @Override
                public void onComboSelected(int ctn) {
                    giftManager.sendGift(pendingGift, ctn);
                }
            });
            comboGiftView.show(getActivity());
        }
    }



    @Override
    public void onRelationshipLevelup(RelationshipLevelup relationshipLevelup) {
        super.onRelationshipLevelup(relationshipLevelup);
    }

    protected void onMultiLiveFailed(final boolean mayReconnect) {
        // Playback goes back to the main player first, and the Agora release is posted to the main
        // thread.
        stopLiveForPause(mayReconnect);
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                releaseAgora();
            }
        });
    }
    @Override
    public void hideTopEntries() {
        if (followDialog != null) {
            followDialog.dismiss();
            followDialog = null;
        }
    }

    @Override
    public void onGiftReceived(EasyLiveMessageGift giftMsg, boolean playAnimation) {
        super.onGiftReceived(giftMsg, playAnimation);
        // When the current user sent the gift, the gift panel's preview is enabled again.
        if (UserSession.isCurrentUserId(ParseUtils.parseInt(giftMsg.getSenderId()))) {
            if (giftManager != null) {
                giftManager.setPreviewEnabled(true);
            }
        }
    }

    @Override
    public void onTreasureBox(TreasureBoxMessage treasureBox) {
        super.onTreasureBox(treasureBox);
        // Boxes are queued on the controller, when there is one, after the base class handles the
        // message.
        if (treasureBoxController != null) {
            treasureBoxController.enqueue(treasureBox);

        }

    }

    @Override
    public void refreshLiveState() {
        // Shown only when the fragment is added with an anchor and the viewer does not follow.
        // With the chat input open, the tip is deferred through pendingFollowTip instead of
        // covering the input.
        if (canShowFollowTip() && !liveActivity.isFollowed()) {
            if (chatInputLayout != null && chatInputLayout.getVisibility() == View.VISIBLE) {
                pendingFollowTip = true;
            } else {
                @SuppressLint("InflateParams") View view = LayoutInflater.from(liveActivity).inflate(R.layout.el_fragment_follow_layout, null);
                TextView nickName = view.findViewById(R.id.el_fragment_follow_anchor_nickname);
                nickName.setText(getSessionInfo().getAnchorinfo().nickName);
                ImageView headerPhoto = view.findViewById(R.id.el_anchor_head);
                // The anchor photo is loaded as a circle, with the fixed size suffix appended to
                // its URL.
                ELImageManager.loadCircleImageWithSuffix(liveActivity, headerPhoto, getSessionInfo().getAnchorinfo().getHeadPhoto(), "_200_200.jpg");
                view.findViewById(R.id.el_fragment_follow_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users stop at checkLogin; otherwise the follow runs and three
                        // click events are reported.
                        if(UserSession.checkLogin()) {
                            return;
                        }
                        AnalyticsHelper.onEvent(liveActivity, "remind_displaybuton_click", "关注提示关注按钮");
                        followAnchorIfLoaded(false, true, "底部关注框");
                        ELActionNodeReport.reportClick("底部关注框", "关注");
                        ELActionNodeReport.reportClick("直播房间页", "关注", MapUtils.singletonMap("source", "底部关注框"));
                    }
                });
                followDialog = DialogHelper.createActionSheetDialog(liveActivity, view);
                Window window = followDialog.getWindow();
                // No dimming, so the room stays visible behind the tip. Message 4 is sent 10
                // seconds later, and onLiveFinished removes it.
                window.setDimAmount(0);
                followDialog.show();
                pendingFollowTip = false;
                AnalyticsHelper.onEvent(liveActivity, "remind_display", "关注提示展示次数");
                ELActionNodeReport.reportShow("底部关注框", "");
                handler.sendEmptyMessageDelayed(4, 10000);
                pendingFollowTip = false;
            }
        }
    }

    protected void showSystemTip(String tip) {
        // Dropped when there is no chat message handler.
        if (chatMessageHandler != null) {
            chatMessageHandler.onLiveMessage(toSystemMessage(tip));
        }
    }

    protected boolean isRoomAdmin(int userId) {
        // False without a chat message handler; the id is compared as a string.
        return chatMessageHandler != null && chatMessageHandler.isAdminUser(String.valueOf(userId));
    }

    /**
     * The PK view a subclass's PK controller shows; this level has none.
     */
    protected EasyLivePKView getPkView() {
        return null;
    }

    /**
     * The info view's surface is hidden and shown again for the next room's stream.
     */
    protected void resetPlayerLayer() {
        if (liveActivity != null && liveActivity.getLiveInfoView() != null) {
            liveActivity.getLiveInfoView().restoreSurfaceView();
        }
    }

    /**
     * A fan-club card opened from the anchor's profile card goes back to that card when it closes.
     */
    private void onFanClubCardClosed(int pendingTabIndex) {
        if (pendingTabIndex != 0) {
            openUserProfile(getAnchorId());
        }
    }

    /**
     * With a linked video beside it the audience list keeps clear of the mic view.
     */
    protected int getMixedListWidth() {
        return getChatListWidthInner();
    }

    protected int getDefaultListWidth() {
        // Screen width minus the list margin on both sides; for example, a 1080 px screen with a
        // 24 px margin gives 1032 px.
        return ScreenUtils.getScreenWidth() - DisplayUtil.getDimenPx(getActivity(), R.dimen.el_chat_list_margin) * 2;
    }

    private boolean interceptBack() {
        // An open gift panel or draw dialog takes the back press and is closed first.
        if (giftManager != null && giftManager.isShowing()) {
            giftManager.dismissPopup();
            return true;
        }
        return false;
    }

    private boolean canShowFollowTip() {
        // Requires the fragment to be added, an activity, a session and anchor info, all of which
        // refreshLiveState reads.
        return isAdded() && liveActivity != null && getSessionInfo() != null && getSessionInfo().getAnchorinfo() != null;
    }

    private void onAnchorFollowed() {
        // Marks the anchor as followed, hides the follow button and refreshes the fan-club follow
        // view.
        liveActivity.setFollowed(true);
        hideFollowButton();
        refreshFanClubFollow();
    }

    protected void scheduleFollowTip(boolean immediately) {
        // Nothing is scheduled without a session or when the viewer is the anchor. Otherwise
        // message 3 goes to the handler at once or after 30,000 ms; reInitView4NextRoom and
        // onLiveFinished remove it.
        if (liveActivity == null || liveActivity.getSessionInfo() == null) {
            return;
        }
        if (UserSession.isLoggedInUserId(liveActivity.getSessionInfo().getAnchorid())) {
            return;
        }
        if (immediately) {
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessageDelayed(3, 30 * 1000);
        }
    }

    @Override
    public void onPayPickSong(PayPickSongModel songModel) {
        super.onPayPickSong(songModel);
        // Only a paid pick (payId not 0) made by the current user opens the rating dialog; other
        // picks are left to the base class.
        if(ValidateUtils.isNull(songModel) || songModel.getPayId()==0) {
            return;
        }
        if (ValidateUtils.isNull(songModel.getUserInfo())) {
            return;
        }
        if (!UserSession.isCurrentUserId(songModel.getUserInfo().getUserId())) {
            return;
        }
        SongNavigator.showSongRatingDialog(getActivity(), getSessionInfo().getAnchorid(), songModel.getPayId(), songModel);
    }

    protected void showAnchorMorePanel() {
        // Needs a session and a logged-in user. The panel is created once and shown at the bottom
        // of rootView.
        if (getSessionInfo() == null) {
            return;
        }
        if (!UserSession.isLogin()) {
            showLogin();
            return;
        }

        if (anchorMorePanel == null) {
            anchorMorePanel = new ELRelationshipActionSheet(this, false);
        }
        anchorMorePanel.setAnchorId(getSessionInfo().getAnchorid());
        anchorMorePanel.show();
        anchorMorePanel.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A song link in the chat opens the viewer's song panel.
     */
    public void openSongPicker() {
        showSongPanel();
    }

    protected void showSongPanel() {
        // checkLogin() true ends the call. A second login check sends a logged-out user to the
        // login screen before the song activity opens.
        if(UserSession.checkLogin()) {
            return;
        }
        if (getSessionInfo() == null) {
            return;
        }
        if (!UserSession.isLogin()) {
            showLogin();
            return;
        }
        SongNavigator.startViewerSongActivity(getContext(), getSessionInfo(), 0, 0);
    }

    @Override
    public void onCloseChannel(MLCloseChannelMessage message) {
        // A closed channel hides the lyrics mini player.
        hideMiniPlayer();
    }

    @Override
    public void onChannelReady() {
        // Marks the session as mixed; onQueueCleared clears the flag again. The session must
        // exist.
        getSessionInfo().setSupportMix(true);
    }

    public void showLinkPopup() {
        // Each call builds a new countdown dialog. Accepting calls acceptMai and removing calls
        // refuseMai, with a click event only for live type 1. The apply panel is dismissed once
        // the dialog shows.
        linkPopup = new LianMaiCountdownDialog(getActivity(), getSessionInfo(), new UserRequestListener() {
            @Override
            public void inviteUser(MCUser user, ResultCallback cb) {
                if (getSessionInfo().getLivetype() == 1) {
                    AnalyticsHelper.onEvent(liveActivity, "lianmaiaccept_click", "连麦_接受点击");
                }
                acceptMai();
            }

            @Override
            public void removeUser(MCUser user, ResultCallback cb) {
                if (getSessionInfo().getLivetype() == 1) {
                    AnalyticsHelper.onEvent(liveActivity, "lianmairefuse_click", "连麦_拒绝点击");
                }
                refuseMai();
            }
        });
        linkPopup.show();
        if (panelPopup != null) {
            panelPopup.dismiss();
        }
    }

    public void showEggMissionAward(ELMustReceiveEggMissionAward bean) {
        // Requires refreshAnchorInfo() to have created eggMissionHandler.
        eggMissionHandler.showEggMissionAward(bean);
    }

    public boolean isMultiLiveSupported() {
        // This level never supports multi-live.
        return false;
    }

    @Override
    public <T> boolean dispatchEvent(int event, T payload) {
        // Without an activity, every event is reported as handled and nothing processes it.
        // Otherwise the chain stops at the first handler that returns true.
        if (liveActivity == null) return true;
        return super.dispatchEvent(event, payload) || agoraHandler.handleEvent(event, payload) || viewerHandler.dispatch(event, payload);
    }

    /**
     * Hook run after the server answers readyMultiLive, whatever the reply code.
     */
    protected void onMicUpDone() {

    }

    /**
     * Hook called when a mic link ends with the disconnect dialog, before the player reloads.
     */
    protected void onLinkDisconnected() {
    }

    /**
     * Hook run right before the Agora engine is configured and initialised.
     */
    protected void onAgoraReady() {

    }

    protected void onMicUpComplete() {
        // Reports the click, then tells the server the viewer is ready. A nonzero reply code shows
        // its message in an alert before onMicUpDone. Without a session, only the report runs.
        // When no wired headset is found, the headset tip toast shows.
        ELActionNodeReport.reportClick(ReportPageHelper.getPageName(getContext()), "上麦完成", ReportPageHelper.getPageParams(this));


        if (getSessionInfo() == null) { return; }

        ApiFactory.getInstance().getMainApi().readyMultiLive(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), UserSession.getLoginUser().getUserId())
                .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this))
                .subscribe(new ResultObserver<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse result) {
                        if (ValidateUtils.isNotNull(result) && result.code != 0) {
                            DialogHelper.showSimpleAlert(liveActivity, result.msg);
                        }
                        onMicUpDone();
                    }
                });
        if (!AppUtil.isWiredHeadsetOn3(getContext())) {
            ToastUtils.showShortResId(R.string.el_heads_on_tip);
        }
    }

    @Override
    public void onPauseChannel(MLPauseChannelMessage pauseChannel) {
        if (pauseChannel == null) return;
        // Only messages about other users that have a body are toasted; the viewer's own pause
        // stays silent.
        if (pauseChannel.userid != UserSession.getLoginUser().getUserId() && !TextUtils.isEmpty(pauseChannel.msgbody)) {
            ToastUtils.showShort(pauseChannel.msgbody);
        }
    }

    @Override
    public void onFinishMic(FinishMicModel finishMicModel) {
        // Because the channel is released first, exitMultiLive below finds no joined channel and
        // sends the cancel-request call. The gift manager is destroyed but the reference is kept,
        // and the chat input and keyboard are closed before the base class runs.
        if (isAgoraChannelActive()) {
            releaseAgora();
        }

        if (giftManager != null) {
            giftManager.onDestroy();
        }
        closeChatInput();
        if (chatInputText != null) {
            KeyboardUtils.hideSoftInput(chatInputText);
        }
        exitMultiLive();
        super.onFinishMic(finishMicModel);
        dismissComboView();
    }

    public void onLinkReady() {

    }

    public void onLinkClosed() {

    }

    @Override
    public String getReportSource() {
        return "用户端";
    }

    @Override
    protected void initBottomLayout() {
        // Binds the bottom-bar buttons to this fragment's onClick. praisePostView and
        // quickSendGiftView are assigned here for initData and refreshAnchorInfo.
        super.initBottomLayout();
        if (bottomOperationLayout != null) {
            TextView chat = bottomOperationLayout.findViewById(R.id.live_viewer_opt_chat);
            praisePostView = bottomOperationLayout.findViewById(R.id.live_viewer_opt_praiseview);
            chat.setOnClickListener(this);
            praisePostView.setOnClickListener(this);
            bottomOperationLayout.findViewById(R.id.live_viewer_opt_more).setOnClickListener(this);
            bottomOperationLayout.findViewById(R.id.live_viewer_opt_chat_quick).setOnClickListener(this);
            songButton = bottomOperationLayout.findViewById(R.id.live_viewer_opt_song);
            songButton.setOnClickListener(this);
            // fanClubFollowView must already be bound by super.initBottomLayout().
            fanClubFollowView.setOnClickListener(this);
            quickSendGiftView = bottomOperationLayout.findViewById(R.id.live_viewer_opt_quick_send_gift);
            quickSendGiftView.setOnClickListener(this);
            ELActionNodeReport.reportShow("输入框", "界面展示", MapUtils.singletonMap("source", "观众"));

            // Debug builds only: a long press on chat downloads a test Lua animation into
            // luaAnimController.
            if (DebugConfig.isDebug()) {
                chat.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        GiftHotUpdateManager.debugDownloadLua("http://203.0.113.15:8001/EasyLive.lua", 2001, luaAnimController);
                        return true;
                    }
                });
            }
        }
    }

    protected void showMiniPlayer(int bottomMargin, String lyricText) {
        // The mini player work runs through a one-item Observable bound to the fragment lifecycle,
        // and is skipped once the activity is gone.
        Observable.just(1).compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ConsumerCallback<Integer>() {
                    @Override
                    public void onValue(Integer value) {
                        if (ActivityChecker.isAlive(liveActivity)) {
                            // Created once, with this fragment as drag listener, and attached to
                            // rootView at the given bottom margin; later calls keep the first
                            // margin.
                            if (miniPlayerLayout == null) {
                                miniPlayerLayout = new UserMiniPlayerLayout(liveActivity);
                                miniPlayerLayout.setELDragerListeners(LiveViewerBaseFragment.this);
                                miniPlayerLayout.showWindow((ViewGroup) rootView, bottomMargin);
                            }
                            miniPlayerLayout.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(lyricText)) {
                                // The text "el_end" hides the player and returns before
                                // refreshLrcSwitch; empty text hides it too.
                                if ("el_end".equals(lyricText)) {
                                    miniPlayerLayout.setVisibility(View.GONE);
                                    return;
                                }
                                miniPlayerLayout.setSongText(lyricText);
                            } else {
                                miniPlayerLayout.setVisibility(View.GONE);
                            }
                            refreshLrcSwitch();
                        }
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Order: an open chat input closes first, then an exit in progress swallows the press,
        // then the gift panel takes it, and only then does the double-press exit apply.
        if (isChatInputVisible()) {
            isQuickMessageExpanded = false;
            closeChatInput();
            return;
        }

        if (isExiting) {
            return;
        }

        if (interceptBack()) {
            return;
        }
        // Example: a press at 10,000 ms shows the toast. A second press at 11,500 ms (1,500 ms
        // later) exits, while one at 12,500 ms shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort("再按一次将退出观看!");
        } else {
            exitPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click also closes the combo dialog after the base class handles it.
        super.onClick(v);
        dismissComboView();
        int i = v.getId();
        if (i == R.id.live_viewer_opt_more) {
            if(UserSession.checkLogin()) {
                return;
            }
            ELActionNodeReport.reportClick("直播房间页", "更多");
            showMoreOptions();

        } else if (i == R.id.live_viewer_opt_chat) {
            if(UserSession.checkLogin()) {
                return;
            }
            if (!UserSession.isLogin()) {
                showLogin();
                return;
            }

            // An open quick-message row is hidden before the chat input shows, and the bottom
            // height is recalculated.
            if (quickMessageView != null && quickMessageView.getVisibility() == View.VISIBLE) {
                quickMessageView.setVisibility(View.GONE);
                updateBottomHeight();
            }
            isChatInputOpened = true;
            ELActionNodeReport.reportClick("直播房间页", "输入框", MapUtils.singletonMap("source", "观众"));
            AnalyticsHelper.onEvent(getActivity(), "live_chat");
            showChatInput("");

        } else if (i == R.id.live_viewer_opt_praiseview) {
            if(UserSession.checkLogin()) {
                return;
            }
            onPraiseShown();
            if (UserSession.isLogin()) {
                if (!AppUtil.isFastClick()) {
                    showGiftDialog();
                }
            } else {
                showLogin();
            }
        } else if (i == R.id.send_btn) {
            if (UserSession.isLogin()) {
                sendChatMessage();
            } else {
                showLogin();
            }

        } else if (i == R.id.live_viewer_opt_song) {
            PreferenceHelper.getInstance().putBoolean("viewer_new_song_system_click", true);
            updateNewSongBadge();
            showSongPanel();
        } else if (i == R.id.barrage_text || i == R.id.barrage_icon || i == R.id.barrage_bg_view) {
            // Barrage mode 1 toggles with 0, and pressing it in broadcast mode 2 switches to 1.
            // The broadcast buttons below toggle 2 with 0 in the same way.
            chatMode = chatMode == 1 ? 0 : 1;
            updateChatInputMode();
        } else if (i == R.id.broadcast_text || i == R.id.broadcast_icon || i == R.id.broadcast_bg_view) {
            chatMode = chatMode == 2 ? 0 : 2;
            updateChatInputMode();
        }

        else if (i == R.id.live_viewer_opt_chat_quick) {
            if(UserSession.checkLogin()) {
                return;
            }
            toggleQuickMessageView(false);
            ELActionNodeReport.reportClick("直播房间页", "hi");

        } else if (i == R.id.live_viewer_opt_fan_club_follow_view) {
            if(UserSession.checkLogin()) {
                return;
            }
            // Following viewers open the fan-club dialog; others follow the anchor, and the
            // reports name the bottom button as the source.
            if (liveActivity.isFollowed()) {
                showFanClubDialog("底部粉丝团");
                if (liveActivity.hasFanClubFlag()) {
                    ELActionNodeReport.reportClick("直播房间页", "粉丝团",
                            MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "底部粉丝团")));
                } else {
                    ELActionNodeReport.reportClick("直播房间页", "粉丝团",
                            MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"), MapUtils.Pair2.of("source", "底部粉丝团")));
                }
            } else {
                followAnchor(true);
                ELActionNodeReport.reportClick("直播房间页", "底部关注按钮");
                ELActionNodeReport.reportClick("直播房间页", "关注",
                        MapUtils.singletonMap("source", "底部关注按钮"));
            }
            //粉丝团点击
        } else if (i == R.id.el_live_room_fan_club_iv) {
            // Opens the fan-club dialog with the top icon as source, and reports the viewer's
            // fan-club state.
            showFanClubDialog("顶部粉丝团");
            if (liveActivity.hasFanClubFlag()) {
                ELActionNodeReport.reportClick("直播房间页", "粉丝团",
                        MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "顶部粉丝团")));
            } else {
                ELActionNodeReport.reportClick("直播房间页", "粉丝团",
                        MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"), MapUtils.Pair2.of("source", "顶部粉丝团")));
            }
            //快捷送礼点击
        } else if (i == R.id.live_viewer_opt_quick_send_gift) {
            if(UserSession.checkLogin()) {
                return;
            }
            ELActionNodeReport.reportClick("直播房间页", "快捷送礼");
            // quickGiftPresenter exists only when the session has a quick-gift config; without it
            // the click sends nothing.
            if (quickGiftPresenter != null) {
                quickGiftPresenter.sendQuickGift();
            }
            // 快捷消息
        } else if (i == R.id.quick_message_switch_btn) {
            // 展开
            if (!isQuickMessagePanelOpen) {
                // Expanding hides the keyboard and, once the pool is loaded, fills the more tags
                // with at most moreMessageNum titles; collapsing brings the keyboard back. The
                // flag flips afterwards in both cases.
                KeyboardUtils.hideKeyboard(getLiveActivity());
                isQuickMessageExpanded = true;
                if (quickMessagePool != null) {
                    List<String> messageList = buildQuickMessageTitles(quickMessagePool.getMessageList());
                    moreQuickMessageTagView.setTags(messageList.size() > quickMessagePool.getMoreMessageNum() ? messageList.subList(0, quickMessagePool.getMoreMessageNum()) : messageList);
                }
                ELActionNodeReport.reportClick("快捷消息气泡", "更多", MapUtils.singletonMap("source", "拉起输入框"));
            } else {
                // 收起
                KeyboardUtils.showSoftInput(chatInputText);
            }
            isQuickMessagePanelOpen = !isQuickMessagePanelOpen;
        } else if (i == R.id.quick_message_refresh_btn) {
            // 刷新
            if (keyboardQuickMessageView != null && quickMessagePool != null) {
                // Does nothing until quickMessagePool is loaded by loadQuickMessages(). Each refresh
                // advances quickMessageIndex, so consecutive presses rotate through the pool.
                List<String> titles = buildQuickMessageTitles(quickMessagePool.getMessageList());
                if (!titles.isEmpty()) {
                    keyboardQuickMessageView.setList(pickRotatingMessages(titles, quickMessagePool.getRecommendMessageNum()));
                }
            }
            ELActionNodeReport.reportClick("快捷消息气泡", "刷新", MapUtils.singletonMap("source", "拉起输入框"));
        }
    }

    public void onContributionGiftEvent(ContributionGiftEvent event) {
        if (giftManager != null) {
            GiftSendState.getInstance().setPanelShown(true);
            giftManager.showPopup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The text receiver registered here is unregistered in onDestroy.
        super.onCreate(savedInstanceState);
        registerTextReceiver();
    }

    @Override
    public void onDestroy() {
        // After super, the link engine is released, GiftSendState is reset and the SEI listener is
        // detached from the info view's player. liveActivity is read without a null check.
        super.onDestroy();
        unregisterTextReceiver();
        releaseAgora();
        if (chatInputText != null) {
            KeyboardUtils.hideSoftInput(chatInputText);
        }
        GiftSendState.getInstance().reset();
        LiveInfoView pipLayout = liveActivity.getLiveInfoView();
        if (pipLayout != null) {
            pipLayout.getPlayer().setLyricsListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        closeChatInput();
        if (giftManager != null) {
            giftManager.onDestroy();
            // Nulling giftManager makes initData() build a fresh one, and reset GiftSendState,
            // when the view is created again. giftBarrageSender below is nulled for the same reason.
            giftManager = null;
        }
        if (praisePostView != null) {
            praisePostView.release();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (getPkView() != null) {
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveViewerBaseFragment中onDestroyView()");

            getPkView().resetPkView();
        }
        // moreOptDialog is created in initViews() and is dismissed here before super tears down the
        // view.
        moreOptDialog.dismissDialog();
        if (giftBarrageSender != null) {
            giftBarrageSender = null;
        }
        super.onDestroyView();
    }

    public void onFanClubGiftEvent(FanClubGiftEvent event) {
        if (giftManager != null) {
            // Opens the gift panel in rank mode, then selects the event's tab after showing it.
            GiftSendState.getInstance().setPanelShown(false);
            GiftSendState.getInstance().setRankShown(true);
            giftManager.showPopup();
            giftManager.setSelectedIndex(event.getTabPosition());
        }
    }

    @Override
    public void onMessageEvent(ELMessageEvent event) {
        super.onMessageEvent(event);
        if (event == null) { return; }
        // Handles four event names: the hot-rank card request, a follow change from a web page, a
        // combo gift and show gift. Other events only reach the base class.
        if ("sendHotRankCardRequest".equals(event.getEvent())) {
            Observable obs = ApiFactory.getInstance().getLiveRoomService().sendHotRankCard(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                    .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this));
            ResponseObserver<Object> subscriber = new DefaultResponseObserver();
            subscriber.setShowErrorToast(true);
            obs.subscribe(subscriber);
        } else if ("ELWXFollowUser".equals(event.getEvent())) {
            if (event.getObj() instanceof Map) {
                Map result = (Map) event.getObj();
                String userId = (String) result.get("userid");
                // The follow flag is parsed from its string form, so true or "true" in any case
                // counts, and everything else, null included, is false. Only a change for the
                // current anchor applies.
                boolean isfollow = Boolean.parseBoolean(String.valueOf(result.get("isfollow")));
                if (String.valueOf(getSessionInfo().getAnchorid()).equals(userId)) {
                    if (isfollow) {
                        onAnchorFollowed();
                    } else {
                        liveActivity.setFollowed(false);
                        // Unfollowing shows the fan-club notice and reports the top follow button
                        // as shown again.
                        showFanClubNotice();
                        ELActionNodeReport.reportShow("顶部关注按钮", "");
                    }
                }
            }
        } else if ("sendComboGift".equals(event.getEvent())) {
            if (event.getObj() instanceof Map) {
                Map giftInfo = (Map) event.getObj();
                LiveGift gift = new LiveGift();
                // Both values must be numeric strings; otherwise the String cast or parseInt
                // throws.
                gift.setIscombo(Integer.parseInt((String) giftInfo.get("iscombo")));
                gift.setId(Integer.parseInt((String) giftInfo.get("id")));
                onGiftSelected(gift);
            }
        } else if ("showSendGift".equals(event.getEvent())) {
            if (event.getObj() instanceof Map) {
                // Opens the gift panel without changing GiftSendState.
                if (giftManager != null) {
                    giftManager.showPopup();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes the permission icons only while that fragment is still added.
        if (permissionFragment != null && permissionFragment.isAdded()) {
            permissionFragment.refreshPermissionIcons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An already open gift panel is refreshed on resume.
        if (giftManager != null && giftManager.isShowing()) {
            giftManager.refreshPopup();
        }
    }

    public void onLiveFinished() {
        // Closes every live-room overlay, removes the pending follow-tip messages and posts
        // closeWhenLiveFinished with an empty map for other listeners.
        if (topCombinedFragment != null) {
            topCombinedFragment.dismissDialog();
        }
        if (handler != null) {
            // Removes the pending follow-tip posts (3 from scheduleFollowTip, 4 from
            // refreshLiveState).
            handler.removeMessages(3);
            handler.removeMessages(4);
        }
        hideTopEntries();
        if (linkPopup != null) {
            linkPopup.dismiss();
            linkPopup = null;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (seatManager != null) {
            seatManager.resetFloatLayer();
        }

        if (fanClubFragment != null && fanClubFragment.isAdded()) {
            fanClubFragment.dismiss();
        }
        RxBus.getDefault().post(new ELMessageEvent("closeWhenLiveFinished", new HashMap<>()));
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
            pendingDisposable = null;
        }
    }

    protected void onLinkStateChanged(boolean isSucceed) {

    }

    protected void resizeRecycler(boolean isMixedLayout, int position) {
        // Mixed layouts use getMixedListWidth and others use the default width; the adapter is
        // then notified so its rows are bound again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audienceListView.getLayoutParams();

        if (isMixedLayout) {

            params.width = getMixedListWidth();
        } else {
            params.width = getDefaultListWidth();
        }
        audienceListView.setLayoutParams(params);
        if (audienceListView.getAdapter() != null) {
            audienceListView.getAdapter().notifyDataSetChanged();
        }

    }

    protected void dismissMorePanel() {
        // Needs moreOptDialog from initViews.
        moreOptDialog.dismissDialog();
    }

    public void requestMuteMulti() {
        // Pauses the link on the server. On success, if still joined, publishing stops and
        // setAudioEnabled(true) is applied; resumeMultiLive reverses both settings.
        Observable obs = ApiFactory.getInstance().getMainApi().pauseMultiLive(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this));
        ResultObserver<MCBaseResult> subscriber = new ResultObserver<MCBaseResult>() {
            @Override
            public void onSuccess(MCBaseResult result) {
                if (isAgoraChannelActive() && agoraChannel != null) {
                    agoraChannel.setPublishing(false);
                    agoraChannel.setAudioEnabled(true);
                }
            }
        };
        subscriber.setShowErrorToast(true);
        obs.subscribe(subscriber);
    }

    public void resumeMultiLive() {
        Observable obs = ApiFactory.getInstance().getMainApi().resumeMultiLive(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .compose(ApiTransformers.bindToLifecycle(LiveViewerBaseFragment.this));
        ResultObserver<MCBaseResult> subscriber = new ResultObserver<MCBaseResult>() {
            @Override
            public void onSuccess(MCBaseResult result) {
                // A null reply is ignored. If still joined, a nonzero code takes the failure path
                // with reconnect (onMultiLiveFailed(true)). A zero code resumes publishing and
                // mutes the mic again when the account mute status is 1 or the user muted locally.
                if (ValidateUtils.isNull(result)) {
                    return;
                }
                if (isAgoraChannelActive()) {
                    if (result.code != 0) {
                        KTVLog.d(TAG, "resumemultilive:" + result.code + "," + result.msg);
                        onMultiLiveFailed(true);
                    } else if (agoraChannel != null) {
                        agoraChannel.setPublishing(true);
                        agoraChannel.setAudioEnabled(false);
                        if (UserSession.getLoginUser().muteStatus == 1 || isLocalMuted) {
                            agoraChannel.muteLocalAudio(true);
                        }
                    }
                }
            }
        };
        subscriber.setShowErrorToast(true);
        obs.subscribe(subscriber);
    }

    @Override
    public void onQueueCleared() {
        logMessage("onReceiveMLDisable:");
        // Clears the session's mix flag set by onChannelReady; the session must exist.
        getSessionInfo().setSupportMix(false);
    }

    @Override
    public void onResumeChannel(MLResumeChannelMessage m) {
        KTVLog.d(TAG, "onReceiveResumeChannel");
        if (m == null) {
            return;
        }
        // As with pause, only other users' messages that have a body are toasted.
        if (m.userid != UserSession.getLoginUser().getUserId() && !TextUtils.isEmpty(m.msgbody)) {
            ToastUtils.showShort(m.msgbody);
        }
    }

    protected boolean isPublisher() {
        // This level is never the publisher: bindSeiCallbacks skips seat animations and the engine
        // gets false.
        return false;
    }

    protected void showGiftBadge() {
        if (giftBadgeView != null) {
            giftBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook reached from the real-name check; does nothing here.
     */
    public void onLiveAuthPassed(View view, int page) {
    }

    @Override
    public PraisePostView getPraisePostView() {
        return praisePostView;
    }

    public void onElEventGift(boolean isGameplayGift, int position) {
        // Sets the panel, rank dialog, gameplay and position state that the popup reads, then
        // opens it.
        if (giftManager != null) {
            GiftSendState.getInstance().setPanelShown(false);
            GiftSendState.getInstance().setRankDialogShown(true);
            GiftSendState.getInstance().setGiftPanelShown(isGameplayGift);
            GiftSendState.getInstance().setPosition(position);
            giftManager.showPopup();
        }
    }

    @Override
    protected void dismissAllPopups() {
        // On top of what the base class closes, this also closes the popup window through
        // dismissPopupWindow, the top combined dialog, the link popup and the more dialog; the
        // link popup reference is kept.
        super.dismissAllPopups();
        dismissPopupWindow();
        if (topCombinedFragment != null) {
            topCombinedFragment.dismissDialog();
        }

        if (linkPopup != null) {
            linkPopup.dismiss();
        }
        dismissMorePanel();
    }

    protected void dismissGiftPanel() {
        if (giftManager != null) {
            giftManager.dismissPopup();
        }
    }

    @Override
    public void showGiftDialog() {
        // The base class and the analytics event run before the login check. For mic sessions, the
        // reported anchor is the current mic anchor from LiveMicController. The session is read
        // without a null check.
        super.showGiftDialog();
        AnalyticsHelper.onEvent(getActivity(), "live_gift");
        if (!UserSession.isLogin()) {
            showLogin();
            return;
        }
        ELActionNodeReport.reportClick("直播房间页", "礼物按钮",
                MapUtils.newHashMap(MapUtils.Pair2.of("anchorid",
                        getSessionInfo().isMicSessionType() ? LiveMicController.getInstance().getCurLiveAnchorId() : getSessionInfo().getAnchorid()),
                        MapUtils.Pair2.of("sessionid", getSessionInfo().getSessionid()), MapUtils.Pair2.of("livetype", getSessionInfo().getLiveTypeString())));
        if (giftManager != null) {
            giftManager.showPopup();
        }
    }

    protected void handleRemoteVideoStarted(LiveInfoView pipLayout) {
    }

    @SuppressLint("InflateParams")
    public void showMoreOptions() {
        if (liveActivity == null) {
            return;
        }
        // Rebuilt on every open, so the restricted-room and fan-club state are current.
        buildMoreOptions();
        moreOptDialog.setOptItems(moreOptItems, moreOptItemsExtra);
        moreOptDialog.showDialog();
    }

    protected void stopLiveForPause(boolean isCallDisconnectDialog) {
        // Hands playback back: the main player is enabled and lyrics follow the preference. With
        // the disconnect flag, the hook runs and the player plays by the viewer's own id; without
        // it, the session's RTMP stream restarts. A running screen recording is stopped.
        if (liveActivity != null)
            liveActivity.setMainPlayerEnabled(true);
        setLrcShown(false);
        if (liveActivity != null) {
            LiveInfoView pipLayout = liveActivity.getLiveInfoView();
            if (pipLayout != null) {
                if (isCallDisconnectDialog) {
                    onLinkDisconnected();
                    pipLayout.getPlayer().playWithPkUid(UserSession.getLoginUser().getUserId());
                } else {
                    pipLayout.getPlayer().restartWithRtmp(getSessionInfo().getRtmp());
                }
            }
        }
        isMicClosed = true;
        if (screenRecordDialog != null && screenRecordDialog.isRecording()) {
            stopRecordIfRunning();
        }
    }

    protected void requestUserPermission(boolean isNeedCamera) {
        // Each call adds a new headless permission fragment. commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state.
        if (!ActivityChecker.isAlive(liveActivity)) return;

        FragmentTransaction transaction = liveActivity.getSupportFragmentManager().beginTransaction();

        permissionFragment = new LiveUserPermissionRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_camera_permission", isNeedCamera);
        permissionFragment.setArguments(bundle);
        transaction.add(permissionFragment, "LiveUserPermissionRequestFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * This and the remaining empty methods are hooks for subclasses; at this level they do
     * nothing.
     */
    @Override
    public void onRequestListUpdate(MLRequestListUpdateMessage message) {
    }

    protected void onLiveSeiStateChanged(boolean enabled) {

    }

    protected void onSeiScale(float scale) {
    }

    public void onChangePublishAddr(ChangePublishAddrModel model) {
    }

    @Override
    public void onRejectConnect(MLRejectConnectMessage rejectConnection) {

    }

    @Override
    public void onMute(MLMuteMessage muteMessage) {

    }

    public void onPkPunish(PKPunishPropMsg msg) {

    }

    protected void onMicUpDoneHook() {
    }

}
