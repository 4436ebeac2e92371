package com.obtara.easylive.golden;

/**
 * Runs on the main thread through the Handler posted in onCustomClick.
 */
class FocusCustomRmbRunnable implements Runnable {

    final CustomPayClickListener outer;

    FocusCustomRmbRunnable(CustomPayClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.customRmbEdit.requestFocus();
    }
}
