/*
 * Runs the audio party room screen for a viewer or the room owner. It sets up the top bar, mic
 * button, gift run-way and seat list, then reacts to socket messages about mic joins, leaves,
 * mutes, channel close, song changes, beckoning and host lists by updating seatManager and the
 * local media engine. The engine is built on a "ws_connect_success" event, and only when the
 * session carries channel info; it is released in onQueueCleared. When the local user joins a
 * seat, publishing starts and the socket role becomes 5; a local leave stops publishing and resets
 * the engine. Events go first to the beckoning dispatcher, then to the song-channel dispatcher,
 * then to the base class. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy opens notice dialogs and closes or exits the room.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.live.agora.publish.SongMixingPlayer;
import com.obtara.easylive.live.effect.AudioEffectManager;
import com.obtara.easylive.live.badge.LiveLog;
import com.obtara.easylive.live.newrunway.RunWayDispatcher;
import com.obtara.easylive.live.newrunway.RunWayView;
import com.obtara.easylive.live.control.MiniPlayerController;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerLayout;
import com.obtara.easylive.live.publisher.view.MicConnectHelper;
import com.obtara.easylive.live.publisher.view.PartyRoomMicUserDialog;
import com.obtara.easylive.live.publisher.view.VolumeDialog;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.controller.PartyDialogManager;
import com.obtara.easylive.live.receiver.dialog.AudioPartyNoticeDialog;
import com.obtara.easylive.live.receiver.dialog.AudioPartyNoticeEditDialog;
import com.obtara.easylive.live.receiver.dialog.AudioPartyQuitRoomDialog;
import com.obtara.easylive.live.view.HostSettingView;
import com.obtara.easylive.live.view.MicSeatView;
import com.obtara.easylive.live.util.IntermediaryFloatController;
import com.obtara.easylive.live.dispatch.BeckoningListener;
import com.obtara.easylive.live.websocket.SongChannelListener;
import com.obtara.easylive.live.dispatch.WebSocketManager;
import com.obtara.easylive.live.websocket.model.BeckoningCleanUpMessage;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ChangeSongMessage;
import com.obtara.easylive.live.websocket.model.HostListMessage;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.PKFirstBloodMsg;
import com.obtara.easylive.live.websocket.model.PkCompetePropInfo;
import com.obtara.easylive.live.websocket.model.PkUseCompetePropMsg;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.model.live.AnchorOptItem;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.live.receiver.helper.ViewerRouter;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AudioStatsUtil;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.webrtc.audio.StatisticsCallbackInterface;

/**
 * Implements several listener interfaces so that the two dispatchers built from this instance, the
 * mini player's lyric callback and the audio statistics callback can all call back into this
 * fragment.
 */
public class LiveAudioPartyFragment extends LiveViewerBaseFragment implements View.OnClickListener, MiniPlayerLayout.LyricLineListener, BeckoningListener, SongChannelListener, StatisticsCallbackInterface {

    protected TextView rankView;
    protected TextView noticeView;
    protected TextView collectView;

    /**
     * Stays null when the run-way ViewStub is not found in the layout, because initRunWay only
     * creates it inside that check.
     */
    protected RunWayDispatcher runWayHelper;
    /* 麦位 */
    private FrameLayout micLayout;
    protected RelativeLayout topAreaLayout;
    private View audioEffectView;
    /**
     * Created on the first showMicUserDialog and reused after that; it is set back to null on a
     * local leave and in onDestroy, so the next show builds a fresh dialog and listener.
     */
    PartyRoomMicUserDialog anchorMicUserDialog;

