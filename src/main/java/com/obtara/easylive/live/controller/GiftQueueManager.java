/*
 * Plays queued gift effects one at a time, writing each one's resource directory to an
 * AudioEffectController used as a text display. A gift's resource is fetched through
 * GiftHotConfigManager; when the download succeeds, the callback enqueues the gift and calls
 * playNext. playNext takes the queue head and looks up its showtype in a hot-update config, which
 * is loaded lazily from a JSON file. It then sets the display to the matching directory and starts
 * a countdown lasting the item's duration. The timer's ticks mark playback as running; its finish
 * clears the display and either plays the next gift or shows the idle text, so the queue drains as
 * a chain of timers.
 */
package com.obtara.easylive.live.controller;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.FileUtils;
import com.obtara.easylive.global.GiftHotConfigManager;
import com.obtara.easylive.live.control.AudioEffectController;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.GiftHotItem;
import com.obtara.easylive.model.GiftHotUpdateConfig;
import com.obtara.easylive.net.downloader.base.DownloadListenerAdapter;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;

public class GiftQueueManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; every write to it in this class is null-checked.
     */
    private final AudioEffectController display;
    /**
     * Supplied by the caller. enqueue uses add(), which throws IllegalStateException if a
     * capacity-bounded queue is full.
     */
    private final BlockingQueue<EasyLiveMessageGift> giftQueue;
    /**
     * Shown when a timer finishes with the queue empty; it stays null until setIdleText is called.
     */
    private String idleText;
    /**
     * At most one timer is kept, because playNext cancels any earlier timer before starting a new
     * one.
     */
    private GiftCountdownTimer countDownTimer;
    /**
     * Loaded on the first playNext that finds it null and then reused; it is not reloaded while
     * non-null.
     */
    private GiftHotUpdateConfig hotConfig;
    /**
     * Seconds taken from the last matched config item, written by resolveGiftPath as a side
     * effect. If no item matches, the previous value remains, which is 0 before any match.
     */
    private int duration;
    /**
     * Set true by timer ticks and false on finish; while it is true, playNext returns without
     * taking a gift.
     */
    private boolean playing = false;

    public GiftQueueManager(AudioEffectController display, BlockingQueue<EasyLiveMessageGift> giftQueue) {
        this.display = display;
        this.giftQueue = giftQueue;
    }

    /**
     * The callback carries the gift, so a successful download can queue and play that exact gift.
     */
    public void downloadGift(EasyLiveMessageGift gift) {
        if(!PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 9031, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            GiftDownloadCallback callback = new GiftDownloadCallback(gift);
            GiftHotConfigManager.getInstance().loadGiftConfig(gift.getShowtype(), callback, false);
        }
    }

    /**
     * Delegates to the config manager's downloaded check for the gift's showtype.
     */
    public boolean isGiftReady(EasyLiveMessageGift gift) {
        PatchProxyResult localPatchProxy = PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 9030, new Class[]{EasyLiveMessageGift.class}, Boolean.TYPE);
        return localPatchProxy.isSupported ? ((Boolean)localPatchProxy.result).booleanValue() : GiftHotConfigManager.getInstance().isItemDownloaded(gift.getShowtype());
    }

    public boolean isPlaying() {
        return this.playing;
    }

    /**
     * poll() removes and returns the head without blocking, giving null when the queue is empty.
     */
    public EasyLiveMessageGift nextGift() {
        PatchProxyResult localPatchProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9034, new Class[0], EasyLiveMessageGift.class);
        return localPatchProxy.isSupported ? (EasyLiveMessageGift)localPatchProxy.result : giftQueue.poll();
    }

    public void enqueue(EasyLiveMessageGift gift) {
        if(!PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 9032, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            giftQueue.add(gift);
        }
    }

    public void setIdleText(String idleText) {
        this.idleText = idleText;
    }

    /**
     * This runs only when the queue is non-empty and nothing is playing. If the config is still
     * null after loading, the polled gift has already left the queue and is not played.
     */
    public void playNext() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9033, new Class[0], Void.TYPE).isSupported && giftQueue.size() > 0 && !playing) {
            EasyLiveMessageGift currentGift = nextGift();
            if(hotConfig == null) {
                hotConfig = loadConfig();
            }

            if(EmptyUtils.isNotNull(hotConfig)) {
                String giftTextPath = resolveGiftPath(hotConfig, currentGift);
                if(display != null) {
                    // For example, a lua directory "/x/lua" and md5 "ab12" give the display text
                    // "/x/lua/ab12/".
                    display.setText(giftTextPath + "/");
                }

                if(countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                // resolveGiftPath above must run first because it sets duration. A duration of 5
                // seconds becomes a 5000 ms timer ticking every 100 ms.
                countDownTimer = new GiftCountdownTimer((long)(duration * 1000), 100L);
                countDownTimer.start();
            }

        }
    }

    /**
     * Takes the first item whose showtype equals the gift's and uses its md5 as the directory name
     * and its duration. When nothing matches, the result is the lua directory followed by a bare
     * separator.
     */
    private String resolveGiftPath(GiftHotUpdateConfig hotConfig, EasyLiveMessageGift currentGift) {
        PatchProxyResult localPatchProxy = PatchProxy.proxy(new Object[]{hotConfig, currentGift}, this, changeQuickRedirect, false, 9035, new Class[]{GiftHotUpdateConfig.class, EasyLiveMessageGift.class}, String.class);
        if(localPatchProxy.isSupported) {
            return (String)localPatchProxy.result;
        } else {
            String path = "";
            Iterator<GiftHotItem> iterator = hotConfig.getItems().iterator();

            while(iterator.hasNext()) {
                GiftHotItem item = iterator.next();
                if(item.getShowtype() != currentGift.getShowtype()) {
                    continue;
                }

                path = item.getMd5();
                duration = item.getDuration();
                break;
            }

            return StorageDirs.getLuaDirPath() + File.separator + path;
        }
    }

    /**
     * A missing file or blank content yields an empty config instead of null; otherwise the
     * parser's result is returned as given.
     */
    private static GiftHotUpdateConfig loadConfig() {
        PatchProxyResult localPatchProxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9036, new Class[0], GiftHotUpdateConfig.class);
        if(localPatchProxy.isSupported) {
            return (GiftHotUpdateConfig)localPatchProxy.result;
        } else {
            File configFile = new File(StorageDirs.getConfigsJsonPath());
            if(FileUtils.fileExists(configFile)) {
                String jsonContent = StorageDirs.readFileToString(configFile);
                return StringUtils.isBlank(jsonContent) ? new GiftHotUpdateConfig() : HttpJsonHelper.fromJson2(jsonContent, GiftHotUpdateConfig.class);
            } else {
                return new GiftHotUpdateConfig();
            }
        }
    }

    private void resetDisplay() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9037, new Class[0], Void.TYPE).isSupported && display != null) {
            display.setText("");
        }

    }

    /**
     * An inner class, so that its callbacks can update the manager's playing flag, queue and
     * display.
     */
    class GiftCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        GiftCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(!PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 9041, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                // The flag is set from ticks, not from start(), so it turns true when the first
                // tick arrives.
                playing = true;
            }

        }

        @Override
        public void onFinish() {
            if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9042, new Class[0], Void.TYPE).isSupported) {
                playing = false;
                resetDisplay();
                // Chains playback: a non-empty queue starts the next gift, and playNext builds a
                // fresh timer for it.
                if(giftQueue.size() > 0) {
                    playNext();
                } else if(display != null) {
                    // Receives null if setIdleText was never called.
                    display.setText(idleText);
                }

            }
        }
    }

    /**
     * Only a successful download queues the gift; on an error the gift is never queued and only
     * the adapter's default handling runs.
     */
    private class GiftDownloadCallback extends DownloadListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final EasyLiveMessageGift gift;

        private GiftDownloadCallback(EasyLiveMessageGift gift) {
            this.gift = gift;
        }

        @Override
        public void onErrorResponse(int responseCode) {
            if(!PatchProxy.proxy(new Object[]{new Integer(responseCode)}, this, changeQuickRedirect, false, 9040, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                super.onErrorResponse(responseCode);
            }

        }

        @Override
        public void onSuccessResponse(Object response) {
            if(!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9039, new Class[]{Object.class}, Void.TYPE).isSupported) {
                super.onSuccessResponse(response);
                enqueue(gift);
                playNext();
            }
        }
    }
}
