/*
 * Forwards the fans-song fetch result to FansSongFragment.showSongs; the error argument is
 * ignored, so a failed request shows up only as whatever songs value arrives, and showSongs skips
 * a null one.
 */
package com.obtara.easylive.live.song.fragments;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

class FansSongCallback extends ApiCallback<java.util.List<com.obtara.easylive.model.Song>> {
    final FansSongFragment fragment;

    FansSongCallback(FansSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<Song> songs, VolleyError error) {
        fragment.showSongs(songs);
    }
}
