/*
 * Binds a song list to rows showing name and singer, with a header row for the subtitle. A picked
 * song goes to the SongSelectListener through onSongClicked, which subclasses can override. The
 * selectable and category-mode flags are read when rows bind, so they take effect on the next
 * refresh. setSongs and setSubTitle trigger that refresh themselves.
 */
package com.obtara.easylive.live.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.view.refresh.LoadMoreAdapter;
import com.obtara.easylive.model.Song;
import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a song list (name and singer); a tap, or the select button when rows are selectable,
 * hands the song to the listener. The mode tells which list it is (0 category or search,
 * 1 received, 2 fans, 3 mine).
 */
public class SongAdapter extends LoadMoreAdapter {

    public interface SongSelectListener {
        void onSongSelected(Song song);
    }

    /**
     * Set once at construction. This class never reads it, so subclasses decide what each mode
     * changes.
     */
    protected final int mode;
    protected List<Song> songs = new ArrayList<>();
    private SongSelectListener songSelectListener;
    private boolean selectable;
    private boolean categoryMode;
    private String subTitle;

    public SongAdapter(Context activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    /**
     * The list is kept as given (null shows none), so later changes to it show on the next refresh.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongSelectListener(SongSelectListener listener) {
        this.songSelectListener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
    }

    /**
     * The text of the header row (shown when the header is enabled).
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        updateFooter(hasMore);
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty instead of failing.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the header row: a plain TextView that is filled with the subtitle on
        // bind.
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }
        if (viewType != 2) {
            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_item_song, parent, false);
        return new SongHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows get the subtitle. Song rows map their adapter position to a list index
        // through getDataPosition.
        if (isHeaderPosition(position)) {
            if (holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(subTitle);
            }
            return;
        }
        if (!(holder instanceof SongHolder)) {
            return;
        }
        ((SongHolder) holder).bind(songs.get(getDataPosition(position)));
    }

    /**
     * Protected so subclasses can change what a pick does; with no listener set, a tap is ignored.
     */
    protected void onSongClicked(Song song) {
        if (songSelectListener != null) {
            songSelectListener.onSongSelected(song);
        }
    }

    class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameText;
        final TextView artistText;
        final TextView selectText;
        Song song;

        SongHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.el_item_song_name_tv);
            artistText = itemView.findViewById(R.id.el_item_song_artist_tv);
            selectText = itemView.findViewById(R.id.el_item_song_select_tv);
            itemView.setOnClickListener(this);
            selectText.setOnClickListener(this);
        }

        void bind(Song song) {
            this.song = song;
            nameText.setText(song.getName());
            // In category mode the singer text is set empty, not hidden.
            artistText.setText(categoryMode ? "" : song.getArtist());
            // Visibility is set on every bind because holders are recycled between rows.
            selectText.setVisibility(selectable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // When rows are selectable, only the select button picks the song; when they are not,
            // any tap on the row does. For example, with selectable true a tap on the row body
            // passes itemView as v, not selectText, so nothing fires.
            if (song != null && (v == selectText || !selectable)) {
                onSongClicked(song);
            }
        }
    }
}
