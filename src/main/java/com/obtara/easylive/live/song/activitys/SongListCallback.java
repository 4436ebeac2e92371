/*
 * Passes the fetched songs unchanged to SongListActivity.onSongsLoaded, which decides how to show
 * them, including an empty list.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

/**
 * 歌曲列表回调
 */
class SongListCallback extends ApiCallback<List<Song>> {

    final SongListActivity activity;

    SongListCallback(SongListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Song> data, VolleyError error) {
        activity.onSongsLoaded(data);
    }
}
