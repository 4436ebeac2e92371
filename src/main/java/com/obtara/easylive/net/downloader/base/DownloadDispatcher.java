/*
 * Feeds download requests to a fixed group of three DownloadWorker threads through one shared
 * priority queue. add drops a second request whose key matches a pending one and may raise the
 * pending one's priority instead. Otherwise it numbers the new request and queues it. A request
 * leaves pendingRequests only when its finish calls removeRequest. start and stop share one lock,
 * and start always stops the old workers before creating new ones.
 */
package com.obtara.easylive.net.downloader.base;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载派发器，创建多个未执行的下载线程
 */

public class DownloadDispatcher {

    private boolean running;

    /**
     * Number of network request dispatcher threads to start.
     * 线程池默认大小 3
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 3;

    /**
     * Grows by one per accepted request, giving FIFO order among equal priorities through
     * DownloadRequest.compareTo.
     */
    private AtomicInteger requestCounter = new AtomicInteger();

    private int nextSerialNumber() {
        return requestCounter.incrementAndGet();
    }

    /**
     * 此队列，保证下载任务有序
     */
    private final PriorityBlockingQueue<DownloadRequest> queue = new PriorityBlockingQueue<DownloadRequest>();

    private final Set<DownloadRequest> pendingRequests = new HashSet<DownloadRequest>();

    private final Object lock = new Object();

    private final DownloadWorker[] workers;

    public DownloadDispatcher() {
        workers = new DownloadWorker[DEFAULT_NETWORK_THREAD_POOL_SIZE];
    }

    /**
     * 添加下载请求
     */
    public DownloadRequest add(DownloadRequest mIRequest) {
        // The dispatcher is set even on a duplicate, although a duplicate is never queued. Its own
        // listener therefore receives nothing from the workers.
        mIRequest.setDispatcher(this);
        boolean added;
        synchronized (pendingRequests){
            added = pendingRequests.add(mIRequest);
        }
        if (added) {
            // 初始化下载队列的序号
            mIRequest.setSerialNumber(this.nextSerialNumber());
            mIRequest.recordStartTime("add-to-queue");
            queue.add(mIRequest);
        } else {
            //提高等待中任务的优先级
            if (mIRequest.getPriority() == 1) {
                synchronized (pendingRequests) {
                    for (DownloadRequest request: pendingRequests) {
                        if (request.equals(mIRequest)) {
                            boolean queued = queue.remove(request);
                            request.setPriority(1);
                            if (queued) {
                                queue.add(request);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Returns the argument itself, not the already-pending request it may have matched.
        return mIRequest;
    }

    void removeRequest(DownloadRequest request){
        synchronized (pendingRequests){
            pendingRequests.remove(request);
        }
    }

    /**
     * 判断下载线程池是否运行
     * @return 返回是否正在运行
     */
    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    /**
     * 开启线程池
     */
    public void start() {
        // Calling stop inside the same lock works because Java monitors are reentrant. Old workers
        // are told to quit before the new ones share the queue.
        synchronized (lock) {
            stop();
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new DownloadWorker(queue);
                workers[i].start();
            }
            running = true;
        }
    }

    /**
     * 关闭线程池
     */
    public void stop(){
        // quit interrupts each worker, but a worker in the middle of a download finishes it and
        // exits at its next take.
        synchronized (lock){
            for (int i = 0; i < workers.length; i++) {
                if (workers[i] != null) {
                    workers[i].quit();
                }
            }
            running = false;
        }
    }

}
