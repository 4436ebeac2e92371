/*
 * Lets the user search songs by keyword and returns the chosen song to the calling activity as its
 * result. Past searches are kept as one comma-joined string in private shared preferences, parsed
 * into allHistory, and shown (optionally prefix-filtered) through displayHistory in the history
 * adapter. One list view swaps between the history adapter and the song adapter. A new search
 * clears the gathered results and asks for 20 songs at a time, and load-more uses the number
 * already held as the next offset. Search results and suggestions are applied through
 * SearchHandler messages, and only while the activity is still reachable.
 */
package com.obtara.easylive.live.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.badge.LiveLog;
import com.obtara.easylive.live.search.adapter.SearchHistoryAdapter;
import com.obtara.easylive.live.song.adapter.SongAdapter;
import com.obtara.easylive.live.view.TagCloudView;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.VerticalDividerDecoration;
import com.obtara.easylive.model.SearchHistory;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ToastUtil;
import com.obtara.easylive.utils.UmengAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 点歌搜索页面
 */

public class SearchActivity extends ObtaRaBaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener,
        SearchHistoryAdapter.HistoryClickListener, SongAdapter.SongSelectListener, TagCloudView.OnTagClickListener {

    private static final String TAG = "SearchActivity";
    /**
     * Message codes that SearchHandler switches on: SEARCH_RESULT carries a page of found songs
     * and ASSOCIATIVE_RESULT carries songs whose names become suggestions.
     */
    private static final int SEARCH_RESULT = 1;
    private static final int ASSOCIATIVE_RESULT = 2;
    /**
     * Serves as both the shared preferences file name and the key of the single string stored in
     * it.
     */
    private static final String HALL_HISTORY_SEARCH = "song_search_key";

    /**
     * Every song page loaded for the current keyword, in order. Its size is the offset of the next
     * page request, so it must be cleared whenever the keyword changes.
     */
    private final List<Song> searchSongs = new ArrayList<Song>();
    TextView searchButton;
    ImageView deleteButton;
    SearchHandler handler;
    boolean singleSelect;
    private EditText searchInput;
    private SongAdapter songAdapter;
    private SearchHistoryAdapter historyAdapter;
    private PullToRefreshView searchList;
    /**
     * The last searched text, kept so that load-more asks for further pages of the same query.
     */
    private CharSequence keyword;
    private SharedPreferences historyPrefs;
    /**
     * allHistory mirrors the stored entries, and displayHistory is the possibly filtered subset
     * handed to the history adapter.
     */
    private List<SearchHistory> displayHistory;
    private List<SearchHistory> allHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here on the main thread, so its messages are handled on the main looper where
        // views may be touched.
        this.handler = new SearchHandler(this);

        if (savedInstanceState != null) {
            // A restored state value wins, and the launch intent's extra is only its default.
            singleSelect = savedInstanceState.getBoolean("params2", getIntent().getBooleanExtra("params2", false));
        } else {
            Intent intent = getIntent();
            singleSelect = intent.getBooleanExtra("params2", false);
        }
        this.setContentView(R.layout.el_activity_search, false);

        // Views must exist before initAdapters, which attaches adapters and decorations to
        // searchList.
        initViews();

        initAdapters();

        bindListeners();

    }

    private void finishWithSong(Song song) {
        UmengAnalytics.onEvent(this, "点歌_搜索结果");
        Intent data = new Intent();
        // The caller reads the picked song from the "params1" extra, passed as a Parcelable.
        data.putExtra("params1", (Parcelable) song);

        setResult(RESULT_OK, data);
        finish();
    }

    private void initViews() {
        searchButton = (TextView) findViewById(R.id.tv_search);
        deleteButton = (ImageView) findViewById(R.id.iv_delete_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(R.string.el_search_song_hint);

        searchInput.setOnEditorActionListener(this);

        searchList = (PullToRefreshView) findViewById(R.id.search_list);
        // Load-more reuses the stored keyword, and fetchSongs takes the offset from
        // searchSongs.size().
        searchList.setLoadMoreListener(() -> loadSongs(keyword));
        AppUtil.setStatusBarPaddingTop(this, findViewById(R.id.search_ll));
    }

    private void initAdapters() {
        historyPrefs = getSharedPreferences(HALL_HISTORY_SEARCH, MODE_PRIVATE);
        allHistory = new ArrayList<SearchHistory>();
        displayHistory = new ArrayList<SearchHistory>();

        loadHistory();
        // The history list opens unfiltered, showing every stored entry newest first.
        displayHistory.addAll(allHistory);

        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setData(displayHistory);
        historyAdapter.setOnHistoryClickListener(this);
        historyAdapter.setOnTagClickListener(this);

        // Mode 1 is used when multiple selection was asked for, and 0 when single selection was
        // asked for.
        songAdapter = new SongAdapter(this, !singleSelect ? 1 : 0);
        songAdapter.setOnSongSelectListener(this);
        songAdapter.setSelectable(true);

        searchList.setSwipeEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchList.setLayoutManager(layoutManager);
        searchList.getRecyclerView().addItemDecoration(new VerticalDividerDecoration.VerticalBuilder(this)
                .setColor(getResources().getColor(R.color.el_divider_all_color))
                .setHeightRes(R.dimen.divider_all_height)
                .useDefaultSize()
                .setSizeRes(R.dimen.el_user_recommend_item_offset, R.dimen.el_user_recommend_item_offset)
                .build());
        // History is the first content shown. Search results replace it only once songs arrive.
        searchList.setAdapter(historyAdapter);

        loadHotSongs();
    }

    private void loadHotSongs() {
        // Asks for 10 hot songs starting at offset 0, using TAG as the request tag.
        ApiManager2.getInstance().getSongApi().getHotSongs(TAG, 0, 10, new HotSongsCallback(this));
    }

    private void showSuggestions(List<Song> songs) {
        // A null or empty list returns early and leaves any earlier suggestions in place.
        if (ListUtils.isEmpty(songs)) {
            return;
        }
        List<String> associates = new ArrayList<String>();
        for (Song song : songs) {
            // Null songs and songs with blank names are skipped, so the suggestion list may be
            // shorter than the input.
            if (song == null || TextUtils.isEmpty(song.getName())) {
                continue;
            }
            associates.add(song.getName());
        }

        LiveLog.debug(TAG, Arrays.toString(associates.toArray()));

        if (historyAdapter != null) {
            historyAdapter.setSuggestions(associates);
            historyAdapter.notifyDataSetChanged();
        }

    }

    private void showSongResults(List<Song> songs) {
        if (songAdapter == null || searchList == null) {
            return;
        }
        if (songs != null) {
            //这里判断是否还有数据显示
            songAdapter.setHasMore(songs.size() >= 20);
            if (searchSongs != null) {
                searchSongs.addAll(songs);
            }
        }

        // A later page that comes back empty still shows the songs already gathered. Only an empty
        // first page falls back to history and shows the empty-result toast.
        if ((songs != null && songs.size() > 0)
                || !ListUtils.isEmpty(searchSongs)) {
            songAdapter.setSongs(searchSongs);
            searchList.setAdapter(songAdapter);
        } else {
            // 显示暂无搜索结果
            songAdapter.setHasMore(false);
            searchList.setAdapter(historyAdapter);
            ToastUtil.showShort(R.string.el_search_result_empty);
        }

    }

    @Override
    public void onSongSelected(Song song) {
        finishWithSong(song);
    }

    @Override
    public void onTagClick(int position, String title) {
        // Blank tag titles are ignored rather than searched.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        doSearch(title);
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(this);
        deleteButton.setContentDescription("清除");
        searchButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new SongSearchTextWatcher(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_search:
                // Clearing the text also brings back the history list in place of any results.
                searchInput.setText("");
                deleteButton.setVisibility(View.INVISIBLE);
                searchList.setAdapter(historyAdapter);
                break;
            case R.id.tv_search:
                String inputStr = searchInput.getText().toString();
                // An empty box makes this button close the page. Text of only spaces, such as "
                // ", trims to empty and shows a tip instead of searching.
                if (TextUtils.isEmpty(inputStr)) {
                    finish();
                } else if (TextUtils.isEmpty(inputStr.trim())) {
                    ToastUtil.showShort(R.string.el_search_empty_tip);
                } else {
                    doSearch(inputStr);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            CharSequence content = v.getText();
            // Any non-empty text counts here, spaces included. Returning true consumes the
            // keyboard action, and false lets the default handling run.
            if (content != null && content.length() > 0) {
                doSearch(v.getText());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHistoryClick(SearchHistory history) {
        doSearch(history.getContent());
    }

    @Override
    public void onHistoryDelete(SearchHistory history) {
        if (history != null) {
            removeHistory(history.getContent());
        }
    }

    @Override
    public void onClearHistory() {
        // Clearing the editor removes every key in this preferences file, so the reload that
        // follows leaves allHistory empty and the history view shows nothing.
        clearHistory();
        loadHistory();
        if (displayHistory.size() > 0) {
            displayHistory.clear();
        }
        displayHistory.addAll(allHistory);
        searchList.setAdapter(historyAdapter);
        historyAdapter.setData(displayHistory);
        ToastUtil.showShort(R.string.el_clear_history_success);
    }

    private void doSearch(CharSequence content) {
        keyword = content;
        // 保存历史搜索数据
        saveHistory(content);
        loadHistory();

        searchInput.setText(content);
        // Places the cursor after the text that was just set.
        searchInput.setSelection(searchInput.length());
        // Resetting results makes fetchSongs start the new keyword at offset 0 and not at the old
        // keyword's count.
        searchSongs.clear();
        loadSongs(content);
    }

    private void loadSongs(CharSequence content) {
        fetchSongs(content);
    }

    private void fetchSongs(CharSequence keyword) {
        // After two full pages, for example, searchSongs holds 40, so the next request starts at
        // 40 and asks for 20.
        int startIndex = searchSongs.size();
        ApiManager2.getInstance().getSongApi().searchSongs(TAG, keyword, startIndex, 20, new SearchSongsCallback(this));
    }

    /**
     * 通过搜索内容，过滤历史搜索记录，并更新列表
     *
     * @param content 搜索文本框中的内容
     */
    public void filterHistory(CharSequence content) {
        List<SearchHistory> filterHistory;
        if (TextUtils.isEmpty(content)) {
            if (displayHistory.size() > 0) {
                displayHistory.clear();
            }
            displayHistory.addAll(allHistory);
        } else {
            // Matching ignores case and checks whether the whole entry, or any space-separated
            // word in it, starts with the typed text. For example, "lo" matches "Hello Love"
            // through its word "love".
            String pattern = content.toString().toLowerCase();
            final int count = allHistory.size();
            filterHistory = new ArrayList<SearchHistory>(count);
            String entry;
            for (int i = 0; i < count; i++) {
                entry = allHistory.get(i).getContent();
                String lowerEntry = entry.toLowerCase();
                if (lowerEntry.startsWith(pattern)) {
                    // Matches are new SearchHistory objects holding only the content, so fields
                    // other than content are not carried over.
                    filterHistory.add(new SearchHistory().setContent(entry));
                } else {
                    String[] words = lowerEntry.split(" ");
                    for (String word : words) {
                        if (word.startsWith(pattern)) {
                            filterHistory.add(new SearchHistory().setContent(entry));
                            break;
                        }
                    }
                }
            }
            if (displayHistory.size() > 0) {
                displayHistory.clear();
            }
            displayHistory.addAll(filterHistory);
        }
        searchList.setAdapter(historyAdapter);
    }

    private void saveHistory(CharSequence content) {
        // Stored form is entries each followed by a comma. String.split drops trailing empty
        // strings, so "a,b," parses to [a, b].
        String result = historyPrefs.getString(HALL_HISTORY_SEARCH, "");
        String[] history = result.split(",");
        // An empty store splits to [""], so the first save writes "text,,", which later parses
        // back to just [text].
        List<String> list = new ArrayList<String>(Arrays.asList(history));
        int len = list.size();
        if (len > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Only the first equal entry is removed before the text is put at the front, so a
                // repeated search moves to the top and does not appear twice.
                if (TextUtils.equals(content, list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, content.toString());
        }
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                sb.append(",");
            }
            historyPrefs.edit().putString(HALL_HISTORY_SEARCH, sb.toString())
                    .apply();
        } else {
            // Reached only when the stored string splits to no entries, as a string of commas
            // does.
            historyPrefs.edit().putString(HALL_HISTORY_SEARCH, content + ",")
                    .apply();
        }
    }

    /**
     * Deletes the first stored entry equal to content, reloads allHistory, and removes the
     * matching row from displayHistory so the current filter stays applied.
     */
    public void removeHistory(String content) {
        String result = historyPrefs.getString(HALL_HISTORY_SEARCH, "");
        String[] history = result.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(history));
        int len = list.size();
        if (len > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(content, list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
        }
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                sb.append(",");
            }
            historyPrefs.edit().putString(HALL_HISTORY_SEARCH, sb.toString())
                    .apply();
        } else {
            // Once the last entry is gone an empty string is stored, and loadHistory turns that
            // into an empty list.
            historyPrefs.edit().putString(HALL_HISTORY_SEARCH, "").apply();
        }
        loadHistory();
        for (int i = 0; i < displayHistory.size(); i++) {
            if (TextUtils.equals(content, displayHistory.get(i).getContent())) {
                displayHistory.remove(i);
                break;
            }
        }
        historyAdapter.setData(displayHistory);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the full reloaded history in the adapter, ignoring any filter held in displayHistory.
     */
    final void refreshHistory() {
        loadHistory();
        historyAdapter.setData(allHistory);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds allHistory from storage. Because a comma is the separator, a saved keyword that
     * contains a comma comes back as separate entries.
     */
    public void loadHistory() {
        if (allHistory.size() > 0) {
            allHistory.clear();
        }
        String result = historyPrefs.getString(HALL_HISTORY_SEARCH, "");
        // Nothing stored leaves allHistory empty, because the list was already cleared above.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String[] history = result.split(",");
        for (String entry : history) {
            allHistory.add(new SearchHistory().setContent(entry));
        }
    }

    public void clearHistory() {
        SharedPreferences.Editor editor = historyPrefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Opens the search page for a result. single sets whether the song list allows one pick or
     * several, and the result comes back under requestCode.
     */
    public static void start(Activity activity, int requestCode, boolean single) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("params2", single);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Holds the activity only through a weak reference, so a message handled after the activity
     * has been collected does nothing.
     */
    static class SearchHandler extends Handler {

        private final WeakReference<SearchActivity> activityRef;

        public SearchHandler(SearchActivity activity) {
            activityRef = new WeakReference<SearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_RESULT:
                    SearchActivity activity = activityRef.get();
                    if (activity != null) {
                        @SuppressWarnings("unchecked")
                        List<Song> results = (List<Song>) msg.obj;
                        activity.showSongResults(results);
                    }
                    break;
                case ASSOCIATIVE_RESULT:
                    SearchActivity associativeActivity = activityRef.get();
                    // Suggestion messages with no payload are dropped.
                    if (associativeActivity != null && msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        List<Song> associates = (List<Song>) msg.obj;
                        associativeActivity.showSuggestions(associates);
                    }
                    break;
            }
        }

    }
}
