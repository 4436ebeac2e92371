/*
 * Holds a generated data binding for a RecyclerView row and uses its root as the item view, so
 * adapters reach children through the public binding field.
 */
package com.obtara.easylive.live.view;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 主播条目的viewHolder
 */

public class AnchorItemView<T extends ViewDataBinding> extends RecyclerView.ViewHolder{
    public T binding;
    public AnchorItemView(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
