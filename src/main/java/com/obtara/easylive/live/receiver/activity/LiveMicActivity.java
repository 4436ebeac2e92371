/*
 * Hosts a vertically paged live-room viewer in which a single detached mic container is moved into
 * whichever anchor page has just settled, with nearly all room, stream and mic work handed to the
 * LiveMicController singleton. The static entry points fill the shared static fields of
 * LiveBaseActivity and start this activity; the page-change listener and the page transformer then
 * decide when to move the container and when to redirect to another room. A timed mic-control
 * dialog counts down once per second through a weak-referenced handler, and either the user's
 * choice or the count reaching zero ends it. A RoomStayTimeReporter banks foreground and
 * background time, and needsLeaveReport limits its leave report to one per activity.
 */
package com.obtara.easylive.live.receiver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.control.AudioEffectController;
import com.obtara.easylive.live.controller.RoomStayTimeReporter;
import com.obtara.easylive.live.publisher.activity.PublishControllerProvider;
import com.obtara.easylive.live.receiver.adapter.AnchorSwitchAdapter;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.fragment.LiveMicViewerFragment;
import com.obtara.easylive.live.receiver.player.exception.VideoException;
import com.obtara.easylive.live.receiver.view.AnchorGsView;
import com.obtara.easylive.live.receiver.view.LiveInfoView;
import com.obtara.easylive.live.screenrecord.ScreenRecordManager;
import com.obtara.easylive.live.screenrecord.ScreenRecordDialog;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.websocket.model.UpdatePushConfigModel;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.share.bytedance.ByteDanceLicenseUtil;
import com.obtara.easylive.ui.CustomVerticalViewPager;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ScanDialog;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 连麦观看直播页
 */
public class LiveMicActivity extends LiveBaseActivity implements PublishControllerProvider, ActivityTracker.VisibilityListener {

    /**
     * Read by the PatchProxy guards of the outer class's methods; the nested and anonymous classes
     * declare their own field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = LiveMicActivity.class.getSimpleName();

    /**
     * Found in the activity layout in initListeners; initViews and onMicStateChanged use it, so
     * they need initListeners to have run first.
     */
    private CustomVerticalViewPager micViewPager;
    private AnchorSwitchAdapter anchorSwitchAdapter;
    /**
     * Inflated without a parent and moved from page to page by the transformer, so at most one
     * anchor page holds it at a time.
     */
    private FrameLayout micContainer;
    private AnchorGsView currentAnchorView;
    private RoomStayTimeReporter liveStateController;
    /**
     * Set by onPageSelected and cleared by the first transformer frame that settles the selected
     * page, so the container is moved once per selection rather than on every frame.
     */
    private boolean pageSelectable = true;
    /**
     * Marks the leave report as still owed; the socket case 31 and finish each clear it after
     * enqueueing, so only one report is sent.
     */
    private boolean needsLeaveReport;
    /**
     * The first page to settle is the room this activity was opened for, so it skips the redirect
     * that later settles perform.
     */
    private boolean firstPageEntry = true;

    //连麦计时
    private MicTimerHandler timerHandler = new MicTimerHandler(this);
    /**
     * Seconds left on the mic-control countdown; zero or less makes countdownMicTimer do nothing.
     */
    private int remainTime = 0;
    /**
     * Sent to controlMic when the user confirms the dialog.
     */
    private int micSessionId;
    /**
     * Non-null only while the control dialog is open; the countdown reschedules itself only while
     * this is set.
     */
    private ScanDialog controlMicDialog;

