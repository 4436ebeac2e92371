/*
 * Drives the audio PK panel of a live room. startPk stores the PK info, shows it in panelView,
 * starts a countdown from the PK's time-to-live and asks the server whether the current user
 * follows the opponent. When the panel reports a click to follow the opponent,
 * onFocusOtherAnchorClick sends the follow request. On success it marks the panel followed,
 * reports follow and fan events and logs the action. The fields fragment, sessionInfo, activity
 * and panelView are used but never assigned here, so they must be set before these methods run.
 * pkInfo must come from startPk before any follow click.
 */
package com.obtara.easylive.special.controller;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.global.EventJson;
import com.obtara.easylive.global.InfoCollector;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkPanelView;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.tracking.LiveStatTracker;

public class AudioPkPresenter extends BaseController implements ELAudioPkPanelView.FoldingStatusListener {

    protected boolean pkStarted;
    protected ELBaseFragment fragment;
    protected SessionInfo sessionInfo;
    protected LiveBaseActivity activity;
    protected ELAudioPKInfo pkInfo;
    protected ELAudioPkPanelView panelView;

    @Override
    public void onFocusOtherAnchorClick() {
        final SimpleUserInfo opponentUserInfo = pkInfo.getOpponent().getUserInfo();
        // The opponent id is sent as a string, with the session id and
        // LiveBaseActivity.primaryParam. The request runs on the IO scheduler and its callback on
        // the main thread, where the panel can be updated.
        ApiManager.getInstance().getUserApi().followUser(String.valueOf(opponentUserInfo.userId), sessionInfo.getSessionid(),
            LiveBaseActivity.primaryParam)
            .subscribeOn(IoScheduler.getIoScheduler())
            .observeOn(MainThreadScheduler.getMainThreadScheduler())
            .subscribe(new ApiSubscriber<String>() {
                @Override
                public void onSuccess(String jsonData) {
                    panelView.setOpponentFollowed(true);
                    // Uses the opponent captured before the request, so the id matches the
                    // followed user even if startPk replaced pkInfo meanwhile.
                    sendFollowEvents(opponentUserInfo.userId);
                    LiveStatTracker.setEntrySource("直播间-音频PK对方主播");
                    // The entry source is set just before reportUserAction, so this follow action
                    // is attributed to it.
                    LiveStatTracker.reportUserAction(sessionInfo, opponentUserInfo.getUserId(), opponentUserInfo.getNickName(), "关注");
                }
            }.toObserver());
    }

    /**
     * Reports two events: a follow event under the current user's id and a fans event under the
     * followed user's id, each stamped with the time it is reported.
     */
    public void sendFollowEvents(int followId) {
        InfoCollector.report(activity, EventJson.createEvent("follow", CurrentUser.getUserInfo().userId, System.currentTimeMillis()));
        InfoCollector.report(activity, EventJson.createEvent("fans", followId, System.currentTimeMillis()));
    }

    public void startPk(ELAudioPKInfo pkInfo) {
        pkStarted = true;
        this.pkInfo = pkInfo;
        panelView.updatePkInfo(pkInfo);
        // pkTTL is scaled by 1000L, so a TTL of 60 gives 60000 ms counted in 1000 ms steps; the
        // long literal keeps the product in long arithmetic.
        startCountdown(pkInfo.getPkTTL() * 1000L, 1000L);
        // This request is bound to the fragment's lifecycle through LifecycleTransformers, and its
        // result feeds setFollowed. Unlike the follow request, it sets no schedulers here.
        ApiManager.getInstance().getUserApi().getFollowStatus(pkInfo.getOpponent().getUserInfo().userId)
            .compose(LifecycleTransformers.bindToLifecycle(fragment))
            .subscribe(new ApiSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer res) {
                    // 1 和 3 表示已关注对方
                    setFollowed(res == 1 || res == 3);
                }
            });
    }

    public void startCountdown(long mills, long millisecond) {
        throw new NullPointerException();
    }

    public void setFollowed(boolean followed) {
        throw new NullPointerException();
    }
}
