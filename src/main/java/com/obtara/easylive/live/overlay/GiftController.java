/*
 * Sends incoming gift messages to a GiftHotQueue created on first use and opens the prop panel on
 * demand. Both share one pending-gift queue, and the panel is linked to the display once both
 * exist.
 */
package com.obtara.easylive.live.overlay;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.SessionInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftController {
    private LiveBaseActivity activity;
    private SessionInfo sessionInfo;
    private PublishStudio view;
    private BlockingQueue<EasyLiveMessageGift> pendingGifts;

    private AnchorPropPanel panel;
    private GiftHotQueue giftDisplay;

    public GiftController(LiveBaseActivity activity, SessionInfo sessionInfo, PublishStudio view) {
        pendingGifts = new LinkedBlockingQueue<>();
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.view = view;
    }

    public void showPanel() {
        if (panel == null) {
            // The panel gets whatever display exists now, possibly null; showGift binds one later.
            panel = new AnchorPropPanel(activity, sessionInfo, view, giftDisplay);
        }
        panel.showDialog();
    }

    public void showGift(EasyLiveMessageGift giftMessage) {
        if (giftDisplay == null) {
            // Built on the first gift, then bound to an existing panel so prop choices reach it.
            giftDisplay = new GiftHotQueue(view, pendingGifts);
            if (panel != null) {
                panel.bindGiftDisplay(giftDisplay);
            }
        }
        // When no gift is playing, any face prop on the view is cleared first.
        if (!giftDisplay.isPlaying()) {
            view.setFaceDetectConfig("");
        }


        // canShow false shows the gift directly; true queues it and calls playNext.
        if (!giftDisplay.canShow(giftMessage)) {
            giftDisplay.showGift(giftMessage);
        } else {
            giftDisplay.enqueue(giftMessage);
            giftDisplay.playNext();
        }
    }

    public void hidePanel() {
        if (panel != null) {
            panel.dismissDialog();
        }
    }

    public boolean isMainType(int type) {
        return type == 1;
    }
}
