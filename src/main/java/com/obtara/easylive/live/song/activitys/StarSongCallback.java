/*
 * Gives the star category lists from a successful fetch to StarSongActivity.showSongs, which ends
 * the refresh and ignores a null result.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

/**
 * 歌星点歌列表的回调 StarSongActivity类
 */
class StarSongCallback extends ApiCallback<List<List<String>>> {

    final StarSongActivity activity;

    StarSongCallback(StarSongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<List<String>> musicCategorys, VolleyError error) {
        activity.showSongs(musicCategorys);

    }
}
