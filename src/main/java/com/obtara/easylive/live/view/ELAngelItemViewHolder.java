/*
 * Holds the data binding for one RecyclerView row, using its root view as the item view and
 * exposing the binding directly.
 */
package com.obtara.easylive.live.view;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.databinding.ElLiveRoomAngelItemBinding;

public class ELAngelItemViewHolder extends RecyclerView.ViewHolder {
    public ElLiveRoomAngelItemBinding binding;
    public ELAngelItemViewHolder(ElLiveRoomAngelItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
