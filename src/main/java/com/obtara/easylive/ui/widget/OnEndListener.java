/*
 * Single-method callback that GiftComboAnimator invokes when its animator ends.
 */
package com.obtara.easylive.ui.widget;

public interface OnEndListener {
    void onEnd();
}
