/*
 * Tracks how long a viewer stays in a live room and uploads the durations. Callers add live and
 * background time through the add methods. enqueueReport snapshots those totals into a StayRecord,
 * and sendReports drains the queue, posting an analytics click, a view-duration report and a
 * room-keep-time upload for each record. startReporting runs a 60-second timer that calls
 * reportViewDuration, which sends the seconds since lastReportTime for the current anchor and
 * user. stopReporting ends the timer and makes later reportViewDuration calls return early.
 */
package com.obtara.easylive.live.overlay;

import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.RetrofitResponse;
import android.util.Log;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.model.ELFanClubViewDurationInfo;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ViewTimeReporter {
    private static final String TAG = "p0";

    private LiveBaseActivity activity;

    private long liveStartTime;
    private long bgStartTime;
    private long bgKeepTime;
    private long liveKeepTime;

    private long lastReportTime;

    private boolean running = false;

    private Disposable timer;

    /**
     * Gates the drain loop. It is cleared before each record and set again only after that
     * record's upload is subscribed, so an exception stops draining and leaves later records
     * queued until the next enqueueReport.
     */
    private boolean reportPending;

    private BlockingQueue<StayRecord> reportQueue;

    public ViewTimeReporter(LiveBaseActivity activity) {
        this.activity = activity;
        reportQueue = new LinkedBlockingQueue<>();
    }

    private void sendReports() {
        while (reportQueue.size()>0 && reportPending) {
            reportPending = false;
            StayRecord record = reportQueue.poll();
            // Times are kept in milliseconds and sent as whole seconds; the int cast comes before
            // the division, e.g. 90500 ms becomes 90.
            ELActionNodeReport.reportClick("直播房间页", "退出房间", MapUtils.newHashMap(
                    MapUtils.Pair2.of("anchorid", record.getAnchorId()),
                    MapUtils.Pair2.of("sessionid", record.getSessionId()),
                    MapUtils.Pair2.of("type", "roomstaytimereport")
                    , MapUtils.Pair2.of("livetype", record.getLiveType()),
                    MapUtils.Pair2.of("livekeeptime", (int) record.getLiveKeepTime() / 1000),
                    MapUtils.Pair2.of("bgkeeptime", (int) record.getBgKeepTime() / 1000)
            ));
            try{
                // Returns at once when reporting is stopped or the session or user is missing.
                reportViewDuration();
                Observable<RetrofitResponse<String>> observable = ApiFactory.getInstance().getStatsUploadApi().uploadRoomKeepTime(
                        record.getSessionId(), record.getLiveType(), (int) record.getLiveKeepTime() / 1000, (int) record.getBgKeepTime() / 1000, record.getAnchorId(), "roomstaytimereport", LiveBaseActivity.primaryParam);

                observable
                        .subscribeOn(IoSchedulers.io())
                        .delay(new Random().nextInt(5), TimeUnit.SECONDS)
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>() {
                            @Override
                            public void onSuccess(String data) {
                            }
                        });
                reportPending = true;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Captures the totals as they are now; a later resetKeepTimes does not change the queued
     * record.
     */
    public void enqueueReport(int sessionId, int liveType, int anchorId){
        reportQueue.add(new StayRecord(sessionId, liveType, liveKeepTime, bgKeepTime, anchorId));
        reportPending = true;
        sendReports();
    }

    /**
     * Type 1 measures from liveStartTime and type 2 from bgStartTime, in milliseconds; any other
     * type gives 0.
     */
    public long elapsedSince(int type){
        long current = System.currentTimeMillis();
        if(type==1){
            return current-liveStartTime;
        }
        if(type==2){
            return current-bgStartTime;
        }
        return 0;
    }
    /**
     * 计时
     */
    public void reportViewDuration() {
        if (!running || ValidateUtils.isNull(activity)
                || ValidateUtils.isNull(activity.getSessionInfo())
                || ValidateUtils.isNull(UserSession.getUserInfo())) {
            return;
        }

        // Seconds since the last report, truncated: 61800 ms gives 61. lastReportTime moves to now
        // before the request, so the next interval starts here whether or not this one succeeds.
        int seconds = (int) (System.currentTimeMillis() - lastReportTime) / 1000;
        setLastReportTime(System.currentTimeMillis());
        Observable<NewResponse<ELFanClubViewDurationInfo>> observer = ApiFactory.getInstance().getLiveRoomService()
                .fetchFansLiveDuration(activity.getSessionInfo().getAnchorid(), UserSession.getUserInfo().getUserId(), seconds)
                .compose(ApiTransformers.bindToLifecycle(activity));
        ResponseObserver<ELFanClubViewDurationInfo> resultObserver = new ResponseObserver<ELFanClubViewDurationInfo>() {
            @Override
            protected void onSuccess(ELFanClubViewDurationInfo result) {
            }
        };
        resultObserver.setShowErrorToast(true);
        observer.subscribe(resultObserver);
    }

    public void resetKeepTimes() {
        this.liveKeepTime =0;
        this.bgKeepTime =0;
    }

    public void addBgKeepTime(long backgroundKeepTime) {
        bgKeepTime +=backgroundKeepTime;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public void addLiveKeepTime(long nowLiveKeepTime) {
        liveKeepTime +=nowLiveKeepTime;
    }

    public void setBgStartTime(long bgStartTime) {
        this.bgStartTime = bgStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    /**
     * Any earlier timer is disposed so only one runs. The first tick comes after 60 seconds, then
     * every 60 seconds, and each tick's errors are logged so the timer keeps going.
     */
    public void startReporting() {
        if (timer != null) {
            timer.dispose();
        }
        running = true;

        timer = Observable.interval(60, 60, TimeUnit.SECONDS)
                .compose(ApiTransformers.bindToLifecycle(activity))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        try {
                            reportViewDuration();
                        } catch (Exception e) {
                            Log.e(TAG, "当前房间观看区间时长定时上报错误【粉丝团时长任务】", e);
                        }
                    }
                })
                .subscribe();
    }

    public void stopReporting() {
        if (timer != null) {
            timer.dispose();
        }
        running = false;
    }

    /**
     * Snapshot of one stay, with times in milliseconds.
     */
    class StayRecord {
        private int sessionId;
        private int liveType;
        private long liveKeepTime;
        private long bgKeepTime;
        private int anchorId;

        StayRecord(int sessionId, int liveType, long liveKeepTime, long bgKeepTime, int anchorId) {
            this.sessionId = sessionId;
            this.liveType = liveType;
            this.liveKeepTime = liveKeepTime;
            this.bgKeepTime = bgKeepTime;
            this.anchorId = anchorId;
        }

        public int getAnchorId() {
            return anchorId;
        }

        public long getBgKeepTime() {
            return bgKeepTime;
        }

        public long getLiveKeepTime() {
            return liveKeepTime;
        }

        public int getLiveType() {
            return liveType;
        }

        public int getSessionId() {
            return sessionId;
        }
    }
}
