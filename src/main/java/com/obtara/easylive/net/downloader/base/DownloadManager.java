/*
 * Single shared entry point that owns one DownloadDispatcher and passes enqueued requests to it.
 */
package com.obtara.easylive.net.downloader.base;

/**
 * 单列的下载类
 *
 */
public class DownloadManager  {

    private static DownloadManager instance = new DownloadManager();
    private DownloadDispatcher dispatcher;

    private DownloadManager() {
        dispatcher = new DownloadDispatcher();
    }

    /**
     * The instance is created eagerly. This check restarts the worker threads whenever the
     * dispatcher reports that it isn't running, so enqueue through getInstance always has workers.
     */
    public static DownloadManager getInstance() {
        if (!instance.dispatcher.isRunning()) {
            instance.dispatcher.start();
        }
        return instance;
    }

    /**
     * 将任务添加到下载队列中
     * @param request
     */
    public void enqueue(DownloadRequest request) {
        dispatcher.add(request);
    }
}
