/*
 * Shows the artists for one title as an indexed, fast-scrolling list and returns the song the user
 * picks. onRefresh requests the artists; StarListCallback then runs an ArtistLoadTask that merges
 * and sorts the hot and normal artists off the main thread, and showArtists swaps the empty view
 * for the list, wrapped in an IndexableAdapter titled by ArtistIndexTitleProvider. A tap maps the
 * row back to its artist and searches that artist's songs; StarArtistSongsCallback opens
 * SongListActivity with request code 1, and the song it returns is sent back to this screen's
 * caller under "StarListActivity.params1".
 */
package com.obtara.easylive.live.song.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.song.adapter.SongArtistAdapter;
import com.obtara.easylive.live.song.cache.PinyinComparator;
import com.obtara.easylive.model.ELArtistAndTag;
import com.obtara.easylive.model.ELArtistAndTagList;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.ui.widget.indexlistview.IndexTitleProvider;
import com.obtara.easylive.ui.widget.indexlistview.IndexableAdapter;
import com.obtara.easylive.ui.widget.indexlistview.IndexableListView;
import com.obtara.easylive.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 歌手列表
 *
 */
public class StarListActivity extends ObtaRaBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private View emptyView;
    private IndexableListView listView;
    private SongArtistAdapter artistAdapter;
    private IndexableAdapter<ELArtistAndTag> indexableAdapter;
    /**
     * The same list is given to both adapters; onItemClick indexes into it, so it must match what
     * indexableAdapter was built from.
     */
    private ArrayList<ELArtistAndTag> artists;
    /**
     * Used both as the title bar text and as the query passed to getArtistList; it is kept across
     * recreation under "StarListActivity.params2".
     */
    private String title;

    /**
     * StarListCallback replaces this on each result; onBackPressed cancels it.
     */
    ArtistLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_star_song_list, true);
        // Saved state takes priority over the launch intent, so a recreated activity keeps its
        // title.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("StarListActivity.params2");
        } else {
            title = getIntent().getStringExtra("StarListActivity.params2");
        }
        initViews();
        // initViews must run first so that emptyView and listView exist before any result reaches
        // showArtists.
        onRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("StarListActivity.params2", title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (loadTask != null) {
            // cancel(false) lets a running doInBackground finish but makes AsyncTask skip
            // onPostExecute, so showArtists is not called. Only the back key does this; the close
            // button just finishes.
            loadTask.cancel(false);
        }
    }

    private void initViews() {
        getTitleBar().setVisibility(View.VISIBLE);
        getTitleBar().setSimpleMode(title);
        getTitleBar().setOnCloseListener(new StarListCloseListener(this));

        emptyView = findViewById(R.id.empty_view);
        listView = (IndexableListView) findViewById(R.id.indexablelistview);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(this);

        // The empty view stays visible until showArtists swaps the two views.
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        ApiManager2.getInstance().getSongApi().getArtistList("StarListActivity", title, new StarListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The song comes back under SongListActivity's "SongListActivity.params1" key and is
        // passed on as this screen's result.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Song s = data.getParcelableExtra("SongListActivity.params1");
            returnSelectedSong(s);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both stay null until the first load is shown, so earlier taps are only tracked.
        if (indexableAdapter != null && artists != null) {
            // getRealPosition turns the list position into an index into artists, the list the
            // adapter was built from.
            ELArtistAndTag artistAndTag = artists.get(indexableAdapter.getRealPosition(position));
            // Searches by the artist's name, passing 0 and 20 as the paging arguments; the artist
            // goes along in the callback to title the next screen.
            ApiManager2.getInstance().getSongApi().searchSongsByArtist("StarListActivity", 0, 20, artistAndTag.getName(), new StarArtistSongsCallback(this, artistAndTag));
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private void returnSelectedSong(Song s) {
        Intent intent = new Intent();
        // The cast selects the Parcelable overload of putExtra; StarSongActivity reads the song
        // back under this same key.
        intent.putExtra("StarListActivity.params1", (Parcelable) s);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * An inner, non-static task, so it holds this activity; doInBackground only merges lists, and
     * the view work in onPostExecute runs on the main thread.
     */
    class ArtistLoadTask extends AsyncTask<ELArtistAndTagList, Void, ArrayList<ELArtistAndTag>> {


        @Override
        protected ArrayList<ELArtistAndTag> doInBackground(ELArtistAndTagList... lists) {
            return buildArtistList(lists);
        }

        @Override
        protected void onPostExecute(ArrayList<ELArtistAndTag> result) {
            displayArtists(result);
        }

        protected ArrayList<ELArtistAndTag> buildArtistList(ELArtistAndTagList... lists) {
            // Only the first argument is read; StarListCallback passes a single list.
            return mergeArtists(lists[0]);
        }

        protected void displayArtists(ArrayList<ELArtistAndTag> artistAndTags) {
            showArtists(artistAndTags);
        }

        /**
         * 合并热门与普通歌手，各自按拼音排序
         *
         * @param artistList 结果集合
         */
        private ArrayList mergeArtists(ELArtistAndTagList artistList) {
            ArrayList list = new ArrayList();
            // A null or empty response gives an empty list, which showArtists still displays,
            // hiding the empty view.
            if (ListUtils.isNotEmpty(artistList)) {
                // 合并热门
                List<ELArtistAndTag> hotList = artistList.getHot();
                if (ListUtils.isNotEmpty(hotList)) {
                    for (ELArtistAndTag art : hotList) {
                        // Setting the hot flag here is what makes ArtistIndexTitleProvider group
                        // these rows under the hot heading.
                        art.setHot(true);
                    }
                }
                // The hot block goes first so its heading leads the index; each block is sorted in
                // place with PinyinComparator, which changes the response's own lists.
                if (hotList != null) {
                    Collections.sort(hotList, new PinyinComparator());
                    list.addAll(hotList);
                }
                // 合并普通
                List<ELArtistAndTag> normalList = artistList.getNormal();
                if (normalList != null) {
                    Collections.sort(normalList, new PinyinComparator());
                    list.addAll(normalList);
                }

            }
            return list;
        }


    }


    /**
     * Builds new adapters on every call instead of updating the old ones.
     */
    private void showArtists(ArrayList<ELArtistAndTag> artistAndTags) {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        artists = artistAndTags;
        artistAdapter = new SongArtistAdapter<ELArtistAndTag>(this, artists);
        IndexTitleProvider titleProvider = new ArtistIndexTitleProvider(this);
        // Section rows use el_common_section_layout with their text in section_title;
        // titleProvider gives each item's heading.
        indexableAdapter = new IndexableAdapter<ELArtistAndTag>(this, artistAdapter, R.layout.el_common_section_layout, R.id.section_title, titleProvider, artists);
        listView.setAdapter(indexableAdapter);
    }

    /**
     * The title goes under params2, which onCreate reads; the caller receives the picked song in
     * onActivityResult with its own requestCode.
     */
    public static void start(Activity activity, int requestCode, String title, boolean backResult) {
        Intent intent = new Intent(activity, StarListActivity.class);
        intent.putExtra("StarListActivity.params1", backResult);
        intent.putExtra("StarListActivity.params2", title);
        activity.startActivityForResult(intent, requestCode);
    }


}
