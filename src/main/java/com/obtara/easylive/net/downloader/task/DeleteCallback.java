/*
 * Task-queue callback that ignores cancellation and logs only the sequence number of a task that
 * succeeded.
 */
package com.obtara.easylive.net.downloader.task;

import com.tortavio.taskqueue.ITaskCallback;
import com.obtara.easylive.live.util.KTVLog;

public class DeleteCallback implements ITaskCallback {

    public DeleteCallback() {
    }

    public void onCancel() {

    }

    public void onSuccess(Object result, int sequence) {
        KTVLog.v("DeleteCallback", "task#" + sequence + " onSuccess!");
    }
}
