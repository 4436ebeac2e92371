/*
 * Shows songs for a given source type in a non-swipeable list that is loaded once when the view is
 * built. newInstance stores sourceType in the arguments, createContentView reads it back before
 * initViews, and initViews ends by calling onRefresh, whose callback hands the result to showSongs
 * on this fragment. Taps on an item come back through the adapter to onSongSelected, which logs an
 * analytics event and forwards the song to the outer listener.
 */
package com.obtara.easylive.live.song.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.song.adapter.SongAdapter;
import com.obtara.easylive.live.song.adapter.SongAdapter.SongSelectListener;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.VerticalDividerDecoration;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.List;

/**
 * 粉丝点歌
 */
public class FansSongFragment extends ELBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        SongAdapter.SongSelectListener {

    private PullToRefreshView refreshView;
    private SongAdapter songAdapter;
    private SongSelectListener songSelectListener;
    private int sourceType;

    public static FansSongFragment newInstance(int sourceType) {
        FansSongFragment instance = new FansSongFragment();
        Bundle bundle = new Bundle();
        // The "params1" key must match the one read back in createContentView.
        bundle.putInt("params1", sourceType);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments sourceType stays 0, the same default used when the key is missing.
            sourceType = getArguments().getInt("params1", 0);
        }
        View layout = inflater.inflate(R.layout.el_fragment_song, container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onSongSelected(Song song) {
        // With no outer listener set, the tap is dropped and no analytics event is recorded.
        if (songSelectListener != null) {
            UmengAnalytics.onEvent(getContext(), "点歌_已点列表");
            songSelectListener.onSongSelected(song);
        }
    }

    public void setSongSelectListener(SongSelectListener songSelectListener) {
        this.songSelectListener = songSelectListener;
    }

    private void initViews(View view) {
        refreshView = (PullToRefreshView) view.findViewById(R.id.song_list);
        // Swipe is off and initViews does not register this fragment as the refresh listener, so
        // onRefresh runs only from the end of initViews.
        refreshView.setSwipeEnable(false);
        FansLayoutManager layoutManager = new FansLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);
        VerticalDividerDecoration.VerticalBuilder verticalBuilder = new VerticalDividerDecoration.VerticalBuilder(getContext());
        VerticalDividerDecoration verticalDividerDecoration = verticalBuilder
                .setColor(getResources().getColor(R.color.el_divider_all_color))
                .setHeightRes(R.dimen.divider_all_height)
                .setLastDividerEnabled()
                .setSizeRes(R.dimen.el_user_recommend_item_offset, R.dimen.el_user_recommend_item_offset)
                .build();
        refreshView.getRecyclerView().addItemDecoration(verticalDividerDecoration);

        songAdapter = new SongAdapter(getActivity(), 2);
        songAdapter.setSelectable(true);

        // Item selections come back to onSongSelected, which decides whether to log and forward
        // them.
        songAdapter.setSongSelectListener(this);
        refreshView.setAdapter(songAdapter);
        // The request goes out only after the adapter is attached, because showSongs writes into
        // both refreshView and songAdapter.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        ApiManager2.getInstance().getSongService().fetchFansSongs(FansSongFragment.class.getSimpleName(),sourceType, new FansSongCallback(FansSongFragment.this));
    }

    private class FansLayoutManager extends LinearLayoutManager {

        /**
         * Only forwards the context, so it lays out like a plain vertical LinearLayoutManager.
         */
        FansLayoutManager(Context context) {
            super(context);
        }

    }

    void showSongs(List<Song> songs) {
        // The refresh indicator is stopped first so it ends even when no songs arrive; a null list
        // keeps the songs already shown.
        refreshView.setOnRefreshComplete();
        if (songs == null) return;
        songAdapter.setSongs(songs);
    }
}
