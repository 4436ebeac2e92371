/*
 * Abstract base for the live viewer screen: it routes users into rooms, verifies the current room
 * and keeps the shared swipe list of sessions in sync. redirectToLiveRoom validates a request and
 * refuses while the user is publishing or on mic. It then writes the static LiveBaseActivity
 * fields that the new screen reads, and starts LiveViewerActivity. verifyRoom checks the room on
 * the server and passes a valid room to the onRoomVerified hook; a failure offers a dialog that
 * closes the screen. resetLiveState, observeLiveResult and liveResultObserver work together to
 * rebuild sessionInfoList from polled results. The lifecycle overrides record viewing time, listen
 * for login requests and watch for hardware-decode failures.
 */
package com.obtara.easylive.special;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tortavio.R;
import com.tortavio.songstudio.video.decoder.DecodeResultCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.message.LiveMessageHandler;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.activity.LiveReplayActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.websocket.model.PauseModel;
import com.obtara.easylive.live.websocket.model.ResumeModel;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.pages.main.activitys.LoginDialogActivity;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.ElTestLog;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播观看页扩展
 *
 */
public abstract class LiveViewerActivityExtForTortavio extends LiveBaseActivity implements ActivityStack.EventListener, LiveMessageHandler{
    /**
     * Set in onCreate only while the market_evaluate_dialog preference is false; finish reads it
     * under the same condition.
     */
    private long enterTime;


    /**
     * Hooks that return false unless a subclass overrides them.
     */
    protected boolean isVerifyRequired() {
        return false;
    }

    protected boolean isRedirectAllowed() {
        return false;
    }

    /**
     * 依据不同类型房间，转化跳转
     *
     * @param request 重定向参数
     */
    public static void redirectToLiveRoom(ElRedirectLiveRoomRequest request) {
        ElTestLog.logDebug("click_entry");
        // A request without a context is ignored silently.
        if (request.getContext() == null) {
            return;
        }

        // An empty list, or an index at or past the list size, shows a toast. For example, index 3
        // with 3 sessions is rejected.
        if (ValidateUtils.isEmptyList(request.getList()) || request.getIndex() >= request.getList().size()) {
            ToastUtils.showShortMessage("无效");
            return;
        }

        // Entering a room is refused while the user is publishing or on mic, with the same alert
        // text in each case.
        if (LiveStateChecker.isPublishing()) {
            DialogHelper.showSimpleAlert(request.getContext(), request.getContext().getString(R.string.el_live_publisher_alert_living));
            return;
        }

        if (LiveMicController.getInstance().isOnMic()) {
            DialogHelper.showSimpleAlert(request.getContext(), request.getContext().getString(R.string.el_live_publisher_alert_living));
            return;
        }

        if(LiveStateChecker.isPublishing()){
            DialogHelper.showSimpleAlert(request.getContext(), request.getContext().getString(R.string.el_live_publisher_alert_living));
            return;
        }

        // Static fields hand state to the new activity. tertiaryParam always comes from the first
        // list item, whatever the index.
        LiveBaseActivity.primaryParam = request.getSource();
        LiveBaseActivity.tertiaryParam = request.getList().get(0).getmLiveResource();
        LiveBaseActivity.sessionInfoList = request.getList();
        LiveBaseActivity.sessionHostTag = request.getCategory();

        request.getTip();

        // 正常进入直播间
        Intent intent = new Intent(request.getContext(), LiveViewerActivity.class);
        // Only the selected session is passed as the verify model; the full list goes through
        // sessionInfoList.
        intent.putExtra("intent_verifyroom_model", (Serializable) request.getList().get(request.getIndex()));
        intent.putExtra("intent_sessioninfo_index", request.getIndex());
        intent.putExtra("intent_params_from_play_work", request.getParams());
        Log.e("ryn", "intent index:" + request.getIndex());
        request.getContext().startActivity(intent);
        // Transitions apply only to an Activity context. If a mic, replay or viewer-ext screen is
        // already on the stack, a no-op animation is used; otherwise the new screen slides up.
        if (request.getContext() instanceof Activity) {
            if (ActivityStack.contains(LiveMicActivity.class)
                    || ActivityStack.contains(LiveReplayActivity.class)
                    || ActivityStack.contains(LiveViewerActivityExtForTortavio.class)) {
                ((Activity) request.getContext()).overridePendingTransition(R.anim.el_do_nothing_animate, R.anim.el_do_nothing_animate);
            } else {
                ((Activity) request.getContext()).overridePendingTransition(R.anim.el_push_up_in, R.anim.el_do_nothing_animate);
            }
        }
    }