    public static void startLiveRoom(ElRedirectLiveRoomRequest elRedirectLiveRoomRequest) {
        // When PatchProxy reports the call as supported, the redirected implementation has run and
        // this body is skipped; most methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{elRedirectLiveRoomRequest}, null, changeQuickRedirect, true, 12625, new Class[]{ElRedirectLiveRoomRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        // No context means there is nothing to start the activity from, so the call is dropped
        // silently.
        if (elRedirectLiveRoomRequest.getContext() == null) {
            return;
        }

        // The index must point inside a non-empty list; otherwise a short toast is shown and
        // nothing opens.
        if (EmptyUtils.isListEmpty(elRedirectLiveRoomRequest.getList()) || elRedirectLiveRoomRequest.getIndex() >= elRedirectLiveRoomRequest.getList().size()) {
            ToastUtils.showShortMessage("无效");
            return;
        }
        // If the controller reports a valid anchor, the user gets the publisher alert dialog and
        // no room opens.
        if (LiveMicController.getInstance().isAnchorValid()) {
            String content = elRedirectLiveRoomRequest.getContext().getString(R.string.el_live_publisher_alert_living);
            LiveDialogs.showSimpleDialog(elRedirectLiveRoomRequest.getContext(), content);
            return;
        }
        // These statics are shared with LiveBaseActivity and must be set before startActivity,
        // because the new activity reads them rather than intent extras; note that tertiaryParam
        // comes from element 0, not from the selected index.
        LiveBaseActivity.primaryParam = elRedirectLiveRoomRequest.getSource();
        LiveBaseActivity.tertiaryParam = elRedirectLiveRoomRequest.getList().get(0).getmLiveResource();
        LiveBaseActivity.sessionInfoList = elRedirectLiveRoomRequest.getList();
        LiveBaseActivity.sessionHostTag = elRedirectLiveRoomRequest.getCategory();
        LiveBaseActivity.secondaryParam = elRedirectLiveRoomRequest.getTip();
        Log.i("clm_gg mic show", "source = " + primaryParam);
        Intent intent = new Intent(elRedirectLiveRoomRequest.getContext(), LiveMicActivity.class);
        // NEW_TASK lets the start succeed when the context is not an Activity, a case the
        // instanceof check below allows for.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The selected session is cast to Serializable to travel as an extra; an element whose
        // class is not Serializable would throw ClassCastException here.
        intent.putExtra("intent_verifyroom_model", (Serializable) elRedirectLiveRoomRequest.getList().get(elRedirectLiveRoomRequest.getIndex()));
        intent.putExtra("intent_sessioninfo_index", elRedirectLiveRoomRequest.getIndex());
        intent.putExtra("intent_params_from_play_work", elRedirectLiveRoomRequest.getParams());
        elRedirectLiveRoomRequest.getContext().startActivity(intent);

        if (elRedirectLiveRoomRequest.getContext() instanceof Activity) {
            // When a viewer or replay activity is already open, the switch runs with no visible
            // animation; otherwise the room slides up from the bottom.
            if (ActivityTracker.hasActivityOf(LiveViewerActivity.class) || ActivityTracker.hasActivityOf(LiveReplayActivity.class)) {
                ((Activity) elRedirectLiveRoomRequest.getContext()).overridePendingTransition(R.anim.el_do_nothing_animate,
                        R.anim.el_do_nothing_animate);
            } else {
                ((Activity) elRedirectLiveRoomRequest.getContext()).overridePendingTransition(R.anim.el_push_up_in, R.anim.el_do_nothing_animate);
            }
        }
    }

    /**
     * 连麦跳转至直播间，需要进行进行计时
     */
    public static void startWithMicControl(Activity activity, int remainTime, int micSessionId) {
        if (PatchProxy.proxy(new Object[]{activity, remainTime, micSessionId}, null, changeQuickRedirect, true, 12624, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A null activity means nothing is started and no countdown begins.
        if (activity == null) {
            return;
        }

        // Only the mic session id and remaining seconds are passed; initIntentData sees the
        // session id extra and takes the timed-dialog path instead of the normal session setup.
        Intent intent = new Intent(activity, LiveMicActivity.class);
        intent.putExtra("control_mic_session_id", micSessionId);
        intent.putExtra("control_mic_remain_time", remainTime);
        // With CLEAR_TOP, an existing instance has the activities above it removed; onNewIntent
        // rereads these extras through initIntentData.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }


    /**
     * Runs when the countdown hits zero; it does anything only while the controller holds a
     * change-mic message, and then it gives up the mic, drops pending ticks and closes the dialog.
     */
    private void dismissControlDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12613, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (LiveMicController.getInstance().getChangeMicMsg() != null) {
            LiveMicController.getInstance().giveUpMic();
            // Removing message 104 stops any tick already queued from reaching countdownMicTimer.
            timerHandler.removeMessages(104);
            if (controlMicDialog != null) {
                controlMicDialog.dismiss();
            }
            controlMicDialog = null;
        }
    }

    /**
     * 连麦主动跳转时需要主动计时
     */
    public static class MicTimerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The weak reference lets a delayed message that is still pending avoid keeping a finished
         * activity in memory.
         */
        WeakReference<LiveMicActivity> activityRef;

        /**
         * Built during field initialisation, so the no-argument Handler constructor binds it to
         * the looper of the thread that creates the activity.
         */
        MicTimerHandler(LiveMicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Any message, whatever its code, triggers one countdown step; the activity sends only
         * code 104.
         */
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12644, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }

            if (activityRef == null) {
                return;
            }
            LiveMicActivity activity = activityRef.get();
            // A collected or no-longer-alive activity simply ends the countdown, because no
            // further tick is scheduled.
            if (ActivityChecker.isActivityAlive(activity)) {
                activity.countdownMicTimer();
            }
        }
    }

