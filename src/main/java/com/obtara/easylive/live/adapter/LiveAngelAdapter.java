/*
 * Shows an anchor's guard list as ranked rows bound through data binding. Each row gets its guard
 * model, a badge for its guard level, the shared click listener, its contribution points and a
 * rank marker. The first three rows show a rank icon and the rest show a numbered label. setGuards
 * replaces the list and redraws all rows.
 */
package com.obtara.easylive.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.databinding.ElLiveRoomAngelItemBinding;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.RelationshipRankIcons;
import com.obtara.easylive.live.view.ELAngelItemViewHolder;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: LiveAngelAdapter
 * @Description: 守护天使列表适配器
 */
public class LiveAngelAdapter extends RecyclerView.Adapter<ELAngelItemViewHolder> {

    /**
     * Starts empty so counting and binding work before setGuards. setGuards then keeps the
     * caller's list object itself.
     */
    private List<AnchorGuard> guards = new ArrayList<>();
    private AngelClickListener clickListener;

    @NonNull
    @Override
    public ELAngelItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ELAngelItemViewHolder((ElLiveRoomAngelItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.el_live_room_angel_item, parent, false));
    }

    /**
     * 获取天使图标
     */
    private int getAngelIconRes(int angelLevel) {
        // Levels 1, 2 and 3 each have their own badge; any other level falls back to the level 1
        // badge.
        int iconRes;
        switch (angelLevel) {
            case 1: {
                iconRes = R.drawable.el_guard_yin;
                break;
            }
            case 2: {
                iconRes = R.drawable.el_guard_jin;
                break;
            }
            case 3: {
                iconRes = R.drawable.el_guard_zuan;
                break;
            }
            default:
                iconRes = R.drawable.el_guard_yin;
        }
        return iconRes;
    }

    public void setGuards(List<AnchorGuard> guards) {
        this.guards = guards;
        notifyDataSetChanged();
    }

    public void setClickListener(AngelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return ValidateUtils.isEmptyList(guards) ? 0 : guards.size();
    }

    @Override
    public int getItemViewType(int position) {
        AnchorGuard data = guards.get(position);
        // Each guard carries its own view type; onCreateViewHolder builds the same holder for any
        // type.
        return data.itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull ELAngelItemViewHolder holder, int position) {
        // Steps the iterator position times to reach the item, after checking that the position is
        // inside the list. A null entry leaves the holder as it was last bound.
        Iterator<AnchorGuard> iterator = guards.iterator();

        if (guards.size() > position) {
            for (int i = 0; i < position; i++) {
                iterator.next();
            }
            AnchorGuard guard = iterator.next();
            if (guard != null) {
                holder.binding.setAnchorGuard(guard);
                holder.binding.setAngelLevelRes(AppResources.getDrawable(getAngelIconRes(guard.angellevel)));
                holder.binding.setListener(clickListener);

                //设置头像 排名标记
                holder.binding.elAngelItemRankIv.setVisibility(View.VISIBLE);
                holder.binding.elAngelItemRankTv.setVisibility(View.GONE);
                //贡献值
                holder.binding.elAngelItemContributionTv.setText(StringUtils.formatWanIfLarge(String.valueOf(guard.points)));
                // The rank is position + 1, so position 0 gets the icon for rank 1 and position 3
                // gets the text 4.
                if (position == 0
                        || position == 1
                        || position == 2) {
                    //前三名显示排名图标
                    holder.binding.elAngelItemRankIv.setImageResource(RelationshipRankIcons.getRelationshipRankIcon(position + 1));
                } else {
                    holder.binding.elAngelItemRankIv.setVisibility(View.GONE);
                    holder.binding.elAngelItemRankTv.setVisibility(View.VISIBLE);
                    holder.binding.elAngelItemRankTv.setText(String.valueOf(position + 1));
                    holder.binding.elAngelItemRankTv.setBackgroundResource(R.drawable.el_top_combined_rank_rectangle);
                }
            }
        }
    }

    public interface AngelClickListener {
        void onAngelRankClick(int position);
    }
}
