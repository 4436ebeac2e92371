/*
 * Delivers the first page after a refresh to RecommendSongFragment.showSongs; since onRefresh has
 * already cleared the list, this page becomes the whole list. Any error is only printed after the
 * songs are handed over.
 */
package com.obtara.easylive.live.song.fragments;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

class RecommendRefreshCallback extends ApiCallback<java.util.List<com.obtara.easylive.model.Song>> {
    final RecommendSongFragment fragment;

    RecommendRefreshCallback(RecommendSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<Song> response, VolleyError error) {
        this.fragment.showSongs(response);
        if (error != null) {
            error.printStackTrace();
        }
    }
}
