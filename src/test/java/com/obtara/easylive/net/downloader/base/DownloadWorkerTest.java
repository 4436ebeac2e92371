/*
 * Drives DownloadManager with two RequestPerformer implementations: one always throws
 * DownloadError 7, and the other reports success to the request's listener. The test queues a
 * failing request and waits for the listener to get the error. It then keeps queuing the same URL
 * with the succeeding performer until success arrives. Results pass from the workers to the test
 * through a blocking queue.
 */
package com.obtara.easylive.net.downloader.base;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The download workers run each queued request with its performer and tell its listener the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadWorkerTest {

    public static class FailingPerformer implements RequestPerformer<DownloadRequest> {
        @Override
        public void performRequest(DownloadRequest request) throws DownloadError {
            throw new DownloadError(7);
        }
    }

    public static class DonePerformer implements RequestPerformer<DownloadRequest> {
        @Override
        public void performRequest(DownloadRequest request) {
            request.getListener().onSuccessResponse(null);
        }
    }

    @Test
    public void aFailedDownloadIsToldAndItsUrlCanBeQueuedAgain() throws Exception {
        // A LinkedBlockingQueue lets the listener hand its results over while the test polls with
        // a timeout.
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        DownloadListener listener = new DownloadListenerAdapter() {
            @Override
            public void onErrorResponse(int errorCode) {
                results.add("error " + errorCode);
            }

            @Override
            public void onSuccessResponse(Object result) {
                results.add("done");
            }
        };
        DownloadManager.getInstance().enqueue(new DownloadRequest(FailingPerformer.class, "http://127.0.0.1/a.zip", "a.zip", listener));
        // The text is built from the code the performer threw, so the 7 ties this listener call to
        // FailingPerformer.
        assertEquals("error 7", results.poll(10, TimeUnit.SECONDS));
        // The worker finishes the request just after telling the listener, so the same URL is
        // queued again until the pending request has gone.
        String result = null;
        // Each pass queues the request again and polls for 100 ms, for up to 10 seconds in all. A
        // null result means the loop goes round again.
        for (long end = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < end; ) {
            DownloadManager.getInstance().enqueue(new DownloadRequest(DonePerformer.class, "http://127.0.0.1/a.zip", "a.zip", listener));
            result = results.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("done", result);
    }
}
