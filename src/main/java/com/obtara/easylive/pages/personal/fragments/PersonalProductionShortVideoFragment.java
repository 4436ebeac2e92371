/*
 * Shows a user's short videos as a two-column grid that loads pages from the user service,
 * replacing the list on pull-to-refresh and appending to it on load-more. createContentView builds
 * the adapter and wires this fragment in as the refresh, load-more and page-selection listener,
 * and each of those paths ends in loadVideos. The videos list and listOffset are shared between
 * the adapter, the network callback and saved instance state. The first load happens when the host
 * activity selects page 0; if the view is not built yet, it is deferred through shouldRefresh
 * until createContentView runs.
 */
package com.obtara.easylive.pages.personal.fragments;

import com.obtara.easylive.api.ApiManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.pages.personal.activity.PersonalProductionActivity;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.live.view.RefreshStyle;
import com.obtara.easylive.special.model.personal.ShortVideo;
import com.obtara.easylive.special.model.user.ShortVideoResponse;
import com.obtara.easylive.special.screenrecord.ScreenRecordPlayerActivity;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.ArrayList;

public class PersonalProductionShortVideoFragment extends ELBaseFragment
    implements SwipeRefreshLayout.OnRefreshListener,
    PullToRefreshView.LoadMoreListener,
    PersonalProductionActivity.PageSelectListener {

  /**
   * Profile owner whose videos are listed, read from the "userid" argument that newInstance
   * writes; it also decides which empty-state text is shown.
   */
  private int userId;

  private RefreshAdapter adapter;
  private View emptyView;

  private PullToRefreshView refreshView;

  private ArrayList<ShortVideo> videos = new ArrayList<>();

  /**
   * Offset for the next load-more request. It is reset to the list size after each successful
   * load, so a page of 21 followed by a page of 5 leaves it at 26.
   */
  private int listOffset = 0;

  /**
   * Set when page 0 is selected but no load was started then; createContentView checks it and
   * loads once the view exists.
   */
  private boolean shouldRefresh = false;

  /**
   * The "userid" key must match the one read in createContentView.
   */
  public static PersonalProductionShortVideoFragment newInstance(int uid) {
    Bundle args = new Bundle();

    PersonalProductionShortVideoFragment fragment = new PersonalProductionShortVideoFragment();
    args.putInt("userid", uid);
    fragment.setArguments(args);
    return fragment;
  }

  @SuppressLint("InflateParams")
  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    userId = getArguments().getInt("userid");
    View view = inflater.inflate(R.layout.el_fragment_gallery, null);
    refreshView = view.findViewById(R.id.el_gallery_recy);

    view.findViewById(R.id.el_personal_production_gallery_add).setVisibility(View.GONE);
    emptyView = view.findViewById(R.id.el_gallery_empty);
    ((TextView) emptyView.findViewById(R.id.empty_tv))
        .setText(CurrentUser.isCurrentUserId(userId) ? R.string.el_personal_empty_content_sv_my
            : R.string.el_personal_empty_content_other);

    adapter = new RefreshAdapter(getActivity()) {
      @Override
      public int getDataCount() {
        return videos.size();
      }

      @Override
      public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Clears the recycled holder's image before this item's webp thumbnail is loaded into it.
        ELImageManager.clearImage(((ShortVideoViewHolder) holder).thumbnail);

        ELImageManager.loadImage(holder.itemView.getContext(),
            ((ShortVideoViewHolder) holder).thumbnail,
            videos.get(position).webp);
        ((ShortVideoViewHolder) holder).commendCount
            .setText(String.valueOf(videos.get(position).commendnum));

        Drawable drawable;
        // An iscommended value of 1 selects the filled icon; any other value selects the outline
        // icon.
        if (videos.get(position).iscommended == 1) {
          drawable = getResources().getDrawable(R.drawable.el_personal_commend_ic_already);
        } else {
          drawable = getResources().getDrawable(R.drawable.el_personal_commend_ic);
        }
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // the intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ((ShortVideoViewHolder) holder).commendCount.setCompoundDrawables(drawable, null, null,
            null);

        // The position is stored on the view and read back in the click handler, which opens the
        // player at that index and passes it the whole list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Logs an analytics event before the player starts.
            UmengAnalytics.onEvent(getActivity(), "个人主页_作品_小视频_更多_点击查看小视频");

            Intent intent = ScreenRecordPlayerActivity.createIntent(getActivity(), userId,
                (Integer) v.getTag(),
                videos);
            // Request code 103 is matched in onActivityResult, where an OK result reloads the list
            // from the start.
            startActivityForResult(intent, 103);
          }
        });
      }

      @Override
      public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int position) {
        View view = View.inflate(parent.getContext(), R.layout.el_view_short_video, null);
        return new ShortVideoViewHolder(view);
      }
    };
    // Load-more is disabled until the first response reports a full page.
    adapter.setHasMore(false);

    refreshView.setAdapter(adapter);
    refreshView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    refreshView.getRecyclerView().addItemDecoration(
        new GridSpacingItemDecoration(2, DisplayUtils.dp2px(1.0F), false, false));
    refreshView.setOnRefreshListener(this);
    refreshView.setLoadMoreListener(this);
    refreshView.setScrollCallback(RefreshStyle.INSTANCE);
    // This consumes a load that onPageSelected2 could not start because refreshView was still
    // null.
    if (shouldRefresh) {
      onRefresh();
    }
    return view;
  }

  @Override
  public void onPageSelected2(int position) {
    // Only page 0 triggers a load; an empty list with a built view loads immediately, and every
    // other case sets the deferred flag.
    if (position == 0) {
      if (videos != null && refreshView != null && videos.size() == 0) {
        onRefresh();
      } else {
        shouldRefresh = true;
      }
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public void onLoadMore() {
    loadVideos(false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
      onRefresh();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRefresh() {
    loadVideos(true);
  }

  /**
   * Refresh always requests offset 0 and load-more requests listOffset. Success either replaces or
   * extends videos, then updates the empty view, the offset and the has-more flag.
   */
  private void loadVideos(final boolean refresh) {
    // Pages of 21 items; a shorter page means there is nothing more to load.
    ApiManager.getInstance().getUserService()
        .getMyVideos(userId, CurrentUser.getUserInfo().userId,
            refresh ? 0 : listOffset, 21)
        .compose(LifecycleTransformers.bindFragment(PersonalProductionShortVideoFragment.this))
        .subscribe(new ApiSubscriber<ShortVideoResponse>() {
          @Override
          public void onSuccess(ShortVideoResponse response) {
            // A non-zero code leaves the list untouched, but still ends the refresh spinner or the
            // loading-more state.
            if (response.code == 0) {
              if (refresh) {
                videos.clear();
                videos.addAll(response.list);
                refreshView.setOnRefreshComplete();
              } else {
                videos.addAll(response.list);
                adapter.setLoadingMore(false);
              }
              // The empty view is recomputed from the merged list, so a failed load-more never
              // hides existing items.
              emptyView.setVisibility(EmptyUtils.isListEmpty(videos) ? View.VISIBLE : View.GONE);
              listOffset = videos.size();
              adapter.notifyDataSetChanged();
              adapter.setHasMore(response.list.size() < 21 ? false : true);
            } else if (refresh) {
              refreshView.setOnRefreshComplete();
            } else {
              adapter.setLoadingMore(false);
            }
          }
        });
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("userid", userId);
    // The list, the offset and the deferred flag are saved under keys that onViewStateRestored
    // reads back; renaming one key requires renaming the other.
    outState.putSerializable("mList", videos);
    outState.putInt("startOffset", listOffset);
    outState.putBoolean("shouldRefreshOnCreateView", shouldRefresh);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      userId = savedInstanceState.getInt("userid", userId);
      // Replaces the list reference the adapter reads, so restored items appear on the next bind.
      videos = (ArrayList<ShortVideo>) savedInstanceState.getSerializable("mList");
      listOffset = savedInstanceState.getInt("startOffset", listOffset);
      shouldRefresh = savedInstanceState.getBoolean("shouldRefreshOnCreateView", shouldRefresh);
    }
  }

  /**
   * Finds its views by child order, so el_view_short_video must keep the ImageView first and the
   * TextView second, or the casts fail.
   */
  class ShortVideoViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;
    TextView commendCount;

    ShortVideoViewHolder(View itemView) {
      super(itemView);

      ViewGroup parentView = (ViewGroup) itemView;
      thumbnail = (ImageView) parentView.getChildAt(0);
      commendCount = (TextView) parentView.getChildAt(1);
    }
  }
}
