/*
 * Adapter listener that turns a song selection in PartySongDialog's list into a delete request for
 * that song.
 */
package com.obtara.easylive.live.receiver.dialog;

import com.obtara.easylive.live.receiver.adapter.PartySongAdapter;
import com.obtara.easylive.model.AudioPartyRoomSelectedSong;

class PartySongSelectionHandler implements PartySongAdapter.SongSelectionListener {
    final PartySongDialog dialog;

    PartySongSelectionHandler(PartySongDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSongSelected(AudioPartyRoomSelectedSong song) {
        // Selecting a song calls removeSong at once, with no confirmation step.
        this.dialog.removeSong(song);
    }
}
