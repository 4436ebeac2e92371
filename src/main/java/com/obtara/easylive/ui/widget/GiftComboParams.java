/*
 * Mutable alpha, scale and rotation for one animated layer, defaulting to 1, 1 and 0.
 * GiftComboAnimator writes them on each animation frame and reads them when drawing.
 */
package com.obtara.easylive.ui.widget;

import com.meituan.robust.ChangeQuickRedirect;

public class GiftComboParams {
    public GiftComboParams() {
    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getScale() {
        return this.scale;
    }

    public void setAlpha(float f) {
        this.alpha = f;
    }

    public void setRotation(float f) {
        this.rotation = f;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private float alpha = 1.0f;
    private float scale = 1.0f;
    private float rotation;
}
