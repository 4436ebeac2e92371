package com.obtara.easylive.live.callback;

/**
 * Told when a mic-link application is over from the applicant's side: withdrawn, or no longer in
 * the anchor's applicant list.
 */
public interface CancelListener {

    /**
     * The application was accepted by the server.
     */
    void onConfirm();

    void onCancel();
}
