/*
 * A RecyclerView adapter that shows a list of gift entries, one row each, with an image, a name
 * and a description. onCreateViewHolder hands off to createItem, which inflates the row layout and
 * wraps it in a ViewHolder that looks up the three views once. onBindViewHolder casts that holder
 * and hands off to bindItem, which fills it from the entry at the given position. The list is kept
 * by reference as passed to the constructor, and a null or empty list yields zero rows.
 */
package com.obtara.easylive.golden.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.R;
import com.obtara.easylive.golden.FirstPaySuccessGiftInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.List;

public class FirstPaySuccessAdapter extends RecyclerView.Adapter {

    private List<FirstPaySuccessGiftInfo> giftInfos;

    public FirstPaySuccessAdapter(List<FirstPaySuccessGiftInfo> infos) {
        giftInfos = infos;
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        FirstPaySuccessGiftInfo giftInfo = giftInfos.get(position);
        // The context comes from the row's own image view, so the adapter never stores a context
        // of its own.
        ELImageManager.loadImageWithSuffix(holder.imageView.getContext(), holder.imageView, giftInfo.getImg(), ".jpg");
        holder.nameView.setText(giftInfo.getName());
        holder.descView.setText(giftInfo.getDesc());
    }

    /**
     * The view type is unused because every row uses the same layout.
     */
    @NonNull
    public ViewHolder createItem(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row's layout params resolve against it, with attachToRoot
        // false because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.el_first_pay_success_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // RecyclerView binds only positions below this count, so bindItem never reads from a null
        // or empty list.
        return EmptyUtils.isListNotEmpty(giftInfos) ? giftInfos.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder type.
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // RecyclerView passes the view type as the second argument, and it is forwarded unchanged
        // as createItem's viewType.
        return createItem(viewGroup, position);
    }

    /**
     * Caches the three child views at creation time so binding does not repeat findViewById for
     * every row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView descView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.el_first_pay_success_item_img_iv);
            nameView = view.findViewById(R.id.el_first_pay_success_item_name_tv);
            descView = view.findViewById(R.id.el_first_pay_success_item_desc_tv);
        }
    }

}
