/*
 * Shared logic for an audio PK in the live room. startPk marks the PK active, binds its info to
 * the panel, hands the duration to the subclass countdown, and asks the server how the viewer
 * relates to the opponent, passing the answer to updateFollowState. The panel's follow button
 * sends a follow request; on success it shows the followed state and files two reports. The panel,
 * session, activity and fragment fields are read without null checks, so a subclass must set them
 * first.
 */
package com.obtara.easylive.special.live2;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkPanelView;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;

import io.reactivex.Observable;

public abstract class LivePkPresenter extends BaseController implements ELAudioPkPanelView.FoldingStatusListener {
    protected ELAudioPKInfo pkInfo;
    protected ELAudioPkPanelView panelView;
    protected SessionInfo sessionInfo;
    protected LiveBaseActivity activity;
    protected boolean inPk;
    protected ELBaseFragment fragment;

    @Override
    public void onFocusOtherAnchorClick() {
        // Follows the current PK opponent. pkInfo is only set by startPk, so before that the
        // opponent lookup dereferences null. The id is kept so that the success reports the user
        // followed, even if startPk replaced pkInfo meanwhile.
        final int opponentId = pkInfo.getOpponent().getUserInfo().userId;
        // The request runs on the IO scheduler and delivers on the main thread, so onSuccess may
        // touch the panel view.
        Observable observable = ApiManager.getInstance().getUserApi()
                .followUser(String.valueOf(opponentId), sessionInfo.getSessionid(), LiveBaseActivity.primaryParam)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResultObserver<String> observer = new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
                panelView.setFocusVisible(true);
                recordFollowEvents(opponentId);
            }
        };
        observer.enableErrorToast();
        observable.subscribe(observer);
    }

    /**
     * Files two reports, each stamped with the current time: a follow event keyed by the current
     * user and a fans event keyed by the followed user.
     */
    protected void recordFollowEvents(int userId) {
        CollectInfoReportKt.report(activity,
                ReportJsonKt.createReport("follow", UserSession.getUserInfo().userId, System.currentTimeMillis())
        );
        CollectInfoReportKt.report(activity,
                ReportJsonKt.createReport("fans", userId, System.currentTimeMillis())
        );
    }

    protected void startPk(ELAudioPKInfo pkInfo) {
        inPk = true;
        this.pkInfo = pkInfo;
        panelView.bindPkInfo(pkInfo);
        // pkTTL is taken as seconds, so a TTL of 90 becomes a 90000 ms countdown with 1000 ms
        // ticks.
        startCountdown(pkInfo.getPkTTL() * 1000L, 1000);
        ApiManager.getInstance().getUserApi().checkUserRelation(pkInfo.getOpponent().getUserInfo().userId)
                .compose(ApiTransformers.bindToFragment(fragment))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // Relation codes 1 and 3 count as following; any other code, such as 0 or
                        // 2, counts as not following.
                        updateFollowState(result == 1 || result == 3);
                    }
                });
    }

    // Must be overridden; the base implementation always fails.
    protected void startCountdown(long millisInFuture, long intervalMillis) {
        throw null;
    }

    // Must be overridden; the base implementation always fails.
    protected void updateFollowState(boolean follow) {
        throw null;
    }
}
