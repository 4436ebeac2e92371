/*
 * Shows a list of collected songs loaded for userId, and returns a tapped song to the caller only
 * when type is 2 or 3. The fields type, userId, sourceId, mode and subMode come from the saved
 * bundle on recreation, otherwise from the intent, under the same keys that onSaveInstanceState
 * writes. initViews builds the list and then calls onRefresh, which requests the songs.
 * onSongsLoaded then replaces the whole list. loadSongs requests a frequent-songs list for
 * sourceId through a separate callback.
 */
package com.obtara.easylive.live.song.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.song.adapter.SongAdapter;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.VerticalDividerDecoration;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.List;

/**
 * 收藏的歌曲
 */
public class SongedListActivity extends ObtaRaBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SongAdapter.SongSelectListener {

    private int userId;
    private int sourceId;
    private int type;
    private int mode;
    private int subMode;
    /**
     * Null until the first load arrives, and each load replaces it instead of adding to it.
     */
    private List<Song> songs;
    private PullToRefreshView refreshView;

    SongAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("SongListActivity.params1");
            userId = savedInstanceState.getInt("SongListActivity.params2");
            sourceId = savedInstanceState.getInt("SongListActivity.params3");
            mode = savedInstanceState.getInt("SongListActivity.params4");
            subMode = savedInstanceState.getInt("SongListActivity.params5");
        } else {
            // Intent defaults: type 2 (one of the types that return a song), userId and sourceId
            // 0, mode 1, subMode 0.
            type = getIntent().getIntExtra("SongListActivity.params1", 2);
            userId = getIntent().getIntExtra("SongListActivity.params2", 0);
            sourceId = getIntent().getIntExtra("SongListActivity.params3", 0);
            mode = getIntent().getIntExtra("SongListActivity.params4", 1);
            subMode = getIntent().getIntExtra("SongListActivity.params5", 0);
        }
        setContentView(R.layout.el_activity_song_list, true);
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SongListActivity.params1", type);
        outState.putInt("SongListActivity.params2", userId);
        outState.putInt("SongListActivity.params3", sourceId);
        outState.putInt("SongListActivity.params4", mode);
        outState.putInt("SongListActivity.params5", subMode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with an OK result is handled, and the song is read under "params1".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Song song = data.getParcelableExtra("params1");
            finishWithSong(song);
        }
    }

    @Override
    public void onRefresh() {
        // Swipe is disabled below, so in this file this runs once from initViews.
        ApiManager2.getInstance().getSongApi().getReceivedSongs("SongListActivity", userId, new SongedListReceiveCallback(this));
    }


    public void loadSongs() {
        ApiManager2.getInstance().getSongApi().getFrequentSongs("SongListActivity", sourceId, new SongedListFrequentCallback(this));
    }

    @Override
    public void onSongSelected(Song song) {
        finishWithSong(song);
    }

    private void initViews() {
        getTitleBar().setSimpleMode(getString(R.string.el_collect_song));
        this.getTitleBar().setVisibility(View.VISIBLE);
        this.getTitleBar().setOnCloseListener(new SongedListCloseListener(this));
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        // Pulling down is off, so the list is not reloaded by the user.
        refreshView.setSwipeEnable(false);
        refreshView.setEmptyView(R.layout.el_empty_layout_white);
        final SongLayoutManager layoutManager = new SongLayoutManager(this);
        refreshView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration dividerDecoration = new VerticalDividerDecoration.VerticalBuilder(this).setColor(getResources().getColor(
                R.color.el_divider_all_color)).setHeightRes(R.dimen.divider_all_height)
                .setSizeRes(R.dimen.el_user_recommend_item_offset, R.dimen.el_user_recommend_item_offset)
                .showLastDivider().build();
        refreshView.getRecyclerView().addItemDecoration(dividerDecoration);
        refreshView.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        adapter = new SongAdapter(this, 1);
        adapter.setHeaderEnabled(true);
        adapter.setSongs(songs);
        adapter.setSongSelectListener(this);
        refreshView.setAdapter(adapter);

        // Requested last, after the adapter is attached, so the response has a list to fill.
        this.onRefresh();
    }


    private void finishWithSong(Song song) {
        // Types other than 2 and 3 ignore the tap and the screen stays open.
        switch (type) {
            case 2:
            case 3:
                UmengAnalytics.onEvent(this, "点歌_歌单里");
                Intent data = new Intent();
                data.putExtra("SongListActivity.params1", (Parcelable) song);
                // The target id, mode and subMode are copied back from the launching intent with
                // the same defaults as onCreate, so the caller gets back what it sent.
                data.putExtra("targetid", this.getIntent().getIntExtra("targetid", 0));
                data.putExtra("SongListActivity.params4", getIntent().getIntExtra("SongListActivity.params4", 1));
                data.putExtra("SongListActivity.params5", getIntent().getIntExtra("SongListActivity.params5", 0));
                setResult(Activity.RESULT_OK, data);
                this.finish();
                break;
            default:
                break;
        }
    }


    void onSongsLoaded(List<Song> songs) {
        refreshView.setOnRefreshComplete();

        // A null result keeps the current list.
        if (songs == null) {
            return;
        }

        this.songs = songs;

        adapter.setSongs(this.songs);
    }

    public static void start(Activity activity, int type, int userId, int sourceId, int subMode, int mode) {
        // Passes targetId as 0. Note the argument order differs: this method takes subMode before
        // mode, while startWithTarget takes mode before subMode.
        startWithTarget(activity, type, userId, sourceId, 0, mode, subMode);
    }

    // type is also used as the request code
    public static void startWithTarget(Activity activity, int type, int userId, int sourceId, int targetId, int mode, int subMode) {
        Intent intent = new Intent(activity, SongedListActivity.class);
        intent.putExtra("SongListActivity.params1", type);
        intent.putExtra("SongListActivity.params2", userId);
        intent.putExtra("SongListActivity.params3", sourceId);
        intent.putExtra("targetid", targetId);
        intent.putExtra("SongListActivity.params4", mode);
        intent.putExtra("SongListActivity.params5", subMode);
        // The caller's onActivityResult therefore sees requestCode equal to type, for example 2 or
        // 3 for the types that return a song.
        activity.startActivityForResult(intent, type);
    }

    private class SongLayoutManager extends LinearLayoutManager {
        public SongLayoutManager(Context context) {
            super(context);
        }
    }

}
