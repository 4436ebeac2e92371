/*
 * Shows star categories from getStarCategories in a refresh view with swipe turned off, and passes
 * on the song picked later in the flow to its own caller. onCreate builds the views, and building
 * them starts the first fetch; StarSongCallback gives the result to showSongs, which ends the
 * refresh state and fills the CategoryAdapter. A song returned with request code 1 under
 * StarListActivity's key becomes this activity's result, and the screen closes.
 */
package com.obtara.easylive.live.song.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.song.adapter.CategoryAdapter;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.List;

/**
 * 歌星点歌
 *
 */
public class StarSongActivity extends ObtaRaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private PullToRefreshView refreshView;
    private CategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_song_list);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; the song is read from StarListActivity's result key and
        // stored again under this screen's own key.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Song s = data.getParcelableExtra("StarListActivity.params1");
            returnSelectedSong(s);
        }
    }

    private void initViews() {
        getTitleBar().setSimpleMode(getResources().getString(R.string.el_star_song));

        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        // With swipe off, the explicit onRefresh call below does the initial load.
        refreshView.setSwipeEnable(false);
        refreshView.setEmptyView(R.layout.el_empty_layout_white);
        LinearLayoutManager layoutManager = new SongLayoutManager(this);
        refreshView.setLayoutManager(layoutManager);
        refreshView.setOnRefreshListener(this);

        adapter = new CategoryAdapter(this);
        adapter.setHeaderEnabled(false);
        refreshView.setAdapter(adapter);

        // Called last, so the adapter is attached before any result can arrive.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        ApiManager2.getInstance().getSongApi().getStarCategories("StarSongActivity", new StarSongCallback(this));
    }


    void showSongs(List<List<String>> musicCategorys) {
        // The refresh state ends before the null check, so a null result still stops the indicator
        // and keeps the current categories.
        refreshView.setOnRefreshComplete();
        if(musicCategorys==null){
            return;
        }
        adapter.setCategories(musicCategorys);
    }

    private void returnSelectedSong(Song s) {
        Intent intent = new Intent();
        intent.putExtra("StarSongActivity.params1", (Parcelable) s);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    public static void start(Activity activity, int requestCode) {
        // Logs the analytics event each time the screen is started, before launching it.
        UmengAnalytics.onEvent(activity, "点歌_歌星点歌");
        Intent startIntent = new Intent(activity, StarSongActivity.class);
        activity.startActivityForResult(startIntent, requestCode);
    }


    /**
     * A plain subclass with no overrides, so it behaves exactly like LinearLayoutManager.
     */
    private class SongLayoutManager extends LinearLayoutManager {
        public SongLayoutManager(Context context) {
            super(context);
        }
    }
}
