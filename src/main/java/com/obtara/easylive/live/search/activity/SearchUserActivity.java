/*
 * Runs a user search screen: typing filters a locally saved search history shown as tags in a
 * two-column grid, and submitting a query calls a search service and swaps the grid for a
 * one-column result list. History lives as one comma-joined string in private SharedPreferences.
 * historyList mirrors that string, and displayedHistory is the filtered subset given to
 * historyAdapter. Search results arrive through a ResultObserver and are posted as message 0 to a
 * SearchHandler, which then calls showSearchResults. onCreate must call bindViews before initData,
 * because initData uses refreshView, and bindListeners last, because the text watcher touches the
 * lists and adapters.
 */
package com.obtara.easylive.live.search.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.update.UpdateManager;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.live.search.adapter.SearchUserAdapter;
import com.obtara.easylive.live.search.adapter.SearchUserHistoryAdapter;
import com.obtara.easylive.live.search.view.SearchHistoryListener;
import com.obtara.easylive.live.view.TagCloudView;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.model.SearchHistory;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.weex.ui.WXELSchemeFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchUserActivity extends ObtaRaBaseActivity implements View.OnClickListener, SearchHistoryListener,
        TextView.OnEditorActionListener, TagCloudView.OnTagClickListener {
    /**
     * Serves both as the preferences file name and as the only key written inside that file.
     */
    private static final String PREFS_KEY = "user_search_key";

    /**
     * Its label reads "搜索" when the input has text and "取消" when it is empty, and onClick picks
     * finish or submit on the same test.
     */
    private TextView searchOrCancelButton;
    private ImageView clearButton;
    private EditText searchInput;

    private SearchUserAdapter userAdapter;
    private SearchUserHistoryAdapter historyAdapter;
    private PullToRefreshView refreshView;
    /**
     * The list manager and divider are used while results show; the grid manager and spacing are
     * used while history shows.
     */
    private ListLayoutManager listLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private GridSpacingItemDecoration spacingDecoration;
    private HorizontalDividerItemDecoration dividerDecoration;
    /**
     * Set by showSearchResults and read by clearInput to decide whether the grid must be restored.
     */
    private boolean showingResults = false;
    /**
     * Last submitted query; loadMore reruns the search with it.
     */
    private CharSequence keyword;
    private SharedPreferences historyPrefs;
    /**
     * historyList holds every saved entry; displayedHistory is the same list instance handed to
     * historyAdapter, so it is changed in place and then the adapter is notified.
     */
    private List<SearchHistory> historyList;
    private List<SearchHistory> displayedHistory;
    private List<SessionInfo> sessionInfos;
    private SearchHandler handler;

    /**
     * Recommended sessions may arrive before or after the adapter is built, so initHistoryAdapter
     * also passes whatever sessionInfos holds at that moment.
     */
    protected ResultObserver<FreshRankResult> freshRankCallback = new ResultObserver<FreshRankResult>() {

        @Override
        public void onSuccess(FreshRankResult result) {
            if (result != null) {
                sessionInfos = result.getSessioninfos();
                historyAdapter.setSessionInfos(sessionInfos);
                historyAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initHistoryAdapter() {
        historyAdapter = new SearchUserHistoryAdapter(this);
        // On this first call spacingDecoration is still null, so nothing changes; the header flag
        // is first set in initRecyclerViews.
        reloadHistoryAdapter();
        historyAdapter.setSearchHistories(displayedHistory);
        historyAdapter.setTagClickListener(this);
        historyAdapter.setOnSearchHistoryListener(this);
        historyAdapter.setSessionInfos(sessionInfos);
    }

    private void initData() {
        historyPrefs = getSharedPreferences(PREFS_KEY, MODE_PRIVATE);
        historyList = new ArrayList<>();
        displayedHistory = new ArrayList<>();
        loadHistory();
        // The input starts empty, so the visible history starts as the full saved list.
        displayedHistory.addAll(historyList);
        initHistoryAdapter();
        userAdapter = new SearchUserAdapter(this);
        // Pull-to-refresh is off; only the load-more callback can trigger a new request.
        refreshView.setSwipeEnable(false);
        initRecyclerViews();
        refreshView.setAdapter(historyAdapter);
    }

    private void initRecyclerViews() {
        listLayoutManager = new ListLayoutManager(this);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        dividerDecoration = builder.color(getResources().getColor(R.color.el_white)).sizeResId(R.dimen.divider_all_height)
                .showLastDivider().marginResId(com.tortavio.R.dimen.el_user_recommend_item_offset, com.tortavio.R.dimen.el_user_recommend_item_offset)
                .build();

        // The history grid has two columns.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions the adapter marks as special take both columns, and all others take
                // one, so tags pair up two per row beneath a full-width item.
                return historyAdapter.isSpecialPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        // The last argument is the header flag, true when no history is shown;
        // reloadHistoryAdapter refreshes it later with the same test.
        spacingDecoration = new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), DisplayUtil.dpToPx
                (10.0F), true, true, displayedHistory.size() <= 0);

        refreshView.setItemDecoration(spacingDecoration);
        refreshView.setLayoutManager(gridLayoutManager);
    }

    private void setSearchHint() {
        searchInput.setHint(R.string.el_search_hint);
    }

    private void bindViews() {
        searchOrCancelButton = (TextView) findViewById(R.id.search_or_cancel_view);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        searchInput = (EditText) findViewById(R.id.search_input);
        setSearchHint();
        searchInput.setOnEditorActionListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh);
        // Load more reruns the last submitted keyword through the same request path.
        refreshView.setLoadMoreListener(() -> {
            SearchUserActivity.this.loadMore();
        });

        AppUtil.applyStatusBarPadding(this, findViewById(R.id.root));
    }

    private void loadMore() {
        searchKeyword(keyword);
    }

    private void searchKeyword(CharSequence key) {
        requestSearch(key);
    }

    /**
     * The order matters. The entry is saved first, so loadHistory sees it. setText then fires the
     * text watcher, which filters displayedHistory against the new historyList. The cursor moves
     * to the end, and only then is the request sent.
     */
    private void submitSearch(CharSequence key) {
        keyword = key;
        saveHistory(key);
        loadHistory();
        searchInput.setText(key);
        searchInput.setSelection(searchInput.length());
        searchKeyword(key);
    }

    /**
     * Both decorations are removed before the divider is added, so repeated searches never stack
     * the divider twice. An empty list falls back to the history grid.
     */
    private void showSearchResults(List<SimpleUserInfo> userInfos) {
        if (userInfos.size() > 0) {
            userAdapter.setUserList(userInfos);
            refreshView.getRecyclerView().removeItemDecoration(spacingDecoration);
            refreshView.getRecyclerView().removeItemDecoration(dividerDecoration);
            refreshView.getRecyclerView().addItemDecoration(dividerDecoration);
            refreshView.setLayoutManager(listLayoutManager);
            refreshView.setAdapter(userAdapter);
        } else {
            refreshView.setLayoutManager(gridLayoutManager);
            refreshView.setAdapter(historyAdapter);
        }
        this.showingResults = true;
    }

    /**
     * Reads the stored string, drops any earlier copy of the key, puts the key first and writes
     * the list back with a trailing comma. For example, stored "cat,dog," and key "dog" give
     * "dog,cat,". The list has no length limit.
     */
    private void saveHistory(CharSequence txt) {
        String string = historyPrefs.getString(PREFS_KEY, "");
        // String.split drops trailing empty strings, so the trailing comma adds no empty element.
        String[] stringArray = string.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(stringArray));
        // 将关键字移到最前面，相同的关键字只记录一次
        if (list.size() > 0) {
            // Only the first match is removed; because each save removes copies first, a key
            // appears at most once.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(txt, list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, txt.toString());
        }
        if (list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i) + ",");
            }
            //保存全部
            historyPrefs.edit().putString(PREFS_KEY, stringBuilder.toString()).apply();
        } else {
            historyPrefs.edit().putString(PREFS_KEY, txt + ",").apply();
        }
    }

    /**
     * Rereads historyList from preferences and pushes the current displayedHistory to the adapter;
     * it does not refilter.
     */
    private void refreshHistory() {
        loadHistory();
        updateHistoryAdapter();
    }

    private void requestSearch(CharSequence key) {
        // 输入特定关键字时弹出调试菜单
        if (key.toString().equals("召唤火星宝宝")) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"解决下黑屏问题", "礼物有问题", "其他问题请联系火星微信客服宝宝", "生成链接", "更新最新包", "weex 测试模式"}, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Each index runs one action: 0 calls AppConfig.fixBlackScreen, 1
                            // deletes the Lua directory, 2 and 3 copy text to the clipboard, 4
                            // runs an update check with the server's update info, and 5 turns on
                            // weex debug mode.
                            switch (which) {
                                case 0:
                                    AppConfig.fixBlackScreen();
                                    ToastUtils.showShort("设置成功，请重新启动应用");
                                    break;
                                case 1:
                                    FileUtils.deletePath(PathUtils.getLuaDir());
                                    ToastUtils.showLong("您的动态礼物资源已经清空，请重新启动应用");
                                    break;
                                case 2:
                                    StringUtils.copyToClipboard("示例助手", SearchUserActivity.this);
                                    ToastUtils.showShort("已复制文案公众号名字，快到微信关注吧！");
                                    break;
                                case 3:
                                    StringUtils.copyToClipboard(StringUtils.encodeSchemeUrl(""), SearchUserActivity.this);
                                    ToastUtils.showShort("生成成功");
                                    break;
                                case 4:
                                    UpdateManager.getInstance().checkUpdate(SearchUserActivity.this, ServerConfigManager.getInstance().getServerConfig().getUpdateinfo());
                                    break;
                                case 5:
                                    WXELSchemeFragment.debugMode = true;
                                    break;
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setTitle("我来了，需要什么帮助吗?")
                    .show();
            return;
        }

        // The cache mode is passed as the enum constant's name string, and the schedulers are
        // bound to this activity.
        ApiManager.getInstance().getSearchService().searchUser(key.toString(), CacheAndCommonHeaderInterceptor.CacheMode.REQUEST_FAILED_READ_CACHE.name())
                .compose(ApiTransformers.applySchedulers(this))
                .subscribe(new ResultObserver<List<SimpleUserInfo>>() {
                    @Override
                    public void onSuccess(List<SimpleUserInfo> userInfos) {
                        // The result goes through the handler as what 0, the only code
                        // handleMessage acts on. The handler shows results or an empty toast.
                        final Message message = handler.obtainMessage(0, userInfos);
                        message.sendToTarget();
                    }
                });
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        clearButton.setContentDescription("清除");
        searchOrCancelButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Filtering runs before the button and clear icon update, and refreshHistory then
                // pushes the filtered list to the adapter.
                SearchUserActivity.this.filterHistory(text);
                if (text != null && text.length() > 0) {
                    SearchUserActivity.this.clearButton.setVisibility(View.VISIBLE);
                    SearchUserActivity.this.searchOrCancelButton.setText("搜索");
                } else {
                    SearchUserActivity.this.clearButton.setVisibility(View.INVISIBLE);
                    SearchUserActivity.this.searchOrCancelButton.setText("取消");
                }

                refreshHistory();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void reloadHistoryAdapter() {
        // The null check covers the first call from initHistoryAdapter, which happens before
        // initRecyclerViews builds the decoration.
        if (spacingDecoration != null) {
            spacingDecoration.setHasHeader(displayedHistory.size() <= 0);
        }
    }

    public static final void launch(Context context) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void updateHistoryAdapter() {
        reloadHistoryAdapter();
        historyAdapter.setSearchHistories(displayedHistory);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                clearInput();
                break;
            case R.id.search_or_cancel_view:
                String keyword = searchInput.getText().toString();
                // Empty input means the button reads cancel, so the screen closes. Whitespace-only
                // input such as "   " shows a toast. Any other text is submitted untrimmed.
                if (TextUtils.isEmpty(keyword)) {
                    finish();
                } else if (TextUtils.isEmpty(keyword.trim())) {
                    ToastUtils.showShortResId(com.tortavio.R.string.el_search_empty_tip);
                } else {
                    submitSearch(keyword);
                }
                break;
        }
        // Every click is reported to the analytics helper after handling, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before any request that could post to it.
        super.onCreate(savedInstanceState);
        this.handler = new SearchHandler(this);
        setContentView(R.layout.el_user_search_layout, false);
        // The recommendations request starts before the views exist, and its callback fills
        // historyAdapter once it returns.
        loadRecommendations();
        bindViews();
        initData();
        bindListeners();
    }

    private void clearInput() {
        // Clearing the text fires the watcher, which resets the button label and shows the full
        // history again.
        searchInput.setText("");
        clearButton.setVisibility(View.INVISIBLE);
        // Undoes the layout and decoration swap made by showSearchResults, but only when results
        // are on screen.
        if (showingResults) {
            refreshView.setAdapter(historyAdapter);
            refreshView.setLayoutManager(gridLayoutManager);
            refreshView.getRecyclerView().removeItemDecoration(dividerDecoration);
            refreshView.getRecyclerView().addItemDecoration(spacingDecoration);
            showingResults = false;
        }
    }

    private void loadRecommendations() {
        // The request uses cache mode IF_NONE_CACHE_REQUEST and is tagged with this screen's tag.
        ApiFactory.getInstance().getLiveService().getFreshRank(10, 15000L, CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name())
                .compose(ApiTransformers.applySchedulers(this.getTag())).subscribe(freshRankCallback);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard's search action with non-empty text is handled, and the text is not
        // trimmed here. Returning false lets the editor run its default handling.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            CharSequence charSequence = v.getText();
            if (charSequence != null && charSequence.length() > 0) {
                submitSearch(v.getText());
                return true;
            }
        }
        return false;
    }


    /**
     * An entry matches when the whole lowercased entry, or any space-separated word in it, starts
     * with the lowercased input. For example, "yo" keeps "New York" (through "york") and "yoga"
     * but not "toyota".
     */
    public void filterHistory(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            if (displayedHistory.size() > 0) {
                displayedHistory.clear();
            }
            // Empty input restores the full history.
            displayedHistory.addAll(historyList);
        } else {
            String s = charSequence.toString().toLowerCase();
            int size = historyList.size();
            List<SearchHistory> filterList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                String content = historyList.get(i).getContent();
                String s1 = content.toLowerCase();
                s1.contains(s);
                if (!s1.startsWith(s)) {
                    String[] split = s1.split(" ");

                    for (String ss : split) {
                        if (ss.startsWith(s)) {
                            // Matches are rebuilt as new SearchHistory objects that carry only the
                            // content.
                            filterList.add(new SearchHistory().setContent(content));
                            break;
                        }
                    }
                } else {
                    filterList.add(new SearchHistory().setContent(content));
                }
            }
            // The kept list is cleared and refilled, not replaced, because historyAdapter holds
            // this same instance.
            displayedHistory.clear();
            displayedHistory.addAll(filterList);
        }
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a closed
     * screen alive; if the activity is gone the message is dropped.
     */
    private static class SearchHandler extends Handler {

        private WeakReference<SearchUserActivity> activityRef;

        public SearchHandler(SearchUserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                SearchUserActivity searchUserActivity = activityRef.get();
                if (searchUserActivity != null) {
                    List<SimpleUserInfo> userInfos = (List<SimpleUserInfo>) msg.obj;
                    // A null or empty result shows a toast and leaves the current view as it is.
                    if (userInfos != null && userInfos.size() > 0) {
                        searchUserActivity.showSearchResults(userInfos);
                    } else {
                        ToastUtils.showShortResId(com.tortavio.R.string.el_search_result_empty);
                    }
                }
            }
        }
    }

    @Override
    public void onTagClick(int position, String cloud) {
        // An empty tag is ignored; any other tag is submitted like typed text, which also moves it
        // to the front of the history.
        if (TextUtils.isEmpty(cloud)) {
            return;
        }
        submitSearch(cloud);
    }

    /**
     * Rebuilds historyList from the stored string, one entry per comma-separated piece, in
     * most-recent-first order.
     */
    public void loadHistory() {
        if (historyList.size() > 0) {
            historyList.clear();
        }
        String string = historyPrefs.getString(PREFS_KEY, "");
        if (TextUtils.isEmpty(string)) {
            return;
        }
        String[] stringArray = string.split(",");
        for (int i = 0; i < stringArray.length; i++) {
            historyList.add(new SearchHistory().setContent(stringArray[i]));
        }
    }

    @Override
    public void onHistoryCleared() {
        // The preferences are cleared first, so the following loadHistory finds nothing and the
        // displayed list ends up empty.
        clearHistory();
        loadHistory();
        if (displayedHistory.size() > 0) {
            displayedHistory.clear();
        }
        displayedHistory.addAll(historyList);
        // Resetting the adapter rebinds the history view, which is why no notify call follows.
        refreshView.setAdapter(historyAdapter);
        reloadHistoryAdapter();
        historyAdapter.setSearchHistories(displayedHistory);
        ToastUtils.showShortResId(R.string.el_search_history_cleared);
    }

    public void clearHistory() {
        SharedPreferences.Editor edit = historyPrefs.edit();
        // Removes every key in this preferences file. apply updates memory at once and writes to
        // disk in the background, so a read right after already sees the cleared state.
        edit.clear();
        edit.apply();
    }

    /**
     * Adds nothing to LinearLayoutManager and lays out results in its default vertical list.
     */
    private class ListLayoutManager extends LinearLayoutManager {
        public ListLayoutManager(Context context) {
            super(context);
        }
    }
}
