/*
 * Runs the song search screen: a search box, a tag cloud of recent keywords, a tag cloud of hot
 * keywords loaded from the pick-song API, and a two-tab pager of results. Pressing Enter in the
 * box or tapping either tag cloud leads into search. search stores the keyword in a preference
 * string, redraws the history, hands the keyword and origin to the pager adapter, and swaps the
 * tag clouds for the pager. onCreate reads origin and price from the arguments, createContentView
 * then binds the views and builds the two result pages, and initData wires the listeners and
 * starts the first loads. When origin is 1, clicks are reported and a ShowMusicStationDialogEvent
 * is posted on destroy.
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.api.NewResponse;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.song.model.ShowMusicStationDialogEvent;
import com.obtara.easylive.live.song.view.ELSongSearchConvenientView;
import com.obtara.easylive.live.view.TagCloudView;
import com.obtara.easylive.model.ELSongSearchHotInfo;
import com.obtara.easylive.model.ELSongSearchInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ELSongSearchNewFragment extends ELBaseFragment implements View.OnClickListener {

    private TextView titleView;
    private EditText searchEdt;
    private ImageView deleteIcon;
    private TextView cancelView;
    private ELSongSearchConvenientView historyView, hotView;
    private TabLayout tabLayout;
    private ViewPager resultPager;
    private ELSongSearchViewPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Last searched keyword, set by search and by the Enter handler. The tag-click reports read it
     * after search has run, so they carry the tapped tag.
     */
    private String keyword;
    private ELSongSearchInfo searchInfo = new ELSongSearchInfo();
    private List<String> historyKeywords = new ArrayList<>();
    private ArrayList<String> hotTags = new ArrayList<>();
    /**
     * Both stay -1 unless arguments are present. origin 1 turns on click reports and the destroy
     * event; origin 0 with a positive price puts the price into the search hint.
     */
    private int origin = -1;
    private int price = -1;
    /**
     * Titles in page order. They must line up with the choice page and then the all page added in
     * createContentView, because getPageTitle indexes this list by position.
     */
    private List<String> tabTitles = Arrays.asList("精选", "全部");


    /**
     * Builds the history and hot tag listeners. initData calls it first because both listener
     * fields are null until then and are handed to the tag clouds later in initData.
     */
    private void initTagListeners() {
        historyView.setOnItemClickListener(new ELSongSearchConvenientView.OnItemClickListener() {
            @Override
            public void onDeleteClick() {
                // The stored string is wiped before refreshHistory, so the redraw finds an empty
                // history and hides the history view.
                clearSearchHistory();
                refreshHistory();
                ToastUtils.showShortResId(R.string.el_song_search_clear_history_success);
                if (origin == 1) {
                    ELActionNodeReport.reportClick("点歌台_点歌_搜索歌曲", "删除", MapUtils.singletonMap("is_anchor", 1));
                }
            }
        });
        historyTagListener = new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String tag) {
                if (TextUtils.isEmpty(tag)) return;
                KeyboardUtils.hideKeyboard((Activity) historyView.getContext());
                search(tag, true);
                if (origin == 1) {
                    // search has already copied the tag into keyword, so this report carries the
                    // tapped tag.
                    ELActionNodeReport.reportClick("点歌台_点歌_搜索歌曲", "搜索历史", MapUtils.newHashMap(MapUtils.Pair2.of("keyword", keyword), MapUtils.Pair2.of("is_anchor", 1)));
                }
            }
        };

        hotTagListener = new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String tag) {
                if (TextUtils.isEmpty(tag)) return;
                KeyboardUtils.hideKeyboard((Activity) hotView.getContext());
                search(tag, true);
                if (origin == 1) {
                    ELActionNodeReport.reportClick("点歌台_点歌_搜索歌曲", "热门搜索", MapUtils.newHashMap(MapUtils.Pair2.of("keyword", keyword), MapUtils.Pair2.of("is_anchor", 1)));
                }
            }
        };
    }


    private TagCloudView.OnTagClickListener historyTagListener;
    private TagCloudView.OnTagClickListener hotTagListener;


    @Override
    public void initData(Bundle savedInstanceState) {
        initTagListeners();
        Drawable drawable = searchEdt.getResources().getDrawable(R.drawable.el_song_search_icon);
        drawable.setBounds(0, 0, DisplayUtil.dpToPx(14.0F), DisplayUtil.dpToPx(14.0F));
        searchEdt.setCompoundDrawables(drawable, null, null, null);
        searchEdt.setCompoundDrawablePadding(DisplayUtil.dpToPx(8.0F));
        searchEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter and consumes it, so the key-up does not
                // search a second time; every other key returns false and reaches the EditText as
                // usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard((Activity) searchEdt.getContext());
                    // The trimmed text is searched even when blank. saveSearchHistory then stores
                    // nothing, but the result pager still shows and the child page skips loading
                    // on a blank keyword.
                    keyword = searchEdt.getText().toString().trim();
                    search(keyword, true);
                    if (origin == 1) {
                        ELActionNodeReport.reportClick("点歌台_点歌_搜索框", "搜索", MapUtils.newHashMap(MapUtils.Pair2.of("keyword", keyword), MapUtils.Pair2.of("is_anchor", 1)));
                    }
                    return true;
                }
                return false;
            }
        });
        // The price goes into the hint only for origin 0 and a positive price; otherwise the
        // layout's own hint stays.
        if (origin == 0 && price > 0) {
            searchEdt.setHint(getString(R.string.el_song_viewer_search_hint, price));
        }
        searchEdt.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // History starts visible and hot starts hidden; refreshHistory and loadHotSearch then set
        // each from the stored history and the server reply.
        historyView.bind(historyView.getResources().getString(R.string.el_song_search_history), View.VISIBLE);
        historyView.setOnTagClickListener(historyTagListener);
        hotView.bind(hotView.getResources().getString(R.string.el_song_search_hot), View.GONE);
        hotView.setOnTagClickListener(hotTagListener);
        refreshHistory();
        loadHotSearch();
    }

    /**
     * Switches between the result state and the tag-cloud state. Going back re-reads the stored
     * history and shows the hot cloud only if hotTags holds names from a successful load.
     */
    private void showSearchResult(boolean show) {
        if (show) {
            historyView.setVisibility(View.GONE);
            hotView.setVisibility(View.GONE);
            resultPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            refreshHistory();
            hotView.setVisibility(hotTags.isEmpty() ? View.GONE : View.VISIBLE);
            resultPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared path for every search. The keyword is saved and the history redrawn first, then it is
     * mirrored into the box with the cursor at its end. setFragments triggers notifyDataSetChanged
     * so both pages are rebuilt with the new keyword, and the pager returns to the first tab
     * before results show.
     */
    private void search(String keyword, boolean showResult) {
        this.keyword = keyword;
        saveSearchHistory(keyword);
        refreshHistory();

        searchEdt.setText(this.keyword);
        searchEdt.setSelection(searchEdt.length());
        pagerAdapter.setKeyword(keyword);
        pagerAdapter.setOrigin(origin);
        pagerAdapter.setFragments(fragments);
        resultPager.setCurrentItem(0);
        showSearchResult(true);
        ELActionNodeReport.reportShow("点歌台_点歌_搜索歌曲", "界面展示");
    }

    /**
     * 加载热门搜索
     */
    private void loadHotSearch() {
        // Asks for hot keywords at offset 0 with a count of 10, bound to this fragment's
        // lifecycle.
        Observable<NewResponse<ArrayList<ELSongSearchHotInfo>>> observable = ApiFactory.getInstance().getPickSongApi()
                .getHotSearchKeywords(0, 10).compose(ApiTransformers.<NewResponse<ArrayList<ELSongSearchHotInfo>>>bindLifecycle(this));
        ResponseObserver<ArrayList<ELSongSearchHotInfo>> responseObserver = new ResponseObserver<ArrayList<ELSongSearchHotInfo>>() {
            @Override
            protected void onSuccess(ArrayList<ELSongSearchHotInfo> data) {
                // A non-empty reply replaces hotTags with the entry names and shows the cloud; a
                // null or empty list hides it. On error only a toast is shown and the cloud keeps
                // its current state.
                if (ValidateUtils.isNotEmptyList(data)) {
                    hotTags.clear();
                    for (ELSongSearchHotInfo hotSearchInfo : data) {
                        hotTags.add(hotSearchInfo.getName());
                    }
                    hotView.setTags(hotTags);
                    hotView.setVisibility(View.VISIBLE);
                } else {
                    hotView.setVisibility(View.GONE);
                }
            }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
    }

    /**
     * 清除历史搜索
     */
    public void clearSearchHistory() {
        PreferenceHelper.getInstance().putString("key_song_search_new_history_keyword", "");
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory(CharSequence keyword) {
        // Blank keywords and the bare separator are not stored. History is a single preference
        // string in which each entry is followed by ",," and the newest entry comes first.
        if (StringUtils.isBlank(keyword.toString().trim()) || ",,".equals(keyword.toString().trim())) {
            return;
        }
        String historyText = PreferenceHelper.getInstance().getString("key_song_search_new_history_keyword", "");
        // String.split drops trailing empty strings, so "a,,b,," yields [a, b], while an empty
        // stored string yields a single empty element.
        String[] splits = historyText.split(",,");
        List<CharSequence> list = new ArrayList<>(Arrays.asList(splits));
        if (list.size() > 0) {
            // An existing match is moved to the front rather than duplicated. With [a, b] and
            // keyword b, b is removed and re-inserted at 0, which is stored as "b,,a,,".
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(keyword, list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, keyword);
        }

        //存入
        if (list.size() > 0) {
            StringBuilder historyBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                historyBuilder.append(list.get(i)).append(",,");
            }
            PreferenceHelper.getInstance().putString("key_song_search_new_history_keyword", historyBuilder.toString());
        } else {
            PreferenceHelper.getInstance().putString("key_song_search_new_history_keyword", keyword + ",,");
        }
    }


    /**
     * 刷新历史搜索显示
     */
    public void refreshHistory() {
        // The preference holds the ",,"-separated string written by saveSearchHistory and emptied
        // by clearSearchHistory.
        String history = PreferenceHelper.getInstance().getString("key_song_search_new_history_keyword", "");
        if (StringUtils.isBlank(history)) {
            historyKeywords.clear();
            historyView.setVisibility(View.GONE);
        } else {
            String[] historyWords = history.split(",,");
            historyKeywords.clear();
            historyKeywords.addAll(Arrays.asList(historyWords));
            // Only the first ten entries, which are the most recent, are shown; the stored string
            // itself is not shortened here.
            if (historyKeywords.size() > 10) {
                historyKeywords = historyKeywords.subList(0, 10);
            }
            historyView.setVisibility(View.VISIBLE);
        }
        // setTags runs in both branches, so an empty history also clears the tags already shown.
        historyView.setTags(historyKeywords);
    }

    public void setTitleVisibility(int visibility) {
        // The null check lets this run before createContentView has bound the title.
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_song_search, container, false);
        titleView = view.findViewById(R.id.el_song_search_title_tv);
        searchEdt = view.findViewById(R.id.el_song_search_edt);
        deleteIcon = view.findViewById(R.id.el_song_search_delete_iv);
        cancelView = view.findViewById(R.id.el_song_search_cancel_tv);
        historyView = view.findViewById(R.id.el_song_search_history_view);
        hotView = view.findViewById(R.id.el_song_search_hot_view);
        tabLayout = view.findViewById(R.id.el_song_search_tab_layout);
        resultPager = view.findViewById(R.id.el_song_search_result_viewpager);
        // The adapter has no pages until the first search calls setFragments, so the pager starts
        // out empty.
        tabLayout.setupWithViewPager(resultPager);
        pagerAdapter = new ELSongSearchViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setTitles(tabTitles);
        resultPager.setAdapter(pagerAdapter);
        tabLayout.setSelectedTabIndicatorWidth(DisplayUtil.dpToPx(16.0F));
        fragments = new ArrayList<>();
        // Pages are built once with origin, which onCreate has already read from the arguments;
        // each search hands this same list to the adapter.
        fragments.add(ElSongSearchChoiceFragment.newInstance(origin));
        fragments.add(ELSongSearchAllFragment.newInstance(origin));
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel hides the keyboard and closes the hosting activity. Delete empties the box and
        // goes back to the tag-cloud state without resetting keyword.
        if (id == R.id.el_song_search_cancel_tv) {
            KeyboardUtils.hideKeyboard((Activity) searchEdt.getContext());
            finishActivity();
        } else if (id == R.id.el_song_search_delete_iv) {
            KeyboardUtils.hideKeyboard((Activity) searchEdt.getContext());
            searchEdt.setText("");
            searchEdt.clearFocus();
            showSearchResult(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            origin = getArguments().getInt("argument_search_new_origin");
            price = getArguments().getInt("argument_song_new_price");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted only for origin 1, the same case that enables click reports.
        if (origin == 1) {
            RxBus.getDefault().post(new ShowMusicStationDialogEvent());
        }
    }

    /**
     * The arguments are the only way origin and price reach onCreate.
     */
    public static ELSongSearchNewFragment newInstance(int origin, int price) {
        Bundle args = new Bundle();
        args.putInt("argument_search_new_origin", origin);
        args.putInt("argument_song_new_price", price);
        ELSongSearchNewFragment fragment = new ELSongSearchNewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
