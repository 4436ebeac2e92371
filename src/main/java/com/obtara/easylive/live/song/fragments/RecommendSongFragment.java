/*
 * Shows recommended songs in pages of 20 with pull-to-refresh and load-more. The songs field is
 * the single list behind the adapter: onRefresh clears it and requests the first page, onLoadMore
 * requests the next one starting at the current count, and both callbacks feed showSongs, which
 * appends the page and turns load-more on or off from the page size. Selecting an item logs an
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
import com.obtara.easylive.live.song.adapter.RecommendSongAdapter;
import com.obtara.easylive.live.song.adapter.SongAdapter;
import com.obtara.easylive.live.song.adapter.SongAdapter.SongSelectListener;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.VerticalDividerDecoration;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐点歌
 */
public class RecommendSongFragment extends ELBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        SongAdapter.SongSelectListener,
        PullToRefreshView.LoadMoreListener {

    private PullToRefreshView refreshView;
    private RecommendSongAdapter songAdapter;
    private SongSelectListener songSelectListener;
    /**
     * Accumulates every page received since the last refresh; only onRefresh clears it.
     */
    private List<Song> songs = new ArrayList<>();

    public static RecommendSongFragment newInstance() {
        return new RecommendSongFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.el_fragment_song, container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onSongSelected(Song song) {
        // Selections are dropped, without an analytics event, when no outer listener is set.
        if (songSelectListener != null) {
            UmengAnalytics.onEvent(getContext(), "点歌_推荐");
            songSelectListener.onSongSelected(song);
        }
    }

    public void setSongSelectListener(SongSelectListener songSelectListener) {
        this.songSelectListener = songSelectListener;
    }

    private void initViews(View view) {
        songAdapter = new RecommendSongAdapter(getActivity(), 0);
        songAdapter.setShowAddButton(true);
        songAdapter.setSelectable(true);
        // The adapter starts on the same, still empty, list that later pages are appended to.
        songAdapter.setSongs(songs);
        songAdapter.setSongSelectListener(this);
        refreshView = (PullToRefreshView) view.findViewById(R.id.song_list);
        refreshView.setSwipeEnable(true);
        RecommendLayoutManager layoutManager = new RecommendLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);
        VerticalDividerDecoration.VerticalBuilder verticalBuilder = new VerticalDividerDecoration.VerticalBuilder(getContext());
        VerticalDividerDecoration verticalDividerDecoration = verticalBuilder
                .setColor(getResources().getColor(R.color.el_divider_all_color))
                .setHeightRes(R.dimen.divider_all_height)
                .setLastDividerEnabled()
                .setDividerEnabled()
                .setSizeRes(R.dimen.el_user_recommend_item_offset, R.dimen.el_user_recommend_item_offset)
                .build();
        refreshView.getRecyclerView().addItemDecoration(verticalDividerDecoration);
        refreshView.setAdapter(songAdapter);
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);
        // The first page is requested only after the adapter and listeners are attached, since
        // showSongs uses both refreshView and songAdapter.
        onRefresh();
    }

    void showSongs(List<Song> songs) {
        // The refresh indicator is stopped whether or not any songs arrived.
        refreshView.setOnRefreshComplete();
        if (songs != null && songs.size() > 0) {
            // A page shorter than the requested 20 is taken as the last one: a page of 20 keeps
            // load-more on, a page of 7 turns it off. A null or empty response also turns it off
            // and leaves the list as it was.
            if (songs.size() < 20) {
                songAdapter.setLoadMoreEnabled(false);
            } else {
                songAdapter.setLoadMoreEnabled(true);
            }
            this.songs.addAll(songs);
            songAdapter.setSongs(this.songs);
        } else {
            songAdapter.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied before the request so the new first page is not appended after the
        // old songs.
        songs.clear();
        songAdapter.setSongs(songs);
        ApiManager2.getInstance().getSongService().fetchRecommendSongs(RecommendSongFragment.class.getSimpleName(),0, 20, new RecommendRefreshCallback(this));
    }

    @Override
    public void onLoadMore() {
        // pageIndex is the number of songs already held, not a page number: after two full pages
        // it is 40, and a null adapter list starts from 0.
        int pageIndex = songAdapter.getSongs() == null ? 0 : songAdapter.getSongs().size();
        ApiManager2.getInstance().getSongService().fetchRecommendSongs(RecommendSongFragment.class.getSimpleName(),pageIndex, 20, new RecommendLoadMoreCallback(this));
    }

    private class RecommendLayoutManager extends LinearLayoutManager {

        RecommendLayoutManager(Context context) {
            super(context);
        }

    }

}
