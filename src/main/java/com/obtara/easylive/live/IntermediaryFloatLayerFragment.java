/*
 * Abstract base fragment that draws the interactive overlay on top of a live room. The overlay
 * includes the anchor header (avatar, popularity, follow, fan club, hour rank, guardian angel),
 * the chat list and its lazily inflated input bar, the bottom operation bar, and the effect layers
 * (Lua/Cocos animations, MP4 gifts, stickers, the audio PK panel). Setup runs in a fixed order:
 * onAttach binds the hosting LiveBaseActivity, initView inflates and looks up views through
 * initViews and initBottomLayout, and initData then builds the controllers and subscribes to RxBus
 * events. After that, socket callbacks from LiveMessageListener are fanned out to the chat
 * handler, the animation presenters and the header views, while popularValue accumulates every
 * popularity increment. Subclasses supply the bottom layout id, the chat handler, follow toggling
 * and profile routing, and instanceof checks on the concrete subclass pick heights and features
 * for the viewer, anchor, mic and audio variants.
 */
package com.obtara.easylive.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.lua.controller.TortavioLuaCocos2dx;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.utils.TimeFormatUtils;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.adapter.AudioLiveAnchorAdapter;
import com.obtara.easylive.live.adapter.DebugInfoListAdapter;
import com.obtara.easylive.live.fragment.BackPressFragment;
import com.obtara.easylive.live.fragment.ELProfileCardDialogFragment;
import com.obtara.easylive.live.fragment.ELSingSongAnimDialogFragment;
import com.obtara.easylive.live.fragment.LiveRoomTopCombinedFragment;
import com.obtara.easylive.live.headlinesnotice.ELHeadLinesNoticeBackRoomView;
import com.obtara.easylive.live.headlinesnotice.ELHeadLinesNoticeView;
import com.obtara.easylive.live.headlinesnotice.ELHeadlinesNoticeMsg;
import com.obtara.easylive.live.headlinesnotice.HeadlinesNoticeQueue;
import com.obtara.easylive.live.headlinesnotice.HeadlinesNoticeState;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.link.callback.StopMicCallback;
import com.obtara.easylive.live.message.LiveMessageListener;
import com.obtara.easylive.live.playcontrol.FloatLayerBase;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.controller.QuickChatController;
import com.obtara.easylive.live.overlay.AudienceListPresenter;
import com.obtara.easylive.live.overlay.AudioPKController;
import com.obtara.easylive.live.overlay.AudioSeatManager;
import com.obtara.easylive.live.overlay.ContendHeadlineController;
import com.obtara.easylive.live.overlay.EventPanelController;
import com.obtara.easylive.live.overlay.FollowGuideDialog;
import com.obtara.easylive.live.overlay.GiftMessageCache;
import com.obtara.easylive.live.overlay.LiveAnimationPresenter;
import com.obtara.easylive.live.overlay.LiveChatMessageHandler;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.overlay.Mp4GiftController;
import com.obtara.easylive.live.overlay.NewStickerController;
import com.obtara.easylive.live.overlay.PasterDialog;
import com.obtara.easylive.live.overlay.SeatManager;
import com.obtara.easylive.live.overlay.TreasureBoxFloatController;
import com.obtara.easylive.live.overlay.pk.PKStateCallback;
import com.obtara.easylive.live.pk.ELAudioPKResultView;
import com.obtara.easylive.live.pk.ELAudioPKStartView;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkPanelView;
import com.obtara.easylive.live.publisher.component.viewcomponent.DragListener;
import com.obtara.easylive.live.publisher.fragment.LiveAnchorFragment;
import com.obtara.easylive.live.publisher.fragment.LiveAudioAnchorFragment;
import com.obtara.easylive.live.publisher.fragment.LiveMicAnchorFragment;
import com.obtara.easylive.live.quickmessage.ELQuickMessageContent;
import com.obtara.easylive.live.quickmessage.ELQuickMessageEvent;
import com.obtara.easylive.live.quickmessage.ELQuickMessagePoolModel;
import com.obtara.easylive.live.quickmessage.ELQuickMessageView;
import com.obtara.easylive.live.quickmessage.ELScrollFlowTagView;
import com.obtara.easylive.live.receiver.fragment.LiveAudioViewerFragment;
import com.obtara.easylive.live.receiver.fragment.LiveMicViewerFragment;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.live.replay.fragment.LiveReplayFragment;
import com.obtara.easylive.live.screenrecord.ScreenRecordDialog;
import com.obtara.easylive.live.sendgift.GiftMp4Dialog;
import com.obtara.easylive.live.sendgift.ELCompoundChipDialogFragment;
import com.obtara.easylive.live.sendgift.ELMysteryBoxDialogFragment;
import com.obtara.easylive.live.sendgift.GiftBarrageSender;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.multiuserlive.manager.LiveDialogManager;
import com.obtara.easylive.live.multiuserlive.ELMultiUserLiveController;
import com.obtara.easylive.live.multiuserlive.MultiUserLiveHost;
import com.obtara.easylive.live.multiuserlive.e.MultiUserLiveMessageDispatcher;
import com.obtara.easylive.live.view.CustomizedViewerLayerView;
import com.obtara.easylive.live.view.ELAvatarSoundVolumeView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.ELContendHeadlineView;
import com.obtara.easylive.live.view.ELFanClubFollowView;
import com.obtara.easylive.live.view.ELNewStickerGlobalView;
import com.obtara.easylive.live.view.ELRoomBottomPKButton;
import com.obtara.easylive.live.view.ELSingSongNoticeView;
import com.obtara.easylive.live.view.ElRoomFansLevelView;
import com.obtara.easylive.live.view.AnchorFansClubPopupWindow;
import com.obtara.easylive.live.view.HorizontalListView;
import com.obtara.easylive.live.view.PraisePostView;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.sticker.StickerView;
import com.obtara.easylive.live.websocket.model.AdminList;
import com.obtara.easylive.live.websocket.model.ArriveModel;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.BuyNobleMsg;
import com.obtara.easylive.live.websocket.model.ContendHeadlineModel;
import com.obtara.easylive.live.websocket.model.ELBgChangeMessage;
import com.obtara.easylive.live.websocket.model.ELComboGiftModel;
import com.obtara.easylive.live.websocket.model.ELFanClubTaskMsg;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsg;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.live.websocket.model.ELPlayGiftAnimMsg;
import com.obtara.easylive.live.websocket.model.ELRankSwitchModel;
import com.obtara.easylive.live.websocket.model.ELUniformNotice;
import com.obtara.easylive.live.websocket.model.ElEventPanelMsg;
import com.obtara.easylive.live.websocket.model.FanClubNoticeModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.HourRankTopModel;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PunishMessage;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.live.websocket.model.RoomIntroMsgModel;
import com.obtara.easylive.live.websocket.model.SendBarrageModel;
import com.obtara.easylive.live.websocket.model.SystemMessageModel;
import com.obtara.easylive.live.websocket.model.TreasureBoxMessage;
import com.obtara.easylive.live.websocket.model.UpdateAngelKingMsg;
import com.obtara.easylive.live.websocket.model.UsePKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.VideoToy;
import com.obtara.easylive.live.websocket.model.WSBaseUserInfo;
import com.obtara.easylive.live.websocket.model.WorldWildMessage;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ELPrepareConfigPKRemindTimeInfo;
import com.obtara.easylive.model.EasyLiveMessageDrawGift;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.model.mc.SeiRegion;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.BaseWebSocketFragment;
import com.obtara.easylive.special.LiveAudioViewerSyncLayerFragment;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.common.TimeUtils;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live2.IntermediaryFloatLayerPresenter;
import com.obtara.easylive.special.util.PunishDialogHelper;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.AtEmotionEditText;
import com.obtara.easylive.ui.widget.ELSwitchButton;
import com.obtara.easylive.ui.widget.RedPacketPopup;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.KeyboardHelper;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.NotificationUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.ResizeLayout;

/**
 * One instance is registered as the socket message listener, the Cocos callback, the chat handler
 * callback, the seat click listener, the drag listener and the PK listener. Subclasses must
 * implement the abstract members at the end of the class, and may override the empty hooks, for
 * those roles to produce any visible effect.
 */
