package com.obtara.easylive.live.song.adapter;

import android.content.Context;

/**
 * The recommended songs; with the add button shown each row can be picked.
 */
public class RecommendSongAdapter extends SongAdapter {

    public RecommendSongAdapter(Context activity, int mode) {
        super(activity, mode);
    }

    public void setShowAddButton(boolean show) {
        setSelectable(show);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setFooterEnabled(enabled);
    }
}