    TextView micBadgeView;
    /**
     * Wall-clock millis of the most recent onJoinChannel from any user, not only the local one; it
     * is handed to the mic user dialog on every show.
     */
    private long lastJoinTime;
    private PartyDialogManager noticeHelper;
    private BroadcastReceiver partyReceiver;
    MiniPlayerController songPlayer;
    protected VolumeDialog volumeDialog;
    /**
     * True while the local user is the current singer according to onChange. updateChatLayout
     * reads it to choose a 50dp or 0 top padding for the chat area.
     */
    private boolean isSelfSinging;
    private ViewGroup miniContainer;
    /**
     * Id of the last singer taken from a ChangeSongMessage; it stays 0 until the first message
     * with user info arrives. onChange and refreshAnchorInfo compare it with the local ids.
     */
    private int singerUserId;
    private MCUser hostUser;
    /**
     * Rebuilt together with hostUser by splitMicUsers each time the gift dialog opens; it holds
     * the seated users other than seat 0 and the local user.
     */
    private ArrayList<MCUser> mBossUsers = new ArrayList<>();
    //房主
    List<MCUser> hostUsers = new ArrayList<>();
    /**
     * Null until initAgoraEngine runs with channel info, and null again after onQueueCleared
     * releases it; most call sites check for null first.
     */
    SongMixingPlayer agoraEngine;
    HostSettingView hostSettingView;
    private IntermediaryFloatController seatListView;
    private TextView hintText;
    /**
     * Tracks which mic icon is current: gold after onPauseState, and the plain call icon after a
     * local leave.
     */
    private int micIconRes;
    private int fragmentType;
    private boolean fragmentMode;
    /**
     * Used by updateHostSetting as the seat type for non-host users; the shown code never assigns
     * it, so it keeps its default of 0.
     */
    private int defaultSeatType;
    /**
     * Filled by onStateReset, which always clears the list before rebuilding it.
     */
    private final List<AnchorOptItem> optItems = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        // Assigned before super.onAttach runs, so the value is already in place during the base
        // attach step.
        fragmentType = 1;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentMode = true;
        // Paired with unregisterPartyReceiver in onDestroy; the null check inside
        // registerPartyReceiver keeps a second call from registering twice.
        registerPartyReceiver();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Publishes this fragment on the viewer activity so the activity can reach the current
        // viewer fragment.
        if (liveActivity instanceof LiveViewerActivity) {
            ((LiveViewerActivity) liveActivity).viewerFragment = this;
        }
    }

    /**
     * Built at field initialisation, so it already exists when onStateReset adds the owner
     * settings item.
     */
    protected View.OnClickListener optClickListener = new OptClickListener(this);

    /**
     * Rebuilds the more-options list from empty. The anchor's owner gets the settings item first
     * and then share, so two items; every other user gets only share, so one item.
     */
    protected void onStateReset() {
        optItems.clear();
        if (isAnchorUser(getSessionInfo().getAnchorid())) {
            optItems.add(new AnchorOptItem(R.drawable.el_audio_party_room_set_icon, R.string.el_audio_party_room_owner_set, optClickListener));
        }
        optItems.add(new AnchorOptItem(R.drawable.el_audio_party_more_opt_share_icon, R.string.el_share, shareClickListener));
    }

    // Splits the mic users into the seat-0 user and the other gift targets, skipping empty seats and the local user
    private void splitMicUsers(List<MCUser> users) {
        // Both outputs are reset first, so repeated gift opens do not pile up entries and an empty
        // seat 0 leaves hostUser null.
        mBossUsers.clear();
        hostUser = null;
        for (MCUser user : users) {
            // A userid of 0 marks an empty seat, and self or owner ids are dropped so the local
            // user is never a gift target. For example, seats {pos 0: id 10, pos 1: id 0, pos 2:
            // id 20, pos 3: self} give hostUser 10 and mBossUsers [20].
            if (user.userid != 0 && !UserSession.isSelf(user.userid) && !UserSession.isOwner(user.userid)) {
                if (user.position == 0) {
                    hostUser = user;
                    continue;
                }
                mBossUsers.add(user);
            }
        }
    }

    private void initAgoraEngine() {
        ChannelInfo channelInfo = getSessionInfo().channelInfo;
        // Without channel info there is no mic channel to join, so no engine is built and the
        // null-checked engine calls do nothing.
        if (channelInfo == null) {
            return;
        }
        // The engine is built only once; later connect events reuse it until onQueueCleared sets
        // it back to null.
        if (agoraEngine == null) {
            // Uses the session id, play url and channel key and name. The uid is the current
            // user's cbanchorid when acting as anchor, and the plain userId otherwise.
            agoraEngine = new SongMixingPlayer(liveActivity, String.valueOf(getSessionInfo().getSessionid()),
                    getSessionInfo().getPlayurl(), channelInfo.channelkey, channelInfo.channelname
                    , isCurrentAnchor() ? UserSession.getCurrentUser().getCbanchorid() : UserSession.getCurrentUser().userId);
            // The four transcoding settings are copied from the channel info before init so that
            // init sees them.
            agoraEngine.transcodingFps = channelInfo.transcodingfps;
            agoraEngine.transcodingRate = channelInfo.transcodingrate;
            agoraEngine.transcodingWidth = channelInfo.transcodingwidth;
            agoraEngine.transcodingHeight = channelInfo.transcodingheight;
            // AgoraEventListener receives engine events; the second argument comes from
            // isChatEnabled, which returns true here but is a protected hook.
            agoraEngine.init(new AgoraEventListener(this), isChatEnabled());
        }
    }

    /**
     * True when the session's anchor id matches either the local user or the owner identity in
     * UserSession.
     */
    final boolean isCurrentAnchor() {
        return UserSession.isSelf(getSessionInfo().getAnchorid()) || UserSession.isOwner(getSessionInfo().getAnchorid());
    }

    /**
     * Empty hook that subclasses can fill.
     */
    protected void onInitPlayer() {

    }

    protected boolean isChatEnabled() {
        return true;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        super.initViews(v, savedInstanceState);
        // Created before any socket handler can run, because the leave and close handlers call
        // into seatListView without a null check.
        seatListView = new IntermediaryFloatController(this);
        // The guardian, event panel and PK areas belong to the shared base layout and are hidden
        // for party rooms.
        guardianAngelLayout.setVisibility(View.GONE);
        eventPanelContainer.setVisibility(View.GONE);
        pkRootLayout.setVisibility(View.GONE);
        topAreaLayout = rootView.findViewById(R.id.audio_party_room_top_area_rl);
        rankView = rootView.findViewById(R.id.audio_party_room_rank);
        rankView.setOnClickListener(this);
        noticeView = rootView.findViewById(R.id.audio_party_room_notice);
        noticeView.setOnClickListener(this);
        topAreaLayout.setVisibility(View.VISIBLE);

        // collectView must be assigned before updateTopButtons runs, since that method sets its
        // visibility.
        collectView = rootView.findViewById(R.id.live_room_info_collect);
        collectView.setOnClickListener(this);
        initRunWay();
        updateTopButtons();

        micLayout = v.findViewById(R.id.live_viewer_mic_fl);
        micLayout.setVisibility(View.VISIBLE);
        // The mic button is shown for every user and forwards taps to MicButtonClickListener.
        micLayout.setOnClickListener(new MicButtonClickListener(this));
        micBadgeView = v.findViewById(R.id.live_viewer_mic_badge_view);
        miniContainer = v.findViewById(R.id.mini_container_for_audio_party_room);

        initAudioGuestView();
        notifyAudienceChanged(2);
        // Places the audience list under the anchor profile as soon as the views exist.
        updateAnchorLayout();
    }


    private void initRunWay() {
        // The run-way helper needs both the top and bottom RunWayView taken from the inflated
        // stub.
        ViewStub viewStub = rootView.findViewById(R.id.el_top_layer_run_way);
        if (viewStub != null) {
            View runWayLayout = viewStub.inflate();
            RunWayView topRunWayView = runWayLayout.findViewById(R.id.room_gift_runway_top);
            RunWayView bottomRunWayView = runWayLayout.findViewById(R.id.room_gift_runway_bottom);
            runWayHelper = new RunWayDispatcher(topRunWayView, bottomRunWayView, this);
        }
    }

    private void updateTopButtons() {
        fanClubFollowView.setVisibility(View.GONE);
        songButton.setVisibility(View.GONE);
        // The collect button is shown only while the room is not yet a favorite.
        collectView.setVisibility((getSessionInfo().isFavorite()) ? View.GONE : View.VISIBLE);
        giftBadgeView.setVisibility(View.GONE);
    }

    /**
     * Loads party room info for the anchor id; RoomInfoCallback handles the result, and the
     * request is bound to the activity lifecycle.
     */
    final void loadPartyRoomInfo() {
        if (getSessionInfo() != null) {
            ApiManager2.getInstance().getLiveService().getPartyRoomInfo(getSessionInfo().getAnchorid())
                    .compose(ApiTransformers.bindActivity(liveActivity))
                    .subscribe(new RoomInfoCallback(this));
        }
    }

    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();
        if (getSessionInfo() == null) {
            return;
        }
        loadPartyRoomInfo();
        refreshLiveState();
        // Seats are updated before the engine check, so later seat lookups see the refreshed
        // users.
        seatManager.updateUsers(getSessionInfo().getMixinfo());
        if (agoraEngine != null && agoraEngine.isJoined()) {
            if (getSessionInfo().isMixMic()) {
                if (singerUserId == getSelfUid()) {
                    finishSing();
                }
            } else {
                logMessage("断网重连check...");
                MLLeaveChannelMessage leaveChannelMessage = new MLLeaveChannelMessage();
                leaveChannelMessage.userid = getSelfUid();
                onLeaveChannel(leaveChannelMessage);
            }
        }
        // Layout and title updates come last so they use the refreshed session data.
        placeRoomInfo();
        updateTopButtons();
        anchorNameView.setText(getSessionInfo().getTitle());
    }

    /**
     * Moves the hour-rank view below the party top area, aligned to the parent's end with a 10dp
     * right margin. It returns early when the base class did not create that view.
     */
    private void placeRoomInfo() {
        if (hourRankView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hourRankView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.audio_party_room_top_area_rl);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.rightMargin = DisplayUtils.dp2px(10.0F);
        hourRankView.setLayoutParams(layoutParams);
    }


    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        // Hides the fans-group and song entries; updateSongOption shows the song entry again once
        // the local user is seated.
        bottomOperationLayout.findViewById(R.id.live_viewer_opt_fansgroup).setVisibility(View.GONE);
        bottomOperationLayout.findViewById(R.id.live_viewer_opt_song).setVisibility(View.GONE);

        audioEffectView = bottomOperationLayout.findViewById(R.id.live_anchor_opt_audioeffect);
        // The audio effect button opens volume settings; it is hidden until the local user joins a
        // seat.
        audioEffectView.setOnClickListener(new VolumeButtonClickListener(this));
    }


    /**
     * Builds a leave message for the current user, so closing the channel runs the same teardown
     * path as a server-sent leave.
     */
    protected void leaveChannelSelf() {
        MLLeaveChannelMessage leaveChannelMessage = new MLLeaveChannelMessage();
        leaveChannelMessage.userid = UserSession.getCurrentUser().userId;
        handleMultiAudioLeave(leaveChannelMessage);
    }

    @Override
    public void onLeaveChannel(MLLeaveChannelMessage msg) {
        logMessage("onReceiveMLLeaveChannel:" + msg.userid);
        handleMultiAudioLeave(msg);
        updateSongOption();
        if (songPlayer != null && songPlayer.isShowing() && (UserSession.isSelf(msg.userid) || UserSession.isOwner(msg.userid))) {
            isSelfSinging = false;
            songPlayer.hide();
        }
        updateChatLayout(true);
    }

    private void handleMultiAudioLeave(MLLeaveChannelMessage msg) {
        logMessage("handleMultiAudioLeaveChannel:" + msg.userid);
        // Local leave only: turns paging back on, hides the effect button, restores the mic
        // background and icon, resets effects and the pause flag, stops publishing and resets the
        // engine, then drops the dialog and hides the song player.
        if (UserSession.isSelf(msg.userid) || UserSession.isOwner(msg.userid)) {
            liveActivity.setPagingEnabled(true);
            if (audioEffectView != null) {
                audioEffectView.setVisibility(View.GONE);
            }
            micLayout.setBackgroundResource(R.drawable.el_live_party_livecall_btn);
            AudioEffectManager.getInstance().reset();
            isRoomPaused = false;
            micIconRes = R.drawable.el_ic_lianmai_icon;
            if (hintText != null) {
                hintText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.el_ic_lianmai_icon, 0, 0);
            }
            leaveAgoraChannel();
            if (agoraEngine != null) {
                agoraEngine.stopPublish();
                agoraEngine.reset();
            }
            if (anchorMicUserDialog != null) {
                anchorMicUserDialog.dismiss();
                anchorMicUserDialog = null;
            }
            if (songPlayer != null) {
                songPlayer.hide();
            }
        }
        // Seat removal and the seat list update run for every leaver, local or remote.
        seatManager.removeUser(msg.userid);
        seatListView.onLeaveChannel(msg);
    }

    final void updateSongOption() {
        // The song entry is visible only while isSelfOnSeat finds the local user on a seat.
        bottomOperationLayout.findViewById(R.id.live_viewer_opt_song).setVisibility(isSelfOnSeat() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCloseChannel(MLCloseChannelMessage msg) {
        logMessage("onReceiveMLCloseChannel:" + msg.userid);
        leaveChannelSelf();
        seatListView.dismissPopups();
        if (seatManager != null) {
            seatManager.resetSeats();
        }
    }

    @Override
    public void onRejectConnect(MLRejectConnectMessage msg) {
        // Shows the server's message body as a long toast.
        ToastUtil.showLong(msg.msgbody);
        logMessage("onReceiveMLRejectChannel:" + msg.targetid);
    }

    @Override
    public void onJoinChannel(MLJoinChannelMessage msg) {
        logMessage("onReceiveMLJoinChannel:" + msg.userid);
        MCUser mcUser = new MCUser(msg.userid, msg.nickname, msg.headphoto, msg.position);
        mcUser.heartbeatvalue = msg.heartbeatvalue;
        mcUser.gender = msg.gender;
        mcUser.muteStatus = 0;
        mcUser.levelinfo = msg.levelinfo;
        seatManager.updateUser(mcUser);
        lastJoinTime = System.currentTimeMillis();
        // A local join is detected through either the current userId or the login user's
        // cbanchorid. It starts publishing, shows the effect button and turns paging off until
        // handleMultiAudioLeave turns it back on.
        if (msg.userid == UserSession.getCurrentUser().getUserId()
                || msg.userid == UserSession.getLoginUser().getCbanchorid()) {
            onJoinedMic();
            if (audioEffectView != null) {
                audioEffectView.setVisibility(View.VISIBLE);
            }
            liveActivity.setPagingEnabled(false);
        }
        updateSongOption();
        if (micConnectHelper != null) {
            micConnectHelper.onUserJoined(msg.userid);
        }
        // Only hosts and the anchor refresh the mic request list, since only they were given a
        // managing MicConnectHelper.
        if (micConnectHelper != null && (isHostUser() || isCurrentAnchor())) {
            refreshMicList();
        }
    }

    final void refreshMicList() {
        micConnectHelper.updateMicUsers(seatManager.getSeatUsers());
    }

    /**
     * Sets broadcasting on before publishing starts, switches the socket role to 5 and shows the
     * in-call mic background.
     */
    final void onJoinedMic() {
        if (agoraEngine != null) {
            agoraEngine.setBroadcasting(true);
            agoraEngine.startPublish();
        }
        WebSocketManager.getInstance().setUserRole(5);
        micLayout.setBackgroundResource(R.drawable.el_live_party_livecalling_btn);
    }

    @Override
    protected void onStopMic() {
        super.onStopMic();
        leaveAgoraChannel();
    }

    @Override
    public void onChangePublishAddr(ChangePublishAddrModel model) {
        logMessage("onReceiveChangePubAddr:" + model.subscribe_url);
        updateAnchorLayout();
    }

    @Override
    public void onRequestListUpdate(MLRequestListUpdateMessage msg) {
        // The request badge is shown only to the anchor or hosts; a count of 0 or less hides it,
        // so 3 pending requests show it and 0 hides it.
        if (isCurrentAnchor() || isHostUser()) {
            if (msg.requestnum <= 0) {
                micBadgeView.setVisibility(View.GONE);
            } else {
                micBadgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMute(MLMuteMessage msg) {
        // Every mute message updates the seats. When the target is the local user, the status is
        // stored on the current user and local audio is muted when status is 1; any other value
        // unmutes it, and the open dialog is synced.
        if (msg != null) {
            seatManager.onMuteMessage(msg);
            if (!UserSession.isSelf(msg.targetid) && !UserSession.isOwner(msg.targetid)) {
                logMessage("has been muted by anchor");
            } else {
                UserSession.getCurrentUser().muteStatus = msg.status;
                muteLocalAudio(msg.status == 1);
                if (anchorMicUserDialog != null) {
                    anchorMicUserDialog.setMuteStatus(msg.status);
                }
            }
            // Hosts and the anchor also forward the mute to the mic connect panel.
            if (micConnectHelper != null && (isHostUser() || isCurrentAnchor())) {
                micConnectHelper.onMute(msg);
            }
        }
    }

    private void muteLocalAudio(boolean mute) {
        if (agoraEngine != null) {
            agoraEngine.muteLocalAudio(mute);
        }
    }

    private MicSeatView.MicControlListener micUserListener = new MicControlHandler(this);

    final boolean isSelfOnSeat() {
        for (MCUser user : seatManager.getSeatUsers()) {
            // && binds tighter than ||, so this reads (self and not anchor) or (owner and anchor).
            // The local user counts as seated only under the identity that matches the role chosen
            // for the engine uid in initAgoraEngine.
            if (UserSession.isSelf(user.userid) && !isCurrentAnchor() || UserSession.isOwner(user.userid) && isCurrentAnchor()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void showGiftAnim(final EasyLiveMessageGift gift) {
        // Gifts are queued on the run-way dispatcher, which shows them on the top and bottom
        // lanes.
        runWayHelper.submit(gift);
    }

    private void openViewerPage(int type) {
        ViewerRouter.open(this, null, type);
    }

    @Override
    public void onLiveAuthPassed(final View container, final int index) {

        requestMicSeat(index);
        updateAnchorLayout();
    }

    /**
     * Returns without a request when there is no session, no anchor info, or a session or anchor
     * id of 0 or less. The seat index is zero-based and is sent plus one, so index 0 goes to the
     * server as seat 1.
     */
    protected void requestMicSeat(int seat) {
        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo == null) {
            return;
        }
        if (sessionInfo.getAnchorinfo() == null) {

            return;
        }
        // Video mode is turned off before the id check, so it is cleared even when the request is
        // then skipped.
        isVideoMode = false;
        if (sessionInfo.getSessionid() <= 0 || sessionInfo.getAnchorid() <= 0) {
            return;
        }
        ApiManager2.getInstance().getLiveService().requestSeat(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), seat + 1)
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new OperationSuccessCallback(this));
    }

    /**
     * Without RECORD_AUDIO the user is asked for permission instead. Otherwise a new
     * MicConnectHelper is built on each call, in manager mode for the anchor or hosts, and both
     * listeners are set before start so it can report back from the first event.
     */
    final void startMicConnect() {
        //没有权限申请的
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission();
        } else {
            micConnectHelper = new MicConnectHelper(liveActivity, isCurrentAnchor() || isHostUser());
            micConnectHelper.setSeatListener(new MicSeatActionListener(this));
            micConnectHelper.setMicListener(new AudioPartyMicListener(this));
            micConnectHelper.start(getSessionInfo(), seatManager.getSeatUsers());
        }
    }


    /**
     * Switches the mic icon to the gold variant and records that choice in micIconRes.
     */
    protected void onPauseState() {
        if (hintText != null) {
            hintText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.el_ic_lianmai_gold, 0, 0);
        }
        micIconRes = R.drawable.el_ic_lianmai_gold;
    }

    MicConnectHelper micConnectHelper;

    /**
     * mcUser is passed in only when the dialog is created; while the dialog exists, later calls
     * only update the join time and show it again.
     */
    private void showMicUserDialog(MCUser mcUser) {
        if (anchorMicUserDialog == null) {
            anchorMicUserDialog = PartyRoomMicUserDialog.newInstance(mcUser);
            anchorMicUserDialog.setListener(new MicUserActionListener(this));
        }
        anchorMicUserDialog.setJoinTime(lastJoinTime);
        anchorMicUserDialog.show(getChildFragmentManager(), "PartyRoomMicUserDialog");
    }

    /**
     * Toggles mute by sending 1 minus the current status, so 0 becomes 1 (mute) and 1 becomes 0.
     * The callback receives the old status and the muteAgain flag.
     */
    void muteMicUser(MCUser mcUser, boolean muteAgain) {
        int status = mcUser.muteStatus;
        ApiManager2.getInstance().getLiveService().muteMicUser(getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(), mcUser.userid, 1 - status)
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new MicSwitchCallback(this, status, muteAgain));

    }


    /**
     * Asks the server for a cooldown check for this session; success is handled by
     * OperationSuccessCallback.
     */
    final void checkChatCooldown() {
        ApiManager2.getInstance().getLiveService().checkCooldown(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new OperationSuccessCallback(this));
    }

    /**
     * Kicks the user off the mic; MicOperationCallback gets the user and the refresh flag to act
     * on the result.
     */
    final void kickOffMicUser(MCUser mcUser, boolean refresh) {
        ApiManager2.getInstance().getLiveService().kickOffMic(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), mcUser.userid)
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new MicOperationCallback(this, refresh, mcUser));
    }

    /**
     * Only the owner identity counts here, not the plain self id.
     */
    public boolean isAnchorUser(int userId) {
        return UserSession.isOwner(userId);
    }

    /**
     * The PK and beckoning start/end hooks below are left empty for this room type.
     */
    public void onPkFirstBlood(PKFirstBloodMsg msg) {

    }

    public void onPkCompetePropInfo(PkCompetePropInfo msg) {

    }

    public void onPkCompetePropUpdate(PkCompetePropInfo msg) {

    }


    public void onPkUseCompeteProp(PkUseCompetePropMsg msg) {

    }

    public void onBeckoningStart() {

    }

    public void onBeckoningEnd() {

    }


    @Override
    public void onBeckoningCleanUp(BeckoningCleanUpMessage msg) {
        chatMessageHandler.onBeckoningCleanUp(msg);
        if (msg.sessionid == getSessionInfo().getSessionid()) {
            seatManager.resetHeartbeats();
        }
    }

    @Override
    protected void showFollowGuide() {

    }

    @Override
    public void onBeckoning(BeckoningMessage msg) {
        if (msg.sessionid == getSessionInfo().getSessionid()) {
            seatManager.onBeckoning(msg);
        }
    }

    @Override
    public void onChange(ChangeSongMessage msg) {
        LiveLog.logEvent("party_sing", "onReceiveChangeSongMsg");
        if (singerUserId > 0 && (UserSession.isSelf(singerUserId) || UserSession.isOwner(singerUserId))) {
            agoraEngine.setRunning(false);
        }
        if (ListUtils.isUsable(msg.userinfo) && (UserSession.isSelf(msg.userinfo.getUserId()) || UserSession.isOwner(msg.userinfo.getUserId()))) {
            playSong(msg.songinfo);
            isSelfSinging = true;
        } else {
            isSelfSinging = false;
            if (songPlayer != null) {
                songPlayer.hide();
            }
        }
        if (msg.userinfo != null) {
            this.singerUserId = msg.userinfo.userId;
        }
        updateChatLayout(true);
    }

    @Override
    public void onHostList(HostListMessage msg) {
        hostUsers.clear();
        hostUsers.addAll(msg.hostusers);
    }

    /**
     * Asks the server to end the song and hides the player right away, without waiting for the
     * response.
     */
    final void finishSing() {
        LiveLog.logEvent("party_sing", "partyRoomFinishSing");
        ApiManager2.getInstance().getLiveService().finishSing(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new ResultIgnoringCallback(this));
        songPlayer.hide();
    }

    /**
     * Broadcasting is turned off before the permission prompt, so the engine does not publish
     * while the mic is unavailable.
     */
    private void requestAudioPermission() {
        if (agoraEngine != null) {
            agoraEngine.setBroadcasting(false);
        }
        requestUserPermission(false);
    }

    /**
     * Does nothing once the activity is no longer valid. The player is built once with this
     * fragment as the lyric callback and is attached to the mini container on every call.
     */
    protected void playSong(Song song) {
        if (!ActivityChecker.isValid(liveActivity)) {
            return;
        }
        if (songPlayer == null) {
            songPlayer = new MiniPlayerController(liveActivity);
            songPlayer.setLyricLineChangeCallback(this);
        }
        songPlayer.attachToManager(miniContainer, 0.0F);
        playSongWithCallback(song);
    }

    protected void playSongWithCallback(Song song) {
        // SongDownloadListener receives the download and play progress for the song.
        if (songPlayer != null) {
            songPlayer.playSong(song, new SongDownloadListener(this));
        }
    }

    /**
     * The cancel step is posted to the main thread through CancelDownloadRunnable; nothing is
     * posted when no player was ever created.
     */
    public void releaseAccompany() {
        if (songPlayer == null) {
            return;
        }
        ThreadIoUtils.runOnMainThread(new CancelDownloadRunnable(this));
    }

    @Override
    public void showGiftDialog() {
        AnalyticsHelper.onEvent(getActivity(), "live_gift");
        if (!UserSession.isLoggedIn()) {
            ToastUtil.showLong("未登录, 不能送礼");
            return;
        }
        if (giftManager != null) {
            giftManager.showPopup();
            splitMicUsers(seatManager.getSeatUsers());
        }
    }

    @Override
    protected void sendEntryMessageOrProfile(int targetUserId, int pageType, boolean updateCard) {
        super.sendEntryMessageOrProfile(targetUserId, pageType, updateCard);
        if (getSessionInfo() == null || hostSettingView == null) {
            return;
        }
        if (!ActivityChecker.isValid(liveActivity)) {
            return;
        }
        if (66 == targetUserId) {
            return;
        }
        boolean hostUser = false;
        // The loop has no break, but any match sets the flag to true, so the result is the same as
        // stopping at the first match.
        for (int i = 0; i < hostUsers.size(); i++) {
            if (hostUsers.get(i).userid == targetUserId) {
                hostUser = true;
            }
        }
        hostSettingView = HostSettingView.attach(hostSettingView)
                .setAnchorFlag(hostUser)
                .setListener(new HostToggleListener(this, targetUserId));
        updateHostSetting(targetUserId);
    }

    protected void updateHostSetting(int targetUserId) {
        // The instanceof check also fails for null. Hosts get seat type 4; everyone else gets
        // defaultSeatType.
        if (hostSettingView instanceof HostSettingView) {
            hostSettingView.setSeat(targetUserId, isHostUser() ? 4 : defaultSeatType);
        }
    }

    @Override
    public void onVideoStatisticsCallback(String s) {

    }


    @Override
    public void onAudioStatisticsCallback(String jsonStr) {
        AudioStatsUtil.reportStats(getSessionInfo(), jsonStr);
    }

    /**
     * The dialog manager is shared with the song dialog and created on first use; the session is
     * reset on every show, and edit rights go to hosts or the anchor.
     */
    protected void showPartyNotice() {
        if (noticeHelper == null) {
            noticeHelper = new PartyDialogManager();
        }
        noticeHelper.setSession(getSessionInfo());
        noticeHelper.showNoticeDialog(isHostUser() || isCurrentAnchor(), getChildFragmentManager());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.audio_party_room_rank) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("userid", getSessionInfo().getAnchorid());
            // The anchor id is sent as JSON in a query fragment. Anchor 123 gives
            // "&params={\"userid\":123}", which is appended to the rank page address.
            String paras = "&params=" + new Gson().toJson(params);

            SchemeRouter.route(getActivity(), ServerConfigManager.getInstance().getServerConfig().getWeexResource().partyRankInRoom + paras);
        } else if (v.getId() == R.id.audio_party_room_notice) {
            showPartyNotice();
        } else if (v.getId() == R.id.live_room_info_collect) {
            requestFavorite();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void dismissAllPopups() {
        super.dismissAllPopups();
        if (noticeHelper != null) {
            noticeHelper.dismissAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (anchorMicUserDialog != null) {
            anchorMicUserDialog.dismiss();
            anchorMicUserDialog = null;
        }
        unregisterPartyReceiver();
    }

    @Override
    public <T> boolean dispatchEvent(int what, T content) {
        if (liveActivity == null) {
            return true;
        }
        boolean handled = partyMessageHandler.dispatch(what, content);
        handled = handled || liveMessageHandler.dispatch(what, content);
        handled = handled || super.dispatchEvent(what, content);
        return handled;
    }

    /**
     * Listens for four actions: notice edit, notice view, close and exit.
     */
    private void registerPartyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtara.easylive.broadcastaudio_party_notice_edit_dialog_show");
        intentFilter.addAction("com.obtara.easylive.broadcastaudio_party_notice_dialog_show");
        intentFilter.addAction("com.obtara.easylive.broadcastaudio_party_close");
        intentFilter.addAction("com.obtara.easylive.broadcastaudio_party_exit");
        if (partyReceiver == null) {
            partyReceiver = new PartyActionReceiver();
            BroadcastSender.registerReceiver2(partyReceiver, intentFilter);
        }
    }

    private void unregisterPartyReceiver() {
        BroadcastSender.unregisterReceiver2(partyReceiver);
    }

    /**
     * Both dispatchers are built at field initialisation around this fragment and are only used
     * from dispatchEvent.
     */
    private BeckoningListener.BeckoningDispatcher partyMessageHandler = new BeckoningListener.BeckoningDispatcher(this);
    private SongChannelListener.SongChannelDispatcher liveMessageHandler = new SongChannelListener.SongChannelDispatcher(this);

    /**
     * Sends the apply request only when seatManager exists and already holds the local uid;
     * otherwise it returns without a request.
     */
    public void requestUpMic() {
        if (seatManager == null || seatManager.findUser(getSelfUid()) == null) {
            return;
        }
        ApiManager2.getInstance().getLiveService().applyMic(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new OperationSuccessCallback(this));
    }

    /**
     * Uses the same seated check as requestUpMic before asking the server to cancel the mic.
     */
    public void requestDownMic() {
        if (seatManager == null || seatManager.findUser(getSelfUid()) == null) {
            return;
        }
        ApiManager2.getInstance().getLiveService().cancelMic(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new OperationSuccessCallback(this));
    }

    /**
     * Only hosts or the anchor can change the effect volume, and only while a session exists.
     */
    protected void onEffectVolumeChanged(int volume) {
        if (getSessionInfo() != null && (isHostUser() || isCurrentAnchor())) {
            AudioEffectManager.getInstance().setVolume(volume);
        }
    }

    @Override
    public void onMessageEvent(ELMessageEvent event) {
        super.onMessageEvent(event);
        if ("ws_connect_success".equals(event.getEvent())) {
            initAgoraEngine();
        }
    }

    @Override
    public void onLuckyEgg(LuckyEggGift msg) {
        super.onLuckyEgg(msg);
        if (msg.getGiftlist().get(0).beckoninglist != null) {
            seatManager.onGiftBeckoning(msg.getGiftlist().get(0));
        }
    }

    @Override
    public void onSeatClick(View v, MCUser mcUser, List<MCUser> mcUsers) {
        handleMicUserClick(mcUser);
    }

    public void onMicUserClick(MCUser mcUser) {
        handleMicUserClick(mcUser);
    }

    /**
     * An occupied seat (userid above 0) opens the gift popup for that user. An empty seat asks for
     * RECORD_AUDIO if needed; once granted, and only if the local user holds no seat, it fires mic
     * action 0 for that seat's position.
     */
    private void handleMicUserClick(MCUser mcUser) {
        if (mcUser == null) {
            return;
        }
        if (mcUser.userid > 0) {
            giftManager.showPopWindow(mcUser);
        } else {
            //没有权限申请的
            int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestAudioPermission();
            } else {
                if (seatManager.findUser(getSelfUid()) == null) {
                    this.micUserListener.onMicAction(0, mcUser.position);
                }
            }
        }
    }


    /**
     * Picking a song requires the local uid to be on a seat; otherwise a toast is shown.
     */
    public void onSongClick() {
        if (seatManager != null && seatManager.findUser(getSelfUid()) != null) {
            showSongPanel();
        } else {
            ToastUtil.showLong("上麦后才可以点歌");
        }
    }

    @Override
    public void onRoomReady() {
        LiveLog.logEvent("party_sing", "onAccompanyStop finishsing");
        agoraEngine.reset();
        finishSing();
    }

    @Override
    public void onLinkStart() {
        agoraEngine.startAccompany(songPlayer.getSong());
    }

    @Override
    public void onLinkEnd() {
        agoraEngine.setPlaybackPaused(true);
    }

    @Override
    public void onScoreUpdate() {
        agoraEngine.setPlaybackPaused(false);
    }

    @Override
    public void onQueueCleared() {
        super.onQueueCleared();
        seatManager.resetFloatLayer();
        updateAnchorLayout();
        // The engine is released and set to null so that initAgoraEngine builds a fresh one on the
        // next connect.
        if (agoraEngine != null) {
            agoraEngine.release();
            agoraEngine = null;
        }
    }

    /**
     * Inner receiver, so it can use the fragment's session and child fragment manager. The edit
     * dialog is opened with mode 1 and the view dialog with mode 2.
     */
    class PartyActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obtara.easylive.broadcastaudio_party_notice_edit_dialog_show".equals(action)) {
                AudioPartyNoticeEditDialog
                        .newInstance(getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(), 1)
                        .show(getChildFragmentManager(), "AudioPartyNoticeEditDialog");
            } else if ("com.obtara.easylive.broadcastaudio_party_notice_dialog_show".equals(action)) {
                AudioPartyNoticeDialog.newInstance(getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(), 2)
                        .show(getChildFragmentManager(), "AudioPartyNoticeDialog");
            } else if ("com.obtara.easylive.broadcastaudio_party_close".equals(action)) {
                requestCloseRoom();
            } else if ("com.obtara.easylive.broadcastaudio_party_exit".equals(action)) {
                exitAudioParty();
            }
        }
    }

    final void leaveAgoraChannel() {
    }

    private void exitAudioParty() {
        requestExitParty();
    }

    /**
     * The exit request runs on the io scheduler and its result is ignored; exitRoom is called at
     * once, without waiting for the server.
     */
    private void requestExitParty() {
        ApiManager2.getInstance().getLiveService().exitParty(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                .subscribe(new ResultIgnoringCallback(this));
        exitRoom();
    }

    @Override
    public void onBackPressed() {
        if (liveActivity.isLiveActive() && UserSession.isOwner(getSessionInfo().getAnchorid())) {
            AudioPartyQuitRoomDialog.newInstance().show(getChildFragmentManager(), "AudioPartyQuitRoomDialog");
        } else {
            requestExitParty();
        }
    }

    /**
     * Puts the audience list 35dp below the anchor profile with a 10dp left margin. The right and
     * top alignment rules are removed so they do not compete with the new left and below rules.
     */
    protected void updateAnchorLayout() {
        if (getSessionInfo() == null) {
            return;
        }
        if (audienceListView != null) {
            audienceListView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) audienceListView.getLayoutParams();
            lp.topMargin = DisplayUtils.dp2px(35.0F);
            lp.leftMargin = DisplayUtils.dp2px(10.0F);
            lp.addRule(RelativeLayout.BELOW, R.id.live_room_rl_anchor_profile);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.removeRule(RelativeLayout.ALIGN_TOP);
            audienceListView.setLayoutParams(lp);
        }
    }

    /**
     * Places chat to the start of the mic button, full height with a 420dp top margin; the 50dp
     * top padding applies only while the local user sings.
     */
    protected void updateChatLayout(boolean flag) {
        if (chatBaseLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatBaseLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, R.id.live_viewer_mic_fl);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = DisplayUtils.dp2px(420.0F);
            chatBaseLayout.setPadding(DisplayUtils.dp2px(10.0F), isSelfSinging ? DisplayUtils.dp2px(50.0F) : 0, DisplayUtils.dp2px(10.0F), 0);
            chatBaseLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseAccompany();
    }

    /**
     * Adds the room to favorites; FavoriteRoomCallback handles the result.
     */
    private void requestFavorite() {
        ApiManager2.getInstance().getLiveService().favoriteRoom(getSessionInfo().getAnchorid(), getSessionInfo().getSessionid())
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new FavoriteRoomCallback(this));
    }

    /**
     * The close request runs on the io scheduler with the session id as a string, and the result
     * goes to SessionInfoCallback on the main thread.
     */
    protected void requestCloseRoom() {//关闭直播间
        ApiManager2.getInstance().getUserService().closeRoom(String.valueOf(getSessionInfo().getSessionid()))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                .subscribe(new SessionInfoCallback(this));

    }

    /**
     * Sends the chosen song id for this session; the response is ignored.
     */
    private void requestSelectSong(Song song) {
        ApiManager2.getInstance().getLiveService().selectSong(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), song.getSongId())
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new ResultIgnoringCallback(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            Song song = (Song) data.getSerializableExtra("SongActivity.params1");
            if (song == null) {
                return;
            }
            requestSelectSong(song);
        }
    }

    @Override
    protected void showSongPanel() {
        super.showSongPanel();
        showPartySongDialog();
    }

    /**
     * Shares the lazily created dialog manager with the notice dialog; only the anchor or hosts
     * get manager rights in the song dialog.
     */
    private void showPartySongDialog() {
        if (noticeHelper == null) {
            noticeHelper = new PartyDialogManager();
        }
        noticeHelper.setSession(getSessionInfo());
        noticeHelper.showSongDialog(getChildFragmentManager(), isCurrentAnchor() || isHostUser());
    }

    /**
     * Matches only the plain self id against hostUsers, not the owner identity.
     */
    final boolean isHostUser() {
        for (int i = 0; i < hostUsers.size(); i++) {
            if (UserSession.isSelf(hostUsers.get(i).userid)) {
                return true;
            }
        }
        return false;
    }
}
