/*
 * Shows a pull-to-refresh, paged song list fetched by offset from the pick-song API's
 * getChooseSongList call, and passes the adapter three shared live sources: the song collection,
 * the paid pick queue and the song currently playing. createContentView finds the list view and
 * sets viewCreated; initData wires the adapter and listeners, loads the first page and subscribes
 * the observers. Swipe refresh, becoming visible and the initial load all fetch from offset zero
 * and replace the list, while load-more appends the next page at the offset the server last
 * returned. songInfo holds the accumulated rows and offset and is handed whole to the adapter
 * after every response.
 */
package com.obtara.easylive.live.song.fragments;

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
import com.obtara.easylive.live.song.adapters.ELMSRecentSongAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELMSRecentSongInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 音乐电台-最近点唱fragment
 */
public class ELMSRecentSongFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshView.LoadMoreListener {

    private PullToRefreshView refreshView;
    private ELMSRecentSongAdapter adapter;
    private String emptyText;

    /**
     * Holds every row shown so far plus the server offset for the next page; a refresh either
     * replaces it with the response or empties it, and a load-more appends to it.
     */
    private ELMSRecentSongInfo songInfo = new ELMSRecentSongInfo();
    private boolean viewCreated = false;

    /**
     * A refresh always asks for offset 0; a load-more reuses the saved offset only when it is
     * positive, so a stored 0 also starts from the first page.
     */
    private void loadSongs(final boolean refresh) {
        int start = 0;
        if (!refresh && songInfo.getStart() > 0) {
            start = songInfo.getStart();
        }
        Observable observable = ApiFactory.getInstance().getPickSongApi().getChooseSongList(start)
                .compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<ELMSRecentSongInfo> observer = new ResponseObserver<ELMSRecentSongInfo>() {
            @Override
            protected void onSuccess(ELMSRecentSongInfo result) {
                refreshView.setOnRefreshComplete();

                // On refresh, a null or empty response clears the rows, resets the offset to 0 and
                // shows the empty text; otherwise the response object itself becomes songInfo and
                // carries the server's next offset.
                if (refresh) {
                    if (ValidateUtils.isNull(result) || ValidateUtils.isEmptyList(result.getList())) {
                        songInfo.getList().clear();
                        songInfo.setStart(0);
                        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
                    } else {
                        songInfo = result;
                    }
                } else {
                    // A load-more that returns null or no list leaves songInfo unchanged, offset
                    // included, so the next scroll asks for the same page again.
                    if (!ValidateUtils.isNull(result) && result.getList() != null) {
                        songInfo.getList().addAll(result.getList());
                        songInfo.setStart(result.getStart());
                    }
                }
                // The adapter gets the same songInfo instance after every response. Load-more is
                // then enabled only for a non-empty page whose size is a multiple of 20: 20 rows
                // turns it on, while 15 or 0 rows turns it off.
                adapter.setInfo(songInfo);
                // only a full page of 20 songs means more may follow
                adapter.setLoadMoreEnabled(!(ValidateUtils.isNull(result) || ValidateUtils.isEmptyList(result.getList()) || !(result.getList().size() % 20 == 0)));
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);

        adapter = new ELMSRecentSongAdapter(refreshView.getContext());
        refreshView.setAdapter(adapter);
        refreshView.setSwipeEnable(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);

        emptyText = refreshView.getResources().getString(R.string.el_music_station_no_data);
        // The first page is requested only after the adapter exists, because onSuccess calls
        // adapter.setInfo.
        loadSongs(true);

        // Each observer uses this fragment as its lifecycle owner, so LiveData delivers the latest
        // value while the fragment is active and drops the observer when it is destroyed; the
        // adapter receives these values separately from the page rows.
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
        SongPlayerManager.getInstance().getCurrentSongLiveData().observe(this, new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                adapter.setSelectedSong(song);
            }
        });

        PageNameInfo pageNameInfo = new PageNameInfo("最近点唱tab");
        setPageNode(pageNameInfo);
    }

    @Override
    public void onLoadMore() {
        loadSongs(false);
    }

    @Override
    public void onRefresh() {
        loadSongs(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewCreated is set only once createContentView has found refreshView, so visibility
        // changes before that do nothing; each later return to visible reloads from offset 0 and
        // reports a click on the tab.
        if (viewCreated) {
            if (isVisibleToUser) {
                loadSongs(true);
                ELActionNodeReport.reportClick(ReportPageHelper.getClickPageName(getContext()), "最近点唱tab", MapUtils.singletonMap("is_anchor", 1));
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_music_station_recent_song, container, false);
        this.refreshView = view.findViewById(R.id.el_music_station_recent_song_refresh_view);
        viewCreated = true;
        return view;
    }
}
