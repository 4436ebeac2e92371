/*
 * Shows the queue of paid pick songs kept in KSongState, switching between the list and an empty
 * layout whose button is passed on to a host-supplied listener. The list is filled two ways:
 * refreshWaitList reads the current queue directly, and an observer on the queue's LiveData reacts
 * to each change. Both paths show the empty layout for an empty queue and the list otherwise. The
 * adapter's callback rereads the queue when it reports a top change or a deletion, and swipe
 * refresh does the same.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.song.adapters.ELMSWaitListAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * 音乐电台-待唱fragment
 */
public class ELMSWaitListFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    private PullToRefreshView refreshView;
    private LinearLayout emptyLayout;
    private TextView emptyButton;
    private ELMSWaitListAdapter waitListAdapter;

    /**
     * The last snapshot read by refreshWaitList; the LiveData observer path does not update it.
     */
    private List<PayPickSongModel> songs;
    private EmptyButtonListener emptyListener;
    private boolean viewCreated = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);

        waitListAdapter = new ELMSWaitListAdapter(getContext());
        refreshView.setAdapter(waitListAdapter);
        refreshView.setOnRefreshListener(this);

        emptyButton.setOnClickListener(this);

        // Both adapter events rerun refreshWaitList, so the list is reread from KSongState after
        // either one.
        waitListAdapter.setCallback(new ELMSWaitListAdapter.WaitListCallback() {
            @Override
            public void onTopChanged() {
                refreshWaitList();
            }

            @Override
            public void onDeleted() {
                refreshWaitList();
            }
        });

        // Fills the list from the current queue before the observer below is registered.
        refreshWaitList();
        SongCollectionLiveData.getInstance().observe(this, new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {
                waitListAdapter.setSongs(songs);
            }
        });
        KSongState.getPayPickSongsLiveData().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                // This path hands the queue to refreshPayPickSongs, while refreshWaitList uses
                // setPayPickSongs; an empty queue hides the list without passing anything to the
                // adapter.
                if (ValidateUtils.isEmptyList(payPickSongModels)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    waitListAdapter.refreshPayPickSongs(payPickSongModels);
                }
            }
        });
        PageNameInfo pageNameInfo = new PageNameInfo("点歌台_待唱");
        setPageNode(pageNameInfo);
    }

    /**
     * Public, so a host may call it, but it touches refreshView, emptyLayout and the adapter and
     * must only run after createContentView and initData. It also ends the pull-to-refresh state,
     * since a swipe refresh is answered here directly.
     */
    public void refreshWaitList() {
        songs = KSongState.getPayPickSongs();
        refreshView.setOnRefreshComplete();
        if (ValidateUtils.isEmptyList(songs)) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            waitListAdapter.setPayPickSongs(songs);
        }
    }

    public void setEmptyListener(EmptyButtonListener listener) {
        this.emptyListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state button is handled; with no listener set, the tap does nothing.
        if (v.getId() == R.id.el_music_station_wait_list_empty_btn_tv) {
            if (ValidateUtils.isNotNull(emptyListener)) {
                emptyListener.onEmptyButtonClick();
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshWaitList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible here only reports a page show and does not reread the queue; queue
        // changes reach the list through the LiveData observer.
        if (viewCreated) {
            if (isVisibleToUser) {
                ELActionNodeReport.reportShow(ReportPageHelper.getShowPageName(getContext()), "界面展示");
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_music_station_wait_list, container, false);
        this.refreshView = view.findViewById(R.id.el_music_station_wait_list_refresh_view);
        this.emptyLayout = view.findViewById(R.id.el_music_station_wait_list_empty_ll);
        this.emptyButton = view.findViewById(R.id.el_music_station_wait_list_empty_btn_tv);
        viewCreated = true;
        return view;
    }

    /**
     * Implemented by the host to react to the empty-state button and registered through
     * setEmptyListener.
     */
    public interface EmptyButtonListener {
        void onEmptyButtonClick();
    }

}
