/*
 * Runs the anchor (broadcaster) side of a live room: the bottom button bar, the "more" options
 * menu, the paid song queue with its mini player, and the co-host channel. initData takes the
 * PublishStudio from the host activity, starts the preview and a countdown, and publishing begins
 * when the countdown ends. Song changes in KSongState flow through refreshPlayingSong into
 * startMiniPlayer, and completions come back through SongPlayerCallback and UiHandler. An accepted
 * co-host request leads to startLiveChannel, which creates a LiveStreamPublisher. While
 * liveStreamer exists and reports support, sendLyricsState sends lyrics and volume over it;
 * otherwise it sends them as SEI through PublishStudio.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.tortavio.R;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.listener.ResultCallback;
import com.obtara.easylive.live.agora.BaseRtcEngine;
import com.obtara.easylive.live.agora.LiveStreamPublisher;
import com.obtara.easylive.live.socket.LiveSessionListener;
import com.obtara.easylive.live.handler.MultiLiveMessageHandler;
import com.obtara.easylive.live.handler.RoomMessageHandler;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.overlay.CoHostPanel;
import com.obtara.easylive.live.overlay.GiftMessageCache;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.live.publish.core.MiniPlayerController;
import com.obtara.easylive.live.publish.studio.listener.SongEventListener;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.countdown.CountDownController;
import com.obtara.easylive.live.countdown.LiveCountDownController;
import com.obtara.easylive.live.publisher.activity.PublisherProvider;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerLayout;
import com.obtara.easylive.live.publisher.song.SongManager;
import com.obtara.easylive.live.publisher.view.AdminActionPopup;
import com.obtara.easylive.live.publisher.view.AudioEffectDialog;
import com.obtara.easylive.live.publisher.view.CountDownView;
import com.obtara.easylive.live.publisher.view.lyrics.ELVerbatimLrcView;
import com.obtara.easylive.live.request.ConnectRetryRequester;
import com.obtara.easylive.live.receivers.HeadsetPlugReceiver;
import com.obtara.easylive.live.relationship.ELRelationshipActionSheet;
import com.obtara.easylive.live.receiver.controller.AnchorOptDialog;
import com.obtara.easylive.live.roomintroduction.RoomIntroDialogFragment;
import com.obtara.easylive.live.song.activitys.AnchorFansSongActivity;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.ShowAnchorFansSongActivityEvent;
import com.obtara.easylive.live.song.model.ShowMiniPlayerEvent;
import com.obtara.easylive.live.song.model.ShowMusicStationDialogEvent;
import com.obtara.easylive.live.song.model.ShowSongNextDialogEvent;
import com.obtara.easylive.live.song.model.SongNumCount;
import com.obtara.easylive.live.summon.SummonFansDialog;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.SingTipPopup;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLPauseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.MLResumeChannelMessage;
import com.obtara.easylive.live.websocket.model.PunishMessage;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.live.ElScoreCollectModel;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.model.mc.ChannelInfoResult;
import com.obtara.easylive.model.mc.LiveSeiInfo;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.LiveAnchorSyncLayerFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.view.ELBadgeView;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract base for anchor fragments. Subclasses supply onLiveEnd, onForegroundRestore,
 * stopLiveOnBackground and isLiveFinishing, and can override the empty RTC, PK and channel hooks
 * near the end. The many interfaces it implements let PublishStudio, the socket message
 * dispatchers, the mini player and the lyrics view all call straight back into this one object.
 */
