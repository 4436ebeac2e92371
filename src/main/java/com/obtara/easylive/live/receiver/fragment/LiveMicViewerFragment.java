/*
 * Runs the audience side of a mic-queue live room on top of the shared video viewer screen. It
 * hides the regular audience count, watermark and fan-club views, and adds a join/give-up queue
 * button, a gift-rank banner, a wait message, a follow button and a countdown. Room events come in
 * through dispatchEvent, which passes them first to a MicViewerCallback.CallbackHelper built
 * around this fragment and only then to the superclass. Room state such as the session, anchor id,
 * mic list, mic state and last change-mic message is read from the LiveMicController singleton on
 * each update. The countdown is a self-rescheduling message on MessageHandler that lowers
 * countdownSeconds once a second, and the view fields and handler are only set in initViews.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.callback.MicViewerCallback;
import com.obtara.easylive.live.headlinesnotice.HeadlinesNoticeState;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.controller.ItemSelectListener;
import com.obtara.easylive.live.publisher.view.EventBannerPopup;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.AlertMsg;
import com.obtara.easylive.live.websocket.model.ChangeMicMsg;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.FinishMyMic;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.MicInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class LiveMicViewerFragment extends LiveVideoViewerFragment implements MicViewerCallback {

    public static final String TAG = LiveMicViewerFragment.class.getSimpleName();

    /**
     * A single button that switches between joining the queue (showPushButton) and giving up
     * (showGiveUpButton); its click listener is swapped together with the image.
     */
    protected ImageView rankImage;
    protected TextView giftRankText;
    /**
     * Created lazily by startCountdown or initCountdownHelper, so the methods that only dismiss it
     * check for null first.
     */
    private EventBannerPopup countdownHelper;
    /**
     * Attached while the user holds a queue slot. When UserSession.checkLogin() returns true the
     * click is dropped; otherwise a confirmation dialog asks before the mic request is cancelled.
     */
    private View.OnClickListener rankImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserSession.checkLogin()) {
                return;
            }
            showCancelMicDialog();
        }
    };

    /**
     * Attached while the user has no slot. It asks the controller to queue this user, again only
     * when UserSession.checkLogin() returns false.
     */
    private View.OnClickListener pushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserSession.checkLogin()) {
                return;
            }
            LiveMicController.getInstance().waitForMic();
        }
    };

    /**
     * Shared by the follow button and the gift-rank banner, and told apart by view id. For the
     * banner, the tag holds the url stored by showGiftRank; without a tag the click does nothing.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.mic_follow_anchor_btn) {
                if (UserSession.checkLogin()) {
                    return;
                }
                AnalyticsHelper.onEvent(getActivity(), "排麦房间关注主播", getViewerTag());
                followAnchor(true);
            } else if (id == R.id.live_gift_rank_ly) {
                if (v.getTag() == null){
                    return;
                }
                String url = (String) v.getTag();
                SchemeRouter.handleUrl(getActivity(),url);
            }
        }
    };
    protected View giftRankLayout;
    /**
     * This private field hides the superclass field of the same name. It is the mic follow button
     * found in bindViews, while refreshAnchorInfo reaches the inherited one through super.
     */
    private TextView followButton;
    private TextView waitRankText;
    /**
     * Nickname of the current mic holder, shown by updateTitleText. It is cleared when the mic
     * list empties, so a later publish-address change can set it again.
     */
    private String anchorNickname;
    /**
     * Registered with the controller in initViews and removed in onDestroyView.
     */
    private ItemSelectListener micListener;

    /**
     * Seconds left on the visible countdown; tickCountdown lowers it by one per tick until it
     * reaches zero.
     */
    private int countdownSeconds = 0;

    private MessageHandler handler;
    /**
     * Gets the first chance at every event in dispatchEvent.
     */
    private MicViewerCallback.CallbackHelper callbackHelper = new CallbackHelper(this);

    /**
     * Replaces the inherited count view with the mic-room one. A total of 0 or less makes it
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    @Override
    protected void updateAudienceCount(long totalCount) {
        super.updateAudienceCount(totalCount);
        audienceCountView.setVisibility(View.GONE);
        if (totalCount > 0) {
            micAudienceCountView.setVisibility(View.VISIBLE);
            micAudienceCountView.setText(getResources().getString(R.string.el_mic_audience_count,
                    StringUtils.formatCountWithUnit(String.valueOf(totalCount))));
        }else{
            micAudienceCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // bindViews must run after the super call and before showPushButton and hideRankMessage,
        // which use the views it finds.
        bindViews(view);

        watermarkText.setVisibility(View.GONE);
        micLayout.setVisibility(View.VISIBLE);
        fanClubLevelView.setVisibility(View.GONE);
        micAudienceCountView.setVisibility(View.VISIBLE);
        audienceCountView.setVisibility(View.GONE);

        showPushButton();
        hideRankMessage();

        // The handler only exists from here on; countdowns requested earlier are skipped by the
        // handler null checks.
        handler = new MessageHandler(this);

        // Any item selection pulls the latest mic list from the controller into the audience list.
        micListener = new ItemSelectListener(){

            @Override
            public void onItemSelected(int micAction) {
                refreshMicList();
            }
        };

        LiveMicController.getInstance().addListener(micListener);

    }

    @Override
    public void refreshAnchorInfo() {
        // Does nothing once detached, since getResources and the views below need a host.
        if(!isAdded()){
            return;
        }
        super.refreshAnchorInfo();

        // Session data comes from the parent LiveMicFragment. With any other parent, or no session
        // yet, only the superclass refresh runs.
        if(getParentFragment() == null || !(getParentFragment() instanceof LiveMicFragment)){
            return;
        }

        SessionInfo info = (((LiveMicFragment) getParentFragment()).getSessionInfo());
        if(info == null){
            return;
        }

        // Hides the inherited follow button and the fan-club follow view; this screen uses its own
        // follow button instead.
        super.followButton.setVisibility(View.GONE);
        fanClubFollowView.setVisibility(View.GONE);

        MicInfo micInfo = info.curmicinfo;
        // isFirstEnter runs before the micInfo check, so the stored first-entry flag is cleared on
        // the first call whatever micInfo holds. The banner therefore shows only if the mic was
        // empty at that moment.
        if (isFirstEnter() && micInfo == null) {
            startCountdown();
        }

        if(micInfo != null){
            KTVLog.v(TAG, " updateContent:" + micInfo.autoswitch);
            // autoswitch is used as the number of seconds left; 0 or less starts no countdown.
            if(micInfo.autoswitch > 0){
                startCountdownFrom(micInfo.autoswitch);
            }
            if(micInfo.userinfo != null){
                anchorNickname = micInfo.userinfo.getNickName();
                if(micLayout != null){
                    // The user id stored as the tag is what restoreRankTag later opens.
                    micLayout.setTag(micInfo.userinfo.getUserId());
                }
                // Collapses the anchor card and reloads it for the controller's current anchor id;
                // this assumes the controller has a current session.
                anchorInfoPresenter.setExpanded(false);
                anchorInfoPresenter.loadAnchorInfo(LiveMicController.getInstance().getCurLiveAnchorId(),
                        LiveMicController.getInstance().getCurrentSession().isMicSessionType());
            }
        }

        // Rebuilds the banner, title, follow button and menu from controller state; the hour-rank
        // view stays hidden in this room.
        refreshRankInfo();
        updateTitleText();
        updateFollowButton(liveActivity != null && liveActivity.isFollowed());
        buildMoreOptions();
        hourRankView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state, points the parent mic fragment at this new instance so
        // that it addresses this fragment from then on.
        if (null != savedInstanceState && liveActivity instanceof LiveMicActivity && LiveMicController.getInstance().getLiveMicFragment() != null) {
            LiveMicController.getInstance().getLiveMicFragment().setViewerFragment(this);
        }
    }

    /**
     * Writes the session's mic title into micAnchorNicknameView and is skipped while the
     * controller has no session; the nickname line is handled separately by updateTitleText.
     */
    protected void updateTitle() {
        SessionInfo info = LiveMicController.getInstance().getCurrentSession();
        if(info != null) {
            micAnchorNicknameView.setText(info.getMicTitle());
        }
    }

    public void onGiftReceived(long userId, EasyLiveMessageGift message) {
        if(message == null){
            return;
        }
        // Only a gift message that carries rank text updates the banner; a gift without it leaves
        // the current banner as it is.
        if (!TextUtils.isEmpty(message.showrankcontent)) {
            showGiftRank(message.showrankcontent,message.showrankurl);
        }
    }

    @Override
    public void onPublishAddrChanged(ChangePublishAddrModel model) {
        // Clears the wait text and banner popup first. The follow state of the new user is then
        // queried over the network, so the follow button is updated once now and again when that
        // answer arrives.
        hideRankMessage();
        if(model != null) {
            KTVLog.v(TAG, "onReceiveChangePubAddr count down:" + model.autoswitch);
            if(model.autoswitch > 0){
                startCountdownFrom(model.autoswitch);
            }
            refreshFollowState(model.userid);
            refreshRankInfo();
            updateFollowButton(liveActivity != null && liveActivity.isFollowed());
            // The nickname from the model is only used when none is known yet, so a nickname
            // already set by refreshAnchorInfo or onChangeMic is kept.
            if(anchorNickname == null){
                anchorNickname = model.nickname;
                updateTitleText();
            }
            anchorInfoPresenter.setExpanded(false);
            anchorInfoPresenter.loadAnchorInfo(LiveMicController.getInstance().getCurLiveAnchorId(),
                    LiveMicController.getInstance().getCurrentSession().isMicSessionType());
        }

    }

    @Override
    protected void openAngelPage() {
        // Needs someone on the mic; otherwise only a toast is shown and no page opens.
        if(LiveMicController.getInstance().isLiveAnchorEmpty()){
            ToastUtils.showShortMessage("当前麦上无人");
            return;
        }
        WXELAngelActivity.startWithoutIndex(getContext(), LiveMicController.getInstance().getCurrentSession().getSessionid(), getMicId(),
                LiveBaseActivity.primaryParam);
    }

    @Override
    protected List<LiveMessage> getInitialMessages() {
        // The chat list starts from the messages the controller has already collected rather than
        // empty.
        return LiveMicController.getInstance().getMessages();
    }

    @Override
    public void onMicFinished(FinishMyMic msg) {
        KTVLog.v(TAG, " onReceiveFinishMyMic");
        // Returns the UI to the not-queued state. It clears the profile tag, stops any screen
        // recording, sets the mic state back to 0, collapses the anchor card and shows the join
        // button.
        if(micLayout != null){
            micLayout.setTag(null);
        }
        if(screenRecordDialog != null){
            screenRecordDialog.closeRecording(false,false);
        }
        LiveMicController.getInstance().setMicState(0);
        anchorInfoPresenter.setExpanded(false);
        showPushButton();
        hideMiniPlayer();
    }

    protected int getMicId() {
        // The mic id passed to the angel page is the current live anchor id.
        return LiveMicController.getInstance().getCurLiveAnchorId();
    }

    @Override
    protected void reportFollowChange(int anchorId, int anchorFollowState) {
        super.reportFollowChange(anchorId, anchorFollowState);
        AnalyticsHelper.onEvent(getActivity(),"排麦_关注");
        // The follow button changes only for the anchor now on the mic; reports about other users
        // still reach the superclass and analytics.
        if (anchorId == LiveMicController.getInstance().getCurLiveAnchorId()) {
            updateFollowButton(anchorFollowState == 1);
        }
    }

    public int getMicType() {
        return 1;
    }

    @Override
    public void onChangeMic(ChangeMicMsg msg) {
        // Showing the message body also resets the countdown UI; the name, follow button and
        // profile tag then switch to the new holder.
        if (msg != null && micLayout != null) {
            if (!TextUtils.isEmpty(msg.msg_body)) {
                showMessageAndReset(msg.msg_body);
            }
            anchorNickname = msg.nickname;
            anchorNameView.setText(anchorNickname);
            updateFollowButton(liveActivity != null && liveActivity.isFollowed());
            micLayout.setTag(msg.userid);
        }
        // The 15-second countdown starts even when msg is null or the views are not bound. Traced
        // through tickCountdown, it shows 14 down to 0, and the text clears about 15 seconds
        // later.
        countdownSeconds = 15;
        startCountdownFrom(countdownSeconds);
    }

    /**
     * Creates the popup lazily in the same way as startCountdown, but only shows the banner and
     * leaves the countdown UI as it is.
     */
    protected void initCountdownHelper() {
        if(countdownHelper == null){
            countdownHelper = new EventBannerPopup(this);
        }
        countdownHelper.showBanner();
    }

    @Override
    public void onAlertMessage(AlertMsg msg) {
        KTVLog.v(TAG, " onReceiveMicAlertMsg");
        // Skipped when detached, since the dialog needs a host activity.
        if (isAdded()) {
            DialogHelper.showAlertDialog(getActivity(), msg.msg_body, "");
        }
    }

    @Override
    protected void showSongPanel() {
        // The song panel is refused with a toast while nobody is on the mic.
        if(LiveMicController.getInstance().isLiveAnchorEmpty()){
            ToastUtils.showShortResourceAlt(R.string.el_no_anchor_song_tip);
            return;
        }
        super.showSongPanel();
    }

    @Override
    public <T> boolean dispatchEvent(int type, T objet) {
        // With no host activity, every event is reported as handled and then dropped. Otherwise
        // the callback helper goes first and then the superclass; false means neither took the
        // event.
        if(liveActivity == null){
            return true;
        }
        if (callbackHelper.handleEvent(type, objet)) {
            return true;
        } else if (super.dispatchEvent(type, objet)) {
            return true;
        }
        return false;
    }


    @Override
    public void onControlMic(ControlMicMsg msg) {
    }

    protected void hideWaitArea() {
        waitRankText.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // 排麦
        if(LiveMicController.getInstance().hasOwnMic()){
            // While waiting in the mic queue, leaving needs confirmation. Confirming goes through
            // exitRoom, which cancels the mic request first. The negative button only dismisses
            // the dialog.
            DialogHelper.showConfirmDialog(getActivity(),getResources().getString(R.string.el_cancel_mic_dialog_tip_1),"",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitRoom();
                }
            },new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }else {
            super.onBackPressed();
        }
    }

    public void onCloseClicked() {
        // Queued users go through the back-press confirmation; others leave at once, and exitRoom
        // still cancels any mic request.
        if (LiveMicController.getInstance().hasOwnMic()) {
            onBackPressed();
        } else {
            exitRoom();
        }
    }

    private void refreshRankInfo() {
        // The last change-mic message wins over the session's current mic info; with neither, text
        // stays null and showGiftRank hides the banner. For example, a change-mic message without
        // rank text hides the banner even when curmicinfo has some.
        ChangeMicMsg changeMicMsg = LiveMicController.getInstance().getChangeMicMsg();
        String text = null;
        String url = null;
        if (changeMicMsg != null) {
            text = changeMicMsg.showrankcontent;
            url = changeMicMsg.showrankurl;
        } else {
            SessionInfo info = LiveMicController.getInstance().getCurrentSession();
            if(info != null){
                MicInfo curmicinfo = info.curmicinfo;
                if (curmicinfo != null) {
                    text = curmicinfo.showrankcontent;
                    url = curmicinfo.showrankurl;
                }
            }
        }
        showGiftRank(text,url);
    }

    public void restoreRankTag(){
        // The tag is the user id set in refreshAnchorInfo or onChangeMic, and it must be an Integer
        // for this cast. onMicFinished clears it, so no card is shown after the mic ends.
        if(micLayout != null && micLayout.getTag() != null && isAdded()){
            openUserProfile((Integer) micLayout.getTag());
        }
    }

    public void setLayerVisible(boolean visible) {
        // Hides the whole layer without removing it, and does nothing before the view exists.
        View root = getView();
        if (root != null) {
            root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void clearMicQueue() {
        // Replaces the queue with a new empty list and drops everything pending on handler.
        LiveMicController.getInstance().setMicQueue(new LinkedList<>());
        // This also stops a running countdown, because its ticks are messages on the same handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void openAnchorProfile() {
        // The profile is refused with a toast while nobody is on the mic.
        if(LiveMicController.getInstance().isLiveAnchorEmpty()){
            ToastUtils.showShortResId(R.string.el_mic_no_anchor);
            return;
        }
        super.openAnchorProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so none fire after the fragment is destroyed.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in initViews, so the singleton controller stops holding this
        // fragment's listener.
        LiveMicController.getInstance().removeListener(micListener);
    }

    // 每秒刷新一次排麦倒计时
    public static class MessageHandler extends Handler {
        /**
         * A weak reference, so queued ticks do not keep a destroyed fragment alive; ticks are
         * ignored once it has been collected.
         */
        WeakReference<LiveMicViewerFragment> fragmentRef;

        /**
         * The no-argument Handler constructor binds to the Looper of the calling thread, here the
         * thread that runs initViews.
         */
        private MessageHandler(LiveMicViewerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // 100 is the tick code that startCountdownFrom and tickCountdown send; any other
            // message is ignored.
            if(msg.what == 100 && fragmentRef.get() != null){
                fragmentRef.get().tickCountdown();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pulls the mic list from the controller again each time the fragment starts.
        refreshMicList();
    }

    private void refreshMicList(){
        if(LiveMicController.getInstance() == null){
            return;
        }
        MicInfoListModel listModel = LiveMicController.getInstance().getMicInfoList();
        if(null != listModel && audienceListPresenter != null)
            audienceListPresenter.onReceiveAudienceList(listModel);
    }

    @Override
    public void onMicListUpdated(MicInfoListModel listModel) {
        if(audienceListPresenter != null) {
            audienceListPresenter.onReceiveAudienceList(listModel);
        }
        // A non-empty list picks the button by whether this user holds a slot. An empty list
        // clears the nickname, sets the mic state to 0, stops the countdown, hides the wait text
        // and banner, and shows the join button.
        if(listModel != null && ValidateUtils.isNotEmptyList(listModel.micList)){
            if(LiveMicController.getInstance().hasOwnMic()){
                showGiveUpButton();
            }else{
                showPushButton();
            }
        }else{
            anchorNickname = null;
            LiveMicController.getInstance().setMicState(0);
            resetCountdownUi();
            setWaitText(null);
            showGiftRank(null,null);
            showPushButton();
        }
    }

    @Override
    public void exitRoom() {
        // The mic request is cancelled before the superclass leaves the room, and the headlines
        // notice state is reset afterwards.
        LiveMicController.getInstance().cancelMic();
        super.exitRoom();
        HeadlinesNoticeState.getInstance().reset();
    }

    @Override
    public void onRelationshipLevelup(RelationshipLevelup msg) {

    }

    public String getShareTitle() {
        return "排麦用户端直播分享";
    }

    public String getViewerTag() {
        return "排麦观众端";
    }

    /**
     * Starts no ticks: it shows the banner popup and then resets the countdown UI, which stops any
     * tick already running.
     */
    private void startCountdown() {
        setWaitText(null);
        if (countdownHelper == null) {
            countdownHelper = new EventBannerPopup(this);
        }
        countdownHelper.showBanner();
        resetCountdownUi();
    }

    /**
     * Removing pending messages first keeps a single tick chain, and the first tick runs at once.
     * For 3, the ticks show 2, 1 and 0 one second apart, and the next tick finds 0 and clears the
     * text about 3 seconds in.
     */
    private void startCountdownFrom(int seconds) {
        countdownSeconds = seconds;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(100,0);
        }
    }

    private boolean isFirstEnter() {
        // Reads the stored flag with a default of true and stores false on the first read, so it
        // returns true only until that preference has been written.
        boolean first = PreferenceHelper.getInstance().getBoolean("first_in_room", true);
        if (first) {
            PreferenceHelper.getInstance().putBoolean("first_in_room", false);
        }
        return first;
    }

    /**
     * Follows the current live anchor in this session, so liveActivity and its session info must
     * be set when it is called. The request is bound to the fragment lifecycle and shows an error
     * toast on failure. On success it sets the follow flag and button, and reportFollowChange with
     * state 1 logs the change.
     */
    public void followAnchor(final boolean showSnackBar) {
        Observable api = ApiFactory.getInstance().getRelationApi().followUser(
                String.valueOf(LiveMicController.getInstance().getCurLiveAnchorId()),
                liveActivity.getSessionInfo().getSessionid(), LiveBaseActivity.primaryParam);
        ResultObserver<String> observer = new ResultObserver<String>() {
            @Override
            public void onSuccess(String data) {
                if (liveActivity != null) {
                    ToastUtils.showShort("关注成功！");
                    liveActivity.setFollowed(true);
                    updateFollowButton(true);
                    if(showSnackBar){
                        showNotificationGuide();
                    }
                    reportFollowChange(LiveMicController.getInstance().getCurLiveAnchorId(), 1);
                }
            }
        };
        observer.enableErrorToast();
        api.compose(ApiTransformers.bindToLifecycle(this)).subscribe(observer);
    }

    /**
     * Does nothing before bindViews. The button shows only when someone is on the mic and is not
     * yet followed.
     */
    private void updateFollowButton(boolean isFollowed) {
        if(null == followButton){
            return;
        }
        if (LiveMicController.getInstance().isLiveAnchorEmpty()) {
            followButton.setVisibility(View.GONE);
        } else if (isFollowed) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitleText() {
        // With nobody on the mic, the no-anchor text wins over any stored nickname.
        anchorNameView.setText(LiveMicController.getInstance().isLiveAnchorEmpty()?getResources().getString(R.string.el_mic_no_anchor):anchorNickname);
    }

    private void resetCountdownUi() {
        // Stops the tick chain before clearing the time text; otherwise a pending tick would write
        // it again.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        updateTitleText();
        micRemainTimeView.setText("");
        updateFollowButton(liveActivity != null && liveActivity.isFollowed());
    }

    private void refreshFollowState(int userId) {
        // A relation value of 1 or 3 counts as followed and any other value as not. The answer
        // arrives asynchronously and is dropped when the host activity is gone.
        ApiFactory.getInstance().getRelationApi().checkUserRelation(userId)
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        if(liveActivity != null){
                            liveActivity.setFollowed(data.intValue() == 1
                                    || data.intValue() == 3);
                            updateFollowButton(liveActivity != null && liveActivity.isFollowed());
                        }
                    }
                });
    }

    private void showGiftRank(String text,String url) {
        // Empty text hides the banner. The url tag is replaced only when a new url is given, so
        // text without a url keeps the earlier tag for clicks.
        if (!TextUtils.isEmpty(text)) {
            giftRankLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(url)){
                giftRankLayout.setTag(url);
            }
            giftRankText.setText(text);
        } else {
            giftRankLayout.setVisibility(View.GONE);
        }

    }

    private void hideRankMessage() {
        // Hides the wait text and popup but leaves a running countdown alone.
        setWaitText(null);
        if(countdownHelper != null){
            countdownHelper.dismissPopup();
        }
    }

    private void showMessageAndReset(String message) {
        // The popup is dismissed before the message shows; the countdown is then stopped and its
        // time text cleared.
        if(countdownHelper != null){
            countdownHelper.dismissPopup();
        }
        setWaitText(message);
        resetCountdownUi();
    }

    private void showPushButton() {
        rankImage.setVisibility(View.VISIBLE);
        rankImage.setOnClickListener(pushClickListener);
        rankImage.setImageResource(R.drawable.el_live_push);
    }

    private void showGiveUpButton() {
        rankImage.setVisibility(View.VISIBLE);
        rankImage.setOnClickListener(rankImageClickListener);
        rankImage.setImageResource(R.drawable.el_live_giveup);
    }

    private void showCancelMicDialog() {
        DialogHelper.showConfirmDialogWithButtons(getActivity(),
                getResources().getString(R.string.el_cancel_mic_dialog_tip_2), "", getResources().getString(R.string
                        .app_ok), getResources().getString(R.string.app_cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button cancels the mic request; the negative one just
                        // closes the dialog.
                        LiveMicController.getInstance().cancelMic();
                    }
                }, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    private void setWaitText(String message) {
        // A null or empty message hides the view instead of showing blank text.
        if (TextUtils.isEmpty(message)) {
            waitRankText.setVisibility(View.GONE);
        } else {
            waitRankText.setVisibility(View.VISIBLE);
            waitRankText.setText(message);
        }
    }

    private void tickCountdown() {
        // At 0 the chain ends and the UI is reset. Otherwise the next tick is scheduled before the
        // decrement, so the text shows the seconds left after this one; with no handler, nothing
        // is scheduled and the count stays.
        if(countdownSeconds == 0){
            resetCountdownUi();
            return;
        }
        if(handler != null){
            handler.sendEmptyMessageDelayed(100,1000);
            countdownSeconds--;
            updateTimerText();
        }

    }

    public void updateTimerText() {
        // Formats the current countdownSeconds into the remaining-time view, so callers set
        // countdownSeconds first.
        micRemainTimeView.setTextColor(getResources().getColor(R.color.el_mic_time));
        micRemainTimeView.setText(getString(R.string.el_mic_end_time, countdownSeconds));
    }

    private void bindViews(View view) {
        rankImage = view.findViewById(R.id.live_rank_img);
        giftRankLayout = view.findViewById(R.id.live_gift_rank_ly);
        // giftRankText is looked up inside giftRankLayout rather than the root view.
        giftRankText = giftRankLayout.findViewById(R.id.live_gift_rank_gift);
        waitRankText = view.findViewById(R.id.wait_rank_text);
        followButton = view.findViewById(R.id.mic_follow_anchor_btn);
        followButton.setOnClickListener(followClickListener);
        giftRankLayout.setOnClickListener(followClickListener);
    }
}
