/*
 * Deferred task posted by CustomPayClickListener that moves focus to the custom amount field.
 */
package com.obtara.easylive.golden;

class FocusCustomRmbRunnable implements Runnable {

    final CustomPayClickListener listener;

    FocusCustomRmbRunnable(CustomPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.customRmbEdit.requestFocus();
    }
}
