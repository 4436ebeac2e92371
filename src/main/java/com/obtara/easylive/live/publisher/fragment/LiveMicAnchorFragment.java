/*
 * Drives the broadcaster's screen while the current user holds the mic in a queued-mic room,
 * building on the synced layer fragment's views and session controller. State comes from the
 * LiveMicController singleton and from socket events routed through dispatchEvent.
 * Publish-address, control-mic and anchor refreshes set remainTime and start a one-second
 * countdown, run by CountDownHandler and tickCountDown. When the countdown reaches zero the mic is
 * cancelled. onLiveReported sends the ready message once per publish cycle, and initPublishStudio
 * and onFinishMyMic clear that guard again.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.publisher.view.EventBannerPopup;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.dispatch.MicListener;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.AlertMsg;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.ChangeMicMsg;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.FinishMyMic;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.MicInfo;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.special.LiveMicAnchorSyncLayerFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.widget.RedPacketPopup;
import com.obtara.easylive.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 排麦主播端
 */
public class LiveMicAnchorFragment extends LiveMicAnchorSyncLayerFragment {

    public static final String TAG = LiveMicAnchorFragment.class.getSimpleName();
    /**
     * Message code for the countdown tick. Every post first removes pending messages with this
     * code, so only one tick chain runs.
     */
    private static final int MSG_COUNT_DOWN = 100;

    private EventBannerPopup publishVideoHelper;

    private TextView giftRankText;
    /**
     * Seconds left on the mic. tickCountDown lowers it by one per second, and -1 stops the
     * countdown at its first check.
     */
    private int remainTime;
    private View countDownLayout;
    private TextView countDownDigit;
    private View giftRankLayout;
    private CountDownHandler countDownHandler;
    private String micName;
    /**
     * Guards readyMyMic so it is sent once per publish cycle. It is saved and restored with the
     * instance state under the key "hasSendReadyMsg".
     */
    private boolean hasSentReadyMsg = false;
    /**
     * Routes events to this fragment's MicListener callbacks. dispatchEvent offers every event to
     * it before the superclass.
     */
    private final MicListener.MicDispatcher eventHandler = new MicListener.MicDispatcher(this);

    /**
     * Runs the countdown on the looper of the thread that builds it, which is initViews. It holds
     * the fragment only weakly, so delayed ticks do not keep a destroyed fragment alive, and a
     * tick arriving after collection is dropped.
     */
    public static class CountDownHandler extends Handler {

        WeakReference<LiveMicAnchorFragment> fragmentRef;

