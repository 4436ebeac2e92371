/*
 * Callback a search-history view fires when its clear icon is tapped.
 */
package com.obtara.easylive.live.search.view;

/**
 * 点击事件点击监听
 */
public interface SearchHistoryListener {
    void onHistoryCleared();
}