    /**
     * 检查房间是否有效
     */
    protected void verifyRoom() {
        ElTestLog.logDebug("verifyroom_start");
        ApiFactory.getInstance().getPickSongApi()
                .verifyRoom(
                        getSessionInfo().getAnchorid(),
                        getSessionInfo().getSessionid(),
                        primaryParam)
                .compose(ApiTransformers.bindActivity(this))
                .subscribe(new ResponseObserver<SessionInfo>() {

            @Override
            protected boolean handleBusinessError(Throwable e) {

                // Connection and unknown-host failures are replaced with the generic network text.
                // An empty message falls back to a retry prompt.
                String message = e.getMessage();
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    message = LiveViewerActivityExtForTortavio.this.getResources().getString(com.tortavio.base.R.string.error_network_simple);
                }

                if (TextUtils.isEmpty(message)) {
                    message = "验证失败, 请点击重试!";
                }
                // Tapping the dialog finishes this activity, and the default business-error
                // handling still runs afterwards.
                DialogHelper.showOkDialogCancelable(LiveViewerActivityExtForTortavio.this, message, "", true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // 退出当前界面
                                LiveViewerActivityExtForTortavio.this.finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                return super.handleBusinessError(e);
            }

            @Override
            public void onSuccess(SessionInfo response) {
                // A result arriving after finish() is dropped, so onRoomVerified never runs on a
                // closing screen.
                if (isFinishing()) {
                    return;
                }
                ElTestLog.logDebug("verifyroom_success");
                onRoomVerified(response);
            }
        });
    }

    protected void onRoomVerified(SessionInfo response) {
        // 实现初始化操作
    }

    private final Observer<ELLiveResult> liveResultObserver = new Observer<ELLiveResult>() {
        @Override
        public void onChanged(ELLiveResult liveResult) {

            // Reads and clears the shared tag on every change. Any tag that parses to non-zero, or
            // an empty result, leaves the list untouched.
            int sessionHostTagTemp = ParseUtils.parseInt(LiveBaseActivity.sessionHostTag);
            LiveBaseActivity.sessionHostTag = null;

            if (sessionHostTagTemp != 0 || ValidateUtils.isEmptyList(liveResult.getSessioninfos())) {
                return;
            }

            if (ValidateUtils.isNull(getSessionInfo())) {
                return;
            }

            // Flattens the category groups in order and skips empty groups.
            List<SessionInfo> tempList = new ArrayList<>();
            for (ELMainSessionInfoRoot sessionInfoRoot : liveResult.getSessioninfos()) {
                if (ValidateUtils.isNotEmptyList(sessionInfoRoot.getList())) {
                    tempList.addAll(sessionInfoRoot.getList());
                }
            }

            int index = -1;
            // The search runs from the end, so the last match wins. For example, if the current
            // session id appears at positions 1 and 4, index becomes 4.
            for (int i = tempList.size() - 1; i >= 0; i--) {
                SessionInfo info = tempList.get(i);

                if (getSessionInfo().getSessionid() == info.getSessionid()) {
                    index = i;
                    break;
                }
            }

            // If the current session is not in the new results, it is put first so the viewer
            // stays on it at index 0.
            if (index == -1) {
                // 没有找到
                tempList.add(0, getSessionInfo());
                index = 0;
            }

            LiveBaseActivity.sessionInfoList = tempList;

            // 当前位置恢复
            if (LiveResultPoller.getInstance().isRefreshed()) {
                LiveResultPoller.getInstance().setRefreshed(false);
                onIndexChanged(index);
            }
        }
    };

