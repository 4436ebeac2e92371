/*
 * Grid adapter on top of RefreshAdapter that shows one card per SessionInfo. setData replaces the
 * adapter's copy of the list. getDataCount, getItemId and onBindDataViewHolder read that copy,
 * mapping adapter positions to list indexes through getRealPosition. Cards are built only for view
 * type 2. A tap hands the whole list, the tapped index, the source and the category to
 * LiveRoomRedirector.
 */
package com.obtara.easylive.pages.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One room card per session; a tap enters that room with the whole list to swipe through.
 */
public class LivingAdapter extends RefreshAdapter {
    protected final String source;
    /**
     * This class leaves it null; AudioLivingAdapter sets it to "3" in its constructor. It travels
     * into the room request.
     */
    protected String category;
    protected List<SessionInfo> sessions = new ArrayList<>();

    public LivingAdapter(Activity activity) {
        this(activity, null);
    }

    public LivingAdapter(Activity activity, String source) {
        super(activity);
        this.source = source;
        // Stable ids rely on getItemId giving each row a fixed id.
        setHasStableIds(true);
    }

    /** A null list clears the grid. */
    public void setData(List<SessionInfo> list) {
        // Copied, so later changes to the caller's list don't change the grid until setData runs
        // again.
        sessions = list == null ? new ArrayList<SessionInfo>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public SessionInfo getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public int getDataCount() {
        return sessions.size();
    }

    @Override
    public long getItemId(int position) {
        int index = getRealPosition(position);
        // A row holding a session takes that session's id. Any other row takes a negative id from
        // its position: position 0 gives -1 and position 5 gives -6.
        return index >= 0 && index < sessions.size() ? sessions.get(index).getSessionid() : -1 - position;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = getRealPosition(position);
        // Holders of other types, and positions outside the list, are left unbound.
        if (holder instanceof HotLiveViewHolder && index >= 0 && index < sessions.size()) {
            ((HotLiveViewHolder) holder).bind(sessions.get(index), index, "_320_320.jpg");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 2) {
            // Any other type gives null here; a subclass builds its own types before calling this.
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.el_hot_item_small, parent, false);
        HotLiveViewHolder holder = new HotLiveViewHolder(view);
        holder.setClickListener(new HotLiveViewHolder.OnCardClickListener() {
            @Override
            public void onCardClick(View v, SessionInfo sessionInfo, int index) {
                // The index is looked up in the current list at tap time, because the bound index
                // can be stale after setData. If the session is no longer in the list, indexOf
                // gives -1 and the bound index is used instead.
                LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessions)
                        .setIndex(sessions.indexOf(sessionInfo) < 0 ? index : sessions.indexOf(sessionInfo))
                        .setSource(source).setCategory(category).build());
            }
        });
        return holder;
    }
}
