/*
 * When a page request succeeds, passes its songs straight to SongListActivity.onSongsLoaded; this
 * callback does no filtering or state handling of its own.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

/**
 * 歌曲列表回调
 */
class SongListPageCallback extends ApiCallback<List<Song>> {

    final SongListActivity activity;

    SongListPageCallback(SongListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Song> data, VolleyError error) {
        activity.onSongsLoaded(data);
    }
}
