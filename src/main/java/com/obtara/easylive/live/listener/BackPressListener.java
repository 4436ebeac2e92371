/*
 * Callback interface for a back-key press, with one no-argument method.
 */
package com.obtara.easylive.live.listener;

/**
 * 返回键回调
 *
 */
public interface BackPressListener {
    public void onBackPressed();
}
