/*
 * Passes incoming gift messages to a GiftQueueManager and shows or hides a prop selector, creating
 * each helper lazily. The manager is created on the first gift and is given the giftQueue held
 * here. The prop controller is created on the first showPropSelector call with whatever manager
 * exists then, which may still be null. If the manager is created later, setPropState passes it to
 * the existing prop controller.
 */
package com.obtara.easylive.live.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.control.AudioEffectController;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.SessionInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveGiftController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to the GiftQueueManager when it is created; this class never reads or writes it
     * directly.
     */
    private BlockingQueue<EasyLiveMessageGift> giftQueue = new LinkedBlockingQueue<>();
    private LiveBaseActivity activity;
    private SessionInfo sessionInfo;
    private AudioEffectController audioEffectController;
    private GiftQueueManager giftQueueManager;
    private AnchorSelfSelectedPropController propController;

    public LiveGiftController(LiveBaseActivity activity, SessionInfo sessionInfo, AudioEffectController audioEffectController) {
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.audioEffectController = audioEffectController;
    }

    public void showPropSelector() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created once and reused; giftQueueManager is still null here if no gift has arrived yet.
        if (propController == null) {
            propController = new AnchorSelfSelectedPropController(activity, sessionInfo, audioEffectController, giftQueueManager);
        }
        propController.show();
    }

    public void onGiftReceived(EasyLiveMessageGift body) {
        if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 8661, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            return;
        }
        if (giftQueueManager == null) {
            giftQueueManager = new GiftQueueManager(audioEffectController, giftQueue);
            if (propController != null) {
                propController.setPropState(giftQueueManager);
            }
        }
        // updateEffectText is called only when the manager reports it is not playing, so a gift
        // arriving during playback leaves the current text in place.
        if (!giftQueueManager.isPlaying()) {
            audioEffectController.updateEffectText("");
        }
        // A gift that is not ready goes to downloadGift and is not queued here; a ready gift is
        // queued and playNext is called at once.
        if (!giftQueueManager.isGiftReady(body)) {
            giftQueueManager.downloadGift(body);
        } else {
            giftQueueManager.enqueue(body);
            giftQueueManager.playNext();
        }
    }

    public void dismissPropSelector() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8662, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(propController != null) {
            propController.dismiss();
        }
    }


    /**
     * True only for status 1; every other value, including 0 and negatives, gives false.
     */
    public boolean isFirstType(int status) {
        if (status == 1) {
            return true;
        }
        return false;
    }
}
