package com.obtara.easylive.live.fragment;

/**
 * A fragment that handles the back key itself; the live activity hands it every back press.
 */
public interface BackPressFragment {
    void onBackPressed();
}
