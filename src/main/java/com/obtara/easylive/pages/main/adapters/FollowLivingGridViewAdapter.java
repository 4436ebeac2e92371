/*
 * Lays out the follow page as one list in two groups, each under its own header row: the user's
 * followed live sessions, then recommended sessions. The order is header 0, the follow cards, the
 * second header, then the recommend cards. setData supplies both groups and the header texts. The
 * position helpers turn each adapter position into a group and an index inside it, and binding,
 * stable ids and card clicks all rely on them. Nothing is shown until setData has provided both
 * lists, and a card click opens the live room with that group's list and also sends a click
 * report.
 */
package com.obtara.easylive.pages.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.FollowPageDetailsItemData;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.report.ReportPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页的适配器
 */
public class FollowLivingGridViewAdapter extends RefreshAdapter {
    /**
     * Both lists start empty so the position helpers work before setData; setData then replaces
     * them with the group lists it receives, which may be null.
     */
    private List<SessionInfo> followSessions = new ArrayList<>();
    private List<SessionInfo> recommendSessions = new ArrayList<>();
    private List<FollowPageDetailsItemData> sectionData;
    private String tabName;
    /**
     * Shared by every card holder made in onCreateDataViewHolder; the adapter position it receives
     * picks the group and the index inside it.
     */
    private HotLiveViewHolder.OnCardClickListener clickListener = new HotLiveViewHolder.OnCardClickListener() {
        @Override
        public void onCardClick(View view, SessionInfo sessionInfo, int position) {
            // Passes the whole group list plus the card's index in it, and tags the source with
            // the tab name and a group suffix.
            LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context,
                    isFollowPosition(position) ? followSessions : recommendSessions)
                    .setIndex(toDataIndex(position))
                    .setSource(tabName + (isFollowPosition(position) ? "_我的关注" : "_为你推荐"))
                    .build());
            int line = isFollowPosition(position) ? position -1 : position - 2;
            ELActionNodeReport.reportClick(ReportPageHelper.getPageName(view), "房间", MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", sessionInfo.getAnchorid()), MapUtils.Pair2.of("line", line),
                    MapUtils.Pair2.of("livetype", sessionInfo.getLivetype())));
        }
    };

    public FollowLivingGridViewAdapter(Activity activity) {
        super(activity);
        // Stable ids depend on getItemId returning fixed ids for the headers and session ids for
        // the cards.
        setHasStableIds(true);
    }

    private int getFollowCount() {
        return followSessions == null ? 0 : followSessions.size();
    }

    private int toDataIndex(int position) {
        // Example with 3 follow cards: positions 1–3 map to follow indexes 0–2, and positions 5
        // and 6 map to recommend indexes 0 and 1 (5 − 2 − 3 = 0).
        return isFollowPosition(position) ? (position - 1) : position - 2 - getFollowCount();
    }

    /**
     * 是否关注分组里的数据项
     */
    private boolean isFollowPosition(int position) {
        // Also true for position 0, the first header, so callers must rule out headers before
        // using this to index a list.
        return position < getFollowCount() + 1;
    }

    /**
     * All three must be set; a null group list from setData leaves the adapter empty.
     */
    private boolean hasData() {
        return sectionData != null && followSessions != null && recommendSessions != null;
    }

    public void setTabInfo(String menuId, HomePageTabInfo data) {
        data.getStatname();
        tabName = data.getName();
    }

    @Override
    public int getDataCount() {
        // Adds two header rows to the card count. Example: 3 follow and 2 recommend cards give 7
        // rows, with headers at 0 and 4.
        return hasData() ? (getFollowCount() + recommendSessions.size() + 2) : 0;
    }

    @Override
    public int getDataViewType(int position) {
        return isHeaderPosition(position) ? 0 : 2;
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            // Headers get the fixed ids 2 and 3; cards use their session id.
            return position == 0 ? 2 : 3;
        } else {
            return (isFollowPosition(position) ? followSessions : recommendSessions).get(toDataIndex(position)).getSessionid();
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!hasData()) {
            return;
        }
        if (isHeaderPosition(position)) {
            SectionViewHolder section = (SectionViewHolder) holder;
            // Header 0 shows group 0 of the section data, and the other header shows group 1.
            section.bindSection(position == 0, sectionData);
        } else if (holder instanceof HotLiveViewHolder) {
            HotLiveViewHolder liveViewHolder = (HotLiveViewHolder) holder;
            liveViewHolder.bind((isFollowPosition(position) ? followSessions : recommendSessions).get(toDataIndex(position)), position, "_640_640.jpg");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.el_follow_living_grid_section_header, parent, false);
            return new SectionViewHolder(view);

        }else if (viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.el_hot_item_small, parent, false);
            HotLiveViewHolder hotLiveViewHolder = new HotLiveViewHolder(view);
            // Reporting is turned off in the card holder because the click listener sends its own
            // report.
            hotLiveViewHolder.setReportEnabled(false);
            hotLiveViewHolder.setClickListener(clickListener);
            return hotLiveViewHolder;
        }else {
            // Any type other than 0 and 2 is created by RefreshAdapter.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public boolean isHeaderPosition(int index) {
        // The second header sits right after the last follow card, so with no follow cards it is
        // at position 1.
        return index == 0 || (index == getFollowCount() + 1);
    }

    public void setData(List<FollowPageDetailsItemData> data) {
        // Needs at least two groups, with index 0 as follow and 1 as recommend; shorter or null
        // input leaves the current data in place.
        if (data == null || data.size() < 2)
            return;
        sectionData = data;
        followSessions = data.get(0).getList();
        recommendSessions = data.get(1).getList();
        notifyDataSetChanged();
    }


    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;

        SectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.section_text_view);
            contentView = itemView.findViewById(R.id.section_content_text_view);
        }

        private void bindItem(int index, List<FollowPageDetailsItemData> data) {
            if (index >= data.size())
                return;
            titleView.setText(data.get(index).getTitle());
            // The content text is shown only when the group has no sessions, so it stands in for
            // an empty group.
            if (ValidateUtils.isEmptyList(data.get(index).getList())) {
                contentView.setText(data.get(index).getContentText());
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        public void bindSection(boolean isFollowSection, List<FollowPageDetailsItemData> data) {
            bindItem(isFollowSection ? 0 : 1, data);
        }
    }
}
