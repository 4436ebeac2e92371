/*
 * Shows the rewards of an ElReceiveViewerRewardModel in a RecyclerView, one row per reward with an
 * image, a name and a count. setRewardModel stores the model and refreshes the list, and
 * getItemCount takes the row count from the model's reward list. onCreateViewHolder and
 * onBindViewHolder pass straight to createInnerViewHolder and bindViewHolder, which inflate the
 * row layout and hand each reward to InnerViewHolder.bind. Each method first asks PatchProxy, with
 * its own id, whether a replacement handles the call, and if so returns that result and skips its
 * own body.
 */
package com.obtara.easylive.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.model.ElReceiveRewardModel;
import com.obtara.easylive.model.ElReceiveViewerRewardModel;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.EmptyUtils;

public class ElViewerTaskRewardAdapter extends RecyclerView.Adapter {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Null until setRewardModel is called, and any list in it may also be null or empty; both cases
   * give zero rows.
   */
  private ElReceiveViewerRewardModel rewardModel;


  protected class InnerViewHolder extends RecyclerView.ViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView countView;

    private int position;

    private final View rootView;

    public InnerViewHolder(@NonNull View itemView) {
      super(itemView);
      rootView = itemView.findViewById(R.id.el_viewer_task_reward_item_root_view);
      iconView = itemView.findViewById(R.id.el_viewer_task_reward_item_iv);
      nameView = itemView.findViewById(R.id.el_viewer_task_reward_item_name_tv);
      countView = itemView.findViewById(R.id.el_viewer_task_reward_item_count_tv);
    }

    public void bind(int position, ElReceiveRewardModel reward) {
      // If a patch handles the call, no view is touched or changed.
      if (PatchProxy.proxy(new Object[]{position, reward}, this, changeQuickRedirect, false, 8347, new Class[]{int.class, ElReceiveRewardModel.class}, Void.TYPE).isSupported) {
        return;
      }
      this.position = position;
      // For a null entry the three views are hidden but still take up space, so the row keeps its
      // width.
      if (reward == null) {
        iconView.setVisibility(View.INVISIBLE);
        nameView.setVisibility(View.INVISIBLE);
        countView.setVisibility(View.INVISIBLE);
        return;
      }

      // This calls the outer adapter's getItemCount, so the padding depends on the whole list. One
      // reward gets 96dp on each side, two get 33dp, and three or more get 12dp.
      if (getItemCount() == 1) {
        rootView.setPadding(DensityUtils.dpToPx(96.0F), 0, DensityUtils.dpToPx(96.0F), 0);
      } else if (getItemCount() == 2){
        rootView.setPadding(DensityUtils.dpToPx(33.0F), 0, DensityUtils.dpToPx(33.0F), 0);
      } else {
        rootView.setPadding(DensityUtils.dpToPx(12.0F), 0, DensityUtils.dpToPx(12.0F), 0);
      }

      // The suffix "_200_200.jpg" is passed to the image loader along with the reward's URL.
      ELImageManager.loadImageWithSuffix(iconView.getContext(), iconView, reward.getImgUrl(), "_" + 200 + "_" + 200 + ".jpg");
      nameView.setText(reward.getName());
      // The reward's number fills the argument of the count string resource.
      countView.setText(countView.getContext().getString(R.string.el_viewer_task_reward_item_count, reward.getNum()));

      iconView.setVisibility(View.VISIBLE);
      nameView.setVisibility(View.VISIBLE);
      countView.setVisibility(View.VISIBLE);
    }
  }

  public void bindViewHolder(@NonNull InnerViewHolder holder, int position) {
    if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 8342, new Class[]{InnerViewHolder.class, int.class}, Void.TYPE).isSupported) {
      return;
    }
    // Rows are bound only when the model and its list exist. get(position) needs position to be
    // below the list size, which getItemCount supplies.
    if (rewardModel != null && rewardModel.getReward() != null) {
      holder.bind(position, rewardModel.getReward().get(position));
    }
  }

  @NonNull
  public InnerViewHolder createInnerViewHolder(@NonNull ViewGroup parent, int viewType) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 8341, new Class[]{ViewGroup.class, int.class}, InnerViewHolder.class);
    if (proxyResult.isSupported) {
      return (InnerViewHolder) proxyResult.result;
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_item_viewer_task_reward_layout, parent, false);
    return new InnerViewHolder(view);
  }

  public void setRewardModel(ElReceiveViewerRewardModel rewardModel) {
    if (PatchProxy.proxy(new Object[]{rewardModel}, this, changeQuickRedirect, false, 8344, new Class[]{ElReceiveViewerRewardModel.class}, Void.TYPE).isSupported) {
      return;
    }
    this.rewardModel = rewardModel;
    // Redraws every row, because the count and the padding of each row may both change.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8343, new Class[]{}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return (int) proxyResult.result;
    }
    // Gives the list size when the model is set and the list is non-empty, and gives zero
    // otherwise.
    return EmptyUtils.isNotNull(rewardModel) && EmptyUtils.isListNotEmpty(rewardModel.getReward()) ? rewardModel.getReward().size() : 0;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 8345, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
      return;
    }
    // The cast holds for holders made by createInnerViewHolder.
    bindViewHolder((InnerViewHolder) holder, position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 8346, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
    if (proxyResult.isSupported) {
      return (RecyclerView.ViewHolder) proxyResult.result;
    }
    // The viewType is passed along, but only one row layout is inflated.
    return createInnerViewHolder(parent, viewType);
  }
}
