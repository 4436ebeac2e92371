/*
 * Success handler for deleting a picked song: it reloads PartySongDialog's song list so the
 * removed entry disappears.
 */
package com.obtara.easylive.live.receiver.dialog;

import com.obtara.easylive.api.ApiSubscriber;

class PartySongDeleteCallback extends ApiSubscriber<Object> {
    final PartySongDialog dialog;

    PartySongDeleteCallback(PartySongDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object o) {
        // 删除歌曲成功后刷新列表
        this.dialog.loadSongs();
    }
}
