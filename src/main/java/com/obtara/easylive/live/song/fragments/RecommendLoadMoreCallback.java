/*
 * Delivers a further page of recommended songs to RecommendSongFragment.showSongs, which appends
 * it; the songs value is passed on even when error is set, and the error is only printed
 * afterwards.
 */
package com.obtara.easylive.live.song.fragments;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

class RecommendLoadMoreCallback extends ApiCallback<java.util.List<com.obtara.easylive.model.Song>> {
    final RecommendSongFragment fragment;

    RecommendLoadMoreCallback(RecommendSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<Song> songs, VolleyError error) {
        fragment.showSongs(songs);
        if (error != null) {
            error.printStackTrace();
        }
    }
}
