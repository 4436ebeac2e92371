/*
 * Shows the songs the user has already requested, read from the local SongCache. initViews builds
 * the list and adapter when the view is created; each onStart starts a thread running SongLoader,
 * which reads the cache into the songs field off the main thread and then passes SongsUpdateTask
 * to IoHelper.runOnMainThread to push that list into songAdapter. Because those helpers read songs
 * and songAdapter directly, both fields are package-private, and songAdapter must already exist
 * when the update task runs.
 */
package com.obtara.easylive.live.song.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortavio.R;
import com.obtara.easylive.live.song.adapter.SongAdapter;
import com.obtara.easylive.live.song.adapter.SongAdapter.SongSelectListener;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.VerticalDividerDecoration;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.List;

/**
 * 已点歌曲
 */
public class MySongFragment extends ELBaseFragment implements SongAdapter.SongSelectListener {

    /**
     * Package-private so SongLoader and SongsUpdateTask can reach it.
     */
    SongAdapter songAdapter;
    /**
     * Written by SongLoader on its worker thread; null when loading the cache fails.
     */
    List<Song> songs;
    private SongSelectListener songSelectListener;

    public static MySongFragment newInstance() {
        MySongFragment instance = new MySongFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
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
    public void onStart() {
        super.onStart();
        // A new thread on every start, so returning to the fragment re-reads the cache and picks
        // up songs saved or removed since.
        Thread thread = new Thread(new SongLoader(this));
        thread.start();
    }

    @Override
    public void onSongSelected(Song song) {
        // Selections are dropped, without an analytics event, when no outer listener is set.
        if (songSelectListener != null) {
            UmengAnalytics.onEvent(getContext(), "点歌_已点列表");
            songSelectListener.onSongSelected(song);
        }
    }

    public void setSongSelectListener(SongSelectListener songSelectListener) {
        this.songSelectListener = songSelectListener;
    }

    private void initViews(View view) {
        PullToRefreshView refreshView = (PullToRefreshView) view.findViewById(R.id.song_list);
        // No network request is made here; the list is filled only by the cache load started in
        // onStart.
        refreshView.setSwipeEnable(false);
        refreshView.setLayoutManager(new MyLayoutManager(getContext()));
        VerticalDividerDecoration.VerticalBuilder verticalBuilder = new VerticalDividerDecoration.VerticalBuilder(getContext());
        VerticalDividerDecoration verticalDividerDecoration = verticalBuilder
                .setColor(getResources().getColor(R.color.el_divider_all_color))
                .setHeightRes(R.dimen.divider_all_height)
                .setLastDividerEnabled()
                .setSizeRes(R.dimen.el_user_recommend_item_offset, R.dimen.el_user_recommend_item_offset)
                .build();
        refreshView.getRecyclerView().addItemDecoration(verticalDividerDecoration);
        songAdapter = new SongAdapter(getActivity(), 3);
        songAdapter.setSelectable(true);
        songAdapter.setSongSelectListener(this);
        refreshView.setAdapter(songAdapter);
    }

    private class MyLayoutManager extends LinearLayoutManager {

        MyLayoutManager(Context context) {
            super(context);
        }

    }
}
