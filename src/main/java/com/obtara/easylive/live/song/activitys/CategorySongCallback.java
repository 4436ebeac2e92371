/*
 * Sends a successful category fetch to the category song activity's handler, so the list is
 * handled there as message 0 rather than inside the network callback.
 */
package com.obtara.easylive.live.song.activitys;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.MusicCategory;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

class CategorySongCallback extends ApiCallback<List<MusicCategory>> {

    final CategorySongActivity activity;

    /**
     * 点歌分类回调
     *
     * @param activity 点歌分类Activity
     */
    CategorySongCallback(CategorySongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MusicCategory> data, VolleyError error) {
        // obtainMessage stores the list in the message's obj field, so the handler must read what
        // 0 and cast obj back to List<MusicCategory>.
        activity.handler.obtainMessage(0, data).sendToTarget();
    }
}
