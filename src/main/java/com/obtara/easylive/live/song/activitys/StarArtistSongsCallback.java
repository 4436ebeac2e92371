/*
 * Handles the song search for a tapped artist: on success it opens SongListActivity with request
 * code 1, the artist's name as keyword and the songs just fetched.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.ELArtistAndTag;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

class StarArtistSongsCallback extends ApiCallback<List<Song>> {

    final StarListActivity activity;
    final ELArtistAndTag tag;

    StarArtistSongsCallback(StarListActivity activity, ELArtistAndTag tag) {
        super();
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onSuccess(List<Song> data, VolleyError error) {
        // Request code 1 is the value StarListActivity.onActivityResult checks before passing the
        // chosen song back.
        SongListActivity.startByKeyword(activity, 1, tag.getName(), data, true);
    }
}
