/*
 * Builds a sectioned recommendation list from up to three song lists. When anchorSongs is
 * non-empty, only an anchor header (type 4) and those songs are shown. Otherwise an optional
 * recent section and an optional hot section each show a title row (type 3) and then song rows
 * (type 2). getDataCount, getDataViewType and onBindDataViewHolder each work out this same layout
 * from the lists, so all three must change together. A song row's button depends on role, and a
 * tap on an enabled button passes the song info to OnSongClickListener.
 */
package com.obtara.easylive.live.song.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.song.model.OnSongClickListener;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.view.SongSortPopup;
import com.obtara.easylive.live.view.ELSongLeftItemView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * 点歌推荐列表adapter
 */
public class ViewerSongRecommendAdapter extends RefreshAdapter {

    // 主播点过的歌曲或观众上次点过的歌曲
    private List<PayPickSongModel> viewerSongs;
    // 热门推荐的歌曲
    private List<PayPickSongModel> hotSongs;
    // 主播的点歌列表
    private List<PayPickSongModel> anchorSongs;
    // 已选中的歌曲id
    private List<Long> favIds;
    // 当前pk房间歌曲列表
    private List<PayPickSongModel> selectedSongs;
    /**
     * Null until setClickListener; onClick skips the call while it is unset.
     */
    private OnSongClickListener clickListener;
    // 排序类型
    private int sortType = -1;
    // 角色类型
    private int role;

    public ViewerSongRecommendAdapter(Context context, int role) {
        super(context);
        // Role 1 checks selectedSongs and uses left view mode 4; role 0 checks favIds and uses
        // mode 3; any other role checks favIds but leaves the left view unbound.
        this.role = role;
    }

    /**
     * 设置主播的红点歌曲数据
     */
    public void setAnchorSongs(List<PayPickSongModel> anchorSongs) {
        this.anchorSongs = anchorSongs;
        notifyDataSetChanged();
    }

