/*
 * Runs on a worker thread at background priority and takes requests from the dispatcher's shared
 * queue one at a time. A cancelled request is finished without being run. For any other request,
 * the worker reuses or creates a performer of the request's handler class and runs it on this
 * thread. A DownloadError goes to the request's listener. Both outcomes call finish so that the
 * key leaves the dispatcher's pending set. The loop ends only when take is interrupted after quit.
 */
package com.obtara.easylive.net.downloader.base;

import android.os.Process;

import com.obtara.easylive.live.util.KTVLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单独的下载线程，基于队列工作
 */
public class DownloadWorker extends Thread {
    /**
     * Shared by all workers, so thread names number upward across restarts of the dispatcher.
     */
    static AtomicInteger counter = new AtomicInteger();
    /**
     * Kept between requests, so one performer instance serves every consecutive request of the
     * same class on this thread.
     */
    private RequestPerformer handler;
    /** The queue of download request to service. */
    private final PriorityBlockingQueue<DownloadRequest> queue;

    /** Used for telling us to die. */
    private volatile boolean quit = false;

    public DownloadWorker(PriorityBlockingQueue<DownloadRequest> queue) {
        this.setName("DownlaodWork #"+counter.incrementAndGet());
        this.queue = queue;
    }

    private void createHandler(Class<? extends RequestPerformer> handlerClass) {
        try {
            // Classes are compared by name, and a new instance is made only when the class
            // changes. If instantiation throws, the error is printed and the previous handler,
            // possibly null, stays in place.
            if (handler == null || !handler.getClass().getName().equals(handlerClass.getName())){
                handler=handlerClass.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before the interrupt, so the InterruptedException handler in run sees quit
     * as true and returns.
     */
    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while(true) {
            DownloadRequest request;
            try {
                request = queue.take();
                KTVLog.v("downloader",this.getName()+" take request:"+request.getSerialNumber()+" priorty="+request.getPriority()+" queue.size="+queue.size());
            } catch (InterruptedException e) {
                KTVLog.e("tortavio_downloader", "downloader "+this.getName()+" InterruptedException!!");
                // We may have been interrupted because it was time to quit.
                if (quit) {
                    return;
                }
                // An interrupt without quit is ignored, and the worker goes back to waiting on the
                // queue.
                continue;
            }
            try {
                // This has no effect when add already recorded the time, which is the case for
                // requests coming through the dispatcher.
                request.recordStartTime("download-queue-take");
                // If the request was cancelled already, do not perform the
                // network request.
                if (request.isCanceled()) {
                    // A request cancelled before it starts gets no listener callback. It is only
                    // removed from the pending set.
                    request.finish("network-discard-cancelled");
                    continue;
                }
                createHandler(request.getHandlerClass());
                handler.performRequest(request);
                KTVLog.v("tortavio_downloader",this.getName()+" take request:"+request.getSerialNumber()+" finished!");
                request.finish("delete-done");
            } catch (DownloadError downloadError) {
                KTVLog.e("tortavio_downloader",this.getName()+" take request:"+request.getSerialNumber()+" error:"+downloadError.errorCode);
                DownloadListener listener = request.getListener();
                if (listener != null) {
                    listener.onErrorResponse(downloadError.errorCode);
                }
                request.finish("download-error");
            }
        }
    }
}
