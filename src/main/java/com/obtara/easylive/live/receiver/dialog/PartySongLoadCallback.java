/*
 * Shows the loaded song list in PartySongDialog, or its empty view when the result is empty.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.view.View;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.model.AudioPartyRoomSelectedSong;
import com.obtara.easylive.utils.ListUtils;

import java.util.List;

class PartySongLoadCallback extends ApiSubscriber<List<AudioPartyRoomSelectedSong>> {
    final PartySongDialog dialog;

    PartySongLoadCallback(PartySongDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<AudioPartyRoomSelectedSong> songsResult) {
        // The size check repeats the emptiness test; both lead to the empty state.
        if (ListUtils.isEmpty(songsResult) || songsResult.size() < 1) {
            this.dialog.emptyView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the empty view
            // shows.
            this.dialog.songList.setVisibility(View.INVISIBLE);
        } else {
            this.dialog.emptyView.setVisibility(View.GONE);
            this.dialog.songList.setVisibility(View.VISIBLE);
            // Only a non-empty result reaches the adapter, so an empty reload leaves the previous
            // data in it, hidden.
            this.dialog.adapter.setData(songsResult);
        }
    }
}
