/*
 * Lists every search result for a keyword as one paged list, fetching 20 songs per request and
 * merging later pages into the first response. Pull-to-refresh and the first load replace the
 * results, while scrolling to the end appends the next page; offset only moves when a request
 * succeeds. Row state in the adapter comes from five shared LiveData sources: collected songs,
 * paid picks, favourite ids, queued songs and the song now playing. The keyword and origin key are
 * read from the fragment arguments under "key_worlds" and "origin_key".
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.api.NewResponse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.song.activitys.ELSongSearchActivity;
import com.obtara.easylive.live.song.adapters.ELSongSearchExpandAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.livedata.SongListLiveData;
import com.obtara.easylive.live.song.livedata.SongPayListLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELSongSearchInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.StringUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 搜索完歌曲以后的全部内容tab页
 */
public class ELSongSearchAllFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshView.LoadMoreListener {

    private PullToRefreshView refreshView;
    private String keyword;
    /**
     * Accumulated result set: replaced on refresh, extended in place on load-more.
     */
    private ELSongSearchInfo searchInfo;
    /**
     * Loaded in initData before the first request, because an empty first page needs it.
     */
    private String emptyText;
    private ELSongSearchExpandAdapter adapter;
    /**
     * Stays -1 when no arguments are given; passed to the adapter and to the all-versions screen.
     */
    private int originKey = -1;

    /**
     * Offset of the last page that loaded successfully; the next load-more asks for this plus 20.
     */
    private int offset = 0;

    /**
     * 歌曲搜索。
     *
     * @param keyword 搜索关键字
     */
    private void loadSearchResults(String keyword, final boolean refresh) {
        // A blank keyword sends no request, so the list and offset stay as they are.
        if (StringUtils.isBlank(keyword)) {
            return;
        }
        // A refresh starts from 0. Load-more asks for the next page of 20 and the offset moves
        // forward only when the request succeeds, so requests go 0, 20, 40.
        final int requestOffset = refresh ? 0 : offset + 20;
        Observable<NewResponse<ELSongSearchInfo>> observable = ApiFactory
                .getInstance()
                .getPickSongApi()
                .searchSongByKeywordNew(keyword, requestOffset, 20)
                .compose(ApiTransformers.bindLifecycleWithLoading(this));

        ResponseObserver<ELSongSearchInfo> observer = new ResponseObserver<ELSongSearchInfo>() {

            @Override
            protected void onSuccess(ELSongSearchInfo info) {
                // The refresh indicator stops before any branch, including the empty one.
                refreshView.setOnRefreshComplete();
                offset = requestOffset;
                if (ValidateUtils.isNull(info) || ValidateUtils.isEmptyList(info.getDataList())) {
                    if (refresh) {
                        // An empty first page swaps the list for the empty view with the no-data
                        // text.
                        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
                    } else {
                        adapter.setHasMore(false);
                    }
                    return;
                }

                if (refresh) {
                    searchInfo = info;
                } else {
                    // Pages are appended to the first response's own list; feedback type and
                    // preview flag come from the newest page.
                    searchInfo.getDataList().addAll(info.getDataList());

                    searchInfo.setFeedbackType(info.getFeedbackType());
                    searchInfo.setPreview(info.isPreview());
                }
                adapter.setSearchInfo(searchInfo);
                // A full page suggests more may follow: 20 results give 20 % 20 = 0 and keep
                // load-more on, while 13 results turn it off.
                adapter.setHasMore(info.getDataList().size() % 20 == 0);
            }
        };
        observer.setShowErrorToast(true);

        observable.subscribe(observer);
    }

    public static ELSongSearchAllFragment newInstance(int originKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("origin_key", originKey);
        ELSongSearchAllFragment fragment = new ELSongSearchAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            keyword = getArguments().getString("key_worlds");
            originKey = getArguments().getInt("origin_key", -1);
        }
        View view = inflater.inflate(R.layout.el_layout_fragment_song_search_choice, container, false);
        refreshView = view.findViewById(R.id.el_song_search_choice_refresh_view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            keyword = getArguments().getString("key_worlds");
            originKey = getArguments().getInt("origin_key", -1);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);
        refreshView.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        refreshView.setSwipeEnable(true);

        // The adapter is labelled 全部tab to mark which tab its rows belong to.
        adapter = new ELSongSearchExpandAdapter(getActivity(), originKey, "全部tab");
        adapter.setListener(new ELSongSearchExpandAdapter.ExpandClickListener() {
            @Override
            public void onExpandClick(Long songId) {
                // Tapping expand on a row opens the all-versions view for that song with the same
                // origin key.
                ELSongSearchActivity.showAllVersionFragment(getActivity(), songId, originKey);
            }
        });
        refreshView.setAdapter(adapter);
        emptyText = refreshView.getResources().getString(R.string.el_music_station_no_data);

        // Runs after the adapter and emptyText are set, since onSuccess uses both.
        reloadFirstPage();

        // Each observer pushes its latest list into the adapter so rows can show collected, paid,
        // favourite, queued or playing state; observing with this fragment as owner stops updates
        // once it is destroyed.
        SongCollectionLiveData.getInstance().observe(this, new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> list) {
                adapter.setSongs(list);
            }
        });

        SongListLiveData.getInstance().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> list) {
                adapter.setPayPicks(list);
            }
        });
        SongPayListLiveData.getInstance().observe(this, new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> list) {
                adapter.setFavIds(list);
            }
        });
        KSongState.getWaitingSongs().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                adapter.setQueuedSongs(payPickSongModels);
            }
        });

        // Receives the song SongPlayerManager reports as current, letting the adapter mark the
        // matching row.
        SongPlayerManager.getInstance().getCurrentSongLiveData().observe(this, new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                adapter.setSong(song);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadSearchResults(keyword, false);
    }

    public void reloadFirstPage() {
        loadSearchResults(keyword, true);
    }

    @Override
    public void onRefresh() {
        loadSearchResults(keyword, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The show event is reported each time the tab becomes visible to the user, not when it is
        // hidden.
        if (isVisibleToUser) {
            ELActionNodeReport.reportShow("点歌台_点歌_搜索歌曲_全部tab", "界面展示");
        }
    }
}