    /**
     * 主动连麦需要计时
     */
    @SuppressLint("DefaultLocale")
    public void countdownMicTimer() {
        // Steps the countdown by one second. For example, with remainTime 3, the ticks leave 2 and
        // then 1, relabelling the button to 开启直播(2s) and 开启直播(1s) and rescheduling each time; the
        // third tick reaches 0 and calls dismissControlDialog instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12608, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Guards against ticks that arrive after onDialogDismissed has zeroed the counter.
        if (remainTime <= 0) {
            return;
        }

        remainTime--;
        if (remainTime == 0) {
            dismissControlDialog();
            return;
        }
        // If the dialog is already gone, no new tick is posted and the countdown stops at its
        // current value.
        if (controlMicDialog != null) {
            controlMicDialog.setConfirmText(String.format("开启直播(%ds)", remainTime));
            timerHandler.sendEmptyMessageDelayed(104, 1000);
        }
    }

    /**
     * Builds the confirm and cancel dialog, labelled with the seconds left, and posts the first
     * tick one second later; only initIntentData calls it, and only when both the time and the
     * session id are positive.
     */
    private void showControlMicDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12614, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Both button listeners call the Sensors tracking helper on the redirected path as well as
        // the normal one, so every click is tracked.
        DialogInterface.OnClickListener confirmButton = new DialogInterface.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12640, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }

                // Confirming asks the controller to take the mic for this session on behalf of the
                // current user, then ends the countdown.
                LiveMicController.getInstance().controlMic(micSessionId, CurrentUser.getUserInfo().getUserId());
                onDialogDismissed(dialog);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        DialogInterface.OnClickListener cancelButton = new DialogInterface.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12641, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }

                // Cancelling gives up the mic and then ends the countdown the same way confirm
                // does.
                LiveMicController.getInstance().giveUpMic();
                onDialogDismissed(dialog);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        // remainTime is formatted into both the message and the confirm label, so the dialog opens
        // showing the full count.
        controlMicDialog = LiveDialogs.showTwoButtonDialogCancelable(
                this,
                getString(R.string.el_control_mic_tip_message, remainTime),
                "",
                getString(R.string.el_control_mic_dialog_ok, remainTime),
                getString(R.string.el_control_mic_dialog_cancel),
                confirmButton,
                cancelButton,
                false
        );
        // Starts the per-second chain; each later tick is posted by countdownMicTimer itself.
        timerHandler.sendEmptyMessageDelayed(104, 1000);


    }

    /**
     * Ends the countdown from either button by zeroing the counter, closing the dialog, removing
     * queued ticks and clearing the field.
     */
    public void onDialogDismissed(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 12612, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }

        remainTime = 0;
        dialog.dismiss();
        timerHandler.removeMessages(104);
        controlMicDialog = null;
    }

    @Override
    public boolean canAutoReconnect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12635, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Automatic reconnection is allowed only while the controller holds a positive current
        // anchor id.
        return LiveMicController.getInstance().getCurLiveAnchorId() > 0;
    }

    @Override
    public void onFocusStateChanged(boolean isFocused) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFocused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12615, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Fragment visibility in the controller follows window focus, so losing focus hides the
        // fragments and regaining it shows them.
        LiveMicController.getInstance().setFragmentsVisible(isFocused);
    }

    public boolean isOnMic() {
        return LiveMicController.getInstance().isOnMic();
    }

    @Override
    public void closeLiveRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12632, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The controller is finished first, then the base class closes the room.
        LiveMicController.getInstance().finishForNoWebSocket();
        super.closeLiveRoom();
    }

    @Override
    public boolean isPlaybackMode() {
        // Always reports playback mode for this activity.
        return true;
    }

    /**
     * Returns true for every socket id, so the base class treats each message as handled here.
     */
    @Override
    public <T> boolean onWsMessage(int socketId, T socketIdWith) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(socketId), socketIdWith}, this, changeQuickRedirect, false, 12637, new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (socketId) {
            // For 31 the controller handles the message first; then any open control dialog is
            // closed and the owed leave report is sent, with the time since the mode-1 start
            // banked first.
            case 31:
                LiveMicController.getInstance().dispatch(socketId, socketIdWith);
                ScanDialog controlDialog = controlMicDialog;
                if (controlDialog != null) {
                    controlDialog.dismiss();
                }
                if (needsLeaveReport) {
                    liveStateController.addLiveKeepTime(liveStateController.getElapsedSince(1));
                    liveStateController.enqueueReport(getSessionInfo().getSessionid(), 0, getSessionInfo().getAnchorid());
                    needsLeaveReport = false;
                }
                break;

            //推流配置更新
            case 21:
                // The payload for 21 must be an UpdatePushConfigModel or the cast throws; it goes
                // to the publish controller, not to the mic controller.
                UpdatePushConfigModel configModel = (UpdatePushConfigModel) socketIdWith;
                getPublishController().updatePushConfigs(configModel.commonpushConfigs);
                break;
            default:
                // All other ids are forwarded unchanged to the controller.
                LiveMicController.getInstance().dispatch(socketId, socketIdWith);
                break;
        }
        return true;
    }

    @Override
    protected boolean isConnectBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12634, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Connecting is blocked only while a mic fragment exists and reports that it is not live;
        // with no fragment, it is not blocked.
        return LiveMicController.getInstance().getLiveMicFragment() != null && LiveMicController.getInstance().getLiveMicFragment().isNotLive();
    }

    /**
     * app进入后台，记录时长
     */
    @Override
    public void onBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12610, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        KTVLog.d("gyc_time", "onApplicationInBackground");
        // The elapsed foreground time is banked before the background start time is recorded.
        // Foreground resumes the opposite way in onForeground.
        liveStateController.addLiveKeepTime(liveStateController.getElapsedSince(1));
        liveStateController.setBgStartTime(System.currentTimeMillis());//记录切到后台的时间
    }

    @Override
    public int getLayoutId() {
        return R.layout.el_mic_activity;
    }

    /**
     * A control intent skips the base setup, so session extras are not read for it; the dialog
     * appears only when both the time and the session id are above zero.
     */
    @Override
    public void initIntentData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12618, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        if (getIntent().hasExtra("control_mic_session_id")) {
            remainTime = getIntent().getIntExtra("control_mic_remain_time", 0);
            micSessionId = getIntent().getIntExtra("control_mic_session_id", 0);

            if (remainTime > 0 && micSessionId > 0) {
                showControlMicDialog();
            }
        } else {
            // An ordinary room intent goes through the base class's extra handling.
            super.initIntentData(savedInstanceState);

        }
    }

    @Override
    public LiveInfoView getLiveInfoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12626, new Class[0], LiveInfoView.class);
        if (result.isSupported) {
            return (LiveInfoView) result.result;
        }

        // Returns null while there is no mic fragment, so callers must handle a missing info view.
        if (LiveMicController.getInstance().getLiveMicFragment() != null) {
            return LiveMicController.getInstance().getLiveMicFragment().infoView;
        }

        return null;
    }

    /**
     * Leaving here does not finish the activity; it only asks the controller to refresh its
     * websocket fragment.
     */
    @Override
    public void exitPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12622, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LiveMicController.getInstance().refreshWebSocketFragment();
    }

    @Override
    public void onVideoError(VideoException e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 12629, new Class[]{VideoException.class}, Void.TYPE).isSupported) {
            return;
        }

        // Video errors go to the controller rather than to the base class.
        LiveMicController.getInstance().onVideoError(e);
    }

    /**
     * Requires initListeners to have created the adapter and the pager; it passes the current
     * session to the controller, loads every session into the adapter, and then moves the pager,
     * which causes the transformer to attach the container.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12619, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.initViews();
        LiveMicController.getInstance().setSessionInfo(getSessionInfo());
        anchorSwitchAdapter.updateSessions(sessionInfoList);
        micViewPager.setCurrentItem(curPosition);
    }

    @Override
    public void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12617, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.initListeners();
        // The null parent keeps the container detached until the transformer adds it to a page.
        micContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.el_live_mic_activity, null);
        micViewPager = findViewById(R.id.live_mic_vertical_viewpager);
        anchorSwitchAdapter = new AnchorSwitchAdapter(this);
        micViewPager.setAdapter(anchorSwitchAdapter);
        // Selecting a page only records the new index and re-arms the transformer; the container
        // move waits until the page has settled.
        micViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12642, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                pageSelectable = true;
                curPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs on every frame for every visible page, so it acts only once per selection and
        // forwards every other frame to the fragment.
        micViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {


            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void transformPage(@NonNull View view, float position) {
                if (PatchProxy.proxy(new Object[]{view, new Float(position)}, this, changeQuickRedirect, false, 12643, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // Acts only when the selected page is fully in place (offset 0) and its view id
                // equals the selected index. For example, after onPageSelected(3), the first frame
                // with page 3 at offset 0 moves the container and clears the flag, and any later
                // frames take the else branch.
                if (pageSelectable && position == 0 && view.getId() == curPosition) {
                    pageSelectable = false;
                    currentAnchorView = (AnchorGsView) view;
                    // The container is removed from its old page first, because a View can have
                    // only one parent and addView would throw otherwise.
                    if (micContainer.getParent() != null && micContainer.getParent() != currentAnchorView) {
                        ((AnchorGsView) micContainer.getParent()).removeView(micContainer);
                    }
                    if (micContainer.getParent() == null) {
                        currentAnchorView.addView(micContainer);
                        // Only mic-type sessions update the controller's session and show the live
                        // view; other page types just receive the container.
                        if (sessionInfoList.get(curPosition).isMicSessionType()) {
                            LiveMicController.getInstance().setSessionInfo(sessionInfoList.get(curPosition));
                            LiveMicController.getInstance().showLiveView();
                        }
                    }
                    if (firstPageEntry) {
                        firstPageEntry = false;
                    } else {
                        // Every settle after the first redirects through LiveRoomRedirector, using
                        // the new index and the original source parameter.
                        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(LiveMicActivity.this, sessionInfoList)
                                .setIndex(curPosition)
                                .setSource(primaryParam)
                                .build());


                    }
                } else {
                    // Frames that are not the settle of the selected page let the fragment react
                    // while the pages move.
                    if (LiveMicController.getInstance().getLiveMicFragment() != null) {
                        LiveMicController.getInstance().getLiveMicFragment().onPageTransforming();
                    }
                }
            }
        });

        // Creates a fresh reporter with its keep times reset and its start time set to now, and
        // marks the leave report as owed again.
        liveStateController = new RoomStayTimeReporter(this);
        liveStateController.resetKeepTimes();
        liveStateController.setLiveStartTime(System.currentTimeMillis());
        needsLeaveReport = true;
    }

    /**
     * app进入前台，记录时长
     */
    @Override
    public void onForeground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12611, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        KTVLog.d("gyc_time", "onApplicationInForground");
        // Reverses onBackground: time since the mode-2 start is banked as background time, and
        // foreground timing restarts from now.
        liveStateController.addBgKeepTime(liveStateController.getElapsedSince(2));
        liveStateController.setLiveStartTime(System.currentTimeMillis());
    }

    public boolean isPagingAllowed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12633, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Paging is allowed when there is no mic fragment or when the fragment reports its room is
        // ready.
        return LiveMicController.getInstance().getLiveMicFragment() == null || LiveMicController.getInstance().getLiveMicFragment().isRoomReady();
    }

    public void addViewerFragment(LiveMicViewerFragment liveMicViewerFragment) {
        if (PatchProxy.proxy(new Object[]{liveMicViewerFragment}, this, changeQuickRedirect, false, 12627, new Class[]{LiveMicViewerFragment.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without a mic fragment, the viewer fragment is dropped.
        if (LiveMicController.getInstance().getLiveMicFragment() != null)
            LiveMicController.getInstance().getLiveMicFragment().setViewerFragment(liveMicViewerFragment);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12620, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The controller's mic fragment is reset after super.finish, then the owed leave report is
        // sent at most once, using the session info that is still held.
        super.finish();
        LiveMicController.getInstance().resetMicFragment();
        if (needsLeaveReport) {
            liveStateController.addLiveKeepTime(liveStateController.getElapsedSince(1));
            liveStateController.enqueueReport(getSessionInfo().getSessionid(), 0, getSessionInfo().getAnchorid());
            needsLeaveReport = false;
        }
        // Uses no enter animation and slides out downward, the reverse of the slide-up used when
        // opening.
        overridePendingTransition(0, R.anim.el_push_up_out);
        LiveMicController.getInstance().clearData();

        // Clears every pending handler message so no countdown tick runs after the activity
        // finishes.
        timerHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public AudioEffectController getPublishController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12609, new Class[0], AudioEffectController.class);
        if (result.isSupported) {
            return (AudioEffectController) result.result;
        }
        // Supplies the controller's publish view, which socket message 21 uses to update push
        // settings.
        return LiveMicController.getInstance().getPublishView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12616, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        ByteDanceLicenseUtil.checkLicense();
        // Registers for visibility callbacks, and onDestroy unregisters them.
        ActivityTracker.addListener(this);
        // Finishes whatever sits above any viewer or replay activity in the tracker, so this room
        // is not stacked on top of other rooms.
        ActivityTracker.finishActivitiesAbove(LiveViewerActivity.class.getSimpleName());
        ActivityTracker.finishActivitiesAbove(LiveReplayActivity.class.getSimpleName());

        // The controller is bound to this instance before any resume calls enterRoom on it.
        LiveMicController.getInstance().setActivity(this);

        // Timing starts at creation, and the leave report becomes owed from this point.
        liveStateController = new RoomStayTimeReporter(this);
        liveStateController.resetKeepTimes();
        liveStateController.setLiveStartTime(System.currentTimeMillis());
        needsLeaveReport = true;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12621, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
        ActivityTracker.removeListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 12628, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onNewIntent(intent);
        if (LiveMicController.getInstance().getLiveMicFragment() != null) {
            LiveMicController.getInstance().getLiveMicFragment().resetViewer();
        }
        // setIntent must come before initIntentData so that getIntent returns the new extras;
        // initViews then moves the pager to the new position.
        setIntent(intent);
        initIntentData(null);
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12623, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        // The controller enters the room on every resume, not only the first one.
        LiveMicController.getInstance().enterRoom();
    }

    @Override
    public void onMicStateChanged(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12639, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The mic state decides whether the user may swipe between rooms.
        micViewPager.setPagingEnabled(isEnable);
    }

    @Override
    public void onConnectSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12636, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onConnectSuccess();
        // After the base connect handling, the controller stops its live stream.
        LiveMicController.getInstance().stopLiveStream();
    }

    @Override
    public void onScreenRecordChanged(ScreenRecordDialog panel) {
        if (PatchProxy.proxy(new Object[]{panel}, this, changeQuickRedirect, false, 12630, new Class[]{ScreenRecordDialog.class}, Void.TYPE).isSupported) {
            return;
        }

        File recordFile = ScreenRecordManager.getInstance().getRecordFile();
        // Only a recording file that exists is sent, as a chat message carrying its path.
        if (recordFile != null) {
            LiveMicController.getInstance().sendChatMessage(recordFile.getPath());
        }
    }

    @Override
    protected void onWsReconnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12631, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onWsReconnected();
        // After the base reconnect handling, the controller resumes the stream it stopped on
        // connect.
        LiveMicController.getInstance().resumeLiveStream();
    }


}
