/*
 * Describes one download job: a key used as the URL, a destination path, a listener and the class
 * of the performer that runs it. compareTo orders queued jobs by priority and then by serial
 * number. equals and hashCode use only the key, which is how the dispatcher spots duplicates. The
 * cancel flag is volatile because worker and downloader threads read it while other threads set
 * it. finish removes the job from its dispatcher and logs runs that took 3 seconds or more.
 */
package com.obtara.easylive.net.downloader.base;

import android.os.SystemClock;

import com.obtara.easylive.live.util.KTVLog;

public class DownloadRequest implements Comparable<DownloadRequest> {

    /**
     * Assigned by the dispatcher when the request is accepted. It stays 0 for a request never
     * accepted.
     */
    private                int              serialNumber;
    /**
     * 下载是否取消
     */
    private volatile       boolean          canceled    = false;
    private                long             startTime   = 0;
    /**
     * 下载key 本项目中 也是下载url
     */
    protected final        String           key;
    // 数值越大越先执行
    private                int              priority    = 0;
    private                int              retryCount;
    /**
     * 下载结果回调
     */
    protected              DownloadListener listener;
    /**
     * DownloadWorker creates an instance of this class through its no-argument constructor and
     * hands the request to it.
     */
    private Class<? extends RequestPerformer> handlerClass;
    protected final        String            filePath;        //保存到文件路径

    /**
     * AbstractFileDownloader treats a non-blank tag as the path of a local file to move into
     * filePath instead of downloading.
     */
    protected String tag;

    /**
     * Last progress reported for this request, in percent.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Object getExtra() {
        return extra;
    }

    protected Object               extra;

    public DownloadRequest(Class<? extends RequestPerformer> handlerClass,String key, String filePath, DownloadListener listener){
        this.handlerClass=handlerClass;
        this.key = key;
        this.filePath=filePath;
        this.listener=listener;
    }

    public DownloadRequest(Class<? extends RequestPerformer> handlerClass,String key, String filePath, Object extra, DownloadListener listener) {
        this(handlerClass,key,filePath,listener);
        this.extra = extra;
    }

    private DownloadDispatcher dispatcher;

    /**
     * Only the first call sets the time, and the tag argument is not used. Time therefore runs
     * from entry into the queue through waiting and downloading.
     */
    public void recordStartTime(String tag) {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public int compareTo(DownloadRequest other) {
        int left = getPriority() ;
        int right = other.getPriority() ;

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ? this.serialNumber - other.serialNumber : right - left;
    }

    /**
     * Removing from the dispatcher's pending set lets the same key be queued again later. The tag
     * argument is not used.
     */
    void finish(final String tag) {
        if (dispatcher != null) {
            dispatcher.removeRequest(this);
        }
        long time = SystemClock.elapsedRealtime() - startTime;
        if (time >= 3000) {
            KTVLog.d(String.format("%d ms: %s", time, toString()));
        }
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The runtime class must be exactly DownloadRequest, so an instance of a subclass equals
        // only itself and is never caught as a duplicate by key.
        if (DownloadRequest.class != obj.getClass()) {
            return false;
        }
        DownloadRequest other = (DownloadRequest) obj;
        if(this.key !=null){
            return this.key.equals(other.key);
        }else if(other.key!=null){
            return false;
        }
        return true;
    }

    public DownloadListener getListener(){
        return this.listener;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public Class getHandlerClass(){
        return handlerClass;
    }

    public String getKey() {
        return key;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setListener(DownloadListener mIRequestListener) {
        this.listener = mIRequestListener;
    }


    /**
     * Changing this on a request that is already queued does not move it. DownloadDispatcher.add
     * removes it and adds it back for that reason.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setDispatcher(DownloadDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }
}
