/*
 * Handles the received-songs result on the history screen: a non-empty list gets the
 * received-songs subtitle and is shown, while an empty result starts a different load through the
 * activity.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.tortavio.R;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.utils.ListUtils;

import java.util.List;

/**
 * 已点歌曲回调，为空时改为加载常点歌曲
 */
class SongedListReceiveCallback extends ApiCallback<List<Song>> {

    final SongedListActivity activity;

    SongedListReceiveCallback(SongedListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Song> songs, VolleyError error) {
        // An empty or missing list calls loadSongs() and leaves the subtitle unchanged.
        if (ListUtils.isEmpty(songs)) {
            activity.loadSongs();
        } else {
            activity.adapter.setSubTitle(activity.getString(R.string.el_song_sub_title_receive));
            activity.onSongsLoaded(songs);
        }
    }
}
