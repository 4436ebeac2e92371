/*
 * Shows the first result tab: a paged song list, fetched by keyword from the pick-song API, in a
 * PullToRefreshView with an expandable adapter. initData reads keyword and origin from the
 * arguments set by the pager adapter, builds the adapter, starts the first load, and subscribes
 * the adapter to several shared LiveData sources and the current song of SongPlayerManager.
 * Pull-to-refresh and the first load start from offset 0, load-more asks for the next 20, and both
 * run through loadSongs, which keeps the accumulated result in searchInfo.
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
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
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
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;

public class ElSongSearchChoiceFragment extends ELBaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, PullToRefreshView.LoadMoreListener {


    private PullToRefreshView refreshView;
    private ELSongSearchExpandAdapter adapter;
    private ELSongSearchInfo searchInfo;
    /**
     * Offset of the last page that loaded successfully; load-more asks for page + 20.
     */
    private int page = 0;
    private String keyword;
    private int origin = -1;
    private String emptyText;

    /**
     * A blank keyword loads nothing. Offsets run 0, 20, 40: refresh asks for 0 and load-more for
     * page + 20. page changes only on success, so a failed load-more is retried at the same
     * offset.
     */
    private void loadSongs(final String keyword, final boolean refresh) {
        if (StringUtils.isBlank(keyword)) return;
        final int offset = refresh ? 0 : page + 20;
        Observable<NewResponse<ELSongSearchInfo>> observable = ApiFactory.getInstance().getPickSongApi().searchSongByKeywordNew(keyword, offset,
                20).compose(ApiTransformers.<NewResponse<ELSongSearchInfo>>bindLifecycle(this));
        ResponseObserver<ELSongSearchInfo> responseObserver = new ResponseObserver<ELSongSearchInfo>() {
            @Override
            protected void onSuccess(ELSongSearchInfo data) {
                // Ends the refresh indicator in every success case, before the branches.
                refreshView.setOnRefreshComplete();
                page = offset;
                // An empty reply on refresh shows the empty text in place of the
                // current list.
                if (ValidateUtils.isNull(data) || ValidateUtils.isEmptyList(data.getDataList())) {
                    if (refresh) {
                        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
                    } else {
                        // An empty load-more marks the end of the list and keeps the rows already
                        // shown.
                        adapter.setHasMore(false);
                    }
                } else {
                    if (refresh) {
                        searchInfo = data;
                    } else {
                        // Appending needs searchInfo from an earlier successful refresh. The
                        // feedback type and preview flag take the newest page's values.
                        searchInfo.getDataList().addAll(data.getDataList());
                        searchInfo.setFeedbackType(data.getFeedbackType());
                        searchInfo.setPreview(data.isPreview());
                    }
                    adapter.setSearchInfo(ElSongSearchChoiceFragment.this.searchInfo);
                    // A full page may have more after it: 20 rows gives 20 % 20 = 0, so more is
                    // allowed, while 13 rows gives 13, so loading stops.
                    adapter.setHasMore(data.getDataList().size() % 20 == 0);
                }
            }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
    }


    /**
     * Only origin is set here; the keyword arrives later through the adapter's instantiateItem.
     */
    public static ElSongSearchChoiceFragment newInstance(int origin) {
        Bundle args = new Bundle();
        args.putInt("origin_key", origin);
        ElSongSearchChoiceFragment  fragment = new  ElSongSearchChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            keyword = getArguments().getString("key_worlds");
            // Falls back to -1 when origin_key is absent.
            origin = getArguments().getInt("origin_key", -1);
        }
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(lm);
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);
        refreshView.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        refreshView.setSwipeEnable(true);
        adapter = new ELSongSearchExpandAdapter(getActivity(), origin,"精选tab");
        adapter.setListener(new ELSongSearchExpandAdapter.ExpandClickListener() {
            @Override
            public void onExpandClick(Long songId) {
                // Opens the all-versions screen for the tapped song, passing origin along.
                ELSongSearchActivity.showAllVersionFragment(getActivity(),songId, origin);
            }
        });
        refreshView.setAdapter(adapter);
        // Set before the first load starts, because a refresh with no rows shows this text.
        emptyText = refreshView.getResources().getString(R.string.el_music_station_no_data);
        reloadFirstPage();
        // These observers are tied to the view lifecycle, so they are removed with the view.
        // LiveData also delivers its latest value once the owner is started, so the adapter
        // receives existing state right away.
        SongCollectionLiveData.getInstance().observe(getViewLifecycleOwner(), new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {
                adapter.setSongs(songs);
            }
        });
        SongListLiveData.getInstance().observe(getViewLifecycleOwner(), new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                adapter.setPayPicks(payPickSongModels);
            }
        });

        SongPayListLiveData.getInstance().observe(getViewLifecycleOwner(), new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> ids) {
                adapter.setFavIds(ids);
            }
        });
        KSongState.getPayPickList().observe(getViewLifecycleOwner(), new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                adapter.setQueuedSongs(payPickSongModels);
            }
        });
        SongPlayerManager.getInstance().getCurrentSongLiveData().observe(getViewLifecycleOwner(), new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                adapter.setSong(song);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadSongs(keyword, false);
    }


    public void reloadFirstPage() {
        loadSongs(keyword, true);

    }

    @Override
    public void onRefresh() {
        loadSongs(keyword, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the tab as shown each time the pager marks it visible to the user.
        if (isVisibleToUser) {
            ELActionNodeReport.reportShow("点歌台_点歌_搜索歌曲_精选tab", "界面展示");
        }
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_layout_fragment_song_search_choice, container, false);
        refreshView = view.findViewById(R.id.el_song_search_choice_refresh_view);
        return view;
    }

}
