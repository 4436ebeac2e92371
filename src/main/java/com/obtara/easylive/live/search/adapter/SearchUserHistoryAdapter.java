/*
 * Feeds the search page's RecyclerView with an optional history row of up to five recent search
 * terms, a title row, and one live-room card per SessionInfo. setSearchHistories rebuilds the term
 * list and setSessionInfos replaces the card data, and both notify the adapter. getDataCount
 * recomputes hasHistory from the terms, and every position helper reads that flag to map adapter
 * positions to rows. With history, position 0 is the history row, 1 is the title and cards start
 * at 2; without history, 0 is the title and cards start at 1. Tapping a card opens the live room
 * with the whole card list and the tapped index.
 */
package com.obtara.easylive.live.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.R;
import com.obtara.easylive.live.search.view.SearchHistoryListener;
import com.obtara.easylive.live.search.view.SearchUserHistoryView;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.view.TagCloudView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SearchHistory;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页对应的历史搜索Adapter
 */

public class SearchUserHistoryAdapter extends RefreshAdapter {
    /**
     * Static hook read by every PatchProxy.proxy call below; when the proxy reports isSupported,
     * the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    private static final int VIEW_TYPE_USER_TITLE = 2;
    private static final int VIEW_TYPE_LIVE = 3;
    private static final int VIEW_TYPE_HISTORY = 4;
    /**
     * Own copies of the data handed to the setters, which clear and refill them, so the caller's
     * list object is not kept.
     */
    private List<SearchHistory> searchHistories = new ArrayList<>();
    private List<SessionInfo> sessionInfos = new ArrayList<>();
    private TagCloudView.OnTagClickListener tagClickListener;
    private SearchHistoryListener searchHistoryListener;
    /**
     * Set only in getDataCount, so the position helpers reflect the tag list as of the last
     * item-count query.
     */
    private boolean hasHistory = false;
    /**
     * Contents of the first five histories, shown by the history row; whether it is empty decides
     * whether that row exists.
     */
    private final List<String> historyTags = new ArrayList<>();