public abstract class LiveAnchorFragment extends LiveAnchorSyncLayerFragment
        implements HeadsetPlugReceiver.HeadsetPlugListener, PublishStudio.PublishUiCallback, ActivityStack.EventListener,
        RoomMessageHandler, MultiLiveMessageHandler, LiveSessionListener, MiniPlayerLayout.MiniPlayerListener, ELVerbatimLrcView.LineEndCallback {

    /** Set when a viewer sends the anchor a song gift; the song screen's gift tab clears it. */
    public static boolean hasSentGift;

    /**
     * Tag for every KTVLog call here. It is always the base class name, even in subclasses.
     */
    protected final String logTag = LiveAnchorFragment.class.getSimpleName();
    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive.
     * onDestroy removes any pending messages.
     */
    protected LiveAnchorFragment.UiHandler uiHandler = new LiveAnchorFragment.UiHandler(this);
    /**
     * Taken from the host activity in initData when it implements PublisherProvider. Most methods
     * dereference it without a null check, so initData must run before any song, publish or
     * lifecycle callback.
     */
    protected PublishStudio sessionController;
    /**
     * Created lazily by startLiveChannel and released and nulled by stopLiveChannel. Non-null plus
     * isSupported() is what isConnectingChannel tests.
     */
    protected LiveStreamPublisher liveStreamer = null;
    /**
     * The first onResume only clears this flag; every later resume asks the studio to check the
     * session status. It survives recreation through onSaveInstanceState.
     */
    protected boolean isFirstResume = true;
    /**
     * Pre-live countdown. It is shown only on a fresh start, and onBackPressed skips the exit
     * dialog while it runs.
     */
    private final CountDownController countDownController;
    protected AnchorOptDialog moreOptionsHelper;
    protected boolean isLiveConnecting;
    /**
     * Set only by finishLive. onPause and onResume skip their work once it is true, so an exiting
     * room does not restart the socket or stop a recording again.
     */
    protected boolean isExiting;
    protected ConnectRetryRequester connectRequester;
    /**
     * Created on first use in startMiniPlayer, and only while the activity is alive. Until then
     * every player call here is skipped by a null check.
     */
    protected MiniPlayerController miniPlayerController;
    /**
     * The three option lists are cleared and refilled on every showMoreOptions. Only this first
     * list is filled in this class, but all three are handed to the dialog.
     */
    protected List<ELRoomMoreOptItem> moreOptionsList;
    protected List<ELRoomMoreOptItem> moreOptionsListSecondary;
    protected List<ELRoomMoreOptItem> moreOptionsListTertiary;
    protected ELOptItemListenerWrapper recordClickListener;
    protected ELOptItemListenerWrapper introClickListener;
    protected ELOptItemListenerWrapper voiceFilterClickListener;
    protected ELOptItemListenerWrapper adminClickListener;
    protected ELOptItemListenerWrapper fansClubClickListener;
    protected ELOptItemListenerWrapper rankClickListener;
    protected ELOptItemListenerWrapper relationshipClickListener;
    protected ELOptItemListenerWrapper beckonClickListener;
    protected ELOptItemListenerWrapper shareClickListener;
    /**
     * Starts at -1. Each background transition increments it before sending the pause, so the
     * first pause carries 0 and the matching resume sends the same number back.
     */
    public AtomicInteger backgroundCounter;
    protected ELBadgeView songBadgeView;
    protected ELBadgeView connectBadgeView;
    protected ImageView connectIcon;
    protected ImageView singIcon;
    protected ImageView pkBadgeView;
    private ImageView moreBadgeView;
    private Dialog moreOptionsDialog;
    private SummonFansDialog fansBackonController;
    /**
     * One listener shared by the sing, more, co-host and PK buttons, which tells them apart by
     * view id.
     */
    private final View.OnClickListener optionClickListener;
    /**
     * The co-host user accepted in acceptConnect. onReceiveMLCloseChannel clears it, and
     * endMultiLive and disconnectAnchorMic act only while it is set.
     */
    protected MCUser connectUser;
    private RoomIntroDialogFragment roomIntroDialog;
    private ELRelationshipActionSheet relationshipPopup;
    private final SongPlayerCallback songPlayerCallback;
    /**
     * Pending paid song count from the server. It drives the song badge and is passed to the song
     * dialog.
     */
    private int songCount;
    protected HeadsetPlugReceiver headsetReceiver;
    /**
     * Both dispatchers are tried in dispatchEvent after the superclass has declined an event.
     */
    private final RoomMessageHandler.Dispatcher agoraCallbackHelper;
    private final MultiLiveMessageHandler.Dispatcher rtcEventHelper;
    /**
     * Passed to liveStreamer.init. It routes RTC engine events to the overridable hooks near the
     * end of the class.
     */
    protected BaseRtcEngine.RtcEventListener rtcEventListener;
    private AdminActionPopup adminPopup;
    /**
     * Last channel accepted through startLiveChannel; disconnectAnchorMic reuses it to reconfigure
     * publishing.
     */
    protected ChannelInfo channelInfo;
    /**
     * Payload sent over the RTC stream while a co-host channel is connected. publishSeiInfo below
     * is the payload used for the studio SEI path otherwise.
     */
    protected LiveSeiInfo seiInfo;
    protected LiveSeiInfo publishSeiInfo;
    protected CoHostPanel multiLiveCallback;
    private SingTipPopup toastPopup;
    /**
     * Five-second auto-dismiss timer for the sing tip popup; any older timer is disposed before a
     * new one starts.
     */
    private Disposable toastDisposable;
    /**
     * Gson instance created on the first onLineEnd and reused to serialise score reports.
     */
    private Gson scoreApi;
    protected AudioEffectDialog songControlView;
    /**
     * One state object reused for every showing of the audio effect dialog and refilled from the
     * studio each time.
     */
    private AudioEffectDialog.AudioEffectState publishParams;
    /**
     * Epoch seconds at which the current song was started, sent with every score report.
     */
    protected long playStartTime;
    /**
     * Last paid song the server confirmed through startSingSong. requestSongPayment uses it to
     * skip duplicates and cancelCurrentSong uses its sing id.
     */
    private PayPickSongModel currentPayPickSong;
    /**
     * Normalised publish volume written every 200 ms by startVolumeSampling and sent with each
     * lyrics update.
     */
    private float volumeLevel;
    private Disposable volumeDisposable;
    /**
     * Last lyrics state sent. Volume sampling and disconnectAnchorMic resend it, so a new volume
     * goes out with the current lyrics.
     */
    protected String lyricsData;

    /**
     * Builds every click and RTC listener up front. They are final or ready before any lifecycle
     * callback can use them, and each anonymous class calls back through LiveAnchorFragment.this.
     */
    public LiveAnchorFragment() {
        this.countDownController = new LiveCountDownController();
        this.isLiveConnecting = false;
        this.moreOptionsList = new ArrayList<>();
        this.moreOptionsListSecondary = new ArrayList<>();
        this.moreOptionsListTertiary = new ArrayList<>();
        this.introClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The intro dialog is created on the first click and reused, so the live type it
                // is built with is the one from that first click.
                if (LiveAnchorFragment.this.roomIntroDialog == null) {
                    LiveAnchorFragment.this.roomIntroDialog = RoomIntroDialogFragment.newInstance(LiveAnchorFragment.this.getCurrentUserId(), LiveAnchorFragment.this.getSessionInfo().getLivetype());
                }

                LiveAnchorFragment.this.roomIntroDialog.showIntroDialog(true, LiveAnchorFragment.this.getSessionInfo(), LiveAnchorFragment.this.getChildFragmentManager());
                // Dismisses the more options dialog after the intro is shown.
                LiveAnchorFragment.this.onOptionClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        this.voiceFilterClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveAnchorFragment.this.showVoiceFilter();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        this.adminClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveAnchorFragment.this.showAdminDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        this.fansClubClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveAnchorFragment.this.onOptionClicked();
                LiveAnchorFragment.this.showFanClubDialog();
                ELActionNodeReport.reportClick("直播房间页", "更多粉丝团");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        this.rankClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveAnchorFragment.this.onOptionClicked();
                // Bit 0 of the rank hide type decides the current state. For example, type 3 has
                // bit 0 set, so hidden is 1, the "switch on" text is shown, the report sends type
                // 1 and the request below sends 0.
                int hidden;
                if ((LiveAnchorFragment.this.getSessionInfo().getRankHideType() & 1) == 1) {
                    hidden = 1;
                } else {
                    hidden = 0;
                }

                ToastUtils.showShortMessage(LiveAnchorFragment.this.getString(hidden != 0 ? R.string.el_live_room_anchor_opt_rank_switch_on : R.string.el_live_room_anchor_opt_rank_switch_off));
                ELActionNodeReport.reportClick("直播房间页_总榜开关", "总榜开关", MapUtils.singletonMap("type", hidden != 0 ? 1 : 2));
                // hidden ^ 1 flips the bit (1 becomes 0, 0 becomes 1), so the request asks the
                // server for the opposite of the current state. The empty onSuccess means no local
                // state changes here.
                Observable observable = ApiFactory.getInstance().getUploadApi().hideRank(LiveAnchorFragment.this.getSessionInfo().getSessionid(), hidden ^ 1).compose(ApiTransformers.bindToActivity(LiveAnchorFragment.this.getLiveActivity()));
                ResponseObserver<Object> observer = new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                    }
                };
                observer.attach(LiveAnchorFragment.this.getContext(), true, "");
                observable.subscribe(observer);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        this.relationshipClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveAnchorFragment.this.onOptionClicked();
                // Guests who are not logged in are sent to login instead of the relationship
                // sheet. Both branches still report the click.
                if (!UserSession.isLoggedIn()) {
                    LiveAnchorFragment.this.showLogin();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                } else {
                    if (!AppUtil.isFastClick()) {
                        LiveAnchorFragment.this.showRelationshipPopup();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
        };
        this.beckonClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Unlike the other options, this calls the wrapper's own onClick. The more dialog
                // is closed by onOptionClicked inside showFansRecallDialog.
                super.onClick(view);
                LiveAnchorFragment.this.showFansRecallDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        this.shareClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveAnchorFragment.this.onOptionClicked();
                AnalyticsHelper.onEvent(LiveAnchorFragment.this.liveActivity, "live_share_click", "1");
                // A rapid second tap is ignored when isFastClick reports true; the analytics event
                // has already been sent.
                if (!AppUtil.isFastClick()) {
                    LiveAnchorFragment.this.shareAnchorRoom(false);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        this.recordClickListener = new ELOptItemListenerWrapper() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveAnchorFragment.this.onRecordClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        // See the field comment: -1 makes the first paused cycle number 0.
        this.backgroundCounter = new AtomicInteger(-1);
        this.optionClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // No bottom bar action runs until LiveStateChecker reports publishing ready; a
                // toast is shown instead.
                if (!LiveStateChecker.isPublishReady()) {
                    ToastUtils.showShortResourceAlt(R.string.el_publish_opt_error);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                } else {
                    int viewId = view.getId();
                    if (viewId == R.id.el_live_anchor_opt_sing_iv) {
                        LiveAnchorFragment.this.onSingClick();
                    } else if (viewId == R.id.el_live_anchor_opt_more_iv) {
                        AnalyticsHelper.onEvent(LiveAnchorFragment.this.liveActivity, "直播_更多");
                        LiveAnchorFragment.this.showMoreOptions();
                    } else if (viewId == R.id.el_live_anchor_opt_lianmai_iv) {
                        LiveAnchorFragment.this.onConnectClick();
                    } else if (viewId == R.id.el_live_anchor_opt_pk_iv && !AppUtil.isFastClick()) {
                        LiveAnchorFragment.this.hidePkEntryTip();
                        LiveAnchorFragment.this.onPkClick();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
        };
        // Given to PublishStudio in initPublishStudio; it holds this fragment only weakly.
        this.songPlayerCallback = new SongPlayerCallback(this);
        new ArrayList<>();
        this.headsetReceiver = new HeadsetPlugReceiver();
        this.agoraCallbackHelper = new RoomMessageHandler.Dispatcher(this);
        this.rtcEventHelper = new MultiLiveMessageHandler.Dispatcher(this);
        // Adapts RTC engine callbacks to the overridable hooks. Stream messages are ignored, and a
        // remote video start fires two hooks in turn.
        this.rtcEventListener = new BaseRtcEngine.RtcEventListener() {
            @Override
            public void onJoinSuccess() {
                // The global join state is marked before the subclass hook runs, so the hook
                // already sees the channel as joined.
                LiveStateChecker.markAgoraJoined();
                LiveAnchorFragment.this.onJoinChannelSuccess();
            }

            @Override
            public void onRemoteVideoStopped(int uid) {
                LiveAnchorFragment.this.onRemoteVideoStopped(uid);
            }

            @Override
            public void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                // Volume reports can keep arriving after the fragment is detached, so they are
                // dropped unless it is added.
                if (LiveAnchorFragment.this.isAdded()) {
                    LiveAnchorFragment.this.onAudioVolumeIndication(speakers, totalVolume);
                }

            }

            @Override
            public void onUserOffline(int uid) {
                LiveAnchorFragment.this.onUserOffline(uid);
            }

            @Override
            public void onRemoteVideoStarted(int uid) {
                LiveAnchorFragment.this.onReceiveRemoteVideo();
                LiveAnchorFragment.this.onMicVideoChanged(uid);
            }

            @Override
            public void onUserJoined(int uid) {
                LiveAnchorFragment.this.onUserJoined(uid);
            }

            @Override
            public void onError(int errorCode) {
                LiveAnchorFragment.this.onRtcError(errorCode);
            }

            @Override
            public void onStreamMessage(int uid, int streamId, byte[] data) {
            }
        };
        // Two separate SEI payloads, so the RTC path and the studio path keep their own fields.
        this.seiInfo = new LiveSeiInfo();
        this.publishSeiInfo = new LiveSeiInfo();
        // Starts empty, so the first volume samples send an empty lyrics value.
        this.lyricsData = "";
    }

    /**
     * Run when the five-second timer fires; the tick value is ignored.
     */
    private void dismissToastPopup(Long tick) throws Exception {
        if (this.toastPopup != null) {
            this.toastPopup.dismiss();
        }

    }

    /**
     * Ends the current accompaniment. With cancelCurrent it also closes the paid song on the
     * server and tears down the mini player. It then resets the shared play state and unticks the
     * original-vocal switch, but does not itself start another song.
     */
    private void playNextSongReal(boolean cancelCurrent) {
        Log.i("PublishStudio", "nextSongReal");
        this.sessionController.stopAccompanyTask();
        if (cancelCurrent) {
            this.cancelCurrentSong();
            this.stopSongPlayback();
        }

        KSongState.resetPlayState();
        if (this.songControlView != null) {
            this.songControlView.setOriginalChecked(false);
        }

    }

    /**
     * Opens the song dialog with the latest pending count. It does nothing beyond analytics when
     * detached from an activity.
     */
    protected void onSingClick() {
        AnalyticsHelper.onEvent(this.getActivity(), "点歌台按钮");
        if (this.getActivity() != null) {
            this.onMoreOptionsShown();
            this.markSongSystemClicked();
            SongNavigator.showAnchorSongDialog(this, this.getSessionInfo(), this.songCount);
        }
    }

    /**
     * Records that the song system was opened. The badge is hidden only when it shows no count
     * text, so a numeric pending count stays visible.
     */
    private void markSongSystemClicked() {
        PreferenceHelper.getInstance().putBoolean("anchor_new_song_system_click", true);
        if (StringUtils.isBlank(this.songBadgeView.getText().toString())) {
            this.songBadgeView.setVisibility(View.GONE);
        }

    }

    /**
     * A pending count wins: with songCount 3 the badge shows 3. With none, a "new" marker (count
     * -1) is shown until the song dialog is opened or the window from the first showing expires.
     */
    private void refreshSongBadge() {
        if (this.songCount > 0) {
            this.songBadgeView.setBadgeCount(this.songCount);
            this.songBadgeView.setVisibility(View.VISIBLE);
        } else {
            boolean clicked = PreferenceHelper.getInstance().getBoolean("anchor_new_song_system_click", false);
            long firstShowTime = PreferenceHelper.getInstance().getLong("anchor_new_song_system_show", 0L);
            // The first call with no pending songs records now as the start of the window; later
            // calls reuse that stored time.
            if (firstShowTime == 0L) {
                firstShowTime = System.currentTimeMillis();
                PreferenceHelper.getInstance().putLong("anchor_new_song_system_show", firstShowTime);
            }

            // the "new" badge stays for 30 days after it was first shown, until clicked
            if (!clicked && System.currentTimeMillis() - firstShowTime <= 2592000000L) {
                this.songBadgeView.setVisibility(View.VISIBLE);
                this.songBadgeView.setBadgeCount(-1);
            } else {
                this.songBadgeView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The popup is built once with the session at that time; anchor mode is refreshed on every
     * showing from whether the room's anchor is the logged-in user.
     */
    private void showAdminDialog() {
        if (this.getSessionInfo() != null) {
            AnalyticsHelper.onEvent(this.getActivity(), "直播_更多_管理员");
            this.onOptionClicked();
            boolean isSelf = UserSession.isSelf(this.getSessionInfo().getAnchorinfo().getUserId());
            if (this.adminPopup == null) {
                this.adminPopup = new AdminActionPopup(this.getContext(), this.getSessionInfo(), isSelf);
            }

            this.adminPopup.setAnchorMode(isSelf);
            // Gravity 80 is Gravity.BOTTOM, so the popup opens at the bottom of the root view.
            this.adminPopup.showAtLocation(this.getRootView(), 80, 0, 0);
        }

    }

    /**
     * Starts the channel only when none is connected, so a repeated accept does not reinit the
     * publisher. The remote uid is reset in both cases.
     */
    private void handleChannelInfo(ChannelInfo info, boolean withVideo) {
        if (info != null && !this.isConnectingChannel()) {
            this.startLiveChannel(info, withVideo);
        }

        if (this.liveStreamer != null) {
            this.liveStreamer.resetRemoteUid();
        }

    }

    /**
     * Full end of the live session. RTC goes first, then the subclass hook, popups, song state,
     * player and socket, and the completion page opens only after all of that. The bus event tells
     * other listeners the room has finished.
     */
    private void finishLiveSession() {
        this.stopLiveChannel();
        this.onLiveEnd();
        this.dismissAllPopups();
        KSongState.clear();
        SongPlayerManager.getInstance().release();
        LiveSocketManager.getInstance().close(true);
        LiveFragmentLauncher.showPublishCompleteFragment(this.liveActivity, this.getSessionInfo());
        RxBus.getDefault().post(new ELMessageEvent("closeWhenLiveFinished", new HashMap<>()));
    }

    /**
     * Opens screen recording only where supported, and closes the more menu in any case.
     */
    private void onRecordClick() {
        AnalyticsHelper.onEvent(this.liveActivity, "直播_录制", "主播");
        if (this.isScreenRecordSupported()) {
            this.showScreenRecordDialog();
        }

        if (this.moreOptionsDialog != null) {
            this.moreOptionsDialog.dismiss();
        }

    }

    /**
     * Syncs the mini player with the queue. An empty or null queue ends the paid song and stops
     * playback. With no controller, or a stopped one, the current song starts. A playing
     * controller is restarted only when the queued current song differs from what it plays.
     */
    private void refreshPlayingSong(boolean autoPlay) {
        List<PayPickSongModel> songList = KSongState.getSongList();
        if (songList != null && songList.size() > 0) {
            PayPickSongModel current = KSongState.getCurrentSong();
            PayPickSongModel next = KSongState.getNextSong();
            MiniPlayerController controller = this.miniPlayerController;
            if (controller == null) {
                this.startMiniPlayer(current, next, autoPlay);
            } else {
                Song playing = controller.getCurrentSong();
                if (controller.isPlaying()) {
                    // For example, while pay id 12 is playing and the queue's current song has pay
                    // id 15, the player restarts and the original-vocal switch is cleared. A null
                    // on either side leaves it playing.
                    if (ValidateUtils.isNotNull(current) && ValidateUtils.isNotNull(playing) && (current.getPayId() != playing.getPayId() || !current.getSongInfo().equals(playing))) {
                        this.startMiniPlayer(current, next, autoPlay);
                        if (this.songControlView != null) {
                            this.songControlView.setOriginalChecked(false);
                        }
                    }
                } else {
                    this.startMiniPlayer(current, next, autoPlay);
                }

                // Overwrites the name set by startMiniPlayer with "artist-name", or a placeholder
                // text when there is no next song.
                controller.setNextSongName(next == null ? "暂无歌曲" : next.getSongInfo().getArtist() + "-" + next.getSongInfo().getName());

            }
        } else {
            // The same teardown as playNextSongReal with cancelCurrent, used when the queue
            // empties.
            this.cancelCurrentSong();
            this.sessionController.stopAccompanyTask();
            this.stopSongPlayback();
        }

    }

    /**
     * Asks before skipping. Confirm plays the given song through SongPlayerManager, or, with no
     * song, moves on through playNextSongReal. Cancel only closes the dialog.
     */
    private void showNextSongErrorDialog(Song song, boolean cancelCurrent) {
        DialogHelper.showConfirmDialog(this.getContext(), this.getString(R.string.el_anchor_sing_song_next_error), "", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (song != null) {
                    SongPlayerManager.getInstance().playSong(song);
                } else {
                    LiveAnchorFragment.this.playNextSongReal(cancelCurrent);
                }

                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Shows the sing tip under the sing icon. The popup is reused, and any previous timer is
     * disposed first so an older timer cannot close the new tip early.
     */
    private void showSingToast() {
        if (this.toastDisposable != null) {
            this.toastDisposable.dispose();
        }

        if (this.toastPopup == null) {
            this.toastPopup = new SingTipPopup(this.getContext());
        }

        this.toastPopup.setTip("唱首歌给观众听吧~");
        // The negative dp offsets move the popup left of and above the icon's drop-down position.
        this.toastPopup.showAsDropDown(this.singIcon, -DisplayUtil.dpToPx(58.0F), -DisplayUtil.dpToPx(86.0F));
        this.toastPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (LiveAnchorFragment.this.toastDisposable != null) {
                    LiveAnchorFragment.this.toastDisposable.dispose();
                }

                // Any dismissal, by timer or by the user, stores a per-user flag; onExtraRelease
                // then never shows the tip to that user again.
                PrefsUtils.putBoolean2("song_toast_" + UserSession.getUserInfo().userId, true);
            }
        });
        // Bound to the fragment, so the timer cannot fire after the fragment ends.
        this.toastDisposable = Observable.timer(5000L, TimeUnit.MILLISECONDS).compose(ApiTransformers.bindToFragment(this)).subscribe(tick -> {
            this.dismissToastPopup(tick);
        });
    }

    private void showVoiceFilter() {
        AnalyticsHelper.onEvent(this.getActivity(), "直播_更多_声音滤镜");
        this.onOptionClicked();
        this.onAudioEffectClick();
    }

    /**
     * The dot shows only when fan recall has a new icon and the live mode is 0. INVISIBLE keeps
     * its layout space.
     */
    private void updateMoreBadgeVisibility() {
        if (this.isFansLiveMode() && this.getLiveMode() == 0) {
            this.moreBadgeView.setVisibility(View.VISIBLE);
        } else {
            this.moreBadgeView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Ends the co-host session on the server and, only on success, tears it down locally.
     */
    private void endMultiLive(int userId) {
        SessionInfo session = this.getSessionInfo();
        if (session != null) {
            ApiFactory.getInstance().getExtraApi().endMultiLive(session.getSessionid(), session.getAnchorid(), userId).compose(ApiTransformers.bindToFragment(this)).subscribe(new ResultObserver<Object>() {
                @Override
                public void onSuccess(Object result) {
                    KTVLog.d("dd", "endMultilive result:" + result);
                    LiveAnchorFragment.this.finishAgoraAutoLeave();
                }
            });
        }
    }

    /**
     * The toast always shows; remote views are cleared and the server is told only while the
     * fragment is active. requestAgain is false, so no new co-host request follows.
     */
    private void finishAgoraAutoLeave() {
        KTVLog.d(this.logTag, "finishAgora4AutoLeave");
        ToastUtils.showShortResourceAlt(R.string.el_agora_leave);
        if (this.isActive()) {
            this.resetRemoteView();
            this.finishMultiLive(false);
        }
    }

    /**
     * Going forward past a paid song (pay id not 0) by hand first asks for confirmation. Natural
     * completion and free songs skip the dialog. For example, pay id 8 with autoComplete false
     * shows the dialog, while the same song with autoComplete true goes straight on.
     */
    private void forwardNextSong(boolean autoComplete, boolean cancelCurrent) {
        Log.i("PublishStudio", "forwardNextSong song auto onCompletion");
        PayPickSongModel current = KSongState.getCurrentSong();
        if (current != null && current.getPayId() != 0 && !autoComplete) {
            this.showNextSongErrorDialog(null, cancelCurrent);
        } else {
            this.playNextSongReal(cancelCurrent);
        }

    }

    /**
     * Fetches the pending paid song count and redraws the badge with it.
     */
    private void refreshSongCount() {
        ApiFactory.getInstance().getPickSongApi().getPayPickSongNum(this.getSessionInfo().getSessionid(), this.getCurrentUserId()).compose(ApiTransformers.bindToFragment(this)).subscribe(new ResponseObserver<SongNumCount>() {
            @Override
            protected void onSuccess(SongNumCount count) {
                LiveAnchorFragment.this.songCount = count.getNum();
                LiveAnchorFragment.this.refreshSongBadge();
            }
        });
    }

    /**
     * Exit dialog confirm: ends the session and shows the completion page.
     */
    @SensorsDataInstrumented
    private void onExitConfirmed(DialogInterface dialog, int which) {
        this.finishLive();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * A count of 0 or less hides the co-host request badge; otherwise it shows the count.
     */
    @Override
    public void onReceiveRequestListUpdate(MLRequestListUpdateMessage message) {
        if (this.connectBadgeView != null) {
            if (message.requestnum <= 0) {
                this.connectBadgeView.setVisibility(View.GONE);
            } else {
                this.connectBadgeView.setVisibility(View.VISIBLE);
                this.connectBadgeView.setBadgeCount(message.requestnum);
            }
        }

    }

    /**
     * Plugging in restores in-ear monitoring from the saved "ear_monitor" setting (off by
     * default); unplugging closes it.
     */
    @Override
    public void onHeadsetPlugChanged(Context context, boolean plugged) {
        if (this.sessionController != null) {
            if (plugged) {
                this.sessionController.initSideTone(PrefsUtils.getBoolean("ear_monitor", false));
            } else {
                this.sessionController.closeSideTone();
            }
        }

    }

    /**
     * With a co-host channel connected, RTC publishing is paused, the socket receives a numbered
     * pause and is paused, and the subclass hook runs. Without one, the song player stops and the
     * studio ends publishing.
     */
    @Override
    public final void onApplicationInBackground() {
        KTVLog.d(this.logTag, "onApplicationInBackground");
        if (this.isConnectingChannel()) {
            this.liveStreamer.setPublishing(false);
            LiveSocketManager.getInstance().sendPause(this.backgroundCounter.incrementAndGet());
            LiveSocketManager.getInstance().pauseConnection();
            this.stopLiveOnBackground();
        } else {
            this.stopMiniPlayer();
            if (this.sessionController != null) {
                this.sessionController.endPublish();
            }

        }
    }

    @Override
    public void onAudioEffectClick() {
        // Reports -1 as the song id when no song is loaded.
        ELActionNodeReport.reportClick("直播房间页", "播放器", MapUtils.newHashMap(MapUtils.Pair2.of("is_anchor", 1), MapUtils.Pair2.of("type", "调音台"), MapUtils.Pair2.of("songid", this.sessionController.getCurrentSong() == null ? -1L : this.sessionController.getCurrentSong().getSongId())));
        // The dialog and its state object are created once. Its original-vocal toggle keeps the
        // mini player's display in step.
        if (this.songControlView == null) {
            this.songControlView = new AudioEffectDialog(this.getActivity(), this.sessionController);
            this.publishParams = new AudioEffectDialog.AudioEffectState();
            this.songControlView.setOriginalListener(new AudioEffectDialog.OriginalToggleListener() {
                @Override
                public void onOriginalToggled(boolean original) {
                    if (LiveAnchorFragment.this.miniPlayerController != null) {
                        LiveAnchorFragment.this.miniPlayerController.refreshOriginalState();
                    }
                }
            });
        }

        // The snapshot is refreshed from the studio before every showing, so the dialog always
        // opens with the live values.
        this.publishParams.effectIndex = this.sessionController.getAudioEffectStyleId();
        this.publishParams.hardVolume = this.sessionController.getAudioVolume();
        this.publishParams.accompanyVolume = this.sessionController.getAccompanyVolume();
        this.publishParams.toneLevel = this.sessionController.getPitchShift();
        this.publishParams.showAccompanyPitch = this.sessionController.hasAccompanyStarted();
        this.songControlView.showWithState(this.publishParams);
    }

    @Override
    public void onPlayAgain() {
        // Each mini player control forwards a fixed action code to the studio: 1 start, 2 pause, 3
        // accompany start, 4 play again.
        this.sessionController.dispatchAccompanyAction(4);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        this.songBadgeView = view.findViewById(R.id.el_live_anchor_opt_song_badge_view);
        this.connectBadgeView = view.findViewById(R.id.el_live_room_lianmai_badge_view);
        // Draws the song badge once the view is bound; its count is filled in later by
        // refreshSongCount.
        this.refreshSongBadge();
    }

    /**
     * Results without param are ignored, so no channel starts.
     */
    protected void onChannelInfoResult(ChannelInfoResult result, boolean withVideo) {
        if (result != null && result.param != null) {
            this.handleChannelInfo(result.param, withVideo);
        }

    }

    @Override
    public void onPlayStart() {
        this.sessionController.dispatchAccompanyAction(1);
    }

    /**
     * Hands completion to uiHandler as message 1011 so it is handled on the handler's looper, not
     * on the player's callback thread.
     */
    public void onSongCompleted(Song song) {
        Message message = this.uiHandler.obtainMessage(1011, song);
        this.uiHandler.sendMessage(message);
    }

    @Override
    public void onPayPickSong(PayPickSongModel model) {
        super.onPayPickSong(model);
        // Any new paid song request refreshes the pending count badge.
        this.refreshSongCount();
    }

    /**
     * Progress values from the studio are forwarded to the player view only while it exists.
     */
    public void onSongProgress(int progress) {
        if (this.miniPlayerController != null) {
            this.miniPlayerController.updateProgress(progress);
        }

    }

    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();
        if (this.fanClubLevelView != null) {
            // The fan club level view is always set to these fixed values on the anchor side.
            this.fanClubLevelView.setFansLevel(7, 0);
        }
        this.refreshSongCount();
    }

    /**
     * Subclasses that override must call this; it hides the request badge only when it is visible.
     */
    @CallSuper
    protected void hideConnectBadge() {
        if (this.connectBadgeView != null && this.connectBadgeView.getVisibility() == View.VISIBLE) {
            this.connectBadgeView.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_live_bottom_operation_anchor;
    }

    /**
     * The action sheet is built once; the anchor id is refreshed before each showing, and it opens
     * at the bottom.
     */
    protected void showRelationshipPopup() {
        if (this.getSessionInfo() != null) {
            if (this.relationshipPopup == null) {
                this.relationshipPopup = new ELRelationshipActionSheet(this, true);
            }

            this.relationshipPopup.setAnchorId(this.getSessionInfo().getAnchorid());
            this.relationshipPopup.show();
            this.relationshipPopup.showAtLocation(this.getRootView(), 80, 0, 0);
        }
    }

    /**
     * Setup order matters: the studio comes from the activity with RTC publishing off, then is
     * prepared and given this as UI callback. A fresh start shows the countdown, whose end calls
     * onExtraRelease. A restored start reloads the session and skips the countdown.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (this.getActivity() instanceof PublisherProvider) {
            this.sessionController = ((PublisherProvider) this.getActivity()).getPublisher();
            this.sessionController.setAgoraPublishing(false);
        }

        this.initPublishStudio();
        this.sessionController.setUiCallback(this);
        if (savedInstanceState == null) {
            this.countDownController.show(this);
            this.countDownController.start(new CountDownView.CountDownListener() {
                @Override
                public void onFinish() {
                    LiveAnchorFragment.this.onExtraRelease();
                }
            });
            // The quick message switch stays disabled until onLiveReported enables it.
            this.disableSwitchButton();
        } else {
            // Restores the saved flag and session, so a recreated fragment is not treated as a
            // first resume.
            this.isFirstResume = savedInstanceState.getBoolean("isFirstResume");
            SessionInfo session = (SessionInfo) savedInstanceState.getSerializable("session");
            this.liveActivity.updateSessionInfo(session);
            this.sessionController.setSessionInfo(session);
            this.refreshAnchorInfo();
        }

        this.moreOptionsHelper = new AnchorOptDialog(this.getActivity());
        // The bus subscriptions below are bound to the fragment and end with it. They let other
        // screens open dialogs or refresh the player through this fragment.
        RxBus.getDefault().observeEvents(ShowMusicStationDialogEvent.class).compose(ApiTransformers.bindToFragment(this)).subscribe(new BaseRxObserver<ShowMusicStationDialogEvent>() {
            @Override
            public void onRxBusEvent(@NonNull ShowMusicStationDialogEvent event) {
                SongNavigator.showDefaultMusicStationDialog(LiveAnchorFragment.this.getActivity(), LiveAnchorFragment.this.getSessionInfo());
            }
        });
        RxBus.getDefault().observeEvents(ShowAnchorFansSongActivityEvent.class).compose(ApiTransformers.bindToFragment(this)).subscribe(new BaseRxObserver<ShowAnchorFansSongActivityEvent>() {
            @Override
            public void onRxBusEvent(@NonNull ShowAnchorFansSongActivityEvent event) {
                LiveAnchorFragment.this.openFansSongActivity();
            }
        });
        RxBus.getDefault().observeEvents(ShowSongNextDialogEvent.class).compose(ApiTransformers.bindToFragment(this)).subscribe(new BaseRxObserver<ShowSongNextDialogEvent>() {
            @Override
            public void onRxBusEvent(@NonNull ShowSongNextDialogEvent event) {
                LiveAnchorFragment.this.showNextSongErrorDialog(event.getSong(), false);
            }
        });
        RxBus.getDefault().observeEvents(ShowMiniPlayerEvent.class).compose(ApiTransformers.bindToFragment(this)).subscribe(new BaseRxObserver<ShowMiniPlayerEvent>() {
            @Override
            public void onRxBusEvent(@NonNull ShowMiniPlayerEvent event) {
                LiveAnchorFragment.this.refreshPlayingSong(false);
            }
        });
        // Queue changes refresh the player with autoplay on. A current song whose info forbids
        // auto play, as onClose sets on the next song, suppresses the refresh.
        KSongState.getSongListLiveData().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> list) {
                PayPickSongModel current = KSongState.getCurrentSong();
                if (current == null || current.getSongInfo().isCanAutoPlay()) {
                    LiveAnchorFragment.this.refreshPlayingSong(true);
                }

            }
        });
    }

    /**
     * Clears the remote co-host view; nothing happens when no publisher exists.
     */
    protected void resetRemoteView() {
        if (this.liveStreamer != null) {
            this.liveStreamer.clearRemoteContainer();
        }

    }

    /**
     * Called after each lyric line. It reports the studio's cumulative score, not lineScore, with
     * the song id, score engine id, the current epoch second and playStartTime. lineScore appears
     * only in debug output.
     */
    @Override
    public void onLineEnd(int lineScore) {
        if (this.scoreApi == null) {
            this.scoreApi = new Gson();
        }

        if (this.sessionController != null) {
            int currentScore = this.sessionController.getCurrentScore();
            if (DebugConfig.isDebug()) {
                this.appendDebugInfo("打分：" + lineScore + "-" + currentScore);
            }

            ElScoreCollectModel model = new ElScoreCollectModel(this.getCurrentUserId(), this.sessionController.getCurrentSong().getSongId(), currentScore, this.sessionController.getScoreEngineId(), System.currentTimeMillis() / 1000L, this.playStartTime);
            ApiFactory.getInstance().getMicService().collectScore(this.scoreApi.toJson(model)).compose(ApiTransformers.bindToFragment(this)).subscribe(new ResponseObserver<Object>() {
                @Override
                protected void onSuccess(Object result) {
                }
            });
        }
    }

    /**
     * Appends the room introduction entry, wired to introClickListener, to the given list.
     */
    protected void addIntroOption(List<ELRoomMoreOptItem> options) {
        ELRoomMoreOptItem.Builder builder = new ELRoomMoreOptItem.Builder();
        builder.setImgResourceId(R.drawable.el_live_room_opt_introduction);
        builder.setTextResourceId(R.string.el_live_room_opt_audio_introduction);
        builder.setListenerWrapper(this.introClickListener);
        options.add(builder.build());
    }

    /**
     * Sends the "el_end" lyrics marker first so viewers stop showing lyrics, then stops, clears
     * and releases the player but keeps the controller object.
     */
    protected void stopSongPlayback() {
        Log.e("test", "miniPlayerController == null :" + (this.miniPlayerController == null) + "  " + Log.getStackTraceString(new Throwable()));
        this.sendLyricsState("el_end");
        if (this.miniPlayerController != null) {
            this.miniPlayerController.stop();
            this.miniPlayerController.setSongInfo(null);
            this.miniPlayerController.setLyricsData(null);
            this.miniPlayerController.release();
        }

    }

    /**
     * Registered on the application context and unregistered on the same context in onDestroy, so
     * the pair must stay matched.
     */
    protected void registerHeadsetReceiver() {
        this.getActivity().getApplicationContext().registerReceiver(this.headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        this.headsetReceiver.addListener(this);
    }

    @Override
    public void onPlayPause() {
        // Unlike onAudioEffectClick, this reads the song id without a null check, so a song must
        // be loaded.
        ELActionNodeReport.reportClick("直播房间页", "播放器", MapUtils.newHashMap(MapUtils.Pair2.of("is_anchor", 1), MapUtils.Pair2.of("type", "暂停"), MapUtils.Pair2.of("songid", this.sessionController.getCurrentSong().getSongId())));
        this.sessionController.dispatchAccompanyAction(2);
    }

    @Override
    public void onPayPickSongStart(PayPickSongModel model) {
        super.onPayPickSongStart(model);
        // Only paid songs (pay id not 0) change the pending count.
        if (model.getPayId() != 0) {
            this.refreshSongCount();
        }

    }

    /**
     * The wide layout takes its width from getChatListMaxHeight and the narrow one from
     * getChatListWidthInner. The adapter is notified so rows are laid out again at the new width.
     */
    protected void fitRightBottomArea(boolean wide) {
        KTVLog.d(this.logTag, "rightBottomAreaLayoutFit" + wide);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.chatRecyclerView.getLayoutParams();
        if (wide) {
            layoutParams.width = this.getChatListMaxHeight();
        } else {
            layoutParams.width = this.getChatListWidthInner();
        }

        this.chatRecyclerView.setLayoutParams(layoutParams);
        if (this.chatRecyclerView.getAdapter() != null) {
            this.chatRecyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Mirrors SummonFansDialog.shouldShowNewIcon; it drives the more button's dot.
     */
    public boolean isFansLiveMode() {
        return SummonFansDialog.shouldShowNewIcon();
    }

    protected void openFansSongActivity() {
        AnchorFansSongActivity.start(this.getContext(), this.getSessionInfo().getSessionid());
        ELActionNodeReport.reportClick("直播房间页", "粉丝点歌", MapUtils.singletonMap("is_anchor", 1));
    }

    /**
     * Ends any co-host session before sending.
     */
    protected void onBeforeSend() {
        if (this.connectUser != null) {
            this.endMultiLive(this.connectUser.userid);
        }

    }

    /**
     * Needs both a session and a connected co-host. The server reply only matters on failure,
     * where a non-zero code shows the server message.
     */
    public void disconnectAnchorMic() {
        if (this.getSessionInfo() != null && this.connectUser != null) {
            ApiFactory.getInstance().getExtraApi().readyMultiLive(this.getSessionInfo().getSessionid(), this.getSessionInfo().getAnchorid(), this.connectUser.userid).compose(ApiTransformers.bindToFragment(this)).subscribe(new ResultObserver<BaseCommonResponse>() {
                @Override
                public void onSuccess(BaseCommonResponse response) {
                    if (ValidateUtils.isNotNull(response) && response.code != 0) {
                        DialogHelper.showSimpleAlert(LiveAnchorFragment.this.liveActivity, response.msg);
                    }

                }
            });
            // Publishing is switched to the co-host call layout as soon as the request is sent,
            // without waiting for the server reply. Volume sampling and the last lyrics state are
            // then restored.
            this.liveStreamer.configPublish(this.channelInfo, this.getSessionInfo().getAnchorid(), false);
            this.startVolumeSampling();
            this.sendLyricsState(this.lyricsData);
        }
    }

    /**
     * The connecting flag is reset first. The publisher is released only when it reports support,
     * so an unsupported one stays assigned.
     */
    protected void stopLiveChannel() {
        this.setLiveConnecting(false);
        if (this.isConnectingChannel()) {
            this.liveStreamer.release();
            this.liveStreamer = null;
        }

    }

    /**
     * The option lists are rebuilt on every showing. Dismissal re-evaluates the more button's dot,
     * which fan recall can change.
     */
    @SuppressLint({"InflateParams"})
    protected void showMoreOptions() {
        if (this.liveActivity != null) {
            this.buildMoreOptions();
            this.moreOptionsHelper.setOptions(this.moreOptionsList, this.moreOptionsListSecondary, this.moreOptionsListTertiary);
            this.moreOptionsDialog = this.moreOptionsHelper.showDialog();
            this.moreOptionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LiveAnchorFragment.this.updateMoreBadgeVisibility();
                }
            });
        }

    }

    /**
     * Hook for the RTC remote video start; it only logs here.
     */
    public void onReceiveRemoteVideo() {
        KTVLog.d(this.logTag, "onReceiveRemoteVideo");
    }

    /**
     * The close button ends the lyrics and stops the next song from auto playing. It then goes
     * forward with cancelCurrent true, so a paid current song still asks for confirmation.
     */
    @Override
    public void onClose() {
        ELActionNodeReport.reportClick("直播房间页", "播放器", MapUtils.newHashMap(MapUtils.Pair2.of("is_anchor", 1), MapUtils.Pair2.of("type", "关闭"), MapUtils.Pair2.of("songid", this.sessionController.getCurrentSong().getSongId())));
        this.sendLyricsState("el_end");
        PayPickSongModel next = KSongState.getNextSong();
        if (next != null && next.getSongInfo() != null) {
            next.getSongInfo().setCanAutoPlay(false);
        }

        this.onNext(false, true);
    }

    /**
     * Subclasses must call super. Nothing happens once the activity is gone. The controller is
     * created once with this fragment as its player, line end and control listener. Songs that
     * cannot be played stop playback, and a null current song stops the whole player.
     */
    @CallSuper
    protected void startMiniPlayer(final PayPickSongModel current, PayPickSongModel next, boolean autoPlay) {
        if (ActivityChecker.isAlive(this.liveActivity)) {
            if (this.miniPlayerController == null) {
                this.miniPlayerController = new MiniPlayerController(this.liveActivity);
                this.miniPlayerController.setPlayerListener(this);
                this.miniPlayerController.setLineEndCallback(this);
                this.miniPlayerController.setPlayControlListener(this);
            }

            if (current != null && current.getSongInfo() != null) {
                // Attached to the root view with a 100 dp offset each time a song starts.
                this.miniPlayerController.attach((ViewGroup) this.getRootView(), DisplayUtil.dpToPx(100.0F));
                if (SongPlayerManager.getInstance().canPlay(current.getSongInfo())) {
                    // Sets only the song name; refreshPlayingSong later replaces it with
                    // "artist-name" when it drives this call on an existing controller.
                    this.miniPlayerController.setNextSongName(next != null ? next.getSongInfo().getName() : "暂无歌曲");
                    if (this.sessionController != null) {
                        // Stored in seconds to match the timestamp in the score reports.
                        this.playStartTime = System.currentTimeMillis() / 1000L;
                        this.sessionController.updateSong(current.getSongInfo());
                    }

                    this.miniPlayerController.play(current.getSongInfo(), autoPlay);
                    // Tells the server the song has started, after local playback begins.
                    this.requestSongPayment(current.getSongInfo(), current.getPayId());
                } else {
                    this.stopSongPlayback();
                }

            } else {
                this.stopMiniPlayer();
            }
        }
    }

    public void onMicVideoChanged(int uid) {
    }

    public void onUserJoined(int uid) {
        KTVLog.d(this.logTag, "onUserJoined:" + uid);
    }

    /**
     * For example, if the last confirmed entry was pay id 7 with song 100, a call for pay 7 and
     * song 100 sends nothing, while pay 7 with song 101 sends a new request.
     */
    protected void requestSongPayment(final Song song, int payId) {
        // startSingSong is requested only when the pay id or song id differs from the last confirmed
        // entry. currentPayPickSong is updated only on success, so a failed request is sent again
        // the next time the song starts.
        if (this.currentPayPickSong == null || this.currentPayPickSong.getPayId() != payId || this.currentPayPickSong.getSongInfo().getSongId() != song.getSongId()) {
            ApiFactory.getInstance().getPickSongApi().startSingSong(this.getSessionInfo().getSessionid(), song.getSongId(), payId).compose(ApiTransformers.bindToFragment(this)).subscribe(new ResponseObserver<PayPickSongModel>() {
                @Override
                protected void onSuccess(PayPickSongModel model) {
                    LiveAnchorFragment.this.currentPayPickSong = model;
                }
            });
        }

    }

    /**
     * A rejected co-host request only clears the remote view.
     */
    @Override
    public void onReceiveMLRejectChannel(MLRejectConnectMessage message) {
        this.resetRemoteView();
        this.appendDebugInfo("onReceiveMLRejectChannel:" + message.targetid);
    }

    /**
     * Shows the existing mini player and does nothing when none exists.
     */
    public void showMiniPlayerView() {
        if (this.miniPlayerController != null) {
            this.miniPlayerController.show();
        }

    }

    /**
     * When fan recall shows a new icon, a guide dialog comes first and the summon starts only on
     * confirm and only if the activity is still alive. Otherwise the summon starts directly.
     * Either way the dialog's dismissal refreshes the more button's dot.
     */
    protected void showFansRecallDialog() {
        AnalyticsHelper.onEvent(this.getActivity(), "直播_更多_粉丝召回");
        this.onOptionClicked();
        if (SummonFansDialog.shouldShowNewIcon()) {
            DialogHelper.showAlertDialogWithListener(this.getActivity(), this.getString(R.string.el_fans_backon_guide_content), this.getString(R.string.el_fans_backon_guide_title, this.getSessionInfo().getAnchorinfo().getNickName()), new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    if (ActivityChecker.isAlive(LiveAnchorFragment.this.getActivity())) {
                        LiveAnchorFragment.this.fansBackonController = new SummonFansDialog(LiveAnchorFragment.this.liveActivity);
                        LiveAnchorFragment.this.fansBackonController.requestSummon(LiveAnchorFragment.this.getSessionInfo().getSessionid(), LiveAnchorFragment.this.getSessionInfo().getAnchorid(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface summonDialog) {
                                LiveAnchorFragment.this.updateMoreBadgeVisibility();
                            }
                        });
                    }

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        } else {
            this.fansBackonController = new SummonFansDialog(this.liveActivity);
            this.fansBackonController.requestSummon(this.getSessionInfo().getSessionid(), this.getSessionInfo().getAnchorid(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LiveAnchorFragment.this.updateMoreBadgeVisibility();
                }
            });
        }

    }

    /**
     * Records on the current song whether it was playing, which onLiveReported reads to resume it.
     * A started, playing accompaniment is stopped; otherwise any pending download is cancelled.
     * Then the player is torn down and volume sampling stops.
     */
    public void stopMiniPlayer() {
        Log.i("PublishStudio", "stopMiniPlayer");
        if (this.miniPlayerController != null) {
            if (this.sessionController.getCurrentSong() != null) {
                Log.i("PublishStudio", "stopMiniPlayer playPos = " + this.sessionController.getPlayedAccompanyTimeMills());
                this.sessionController.getCurrentSong().playingSong = this.miniPlayerController.isPlaying();
            }

            if (this.sessionController.hasAccompanyStarted() && this.miniPlayerController.isPlaying()) {
                this.sessionController.stopAccompanyTask();
            } else {
                KTVLog.d(this.logTag, "cancelDownloadSong");
                SongManager.getInstance().cancelDownload(this.sessionController.getCurrentSong());
            }

            this.stopSongPlayback();
            if (this.volumeDisposable != null) {
                this.volumeDisposable.dispose();
            }

        }
    }

    @Override
    public void onPayPickSongFinish(PayPickSongModel model) {
        super.onPayPickSongFinish(model);
        // A finished paid song changes the pending count, so the badge is refreshed.
        this.refreshSongCount();
    }

    /**
     * Studio UI state callback: logs debug text and stops the song player.
     */
    @Override
    public void onUiStateChanged() {
        this.appendDebugInfo("推流超时");
        this.stopMiniPlayer();
    }

    /**
     * Closes the more options dialog if it is showing. Every option handler calls this.
     */
    @Override
    protected void onOptionClicked() {
        if (this.moreOptionsDialog != null) {
            if (this.moreOptionsDialog.isShowing()) {
                this.moreOptionsDialog.dismiss();
            }
        }
    }

    /**
     * A running screen recording is stopped first. The publisher is created once with the preview
     * and co-host containers. Each call then inits it, switches the studio to RTC publishing, and
     * routes both the video texture and the audio into it.
     */
    protected final void startLiveChannel(ChannelInfo info, boolean withVideo) {
        if (this.liveActivity != null) {
            if (this.screenRecordDialog != null && this.screenRecordDialog.isRecording()) {
                this.screenRecordDialog.stopRecording(false, false);
                this.screenRecordDialog = null;
            }

            this.setLiveConnecting(true);
            if (this.liveStreamer == null) {
                this.liveStreamer = new LiveStreamPublisher(this.liveActivity, this.sessionController.getPreviewContainer(), this.liveActivity.getMultiLiveContainer(), info.channelkey, info.channelname);
                this.liveStreamer.setLayoutMode(this.getSessionInfo().getLivetype());
                this.liveStreamer.applyChannelInfo(info);
            }

            this.channelInfo = info;
            this.liveStreamer.init(this.rtcEventListener, withVideo);
            this.sessionController.setAgoraPublishing(true);
            this.sessionController.setTextureUploadCallback(this.liveStreamer.textureUploadCallback);
            this.sessionController.startAudioUpload(this.liveStreamer);
            // The volume subscription is disposed and the level reset to 0 only if one exists.
            // disconnectAnchorMic starts a new one once the co-host channel is joined.
            if (this.volumeDisposable != null) {
                this.volumeDisposable.dispose();
                this.volumeLevel = 0.0F;
            }

        }
    }

    /**
     * Matches registerHeadsetReceiver; it needs an activity, so it runs from onDestroy while
     * attached.
     */
    protected void unregisterHeadsetReceiver() {
        this.getActivity().getApplicationContext().unregisterReceiver(this.headsetReceiver);
        this.headsetReceiver.removeListener(this);
    }

    /**
     * The server sends a new publish address when the co-host session closes. With a channel
     * connected, the RTC publisher is released, studio publishing pauses, and it restarts after
     * one second. Lyrics end, the co-host is forgotten, and any recording is stopped.
     */
    @Override
    public void onReceiveMLCloseChannel(MLCloseChannelMessage message) {
        if (message != null) {
            KTVLog.d(this.logTag, "onReceiveMLCloseChannel msg:" + message.publishadress);
            this.getSessionInfo().getRtmp().setPublishUrl(message.publishadress);
        }

        this.stopMiniPlayer();
        if (this.isConnectingChannel()) {
            this.stopLiveChannel();
            if (this.sessionController != null) {
                this.sessionController.pausePublish();
                Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(IoSchedulers.io()).compose(ApiTransformers.bindToFragment(this)).subscribe(new ConsumerCallback<Long>() {
                    @Override
                    public void onValue(Long tick) {
                        LiveAnchorFragment.this.sessionController.startPublish();
                    }
                });
            }
        }

        this.sendLyricsState("el_end");
        this.connectUser = null;
        if (this.screenRecordDialog != null) {
            if (this.screenRecordDialog.isRecording()) {
                this.stopRecordIfRunning();
            }
        }

    }

    @Override
    public void onReceiveMLEnable() {
        this.appendDebugInfo("onReceiveMLEnable()");
        // Marks the session as allowing mixing; onReceiveMLDisable clears it.
        this.getSessionInfo().setSupportMix(true);
    }

    @CallSuper
    public void disableSwitchButton() {
        // The quick-message switch stands in the chat input, inflated when the chat first opens.
        if (this.switchButtonIcon != null) {
            this.switchButtonIcon.setEnabled(false);
        }
    }

    /**
     * The lyrics are stored first so later volume samples resend them. With a supported publisher,
     * a "livecall" payload (or "pk" while PK runs) goes out as a stream message and extra info.
     * Otherwise the lyrics, volume and PK mute state go into studio SEI. The "el_end" marker ends
     * lyrics on either path.
     */
    public void sendLyricsState(String lyrics) {
        this.lyricsData = lyrics;
        if (this.liveStreamer != null && this.liveStreamer.isSupported()) {
            this.seiInfo.setType("livecall");
            if (this.isPkRunning()) {
                this.seiInfo.setType("pk");
            }

            this.seiInfo.setLyrics_data(lyrics);
            this.seiInfo.setVolume_data(this.volumeLevel);
            String json = JSON.toJSONString(this.seiInfo);
            this.liveStreamer.sendStreamMessage(json);
            this.liveStreamer.updateExtraInfo(this.isPkRunning(), lyrics, this.volumeLevel, this.isPkMuted());
        } else if (this.sessionController != null) {
            this.publishSeiInfo.setLyrics_data(lyrics);
            this.publishSeiInfo.setVolume_data(this.volumeLevel);
            this.publishSeiInfo.setPk_mute(this.isPkMuted());
            String json = JSON.toJSONString(this.publishSeiInfo);
            this.sessionController.updateSei(json);
        }

    }

    /**
     * Runs when the countdown ends: publishing starts, and the sing tip is shown unless this user
     * has already dismissed it.
     */
    @Override
    protected void onExtraRelease() {
        super.onExtraRelease();
        this.sessionController.startPublish();
        if (!PrefsUtils.getBoolean("song_toast_" + UserSession.getUserInfo().userId, false)) {
            this.showSingToast();
        }

    }

    @CallSuper
    public void enableSwitchButton() {
        // The quick-message switch stands in the chat input, inflated when the chat first opens.
        if (this.switchButtonIcon != null) {
            this.switchButtonIcon.setEnabled(true);
        }
    }

    /**
     * Short-circuit chain: the superclass gets the event first. A missing activity counts as
     * handled, so nothing more runs. Then the room handler and the multi-live handler are tried in
     * that order, and the first to accept ends the chain.
     */
    @Override
    public <T> boolean dispatchEvent(int what, T data) {
        return super.dispatchEvent(what, data) || this.liveActivity == null || this.agoraCallbackHelper.dispatchEvent(what, data) || this.rtcEventHelper.dispatchEvent(what, data);
    }

    /**
     * Acts only after the server has confirmed a paid song. It ends the lyrics and closes that
     * sing entry on the server.
     */
    protected void cancelCurrentSong() {
        if (this.currentPayPickSong != null && this.getSessionInfo() != null) {
            this.sendLyricsState("el_end");
            ApiFactory.getInstance().getPickSongApi().finishSing(this.getSessionInfo().getSessionid(), this.currentPayPickSong.getSingId()).compose(ApiTransformers.bindToFragment(this)).subscribe(new ResponseObserver<PayPickSongModel>() {
                @Override
                protected void onSuccess(PayPickSongModel model) {
                }
            });
        }

    }

    /**
     * Sends the current counter value without incrementing, so the resume carries the same number
     * as the pause before it. For example, the first pause sends 0 and its resume sends 0.
     */
    @Override
    public void onApplicationInForeground() {
        KTVLog.d(this.logTag, "onApplicationInForground");
        if (this.isConnectingChannel()) {
            this.liveStreamer.setPublishing(true);
            LiveSocketManager.getInstance().sendResume(this.backgroundCounter.get());
            this.onForegroundRestore();
        }

    }

    @Override
    public void onReceivePauseChannel(MLPauseChannelMessage message) {
        this.appendDebugInfo("onReceivePauseChannel:" + message.userid);
        // The server's text, if any, is shown as a toast.
        if (!TextUtils.isEmpty(message.msgbody)) {
            ToastUtils.showShortMessage(message.msgbody);
        }

    }

    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        // The PK, co-host, sing and more buttons all share optionClickListener; the more button's
        // dot is evaluated once here.
        this.pkButton = this.bottomLayout.findViewById(R.id.el_live_anchor_opt_pk_iv);
        this.pkButton.setOnClickListener(this.optionClickListener);
        this.pkBadgeView = this.bottomLayout.findViewById(R.id.el_live_anchor_opt_pk_badge_view);
        this.moreBadgeView = this.bottomLayout.findViewById(R.id.el_live_anchor_opt_more_badge_view);
        this.connectIcon = this.bottomLayout.findViewById(R.id.el_live_anchor_opt_lianmai_iv);
        this.connectIcon.setOnClickListener(this.optionClickListener);
        this.singIcon = this.bottomLayout.findViewById(R.id.el_live_anchor_opt_sing_iv);
        this.singIcon.setOnClickListener(this.optionClickListener);
        this.bottomLayout.findViewById(R.id.el_live_anchor_opt_more_iv).setOnClickListener(this.optionClickListener);
        this.updateMoreBadgeVisibility();
    }

    /**
     * Null gifts are dropped before the superclass sees them; every other gift is also added to
     * the shared gift cache.
     */
    @Override
    public void onGiftReceived(EasyLiveMessageGift gift, boolean playAnimation) {
        if (gift != null) {
            super.onGiftReceived(gift, playAnimation);
            GiftMessageCache.getInstance().add(gift);
        }

    }

    /**
     * Ends co-hosting on the server. Only on success, and only when requestAgain is true and a
     * panel callback exists, a new co-host request is made.
     */
    protected void finishMultiLive(final boolean requestAgain) {
        ApiFactory.getInstance().getExtraApi().finishMultiLive(this.getSessionInfo().getSessionid(), this.getSessionInfo().getAnchorid()).compose(ApiTransformers.bindToFragment(this)).subscribe(new ResultObserver<MCBaseResult>() {
            @Override
            public void handleError(Throwable error) {
                super.handleError(error);
            }

            @Override
            public void onSuccess(MCBaseResult result) {
                KTVLog.d(LiveAnchorFragment.this.logTag, "finishMultilive:" + result);
                if (requestAgain && LiveAnchorFragment.this.multiLiveCallback != null) {
                    LiveAnchorFragment.this.multiLiveCallback.requestLianMai();
                }

            }
        });
    }

    /**
     * A server finish notice tears down RTC, then runs the full session end with its completion
     * page.
     */
    @Override
    public void onFinishMic(FinishMicModel model) {
        super.onFinishMic(model);
        KTVLog.v(this.logTag, " onReceiveFinishMic");
        this.stopLiveChannel();
        this.finishLiveSession();
        this.dismissAllPopups();
    }

    /**
     * Hides the mini player without stopping playback.
     */
    public void hideMiniPlayerView() {
        if (this.miniPlayerController != null) {
            this.miniPlayerController.hide();
        }

    }

    @Override
    public void onAccompanyStart() {
        ELActionNodeReport.reportClick("直播房间页", "播放器", MapUtils.newHashMap(MapUtils.Pair2.of("is_anchor", 1), MapUtils.Pair2.of("type", "播放"), MapUtils.Pair2.of("songid", this.sessionController.getCurrentSong().getSongId())));
        // Marks playback resumed in the shared state before telling the studio.
        KSongState.markResumed();
        this.sessionController.dispatchAccompanyAction(3);
    }

    /**
     * The exit confirmation is offered only after the countdown and while the live is not already
     * finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!this.countDownController.isRunning() && !this.isLiveFinishing()) {
            DialogHelper.showConfirmDialogWithButtons(this.getActivity(), this.getExitConfirmText(), "", AppResources.getString(R.string.el_live_publisher_confirm), AppResources.getString(R.string.el_live_publisher_cancel), (dialog, which) -> {
                this.onExitConfirmed(dialog, which);
            }, (dialog, which) -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
        }

    }

    /**
     * Pairs with onDestroy, which unregisters both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this);
        this.registerHeadsetReceiver();
    }

    /**
     * Tears down in this order: top dialogs, app state listener, RTC channel, pending handler
     * messages, headset receiver and the tip timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.topCombinedFragment != null) {
            this.topCombinedFragment.dismissDialog();
        }

        ActivityStack.unregister(this);
        this.stopLiveChannel();
        this.uiHandler.removeCallbacksAndMessages(null);
        this.unregisterHeadsetReceiver();
        if (this.toastDisposable != null) {
            this.toastDisposable.dispose();
        }

    }

    /**
     * Stops the countdown, studio recording and the song player when the view goes, and dismisses
     * any fan recall dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KTVLog.v(this.logTag, " onDestroyView");
        this.countDownController.release();
        this.sessionController.stopRecordingAndResetState();
        this.stopMiniPlayer();
        if (this.fansBackonController != null) {
            this.fansBackonController.dismissDialog();
        }

    }

    /**
     * Stops any screen recording on pause unless the room is already exiting.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!this.isExiting) {
            this.stopRecordIfRunning();
        }
    }

    /**
     * Final, so subclasses extend resume through onResumeHook. Later resumes check the session
     * with the studio, and every resume restarts the socket with the value 15 also used in
     * initPublishStudio.
     */
    @Override
    public final void onResume() {
        KTVLog.v(this.logTag, " onResume");
        super.onResume();
        if (!this.isExiting) {
            this.onResumeHook();
            if (this.isFirstResume) {
                this.isFirstResume = false;
            } else {
                this.sessionController.checkSessionStatus();
            }

            LiveSocketManager.getInstance().restartWithSession(15);
        }
    }

    /**
     * Saved here and read back in initData.
     */
    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFirstResume", this.isFirstResume);
        outState.putSerializable("session", this.getSessionInfo());
    }

    /**
     * true ends the session and shows the completion page; false tears down and closes the
     * activity without it.
     */
    @Override
    public void onUiPublishPauseChanged(boolean showEndPage) {
        if (showEndPage) {
            this.finishLiveSession();
        } else {
            this.stopLiveChannel();
            this.onLiveEnd();
            this.dismissAllPopups();
            if (this.getActivity() != null) {
                this.getActivity().finish();
            }
        }

    }

    /**
     * After the server reports the live, the room socket connects with the studio's session
     * values. The UI part runs on the main thread: the switch is enabled, and a song saved as
     * playing by stopMiniPlayer is resumed; otherwise the lyrics are ended.
     */
    @Override
    public void onLiveReported() {
        KTVLog.v(this.logTag, " onPublishSuccess");
        this.appendDebugInfo("主播推流成功");
        if (this.sessionController != null && this.liveActivity != null) {
            SessionInfo session = this.sessionController.getSessionInfo();
            this.liveActivity.connectWebSocket(session.getWs_url(), session.getAnchorid(), session.getSessionid(), session.getBasePoint());
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LiveAnchorFragment.this.enableSwitchButton();
                    if (LiveAnchorFragment.this.sessionController.getCurrentSong() != null && LiveAnchorFragment.this.sessionController.getCurrentSong().playingSong) {
                        LiveAnchorFragment.this.refreshPlayingSong(false);
                    } else {
                        LiveAnchorFragment.this.sendLyricsState("el_end");
                    }

                }
            });
        }

    }

    /**
     * The co-host user is stored before the server answers. Code 0 starts the channel and reports
     * success; any other code shows the message and reports failure. A null result calls neither
     * callback.
     */
    protected void acceptConnect(MCUser user, final ResultCallback callback, final boolean withVideo) {
        this.connectUser = user;
        Observable observable = ApiFactory.getInstance().getExtraApi().acceptMultiLive(this.getSessionInfo().getSessionid(), this.getSessionInfo().getAnchorid(), user.userid).compose(ApiTransformers.bindToFragment(this));
        ResultObserver<ChannelInfoResult> observer = new ResultObserver<ChannelInfoResult>() {
            @Override
            public void onSuccess(ChannelInfoResult result) {
                if (result != null) {
                    KTVLog.d(LiveAnchorFragment.this.logTag, "accept result:" + result.code + "," + result.msg);
                    KTVLog.commonLog(LiveAnchorFragment.this.logTag, "accept result:" + result.param);
                    if (result.code == 0) {
                        LiveAnchorFragment.this.onChannelInfoResult(result, withVideo);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.msg)) {
                            DialogHelper.showSimpleAlert(LiveAnchorFragment.this.liveActivity, result.msg);
                        }

                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                }
            }
        };
        observer.withContext(this.getContext(), true);
        observable.subscribe(observer);
    }

    /**
     * Guest mode gets only the lottery entry and the subclass additions. Otherwise the order is
     * fan club, relationship, fan recall (when enabled, with a red dot while its new icon shows)
     * and admin.
     */
    protected void buildMoreOptions() {
        this.moreOptionsList.clear();
        this.moreOptionsListSecondary.clear();
        this.moreOptionsListTertiary.clear();
        if (!this.getLiveActivity().isGuestMode()) {
            ELRoomMoreOptItem.Builder builder = new ELRoomMoreOptItem.Builder();
            builder.setImgResourceId(R.drawable.el_live_room_opt_fan_club);
            builder.setTextResourceId(R.string.el_live_room_opt_fan_club);
            builder.setListenerWrapper(this.fansClubClickListener);
            this.moreOptionsList.add(builder.build());
            if (this.liveActivity.hasFanClubFlag()) {
                // Records a show event that tells whether the fan club has been joined.
                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "更多_粉丝团")));
            } else {
                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"), MapUtils.Pair2.of("source", "更多_粉丝团")));
            }

            ELRoomMoreOptItem.Builder relationshipBuilder = new ELRoomMoreOptItem.Builder();
            relationshipBuilder.setImgResourceId(R.drawable.el_live_room_opt_relationship);
            relationshipBuilder.setTextResourceId(R.string.el_live_room_opt_relationship);
            relationshipBuilder.setListenerWrapper(this.relationshipClickListener);
            this.moreOptionsList.add(relationshipBuilder.build());
            if (SummonFansDialog.isSummonFansEnabled()) {
                ELRoomMoreOptItem.Builder beckonBuilder = new ELRoomMoreOptItem.Builder();
                beckonBuilder.setImgResourceId(R.drawable.el_live_room_opt_beckon);
                beckonBuilder.setTextResourceId(R.string.el_live_room_opt_audio_beckon);
                beckonBuilder.setListenerWrapper(this.beckonClickListener);
                beckonBuilder.setShowRedPoint(SummonFansDialog.shouldShowNewIcon());
                this.moreOptionsList.add(beckonBuilder.build());
            }

            ELRoomMoreOptItem.Builder adminBuilder = new ELRoomMoreOptItem.Builder();
            adminBuilder.setImgResourceId(R.drawable.el_live_room_opt_admin);
            adminBuilder.setTextResourceId(R.string.el_live_room_opt_admin);
            adminBuilder.setListenerWrapper(this.adminClickListener);
            this.moreOptionsList.add(adminBuilder.build());
        }

        this.addLotteryOpt(this.moreOptionsList);
        this.appendMoreOptions(this.moreOptionsList);
    }

    /**
     * The "next" report is skipped when cancelCurrent is true, since onClose has already reported
     * its own close.
     */
    @Override
    public void onNext(boolean autoComplete, boolean cancelCurrent) {
        if (!cancelCurrent) {
            ELActionNodeReport.reportClick("直播房间页", "播放器", MapUtils.newHashMap(MapUtils.Pair2.of("is_anchor", 1), MapUtils.Pair2.of("type", "下一首"), MapUtils.Pair2.of("songid", this.sessionController.getCurrentSong().getSongId())));
        }

        this.forwardNextSong(autoComplete, cancelCurrent);
    }

    /**
     * Subclasses can override to show different exit text.
     */
    protected String getExitConfirmText() {
        return this.getResources().getString(R.string.el_live_publisher_exit_confirm);
    }

    @Override
    public void onPunish(PunishMessage message) {
        KTVLog.v(this.logTag, " onReceivePunish");
        super.onPunish(message);
        // Only the "forbidden" subtype ends the live, then reports the message's text, button and
        // url.
        if (message != null && "forbidden".equals(message.subtype)) {
            this.finishLive();
            this.reportEvent(message.text, message.button, message.url);
        }

    }

    @Override
    public void onReceiveMLLeaveChannel(MLLeaveChannelMessage message) {
        KTVLog.d(this.logTag, "onReceiveMLLeaveChannel");
        if (message != null) {
            // Only logs the leaving user beside the current co-host id; no state changes.
            KTVLog.d(this.logTag, "onReceiveMLLeaveChannel user:" + message.userid + ", current connect id:" + (this.connectUser != null ? this.connectUser.userid : null));
        }

    }

    /**
     * Samples the studio's publish volume every 200 ms, starting at once. It normalises the value,
     * resends the stored lyrics with it, and passes it to updateAnchorVolume. It is bound to the
     * fragment and disposed by stopMiniPlayer or startLiveChannel.
     */
    protected void startVolumeSampling() {
        this.volumeDisposable = Observable.interval(0L, 200L, TimeUnit.MILLISECONDS).compose(ApiTransformers.bindToFragment(this)).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                double volume = LiveAnchorFragment.this.sessionController.getPublishAudioVolume();
                // Maps v to (v + 90) / 90. For example, -45.0 gives 0.5, 0 gives 1.0 and -90 gives
                // 0. The string round trip turns the double into a float.
                LiveAnchorFragment.this.volumeLevel = Float.parseFloat(String.valueOf(volume + 90.0));
                LiveAnchorFragment.this.volumeLevel = LiveAnchorFragment.this.volumeLevel / 90.0F;
                LiveAnchorFragment.this.sendLyricsState(LiveAnchorFragment.this.lyricsData);
                LiveAnchorFragment.this.updateAnchorVolume(LiveAnchorFragment.this.volumeLevel);
            }
        }).subscribe();
    }

    @Override
    public void onReceiveMLDisable() {
        this.appendDebugInfo("onReceiveMLDisable()");
        // Clears the mixing flag that onReceiveMLEnable sets.
        this.getSessionInfo().setSupportMix(false);
    }

    protected void onConnectClick() {
        AnalyticsHelper.onEvent(this.liveActivity, "直播_连麦", "主播");
        // Opening co-hosting hides the request badge; subclasses add the actual flow.
        this.hideConnectBadge();
    }

    @Override
    public void onReceiveResumeChannel(MLResumeChannelMessage message) {
        this.appendDebugInfo("onReceiveResumeChannel:" + message.userid);
        if (!TextUtils.isEmpty(message.msgbody)) {
            ToastUtils.showShortMessage(message.msgbody);
        }

    }

    /**
     * Only a false request on a device with screen recording support stores false. For example,
     * (true, any) and (false, unsupported) both store true.
     */
    protected void setLiveConnecting(boolean connecting) {
        if (!connecting && this.isScreenRecordSupported()) {
            this.isLiveConnecting = false;
        } else {
            this.isLiveConnecting = true;
        }
    }

    /**
     * Subclasses must call super. The studio is prepared and given the song listener before the
     * preview starts, then the room socket restarts.
     */
    @CallSuper
    public void initPublishStudio() {
        this.sessionController.prepareStudio();
        this.sessionController.setSongEventListener(this.songPlayerCallback);
        this.sessionController.startPreview();
        LiveSocketManager.getInstance().restartWithSession(15);
        KTVLog.v(this.logTag, " LiveAnchorFragment init");
    }

    /**
     * Closes the superclass popups, the more menu and the audio effect dialog.
     */
    @Override
    public void dismissAllPopups() {
        KTVLog.i("dismissDialog", " dismissDialog");
        super.dismissAllPopups();
        this.onOptionClicked();
        if (this.songControlView != null) {
            this.songControlView.dismiss();
        }
    }

    /**
     * True only for a created publisher that reports support, which is the condition for the RTC
     * lyrics path and the background handling.
     */
    protected boolean isConnectingChannel() {
        return this.liveStreamer != null && this.liveStreamer.isSupported();
    }

    /**
     * Sets isExiting before teardown so onPause and onResume stop acting.
     */
    public void finishLive() {
        this.isExiting = true;
        this.finishLiveSession();
        KTVLog.v(this.logTag, "liveanchorfragment finish");
    }

    /**
     * Restarts the socket only while attached and while the activity reports the live as active.
     */
    protected void checkRoomState() {
        if (this.isAdded() && this.liveActivity.isLiveActive()) {
            LiveSocketManager.getInstance().restartDefault();
        }
    }

    /**
     * Called from onResume on every non-exiting resume, before the session check.
     */
    protected void onResumeHook() {
    }

    @Override
    public void onReceiveChangePublishAddr(ChangePublishAddrModel model) {
    }

    /**
     * Called during session teardown, after the RTC channel is stopped.
     */
    public abstract void onLiveEnd();

    /**
     * Called from onApplicationInForeground after RTC publishing resumes and the resume message is
     * sent.
     */
    protected abstract void onForegroundRestore();

    @Override
    public String getReportSource() {
        return "主播端";
    }

    /**
     * Receives error codes from rtcEventListener.
     */
    public void onRtcError(int errorCode) {
    }

    public void onRemoteVideoStopped(int uid) {
    }

    /**
     * Runs after LiveStateChecker marks the RTC channel joined.
     */
    public void onJoinChannelSuccess() {
    }

    /**
     * Called only while the fragment is added.
     */
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onUserOffline(int uid) {
    }

    @Override
    public void onReceiveMLJoinChannel(MLJoinChannelMessage message) {
    }

    /**
     * Called from onApplicationInBackground after the pause message is sent and the socket is
     * paused.
     */
    protected abstract void stopLiveOnBackground();

    @Override
    public void onReceiveMLMute(MLMuteMessage message) {
    }

    protected void onPkClick() {
    }

    /**
     * While true, the back button shows no exit dialog.
     */
    protected abstract boolean isLiveFinishing();

    /**
     * Default not muted; copied into the SEI payloads by sendLyricsState.
     */
    protected boolean isPkMuted() {
        return false;
    }

    /**
     * Default false; when true, sendLyricsState tags the RTC payload "pk".
     */
    protected boolean isPkRunning() {
        return false;
    }

    public PublishStudio getPublishStudio() {
        return this.sessionController;
    }

    /**
     * Id of the logged-in user, used as the anchor's own id in requests.
     */
    protected int getCurrentUserId() {
        return UserSession.getUserInfo().userId;
    }

    /**
     * Forwards studio song events to the fragment through a weak reference, so the studio can
     * outlive the fragment without keeping it alive. Events after collection are dropped.
     */
    private static class SongPlayerCallback implements SongEventListener {
        WeakReference<LiveAnchorFragment> fragmentRef;

        SongPlayerCallback(LiveAnchorFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSongCompleted(Song song) {
            LiveAnchorFragment fragment = this.fragmentRef != null ? this.fragmentRef.get() : null;
            if (fragment != null) {
                Log.i("PublishStudio", "LiveAnchorFragment song auto onCompletion");
                fragment.onSongCompleted(song);
            }
        }

        @Override
        public void onAudioLevel(int progress) {
            LiveAnchorFragment fragment = this.fragmentRef != null ? this.fragmentRef.get() : null;
            if (fragment != null) {
                fragment.onSongProgress(progress);
            }
        }
    }

    /**
     * Handler for main-line work that holds the fragment weakly and drops messages once it is
     * collected.
     */
    static class UiHandler extends Handler {
        private final WeakReference<LiveAnchorFragment> fragmentRef;

        @Override
        public void handleMessage(Message message) {
            LiveAnchorFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                switch (message.what) {
                    // Posted by onSongCompleted: a natural completion moves on without
                    // confirmation and without cancelling on the server.
                    case 1011:
                        fragment.forwardNextSong(true, false);
                        break;
                    case 1198:
                        fragment.sessionController.startPublish();
                        break;
                    default:
                        break;
                }

            }
        }

        private UiHandler(LiveAnchorFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }
}
