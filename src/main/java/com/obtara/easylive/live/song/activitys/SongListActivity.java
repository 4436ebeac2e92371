/*
 * Paged list of songs loaded either by category (mode 0) or by keyword (mode 1), 20 at a time;
 * tapping a song returns it under "SongListActivity.params1". The start methods set the static
 * mode and also put it in the intent. readArguments reads the mode before initViews, because the
 * title and the adapter's category mode depend on it. onStart derives mode again from this
 * instance's isCategoryMode and refreshes. onRefresh clears songs and fetches from offset 0,
 * onLoadMore fetches from the current size, and onSongsLoaded appends each page and sets the
 * load-more footer.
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
import com.obtara.easylive.model.MusicCategory;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌
 */
public class SongListActivity extends ObtaRaBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SongAdapter.SongSelectListener,
        PullToRefreshView.LoadMoreListener {
    private PullToRefreshView refreshView;
    private SongAdapter adapter;
    // 0: by category, 1: by keyword
    private static int mode;
    private String keyword;
    private MusicCategory category;
    /**
     * The same list object is handed to the adapter, and it is cleared in place on refresh, never
     * replaced.
     */
    private List<Song> songs = new ArrayList<>();
    public boolean isSelectable;
    private boolean isCategoryMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, whose title and adapter setup read mode, category, keyword
        // and isCategoryMode.
        this.readArguments(savedInstanceState);
        setContentView(R.layout.el_activity_song_list, true);
        this.initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the shared static from this instance's own flag, in case another instance
        // changed it since this one was created.
        mode = isCategoryMode ? 0 : 1;
        onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the intent extras, so readArguments can read a saved bundle the
        // same way. params2 holds either the category or the keyword, depending on the mode.
        outState.putBoolean("SongListActivity.params1", isSelectable);
        if (isCategoryMode) {
            outState.putSerializable("SongListActivity.params2", category);
        } else {
            outState.putString("SongListActivity.params2", keyword);
        }
    }

    @Override
    public void onRefresh() {
        switch (mode) {
            case 0:
                // Clears before the request so the first page starts an empty list instead of
                // being appended to old results.
                songs.clear();
                ApiManager2.getInstance().getSongApi().getSongsByCategory("SongListActivity", 0, 20, category, new SongListCallback(this));
                break;
            case 1:
                songs.clear();
                ApiManager2.getInstance().getSongApi().getSongsByKeyword("SongListActivity", 0, 20, keyword, new SongListRetryCallback(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSongSelected(Song song) {
        finishWithSong(song);
    }

    @Override
    public void onLoadMore() {
        switch (mode) {
            case 0:
                // The offset is the number of songs already loaded: with 40 loaded, this asks for
                // 20 more starting at 40.
                int totalCount = (songs == null ? 0 : songs.size());
                ApiManager2.getInstance().getSongApi().getSongsByCategory("SongListActivity", totalCount, 20, category, new SongListReloadCallback(this));
                break;
            case 1:
                int count = (songs == null ? 0 : songs.size());
                ApiManager2.getInstance().getSongApi().getSongsByKeyword("SongListActivity", count, 20, keyword, new SongListPageCallback(this));
                break;
            default:
                break;
        }
    }


    private void initViews() {
        switch (mode) {
            case 0:
                // An empty category gives an empty title instead of reading its name.
                getTitleBar().setSimpleMode(ListUtils.isEmpty(category) ? "" : category.getName());
                getTitleBar().getRightView().setVisibility(View.GONE);
                break;
            case 1:
                getTitleBar().setSimpleMode(keyword);
                getTitleBar().getRightView().setVisibility(View.GONE);
                break;
            default:
                break;
        }

        getTitleBar().setOnCloseListener(new SongListCloseListener(this));
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        // Pulling down is turned off, so loads come only from onStart and from load-more at the
        // list's end.
        refreshView.setSwipeEnable(false);

        refreshView.setEmptyView(R.layout.el_empty_layout_white);
        final SongLayoutManager layoutManager = new SongLayoutManager(this);
        refreshView.setLayoutManager(layoutManager);
        refreshView.setLoadMoreListener(this);

        RecyclerView.ItemDecoration dividerDecoration = new VerticalDividerDecoration.VerticalBuilder(this).setColor(getResources().getColor(
                R.color.el_divider_all_color)).setHeightRes(R.dimen.divider_all_height)
                .setSizeRes(R.dimen.el_user_recommend_item_offset, R.dimen.el_user_recommend_item_offset)
                .showLastDivider().build();
        refreshView.getRecyclerView().addItemDecoration(dividerDecoration);
        refreshView.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        adapter = new SongAdapter(this, 0);
        // The footer is what onSongsLoaded switches on or off to show whether more pages can be
        // loaded.
        adapter.setFooterEnabled(true);
        adapter.setSongs(songs);
        adapter.setSongSelectListener(this);
        adapter.setCategoryMode(isCategoryMode);
        refreshView.setAdapter(adapter);
    }

    private void readArguments(Bundle bundle) {
        // Falls back to the current static value when the intent has no mode extra.
        mode = getIntent().getIntExtra("SongListActivity.mode", mode);
        if (bundle != null) {
            isSelectable = bundle.getBoolean("SongListActivity.params1");
            // From a saved bundle, a mode other than 0 or 1 sets neither keyword nor category and
            // leaves isCategoryMode false.
            if (mode==1) {
                keyword = bundle.getString("SongListActivity.params2");
                isCategoryMode = false;
            }else if (mode==0){
                category=(MusicCategory) bundle.getSerializable("SongListActivity.params2");
                isCategoryMode = true;
            }

        } else {
            isSelectable = getIntent().getBooleanExtra("SongListActivity.params1", false);
            if (mode==1) {
                keyword = getIntent().getStringExtra("SongListActivity.params2");
                isCategoryMode = false;
            }else{
                category=(MusicCategory) getIntent().getSerializableExtra("SongListActivity.params2");
                isCategoryMode = true;
            }
        }
    }

    private void finishWithSong(Song song) {
        Intent data = new Intent();
        data.putExtra("SongListActivity.params1", (Parcelable) song);
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    void onSongsLoaded(List<Song> newSongs) {
        // Stops the refresh indicator first, so it also stops on an empty or null page.
        refreshView.setOnRefreshComplete();

        if (newSongs != null && newSongs.size() > 0) {
            // A page shorter than the request size of 20 means the end was reached. For example, a
            // page of 20 keeps the footer and a page of 7 hides it, while both are appended. This
            // 20 must match the page size in the requests.
            if (newSongs.size() < 20) {
                adapter.updateFooter(false);
            } else {
                adapter.updateFooter(true);
            }
            songs.addAll(newSongs);
            adapter.setSongs(songs);
        } else {
            adapter.updateFooter(false);
        }
    }

    public static void startByKeyword(Activity activity, int requestCode, String keyword, List<Song> songs, boolean isSelectable) {
        // Sets the static mode right away, in addition to the intent extra that readArguments
        // reads.
        mode = 1;
        Intent intent = new Intent(activity, SongListActivity.class);
        intent.putExtra("SongListActivity.params1", isSelectable);
        intent.putExtra("SongListActivity.params2", keyword);
        intent.putExtra("SongListActivity.mode", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startByCategory(Activity activity, int requestCode, MusicCategory category) {
        mode = 0;
        Intent intent = new Intent(activity, SongListActivity.class);
        // Category mode always launches the list as selectable.
        intent.putExtra("SongListActivity.params1", true);
        intent.putExtra("SongListActivity.params2", category);
        intent.putExtra("SongListActivity.mode", 0);
        activity.startActivityForResult(intent, requestCode);
    }


    private class SongLayoutManager extends LinearLayoutManager {
        public SongLayoutManager(Context context) {
            super(context);
        }
    }
}
