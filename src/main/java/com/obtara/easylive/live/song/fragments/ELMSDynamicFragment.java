/*
 * Shows one server-defined song category as a paged, pull-to-refresh list. The tab id, type and
 * name arrive as arguments from the song-picking screen. The first page is requested in initData,
 * on each pull and each time the tab becomes visible; later pages are requested on load-more.
 * dynamicInfo holds the accumulated list and the next start offset returned by the server.
 * Observers on the shared collection, the picked songs and the playing song keep the adapter's
 * markers current.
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
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.song.adapters.ELMSDynamicAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELMSDynamicInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;

public class ELMSDynamicFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshView.LoadMoreListener {

    private PullToRefreshView refreshView;
    private ELMSDynamicAdapter adapter;
    private String emptyText;
    /**
     * Accumulated songs plus the start offset for the next page; replaced on a non-empty refresh
     * and appended to on load-more.
     */
    private ELMSDynamicInfo dynamicInfo = new ELMSDynamicInfo();
    /**
     * Stays -1 when the fragment has no arguments; otherwise onCreate overwrites it.
     */
    private int tabId = -1;
    private int tabType = -1;
    private String tabName = "";
    private boolean viewCreated = false;

    /**
     * Requests one page: a refresh starts at offset 0, and a load-more starts at the offset saved
     * from the last response, or 0 if that offset is not positive.
     */
    private void loadDynamicList(int tabId, int type, boolean isRefresh) {
        int start = 0;
        if (!isRefresh) {
            if (dynamicInfo.getStart() > 0) {
                start = dynamicInfo.getStart();
            } else {
                start = 0;
            }
        }
        Observable<NewResponse<ELMSDynamicInfo>> observable = ApiFactory.getInstance().getPickSongApi().getAutoMusicList(tabId, start, type)
                .compose(ApiTransformers.<NewResponse<ELMSDynamicInfo>>bindLifecycle(this));
        ResponseObserver<ELMSDynamicInfo> responseObserver = new ResponseObserver<ELMSDynamicInfo>() {
            @Override
            protected void onSuccess(ELMSDynamicInfo info) {
                refreshView.setOnRefreshComplete();
                // A refresh replaces the list. An empty refresh clears it in place, resets the
                // offset to 0 and shows the empty text.
                if (isRefresh) {
                    if (ValidateUtils.isNull(info) || ValidateUtils.isEmptyList(info.getList())) {
                        dynamicInfo.getList().clear();
                        dynamicInfo.setStart(0);
                        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
                    } else {
                        dynamicInfo = info;
                    }
                } else {
                    // A load-more appends and takes the new offset only when a list came back;
                    // otherwise the old list and offset stay. For example, 20 songs with start 20
                    // followed by 20 more with start 40 gives 40 songs, and the next request
                    // starts at 40.
                    if (!ValidateUtils.isNull(info) && info.getList() != null) {
                        dynamicInfo.getList().addAll(info.getList());
                        dynamicInfo.setStart(info.getStart());
                    }
                }
                adapter.setInfo(dynamicInfo);
                // More pages are assumed only when this response held a non-zero multiple of 20
                // songs: 20 or 40 keep load-more on, while 13 or an empty list turn it off.
                adapter.setHasMore((!ValidateUtils.isNull(info) && !ValidateUtils.isEmptyList(info.getList()) && (info.getList().size() % 20 == 0)) ? true : false);
            }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the background-music layout and its refresh view.
        View view = inflater.inflate(R.layout.el_fragment_music_station_bg_music, container, false);
        refreshView = view.findViewById(R.id.el_music_station_bg_music_refresh_view);
        viewCreated = true;
        return view;
    }

    /**
     * Reads the keys written by ELMSChooseSongFragment for type 1 tabs; a missing int key reads as
     * 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabId = getArguments().getInt("music_station_dynamic_tab_id");
            tabType = getArguments().getInt("music_station_dynamic_tab_type");
            tabName = getArguments().getString("music_station_dynamic_tab_name");
        }
    }

    /**
     * Binds the list, enables swipe and load-more, and then requests the first page; the adapter
     * must exist before that request returns.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(linearLayoutManager);
        adapter = new ELMSDynamicAdapter(refreshView.getContext());
        refreshView.setAdapter(adapter);
        refreshView.setSwipeEnable(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);
        emptyText = refreshView.getResources().getString(R.string.el_music_station_no_data);
        loadDynamicList(tabId, tabType, true);
        // These lifecycle-bound observers only update the adapter's markers and never reload the
        // list.
        SongCollectionLiveData.getInstance().observe(this, new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {
                adapter.setSongs(songs);
            }
        });
        KSongState.getPayPickSongsLiveData().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                adapter.setPayPickSongs(payPickSongModels);
            }
        });
        SongPlayerManager.getInstance().getPlayingSongLiveData().observe(this, new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                adapter.setSelectedSong(song);
            }
        });
        // The page node name is the tab name followed by "tab".
        setPageNode(new PageNameInfo(tabName + "tab"));
    }

    @Override
    public void onRefresh() {
        loadDynamicList(tabId, tabType, true);
    }

    /**
     * Appends the next page from the saved offset.
     */
    @Override
    public void onLoadMore() {
        loadDynamicList(tabId, tabType, false);
    }

    /**
     * Once the view exists, each time the tab becomes visible the first page is requested again
     * and a tab view is reported.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isVisibleToUser) {
            loadDynamicList(tabId, tabType, true);
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), tabName + "tab",
                    MapUtils.singletonMap("is_anchor", 1));
        }
    }
}
