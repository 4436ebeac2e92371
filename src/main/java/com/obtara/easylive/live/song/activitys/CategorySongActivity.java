/*
 * Shows a pull-to-refresh list of music categories and hands a chosen song back to whoever opened
 * this screen. Each onStart calls onRefresh, which asks the song API for categories with a
 * CategorySongCallback built on this activity. CategoryHandler forwards any message with what 0 to
 * onCategoriesLoaded, which fills CategoryListAdapter. A song picked in a child screen under
 * request code 1 comes back through onActivityResult, and finishWithSong returns it under
 * EXTRA_SONG.
 */
package com.obtara.easylive.live.song.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.song.adapter.CategoryListAdapter;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.VerticalDividerDecoration;
import com.obtara.easylive.model.MusicCategory;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.UmengAnalytics;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 点歌
 */
public class CategorySongActivity extends ObtaRaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "CategorySongActivity";
    /**
     * Resolves to "CategorySongActivity.params1"; SongActivity reads this key when its request
     * code 3 returns.
     */
    public static final String EXTRA_SONG = TAG + ".params1";
    private PullToRefreshView refreshView;
    private CategoryListAdapter adapter;

    /**
     * Created in onCreate, so it exists before onStart's first refresh.
     */
    CategoryHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_song_list, true);
        this.initViews();

        handler = new CategoryHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the categories every time the screen becomes visible again, including after a
        // child screen closes without a result.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The key read here is the one SongListActivity.finishWithSong writes, so the song is
        // passed through unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Song song = data.getParcelableExtra("SongListActivity.params1");
            finishWithSong(song);
        }
    }

    @Override
    public void onRefresh() {
        ApiManager2.getInstance().getSongApi().getCategories(TAG, new CategorySongCallback(this));
    }

    private void initViews() {
        getTitleBar().setVisibility(View.VISIBLE);
        getTitleBar().setSimpleMode(getString(R.string.el_accompaniment_song));
        getTitleBar().setOnCloseListener(new CategoryCloseListener(this));
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        // Unlike the song list screens, pulling down is allowed here, and the listener set below
        // routes each pull to onRefresh.
        refreshView.setSwipeEnable(true);
        refreshView.setEmptyView(R.layout.el_empty_layout_white);
        final CategoryLayoutManager layoutManager = new CategoryLayoutManager(this);
        refreshView.setOnRefreshListener(this);

        RecyclerView.ItemDecoration dividerDecoration = new VerticalDividerDecoration.VerticalBuilder(this).setColor(getResources().getColor(
                R.color.el_divider_all_color)).setHeightRes(R.dimen.divider_all_height)
                .showLastDivider().setSizeRes(R.dimen.el_user_recommend_item_offset, R.dimen.el_user_recommend_item_offset).build();
        refreshView.getRecyclerView().addItemDecoration(dividerDecoration);

        adapter = new CategoryListAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setLayoutManager(layoutManager);
    }

    private void finishWithSong(Song song) {
        Intent data = new Intent();
        // The cast picks the Parcelable overload of putExtra, which is what getParcelableExtra in
        // the caller reads back.
        data.putExtra(CategorySongActivity.EXTRA_SONG, (Parcelable) song);
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    private void onCategoriesLoaded(List<MusicCategory> categories) {
        // The refresh indicator is stopped before the null check, so it also stops when no list
        // arrives.
        refreshView.setOnRefreshComplete();
        // A null result leaves the categories already shown in place.
        if (categories == null) {
            return;
        }
        adapter.setCategories(categories);
    }

    public static void start(Activity activity, int requestCode) {
        // The analytics event fires before the screen is launched, so it is counted even if the
        // user backs out at once.
        UmengAnalytics.onEvent(activity, "点歌_背景音乐");
        Intent intent = new Intent(activity, CategorySongActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Holds the activity only weakly, so a message still waiting in the queue does not keep a
     * closed activity in memory.
     */
    static class CategoryHandler extends Handler {
        private final WeakReference<CategorySongActivity> activityRef;

        public CategoryHandler(CategorySongActivity activity) {
            this.activityRef = new WeakReference<CategorySongActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages with any other what value are ignored.
            if (msg.what == 0) {
                CategorySongActivity activity = activityRef.get();
                // Null once the activity has been collected, and the result is then dropped.
                if (activity != null) {
                    activity.onCategoriesLoaded((List<MusicCategory>) msg.obj);
                }
            }
        }
    }

    private class CategoryLayoutManager extends LinearLayoutManager {
        public CategoryLayoutManager(Context context) {
            super(context);
        }
    }
}