    /**
     * Consumes the shared tag. Only a non-zero category sets the poller's category and requests
     * results, and observeLiveResult needs that category to be non-zero.
     */
    protected void resetLiveState() {
        int sessionHostTagTemp = ParseUtils.parseInt(LiveBaseActivity.sessionHostTag);
        LiveBaseActivity.sessionHostTag = null;

        if (sessionHostTagTemp != 0) {

            LiveResultPoller.getInstance().setCategory(sessionHostTagTemp);
            LiveResultPoller.getInstance().requestLiveResult(false, true);
        }
    }

    /**
     * Builds a request from the shared static state plus curPosition and hands it to the
     * redirector.
     */
    protected void redirectToRoom() {

        // 依据焦点转移到那个直播间
        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(this, LiveBaseActivity.sessionInfoList)
                .setIndex(curPosition)
                .setSource(LiveBaseActivity.primaryParam)
                .setCategory(LiveBaseActivity.sessionHostTag)
                .build());
    }

    protected void observeLiveResult() {
        // With category 0, nothing is observed, so liveResultObserver never fires.
        if (LiveResultPoller.getInstance().getCategory() == 0) {
            return;
        }
        // Observation is tied to this activity's lifecycle.
        LiveResultPoller.getInstance().getLiveResult().observe(LiveViewerActivityExtForTortavio.this, liveResultObserver);
    }

    @Override
    public void onReceiveResume(ResumeModel model) {
        ToastUtils.showLong("主播已恢复直播");
    }

    @Override
    public void onReceivePause(PauseModel model) {
        ToastUtils.showLong("主播暂停了, 请稍后");
    }

    @Override
    public void finish() {
        super.finish();
        // Overrides the exit animation so the screen slides out.
        this.overridePendingTransition(0, R.anim.el_push_up_out);

        // 计算观看时间
        if (!PrefsUtils.getBoolean("market_evaluate_dialog")) {
            long leaveTime = System.currentTimeMillis();
            final float lookDuration = (float) (leaveTime - enterTime) / (1000 * 60);
            String dateText = DateUtils.today();
            PrefsUtils.putFloatDirect(dateText, PrefsUtils.getFloat(dateText, 0f) + lookDuration);
            KTVLog.i("pkw_gg", "lookDuration = " + lookDuration);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recording only while the flag is false keeps enterTime and finish in step.
        if (!PrefsUtils.getBoolean("market_evaluate_dialog")) {
            enterTime = System.currentTimeMillis();
        }
        // Closes any open mic and replay screens when a viewer screen is created.
        ActivityStack.finishActivity(LiveMicActivity.class.getSimpleName());
        ActivityStack.finishActivity(LiveReplayActivity.class.getSimpleName());
    }

    public void onMessageEvent(ELMessageEvent event) {
        // Only the login-request event is handled; other events are ignored.
        if ("com.obtara.easylive.RequestLogin".equals(event.getEvent())) {
            LoginDialogActivity.startLoginDialog(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes on every onStart; the activity-bound transformer ties each subscription to
        // this activity.
        RxBus.getDefault().observeEvents(ELMessageEvent.class)
                .compose(ApiTransformers.bindActivity(this))
                .subscribe(new BaseRxObserver<ELMessageEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ELMessageEvent event) {
                        LiveViewerActivityExtForTortavio.this.onMessageEvent(event);
                    }
                });

        // The fatal-decode callback is installed only when a player exists and hardware decoding
        // is available.
        if (LiveViewerActivity.getPlayer() != null && LiveViewerActivity.getPlayer().isHWCodecAvaliableFromNative()) {
            LiveViewerActivity.getPlayer().setDecodeCallback(new DecodeResultCallback() {

                @Override
                public void onFatalError() {

                    // A failure during playback shows a toast and stores video_harddecode as
                    // false. A failure while stopped is only logged to analytics.
                    if (LiveViewerActivity.getPlayer() != null && LiveViewerActivity.getPlayer().isPlaying()) {
                        AnalyticsHelper.onEvent(LiveViewerActivityExtForTortavio.this, "live_player_hw_codec_error", "playing");
                        ToastUtils.showShort("播放器遇到点问题");
                        PreferenceHelper.getInstance().putBoolean("video_harddecode", false);

                    } else {
                        AnalyticsHelper.onEvent(LiveViewerActivityExtForTortavio.this, "live_player_hw_codec_error", "stoped");
                    }
                }
            });
        }
    }
}