    public SearchUserHistoryAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Rebuilds historyTags from the first five entries of searchHistories; with eight histories,
     * indexes 0 to 4 are copied and the rest are dropped.
     */
    private void updateTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13925, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (historyTags == null) {
            return;
        }
        historyTags.clear();
        for (int i = 0; i < searchHistories.size(); i++) {
            if (i >= 5) { // 最多展示5个搜索历史
                break;
            }
            historyTags.add(searchHistories.get(i).getContent());
        }
    }

    /**
     * The title sits right after the history row, or first when there is none.
     */
    private boolean isTitlePosition(int position) {
        return (hasHistory && position == 1) || (!hasHistory && position == 0);
    }

    private boolean isHistoryPosition(int position) {
        return hasHistory && position == 0;
    }

    public void setOnSearchHistoryListener(SearchHistoryListener listener) {
        this.searchHistoryListener = listener;
    }


    /**
     * Only card holders receive the click listener; history and title holders get their listeners
     * or text in their own constructors.
     */
    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13921, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        switch (viewType) {
            case VIEW_TYPE_LIVE:
                View view = LayoutInflater.from(activity).inflate(R.layout.el_hot_item_small, parent, false);
                HotLiveViewHolder holder = new HotLiveViewHolder(view);
                holder.setClickListener(hotItemClickListener);
                return holder;
            case VIEW_TYPE_HISTORY:
                return new SearchHistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.el_activity_search_user_history, null));
            case VIEW_TYPE_USER_TITLE:
                return new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.el_activity_search_user_history_title, null));
        }
        // Unknown types return null, so the base adapter creates its own footer holder.
        return null;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13922, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Title holders need no binding because their text is set when they are created.
        if (isTitlePosition(position)) {
            return;
        }
        if (isHistoryPosition(position) && holder instanceof SearchHistoryViewHolder) {
            SearchHistoryViewHolder searchHistoryViewHolder = (SearchHistoryViewHolder) holder;
            searchHistoryViewHolder.historyView.setTags(historyTags);
            return;
        }
        // Strips the header rows: with history, position 3 maps to sessionInfos index 1; without
        // history, it maps to index 2.
        int realUserInfoPosition = hasHistory ? position - 2 : position - 1;
        // Without cards only the header rows exist, so there is nothing to bind.
        if (sessionInfos == null || sessionInfos.size() <= 0) {
            return;
        }
        SessionInfo sessionInfo = sessionInfos.get(realUserInfoPosition);
        if (holder instanceof HotLiveViewHolder) {
            HotLiveViewHolder hotViewHolder = (HotLiveViewHolder) holder;
            // bind receives the index into sessionInfos rather than the adapter position.
            hotViewHolder.bind(sessionInfo, realUserInfoPosition, "_640_640.jpg");
        }
    }

    /**
     * The two header checks never match the same position, so their order does not change the
     * result; every other position is a card.
     */
    @Override
    public int getDataViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13924, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (isHistoryPosition(position)) {
            return VIEW_TYPE_HISTORY;
        }

        if (isTitlePosition(position)) {
            return VIEW_TYPE_USER_TITLE;
        }
        return VIEW_TYPE_LIVE;
    }

    /**
     * 是否为历史搜索或标题所在位置
     */
    public boolean isSpecialPosition(int position) {
        // True for the one or two header rows that hold no SessionInfo.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13923, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (isHistoryPosition(position) || isTitlePosition(position)) {
            return true;
        }
        return false;
    }

    public void setTagClickListener(TagCloudView.OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * A null list is ignored and keeps the current histories; otherwise the tags are rebuilt
     * before notifying, so the next bind sees them.
     */
    public void setSearchHistories(List<SearchHistory> searchHistories) {
        if (PatchProxy.proxy(new Object[]{searchHistories}, this, changeQuickRedirect, false, 13919, new Class[]{List.class}, Void.TYPE).isSupported || searchHistories == null) {
            return;
        }
        this.searchHistories.clear();
        this.searchHistories.addAll(searchHistories);
        updateTags();
        notifyDataSetChanged();
    }

    /**
     * 设置直播间列表
     */
    public void setSessionInfos(List<SessionInfo> infoList) {
        // A null list is ignored; an empty one clears all cards while the title row stays.
        if (PatchProxy.proxy(new Object[]{infoList}, this, changeQuickRedirect, false, 13920, new Class[]{List.class}, Void.TYPE).isSupported || infoList == null) {
            return;
        }
        sessionInfos.clear();
        sessionInfos.addAll(infoList);
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13926, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Updating hasHistory here keeps the row mapping in step with historyTags; with tags and
        // three sessions the count is 5, with no tags it is 4, and with nothing at all the title
        // row alone gives 1.
        hasHistory = historyTags.size() > 0;
        return hasHistory ? sessionInfos.size() + 2 : sessionInfos.size() + 1;
    }

    /**
     * 头部历史搜索的viewHolder
     */
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        SearchUserHistoryView historyView;

        SearchHistoryViewHolder(View view) {
            super(view);
            historyView = (SearchUserHistoryView) view.findViewById(R.id.el_search_user_history_view);
            // Listeners are captured when the holder is built, so setter calls made later do not
            // reach holders that already exist.
            historyView.setOnTagClickListener(tagClickListener);
            historyView.setOnSearchHistoryListener(searchHistoryListener);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TitleViewHolder(View view) {
            super(view);
            TextView textView = (TextView) view.findViewById(R.id.el_search_user_history_title);
            textView.setText("正在直播");

        }
    }

    private HotLiveViewHolder.OnCardClickListener hotItemClickListener = new HotLiveViewHolder.OnCardClickListener() {

        @Override
        public void onCardClick(View v, SessionInfo sessionInfo, int position) {
            if (PatchProxy.proxy(new Object[]{v, sessionInfo, new Integer(position)}, this, changeQuickRedirect, false, 13927, new Class[]{View.class, SessionInfo.class, Integer.TYPE},
                    Void.TYPE).isSupported) {
                return;
            }
            // Passes the whole card list along with the index of the tapped card, tagged with a
            // fixed source string.
            LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfos)
                                                        .setIndex(position)
                                                        .setSource("搜索推荐")
                                                        .build());
        }
    };
}