public abstract class IntermediaryFloatLayerFragment extends BaseWebSocketFragment implements View.OnClickListener, BackPressFragment,
        TortavioLuaCocos2dx.CocosCallback, LiveMessageListener, LiveChatMessageHandler.Callback,
        AudioLiveAnchorAdapter.AnchorClickListener, DragListener, AudioPKController.PKListener {

    private static final String TAG = IntermediaryFloatLayerFragment.class.getSimpleName();

    /**
     * Set in onAttach, re-read in initData if still null, and cleared in onDetach. getSessionInfo
     * returns null whenever this is null, so code that runs after detach sees no session.
     */
    protected LiveBaseActivity liveActivity;
    protected PasterDialog pasterDialog;
    /**
     * Static handler that holds only a weak reference back to this fragment. onDestroy removes
     * every queued message and then sets this field to null, so code posting to it must run before
     * destroy.
     */
    public FragmentHandler handler = new FragmentHandler(this);
    public CustomizedViewerLayerView viewerLayerView;
    private ResizeLayout surfaceLayout;
    protected QuickChatController controlHelper;
    /**
     * Appended only on the main thread by appendDebugInfo. The whole list is handed to the adapter
     * on every append.
     */
    protected List<String> debugInfoList = new ArrayList<>();  // debug 信息
    public RecyclerView chatRecyclerView; // 展示聊天消息
    public ViewGroup bottomOperationLayout;//底部操作控件层
    protected RelativeLayout pkRootLayout;
    protected RelativeLayout chatBaseLayout; //聊天消息列表层
    protected ELQuickMessageView quickMessageView; //快捷消息View
    protected ELScrollFlowTagView moreQuickMessageTagView; // 更多快捷消息tagview
    protected View chatInputLayout;
    protected AtEmotionEditText chatInputText;
    protected ELQuickMessageView keyboardQuickMessageView; // 聊天输入框上方的快捷消息
    protected ELQuickMessagePoolModel quickMessagePool;
    protected TextView watermarkText;
    protected TextView popularValueView;//直播人气查看
    protected RelativeLayout guardianAngelLayout;
    private ELCommonHeadView guardianAngelAvatarView;
    public TextView audienceCountView;//直播间观众
    protected RecyclerView debugInfoRecyclerView;//debug信息
    protected PopupWindow popupWindow;
    protected TextView micAnchorNicknameView; //连麦模式下主播昵称
    protected TextView micAudienceCountView; //连麦模式下观众人数
    protected TextView micRemainTimeView; //连麦模式下剩余时间
    protected View micLayout; //连麦主播区域
    public ELContendHeadlineView contendHeadlineView; //抢头条
    public HorizontalListView audienceListView; // 观众列表
    protected View operationView;
    protected TextView anchorNameView;
    protected ELFanClubFollowView fanClubFollowView; //底部操作栏上的粉丝团关注按钮
    public ElRoomFansLevelView fanClubLevelView; //顶部显示主播的粉丝团等级
    protected TextView hourRankView; //小时榜
    private RelativeLayout chatTypeLayout; // 聊天模式view
    private LinearLayout quickMessageLayout;
    private ELSwitchButton barrageBroadcastSwitch;
    protected RedPacketPopup redPacketPopup; //红包对话框
    public FrameLayout bottomLayout;// 底部布局
    /**
     * Shows the enable-notifications prompt from showNotificationGuide.
     */
    protected FollowGuideDialog noticeHelper = new FollowGuideDialog();// 通知开启引导
    private RelativeLayout profileLayout;//主播资料区
    protected ELHeadLinesNoticeBackRoomView headlinesBackRoomView;//返回上个直播间
    protected ELHeadLinesNoticeView headlinesNoticeView;// 头条
    public ELProfileCardDialogFragment profileCardDialog = null;
    protected GiftBarrageSender giftBarrageSender;
    private ELCommonHeadView anchorAvatarView;//主播头像
    private ELAvatarSoundVolumeView anchorSoundVolumeView;
    private ELSingSongNoticeView singSongNoticeView; //点唱通知view
    protected boolean pendingFlag;
    public ELNewStickerGlobalView newStickerGlobalView;
    protected ELPrepareConfigPKRemindTimeInfo pkRemindTimeInfo; // pk预约倒计时信息
    /**
     * Filled in initViews from the real status bar, with a fallback dimension when the platform
     * reports 0. The keyboard listener subtracts it from the keyboard height to get the scroll
     * offset and the height of the more-tags panel.
     */
    protected int statusBarHeight = 0;
    /**
     * Last keyboard height the listener saw. The scroll and resize branch runs only when a new
     * height differs from this value.
     */
    private int lastKeyboardHeight = 0;
    protected ImageView emptyCloseView;
    private FrameLayout giftTextureContainer;
    protected Mp4GiftController mp4GiftController;
    protected ELRoomBottomPKButton pkButton;
    public PraisePostView praisePostView;
    protected ELMysteryBoxDialogFragment mysteryBoxDialog;
    private GiftMp4Dialog blindBoxPlayer;
    public LiveRoomTopCombinedFragment topCombinedFragment;
    protected ELAudioPkPanelView audioPkPanelView;
    public ELAudioPKResultView audioPkResultView;
    public ELAudioPKStartView audioPkStartView;
    /**
     * Created in initViews after all views are found. Several callbacks copy it into a local
     * before the null check so that the check and the call use the same reference.
     */
    public IntermediaryFloatLayerPresenter floatLayerPresenter;
    protected View rootView;
    private RelativeLayout audioGuestView;
    protected AudioBgItem currentAudioBg;
    protected long popularValue;
    /**
     * Last mode passed to setKeyboardMode. onPkPanelDismissed and onMixSupportChanged replay it to
     * recompute the layout after the PK panel changes.
     */
    protected boolean layoutExpanded;
    /**
     * While true, a keyboard height change does not scroll the overlay. The listener clears it
     * each time the keyboard opens with the more-tags panel present, and closeChatInput clears it
     * when it hides that panel.
     */
    protected boolean keyboardTopReset = false;
    /**
     * Set to true whenever the quick message row is toggled or hidden after a quick send. The base
     * class never reads it back.
     */
    protected boolean quickMessageShown;
    /**
     * Created in onAttach or initData, whichever runs first while it is null. initAudioGuestView
     * attaches the guest seat view to it, and it receives volume and beckoning gift events.
     */
    protected SeatManager seatManager;

    /**
     * 整个fragment 监听键盘弹起隐藏的方法，针对继承自当前的的主播/观众端
     */
    private void setupKeyboardListener() {
        // Only viewer subclasses and the audio anchor watch the keyboard. Every other subclass
        // returns before the observer is registered, so the scroll and bottom bar logic below
        // never runs for them.
        if (!(this instanceof LiveViewerBaseFragment) && !(this instanceof LiveAudioAnchorFragment)) {
            return;
        }

        KeyboardHelper.observeKeyboard(viewerLayerView, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean isActive) {
                // The subclass hook runs before any layout change in this callback, so it sees the
                // pre-change layout.
                onKeyboardStateChanged(isActive);
                //如果更多快捷消息存在， 记录键盘的高度 ，重置键盘弹起更多标签位置的Flag; 图标设置为"..."
                if (isActive && moreQuickMessageTagView != null) {
                    // The keyboard height is persisted so that updateMoreQuickMessageHeight can
                    // size the more-tags panel to the same height after the keyboard has gone
                    // away.
                    PreferenceHelper.getInstance().putInt("el_live_room_keyboard_height", keyboardHeight);
                    keyboardTopReset = false;
                    switchButtonIcon.setImageResource(R.drawable.el_three_point);
                }

                // 聊天输入框是否显示
                if (chatInputLayout == null || chatInputLayout.getVisibility() != View.VISIBLE) {
                    if (chatInputLayout != null) {
                        chatInputLayout.setVisibility(View.GONE);
                        updateBottomLayoutMode(false);
                        if (shouldRefreshOnHide) {
                            refreshOnKeyboardHide(true);
                        }
                    }
                    // After the bar is visible again, a running PK countdown button has its guide
                    // repositioned to follow the new layout.
                    bottomOperationLayout.setVisibility(View.VISIBLE);
                    // 底部操作布局更新后更新PK按钮位置
                    if (floatLayerPresenter != null && pkButton != null && pkButton.isCountdownRunning()) {
                        floatLayerPresenter.updatePkButtonGuide(pkButton);
                    }
                } else {
                    // The scroll and resize steps run only on a real height change, so repeated
                    // reports of the same height do nothing here.
                    if (lastKeyboardHeight != keyboardHeight) {
                        // 键盘弹起的动画
                        if (!keyboardTopReset) {
                            // Scrolls the whole overlay up by the keyboard height less the status
                            // bar, clamped at 0. For example, a 900 px keyboard with a 72 px
                            // status bar scrolls 828 px, and a 50 px keyboard scrolls 0.
                            viewerLayerView.scrollTo(0, Math.max(keyboardHeight - statusBarHeight, 0));
                        }
                        //更新'更多快捷消息标签'的高度
                        updateMoreQuickMessageHeight();

                        // A height no larger than the status bar means the keyboard has collapsed
                        // while the input bar is still showing, so the input bar is closed as
                        // well.
                        if (keyboardHeight <= statusBarHeight) {
                            closeChatInput();
                        }
                        FloatLayerBase presenter = floatLayerPresenter;
                        if (presenter != null) {
                            presenter.onKeyboardHeightChanged();
                        }
                    }
                }
                // Recorded after every branch, including the branch where the input bar is hidden,
                // so the next report compares against this one.
                lastKeyboardHeight = keyboardHeight;
            }
        });
    }

    /**
     * Turns delayed messages into UI work. Code 3 refreshes the live state, 4 hides the top
     * entries, 131 replays a list of gifts, and 132 replays a single gift. Code 20 runs the angel
     * animation and is posted by handleBarrageGift with a 500 ms delay. Code 310 shows the
     * contend-headline rank and is posted by initContendHeadline with a 3 s delay. The constructor
     * is private, so the only instance is the one built by the field initializer.
     */
    public static class FragmentHandler extends Handler {
        protected WeakReference<IntermediaryFloatLayerFragment> fragmentRef;

        private FragmentHandler(IntermediaryFloatLayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null) {
                return;
            }

            IntermediaryFloatLayerFragment fragment = fragmentRef.get();
            // Drops the message when the fragment has been collected or its activity is gone or
            // finishing, because every case below touches views.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {

                case 3:
                    fragment.refreshLiveState();
                    break;
                case 4:
                    fragment.hideTopEntries();
                    break;
                case 131:
                    // The cast is unchecked, so the sender must put a List of EasyLiveMessageGift
                    // in obj. Each gift goes through onGiftReceived with animation on.
                    fragment.showGiftList((List<EasyLiveMessageGift>) msg.obj);
                    break;
                case 132:
                    fragment.onGiftReceived((EasyLiveMessageGift) msg.obj, true);
                    break;
                case 20: {
                    fragment.showGiftAnim((EasyLiveMessageGift) msg.obj);
                    break;
                }
                case 310: {
                    // Relies on contendHeadlineController being set. The only sender of 310 in
                    // this class is initContendHeadline, which creates the controller first.
                    fragment.contendHeadlineController.showRank(fragment.getSessionInfo().getContendHeadlineRank());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Background items for audio rooms. The base class only allocates the list and never fills or
     * reads it.
     */
    protected final ArrayList<AudioBgItem> audioBgItems = new ArrayList<>();
    protected View eventPanelContainer;// 活动面板容器
    protected EventPanelController eventPanelController;

    /**
     * Defaults to null, and getToolbarConfigHolder simply forwards to it, so subclasses override
     * this to supply a PK state callback.
     */
    protected PKStateCallback getToolbarConfig() {
        return null;
    }

    /**
     * Becomes true on the first JNI callback or through setSkipFlag. isChatReady reports it.
     */
    private boolean jniCallbackReceived;
    /**
     * 0 sends public chat and 1 sends a barrage. sendChatMessage treats any other value as a world
     * broadcast, while updateChatInputMode styles only 1 and 2 specially.
     */
    protected int chatMode; // 聊天模式
    public LiveChatMessageHandler chatMessageHandler;
    protected LiveRoomCallback roomCallbackRef;
    /**
     * Read and then always reset to false by closeChatInput. When true, that close swaps to the
     * more-tags panel instead of closing the input bar.
     */
    protected boolean quickMessageRequested; // 是否点击过快捷消息view
    /**
     * Set while the screen record permission request is up, so that onPause leaves the Lua
     * animation running. It is cleared once the permission result arrives or recording starts.
     */
    protected boolean panelShowing;
    protected AudienceListPresenter audienceListPresenter;
    protected TreasureBoxFloatController treasureBoxController;// 百宝箱动画
    protected ContendHeadlineController contendHeadlineController;//抢头条
    protected LiveAnimationPresenter liveAnimationPresenter;
    protected LiveLuaAnimController luaAnimController;
    protected NewStickerController newStickerController;
    protected HeadlinesNoticeQueue headlinesNoticeQueue;
    private ELSingSongAnimDialogFragment singSongAnimDialog;
    private Disposable singSongDisposable;
    private ImageView barrageIcon;
    private ImageView broadcastIcon;
    private View barrageBgView;
    private View broadcastBgView;
    private TextView barrageTextView;
    private TextView broadcastTextView;
    protected ImageView switchButtonIcon; // view上方快捷消息切换按钮
    private AnchorFansClubPopupWindow fanClubPopup; //粉丝团
    protected ImageView quickMessageRefreshBtn; // 快捷消息刷新按钮
    public ImageView topFollowAnimView; //顶部关注动画
    protected ImageView fanClubAnimView; //顶部粉丝团加入与升级动画
    protected TextView fanClubAnimLevelView; //顶部粉丝团动画上的等级
    public TextView followButton; //关注按钮
    protected ScreenRecordDialog screenRecordDialog;
    protected boolean pkPanelOpen;   //pk面板是否展开
    public boolean isListAtBottom = true; // 消息列表是否滑动到了最底部
    protected boolean shouldRefreshOnHide = false; // 收起键盘时是否刷新
    /**
     * Returning false means the fling is not consumed, so RecyclerView applies its default fling.
     */
    private RecyclerView.OnFlingListener flingListener = new RecyclerView.OnFlingListener() {
        //消息列表的惯性滑动不做处理
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            return false;
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 判断消息列表RecycleView是否显示到了底部
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The first visible position plus the number of visible rows is compared with the item
            // count. For example, first 10 and last 19 give 9, and 10 + 10 >= 20 items marks the
            // list at the bottom; with 25 items it does not.
            int lastPosition = layoutManager.findFirstVisibleItemPosition();

            int visibleChildCount = layoutManager.findLastVisibleItemPosition() - lastPosition;
            int totalItemCount = layoutManager.getItemCount();
            if (lastPosition + (visibleChildCount + 1) >= totalItemCount) {
                isListAtBottom = true;
            } else {
                isListAtBottom = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The chat handler refreshes its messages only once scrolling settles, not on every
            // scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (chatMessageHandler != null) {
                    chatMessageHandler.refreshMessages();
                }
            }
        }
    };
    protected AdminList adminList; // 管理员列表

    /**
     * Defaults to null. initData seeds the chat list only when a subclass returns a non-empty
     * list.
     */
    protected List<LiveMessage> getInitialMessages() {
        return null;
    }

    /**
     * Titles are read in order from quickMessagePool's own message list. The one caller,
     * initChatInputView, passes that same list, so quickMessagePool must be non-null here.
     */
    protected List<String> buildQuickMessageTitles(List<ELQuickMessageContent> messageList) {
        List<String> titleList = new ArrayList<>();
        for (ELQuickMessageContent quickMessageContent : quickMessagePool.getMessageList()) {
            titleList.add(quickMessageContent.getTitle());
        }
        return titleList;
    }

    /**
     * Derived from the screen width, not its height, minus one common chat margin.
     */
    protected int getChatListMaxHeight() {
        return ScreenUtils.getScreenWidth() - (DisplayUtil.getDimenPx(getContext(), R.dimen.el_chat_list_margin_common));
    }

    /**
     * The screen width minus two chat margins, the mic view's right margin and the mic view width.
     * For example, 1080 - 2 × 24 - 16 - 200 = 816 px.
     */
    protected int getChatListWidthInner() {
        return ScreenUtils.getScreenWidth() - DisplayUtil.getDimenPx(getActivity(), R.dimen.el_chat_list_margin) * 2
                - DisplayUtil.getDimenPx(getActivity(), R.dimen.el_lianmai_view_margin_right)
                - DisplayUtil.getDimenPx(getActivity(), R.dimen.el_lianmai_view_width);
    }

    /**
     * Audio rooms get a 10 dp offset. Video rooms, and the case with no session, get 0.
     */
    public int getAudioTopOffset() {
        if (getSessionInfo() != null && getSessionInfo().getLivetype() == SessionInfo.LIVE_TYPE_AUDIO) {
            return DisplayUtil.dpToPx(10.0F);
        }
        return 0;
    }

    protected void stopToyAnim() {
        LiveSocketManager.getInstance().sendShareMessage();
    }

    /**
     * Only mic mode (1) stashes the messages in the LiveMicController singleton. getLiveMode
     * returns 0 in the base class, so this does nothing unless a subclass reports mode 1.
     */
    protected void saveLiveMessages(LinkedList<LiveMessage> messageList) {
        if (getLiveMode() == 1) {
            LiveMicController.getInstance().setMessages(messageList);
        }
    }

    /**
     * The base body is empty and never runs the Runnable. A subclass must override this for
     * sendChatMessage to send anything.
     */
    protected void runWithLoginCheck(Runnable viewsGone) {
    }

    protected boolean isChatCoolingDown() {
        // Compares the current Unix time in seconds with the end time from getRemainingTime. An
        // end 150 s ahead shows 150 / 60 = 2 minutes. The division truncates, so under a minute
        // left shows 0 minutes and still blocks the message.
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        long endTimestamp = getRemainingTime();
        if (currentTimestamp < endTimestamp) {
            // 将剩余时间转换为分钟
            ToastUtils.showShort(String.format("还有%s分钟才可以发言", String.valueOf((int) ((endTimestamp - currentTimestamp) / 60L))));
            return true;
        }
        return false;
    }

    protected abstract int getLayoutId();

    protected long getRemainingTime() {
        // Mode 0 reads the session's own mute end time. Any other mode reads the mic controller's,
        // and both are compared as Unix seconds.
        if (getLiveMode() == 0) {
            return getSessionInfo().getRemainingtime();
        }
        return LiveMicController.getInstance().getForbidTalkTime();
    }

    public int getLiveMode() {
        return 0;
    }

    /**
     * Socket events for this layer; subclasses handle theirs and pass the rest to super.
     */
    public <T> boolean dispatchEvent(int type, T data) {
        // The base class routes every event to the multi-user dispatcher. Its listener is set in
        // initData and cleared in onDestroy, so events outside that window reach no listener.
        return multiUserLiveDispatcher.dispatch(type, data);
    }

    @Override
    public <T> boolean dispatch(int type, T data) {
        return dispatchEvent(type, data);
    }

    public int getChatBarHeight() {
        return getLiveMode();
    }

    public View getBottomView() {
        return operationView;
    }

    public void dispatchTextMessage(String text) {
        addChatNotice(text);
    }

    /**
     * Fan club state changed outside the socket, e.g. a join paid from the gift panel.
     */
    public void handleMicEvent(int status, int iconStatus, int level) {
        // Returns without effect when there is no session or fan club. Otherwise all three fields
        // are written before both the top level badge and the bottom follow view are refreshed.
        if (getSessionInfo() == null || getSessionInfo().getFanClub() == null) {
            return;
        }
        getSessionInfo().getFanClub().setStatus(status);
        getSessionInfo().getFanClub().setIconStatus(iconStatus);
        getSessionInfo().getFanClub().setLevel(level);
        updateFanClubIcon();
        refreshFanClubFollow();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public SessionInfo getSessionInfo() {
        // Null before attach and after detach. Many callers dereference the result directly, so
        // they must run while the fragment is attached.
        return (liveActivity == null ? null : liveActivity.getSessionInfo());
    }

    @Override
    public void onAnchorClick(View view, MCUser user, List<MCUser> mcUsers) {
        onSeatClick(view, user, mcUsers);
    }

    public void onSeatClick(View view, MCUser user, List<MCUser> remoteUserList) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (liveActivity == null) {
            liveActivity = (LiveBaseActivity) getActivity();
            if (seatManager == null) {
                seatManager = new AudioSeatManager(this);
            }
            if (dismissHelper == null) {
                dismissHelper = new LiveDialogManager(liveActivity);
            }
        }
        if (multiUserLiveController == null) {
            // Built once per fragment. The second argument is true for every non-viewer subclass.
            // Wiring the dispatcher to the controller's data manager is what lets dispatchEvent
            // reach it, and the room info and the two bottom bar buttons are handed over right
            // after sync starts.
            multiUserLiveController = new ELMultiUserLiveController(liveActivity, !(this instanceof LiveViewerBaseFragment), new MultiUserLiveHost(this));
            multiUserLiveDispatcher.setListener(multiUserLiveController.getDataManager());
            multiUserLiveController.startDataSync();
            multiUserLiveController.applyRoomInfo(getSessionInfo() == null ? null : getSessionInfo().getMultiMLRoomInfo());
            multiUserLiveController.addPreviewView(bottomLayout.findViewById(R.id.el_live_anchor_opt_multi_ml_iv));
            multiUserLiveController.updateLocalVideoVisibility(bottomLayout.findViewById(R.id.el_live_viewer_opt_multi_ml_iv));
        }
        // initChatHandler must assign chatMessageHandler, because the adapter lookup below
        // dereferences it without a check.
        initChatHandler();

        if (audienceListPresenter == null) {
            audienceListPresenter = new AudienceListPresenter(this);
        }
        if (liveAnimationPresenter == null) {
            liveAnimationPresenter = new LiveAnimationPresenter(getContext(), surfaceLayout);
        }
        chatRecyclerView.setAdapter(chatMessageHandler.getAdapter());
        List<LiveMessage> initialMessageList = getInitialMessages();
        // Only a non-empty initial list replaces the handler's data, so null or empty leaves
        // whatever the handler already holds.
        if (!ValidateUtils.isEmptyList(initialMessageList)) {
            chatMessageHandler.setData(initialMessageList);
        }
        if (treasureBoxController == null) {
            // The treasure box controller is given the chat handler, so it must be created after
            // initChatHandler.
            treasureBoxController = new TreasureBoxFloatController(this, surfaceLayout, chatMessageHandler);
        }
        //从连麦切换过来的需要更新位置
        if (chatRecyclerView != null && liveActivity != null && liveActivity.isSwitchedFromMic()) {
            int lastPosition = LiveMicController.getInstance().getLastChatPosition();
            //清除焦点，再scrollToPosition
            chatRecyclerView.clearFocus();
            chatRecyclerView.scrollToPosition(lastPosition);
        }
        // A fresh event panel controller is built on every initData call, replacing any previous
        // one.
        eventPanelController = new EventPanelController(eventPanelContainer, getChildFragmentManager());
        refreshAnchorInfo();
        // Registers this overlay with the activity only after the chat list and controllers exist.
        liveActivity.bindFloatLayer(this);
        // All three RxBus subscriptions go through bindLifecycle, so they stop when the fragment's
        // lifecycle ends and are not left running.
        RxBus.getDefault().observeEvents(ELMessageEvent.class)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new BaseRxObserver<ELMessageEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ELMessageEvent messageEvent) {
                        onMessageEvent(messageEvent);
                    }
                });
        RxBus.getDefault().observeEvents(ElShowProfileSheetEvent.class)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new BaseRxObserver<ElShowProfileSheetEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ElShowProfileSheetEvent elShowProfileSheetEvent) {
                        // A user id of 0 is ignored.
                        if (elShowProfileSheetEvent.getUserId() != 0) {
                            openUserProfile(elShowProfileSheetEvent.getUserId());
                        }
                    }
                });
        if (getSessionInfo() != null) {
            setPageNode(new PageNameInfo("直播房间页", MapUtils.newHashMap(
                    MapUtils.Pair2.of("anchorid", Integer.valueOf(getSessionInfo().getAnchorid())),
                    MapUtils.Pair2.of("livetype", Integer.valueOf(getSessionInfo().getLivetype())))));
        }
        RxBus.getDefault().observeEvents(ELQuickMessageEvent.class)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new BaseRxObserver<ELQuickMessageEvent>() {
                    @Override
                    public void onRxBusEvent(@androidx.annotation.NonNull ELQuickMessageEvent elQuickMessageEvent) {
                        // Codes 1001 and 1004 both send the text as public chat with no @name,
                        // close the keyboard and the input bar, and hide the quick message row.
                        // Code 1004 is posted by the more-tags panel, and only 1001 also resizes
                        // the bottom bar and chat list.
                        if (elQuickMessageEvent.getCode() == 1001 || elQuickMessageEvent.getCode() == 1004) {
                            chatMessageHandler.sendPublicChat("", elQuickMessageEvent.getMessage());
                            KeyboardUtils.hideKeyboard(liveActivity);
                            closeChatInput();
                            if (quickMessageView != null) {
                                quickMessageView.setVisibility(View.GONE);
                                viewerLayerView.scrollTo(0, 0);
                                quickMessageShown = true;
                            }
                            if (elQuickMessageEvent.getCode() == 1001) {
                                updateBottomHeight();
                            }
                        }
                    }
                });

    }

    /**
     * Does nothing unless initDebugInfoList(true) created the adapter. The log line is written on
     * the caller's thread with a clock prefix, while the list change is posted to the main thread.
     */
    public void appendDebugInfo(final String info) {
        if (debugInfoAdapter != null) {
            String debugInfo = TimeFormatUtils.formatClock(System.currentTimeMillis()) + " " + info;
            KTVLog.d("DebugInfoTag", debugInfo);
            // The list is appended and the adapter updated on the UI thread.
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    debugInfoList.add(debugInfo);
                    debugInfoAdapter.setItems(debugInfoList);
                }
            });
        }
    }

    protected DebugInfoListAdapter debugInfoAdapter;
    protected LiveDialogManager dismissHelper;
    protected ELMultiUserLiveController multiUserLiveController;
    /**
     * Created with the fragment and never replaced. Its listener points at the multi-user
     * controller between initData and onDestroy.
     */
    private final MultiUserLiveMessageDispatcher multiUserLiveDispatcher = new MultiUserLiveMessageDispatcher();

    @Override
    public void onAttach(Context context) {
        // The seat and dialog managers are also created here. The null checks in both places keep
        // a single instance whichever of onAttach and initData runs first.
        super.onAttach(context);
        liveActivity = (LiveBaseActivity) getActivity();
        if (seatManager == null) {
            seatManager = new AudioSeatManager(this);
        }
        if (dismissHelper == null) {
            dismissHelper = new LiveDialogManager(liveActivity);
        }
        liveActivity.getWindow().getDecorView().announceForAccessibility("可双指上下滑动切换主播");
    }

    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The root is kept in rootView because later lookups of view
        // stubs (chat input, debug list, toy stickers, audio guest) search from it.
        return rootView = inflater.inflate(R.layout.el_fragment_live_float_view_layer, null, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The base setup runs first, then initViews, which subclasses can override and extend.
        super.initView(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    /**
     * Order matters here. initBottomLayout must run before anything reads bottomLayout or
     * operationView, and setupKeyboardListener runs last, after viewerLayerView and
     * statusBarHeight are set.
     */
    protected void initViews(View view, Bundle savedInstanceState) {
        pkRootLayout = view.findViewById(R.id.pk_rl);
        viewerLayerView = view.findViewById(R.id.live_room_live_float_view_root);
        chatBaseLayout = view.findViewById(R.id.chat_base_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatBaseLayout.getLayoutParams();
        boolean isViewer = (this instanceof LiveViewerBaseFragment);

        // Viewers other than mic viewers pull the chat area 18 dp down with a negative margin.
        // Anchors and mic viewers keep 0.
        if (isViewer && !(this instanceof LiveMicViewerFragment)) {
            layoutParams.bottomMargin = -DisplayUtil.dpToPx(18.0F);
        } else {
            layoutParams.bottomMargin = 0;
        }

        chatBaseLayout.setLayoutParams(layoutParams);

        chatRecyclerView = view.findViewById(R.id.live_loadmorelistview_chat);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // A transparent 3 dp divider only adds spacing between chat rows.
        chatRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(view.getContext())
                        .color(getResources().getColor(R.color.el_transparent))
                        .size(DisplayUtil.dpToPx(3.0F))
                        .build()
        );
        surfaceLayout = viewerLayerView.findViewById(R.id.live_room_surfaceview);
        // The Lua animation controller shares the fragment's handler and draws into surfaceLayout,
        // and this fragment receives its Cocos callbacks.
        luaAnimController = new LiveLuaAnimController(this, surfaceLayout, handler);
        luaAnimController.setCocosCallback(this);

        chatRecyclerView.addOnScrollListener(scrollListener);
        chatRecyclerView.setOnFlingListener(flingListener);


        audienceListView = view.findViewById(R.id.el_live_room_audience_list_view);
        bottomLayout = view.findViewById(R.id.live_room_bottom_layout);

        anchorAvatarView = view.findViewById(R.id.el_live_room_anchor_avatar_chv);
        anchorAvatarView.setOnClickListener(this);
        anchorSoundVolumeView = view.findViewById(R.id.el_live_room_anchor_sound_volume_view);
        anchorSoundVolumeView.setBackgroundColor(getResources().getColor(R.color.el_transparent));
        anchorSoundVolumeView.setOnClickListener(this);
        anchorNameView = view.findViewById(R.id.live_room_anchor_name);
        popularValueView = view.findViewById(R.id.live_room_popular_value);
        watermarkText = view.findViewById(R.id.watermark_text);
        guardianAngelLayout = view.findViewById(R.id.el_live_room_guardian_angel_rl);
        guardianAngelLayout.setOnClickListener(this);
        guardianAngelAvatarView = view.findViewById(R.id.el_live_room_guardian_angel_chv);
        audienceCountView = view.findViewById(R.id.live_room_audience_count);
        audienceCountView.setOnClickListener(this);
        followButton = view.findViewById(R.id.live_room_info_follow_tv);
        followButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        followButton.setOnClickListener(this);
        topFollowAnimView = view.findViewById(R.id.live_room_top_follow_anim_iv);

        fanClubLevelView = view.findViewById(R.id.el_live_room_fan_club_iv);
        fanClubLevelView.setOnClickListener(this);
        fanClubAnimView = view.findViewById(R.id.live_room_top_fan_club_anim_iv);
        fanClubAnimLevelView = view.findViewById(R.id.live_room_top_fan_club_anim_level_tv);
        micAnchorNicknameView = view.findViewById(R.id.live_mic_anchor_nickname_tv);
        micAudienceCountView = view.findViewById(R.id.live_mic_audience_count);
        micRemainTimeView = view.findViewById(R.id.live_mic_remain_time_tv);
        micLayout = view.findViewById(R.id.live_mic_ly);
        micLayout.setVisibility(View.GONE);
        micLayout.setOnClickListener(this);

        contendHeadlineView = view.findViewById(R.id.el_live_room_contend_headline_chv);
        singSongNoticeView = view.findViewById(R.id.el_sing_song_notice_view);
        hourRankView = view.findViewById(R.id.el_hour_rank_tv);
        hourRankView.setOnClickListener(this);
        // setCompoundDrawables draws nothing without bounds, so the icon is given 8 dp × 8 dp
        // bounds first.
        Drawable hourRankDrawable = hourRankView.getResources().getDrawable(R.drawable.el_live_room_hour_rank_icon);
        hourRankDrawable.setBounds(0, 0, DisplayUtil.dpToPx(8.0F), DisplayUtil.dpToPx(8.0F));
        hourRankView.setCompoundDrawables(null, null, hourRankDrawable, null);
        hourRankView.setCompoundDrawablePadding(DisplayUtil.dpToPx(4.0F));

        initBottomLayout();
        // Viewers get non-movable stickers and LiveAnchorFragment gets movable ones. Every other
        // subclass leaves newStickerGlobalView null, and that null is passed on to the sticker
        // controllers.
        if (isViewer) {
            newStickerGlobalView = view.findViewById(R.id.el_live_room_viewer_new_sticker_global_view);
            newStickerGlobalView.setStickersMovable(false);
        } else if (this instanceof LiveAnchorFragment) {
            newStickerGlobalView = view.findViewById(R.id.el_live_room_anchor_new_sticker_global_view);
            newStickerGlobalView.setStickersMovable(true);
        } else {
            newStickerGlobalView = null;
        }

        emptyCloseView = view.findViewById(R.id.el_empty_close_iv);
        emptyCloseView.setOnClickListener(this);
        emptyCloseView.setContentDescription("关闭");

        profileLayout = view.findViewById(R.id.live_room_rl_anchor_profile);
        LinearLayout pullLy = view.findViewById(R.id.live_pull_ly);

        eventPanelContainer = rootView.findViewById(R.id.el_event_panel_container_layout);
        viewerLayerView.setEventPanelRootView(eventPanelContainer);

        giftTextureContainer = view.findViewById(R.id.gift_texture_view_container);
        headlinesBackRoomView = view.findViewById(R.id.live_room_headlines_back_room_view);
        headlinesBackRoomView.setOnClickListener(this);
        headlinesNoticeView = view.findViewById(R.id.live_room_headlines_view);
        initHeadlinesNotice();

        audioPkPanelView = view.findViewById(R.id.el_audio_pk_panel_view);

        audioPkResultView = view.findViewById(R.id.live_room_audio_pk_result_view);
        audioPkStartView = view.findViewById(R.id.live_room_audio_pk_start_view);
        initFanClubEntry(view);
        audioPkPanelView = view.findViewById(R.id.el_audio_pk_panel_view);
        floatLayerPresenter = new IntermediaryFloatLayerPresenter(this);

        AppUtil.applyStatusBarTopMargin(getContext(), profileLayout.getLayoutParams(), profileLayout);
        AppUtil.applyStatusBarTopMargin(getContext(), pullLy.getLayoutParams(), pullLy);
        statusBarHeight = AppUtil.getStatusBarHeight(getContext());
        // A reported status bar height of 0 falls back to the el_dimen_18_dip dimension, so
        // keyboard offsets never ignore the status bar.
        if (statusBarHeight == 0) {
            statusBarHeight = (int) getContext().getResources().getDimension(R.dimen.el_dimen_18_dip);
        }
        setupKeyboardListener();

        // While the chat input is visible, touch events leave the slide state as it is, so swiping
        // cannot switch anchor mid-typing.
        viewerLayerView.setOnSlideEnableListener(new CustomizedViewerLayerView.SlideEnableListener() {
            @Override
            public void onDispatchTouchEvent(boolean enable) {
                // 聊天输入框展开时，禁止切换主播
                if (chatInputLayout != null && chatInputLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                setSlideEnabled(enable);
            }
        });

    }

    protected void initFanClubEntry(View view) {
        // Reads the session during view setup, so a session must already exist. For the current
        // anchor this listener replaces the fragment-wide listener set earlier on the same view;
        // for everyone else the view is hidden.
        ViewGroup fanClubEntry = (ElRoomFansLevelView) view.findViewById(R.id.el_live_room_fan_club_iv);
        if (UserSession.isCurrentAnchor(getSessionInfo().getAnchorid())) {
            fanClubEntry.setVisibility(View.VISIBLE);
            fanClubEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ELActionNodeReport.reportClick("直播房间页", "主播顶部粉丝团");
                    showFanClubDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            fanClubEntry.setVisibility(View.GONE);
        }
    }

    protected void reportFansGroupShow() {
        // ListUtils.isEmpty serves here as a null check on the activity. Joined and not-joined
        // states report the same event with a different type value.
        if (ListUtils.isEmpty(liveActivity)) {
            return;
        }
        if (liveActivity.hasFanClubFlag()) {
            ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(
                    MapUtils.Pair2.of("type", "已加入粉丝团"),
                    MapUtils.Pair2.of("source", "顶部粉丝团")));
        } else {
            ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(
                    MapUtils.Pair2.of("type", "未加入粉丝团"),
                    MapUtils.Pair2.of("source", "顶部粉丝团")));
        }
    }

    /**
     * The popup is created on first use and kept, so later calls reuse it.
     */
    protected AnchorFansClubPopupWindow showFanClubDialog() {
        if (fanClubPopup == null) {
            fanClubPopup = new AnchorFansClubPopupWindow(getContext(), this);
        }
        fanClubPopup.showFor(getSessionInfo(), this);
        // The popup is built once and rebound to the current session on every show.
        fanClubPopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        return fanClubPopup;
    }

    protected void addGiftPopular(EasyLiveMessageGift giftMessage) {
        // Every gift adds its popularity increment. Egg gifts skip addToLiverList, so they do not
        // reach the chat handler through that path.
        addPopularValue(giftMessage.getIncrPopular(), giftMessage);
        if (!giftMessage.isEggGift()) {
            addToLiverList(giftMessage);
        }
    }

    // 发送聊天消息
    protected void sendChatMessage() {
        // Without a session the call only logs and returns. Otherwise the work runs inside
        // runWithLoginCheck, which must run the Runnable for anything to be sent.
        if (getSessionInfo() == null) {
            KTVLog.v(TAG, "live_chat_send_getSessionInfo==null");
            return;
        }

        runWithLoginCheck(new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.onEvent(getActivity(), "live_chat_send");

                // The cooldown is checked before the text is read, so a muted user's typed text
                // stays in the box.
                if (isChatCoolingDown()) {
                    return;
                }
                String content = chatInputText.getChatText().trim();
                if (!TextUtils.isEmpty(content) && content.length() > 0) {
                    // 普通弹幕或者世界广播
                    if (chatMode == 1) {
                        giftBarrageSender.sendBarrage(content, getSessionInfo().getSessionid()); //发送普通弹幕消息
                    } else if (chatMode == 0) {
                        chatMessageHandler.sendPublicChat(chatInputText.getAtName(), content); //发送普通聊天消息
                    } else {
                        giftBarrageSender.sendWorldBroadcast(content, getSessionInfo().getSessionid()); //发送世界广播消息
                    }
                    // 发送完消息重置@信息
                    chatInputText.clearText();
                    KeyboardUtils.hideSoftInput(chatInputText);
                } else {
                    KTVLog.v(TAG, "live_chat_send_no_content");
                    ToastUtils.showShort("不能发送空内容");
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (getActivity() == null || getActivity().isFinishing()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == emptyCloseView) {
            closeLiveRoom();
        } else if (v == anchorAvatarView || v == anchorSoundVolumeView) {
            if (UserSession.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            AnalyticsHelper.onEvent(getActivity(), "个人资料主播头像", getReportSource());
            openAnchorProfile();
        } else if (v == followButton) {
            if (UserSession.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            AnalyticsHelper.onEvent(getActivity(), "关注用户直播顶端", getReportSource());
            onFollowToggled(true);
            ELActionNodeReport.reportClick("顶部关注按钮", "关注");
            ELActionNodeReport.reportClick("直播房间页", "关注", MapUtils.singletonMap("source", "顶部关注按钮"));
        } else if (v == micLayout) {
            onAnchorEntryClick();
        } else if (v == guardianAngelLayout) {
            if (UserSession.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The anchor side opens rank tab 2 and viewers open tab 1. The click report is sent
            // only when a session exists.
            if (this instanceof LiveAnchorFragment) {
                openRankPanel(2);
            } else {
                openRankPanel(1);
            }
            if (ListUtils.isNotEmpty(getSessionInfo())) {
                ELActionNodeReport.reportClick(getPageNode().getPageName(), "顶部守护天使入口", MapUtils.newHashMap(
                        MapUtils.Pair2.of("sessionid", getSessionInfo().getSessionid()),
                        MapUtils.Pair2.of("anchorid", getSessionInfo().getAnchorid())));
            }
        } else if (v == audienceCountView) {
            if (UserSession.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            openRankPanel(0);

        } else if (v == hourRankView) {
            if (UserSession.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Session and anchor ids are put in a map, turned into JSON with Gson and URL-encoded
            // as UTF-8, then appended as a params query value to the configured hour rank URL.
            // Nothing opens when the server config or its resource entry is missing.
            HashMap<String, String> rankParams = new HashMap<>();
            rankParams.put("sessionid", String.valueOf(getSessionInfo().getSessionid()));
            rankParams.put("anchorid", String.valueOf(getSessionInfo().getAnchorid()));
            try {
                if (ServerConfigManager.getInstance().getServerConfig() != null && ServerConfigManager.getInstance().getServerConfig().getWeexResource() != null) {
                    SchemeRouter.handleUrl(getActivity(),
                            ServerConfigManager.getInstance().getServerConfig().getWeexResource().elAnchorHourRank
                                    + "&params=" + URLEncoder.encode(new Gson().toJson(rankParams), "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (v == headlinesBackRoomView) {
            ELActionNodeReport.reportClick("直播房间页", "返回上个直播间");
            // Routes back to the saved room, then resets the shared state so the back entry cannot
            // be used twice.
            SchemeRouter.handleUrl(liveActivity,
                    HeadlinesNoticeState.getInstance().getSchemeUrl());
            HeadlinesNoticeState.getInstance().reset();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Requires login. Rapid taps and the case with no session are ignored. The dialog is kept in
     * topCombinedFragment so that dismissAllPopups can close it, and it reports to this fragment
     * with request code 1001.
     */
    public void openRankPanel(@IntRange(from = 0L, to = 4L) int tab) {
        if (!UserSession.isLoggedIn()) {
            showLogin();
            return;
        }
        if (getSessionInfo() != null && !AppUtil.isFastClick()) {
            AnalyticsHelper.onEvent(getActivity(), "贡献榜入口",
                    UserSession.isSelf(getSessionInfo().getAnchorid()) ? "直播页_自己" : "直播页_他人");
            topCombinedFragment = LiveRoomTopCombinedFragment.newInstance(tab, getSessionInfo());
            topCombinedFragment.setTargetFragment(this, 1001);
            topCombinedFragment.show(getFragmentManager(), "LiveRoomTopCombinedFragment");
        }
    }

    protected void openAnchorProfile() {
        if (!UserSession.isLoggedIn()) {
            showLogin();
            return;
        }
        if (getSessionInfo() != null) {
            openUserProfile(getSessionInfo().getAnchorid());
        }
    }

    protected void showStickerPanel() {
        if (getSessionInfo() == null) {
            return;
        }
        // A new sticker controller replaces the field on every call, bound to the current session
        // and the anchor side's sticker view.
        newStickerController = new NewStickerController(liveActivity,
                getSessionInfo().getSessionid(), getAnchorId(), newStickerGlobalView);
        newStickerController.showDialog(getChildFragmentManager(), getSessionInfo().isVideoLiveType());
    }

    public void onAnchorEntryClick() {
    }

    protected void initBottomLayout() {
        // View.inflate with a non-null root attaches the layout to that root and returns the root,
        // so operationView refers to bottomLayout itself. The subclass layout must contain the
        // operation layout and quick message view ids.
        operationView = View.inflate(getActivity(), getLayoutId(), bottomLayout);
        bottomOperationLayout = operationView.findViewById(R.id.live_room_operation_layout);
        bottomOperationLayout.bringToFront();
        quickMessageView = bottomLayout.findViewById(R.id.el_quick_message_view);

        ViewGroup.LayoutParams layoutParams = bottomOperationLayout.getLayoutParams();
        // Mic viewers use the lower bar height and other viewers the higher one. Every non-viewer
        // uses the standard operation height.
        if (this instanceof LiveViewerBaseFragment) {
            if (this instanceof LiveMicViewerFragment) {
                layoutParams.height = (int) getResources().getDimension(R.dimen.el_viewer_bottom_layout_height_lower);
            } else {
                layoutParams.height = (int) getResources().getDimension(R.dimen.el_viewer_bottom_layout_height_higher);
            }
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.el_bottom_op_height);
        }

        bottomOperationLayout.setLayoutParams(layoutParams);

        fanClubFollowView = operationView.findViewById(R.id.live_viewer_opt_fan_club_follow_view);
    }

    private void resetBottomHeight() {
        ViewGroup.LayoutParams layoutParams = bottomOperationLayout.getLayoutParams();
        // Restores the viewer heights without the quick-message extra. Other anchors go through
        // this branch too; the audio anchor keeps its fixed height.
        if (this instanceof LiveMicViewerFragment) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.el_viewer_bottom_layout_height_lower);
        } else if (this instanceof LiveAudioAnchorFragment) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.el_bottom_op_height);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.el_viewer_bottom_layout_height_higher);
        }
        bottomOperationLayout.setLayoutParams(layoutParams);
    }

    /**
     * The chat area is resized relative to its current measured height. For example, 600 px with a
     * 120 px change becomes 480 px when the quick message row is visible and 600 px again when it
     * is hidden. Calls must therefore alternate with visibility flips.
     */
    protected void updateBottomHeight() {
        ViewGroup.LayoutParams layoutParams = bottomOperationLayout.getLayoutParams();
        int chatHeight = chatBaseLayout.getHeight();
        if (this instanceof LiveViewerBaseFragment) {
            if (this instanceof LiveMicViewerFragment) {
                layoutParams.height = (int) (quickMessageView.getVisibility() == View.VISIBLE
                        ? getResources().getDimension(R.dimen.el_viewer_bottom_layout_show_quick_message_lower)
                        : getResources().getDimension(R.dimen.el_viewer_bottom_layout_height_lower));
            } else {
                layoutParams.height = (int) (quickMessageView.getVisibility() == View.VISIBLE
                        ? getResources().getDimension(R.dimen.el_viewer_bottom_layout_show_quick_message_higher)
                        : getResources().getDimension(R.dimen.el_viewer_bottom_layout_height_higher));
            }
            // 快捷消息显示时聊天列表让出对应高度
            int newChatHeight = quickMessageView.getVisibility() == View.VISIBLE
                    ? chatHeight - (int) getResources().getDimension(R.dimen.el_viewer_chat_show_quick_message_change_height)
                    : chatHeight + (int) getResources().getDimension(R.dimen.el_viewer_chat_show_quick_message_change_height);
            RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) chatBaseLayout.getLayoutParams();
            chatParams.height = newChatHeight;
            chatBaseLayout.setLayoutParams(chatParams);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.el_bottom_op_height);
        }
        bottomOperationLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onDragMove() {
        // While a draggable view moves, both paging and sliding are blocked so that the drag is
        // not read as a room switch. onDragEnd restores both.
        liveActivity.setPagingEnabled(false);
        liveActivity.setSlideDisabled(true);
        afterDragMove();
    }

    @Override
    public void onDragEnd() {
        liveActivity.setPagingEnabled(true);
        liveActivity.setSlideDisabled(false);
        afterDragEnd();
    }

    protected void setSlideEnabled(boolean enabled) {
        liveActivity.setSlideDisabled(!enabled);
        // Mic sessions also lock or unlock sliding in the mic controller.
        if (getSessionInfo().isMicSessionType()) {
            LiveMicController.getInstance().setSlideLocked(!enabled);
        }
    }

    public void exitRoom() {
        if (liveActivity != null) {
            liveActivity.finish();
        }
    }

    protected void closeLiveRoom() {
        exitRoom();
    }

    @Override
    public LiveBaseActivity getLiveActivity() {
        return liveActivity;
    }

    /**
     * Triggered by the overlay's edit-layout hide listener. Unlike closeChatInput, it ignores
     * quickMessageRequested, always releases the slide lock and restores the bar height through
     * resetBottomHeight.
     */
    private void hideChatInput() {
        setChatHidden(true);
        if (roomCallbackRef != null) {
            roomCallbackRef.onChatVisibilityChanged(false);
        }
        if (chatInputLayout != null && chatInputLayout.getVisibility() == View.VISIBLE && bottomOperationLayout != null) {
            chatInputLayout.setVisibility(View.GONE);
            bottomOperationLayout.setVisibility(View.VISIBLE);
            resetBottomHeight();
        }
        viewerLayerView.scrollTo(0, 0);
        // Hiding the more-tags panel brings back the refresh and switch buttons it covered.
        if (moreQuickMessageTagView.getVisibility() == View.VISIBLE) {
            moreQuickMessageTagView.setVisibility(View.GONE);
            quickMessageRefreshBtn.setVisibility(View.VISIBLE);
            switchButtonIcon.setVisibility(View.VISIBLE);
        }
    }

    protected void closeChatInput() {
        //关闭聊天UI
        if (chatInputLayout != null && chatInputLayout.getVisibility() == View.VISIBLE && !quickMessageRequested) {
            chatInputLayout.setVisibility(View.GONE);
            updateBottomLayoutMode(false);
            viewerLayerView.scrollTo(0, 0);
            setChatHidden(true);
            if (roomCallbackRef != null) {
                roomCallbackRef.onChatVisibilityChanged(false);
            }
            // The flag is cleared before the refresh hook runs, so the refresh happens once per
            // close.
            if (shouldRefreshOnHide) {
                shouldRefreshOnHide = false;
                refreshOnKeyboardHide(true);
            }
            bottomOperationLayout.setVisibility(View.VISIBLE);
            viewerLayerView.setKeyBoardDisplaying(false);
            if (moreQuickMessageTagView.getVisibility() == View.VISIBLE) {
                moreQuickMessageTagView.setVisibility(View.GONE);
                keyboardTopReset = false;
                switchButtonIcon.setImageResource(R.drawable.el_three_point);
            }
        }

        // When a switch was requested, the more-tags panel is sized like the keyboard, shown, and
        // the switch icon changes to the keyboard icon. The flag is cleared at the end in every
        // case.
        if (moreQuickMessageTagView != null && quickMessageRequested) {
            updateMoreQuickMessageHeight();
            moreQuickMessageTagView.setVisibility(View.VISIBLE);
            switchButtonIcon.setImageResource(R.drawable.el_keyboard_icon);
        }
        quickMessageRequested = false;
    }

    /**
     * 聊天页面唤出， 聊天页面隐藏
     */
    protected void setChatHidden(boolean isChatHide) {
        // Showing chat blocks sliding and paging, and hiding it restores both. Mic viewers also
        // mirror the lock into the mic controller.
        liveActivity.setSlideDisabled(!isChatHide);
        liveActivity.setPagingEnabled(isChatHide);
        if (this instanceof LiveMicViewerFragment) {
            LiveMicController.getInstance().setSlideLocked(!isChatHide);
        }
    }

    public void setOperationHelper(LiveRoomCallback helper) {
        roomCallbackRef = helper;
    }

    private void updateMoreQuickMessageHeight() {
        ViewGroup.LayoutParams layoutParams = moreQuickMessageTagView.getLayoutParams();
        // Uses the saved keyboard height less the status bar, for example 900 - 72 = 828 px. With
        // no saved height it falls back to a fixed dimension.
        if (PreferenceHelper.getInstance().getInt("el_live_room_keyboard_height", 0) > 0) {
            layoutParams.height = PreferenceHelper.getInstance().getInt("el_live_room_keyboard_height", 0) - statusBarHeight;
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.el_quick_message_more_tag_view_height);
        }
        moreQuickMessageTagView.setLayoutParams(layoutParams);
    }

    protected void onKeyboardStateChanged(boolean isChatShow) {
    }

    protected void refreshOnKeyboardHide(boolean refresh) {
    }

    // 判断聊天窗口是否位于页面底部
    @Override
    public boolean isAtBottom() {
        RecyclerView view = chatRecyclerView;
        boolean atBottom = false;
        if (view != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
            // True when the last visible row is the adapter's last index, for example row 29 of 30
            // items. Otherwise the value tracked by the scroll listener decides.
            if (chatRecyclerView.getAdapter().getItemCount() - 1 - layoutManager.findLastVisibleItemPosition() == 0) {
                atBottom = true;
            }
        }
        return !atBottom ? isListAtBottom : atBottom;
    }

    @Override
    public void scrollToBottom() {
        if (chatRecyclerView != null && chatRecyclerView.getAdapter() != null) {
            chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    protected void updateAudienceCount(long audienceCount) {
        if (audienceCountView != null) {
            // A positive count shows the formatted number. Zero or a negative count hides the
            // view. Either way the header's accessibility text is rebuilt from the anchor nickname
            // and the current text, and focus moves to the header.
            if (audienceCount > 0L) {
                audienceCountView.setVisibility(View.VISIBLE);
                audienceCountView.setText(StringUtils.formatWanCount(String.valueOf(audienceCount)));
            } else {
                audienceCountView.setVisibility(View.GONE);
            }
            getRootView().findViewById(R.id.live_room_anchor_info_container).setContentDescription("主播：" +
                    getSessionInfo().getAnchorinfo().getNickName() + ","
                    + audienceCountView.getText());
            getRootView().findViewById(R.id.live_room_anchor_info_container).requestFocus();
        }
    }

    /**
     * Decided by the session's live type. isAudioLive below is decided by the concrete fragment
     * class instead.
     */
    public boolean isAudioLiveType() {
        return getSessionInfo() != null && getSessionInfo().getLivetype() == SessionInfo.LIVE_TYPE_AUDIO;
    }

    protected boolean isAudioLive() {
        return this instanceof LiveAudioViewerFragment
                || this instanceof LiveAudioViewerSyncLayerFragment
                || this instanceof LiveAudioAnchorFragment;
    }

    /**
     * 判定是否支持录屏分享
     */
    protected boolean isScreenRecordSupported() {
        // Lollipop is where MediaProjection screen capture became available. The server config
        // must be non-null.
        return ServerConfigManager.getInstance().getServerConfig().getSharevideo() != null
                && ServerConfigManager.getInstance().getServerConfig().getSharevideo().isEnabledRecord()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    protected void showScreenRecordDialog() {
        // The operation bar is hidden while the dialog is up and shown again by its dismiss
        // listener. The dialog is built once, so the session passed here is the one at first use.
        operationView.setVisibility(View.INVISIBLE);
        if (screenRecordDialog == null) {
            screenRecordDialog = new ScreenRecordDialog(liveActivity, ServerConfigManager.getInstance().getServerConfig().getSharevideo());
            screenRecordDialog.setSessionInfo(getSessionInfo());
            screenRecordDialog.setDismissListener(new ScreenRecordDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    operationView.setVisibility(View.VISIBLE);
                }
            });
            screenRecordDialog.setRecordCallback(sessionDialogListener);
        }
        screenRecordDialog.show();

    }

    public void stopRecordIfRunning() {
        if (screenRecordDialog != null && screenRecordDialog.isRecording()) {
            screenRecordDialog.stopRecording(false, false);
        }
    }

    /**
     * Tracks the permission flow through panelShowing so that onPause skips pausing animations
     * during it. It also reports the start and stop of recording to the activity.
     */
    private ScreenRecordDialog.RecordStateCallback sessionDialogListener = new ScreenRecordDialog.RecordStateCallback() {
        @Override
        public void onPermissionResult() {
            panelShowing = false;
        }

        @Override
        public void onRecordStart() {
            panelShowing = false;

            if (liveActivity != null) {
                liveActivity.onScreenRecordChanged(screenRecordDialog);
            }

        }

        @Override
        public void onRecordStop() {
            if (liveActivity != null) {
                liveActivity.onScreenRecordStopped();
            }
        }

        @Override
        public void onRequestPermission() {
            panelShowing = true;
        }
    };

    private void showSingSongAnim(PayPickSongModel info) {
        // Shows the pick-song dialog now and the notice bar 5 s later. The disposable is kept so
        // that onPayPickSongFinish can cancel the pending notice.
        singSongAnimDialog = ELSingSongAnimDialogFragment.newInstance(info.getSongInfo().getName(),
                info.getUserInfo().getNickName(), String.valueOf(info.getCoins()));
        singSongAnimDialog.show(getFragmentManager(), "ELSingSongAnimDialogFragment");
        singSongDisposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showSingSongNotice(info);
                    }
                });
    }

    @Override
    public void onPayPickSongStart(PayPickSongModel info) {
        // Ignores empty info, a missing user and a payId of 0. The buyer sees the full animation
        // first, while everyone else sees the notice bar immediately.
        if (ListUtils.isEmpty(info)) {
            return;
        }
        if (info.getUserInfo() == null) {
            return;
        }
        if (info.getPayId() == 0) {
            return;
        }
        if (UserSession.isSelf(info.getUserInfo().getUserId())) {
            showSingSongAnim(info);
        } else {
            showSingSongNotice(info);
        }
    }

    private void showSingSongNotice(PayPickSongModel info) {
        // A payId of 0 hides the notice instead of showing it.
        if (info.getPayId() == 0) {
            hideSingSongNotice();
            return;
        }
        singSongNoticeView.setVisibility(View.VISIBLE);
        singSongNoticeView.bindNotice(info.getUserInfo().getHeadPhoto(), info.getUserInfo().getNickName());
    }

    protected int getSelfUid() {
        // The current anchor uses the anchor account id. Anyone else uses the logged-in user id.
        // onAudioVolumeIndication maps the local uid 0 to this value.
        if (UserSession.isCurrentAnchor(getSessionInfo() != null ? getSessionInfo().getAnchorid() : -1)) {
            return UserSession.getCurrentUser().getCbanchorid();
        }
        return UserSession.getUserInfo().userId;
    }

    protected void hideSingSongNotice() {
        singSongNoticeView.setVisibility(View.GONE);
    }

    public void refreshAnchorInfo() {
        // Re-renders the whole header from the session, and runs from initData on each bind. It
        // does nothing without a session or anchor info.
        if (getSessionInfo() != null && getSessionInfo().getAnchorinfo() != null) {
            String headPhoto = getSessionInfo().getAnchorinfo().getHeadPhoto();
            if (!TextUtils.isEmpty(headPhoto)) {
                // Audio anchor and audio viewer fragments show the avatar inside the sound volume
                // ring. Other fragments show the plain avatar view.
                if (this instanceof LiveAudioAnchorFragment || this instanceof LiveAudioViewerFragment) {
                    anchorAvatarView.setVisibility(View.GONE);
                    anchorSoundVolumeView.setVisibility(View.VISIBLE);

                    anchorSoundVolumeView.setAvatarPhoto(headPhoto, "_200_200.jpg");
                } else {
                    anchorAvatarView.setVisibility(View.VISIBLE);
                    anchorSoundVolumeView.setVisibility(View.GONE);
                    anchorAvatarView.setHeadPhotoWithoutDecor(headPhoto, "_200_200.jpg");
                }
            }
            updateAnchorName();
            // A VIP anchor gets a V prefix, so show id 12345 becomes V12345.
            setWatermarkId((getSessionInfo().getAnchorinfo().isVipUser() ? "V" : "") + getSessionInfo().getAnchorinfo().getUserShowId());
            // Guides are shown only when the user does not follow the anchor, is not the anchor
            // and is not on mic. Otherwise the follow button is hidden and the fan club badge is
            // refreshed when a fan club exists.
            if (!liveActivity.isFollowed()
                    && !UserSession.isCurrentAnchor(liveActivity.getSessionInfo().getAnchorid())
                    && !LiveMicController.getInstance().isOnMic()) {
                showFanClubNotice();
                showFollowGuide();
            } else {
                hideFollowButton();
                if (ListUtils.isNotEmpty(getSessionInfo().getFanClub())) {
                    updateFanClubIcon();
                    refreshFanClubFollow();
                }
            }

            if (fanClubFollowView != null) {
                fanClubFollowView.setAvatar(getSessionInfo().getAnchorinfo().getHeadPhoto());
            }
            updateHourRank();
            // Reset before adding, so the total equals the session's current value (5000 stays
            // 5000) no matter how often this runs.
            popularValue = 0L;
            addPopularValue(getSessionInfo().getCurLivePopularVal(), null);
            updateChatListHeight();
            liveActivity.getWindow().getDecorView().announceForAccessibility("当前主播" + getSessionInfo().getAnchorinfo().getNickName());
            popularValueView.setContentDescription(String.format("星光%s，亲密度%s，火星id%s", Long.valueOf(popularValue),
                    Integer.valueOf(getSessionInfo().getRelationshiplevel()), Integer.valueOf(getSessionInfo().getAnchorid())));

            // Mic sessions get no contend-headline setup.
            if (!getSessionInfo().isMicSessionType()) {
                initContendHeadline();
            }

            // Only a blank count is filled from the session, so a count already set by the socket
            // is not overwritten.
            if (StringUtils.isBlank(audienceCountView.getText().toString())) {
                updateAudienceCount(getSessionInfo().getUsercnt_inner());
            }

            if (ListUtils.isNotEmpty(getSessionInfo().getCursing())) {
                showSingSongNotice(getSessionInfo().getCursing());
            } else {
                hideSingSongNotice();
            }

            if (ListUtils.isNotEmpty(getSessionInfo().getAngelKingInfo()) && ListUtils.isNotEmpty(getSessionInfo().getAngelKingInfo().getHeadPhoto())) {
                guardianAngelAvatarView.setHeadPhotoWithoutDecor(getSessionInfo().getAngelKingInfo().getHeadPhoto(), "_200_200.jpg");
            } else {
                guardianAngelAvatarView.getInnerHeadIv().setImageDrawable(guardianAngelAvatarView.getContext().getDrawable(R.drawable.el_live_room_guardian_angel_empty));
            }

            // 加载贴纸
            newStickerController = new NewStickerController(
                    liveActivity,
                    getSessionInfo().getSessionid(),
                    getAnchorId(),
                    newStickerGlobalView);
            // Stickers from a previous room are hidden. Word and pattern toys are then shown only
            // when their URL is not blank.
            newStickerController.hideSticker();
            if (ListUtils.isNotEmpty(getSessionInfo().getToyInfo())) {
                if ((ListUtils.isNotEmpty(getSessionInfo().getToyInfo().getWords())
                        || ListUtils.isNotEmpty(getSessionInfo().getToyInfo().getPattern()))) {
                    if (ListUtils.isNotEmpty(getSessionInfo().getToyInfo().getWords()) && StringUtils.isNotBlank(getSessionInfo().getToyInfo().getWords().url)) {
                        newStickerController.showReceivedSticker(getSessionInfo().getToyInfo().getWords());
                    }
                    if (ListUtils.isNotEmpty(getSessionInfo().getToyInfo().getPattern()) && StringUtils.isNotBlank(getSessionInfo().getToyInfo().getPattern().url)) {
                        newStickerController.showReceivedSticker(getSessionInfo().getToyInfo().getPattern());
                    }
                }
            }
            // After arriving from a headline jump, the back entry is shown and hidden again 10 s
            // later.
            if (HeadlinesNoticeState.getInstance().isActive()) {
                ELActionNodeReport.reportShow("直播房间页", "返回上个直播间");
                headlinesBackRoomView.setVisibility(View.VISIBLE);
                hideHeadlinesNoticeDelayed();
            } else {
                headlinesBackRoomView.setVisibility(View.GONE);
            }
        }
    }

    private void setWatermarkId(String showId) {
        // A blank id or "0" hides the watermark.
        if (!StringUtils.isBlank(showId) && !"0".equals(showId)) {
            watermarkText.setVisibility(View.VISIBLE);
            watermarkText.setText(getString(R.string.el_mars_id, showId));
        } else {
            watermarkText.setVisibility(View.GONE);
        }
    }

    protected void updateAnchorName() {
        if (getSessionInfo() != null && getSessionInfo().getAnchorinfo() != null) {
            anchorNameView.setText(getSessionInfo().getAnchorinfo().getNickName());
        }
    }

    public void hideFollowButton() {
        if (followButton != null) {
            followButton.setVisibility(View.GONE);
        }
        if (topFollowAnimView != null) {
            topFollowAnimView.setVisibility(View.GONE);
        }
        hideTopEntries();
    }

    private void updateChatListHeight() {
        // Audio rooms compute the height from whether mixing is supported. Other rooms use a fixed
        // dimension.
        if (chatBaseLayout != null && getSessionInfo() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatBaseLayout.getLayoutParams();
            if (getSessionInfo().getLivetype() == SessionInfo.LIVE_TYPE_AUDIO) {
                layoutParams.height = calcChatListHeight(getSessionInfo().isSupportMix());
            } else {
                layoutParams.height = (int) AppResources.getDimension(R.dimen.el_chat_listview_height);
            }
            chatBaseLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * With the PK panel visible, the height is the screen less the panel top, two margins and the
     * open or closed panel height. Otherwise, for example collapsed on a 2340 px screen with a 72
     * px status bar, a 150 px bar and a 300 px margin, it is 2340 - 72 - 150 - 300 = 1818 px.
     */
    private int calcChatListHeight(boolean expanded) {
        int height;
        if (isPkPanelVisible()) {
            height = ScreenUtils.getScreenHeight() - calcPkPanelTopMargin(expanded)
                    - DisplayUtil.getDimenPx(liveActivity, R.dimen.el_audio_chat_to_pk_panel_margin)
                    - DisplayUtil.getDimenPx(liveActivity, R.dimen.el_chat_notice_height_extra_pk)
                    - DisplayUtil.getDimenPx(liveActivity, pkPanelOpen ? R.dimen.el_audio_pk_panel_open_height : R.dimen.el_audio_pk_panel_close_height);
        } else {
            int baseHeight;
            int extraHeight;
            if (expanded) {
                baseHeight = ScreenUtils.getScreenHeight() - DisplayUtil.getDimenPx(getContext(), R.dimen.el_bottom_op_height)
                        - DisplayUtil.getDimenPx(getContext(), R.dimen.el_audio_ml_top_margin)
                        - DisplayUtil.getDimenPx(getContext(), R.dimen.el_audio_ml_height);
                extraHeight = DisplayUtil.getDimenPx(getContext(), R.dimen.el_chat_notice_height_extra);
            } else {
                baseHeight = ScreenUtils.getScreenHeight() - AppUtil.getStatusBarHeight(getContext())
                        - DisplayUtil.getDimenPx(getContext(), R.dimen.el_bottom_op_height);
                extraHeight = DisplayUtil.getDimenPx(getContext(), R.dimen.el_audio_chat_margin_top_type_common);
            }
            height = baseHeight - extraHeight;
        }
        return height;
    }

    /**
     * Both branches add the status bar to the base margin. The expanded branch adds the seat area
     * height too, for example 100 + 72 + 400 = 572 px expanded against 100 + 72 = 172 px
     * collapsed.
     */
    private int calcPkPanelTopMargin(boolean expanded) {
        int topMargin;
        int extra;
        if (expanded) {
            topMargin = DisplayUtil.getDimenPx(getContext(), R.dimen.el_audio_pk_panel_top_margin)
                    + AppUtil.getStatusBarHeight(getContext());
            extra = DisplayUtil.getDimenPx(getContext(), R.dimen.el_audio_ml_height);
        } else {
            topMargin = DisplayUtil.getDimenPx(getContext(), R.dimen.el_audio_pk_panel_top_margin);
            extra = AppUtil.getStatusBarHeight(getContext());
        }
        return topMargin + extra;
    }

    private void hideHeadlinesNoticeDelayed() {
        // Bound to the lifecycle, so a fragment that is gone never receives the hide.
        Observable.timer(10000L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        headlinesBackRoomView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onArrive(ArriveModel msg) {
        if (chatMessageHandler != null) {
            chatMessageHandler.onArriveMessage(msg);
        }

        if (luaAnimController == null) {
            return;
        }
        if (isFragmentPaused()) {
            return;
        }

        if (!TextUtils.isEmpty(msg.seatMp4url)) {
            playEffectAnim(msg.seatMp4url, 1);
            msg.seatShowType = 0;
        }
        luaAnimController.showArrival(msg);
    }

    @Override
    public void onPlayGiftAnim(ELPlayGiftAnimMsg animBean) {
        if (StringUtils.isNotBlank(animBean.getAnimation())) {
            playEffectAnim(animBean.getAnimation(), 1);
        }
    }

    /**
     * The MP4 controller is created once in the gift container. The count is passed through as
     * given: 1 for entries and combos, and the gift amount for MP4 gifts.
     */
    private void playEffectAnim(String url, int count) {
        if (mp4GiftController == null) {
            mp4GiftController = new Mp4GiftController(giftTextureContainer);
        }
        mp4GiftController.playMovieGift(url, count);
    }

    @Override
    public void onBuyNoble(BuyNobleMsg buynobleMsg) {
        if (buynobleMsg == null) {
            return;
        }

        // Popularity is added only when the message's session id, parsed from a string, matches
        // this room. The broadcast text is shown for every room.
        if (getSessionInfo().getSessionid() == ParseUtils.parseInt(buynobleMsg.sessionid)) {
            addPopularValue(buynobleMsg.incrPopular, null);
        }
        showBroadcastMessage(buynobleMsg.msgbody);
    }

    @Override
    public void onTreasureBox(TreasureBoxMessage treasureBoxMessage) {
        if (chatMessageHandler == null) {
            return;
        }
        // Treasure box events become a system chat line that carries the server's body and colour.
        LiveMessage systemMessage = new LiveMessage();
        systemMessage.setMsgbody(treasureBoxMessage.msgbody);
        systemMessage.setColor(treasureBoxMessage.color);
        systemMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        chatMessageHandler.onLiveMessage(systemMessage);
    }

    @Override
    public void onFanClubTask(ELFanClubTaskMsg taskMsg) {
        ToastUtils.showShort(taskMsg.getToast());
    }

    @Override
    public void onHourRankTop(HourRankTopModel model) {
        if (model == null) {
            return;
        }
        // Starts from the plain label, then looks for this anchor in the ranked list, where rank
        // is index + 1. Index 4 gives rank 5, which with ranks 4 to 10 has its background dimmed
        // to alpha 153 of 255. When the anchor is absent the plain label stays.
        hourRankView.setText(R.string.el_hour_rank_text);
        hourRankView.setBackground(hourRankView.getResources().getDrawable(R.drawable.el_corner_black30_full));
        int index = 0;
        while (index < model.getHourRankTopList().size()) {
            if (ParseUtils.parseInt(model.getHourRankTopList().get(index)) != getSessionInfo().getAnchorid()) {
                index++;
                continue;
            }
            int rank = index + 1;
            hourRankView.setText(hourRankView.getResources().getString(R.string.el_hour_rank_text_with_rank, Integer.valueOf(rank)));
            Drawable rankDrawable = hourRankView.getResources().getDrawable(R.drawable.el_hour_rank_top_bg);
            if (rank >= 4 && rank <= 10) {
                rankDrawable.setAlpha(153);
            }
            hourRankView.setBackground(rankDrawable);
            break;
        }
    }

    public void updateHourRank() {
        // Ranks 1 to 10 from the session show the number, and ranks 4 and up are dimmed. Any other
        // value falls back to the plain label.
        int hourRank = getSessionInfo().getHourRank();
        if (hourRank >= 1 && hourRank <= 10) {
            hourRankView.setText(hourRankView.getResources().getString(R.string.el_hour_rank_text_with_rank, Integer.valueOf(hourRank)));
            Drawable rankDrawable = hourRankView.getResources().getDrawable(R.drawable.el_hour_rank_top_bg);
            if (hourRank >= 4) {
                rankDrawable.setAlpha(153);
            }
            hourRankView.setBackground(rankDrawable);
        } else {
            hourRankView.setText(R.string.el_hour_rank_text);
            hourRankView.setBackground(hourRankView.getResources().getDrawable(R.drawable.el_corner_black30_full));
        }
    }

    @Override
    public void onWorldMessage(WorldWildMessage worldWildMessage) {
        // Nothing is shown while paused. Subtype 2 is a Lua world message read out for
        // accessibility. Subtype 3 adds popularity for this room and shows the text. Subtype 4
        // shows a top ad and a system chat line. Other subtypes are ignored.
        if (isFragmentPaused()) {
            return;
        }
        if (worldWildMessage.subtype == 2) {
            ELActionNodeReport.reportShow("直播房间页", "世界广播");
            getRootView().announceForAccessibility("世界广播，" + worldWildMessage.msgbody);
            luaAnimController.showWorldWildMessage(worldWildMessage);
        } else if (worldWildMessage.subtype == 3) {
            if (ListUtils.isNotEmpty(worldWildMessage.sessionid) && getSessionInfo().getSessionid() == ParseUtils.parseInt(worldWildMessage.sessionid)) {
                addPopularValue(worldWildMessage.incrPopular, null);
            }
            showBroadcastMessage(worldWildMessage.msgbody);
        } else if (worldWildMessage.subtype == 4) {
            luaAnimController.showTopAd("", "", worldWildMessage.msgbody, "", worldWildMessage.duration);
            if (chatMessageHandler != null) {
                chatMessageHandler.onLiveMessage(toSystemMessage(getString(R.string.el_lottery_big_award_msg_chat, worldWildMessage.msgbody)));
            }
        }
    }

    @Override
    public void onUsePKPunishProp(UsePKPunishPropMsg msg) {
        // The punishment text goes to chat in red and is also shown as a toast.
        if (ListUtils.isNotEmpty(msg)) {
            LiveMessage message = new LiveMessage();
            message.setMsgbody(msg.msgbody);
            message.setColor("#ff4c4c");
            message.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
            chatMessageHandler.onLiveMessage(message);
            ToastUtils.showShort(msg.msgbody);
        }
    }

    @Override
    public void onContendHeadline(ContendHeadlineModel model) {
        if (model == null) {
            return;
        }
        if (contendHeadlineController != null) {
            contendHeadlineController.onHeadline(model, getSessionInfo().getAnchorid());
        }
    }

    @Override
    public void onRankSwitch(ELRankSwitchModel model) {
        if (ListUtils.isNotEmpty(model)) {
            getSessionInfo().setRankHideType(model.hidetype);
        }
    }

    @Override
    public void onNewSticker(ELNewStickerMsg newStickerMsg) {
        if (newStickerMsg == null || getSessionInfo() == null) {
            return;
        }
        if (newStickerMsg.sessionId == getSessionInfo().getSessionid()
                && !(this instanceof LiveMicAnchorFragment)
                && !(this instanceof LiveMicViewerFragment)
                && !(this instanceof LiveReplayFragment)) {
            newStickerController = new NewStickerController(
                    liveActivity,
                    getSessionInfo().getSessionid(),
                    getAnchorId(),
                    newStickerGlobalView);
            newStickerController.showReceivedSticker(newStickerMsg);
        }
    }

    //开宝箱
    @Override
    public void onMysteryBox(ELMysteryBoxMsg mysteryMsg) {
        // Ignores messages for other sessions. The chest dialog is rebuilt for every message,
        // while the MP4 player is built once and its dismiss listener shows whichever dialog is
        // current, only after a finished playback.
        if (getSessionInfo() == null) {
            return;
        }
        if (mysteryMsg == null) {
            return;
        }
        if (getSessionInfo().getSessionid() != mysteryMsg.getSessionId()) {
            return;
        }

        mysteryBoxDialog = ELMysteryBoxDialogFragment.newInstance(
                getSessionInfo(), mysteryMsg, LiveMicController.getInstance().getCurLiveAnchorId());
        mysteryBoxDialog.setChipListener(new ELCompoundChipDialogFragment.SendListener() {
            @Override
            public void onSend() {
                onMysteryBoxCompound();
            }
        });

        // 播放 MP4
        if (blindBoxPlayer == null) {
            blindBoxPlayer = new GiftMp4Dialog(liveActivity);
            blindBoxPlayer.setDismissListener(new GiftMp4Dialog.DismissListener() {
                @Override
                public void onDismiss(boolean isFinished) {
                    if (mysteryBoxDialog != null && isFinished && !mysteryBoxDialog.isAdded()) {
                        mysteryBoxDialog.show(getFragmentManager(), "ELMysteryBoxDialogFragment");
                    }
                }
            });
        }
        // Without an MP4 URL the dialog opens directly. The isAdded checks keep the same dialog
        // from being added twice.
        if (TextUtils.isEmpty(mysteryMsg.getBlindMp4Url())) {
            if (!mysteryBoxDialog.isAdded()) {
                mysteryBoxDialog.show(getFragmentManager(), "ELMysteryBoxDialogFragment");
            }
        } else {
            blindBoxPlayer.setCallbackFlag(true);
            blindBoxPlayer.playGiftAnimation(mysteryMsg.getBlindMp4Url());
        }
    }

    protected void refreshLiveState() {
    }

    protected void showFollowGuide() {
    }

    protected void onMysteryBoxCompound() {
    }

    protected void initDebugInfoList(boolean debugInfo) {
        // The stub inflates only once, and after that the stub id no longer resolves. The recycler
        // check makes repeat calls a no-op.
        if (!debugInfo) {
            return;
        }
        if (debugInfoRecyclerView == null) {
            ViewStub stub = rootView.findViewById(R.id.live_debug_info_list);
            if (stub != null) {
                View layout = stub.inflate();
                debugInfoRecyclerView = layout.findViewById(R.id.room_debug_info_list);
                debugInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

                debugInfoAdapter = new DebugInfoListAdapter();
                debugInfoRecyclerView.setAdapter(debugInfoAdapter);
            }
        }
    }

    /**
     * True before the first resume and after any pause, so animation callbacks are skipped while
     * the fragment is off screen.
     */
    private boolean isFragmentPaused() {
        return !isResumed();
    }

    @Override
    public void onLuckyEgg(LuckyEggGift gift) {
        if (liveActivity == null) {
            return;
        }
        if (isFragmentPaused()) {
            return;
        }
        showLuckyEgg(gift);
    }

    private void showLuckyEgg(LuckyEggGift giftMessage) {
        if (luaAnimController != null) {
            luaAnimController.showLuckyEgg(giftMessage);
        }
    }

    protected void notifyAudienceChanged(int mode) {
        // Forwards a screen mode to the Lua layer. initAudioGuestView passes 1 when the guest
        // seats appear.
        if (luaAnimController != null) {
            luaAnimController.setScreenModeAndApply(mode);
        }
    }

    protected void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onFinishMic(FinishMicModel finishMatchModel) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissAllPopups();
        if (pasterDialog != null) {
            pasterDialog.dismissAndReport();
            pasterDialog = null;
        }

        if (screenRecordDialog != null) {
            screenRecordDialog.closeRecording(false, false);
        }

        if (luaAnimController != null) {
            luaAnimController.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (chatMessageHandler != null) {
            // In mic mode the messages are saved before the chat handler is destroyed. Nulling the
            // handler afterwards makes later socket callbacks skip chat.
            if (getLiveMode() == 1 &&
                    getActivity() != null && !getActivity().isFinishing()) {
                saveLiveMessages(chatMessageHandler.getMessages());
            }

            chatMessageHandler.onDestroy();
            chatMessageHandler = null;
        }
        if (roomCallbackRef != null) {
            roomCallbackRef.destroy();
        }
        hideTopEntries();
        if (mp4GiftController != null) {
            mp4GiftController.stop();
        }
        if (contendHeadlineController != null) {
            contendHeadlineController.cancelTimer();
        }
        if (fanClubPopup != null) {
            fanClubPopup.dismiss();
        }
    }

    @Override
    public void onLevelRelated(LevelRelatedMessage message) {
        // The level-up animation plays only when the message asks for it. The chat line is added
        // for every non-null message.
        if (message != null) {
            if (message.isShowLevelUpAnimation()) {
                if (liveAnimationPresenter != null) {
                    liveAnimationPresenter.showLevelUp(message);
                }
            }
            postLevelRelated(message);
        }
    }

    private void postLevelRelated(final LevelRelatedMessage message) {
        if (chatMessageHandler != null && message != null) {
            // The handler is checked before posting, and the chat line is added on the main
            // thread.
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    chatMessageHandler.onLevelRelatedMessage(message);
                }
            });
        }
    }

    private void handleJsCallback(final String eventName, final String categoryId, final String params) {
        // ShowProfile parses params as an int user id, and Integer.parseInt throws on a
        // non-numeric value. ElEvent is passed to the subclass hook. Other event names are
        // ignored.
        if ("ShowProfile".equals(eventName)) {
            reportBarrageSource(categoryId);
            openUserProfile(Integer.parseInt(params));
        } else if ("ElEvent".equals(eventName)) {
            onElEvent(params, categoryId);
        }
    }

    protected void onElEvent(String params, String categoryId) {

    }

    private void reportBarrageSource(final String categoryId) {
        if ("EL_SOURCE_BARRAGE_MSG".equals(categoryId)) {
            ELActionNodeReport.reportClick("弹幕", "用户头像");
        } else if ("EL_SOURCE_WORLD_MSG".equals(categoryId)) {
            ELActionNodeReport.reportClick("世界广播", "用户头像");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, getSessionInfo returns null and the null-guarded callbacks stop.
        liveActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dispatcher is detached before syncing stops, so no event reaches a stopped
        // controller.
        if (multiUserLiveController != null) {
            multiUserLiveDispatcher.setListener(null);
            multiUserLiveController.stopDataSync();
            multiUserLiveController.releaseMultiUserData();
        }
        // Saves the last visible chat row for the next fragment's initData, but only when this
        // room came from mic mode.
        if (liveActivity != null && liveActivity.isSwitchedFromMic() && chatRecyclerView != null) {
            LiveMicController.getInstance().setLastChatPosition(((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findLastVisibleItemPosition());
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (pasterDialog != null) {
            pasterDialog.dismissAndReport();
            pasterDialog = null;
        }

        if (screenRecordDialog != null) {
            screenRecordDialog.release();
        }
        // Clears the shared gift message cache, which outlives this fragment.
        GiftMessageCache.getInstance().clear();
        if (mp4GiftController != null) {
            mp4GiftController.stop();
        }
        if (fanClubPopup != null) {
            fanClubPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is forwarded to the screen record dialog.
        if (screenRecordDialog != null && 101 == requestCode) {
            screenRecordDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getAnchorId() {
        // Returns 0 when there is no session.
        return getSessionInfo() != null ? getSessionInfo().getAnchorid() : 0;
    }

    @Override
    public StickerView getAdminStickerView() {
        return adminStickerView;
    }

    @Override
    public StickerView getViewerStickerView() {
        return viewerStickerView;
    }

    // 监听接收到的消息
    public void onMessageEvent(ELMessageEvent messageEvent) {
        // Only UserCardEvent, matched ignoring case, is handled; the first test cannot change the
        // result. The payload map's userid may be a String or a Number, and any other type leaves
        // the id at 0.
        if (!"hasNoReceivedViewerTaskAward".equals(messageEvent.getEvent())
                && "UserCardEvent".equalsIgnoreCase(messageEvent.getEvent())) {
            //打开个人资料页
            Object payload = ((Map) messageEvent.getObj()).get("userid");
            if (ListUtils.isEmpty(payload)) {
                return;
            }
            int userId = 0;
            if (payload instanceof String) {
                userId = ParseUtils.parseInt((String) payload);
            } else if (payload instanceof Number) {
                userId = ((Number) payload).intValue();
            }
            openUserProfile(userId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Lua layer keeps running while the permission panel is up. Any popup is closed on
        // every pause.
        if (liveActivity != null && !panelShowing && luaAnimController != null) {
            luaAnimController.pause();
        }
        dismissPopupWindow();
    }

    @Override
    public void onReceiveTabSwitched() {
        // Hides both the PK guide bubble and the PK button badge, and does exactly what
        // hidePkEntryTip does.
        FloatLayerBase presenter = floatLayerPresenter;
        if (presenter != null) {
            presenter.hidePkGuide();
        }
        if (pkButton != null) {
            pkButton.hideBadge();
        }
    }

    @Override
    public void hidePkEntryTip() {
        FloatLayerBase presenter = floatLayerPresenter;
        if (presenter != null) {
            presenter.hidePkGuide();
        }
        if (pkButton != null) {
            pkButton.hideBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the GL view paused in onPause or onFinishMic.
        if (luaAnimController != null) {
            luaAnimController.resumeGlView();
        }
    }

    public void clearLuaAnim() {
        // Clears running Lua animations without destroying the layer. resetLuaAnim performs the
        // same call.
        if (luaAnimController != null) {
            luaAnimController.clearRunway();
        }
    }

    public void destroyLuaAnim() {
        if (luaAnimController != null) {
            luaAnimController.destroy();
        }
    }

    public void resetLuaAnim() {
        if (luaAnimController != null) {
            luaAnimController.clearRunway();
        }
    }

    @Override
    public void onLiveMessage(LiveMessage liveMessage) {
        if (chatMessageHandler != null) {
            chatMessageHandler.addLiveMessage(liveMessage);
        }
    }

    /**
     * 更新用户发送的弹幕信息
     */
    private void handleBarrageGift(EasyLiveMessageGift giftMessage) {
        if (giftMessage == null) {
            return;
        }

        if (getSessionInfo() == null || getSessionInfo().getAnchorinfo() == null) {
            return;
        }

        // Handler code 20 runs the angel animation 500 ms later.
        Message msg = handler.obtainMessage(20, giftMessage);
        handler.sendMessageDelayed(msg, 500L);

        // 如果收到当前用户的弹幕消息，则更新弹幕配置
        if (TextUtils.equals(String.valueOf(UserSession.getCurrentUser().getUserId()), giftMessage.getSenderId())) {
            getSessionInfo().setBarragecontent(giftMessage.getBarragecontent());
            BroadcastSender.sendBarrageTextUpdateBroadcast();
            getSessionInfo().setBarragestatus(giftMessage.getBarragestatus());
        }
    }

    protected void setKeyboardMode(boolean mode) {
        // Stores the mode, moves a visible PK panel, then resizes the chat area with the same
        // mode.
        layoutExpanded = mode;
        updatePkPanelMargin(mode);

        if (chatBaseLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatBaseLayout.getLayoutParams();
            params.height = calcChatListHeight(mode);
            chatBaseLayout.setLayoutParams(params);
        }
    }

    protected void updatePkPanelMargin(boolean expanded) {
        // Only a visible PK panel is repositioned.
        if (isPkPanelVisible()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audioPkPanelView.getLayoutParams();
            params.topMargin = calcPkPanelTopMargin(expanded);
            audioPkPanelView.setLayoutParams(params);
        }
    }

    /**
     * 禁言、管理员、踢人、拉黑的回调
     */
    @Override
    public void onUserRoleChanged(WSBaseUserInfo model) {
        // Subtype 1 goes to chat for the anchor or the affected user, and subtype 2 for everyone.
        // For subtypes 3 and 5 the affected user gets a toast and leaves the room, while the
        // anchor and admins see a chat line. Subtype 4 is shown to the anchor, the affected user
        // and admins.
        if (chatMessageHandler != null) {
            switch (model.subtype) {
                case 1:
                    if (UserSession.isCurrentAnchor(getSessionInfo().getAnchorinfo().getUserId()) || UserSession.isSelf(ParseUtils.parseInt(model.userid))) {
                        chatMessageHandler.onUserSpecialMessage(model);
                    }
                    break;
                case 2:
                    chatMessageHandler.onUserSpecialMessage(model);
                    break;
                case 3:
                case 5:
                    if (UserSession.isSelf(ParseUtils.parseInt(model.userid))) {
                        ToastUtils.showLong(AppResources.getString(model.subtype == 3 ? R.string.el_kick_off_by_anchor
                                : R.string.el_black_success_content));
                        exitRoom();
                    } else if (UserSession.isCurrentAnchor(getSessionInfo().getAnchorinfo().getUserId()) || isAdminUser(UserSession.getCurrentUser().userId)) {
                        chatMessageHandler.onUserSpecialMessage(model);
                    }
                    break;
                case 4:
                    if (UserSession.isCurrentAnchor(getSessionInfo().getAnchorinfo().getUserId()) || UserSession.isSelf(ParseUtils.parseInt(model.userid)) || isAdminUser(UserSession.getCurrentUser().userId)) {
                        chatMessageHandler.onUserSpecialMessage(model);
                    }
                    break;
                default:
                    break;
            }
        }

        // Self-targeted follow-ups. Subtype 2 shows a one-time dialog remembered under
        // first_admin, subtype 1 a toast, and subtype 7 clears the mute end time with a toast.
        if (UserSession.isSelf(ParseUtils.parseInt(model.userid))) {
            switch (model.subtype) {
                case 2:
                    if (!PrefsUtils.getBoolean("first_admin", false)) {
                        DialogHelper.showOkDialog(getContext(), AppResources.getString(R.string.el_admin_permission_content),
                                3, AppResources.getString(R.string.el_admin_success), new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                        PrefsUtils.putBoolean2("first_admin", true);
                    }
                    break;
                case 1:
                    ToastUtils.showLong(AppResources.getString(R.string.el_admin_cancel_toast));
                    break;
                case 7:
                    // With the end time at 0, isChatCoolingDown lets the user speak again in mode
                    // 0.
                    getSessionInfo().setRemainingtime(0L);
                    ToastUtils.showLong(AppResources.getString(R.string.el_nospeak_cancel_toast));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上热门、播放动画的统一入口
     */
    @Override
    public void onGeneralAnimation(GeneralAnimationMessage generalAnimMessage) {
        // Day-rank, hot-card, fan join and renewal, and v2 fan club subtypes each have their own
        // effect. Every subtype except fansClubV2 also adds a chat line, and a paused hot card
        // returns before that line is added.
        if (generalAnimMessage == null) {
            return;
        }

        if (TextUtils.equals("dayrankfirst", generalAnimMessage.subtype)) {
            showDayRankAnim(generalAnimMessage);
        } else if (TextUtils.equals("sendhotrankcard", generalAnimMessage.subtype)) {
            if (isFragmentPaused()) {
                return;
            }
            luaAnimController.showHotCard(generalAnimMessage); // 上热门
        } else if (TextUtils.equals("joinfansgroup", generalAnimMessage.subtype)) {
            String anchorHeadPhoto = null;
            if (getSessionInfo() != null && getSessionInfo().getAnchorinfo() != null) {
                anchorHeadPhoto = getSessionInfo().getAnchorinfo().getHeadPhoto();
            }
            if (liveAnimationPresenter != null) {
                liveAnimationPresenter.showJoinFans(
                        generalAnimMessage.headphoto,
                        anchorHeadPhoto,
                        generalAnimMessage.nickname,
                        generalAnimMessage.msgbody);
            }
            addPopularValue(generalAnimMessage.incrpopular, null);
        } else if (TextUtils.equals("renewalfansgroup", generalAnimMessage.subtype)) {
            addPopularValue(generalAnimMessage.incrpopular, null);
        } else if (TextUtils.equals("fansClubV2", generalAnimMessage.subtype)) {
            // Only v2 fan levels 5 and above animate.
            if (generalAnimMessage.fansLevel >= 5) {
                liveAnimationPresenter.showFanClubLevelUp(generalAnimMessage);
            }
        }
        if (chatMessageHandler != null && !TextUtils.equals("fansClubV2", generalAnimMessage.subtype)) {
            chatMessageHandler.onLiveMessage(toLiveMessage(generalAnimMessage));
        }
    }

    /**
     * 将 GeneralAnimationMessage 转换为 LiveMessage
     */
    private LiveMessage toLiveMessage(GeneralAnimationMessage generalAnimMessage) {
        // Keeps the server's colour. toSystemMessage below uses a fixed red instead.
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setMsgbody(generalAnimMessage.msgbody);
        liveMessage.setColor(generalAnimMessage.color);
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        return liveMessage;
    }

    protected LiveMessage toSystemMessage(String msgBody) {
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setMsgbody(msgBody);
        liveMessage.setColor("#ff4c4c");
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        return liveMessage;
    }

    private void showDayRankAnim(GeneralAnimationMessage generalAnimMessage) {
        if (liveAnimationPresenter != null) {
            liveAnimationPresenter.showDayRankFirst(generalAnimMessage);
        }
    }

    protected void addToLiverList(EasyLiveMessageGift giftMessage) {
        // Gifts reach the chat handler only when their liver list is empty.
        if (chatMessageHandler != null && ValidateUtils.isEmptyList(giftMessage.getLiverlist())) {
            chatMessageHandler.onGiftMessage(giftMessage);
        }
    }

    protected void dismissAllPopups() {
        // dismissHelper is dereferenced without a check and must have been created in onAttach or
        // initData. The blind box player has its callback flag turned off before it is dismissed.
        PopupWindow window = popupWindow;
        if (window != null && window.isShowing()) {
            popupWindow.dismiss();
        }

        if (profileCardDialog != null && profileCardDialog.isAdded()) {
            profileCardDialog.dismiss();
        }
        if (topCombinedFragment != null) {
            topCombinedFragment.dismissDialog();
        }
        dismissHelper.dismissAll();

        if (contendHeadlineController != null) {
            contendHeadlineController.dismissDialog();
        }
        SongNavigator.hideViewerSelectSongFragment(getActivity());
        if (blindBoxPlayer != null) {
            blindBoxPlayer.setCallbackFlag(false);
            blindBoxPlayer.dismiss();
        }
        if (mysteryBoxDialog != null && mysteryBoxDialog.isAdded()) {
            mysteryBoxDialog.dismiss();
        }
    }

    private void initChatInputView() {
        // 在输入框显示前初始化输入框
        if (chatInputLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.live_room_chat_viewstub);
            if (stub != null) {
                chatInputLayout = stub.inflate();
                chatInputText = chatInputLayout.findViewById(R.id.post_comment);
                chatInputText.addTextChangedListener(chatInputText.maxLengthWatcher);
                chatInputText.addTextChangedListener(chatInputText.chatTextWatcher);

                initChatViewHook(chatInputText);
                // Applied after the hook, so a length set by initChatViewHook is replaced with 45.
                chatInputText.setMaxLength(45);
                viewerLayerView.setEditLayoutHideListener(new CustomizedViewerLayerView.EditLayoutHideListener() {
                    @Override
                    public void onEditLayoutHide() {
                        hideChatInput();
                    }
                });
                chatInputText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        focusChatInput();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                chatInputText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return onChatKey(keyCode, event);
                    }
                });
                viewerLayerView.setEditText(chatInputText);
                viewerLayerView.setEditLayout(chatInputLayout);
                chatInputLayout.findViewById(R.id.send_btn).setOnClickListener(this);

                barrageTextView = chatInputLayout.findViewById(R.id.barrage_text);
                broadcastTextView = chatInputLayout.findViewById(R.id.broadcast_text);
                barrageIcon = chatInputLayout.findViewById(R.id.barrage_icon);
                broadcastIcon = chatInputLayout.findViewById(R.id.broadcast_icon);
                barrageBgView = chatInputLayout.findViewById(R.id.barrage_bg_view);
                broadcastBgView = chatInputLayout.findViewById(R.id.broadcast_bg_view);
                barrageBroadcastSwitch = chatInputLayout.findViewById(R.id.barrage_broadcast_switch);
                chatTypeLayout = chatInputLayout.findViewById(R.id.el_chat_type_rv);
                quickMessageLayout = chatInputLayout.findViewById(R.id.quick_message_ll);
                keyboardQuickMessageView = chatInputLayout.findViewById(R.id.el_keyboard_top_quick_message_view);
                keyboardQuickMessageView.setSource(2);
                switchButtonIcon = chatInputLayout.findViewById(R.id.quick_message_switch_btn);
                quickMessageRefreshBtn = chatInputLayout.findViewById(R.id.quick_message_refresh_btn);
                moreQuickMessageTagView = rootView.findViewById(R.id.el_more_quick_message_tag_view);
                // Runs before the switch listener is attached, so applying the stored state does
                // not write the preference back.
                refreshBarrageSwitch();

                barrageBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The switch state is stored per user id and then re-applied to the input
                        // mode.
                        PreferenceHelper.getInstance().putBoolean("el_room_bottom_edit_switch_state"
                                + UserSession.getUserInfo().getUserId(), isChecked);
                        refreshBarrageSwitch();
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });

                //查看更多快捷消息完成 点击上屏
                moreQuickMessageTagView.setOnClickListener(new ELScrollFlowTagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int pos, String title) {
                        //快捷消息标签被点击
                        RxBus.getDefault().post(new ELQuickMessageEvent(1004, title));
                        ELActionNodeReport.reportClick("快捷消息气泡", "快捷消息", MapUtils.singletonMap("source", "Hi-二级页-更多"));
                    }
                });
                switchButtonIcon.setOnClickListener(this);
                quickMessageRefreshBtn.setOnClickListener(this);
                barrageTextView.setOnClickListener(this);
                barrageIcon.setOnClickListener(this);
                barrageBgView.setOnClickListener(this);
                broadcastTextView.setOnClickListener(this);
                broadcastIcon.setOnClickListener(this);
                broadcastBgView.setOnClickListener(this);

                if (this instanceof LiveAudioAnchorFragment) {
                    chatTypeLayout.setVisibility(View.GONE);
                    quickMessageLayout.setVisibility(View.GONE);
                    barrageBroadcastSwitch.setVisibility(View.GONE);
                }

                if (ListUtils.isNotEmpty(quickMessagePool)) {
                    // Longer lists are cut to the recommended count, for example 8 titles with a
                    // recommended count of 5 show the first 5.
                    List<String> displayMessageList = buildQuickMessageTitles(quickMessagePool.getMessageList());
                    // 列表数量超过推荐数量时只显示推荐数量
                    keyboardQuickMessageView.setList(displayMessageList.size() > quickMessagePool.getRecommendMessageNum() ? displayMessageList.subList(0, quickMessagePool.getRecommendMessageNum()) : displayMessageList);
                }
            }
        }
        // Runs on every call, even when the bar was already inflated.
        setChatHidden(false);
        if (roomCallbackRef != null) {
            roomCallbackRef.onChatVisibilityChanged(true);
        }
        if (this instanceof LiveViewerBaseFragment) {
            ELActionNodeReport.reportShow("快捷消息气泡", "界面展示", MapUtils.singletonMap("source", "拉起输入框"));
        }
    }

    private void resetChatMode() {
        // Switching mode clears the typed text through updateChatInputMode.
        chatMode = 0;
        updateChatInputMode();
    }

    private void focusChatInput() {
        chatInputText.requestFocus();
    }

    private boolean onChatKey(int keyCode, KeyEvent event) {
        // A key press sends once, on release, and is consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_UP == event.getAction()) {
            KTVLog.v(TAG, "live_chat_keyboard_send_btn");
            sendChatMessage();
            return true;
        }
        // Back closes the input but returns false so the event still reaches other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeChatInput();
        }
        return false;
    }

    protected void showChatInput(String text) {
        if (!UserSession.isLoggedIn()) {
            showLogin();
            return;
        }
        // Works only while the bottom bar is visible, so a second call while typing does nothing.
        // INVISIBLE keeps the bar's space in the layout.
        if (bottomOperationLayout.getVisibility() == View.VISIBLE) {
            bottomOperationLayout.setVisibility(View.INVISIBLE);
            if (this instanceof LiveViewerBaseFragment) {
                if (quickMessageView != null && quickMessageView.getVisibility() == View.VISIBLE) {
                    toggleQuickMessageView(false);
                }
            }
            initChatInputView();
            chatInputLayout.setVisibility(View.VISIBLE);
            updateBottomLayoutMode(true);
            chatInputText.setFocusable(true);
            chatInputText.requestFocus();
            // A non-blank @name forces public chat mode, and that mode reset clears the text
            // before the name is inserted.
            if (StringUtils.isNotBlank(text) && chatMode != 0) {
                resetChatMode();
            }
            chatInputText.setAtName(text);
            chatInputText.setSelection(chatInputText.getText().length());
            viewerLayerView.setKeyBoardDisplaying(true);
            // The keyboard opens 100 ms later, after focus has been set.
            ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(chatInputText);
                }
            }, 100L);
        }
    }

    @Override
    public void onShowChatInput(String text) {
        showChatInput(text);
    }

    // 展示礼物
    private void showGiftList(List<EasyLiveMessageGift> gifts) {
        for (EasyLiveMessageGift giftMessage : gifts) {
            onGiftReceived(giftMessage, true);
        }
    }

    @Override
    public void onGiftReceived(EasyLiveMessageGift giftMessage, boolean playAnimation) {
        if (liveActivity == null) {
            return;
        }

        if (TextUtils.isEmpty(giftMessage.getTargetName()) && getSessionInfo() != null && getSessionInfo().getAnchorinfo() != null) {
            giftMessage.setTargetName(getSessionInfo().getAnchorinfo().getNickName());
        }

        // Drawn gifts add no popularity; all other gifts do, even while paused.
        if (giftMessage.getShowtype() != EasyLiveMessageDrawGift.SHOW_TYPE_DRAW_GFIT) {
            addGiftPopular(giftMessage);
        }

        showGiftAnimByBeckon(giftMessage);
        // Showtype 27 gifts also update the barrage state.
        if (giftMessage.getShowtype() == 27) {
            handleBarrageGift(giftMessage); //更新弹幕消息
        }

        if (isFragmentPaused()) {
            return;
        }
        // Egg gifts and non-animated replays show a combo in the Lua layer.
        if (luaAnimController != null && (giftMessage.isEggGift() || !playAnimation)) {
            luaAnimController.showCombo(giftMessage);
        }

        if (TextUtils.isEmpty(giftMessage.getMp4url())) {
            showGiftInRoom(giftMessage, playAnimation);
        } else {
            playEffectAnim(giftMessage.getMp4url(), giftMessage.amount);
        }
    }

    private void showGiftInRoom(EasyLiveMessageGift giftMessage, boolean playAnimation) {
        if (giftMessage == null) {
            return;
        }
        if (luaAnimController != null) {
            luaAnimController.showGift(giftMessage, playAnimation);
        }
    }

    private boolean isPkPanelVisible() {
        RelativeLayout panelView = audioPkPanelView;
        return panelView != null && panelView.getVisibility() == View.VISIBLE;
    }

    protected void showGiftInRoomHook(int type, int duration, int amount) {

    }

    @Override
    public void onSystemMessage(SystemMessageModel messageModel) {
        if (messageModel == null) {
            return;
        }
        if (chatMessageHandler != null) {
            chatMessageHandler.onSystemMessage(messageModel);
        }
    }

    @Override
    public void onAdminList(AdminList model) {
        // Stored for isAdminUser checks as well as passed to chat.
        adminList = model;
        if (chatMessageHandler != null) {
            chatMessageHandler.updateAdminList(model);
        }
    }

    @Override
    public void onAudienceList(AudienceListModel audienceListModel) {
        if (audienceListModel == null) {
            return;
        }
        if (audienceListPresenter != null) {
            // 更新观众列表
            audienceListPresenter.onReceiveAudienceList(audienceListModel);
        }
        updateAudienceCount(audienceListModel.audienceamount);
    }

    @Override
    public void onUserInfoUpdate(WSBaseUserInfo model) {
        if (chatMessageHandler != null) {
            // Tells the chat handler whether the current user is the anchor named in this update.
            chatMessageHandler.setAnchorState(UserSession.isCurrentAnchor(model.anchorid));
            chatMessageHandler.onUserSpecialMessage(model);
        }
    }

    @Override
    public void onUserEnter(WSBaseUserInfo model) {
        if (chatMessageHandler != null) {
            chatMessageHandler.onUserNoticeMessage(model);
        }
    }

    @Override
    public void onUpdateAngelKing(UpdateAngelKingMsg updateAngelKingMsg) {
        if (ListUtils.isNotEmpty(updateAngelKingMsg.getAngelKingInfo()) && ListUtils.isNotEmpty(updateAngelKingMsg.getAngelKingInfo().getHeadPhoto())) {
            guardianAngelAvatarView.setHeadPhotoWithoutDecor(updateAngelKingMsg.getAngelKingInfo().getHeadPhoto(), "_200_200.jpg");
        } else {
            guardianAngelAvatarView.getInnerHeadIv().setImageDrawable(guardianAngelAvatarView.getContext().getDrawable(R.drawable.el_live_room_guardian_angel_empty));
        }
    }

    @Override
    public void onPayPickSongFinish(PayPickSongModel info) {
        if (ListUtils.isEmpty(info)) {
            return;
        }
        hideSingSongNotice();
        // Cancels the pending 5 s notice so it cannot appear after the song has finished.
        if (singSongDisposable != null) {
            singSongDisposable.dispose();
        }
        addPopularValue(info.getIncrPopular(), null);
    }

    @Override
    public void onComboGift(ELComboGiftModel comboGiftModel) {
        if (!TextUtils.isEmpty(comboGiftModel.mp4url)) {
            playEffectAnim(comboGiftModel.mp4url, 1);
        }
    }

    public void setSkipFlag(boolean skipFlag) {
        // Sets the same flag as the JNI callback, so isChatReady can be forced either way.
        this.jniCallbackReceived = skipFlag;
    }

    @Override
    public void onRoomIntro(RoomIntroMsgModel msgModel) {
        if (msgModel == null) {
            return;
        }

        // The anchor id is stamped on the message before chat renders it.
        msgModel.anchorId = getAnchorId();
        if (chatMessageHandler != null) {
            chatMessageHandler.onRoomIntroMessage(msgModel);
        }
    }

    @Override
    public void onRelationshipLevelup(RelationshipLevelup levelMessage) {
        if (levelMessage == null) {
            return;
        }
        // Ignored unless the level-up targets this room's anchor.
        if (levelMessage.targetuserid != getAnchorId()) {
            return;
        }
        if (liveAnimationPresenter != null) {
            liveAnimationPresenter.showRelationshipLevelup(levelMessage);
        }
        if (chatMessageHandler != null) {
            chatMessageHandler.onRelationshipLevelup(levelMessage);
        }
    }

    @Override
    public void onUniformNotice(ELUniformNotice notice) {
        if (ListUtils.isEmpty(notice)) {
            return;
        }
        // Subtype 0 shows a toast and 1 shows an alert. Other subtypes are ignored.
        if (notice.getSubtype() == 0) {
            ToastUtils.showShort(notice.getMsg());
        } else if (1 == notice.getSubtype()) {
            DialogHelper.showSimpleAlert(getContext(), notice.getMsg());
        }
    }

    @Override
    public void onPunish(PunishMessage message) {
        // Only warning punishments show a dialog.
        if (message != null && "warning".equals(message.subtype)) {
            PunishDialogHelper.showPunishDialog(this, message);
        }
    }

    @Override
    public void onRedPacket(RedPacketMsg msg) {
        // The popup opens for sent packets unless the current user is that packet's anchor. The
        // provider reads the session on demand. A chat line is added for every packet.
        if (msg.subtype.equals("send") && !UserSession.isCurrentAnchor(msg.anchorid)) {
            showRedPacket(msg, new RedPacketPopup.SessionInfoProvider() {
                @Override
                public SessionInfo getSessionInfo() {
                    return IntermediaryFloatLayerFragment.this.getSessionInfo();
                }
            });
        }
        addRedPacketMessage(msg);
    }

    public void addRedPacketMessage(RedPacketMsg msg) {
        if (chatMessageHandler != null) {
            chatMessageHandler.onRedPacketMessage(msg);
        }
    }

    public void addChatNotice(String text) {
        if (chatMessageHandler != null) {
            chatMessageHandler.onSystemNotice(text);
        }
    }

    public void showRedPacket(RedPacketMsg msg, RedPacketPopup.SessionInfoProvider provider) {
        // The popup is created once and reused, and each packet is added to its queue.
        if (redPacketPopup == null) {
            redPacketPopup = new RedPacketPopup(this, viewerLayerView);
        }
        redPacketPopup.setSessionProvider(provider);
        redPacketPopup.addRedPacket(msg);
    }

    protected void openUserProfile(int userId) {
        // Nothing happens without a chat handler. isAnchor is true when the id equals the room's
        // anchor id.
        boolean isAnchor = (userId == getAnchorId());
        if (chatMessageHandler != null) {
            sendEntryMessageOrProfile(userId, getAnchorId(), isAnchor);
        }
    }

    protected void toggleKickOut(SimpleUserInfo info) {
        // A user already out of the room has the kick cancelled, with a success toast. Otherwise
        // the user is kicked silently. Both show an error toast on failure.
        if (info.isOutRoom()) {
            Observable observable = ApiFactory.getInstance().getLiveApi().cancelKickOut(getSessionInfo().getAnchorid(), info.getUserId())
                    .compose(ApiTransformers.bindLifecycle(this));
            ResponseObserver<Object> observer = new ResponseObserver<Object>() {
                @Override
                public void onSuccess(Object result) {
                    ToastUtils.showShortResId(R.string.el_cancel_kickout_success_content);
                }
            };
            observer.setShowErrorToast(true);
            observable.subscribe(observer);
        } else {
            Observable observable = ApiFactory.getInstance().getLiveApi().kickOut(getSessionInfo().getAnchorid(), info.getUserId())
                    .compose(ApiTransformers.bindLifecycle(this));
            ResponseObserver<Object> observer = new ResponseObserver<Object>() {
                @Override
                public void onSuccess(Object result) {
                }
            };
            observer.setShowErrorToast(true);
            observable.subscribe(observer);
        }
    }

    protected void showQuickChatPanel() {
        // The controller is built once. Each pick respects the mute check and is logged by MD5
        // hash before being sent as public chat.
        if (controlHelper == null) {
            controlHelper = new QuickChatController(this, liveActivity);
            controlHelper.setListener(new QuickChatController.ChatSelectListener() {
                @Override
                public void onChatSelected(int index, String text) {
                    if (isChatCoolingDown()) {
                        return;
                    }
                    AnalyticsHelper.onEvent(liveActivity, "live_msg", Md5Util.md5HexString(text));
                    chatMessageHandler.sendPublicChat("", text);
                }
            });
        }
        // 展示快捷聊天控件
        controlHelper.show(operationView, isAudioLive());
    }

    /**
     * Flips the quick message row, then resizes through updateBottomHeight, which depends on the
     * new visibility. The source is 1 for an automatic show and 0 for a manual one.
     */
    protected void toggleQuickMessageView(boolean autoShow) {
        if (quickMessageView != null) {
            if (quickMessageView.getVisibility() == View.VISIBLE) {
                quickMessageView.setVisibility(View.GONE);
            } else {
                quickMessageView.setVisibility(View.VISIBLE);
                ELActionNodeReport.reportShow("快捷消息气泡", "界面展示",
                        MapUtils.singletonMap("source", autoShow ? "自动拉起" : "Hi-二级页"));
                quickMessageView.setSource(autoShow ? 1 : 0);
            }
            updateBottomHeight();
            quickMessageShown = true;
        }
    }

    protected void initAudioGuestView() {
        // Switches the chat and PK layout to expanded mode and the Lua layer to mode 1 before
        // inflating the guest seat area.
        setKeyboardMode(true);
        notifyAudienceChanged(1);

        View stubView = rootView.findViewById(R.id.el_audio_guest_view_stub);
        // The stub is inflated when it is still present. A RelativeLayout found under the same id
        // is used as is.
        if (stubView instanceof ViewStub) {
            audioGuestView = (RelativeLayout) ((ViewStub) stubView).inflate();
        } else if (stubView instanceof RelativeLayout) {
            audioGuestView = (RelativeLayout) stubView;
        }

        seatManager.attachFloatLayer(this, audioGuestView);
    }

    protected void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        // Uid 0 is mapped to getSelfUid. Only positive uids with positive volume count, so
        // [{0,120},{345,0},{678,30}] with self 100 gives [100, 678]. A null or empty array does
        // not reach the seat manager.
        if (speakers != null && speakers.length > 0) {
            List<Integer> speakingUids = new ArrayList<>();
            for (int i = 0; i < speakers.length; i++) {
                SeiRegion region = new SeiRegion();
                // uid 为 0 表示本地用户
                if (speakers[i].uid == 0) {
                    region.uid = getSelfUid();
                } else {
                    region.uid = speakers[i].uid;
                }
                region.volume = speakers[i].volume;
                if (region.uid > 0 && region.volume > 0) {
                    speakingUids.add(Integer.valueOf(region.uid));
                }
            }
            seatManager.onMuteAnimation(speakingUids);
        }
    }

    protected void updateAnchorVolume(float volume) {
        // Only audio rooms with a volume of at least 0 update the anchor ring.
        if (ListUtils.isNotEmpty(getSessionInfo()) && getSessionInfo().getLivetype() == SessionInfo.LIVE_TYPE_AUDIO && volume >= 0.0F) {
            anchorSoundVolumeView.setProgressValue(volume);
        }
    }

    public void setPkVisible(boolean isWaitShow) {
        if (luaAnimController != null) {
            luaAnimController.setFocusResumed(isWaitShow);
        }
    }

    @Override
    public void onFanClubNotice(FanClubNoticeModel model) {
        if (model == null) {
            return;
        }
        // Only fansMedal notices are handled. The old icon status and level are kept before the
        // new values are written, so the right animation can be chosen.
        if (TextUtils.equals("fansMedal", model.getSubtype())
                && ListUtils.isNotEmpty(getSessionInfo())
                && ListUtils.isNotEmpty(getSessionInfo().getFanClub())) {
            int oldStatus = getSessionInfo().getFanClub().getIconStatus();
            int oldLevel = getSessionInfo().getFanClub().getLevel();
            getSessionInfo().getFanClub().setIconStatus(model.getStatus());
            getSessionInfo().getFanClub().setLevel(model.getFansLevel());
            // 本次iconStatus为1, 加入粉丝团或者升级了
            if (getSessionInfo().getFanClub().getIconStatus() == 1) {
                if (oldStatus == 0) {
                    // 此前未激活粉丝灯牌
                    showFanClubAnim(oldLevel, "http://images.example/photo/banner/ELTopFanClubActiveAnim.webp", false);
                } else {
                    // 此前已激活
                    showFanClubAnim(oldLevel, "http://images.example/photo/banner/ELTopFanClubLevelUpAnim.webp", true);
                }

            } else {
                if (liveActivity != null && !liveActivity.isFollowed()) {
                    showFanClubNotice();
                } else {
                    updateFanClubIcon();
                    refreshFanClubFollow();
                }

            }
        }
    }

    @Override
    public void onSendBarrage(SendBarrageModel msg) {
        if (luaAnimController != null) {
            luaAnimController.showBarrage(msg);
            ELActionNodeReport.reportShow("直播房间页", "弹幕");
        }
    }

    @Override
    public void onVideoToy(VideoToy toy) {
        if (isFragmentPaused()) {
            return;
        }
        if (toy == null) {
            return;
        }
        if (getSessionInfo() == null) {
            return;
        }
        // Where the toy sheet's controller holds the sticker views (the anchor's or an admin's room), it shows the toy.
        if (pasterController != null) {
            pasterController.showToy(toy);
            return;
        }
        // On first use the sticker stub is inflated and both sticker views are assigned before the
        // dialog reads them through the getters. Later toys reuse the dialog.
        if (pasterDialog == null) {
            ViewStub stub = rootView.findViewById(R.id.el_toy_sticker_viewstub);
            if (stub != null) {
                View view = stub.inflate();
                viewerStickerView = view.findViewById(R.id.live_room_stackview_viewer);
                adminStickerView = view.findViewById(R.id.live_room_stackview_admin);
            }
            pasterDialog = new PasterDialog(liveActivity, getSessionInfo().getSessionid(), getAnchorId(),
                    getViewerStickerView(), getAdminStickerView(), getSessionInfo().isVideoLiveType());
        }
        pasterDialog.showToy(toy);
    }

    protected void refreshFanClubFollow() {
        if (getSessionInfo() == null || getSessionInfo().getFanClub() == null) {
            return;
        }
        if (fanClubFollowView != null) {
            fanClubFollowView.updateState(getSessionInfo().getFanClub());
        }
    }

    protected void updateFanClubIcon() {
        if (!ListUtils.isEmpty(getSessionInfo()) && !ListUtils.isEmpty(getSessionInfo().getFanClub())) {
            if (fanClubLevelView != null) {
                // A non-joined status passes 7 for anchor fragments and 5 otherwise, with level 0.
                // A joined but unlit badge passes 3 and a lit badge passes 4, both with the fan
                // level.
                if (getSessionInfo().getFanClub().getStatus() == 0) {
                    if (this instanceof LiveAnchorFragment) {
                        fanClubLevelView.setFansLevel(7, 0);
                    } else {
                        fanClubLevelView.setFansLevel(5, 0);
                    }
                } else if (getSessionInfo().getFanClub().getIconStatus() == 0) {
                    fanClubLevelView.setFansLevel(3, getSessionInfo().getFanClub().getLevel());
                } else {
                    fanClubLevelView.setFansLevel(4, getSessionInfo().getFanClub().getLevel());
                }
            }
            KTVLog.d(TAG, "SessionInfo.FanClub.JoinStatus: " + getSessionInfo().getFanClub().getStatus());
            KTVLog.d(TAG, "SessionInfo.FanClub.Level: " + getSessionInfo().getFanClub().getLevel());
            KTVLog.d(TAG, "SessionInfo.FanClub.IconStatus: " + getSessionInfo().getFanClub().getIconStatus());
        }
    }

    protected void showFanClubNotice() {
    }

    protected void showFanClubAnim(int level, String anim, boolean isLevelUp) {
    }

    public boolean isAdminUser(int userId) {
        if (adminList != null) {
            // Scans the admin list comparing parsed ids. With no list it returns false.
            for (WSBaseUserInfo user : adminList.adminuserids) {
                if (userId == ParseUtils.parseInt(user.userid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isChatReady() {
        return jniCallbackReceived;
    }

    private void updateBottomLayoutMode(boolean isChatShowed) {
        // Mic viewers and other viewers use taller edit heights while typing. The audio anchor
        // always keeps the standard height.
        if (bottomLayout != null) {
            ViewGroup.LayoutParams layoutParams = bottomOperationLayout.getLayoutParams();
            if (this instanceof LiveMicViewerFragment) {
                layoutParams.height = (int) (isChatShowed ? AppResources.getDimension(R.dimen.el_viewer_bottom_layout_show_edit_mic_height) : AppResources.getDimension(R.dimen.el_viewer_bottom_layout_height_lower));
            } else if (this instanceof LiveAudioAnchorFragment) {
                layoutParams.height = (int) AppResources.getDimension(R.dimen.el_bottom_op_height);
            } else {
                layoutParams.height = (int) (isChatShowed ? AppResources.getDimension(R.dimen.el_viewer_bottom_layout_show_edit_normal_height) : AppResources.getDimension(R.dimen.el_viewer_bottom_layout_height_higher));
            }
            bottomOperationLayout.setLayoutParams(layoutParams);
        }
    }

    //发送世界广播和弹幕文字更新
    public void updateChatHint() {
        if (getSessionInfo() == null || chatInputText == null) {
            return;
        }
        // Mode 1 shows the session's barrage text and mode 0 the chat hint. Any other mode shows
        // the world broadcast text.
        if (chatMode == 1) {
            //更新弹幕hint
            chatInputText.setHint(getSessionInfo().getBarragecontent());
        } else if (chatMode == 0) {
            chatInputText.setHint(R.string.el_live_chat_hint);
        } else {
            //更新世界广播文案
            chatInputText.setHint(getSessionInfo().getWorldbroadcastcontent());
        }
    }

    private void refreshBarrageSwitch() {
        // Needs the inflated input bar. With a quick message list the stored per-user state
        // applies, and without one the switch is forced on.
        if (barrageBroadcastSwitch == null || chatInputLayout == null || quickMessageLayout == null) {
            return;
        }
        if (quickMessagePool != null && quickMessagePool.getMessageList() != null) {
            boolean isChecked = PreferenceHelper.getInstance().getBoolean("el_room_bottom_edit_switch_state" + UserSession.getUserInfo().getUserId(), false);
            barrageBroadcastSwitch.setChecked(isChecked);
        } else {
            barrageBroadcastSwitch.setChecked(true);
        }
        // On opens the keyboard, and off returns to public chat. The type row and the quick
        // message row are then shown as alternatives.
        if (barrageBroadcastSwitch.isChecked()) {
            KeyboardUtils.showKeyboard(chatInputText);
        } else {
            chatMode = 0;
        }
        updateChatInputMode();
        chatTypeLayout.setVisibility(barrageBroadcastSwitch.isChecked() ? View.VISIBLE : View.GONE);
        quickMessageLayout.setVisibility(barrageBroadcastSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

    protected void updateChatInputMode() {
        if (barrageTextView == null || broadcastTextView == null || chatInputText == null) {
            return;
        }
        // Barrage and chat allow 45 characters and broadcast allows 50. The selected option is
        // highlighted, and the typed text is always cleared.
        if (chatMode == 1) {
            chatInputText.setMaxLength(45);
            barrageTextView.setTextColor(getResources().getColor(R.color.el_base_red_text_color));
            broadcastTextView.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));
            barrageIcon.setImageResource(R.drawable.el_room_bottom_edit_barrage_icon_select);
            broadcastIcon.setImageResource(R.drawable.el_room_bottom_edit_bordcast_icon);
            barrageBgView.setBackground(AppResources.getDrawable(R.drawable.el_shape_conner_15_ff3348_alpha_10));
            broadcastBgView.setBackground(AppResources.getDrawable(R.drawable.el_shape_f5f5f5_conner_15));
        } else if (chatMode == 2) {
            chatInputText.setMaxLength(50);
            barrageTextView.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));
            broadcastTextView.setTextColor(getResources().getColor(R.color.el_base_red_text_color));
            broadcastIcon.setImageResource(R.drawable.el_room_bottom_edit_bordcast_icon_select);
            barrageIcon.setImageResource(R.drawable.el_room_bottom_edit_barrage_icon);
            barrageBgView.setBackground(AppResources.getDrawable(R.drawable.el_shape_f5f5f5_conner_15));
            broadcastBgView.setBackground(AppResources.getDrawable(R.drawable.el_shape_conner_15_ff3348_alpha_10));
        } else {
            chatInputText.setMaxLength(45);
            barrageTextView.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));
            broadcastTextView.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));
            barrageIcon.setImageResource(R.drawable.el_room_bottom_edit_barrage_icon);
            broadcastIcon.setImageResource(R.drawable.el_room_bottom_edit_bordcast_icon);
            barrageBgView.setBackground(AppResources.getDrawable(R.drawable.el_shape_f5f5f5_conner_15));
            broadcastBgView.setBackground(AppResources.getDrawable(R.drawable.el_shape_f5f5f5_conner_15));
        }
        chatInputText.clearText();
        updateChatHint();
    }

    public void afterDragMove() {
    }

    public void afterDragEnd() {
    }

    protected void releaseOperationHelper() {
        if (roomCallbackRef != null) {
            roomCallbackRef.release();
        }
    }

    protected void resetOperationHelper() {
        // 重置快捷菜单，例如断开连麦的时候
        if (roomCallbackRef != null) {
            // Clears the mic user and rebuilds the menu in this order: clear, reset, update,
            // refresh.
            roomCallbackRef.resetMenu();
            roomCallbackRef.resetState();
        }
    }

    protected void showMicUser(MCUser user, boolean isMicOn) {
        if (roomCallbackRef != null) {
            roomCallbackRef.clearMic();
            roomCallbackRef.resetMenu();
            roomCallbackRef.updateMicUser(user, isMicOn);
            roomCallbackRef.refreshMenu();
        }
    }

    protected void destroyOperationHelper() {
        // Runs only when a session exists.
        if (getSessionInfo() != null) {
            if (roomCallbackRef != null) {
                roomCallbackRef.destroy();
            }
        }
    }

    protected void showStopMicDialog(StopMicCallback callback) {
        // Confirm runs onStopMic before notifying the callback. Cancel only notifies the callback.
        DialogHelper.showConfirmDialogWithButtons(getActivity(),
                AppResources.getString(R.string.el_lianmai_stop), "",
                AppResources.getString(R.string.app_ok),
                AppResources.getString(R.string.app_cancel), (dialog, which) -> onStopMicConfirmed(callback, dialog, which), (dialog, which) -> {
                    if (callback != null) {
                        callback.cancel();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
    }

    @SensorsDataInstrumented
    private void onStopMicConfirmed(StopMicCallback callback, DialogInterface dialog, int which) {
        onStopMic();
        if (callback != null) {
            callback.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    protected void showGiftAnimByBeckon(EasyLiveMessageGift giftMessage) {
        // Only gifts with a beckoning list reach the seat manager.
        if (giftMessage.beckoninglist != null) {
            seatManager.onGiftBeckoning(giftMessage);
        }
    }

    @Override
    public void onPkPanelDismissed() {
        // Recomputes the layout with the last mode now that the panel has closed.
        setKeyboardMode(layoutExpanded);
    }

    public void onAudienceClick() {
    }

    public void onPkStateReset() {
    }

    @Override
    public void onMixSupportChanged(boolean isPanelOpen) {
        // Stores the open state first, because calcChatListHeight reads pkPanelOpen. It then
        // resizes the panel and the chat area.
        pkPanelOpen = isPanelOpen;
        if (audioPkPanelView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audioPkPanelView.getLayoutParams();
            params.height = DisplayUtil.getDimenPx(getContext(), isPanelOpen
                    ? R.dimen.el_audio_pk_panel_open_height : R.dimen.el_audio_pk_panel_close_height);
            audioPkPanelView.setLayoutParams(params);
        }
        setKeyboardMode(layoutExpanded);
    }

    public void hideTopEntries() {
    }

    private void initHeadlinesNotice() {
        // The queue shows notices one at a time in this view, and clicks go to onHeadlinesClick.
        headlinesNoticeView.setOnELHeadLinesClickListener(model -> onHeadlinesClick(model));
        headlinesNoticeQueue = new HeadlinesNoticeQueue(headlinesNoticeView);
    }

    private void onHeadlinesClick(ELHeadlinesNoticeMsg model) {
        // Jumps only when both the session and the anchor differ from this room. The current room
        // is saved so that the next room shows the back entry.
        if (getSessionInfo().getSessionid() != ParseUtils.parseInt(model.sessionId) &&
                getAnchorId() != model.anchorId) {
            ELActionNodeReport.reportClick("头条", "跳转");
            HeadlinesNoticeState.getInstance().activate(getSessionInfo().getAnchorinfo().getAnchorheadphoto(),
                    getSessionInfo().getSessionid(), getAnchorId(), LiveResultPoller.getInstance().getCategory());
            SchemeRouter.handleUrl(liveActivity, model.hxRedirectUrl);
        }
    }

    @Override
    public void onPayPickSong(PayPickSongModel info) {
        if (ListUtils.isEmpty(info)) {
            return;
        }
        if (chatMessageHandler != null) {
            chatMessageHandler.onPayPickSongMessage(info);
        }
    }

    public void initChatViewHook(AtEmotionEditText chatInputText) {
    }

    @Override
    public void onHeadlinesNotice(ELHeadlinesNoticeMsg msg) {
        // Queued for display, and popularity is added only when the notice is for this room's
        // session.
        if (headlinesNoticeQueue != null) {
            headlinesNoticeQueue.enqueue(msg);
            if (ListUtils.isNotEmpty(msg.sessionId) && getSessionInfo().getSessionid() == ParseUtils.parseInt(msg.sessionId)) {
                addPopularValue(msg.incrPopular, null);
            }
        }
    }

    @Override
    public void onEventPanel(ElEventPanelMsg msg) {
        if (eventPanelController != null) {
            eventPanelController.showMessage(msg);
        }
    }

    private void showBroadcastMessage(String msgBody) {
        if (liveAnimationPresenter != null) {
            liveAnimationPresenter.showNoticeText(msgBody);
        }
    }

    public void addPopularValue(long incrPopular, EasyLiveMessageGift giftMessage) {
        // Adds to the running total and shows it with a unit suffix. It then rewrites the mic
        // area's accessibility text, so micLayout and the session must exist.
        popularValue += incrPopular;

        if (popularValueView != null) {
            popularValueView.setText(getResources().getString(R.string.el_live_room_popular_value,
                    StringUtils.formatCountWithUnit(String.valueOf(popularValue))));
        }
        micLayout.setContentDescription(String.format("星光%s，火星id%s", Long.valueOf(popularValue),
                Integer.valueOf(getSessionInfo().getAnchorid())));
    }

    protected void showGiftAnim(EasyLiveMessageGift giftMessage) {
        // Skipped once the activity is no longer alive, because the 500 ms delay may outlast it.
        if (!ActivityChecker.isAlive(getActivity())) {
            return;
        }

        if (liveAnimationPresenter != null) {
            liveAnimationPresenter.showAngelAnimation(giftMessage.getAngellevel(), giftMessage.getGiftname(), giftMessage.getSenderHeadPhoto(), giftMessage.getSenderName(), giftMessage.getAnchorheadphoto(), giftMessage.getAnchornickname());
        }
    }

    public void onOperationLayoutShown() {
        FloatLayerBase presenter = floatLayerPresenter;
        if (presenter != null) {
            presenter.onOperationShown();
        }
        // The gift guide appears when the outside flag is set and the inside flag is not, both
        // stored per user.
        if (PrefsUtils.getBoolean("first_meet_gift_dialog_fragment_showed_outside"
                + UserSession.getUserInfo().getUserId(), false)
                && !PrefsUtils.getBoolean("first_meet_gift_dialog_fragment_showed_inside"
                + UserSession.getUserInfo().getUserId(), false)) {
            floatLayerPresenter.showGiftGuide(praisePostView, bottomLayout.findViewById(R.id.live_viewer_opt_more), true);
        }
        // Follow button exposure is reported only outside mic sessions, for viewers who do not
        // follow the anchor.
        if (!getSessionInfo().isMicSessionType() && !UserSession.isCurrentAnchor(getSessionInfo().getAnchorid()) && !liveActivity.isFollowed()) {
            ELActionNodeReport.reportShow("顶部关注按钮", "");
        }
    }

    public void showNotificationGuide() {
        // Shown when more than one day has passed since the last prompt and notifications are off.
        // The current time is then stored.
        if (TimeUtils.getDaysSince(PrefsUtils.getLong("live_room_show_notice_save_time_millis", 0L)) > 1.0
                && !NotificationUtils.isNotificationEnabled(getContext())) {
            FollowGuideDialog guide = noticeHelper;
            ViewGroup group = (ViewGroup) getRootView();
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            guide.showFollowDialog(group, activity);
            PrefsUtils.putLongDirect("live_room_show_notice_save_time_millis", System.currentTimeMillis());
        }
    }

    protected void initContendHeadline() {
        // The controller is built once, while the session and intro are refreshed on every call.
        // Handler code 310 shows the rank 3 s later.
        if (contendHeadlineController == null) {
            contendHeadlineController = new ContendHeadlineController(liveActivity, contendHeadlineView);
        }
        contendHeadlineController.setSessionInfo(getSessionInfo());
        contendHeadlineController.startIntro();
        contendHeadlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (UserSession.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                contendHeadlineController.showDialog(getChildFragmentManager());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        handler.sendEmptyMessageDelayed(310, 3000L);
    }

    protected void showLogin() {
        if (getActivity() != null && getActivity() instanceof LiveBaseActivity) {
            ((LiveBaseActivity) getActivity()).showLoginDialog();
        }
    }

    @Override
    public void handleCallbackFromJni(final String eventName, final String params, final String categoryId) {
        // The flag is set on the calling thread before the work moves to the main thread. The
        // arguments are reordered to match handleJsCallback.
        jniCallbackReceived = true;
        ThreadIoUtils.runOnMainThread(() -> handleJsCallback(eventName, categoryId, params));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onBgChange(ELBgChangeMessage message) {
    }

    @Override
    public void onPKLevelup(PKLevelupMsg msg) {
    }

    protected void onStopMic() {
    }

    protected PKStateCallback getToolbarConfigHolder() {
        return getToolbarConfig();
    }

    /**
     * Used as the source value in analytics events, for example when the anchor avatar or follow
     * button is tapped.
     */
    public abstract String getReportSource();

    @Override
    public abstract void onFollowToggled(boolean follow);

    /**
     * Called by openUserProfile with the resolved anchor id and whether the user is the anchor.
     */
    protected abstract void sendEntryMessageOrProfile(int userId, int anchorId, boolean isAnchor);

    /**
     * Must assign chatMessageHandler, because initData uses it right after this call.
     */
    protected abstract void initChatHandler();

}