        CountDownHandler(LiveMicAnchorFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    if (fragmentRef.get() != null) {
                        fragmentRef.get().tickCountDown();
                    }
                    break;
            }
        }
    }

    /**
     * Reads the auto-switch time only when the controller's current mic belongs to the logged-in
     * user and is a controlled mic. In every other case remainTime keeps its old value.
     */
    private void updateAutoSwitch() {
        MicInfo micinfo = LiveMicController.getInstance().getCurMicInfo();
        if (micinfo != null && micinfo.userinfo != null && micinfo.userinfo.getUserId() == UserSession.getUserInfo().getUserId()) {
            if (micinfo.isControlMic()) {
                remainTime = micinfo.autoswitch;
            }
        }
    }


    /**
     * When UserSession.checkLogin() returns true, the click is only tracked and no dialog opens.
     * Otherwise the cancel-mic confirmation is shown first.
     */
    @SensorsDataInstrumented
    private void onGiveUpClick(View v) {
        if (UserSession.checkLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        showCancelMicDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Must run after super.initViews, because micLayout and the two audience-count views come from
     * the superclass. It also fills the gift-rank and countdown views that later calls use without
     * null checks.
     */
    private void initRankViews(View view) {
        //放弃排麦入口
        ImageView rankImg = (ImageView) view.findViewById(R.id.live_rank_img);
        rankImg.setVisibility(View.VISIBLE);
        rankImg.setImageResource(R.drawable.el_live_giveup);
        rankImg.setOnClickListener(v -> onGiveUpClick(v));
        micLayout.setVisibility(View.VISIBLE);
        giftRankLayout = view.findViewById(R.id.live_gift_rank_ly);
        giftRankLayout.setOnClickListener(this);
        micAudienceCountView.setVisibility(View.VISIBLE);
        audienceCountView.setVisibility(View.GONE);
        giftRankText = (TextView) view.findViewById(R.id.live_gift_rank_gift);
        countDownLayout = view.findViewById(R.id.count_down_ly);
        countDownDigit = (TextView) view.findViewById(R.id.count_down_digit);
    }

    /**
     * The digit shows remainTime as it stands at the call. tickCountDown calls this before
     * decrementing, so the last ten ticks display 10 down to 1.
     */
    private void setCountDownVisible(boolean show) {
        if (show) {
            if (countDownLayout.getVisibility() != View.VISIBLE) {
                countDownLayout.setVisibility(View.VISIBLE);
            }
            countDownDigit.setText(String.valueOf(remainTime));
        } else {
            countDownLayout.setVisibility(View.GONE);
        }
    }

    private void showCancelMicDialog() {
        // Only the positive button cancels the mic through the controller. Both buttons record the
        // dialog click for analytics.
        DialogHelper.showConfirmDialogWithButtons(getActivity(), getResources().getString(R.string.el_cancel_mic_dialog_tip_2), "", getResources().getString(R.string.app_ok),
                getResources().getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LiveMicController.getInstance().cancelMic();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }

                }, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * Prefers the rank text from the latest ChangeMicMsg when that message is for the logged-in
     * user. If that text is empty, it falls back to the session's current mic info, again only for
     * the logged-in user. If neither applies, both values stay null and the entry is hidden.
     */
    private void refreshShowRankInfo() {
        ChangeMicMsg msg = LiveMicController.getInstance().getChangeMicMsg();
        String showRankContent = null;
        String showRankUrl= null;
        if (msg != null && msg.userid == UserSession.getUserInfo().getUserId()) {
            showRankContent = msg.showrankcontent;
            showRankUrl = msg.showrankurl;
        }
        if(TextUtils.isEmpty(showRankContent)) {
            SessionInfo sessionInfo = LiveMicController.getInstance().getCurrentSession();
            if(sessionInfo!=null && sessionInfo.curmicinfo!=null &&
                    sessionInfo.curmicinfo.userinfo!=null && UserSession.isCurrentUserId(sessionInfo.curmicinfo.userinfo.userId)) {
                showRankContent = sessionInfo.curmicinfo.showrankcontent;
                showRankUrl = sessionInfo.curmicinfo.showrankurl;
            }
        }
        showGiftRankEntry(showRankContent, showRankUrl);
    }

    /**
     * Pushes the cached mic list to the audience presenter and the cached audience total to the
     * count view. Each part is skipped when its cached model is null.
     */
    private void refreshMicAndAudience() {
        if(LiveMicController.getInstance()==null)
            return;
        MicInfoListModel micinfo = LiveMicController.getInstance().getMicInfoList();
        if (micinfo != null && audienceListPresenter != null) {
            audienceListPresenter.onReceiveAudienceList(micinfo);
        }
        AudienceListModel audienceinfo = LiveMicController.getInstance().getAudienceList();
        if (audienceinfo != null) {
            updateAudienceCount(audienceinfo.audienceamount);
        }
    }

    /**
     * An empty name shows the no-anchor placeholder, clears the remaining time and hides the rank
     * entry. It leaves the micName field unchanged, so the field keeps the last real name.
     */
    private void renderMicName(String micName) {
        KTVLog.commonLog(TAG, " renderMicName");
        if (TextUtils.isEmpty(micName)) {
            micAnchorNicknameView.setText(getResources().getString(R.string.el_mic_no_anchor));
            micRemainTimeView.setText("");
            showGiftRankEntry(null, null);
        } else {
            micAnchorNicknameView.setText(micName);
            this.micName = micName;
        }
    }

    /**
     * Example with remainTime 12. The tick leaves the countdown layout hidden, shows 12 in the
     * time text, lowers the value to 11 and posts the next tick one second later. At 10 the layout
     * appears. At 0 everything is hidden and the mic is cancelled with no further tick.
     */
    private void tickCountDown() {
        if (remainTime < 0) {
            return;
        }
        if (remainTime == 0) {
            setCountDownVisible(false);
            showLiveTimeRemain(false);
            LiveMicController.getInstance().cancelMic();
            return;
        }
        boolean isShow = remainTime <= 10;
        setCountDownVisible(isShow);
        updateCountDownText();
        // After onDestroy the handler is null, so no further tick is scheduled and the value stops
        // changing.
        if (countDownHandler != null){
            remainTime--;
            countDownHandler.removeMessages(MSG_COUNT_DOWN);
            countDownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
        }
    }

    /**
     * The generic audience count is always hidden in favour of the mic-specific count. A zero or
     * negative total makes the mic count INVISIBLE, not GONE, so it still reserves its space.
     */
    @Override
    protected void updateAudienceCount(long popularValue) {
        super.updateAudienceCount(popularValue);
        audienceCountView.setVisibility(View.GONE);
        if (popularValue > 0) {
            micAudienceCountView.setVisibility(View.VISIBLE);
            micAudienceCountView.setText(getResources().getString(R.string.el_mic_audience_count, StringUtils.formatCountWithUnit(String.valueOf(popularValue))));
        } else {
            micAudienceCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Restored before the views are built, so a countdown resumed later starts from the saved
        // value. The keys must match onSaveInstanceState.
        if (savedInstanceState != null) {
            remainTime = savedInstanceState.getInt("remaintime");
            hasSentReadyMsg = savedInstanceState.getBoolean("hasSendReadyMsg");
        }
        initRankViews(view);

        // Created before the refresh calls below, so the countdown methods that check for a
        // handler find one.
        countDownHandler = new CountDownHandler(this);
        refreshMicAndAudience();
        refreshShowRankInfo();

        SessionInfo sessionInfo = LiveMicController.getInstance().getCurrentSession();
        if (sessionInfo != null) {
            refreshShowRankInfo();
            // The name is rendered only when the nickname view exists and the session carries the
            // current mic's user info.
            if(micAnchorNicknameView!=null && sessionInfo.curmicinfo!=null && sessionInfo.curmicinfo.userinfo!=null) {
                renderMicName(sessionInfo.curmicinfo.userinfo.getNickName());
            }
        }
    }


    /**
     * updateAutoSwitch may load a new remainTime. The countdown restarts only when that value is
     * positive, which leaves a stopped (-1) or finished (0) countdown alone.
     */
    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();
        hideTopEntries();
        refreshMicAndAudience();
        updateAutoSwitch();
        if (remainTime > 0) {
            showLiveTimeRemain(true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshMicAndAudience();
    }

    /**
     * Uses the session's mic title instead of a person's name. The title is left as is when no
     * session is cached.
     */
    @Override
    protected void updateAnchorName() {
        SessionInfo sessionInfo = LiveMicController.getInstance().getCurrentSession();
        if (sessionInfo != null) {
            anchorNameView.setText(sessionInfo.getMicTitle());
        }
    }

    /**
     * Does not call the superclass. It only fills the mic name from the latest ChangeMicMsg while
     * no name is stored yet, and shows the rank entry when the gift carries rank text.
     */
    @Override
    public void addPopularValue(long value, EasyLiveMessageGift giftMessage) {
        ChangeMicMsg micMsg = LiveMicController.getInstance().getChangeMicMsg();
        if (micMsg != null && micAnchorNicknameView != null) {
            if (TextUtils.isEmpty(micName)) {
                renderMicName(micMsg.nickname);
            }
        }
        if(giftMessage!=null && !TextUtils.isEmpty(giftMessage.showrankcontent)) {
            showGiftRankEntry(giftMessage.showrankcontent, giftMessage.showrankurl);
        }
    }

    /**
     * A new publish address brings a new auto-switch time, so the countdown restarts from it right
     * away. The chat handler is put into anchor state only when the new publisher is the logged-in
     * user.
     */
    @Override
    public void onReceiveChangePublishAddr(ChangePublishAddrModel changePublishAddrModel) {
        KTVLog.v(TAG, " onReceiveChangePubAddr:" + changePublishAddrModel.autoswitch);
        LiveMicController.getInstance().setCurLiveAnchorId(changePublishAddrModel.userid);
        remainTime = changePublishAddrModel.autoswitch;
        showLiveTimeRemain(true);
        if(chatMessageHandler!=null) {
            chatMessageHandler.setAnchorState(UserSession.isLoggedInUserId(changePublishAddrModel.userid));
        }
    }

    @Override
    protected List<LiveMessage> getInitialMessages() {
        return LiveMicController.getInstance().getMessages();
    }

    @Override
    public int getLiveMode() {
        return 1;
    }

    @Override
    public void onLineEnd(int sessionid) {

    }

    /**
     * Setting -1 makes any pending tick return at once, and clearing the guard lets the next
     * publish cycle send ready again. Recording, song state, publishing and preview are all
     * stopped before the superclass handles the event.
     */
    @Override
    public void onFinishMyMic(FinishMyMic finishMyMic) {
        KTVLog.v(TAG, " onReceiveFinishMic:isAdded():" + isAdded());
        hasSentReadyMsg = false;
        remainTime = -1;
        if (screenRecordDialog != null) {
            screenRecordDialog.stopRecording(false, false);
        }
        KSongState.reset();
        sessionController.endPublish();
        sessionController.stopPreview();
        // LiveMicController is only told the mic finished while the fragment is still attached.
        if (isAdded()) {
            LiveMicController.getInstance().finishMic();
        }
        super.onFinishMyMic(finishMyMic);
    }

    /**
     * The banner popup is built on first use and reused on later calls.
     */
    @Override
    protected void openAnchorProfile() {
        if (publishVideoHelper == null) {
            publishVideoHelper = new EventBannerPopup(this);
        }
        publishVideoHelper.showBanner();
    }

    @Override
    public String getUmengEventName() {
        return "排麦主播端直播分享";
    }

    /**
     * INVISIBLE keeps the layout space while hiding the layer. The call does nothing before the
     * view exists or after it is destroyed.
     */
    public void setLayerVisible(boolean visible) {
        View root = getView();
        if (root != null) {
            root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public String getReportSource() {
        return "排麦主播端";
    }

    @Override
    public void onChangeMic(ChangeMicMsg changeMicMsg) {
    }

    @Override
    public void onAnchorEntryClick() {
    }

    @Override
    public void onRelationshipLevelup(RelationshipLevelup relationshipLevelup) {

    }

    /**
     * Open popups are dismissed before the alert. The dialog needs an attached activity, so a
     * detached fragment only logs the alert.
     */
    @Override
    public void onAlert(AlertMsg alertMsg) {
        dismissAllPopups();
        KTVLog.v(TAG, " onReceiveMicAlertMsg");
        if (isAdded()) {
            DialogHelper.showAlertDialog(getActivity(), alertMsg.msg_body, "");
        }
    }

    /**
     * Hides both fan-club views before the superclass hides its own entries. Either view may be
     * null if its layout lacks it.
     */
    @Override
    public void hideTopEntries() {
        if (fanClubLevelView != null) {
            fanClubLevelView.setVisibility(View.GONE);
        }
        if (fanClubFollowView != null) {
            fanClubFollowView.setVisibility(View.GONE);
        }
        super.hideTopEntries();
    }

    /**
     * The rank URL travels in the layout's tag, and onClick reads it back. A null URL leaves the
     * entry visible but makes clicks only tracked.
     */
    protected void showGiftRankEntry(String rankContent, String rankUrl) {
        if (!TextUtils.isEmpty(rankContent)) {
            giftRankLayout.setVisibility(View.VISIBLE);
            giftRankLayout.setTag(rankUrl);
            giftRankText.setText(rankContent);
        } else {
            giftRankLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public <T> boolean dispatchEvent(int key, T event) {
        // Because the || short-circuits, the superclass sees an event only when the mic dispatcher
        // does not handle it.
        if (eventHandler.dispatch(key, event) || super.dispatchEvent(key, event)) {
            return true;
        }
        return false;
    }

    /**
     * A true show with time left starts ticking at once, without the one-second delay, after
     * removing any pending tick so two chains never run. Any other call hides the countdown and
     * puts the stored mic name back.
     */
    public void showLiveTimeRemain(boolean show) {
        KTVLog.commonLog(TAG, "showLiveTimeRemainView:" + show + " remainTime:" + remainTime);
        if (show && remainTime > 0) {
            updateCountDownText();
            if (countDownHandler != null) {
                countDownHandler.removeMessages(MSG_COUNT_DOWN);
                countDownHandler.sendEmptyMessage(MSG_COUNT_DOWN);
            }
        } else {
            setCountDownVisible(false);
            micAnchorNicknameView.setText(micName);
        }
    }

    /**
     * The PK, PK badge and connect controls are hidden on this screen. Each is checked for null
     * because the layout may lack it.
     */
    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        if (pkButton != null) {
            pkButton.setVisibility(View.GONE);
        }
        if (pkBadgeView != null) {
            pkBadgeView.setVisibility(View.GONE);
        }
        if (connectIcon != null) {
            connectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Controller data and the stream address are cleared before the superclass ends the mic.
     */
    @Override
    public void onFinishMic(FinishMicModel model) {
        LiveMicController.getInstance().clearData();
        sessionController.setRtmp(null);
        super.onFinishMic(model);
    }

    /**
     * The remaining seconds fill the placeholder in the el_mic_end_time format string.
     */
    public void updateCountDownText() {
        micAnchorNicknameView.setText(micName);
        micRemainTimeView.setTextColor(getResources().getColor(R.color.el_mic_time));
        micRemainTimeView.setText(getString(R.string.el_mic_end_time, remainTime));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the gift-rank entry is handled here. Every other id falls through to the superclass
        // and the click tracking.
        if (v.getId() == R.id.live_gift_rank_ly) {
            if (v.getTag() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String tagUrl = (String) v.getTag();
            SchemeRouter.handleUrl(getActivity(), tagUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Drops every pending tick before nulling the handler. tickCountDown and showLiveTimeRemain
     * then check for null and schedule nothing more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownHandler.removeCallbacksAndMessages(null);
        countDownHandler = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the countdown and the ready guard so a recreated fragment resumes them in
        // initViews.
        outState.putInt("remaintime", remainTime);
        outState.putBoolean("hasSendReadyMsg", hasSentReadyMsg);
    }

    @Override
    public void onLiveReported() {
        super.onLiveReported();
        // Marks the logged-in user as the live anchor in the controller. This is skipped when no
        // user info is present.
        if (UserSession.getUserInfo() != null) {
            LiveMicController.getInstance().setCurLiveAnchorId(UserSession.getUserInfo().getUserId());
            LiveMicController.getInstance().setSimpleUserInfo(UserSession.getUserInfo());
        }
        KTVLog.v(TAG, " check hasSendReadyMsg:" + hasSentReadyMsg);
        // The guard keeps repeated reports from sending ready twice. updateAutoSwitch runs first
        // so remainTime holds the current mic's auto-switch time.
        if (!hasSentReadyMsg) {
            updateAutoSwitch();
            hasSentReadyMsg = true;
            LiveMicController.getInstance().readyMyMic();
        }
    }

    @Override
    protected void buildMoreOptions() {
        // All three lists are cleared first so repeated builds do not duplicate items. The primary
        // list stays empty for this screen.
        moreOptionsList.clear();
        moreOptionsListSecondary.clear();
        moreOptionsListTertiary.clear();


        ELRoomMoreOptItem.Builder audioEffectBuilder = new ELRoomMoreOptItem.Builder();
        audioEffectBuilder.setImgResourceId(R.drawable.el_live_room_opt_audio_effect);
        audioEffectBuilder.setTextResourceId(R.string.el_live_room_opt_audio_effect);
        audioEffectBuilder.setListenerWrapper(voiceFilterClickListener);
        moreOptionsListSecondary.add(audioEffectBuilder.build());

        // Camera and mirror options are added only in video mode. The mirror shows its "on" label
        // only when mirroring is both enabled and on, and is dimmed to 0.2 alpha when disabled.
        if(sessionController != null && sessionController.isVideoMode()) {
            ELRoomMoreOptItem.Builder cameraBuilder = new ELRoomMoreOptItem.Builder();
            cameraBuilder.setImgResourceId(R.drawable.el_live_room_opt_switch_camera);
            cameraBuilder.setTextResourceId(R.string.el_live_room_opt_camera);
            cameraBuilder.setListenerWrapper(switchCameraListener);
            moreOptionsListTertiary.add(cameraBuilder.build());
            ELRoomMoreOptItem.Builder mirrorBuilder = new ELRoomMoreOptItem.Builder();
            mirrorBuilder.setImgResourceId(R.drawable.el_live_room_opt_mirror);
            mirrorBuilder.setTextResourceId(mirrorEnabled && mirrorOn ? R.string.el_live_room_opt_video_mirroring_on : R.string.el_live_room_opt_video_mirroring_off);
            mirrorBuilder.setItemAlpha(mirrorEnabled ? 1.0f : 0.2f);
            mirrorBuilder.setListenerWrapper(mirrorListener);
            moreOptionsListTertiary.add(mirrorBuilder.build());
        }

        // Screen recording is offered only when supported and no live connection is in progress.
        // Share is always added last.
        if(isScreenRecordSupported() && !isLiveConnecting) {
            ELRoomMoreOptItem.Builder recordBuilder = new ELRoomMoreOptItem.Builder();
            recordBuilder.setImgResourceId(R.drawable.el_live_room_opt_record);
            recordBuilder.setTextResourceId(R.string.el_live_room_opt_screen_record);
            recordBuilder.setListenerWrapper(recordClickListener);
            moreOptionsListTertiary.add(recordBuilder.build());
        }

        ELRoomMoreOptItem.Builder shareBuilder = new ELRoomMoreOptItem.Builder();
        shareBuilder.setImgResourceId(R.drawable.el_live_room_opt_share);
        shareBuilder.setTextResourceId(R.string.el_live_room_opt_share);
        shareBuilder.setListenerWrapper(shareClickListener);
        moreOptionsListTertiary.add(shareBuilder.build());

    }

    @Override
    protected String getExitConfirmText() {
        return AppResources.getString(R.string.el_cancel_mic_dialog_tip_1);
    }

    @Override
    public void onRedPacket(RedPacketMsg message) {
        // Only a "send" subtype opens the popup, while every red packet is added to the message
        // list. The provider reads the controller's session each time it is asked, not once.
        if (message.subtype.equals("send")) {
            //发送红包
            showRedPacket(message, new RedPacketPopup.SessionInfoProvider() {
                @Override
                public SessionInfo getSessionInfo() {
                    return LiveMicController.getInstance().getCurrentSession();
                }
            });
        }
        addRedPacketMessage(message);
    }


    /**
     * Registers this fragment with the controller before the studio is prepared. It then copies
     * the controller's session and stream address into the session controller, and clears the
     * ready guard for the coming onLiveReported.
     */
    @Override
    public void initPublishStudio() {
        super.initPublishStudio();
        LiveMicController.getInstance().setAnchorFragment(this);
        sessionController.prepareStudio();
        sessionController.setSessionInfo(LiveMicController.getInstance().getCurrentSession());
        Rtmp rtmp = LiveMicController.getInstance().getRtmp();
        sessionController.setRtmp(rtmp);
        hasSentReadyMsg = false;
    }

    @Override
    public void onMicInfoList(MicInfoListModel micInfoListModel) {
        // Ignores a null model or a model without a mic list, so the presenter keeps its last
        // list.
        if (micInfoListModel != null && micInfoListModel.micList != null) {
            if (audienceListPresenter != null) {
                audienceListPresenter.onReceiveAudienceList(micInfoListModel);
            }
        }
    }

    @Override
    public void onControlMic(ControlMicMsg controlMicMsg) {
        // A control-mic message replaces the remaining time and restarts the countdown before the
        // superclass handles it.
        KTVLog.v(TAG, " onReceiveControlMic:" + controlMicMsg.autoswitch);
        remainTime = controlMicMsg.autoswitch;
        showLiveTimeRemain(true);
        super.onControlMic(controlMicMsg);
    }

    @Override
    public void exitRoom() {
        // The mic is cancelled before the socket is closed. The activity is finished only while
        // the fragment is still attached.
        LiveMicController.getInstance().cancelMic();
        LiveSocketManager.getInstance().close(true);
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }
}