    public void setClickListener(OnSongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置已选中歌曲的id列表
     */
    public void setFavIds(List<Long> favIds) {
        this.favIds = favIds;
        notifyDataSetChanged();
    }

    /**
     * 设置最近唱过的歌曲数据和热门歌曲数据
     */
    public void setRecommendSongs(List<PayPickSongModel> songs, List<PayPickSongModel> hotSongs) {
        this.viewerSongs = songs;
        this.hotSongs = hotSongs;
        notifyDataSetChanged();
    }

    /**
     * 设置PK观众当前分组的歌曲列表
     */
    public void setSelectedSongs(List<PayPickSongModel> selectedSongs) {
        this.selectedSongs = selectedSongs;
        notifyDataSetChanged();
    }

    /**
     * 设置排序方式
     */
    public void setSortType(int type) {
        // Does not redraw, so the header shows the new label only the next time its row is bound.
        sortType = type;
    }

    @Override
    public int getDataCount() {

        // 类别标题个数 + 歌曲个数
        int result = 0;
        // 主播推荐列表
        if (ValidateUtils.isNotEmptyList(anchorSongs)) {
            // The anchor list alone decides the count; for example 7 anchor songs give 8 rows,
            // whatever the other two lists hold.
            result = anchorSongs.size() + 1;
        }
        else {
            // 最近唱过的歌曲数量
            if (ValidateUtils.isNotEmptyList(viewerSongs)) {
                // Each non-empty section adds one title row plus its songs; 3 recent and 5 hot
                // songs give 4 + 6 = 10 rows.
                result += viewerSongs.size() + 1;
            }
            // 热门歌曲数量
            if (ValidateUtils.isNotEmptyList(hotSongs)) {
                result += hotSongs.size() + 1;
            }
        }
        return result;
    }

    @Override
    public int getDataViewType(int position) {
        // The anchor layout puts the header at position 0 and songs after it.
        if (ValidateUtils.isNotEmptyList(anchorSongs)) {
            // 主播标题
            return position == 0 ? 4 : 2;
        } else {
            int viewerSize = 0;
            if (ValidateUtils.isNotEmptyList(viewerSongs)) {
                // viewerSize counts the recent title and its songs; with 3 recent songs it is 4,
                // so positions 0 to 3 belong to that section.
                viewerSize = viewerSongs.size() + 1;
                if (position < viewerSize) {
                    // 最近唱过的歌标题
                    return position == 0 ? 3 : 2;
                }
            }

            if (ValidateUtils.isNotEmptyList(hotSongs)) {
                // 热门推荐标题
                return position == viewerSize ? 3 : 2;
            }
        }

        // Reached only when neither the anchor list nor the hot list is non-empty and the position
        // lies past any recent section; the base class decides the type.
        return super.getDataViewType(position);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types here must match getDataViewType: 2 song, 3 section title, 4 anchor header.
        if (getItemViewType(position) == 2) {

            SongViewHolder songViewHolder = (SongViewHolder) holder;

            PayPickSongModel songModel = null;

            // Anchor songs start at position 1, after the header, so position 1 maps to
            // anchorSongs.get(0).
            if (ValidateUtils.isNotEmptyList(anchorSongs)) {
                // 主播推荐列表
                songModel = anchorSongs.get(position - 1);
            } else {
                int viewerSize = 0;
                if (ValidateUtils.isNotEmptyList(viewerSongs)) {
                    viewerSize = viewerSongs.size() + 1;
                    if (position < viewerSize) {
                        // 最近唱过的歌
                        songModel = viewerSongs.get(position - 1);
                    }
                }
                if (ValidateUtils.isNotEmptyList(hotSongs)) {
                    // Hot songs start just past the hot title; with viewerSize 4, position 5 maps
                    // to hotSongs.get(0).
                    if (position > viewerSize) {
                        // 热门歌曲
                        songModel = hotSongs.get(position - viewerSize - 1);
                    }
                }
            }
            songViewHolder.bind(songModel, position);
        } else if (getItemViewType(position) == 3) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // A title at position 0 is the recent title when recent songs exist and the hot title
            // when they don't; any other title position is the hot title that follows a recent
            // section.
            if (position == 0) {
                if (ValidateUtils.isNotEmptyList(viewerSongs)) {
                    // 观众或者主播上次唱过的歌曲列表
                    titleViewHolder.bindTitle(role == 0 ? R.string.el_song_recommend_title_last_viewer : R.string.el_song_recommend_title_last_anchor, false);
                } else {
                    titleViewHolder.bindTitle(R.string.el_song_recommend_title_hot, false);
                }
            } else {
                titleViewHolder.bindTitle(R.string.el_song_recommend_title_hot, true);
            }
        } else if (getItemViewType(position) == 4) {
            ((AnchorTitleViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.el_item_view_song, parent, false);
            return new SongViewHolder(rootView);
        } else if (viewType == 3) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.el_item_title_common, parent, false);
            return new TitleViewHolder(rootView);
        } else if (viewType == 4) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.el_item_title_anchor_recommend, parent, false);
            return new AnchorTitleViewHolder(rootView);
        }
        return null;
    }

    /**
     * 歌曲列表视图类
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ELSongLeftItemView leftView;
        private TextView selectText;
        private PayPickSongModel songModel;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            selectText = itemView.findViewById(R.id.item_view_song_select_tv);
            leftView = itemView.findViewById(R.id.item_view_song_left_view);
        }

        public void bind(PayPickSongModel songModel, int position) {
            this.songModel = songModel;
            // With no song info the row keeps its button and left view from an earlier bind.
            if (songModel.getSongInfo() == null) {
                return;
            }
            // Both branches set the text, listener, background and color, so a recycled holder
            // never keeps a stale state.
            if (role == 1) {
                // PK观众
                if (selectedSongs != null && selectedSongs.contains(this.songModel)) {
                    // 在PK观众选定的列表里面
                    selectText.setText(R.string.el_add_song_already);
                    // Clearing the listener makes the button inert on rows already added; the
                    // other branch sets it again.
                    selectText.setOnClickListener(null);
                    selectText.setBackgroundResource(R.drawable.el_corner_full_gray);
                    selectText.setTextColor(context.getResources().getColor(R.color.el_base_txt_gray5));
                } else {
                    selectText.setText(R.string.el_add_song);
                    selectText.setOnClickListener(this);
                    selectText.setBackgroundResource(R.drawable.el_corner_red_full);
                    selectText.setTextColor(context.getResources().getColor(R.color.el_white));
                }
            } else {
                // favIds holds song ids, so the row compares its song id and not the model itself.
                if (favIds != null && favIds.contains(this.songModel.getSongInfo().getSongId())) {
                    // 已经选过
                    selectText.setText(R.string.el_music_station_item_already_choose);
                    selectText.setOnClickListener(null);
                    selectText.setBackgroundResource(R.drawable.el_corner_full_gray);
                    selectText.setTextColor(context.getResources().getColor(R.color.el_base_txt_gray5));
                } else {
                    selectText.setText(R.string.el_select_song);
                    selectText.setOnClickListener(this);
                    selectText.setBackgroundResource(R.drawable.el_corner_red_full);
                    selectText.setTextColor(context.getResources().getColor(R.color.el_white));
                }
            }
            // Writes the row position, title rows included, into the song info before the left
            // view is bound.
            songModel.getSongInfo().index = position;
            if (role == 1) {
                leftView.bindPayPickSong(songModel, 4);
            } else if (role == 0) {
                leftView.bindPayPickSong(songModel, 3);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // 快速点击
            if (AppUtil.isFastClick()) {
                // A fast repeat tap still goes to auto-track but does not reach the song listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // 添加歌曲
            if (clickListener != null) {
                // Uses the model from this holder's latest bind.
                clickListener.onSongClick(songModel.getSongInfo());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * 标题视图类
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view itself is the TextView, so the title layout's root must be a TextView.
            titleText = (TextView) itemView;
        }

        /**
         * 绑定标题数据
         */
        public void bindTitle(@StringRes int title, boolean isHot) {
            titleText.setText(title);
            // The hot title that follows a recent section gets 15dp of top padding; a title at the
            // top of the list gets 20dp.
            if (isHot) {
                // 热门推荐标题
                titleText.setPadding(DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(5));
            } else {
                titleText.setPadding(DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(5));
            }
        }

    }

    /**
     * 主播推荐标题视图类
     */
    class AnchorTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sortText;
        private TextView countText;

        public AnchorTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.title_anchor_recommend_song_count_tv);
            sortText = itemView.findViewById(R.id.title_anchor_recommend_sort_tv);
            sortText.setOnClickListener(this);
        }

        public void bind() {
            // The recommend label is the default, so sortType -1 and any value outside 0 to 2 show
            // it.
            int title = R.string.el_title_song_sort_recommend;
            if (sortType == 0) {
                //推荐排序
                title = R.string.el_title_song_sort_recommend;
            } else if (sortType == 1) {
                //点播次数降序
                title = R.string.el_title_song_sort_count_down;
            } else if (sortType == 2) {
                //点播次数升序
                title = R.string.el_title_song_sort_count_up;
            }
            // This header row exists only when anchorSongs is non-empty, so the count below always
            // has a list to read.
            sortText.setText(title);
            //数量
            countText.setText(context.getString(R.string.el_title_anchor_recommend_count, anchorSongs.size()));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // 切换排序
            SongSortPopup sortPopup = new SongSortPopup(context);
            // A new popup opens on each tap; sortType here changes only through setSortType.
            sortPopup.showAsDropDown(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
