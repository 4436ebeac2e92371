/*
 * Shows a paged, pull-to-refresh list of background music in a tab. initData wires the list, loads
 * the first page and subscribes the adapter to shared LiveData of collected songs, picked songs
 * and the selected song. loadData derives its offset from how many rows info already holds. Once
 * the view exists, setUserVisibleHint reloads the list and reports a click each time the tab
 * becomes visible.
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.api.NewResponse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.song.adapters.ELMSCommonAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELMSCommonInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 选歌-音乐站-背景音乐
 */

public class ELMSBgMusicFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshView.LoadMoreListener {
    private PullToRefreshView refreshView;
    private ELMSCommonAdapter adapter;
    /**
     * Holds every row loaded so far; the size of its list is the next load-more offset.
     */
    private ELMSCommonInfo info = new ELMSCommonInfo();
    private String emptyText;
    /**
     * Set once createContentView has bound refreshView, so visibility callbacks that arrive
     * earlier do nothing.
     */
    private boolean pageReady = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);
        adapter = new ELMSCommonAdapter(refreshView.getContext());
        refreshView.setAdapter(adapter);
        refreshView.setSwipeEnable(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);
        emptyText = refreshView.getResources().getString(R.string.el_music_station_no_data);

        loadData(true);
        // These observers follow this fragment's lifecycle and keep the adapter's collected,
        // picked and selected markers in step with shared state.
        SongCollectionLiveData.getInstance().observe(this, new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {
                adapter.setSongs(songs);
            }
        });

        KSongState.getPickedSongs().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                adapter.setPayPickSongs(payPickSongModels);
            }
        });

        SongPlayerManager.getInstance().getSelectedSong().observe(this, new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                adapter.setSelectedSong(song);
            }
        });

        // Registers the page name used for reporting on this tab.
        setPageNode(new PageNameInfo("背景音乐tab"));
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    private void loadData(final boolean refresh) {
        // A refresh always starts at 0, and a load-more starts after the rows already held. For
        // example, 40 rows give offset 40, and an empty list gives 0.
        int offset = 0;
        if (!refresh && ValidateUtils.isNotEmptyList(info.getList())) {
            offset = info.getList().size();
        }
        Observable<NewResponse<ELMSCommonInfo>> observable = ApiFactory.getInstance().getPickSongApi().getBackgroundMusicList(offset).compose(ApiTransformers.bindFragmentLifecycle(this));
        ResponseObserver<ELMSCommonInfo> observer = new ResponseObserver<ELMSCommonInfo>() {
            @Override
            protected void onSuccess(ELMSCommonInfo response) {
                refreshView.setOnRefreshComplete();
                // Results replace info on a refresh, while an empty or null refresh clears it and
                // shows the empty text. A load-more appends whatever non-null list came back.
                if (refresh) {
                    if (!ValidateUtils.isNull(response) && !ValidateUtils.isEmptyList(response.getList())) {
                        info = response;
                    } else {
                        info.getList().clear();
                        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
                    }
                } else {
                    if (!ValidateUtils.isNull(response) && response.getList() != null) {
                        info.getList().addAll(response.getList());
                    }
                }
                adapter.setInfo(info);
                // More pages are expected only if this page was non-empty and a whole multiple of
                // 20. Example: 20 or 40 rows keep paging on, while 13 rows or an empty page turn
                // it off.
                adapter.setHasMore(!ValidateUtils.isNull(response) && !ValidateUtils.isEmptyList(response.getList()) && response.getList().size() % 20 == 0);
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible after the view is built, the list is refreshed and a
        // tab click is reported with is_anchor set to 1. A hint that arrives before
        // createContentView is skipped, since refreshView would still be null.
        if (pageReady && isVisibleToUser) {
            loadData(true);
            String pageCode = ReportPageHelper.getPageName(getContext());
            Map<String, Object> dataMap = MapUtils.singletonMap("is_anchor", 1);
            ELActionNodeReport.reportClick(pageCode, "背景音乐tab", dataMap);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_music_station_bg_music, container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.el_music_station_bg_music_refresh_view);
        pageReady = true;
        return view;
    }
}
