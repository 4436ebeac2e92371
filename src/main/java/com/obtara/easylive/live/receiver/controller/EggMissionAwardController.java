/*
 * Shows the egg-mission award dialog when a message carrying award gifts arrives, but only while
 * the app is in the foreground and the given activity is on top. showEggMissionAward drops
 * messages with an empty gift list, asks canShowEggMissionAward, then shows the dialog through the
 * fragment's child fragment manager under a fixed tag.
 */
package com.obtara.easylive.live.receiver.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.eggmission.ELEggMissionAwardDialog;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.utils.EmptyUtils;

public class EggMissionAwardController{
    public static ChangeQuickRedirect changeQuickRedirect;
    private IntermediaryFloatLayerFragment fragment;
    private LiveBaseActivity activity;

    /**
     * The fragment hosts the dialog; the activity is used only to check whether it is currently
     * the top activity.
     */
    public EggMissionAwardController(IntermediaryFloatLayerFragment fragment, LiveBaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public void showEggMissionAward(ELMustReceiveEggMissionAward message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 12825,
                new Class[]{ELMustReceiveEggMissionAward.class}, void.class).isSupported) {
            return;
        }
        // An empty gift list ends here, so no dialog is ever built for an award with nothing in
        // it.
        if(EmptyUtils.isListEmpty(message.awardgiftlist)) {
            return;
        }
        if(canShowEggMissionAward()) {
            ELEggMissionAwardDialog dialog = ELEggMissionAwardDialog.newInstance(message.awardgiftlist);
            // Using the fragment's child manager ties the dialog to that fragment rather than to
            // the activity.
            dialog.show(fragment.getChildFragmentManager(),"ELEggMissionAwardDialog");
        }
    }

    private boolean canShowEggMissionAward() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12826,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Both checks must pass; when the app is in the background or another activity is on top,
        // the award is dropped, not queued.
        return ActivityTracker.isForeground() && ActivityTracker.isTopActivity(activity);
    }
}
