/*
 * Measures how long the viewer stays in a live room and reports it in two ways: a watch-interval
 * report for the fan club, and exit records that carry the accumulated live and background keep
 * times. Callers feed times in through the adders and setters. enqueueReport copies the current
 * keep times into a StayRecord, and flushReports sends the queued records one at a time.
 * startTimer turns on the watching flag and runs reportStayTime every 60 seconds, and stopTimer
 * turns the flag off. The watching flag also makes the reportStayTime calls inside flushReports do
 * nothing. The reporting flag gates the flush loop, so an exception while sending stops the
 * draining.
 */
package com.obtara.easylive.live.controller;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.model.ELFanClubViewDurationInfo;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RoomStayTimeReporter {
    private static final String TAG = "k0";
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    /**
     * Start of the current watch interval in epoch milliseconds; reportStayTime measures from it
     * and then moves it to now, so consecutive reports cover back-to-back intervals.
     */
    private long enterTime;
    /**
     * Built up by addLiveKeepTime and zeroed by resetKeepTimes; it is divided by 1000 before
     * sending, and only enqueueReport reads it.
     */
    private long liveKeepTime;
    private long bgKeepTime;
    /**
     * The 60-second interval subscription; startTimer disposes the old one before creating a new
     * one, so each instance runs at most one.
     */
    private Disposable timer;
    /**
     * True between startTimer and stopTimer; reportStayTime returns at once while it is false.
     */
    private boolean watching = false;
    private final int reportIntervalSeconds = 60;
    /**
     * Exit records waiting to be sent, oldest first; filled by enqueueReport and drained by
     * flushReports.
     */
    private BlockingQueue<StayRecord> pendingReports;
    /**
     * Gate for the flush loop: enqueueReport sets it, flushReports clears it before each send and
     * sets it again only if the send was set up without an exception.
     */
    private boolean reporting;
    /**
     * Reference points for getElapsedSince flags 1 and 2; until their setters are called they stay
     * 0, and the elapsed value then equals the current epoch time.
     */
    private long liveStartTime;
    private long bgStartTime;

    public RoomStayTimeReporter(LiveBaseActivity activity) {
        this.activity = activity;
        pendingReports = new LinkedBlockingQueue<>();
    }

    /**
     * Sends queued records oldest first. Each record is logged as a click event, then
     * reportStayTime sends the current watch interval, then uploadRoomKeepTime is subscribed. If
     * reportStayTime or the upload setup throws, reporting stays false, the loop ends, and the
     * remaining records wait for the next enqueueReport. An exception from reportClick is not
     * caught and leaves this method.
     */
    private void flushReports() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        while (pendingReports.size() > 0 && reporting) {
            reporting = false;
            StayRecord record = pendingReports.poll();
            // Keep times are sent in whole seconds; for example, a liveKeepTime of 125000 is sent
            // as 125.
            ELActionNodeReport.reportClick(
                    "直播房间页",
                    "退出房间",
                    MapUtils.newHashMap(
                            MapUtils.Pair2.of("anchorid", record.getAnchorId()),
                            MapUtils.Pair2.of("sessionid", record.getSessionId()),
                            MapUtils.Pair2.of("type", "roomstaytimereport"),
                            MapUtils.Pair2.of("livetype", record.getLiveType()),
                            MapUtils.Pair2.of("livekeeptime", (int) record.getLiveKeepTime() / 1000),
                            MapUtils.Pair2.of("bgkeeptime", (int) record.getBgKeepTime() / 1000)
                    ));
            try {
                // Also sends the current watch interval; it does nothing unless the timer is
                // running and the activity, its session and the user are all present.
                reportStayTime();
                // The request is built on the IO scheduler, and its response is held for a random
                // whole number of seconds from 0 to 4 before it is handed to the main thread.
                ApiManager.getInstance().getBannerServiceApi()
                        .uploadRoomKeepTime(
                                record.getSessionId(),
                                record.getLiveType(),
                                (int) record.getLiveKeepTime() / 1000,
                                (int) record.getBgKeepTime() / 1000,
                                record.getAnchorId(),
                                "roomstaytimereport",
                                LiveBaseActivity.primaryParam)
                        .subscribeOn(IoScheduler.getIoScheduler())
                        .delay(new Random().nextInt(5), TimeUnit.SECONDS)
                        .observeOn(MainThreadScheduler.getMainThreadScheduler())
                        .subscribe(new ApiSubscriber() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object o) {
                                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9098, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The result is cast to String and passed to an empty handler, so
                                // a success triggers nothing further.
                                onSuccess((String) o);
                            }

                            public void onSuccess(String stringObjectServiceResult) {
                            }

                        });
                // Reached only when nothing above threw, which lets the loop go on to the next
                // record.
                reporting = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the keep times as they are now; since they are primitives, later adds or
     * resetKeepTimes do not change a record that is already queued.
     */
    public void enqueueReport(int sessionId, int liveType, int anchorId) {
        if (PatchProxy.proxy(new Object[]{sessionId, liveType, anchorId}, this, changeQuickRedirect, false, 9097, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        pendingReports.add(new StayRecord(sessionId, liveType, liveKeepTime, bgKeepTime, anchorId));
        // Reopening the gate means a flush halted by an earlier exception resumes here and also
        // sends the older records still in the queue.
        reporting = true;
        flushReports();
    }

    // flag 1: since live start, flag 2: since background start
    public long getElapsedSince(int flag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 9092, new Class[]{Integer.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // Any flag other than 1 or 2 gives 0. For example, liveStartTime 1000 and now 61000 give
        // 60000 for flag 1.
        long current = System.currentTimeMillis();
        if (flag == 1) {
            return current - liveStartTime;
        } else if (flag == 2) {
            return current - bgStartTime;
        }
        return 0;
    }

    public void reportStayTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // On any of these conditions enterTime is left unchanged, so the skipped time is counted
        // in the next report that does go out.
        if (!watching || EmptyUtils.isNull(activity) || EmptyUtils.isNull(activity.getSessionInfo()) || EmptyUtils.isNull(CurrentUser.getUserInfo())) {
            return;
        }
        // Whole seconds since enterTime; for example, enterTime 0 and now 90500 give 90.
        int stayTime = (int) (System.currentTimeMillis() - enterTime) / 1000;
        // The interval is restarted before the request is made, so the seconds of a failed request
        // are not sent again.
        setEnterTime(System.currentTimeMillis());
        // The request is bound to the activity lifecycle and error toasts are switched on; the
        // success payload is cast to ELFanClubViewDurationInfo and passed to an empty handler.
        ApiManager.getInstance().getHistoryApi().fans_live(activity.getSessionInfo().getAnchorid(), CurrentUser.getUserInfo().getUserId(), stayTime)
                .compose(LifecycleTransformers.bindActivity(this.activity))
                .subscribe(new ResponseObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9099, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onDurationInfo((ELFanClubViewDurationInfo) o);
                    }

                    public void onDurationInfo(ELFanClubViewDurationInfo info) {
                    }
                }.setShowErrorToast(true));
    }

    /**
     * Leaves the queue untouched; records already queued keep their copied values.
     */
    public void resetKeepTimes() {
        liveKeepTime = 0;
        bgKeepTime = 0;
    }

    public void addBgKeepTime(long time) {
        bgKeepTime += time;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void addLiveKeepTime(long time) {
        liveKeepTime += time;
    }

    public void setBgStartTime(long bgStartTime) {
        this.bgStartTime = bgStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Disposing the previous subscription first stops a second call from running two timers
        // side by side.
        if (this.timer != null) {
            this.timer.dispose();
        }
        watching = true;
        // The first tick comes 60 seconds after the call, then one every 60 seconds until the
        // subscription is disposed or the activity lifecycle binding ends it.
        this.timer = Observable.interval(reportIntervalSeconds, reportIntervalSeconds, TimeUnit.SECONDS)
                            .compose(LifecycleTransformers.bindActivity(activity))
                            .doOnNext(new Consumer() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void reportTick(Long aLong) {
                                    if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 9100, new Class[]{Long.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // An exception from reportStayTime is caught and logged here,
                                    // so it never reaches the stream and the interval keeps
                                    // running.
                                    try {
                                        reportStayTime();
                                    } catch (Exception e) {
                                        Log.e(TAG, "当前房间观看区间时长定时上报错误【粉丝团时长任务】", e);
                                    }
                                }

                                @Override
                                public void accept(Object o) throws Exception {
                                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9101, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    reportTick((Long) o);
                                }
                            })
                        .subscribe();
    }

    public void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The subscription is disposed but its reference is kept; the next startTimer disposes it
        // again, which has no effect on an RxJava Disposable that is already disposed.
        if (this.timer != null) {
            this.timer.dispose();
        }
        watching = false;
    }

    /**
     * One exit record: the keep times as they were when enqueueReport ran, plus the ids sent with
     * them.
     */
    class StayRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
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
