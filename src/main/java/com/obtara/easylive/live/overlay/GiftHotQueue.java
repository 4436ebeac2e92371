/*
 * Plays hot-update gift effects one at a time by pointing a PublishStudio's face-detect config at
 * a resource directory for a fixed number of seconds. showGift requests the gift's resources; on a
 * successful download the gift is added to the shared blocking queue and playNext is tried.
 * playNext polls one gift and loads the JSON config once, then caches it. It resolves the
 * directory and duration by show type, sends the path to the listener and starts a countdown. The
 * `playing` flag keeps effects from overlapping. When the countdown finishes it clears the config
 * and then plays the next queued gift, or restores the stored tip.
 */
package com.obtara.easylive.live.overlay;

import android.os.CountDownTimer;

import com.obtara.easylive.global.GiftHotUpdateManager;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.GiftHotItem;
import com.obtara.easylive.model.GiftHotUpdateConfig;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.io.File;
import java.util.concurrent.BlockingQueue;

public class GiftHotQueue {
    private final BlockingQueue<EasyLiveMessageGift> giftQueue;
    private final PublishStudio listener;
    /**
     * Duration in seconds of the gift about to play. resolveGiftPath sets it, and playNext reads
     * it right after to size the timer.
     */
    private int hotDuration;
    /**
     * Guards playNext. While it is true, newly queued gifts wait until the current timer finishes.
     */
    private boolean playing = false;
    private CountDownTimer countDownTimer;
    /**
     * Config string handed back to the listener once the queue has drained.
     */
    private String tipText;

    /**
     * Queues and starts a gift only when its download succeeds. A failed download does nothing
     * beyond the adapter's default handling, so that gift is never played.
     */
    private class GiftDownloadCallback extends com.obtara.easylive.net.downloader.base.DownloadListenerAdapter {
        private final EasyLiveMessageGift gift;

        @Override
        public void onErrorResponse(int success) {
            super.onErrorResponse(success);
        }

        @Override
        public void onSuccessResponse(Object success) {
            super.onSuccessResponse(success);
            enqueue(gift);
            playNext();
        }

        private GiftDownloadCallback(EasyLiveMessageGift gift) {
            this.gift = gift;
        }
    }

    class GiftCountDownTimer extends CountDownTimer {

        GiftCountDownTimer(long duration, long interval) {
            super(duration, interval);
        }

        @Override
        public void onFinish() {
            // Cleared before playNext is called below, because playNext returns at once while
            // `playing` is true.
            playing = false;
            // Clears the effect first, so the next gift or the tip replaces an empty config.
            notifyIdle();
            if (giftQueue.size() > 0) {
                playNext();
            } else {
                if (listener != null) {
                    // Reached only when no gift is waiting, so the tip is restored only between
                    // bursts of gifts.
                    listener.setFaceDetectConfig(tipText);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the flag set for the whole countdown.
            playing = true;
        }
    }

    /**
     * Takes the first config item whose show type equals the gift's, uses its md5 as the directory
     * name and stores its duration in hotDuration as a side effect. If no item matches,
     * hotDuration is left unchanged.
     */
    private String resolveGiftPath(GiftHotUpdateConfig giftConfig, EasyLiveMessageGift gift) {
        String dirName = "";
        for (GiftHotItem item : giftConfig.getItems()) {
            if (item.getShowtype() == gift.getShowtype()) {
                dirName = item.getMd5();
                hotDuration = item.getDuration();
                break;
            }
        }
        return PathUtils.getLuaDir() + File.separator + dirName;
    }

    private void notifyIdle() {
        if (listener != null) {
            listener.setFaceDetectConfig("");
        }
    }

    /**
     * A missing file or blank contents give an empty config object. Otherwise the JSON is parsed
     * into GiftHotUpdateConfig.
     */
    private static GiftHotUpdateConfig loadConfig() {
        File configFile = new File(PathUtils.getConfigsJsonPath());
        if (FileUtils.isFileNonNullExists(configFile)) {
            String configStr = PathUtils.readFileToString(configFile);
            if (StringUtils.isBlank(configStr)) {
                return new GiftHotUpdateConfig();
            }
            return HttpJsonHelper.fromJson(configStr, GiftHotUpdateConfig.class);
        }
        return new GiftHotUpdateConfig();
    }

    public GiftHotQueue(PublishStudio listener, BlockingQueue<EasyLiveMessageGift> giftQueue) {
        this.listener = listener;
        this.giftQueue = giftQueue;
    }

    /**
     * Only adds the gift to the queue. Playback starts through playNext.
     */
    public void enqueue(EasyLiveMessageGift gift) {
        giftQueue.add(gift);
    }

    public void showGift(EasyLiveMessageGift gift) {
        GiftDownloadCallback callback = new GiftDownloadCallback(gift);
        GiftHotUpdateManager.getInstance().requestDownload(gift.getShowtype(), callback, false);
    }

    /**
     * True when the gift's resources for its show type are already downloaded.
     */
    public boolean canShow(EasyLiveMessageGift gift) {
        return GiftHotUpdateManager.getInstance().isItemDownloaded(gift.getShowtype());
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * poll() returns null when the queue is empty, and never blocks.
     */
    public EasyLiveMessageGift nextGift() {
        return giftQueue.poll();
    }

    public void setTip(String tip) {
        this.tipText = tip;
    }

    public void playNext() {
        // Returns early when nothing is queued or an effect is still running.
        if (giftQueue.size() <= 0 || playing) {
            return;
        }
        EasyLiveMessageGift gift = nextGift();
        // Loaded lazily. Once a non-null config is stored, later gifts reuse it and do not read
        // the file again.
        if (giftConfig == null) {
            giftConfig = loadConfig();
        }
        if (ValidateUtils.isNotNull(giftConfig)) {
            String configPath = resolveGiftPath(giftConfig, gift);
            if (listener != null) {
                // A trailing separator is appended to the directory path before it goes to the
                // listener.
                listener.setFaceDetectConfig(configPath + "/");
            }
            // Cancels any earlier timer so two countdowns cannot both call onFinish.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Converts seconds to milliseconds. For example, a duration of 5 gives a 5000 ms
            // countdown that ticks every 100 ms.
            countDownTimer = new GiftCountDownTimer(hotDuration * 1000, 100);
            // Set at once rather than waiting for the first onTick, so a playNext arriving in
            // between is blocked.
            playing = true;
            countDownTimer.start();
        }
    }

    private GiftHotUpdateConfig giftConfig;
}
