/*
 * Shows frequently requested songs on the history screen: it sets the adapter subtitle to the
 * frequent-songs string first, then passes the list to onSongsLoaded, so the header text is set
 * before the rows load.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.tortavio.R;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

/**
 * 常点歌曲回调
 */
class SongedListFrequentCallback extends ApiCallback<List<Song>> {

    final SongedListActivity activity;

    SongedListFrequentCallback(SongedListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Song> songList, VolleyError error) {
        activity.adapter.setSubTitle(activity.getString(R.string.el_song_sub_title_frequently));
        activity.onSongsLoaded(songList);
    }
}
