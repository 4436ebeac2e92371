/*
 * Shows the viewer's paid songs, appending each batch given to addPayedSongs to the end of the
 * list. Each row binds a PayPickSongModel to the left song view and fills its coin count into a
 * price string.
 */
package com.obtara.easylive.live.song.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.ELSongLeftItemView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众已点歌曲列表adapter
 */
public class ViewerSongPayedAdapter extends RefreshAdapter {

    /**
     * Never null: it starts empty and only grows by appending, so getDataCount can read its size
     * directly.
     */
    private List<PayPickSongModel> payedSongs = new ArrayList<>();

    public ViewerSongPayedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return payedSongs.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((PayedViewHolder) holder).bind(payedSongs.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            // Inflates with the adapter's own context instead of the parent's.
            View rootView = LayoutInflater.from(context).inflate(R.layout.el_item_viewer_payed, parent, false);
            return new PayedViewHolder(rootView);
        }
        return null;
    }

    /**
     * 追加已点歌列表数据
     */
    public void addPayedSongs(List<PayPickSongModel> payedSongs) {
        // A null batch is ignored without a redraw; an empty batch adds nothing but still redraws.
        if (payedSongs == null) {
            return;
        }
        // Appends and never replaces, so entries from earlier batches stay in front of new ones.
        this.payedSongs.addAll(payedSongs);
        notifyDataSetChanged();
    }

    /**
     * 已点歌曲列表视图类
     */
    class PayedViewHolder extends RecyclerView.ViewHolder {

        private ELSongLeftItemView leftView;
        private TextView priceText;

        public PayedViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.item_viewer_payed_song_price_tv);
            leftView = itemView.findViewById(R.id.item_viewer_payed_song_left_view);
        }

        public void bind(PayPickSongModel songModel, int position) {
            // Writes the row index into the model's song info before binding, so the left view
            // receives it with the song.
            songModel.getSongInfo().index = position;
            leftView.bindPayPickSong(songModel, 1);
            // The coin count fills the format argument of the price string resource.
            priceText.setText(context.getString(R.string.el_dialog_anchor_fans_song_modify_price_hint, songModel.getCoins()));
        }
    }
}
