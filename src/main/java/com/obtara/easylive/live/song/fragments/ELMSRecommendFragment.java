/*
 * Shows a pull-to-refresh song list built from a single, unpaged recommendation request, plus a
 * tip text and arrow that both open a configured link. The request takes a song id and an artist
 * from the fragment's arguments, so the fragment must be created with an arguments Bundle.
 * initData binds the tip clicks, wires the adapter, makes the first request and subscribes the
 * adapter to the shared song collection, paid pick queue and current-song LiveData. Swipe refresh
 * and each return to visible repeat the same request, and the result replaces songInfo wholesale.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obtara.easylive.live.song.adapters.ELMSCommonAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELMSCommonInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 音乐电台-推荐 fragment
 */
public class ELMSRecommendFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private PullToRefreshView refreshView;
    private TextView tipsText;
    private ImageView tipsArrow;

    private ELMSCommonAdapter adapter;

    /**
     * Starts empty and is then either replaced by a non-empty response or cleared, never appended
     * to, because this tab registers no load-more listener.
     */
    private ELMSCommonInfo songInfo = new ELMSCommonInfo();
    private String emptyText;
    private boolean viewCreated = false;

    private void loadRecommendSongs() {
        // getArguments() must be non-null here; by Bundle's defaults a missing "songid" key reads
        // as 0 and a missing "artist" key as null, and both are sent as they are.
        Observable observable = ApiFactory.getInstance().getPickSongApi().getChooseRecSongList(getArguments().getInt("songid"), getArguments().getString("artist"))
                .compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<ELMSCommonInfo> observer = new ResponseObserver<ELMSCommonInfo>() {
            @Override
            protected void onSuccess(ELMSCommonInfo result) {
                refreshView.setOnRefreshComplete();
                // A null or empty response clears the current rows and shows the empty text
                // instead of keeping the last list, so the adapter then gets the same songInfo
                // with no rows.
                if (ValidateUtils.isNull(result) || ValidateUtils.isEmptyList(result.getList())) {
                    songInfo.getList().clear();
                    refreshView.setEmptyViewAndRemoveCurrent(emptyText);
                } else {
                    songInfo = result;
                }
                adapter.setInfo(songInfo);
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    /**
     * Both tip views run the same handler, so a tap on either reports one click and opens the same
     * link.
     */
    private void bindClickListeners() {
        tipsText.setOnClickListener(v->{openSkillsPage();
        });
        tipsArrow.setOnClickListener(v->{openSkillsPage();
        });

    }

    private void openSkillsPage() {
        // This click is reported under a fixed page name, whereas the tab-visible report asks
        // ReportPageHelper for its page name.
        ELActionNodeReport.reportClick("点歌台_点歌_推荐tab", "查看详情", MapUtils.singletonMap("is_anchor", 1));
        // The target link comes from a string resource and is handed to SchemeRouter together with
        // the hosting activity.
        SchemeRouter.handleUrl(getActivity(), getString(R.string.el_song_station_recommend_skills_links));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on createContentView having already filled tipsText, tipsArrow and refreshView.
        bindClickListeners();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);

        adapter = new ELMSCommonAdapter(refreshView.getContext());
        refreshView.setAdapter(adapter);
        refreshView.setSwipeEnable(true);
        refreshView.setOnRefreshListener(this);

        emptyText = refreshView.getResources().getString(R.string.el_music_station_no_data);
        // The first request runs before the observers below are registered, so the adapter may get
        // rows before it gets the collection, queue or selected song.
        loadRecommendSongs();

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

        PageNameInfo pageNameInfo = new PageNameInfo("推荐tab");
        setPageNode(pageNameInfo);
    }

    @Override
    public void onRefresh() {
        loadRecommendSongs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Guarded by viewCreated so nothing runs before the views are found; every return to
        // visible repeats the full recommendation request and reports a tab click.
        if (viewCreated) {
            if (isVisibleToUser) {
                loadRecommendSongs();
                ELActionNodeReport.reportClick(ReportPageHelper.getClickPageName(getContext()), "推荐tab", MapUtils.singletonMap("is_anchor", 1));
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_music_station_recommend, container, false);
        this.refreshView = view.findViewById(R.id.el_music_station_recommend_refresh_view);
        this.tipsText = view.findViewById(R.id.el_song_recommend_tips_text);
        this.tipsArrow = view.findViewById(R.id.el_song_recommend_tips_arrow);
        viewCreated = true;
        return view;
    }
}
