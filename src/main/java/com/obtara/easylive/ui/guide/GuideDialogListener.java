/*
 * Callbacks for when a host's dialog is created and dismissed.
 */
package com.obtara.easylive.ui.guide;

public interface GuideDialogListener {

    void onGuideCreated(GuideDialogHost dialog);

    void onGuideDismissed(GuideDialogHost dialog);

}
