/*
 * Shows a party room's picked songs as numbered rows and reports a delete tap together with that
 * row's song. setData copies the given songs into the adapter's own list and redraws.
 * setSelectable only stores the flag, so the change shows on rows bound later, for example after
 * the next setData. Each holder remembers the song it was last bound to, and that is what its
 * click hands to the listener.
 */
package com.obtara.easylive.live.receiver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.model.AudioPartyRoomSelectedSong;
import com.obtara.easylive.model.Song;
import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a party room's picked songs: order, song, singer and who picked it. When the rows are
 * selectable each shows a delete button that hands its song to the listener.
 */
public class PartySongAdapter extends RecyclerView.Adapter<PartySongAdapter.SongHolder> {

    public interface SongSelectionListener {
        void onSongSelected(AudioPartyRoomSelectedSong song);
    }

    /**
     * Owned list, refilled by setData, so later changes to a caller's list do not reach it.
     */
    private final List<AudioPartyRoomSelectedSong> songs = new ArrayList<>();
    private SongSelectionListener songSelectionListener;
    private boolean selectable;

    public void setData(List<AudioPartyRoomSelectedSong> data) {
        songs.clear();
        if (data != null) {
            songs.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        // No notify here: rows already bound keep their delete button state until they are
        // rebound.
        this.selectable = selectable;
    }

    public void setSongSelectionListener(SongSelectionListener listener) {
        this.songSelectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_item_party_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        holder.bind(songs.get(position), position);
    }

    class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView indexText;
        final TextView nameText;
        final TextView userText;
        final TextView deleteText;
        AudioPartyRoomSelectedSong song;

        SongHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.party_song_item_index);
            nameText = itemView.findViewById(R.id.party_song_item_name);
            userText = itemView.findViewById(R.id.party_song_item_user);
            deleteText = itemView.findViewById(R.id.party_song_item_delete);
            // Only the delete button reacts to taps; the row itself has no click handler.
            deleteText.setOnClickListener(this);
        }

        void bind(AudioPartyRoomSelectedSong song, int position) {
            this.song = song;
            // Numbering starts at 1, so row 0 reads "1".
            indexText.setText(String.valueOf(position + 1));
            Song info = song.getSonginfo();
            // A song without info shows an empty name, otherwise "name - artist"; a missing user
            // likewise shows an empty text.
            nameText.setText(info == null ? "" : info.getName() + " - " + info.getArtist());
            userText.setText(song.getUserinfo() == null ? "" : song.getUserinfo().getNickName());
            // GONE rather than INVISIBLE, so the row is laid out without the button's space when
            // rows are not selectable.
            deleteText.setVisibility(selectable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Hands over the song, not the position; nothing happens before the first bind or when
            // no listener is set.
            if (song != null && songSelectionListener != null) {
                songSelectionListener.onSongSelected(song);
            }
        }
    }
}
