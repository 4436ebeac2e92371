/*
 * Declares the scale, readiness and combo-count queries and the combo reset that an implementer
 * provides.
 */
package com.obtara.easylive.live.receiver.view;

public interface ComboViewCallback {
    public float getScale();
    public boolean isReady();
    public int getCombo();
    public void resetCombo();
}
