/*
 * On a successful artist fetch, creates a new ArtistLoadTask, stores it on the activity so the
 * back key can cancel it, and runs it on the response.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.ELArtistAndTagList;
import com.obtara.easylive.net.callback.ApiCallback;

/**
 * 歌星列表回调加载对象
 */
class StarListCallback extends ApiCallback<ELArtistAndTagList> {

    final StarListActivity activity;

    StarListCallback(StarListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ELArtistAndTagList data, VolleyError error) {
        // activity.new is needed because ArtistLoadTask is an inner class tied to that activity.
        activity.loadTask = activity.new ArtistLoadTask();
        activity.loadTask.execute(data);
    }
}
