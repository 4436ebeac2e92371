/*
 * Shows the user's collected songs in a pull-to-refresh list, with a button that queues every
 * collected song for playing. The list is requested at start and on each pull, published to a
 * shared collection and kept in commonInfo, which an observer on that same shared collection
 * overwrites. Two more observers follow the songs already picked for paying and the song now
 * playing, and pass them to the adapter. The button is hidden when the list is empty. It is dimmed
 * and shows a toast instead of queuing when every collected song is already among the picked
 * songs.
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.api.NewResponse;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.song.adapters.ELMSCollectionAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELMSCommonInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

        /**
         * Clicks on the add-all button come back to onClick, and pulls to refresh come back to
         * onRefresh.
         */
        public class ELMSCollectionFragment extends ELBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

private PullToRefreshView refreshView;
private ELMSCollectionAdapter adapter;
private String emptyText;
/**
 * Holds the list shown and queued by the button; replaced on a non-empty response and given a new
 * list by the shared collection observer.
 */
private ELMSCommonInfo commonInfo = new ELMSCommonInfo();
/**
 * Set once the view exists, because setUserVisibleHint can be called before that.
 */
private boolean viewCreated = false;
private TextView collectAllButton;

/**
 * Runs from initData and on each pull, bound to the fragment's lifecycle, with error toasts
 * enabled.
 */
private void loadCollection() {
        Observable<NewResponse<ELMSCommonInfo>> observable = ApiFactory.getInstance().getPickSongApi().getChooseSongCollectionList()
        .compose(ApiTransformers.<NewResponse<ELMSCommonInfo>>bindLifecycle(this));
        ResponseObserver<ELMSCommonInfo> responseObserver = new ResponseObserver<ELMSCommonInfo>() {
@Override
protected void onSuccess(ELMSCommonInfo info) {
        // Stops the refresh spinner first, whether or not any songs came back.
        refreshView.setOnRefreshComplete();
        if (ValidateUtils.isNull(info) || ValidateUtils.isEmptyList(info.getList())) {
        // An empty response clears the current list in place, publishes it to the shared collection
        // and hides the add-all button.
        commonInfo.getList().clear();
        SongCollectionLiveData.getInstance().setSongs(commonInfo.getList());
        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
        collectAllButton.setVisibility(View.GONE);
        } else {
        // The shared collection is also observed in initData, where commonInfo's list is set to
        // whatever it holds.
        SongCollectionLiveData.getInstance().setSongs(info.getList());
        commonInfo = info;
        // Rechecks the button against the songs already picked, now that the list is non-empty.
        updateCollectButton(KSongState.getPayPickSongs());
        collectAllButton.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so an empty response shows an empty list.
        adapter.setInfo(commonInfo);
        }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
        }

/**
 * Empty collection hides the button. No picked songs, or at least one collected song not yet
 * picked, gives a normal button wired to onClick. Only a fully picked collection gives the dimmed,
 * toast-only button.
 */
private void updateCollectButton(List<PayPickSongModel> list) {
        if (ValidateUtils.isEmptyList(commonInfo.getList())) {
        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
        collectAllButton.setVisibility(View.GONE);
        } else {
        if (ValidateUtils.isNotEmptyList(list)) {
        // Works on a copy so the shown list is not changed.
        List<Song> deletedList = new ArrayList<>(commonInfo.getList());
        // 移除已点
        for (int i = 0; i < deletedList.size(); i++) {
        for (PayPickSongModel payPickSongModel : list) {
        // Songs match by song id. After a removal the next song has moved into index i, so i is
        // stepped back and the inner loop stops. For example, collection A, B, C with B picked
        // leaves A, C, so the button stays active.
        if (deletedList.get(i).getSongId() == payPickSongModel.getSongInfo().getSongId()) {
        deletedList.remove(deletedList.get(i));
        i--;
        break;
        }
        }
        }
        Drawable drawable = collectAllButton.getResources().getDrawable(R.drawable.el_music_station_red_btn_bg);
        if (ValidateUtils.isEmptyList(deletedList)) {
        // An alpha of 127 out of 255 draws the background at about half opacity.
        drawable.setAlpha(127);
        collectAllButton.setBackground(drawable);
        collectAllButton.setOnClickListener(new View.OnClickListener() {
@Override
@SensorsDataInstrumented
public void onClick(View view) {
        ToastUtils.showShort("暂无可添加歌曲");
        }
        });
        } else {
        collectAllButton.setBackground(drawable);
        collectAllButton.setOnClickListener(ELMSCollectionFragment.this);
        }
        } else {
        collectAllButton.setBackground(collectAllButton.getResources().getDrawable(R.drawable.el_music_station_red_btn_bg));
        collectAllButton.setOnClickListener(ELMSCollectionFragment.this);
        }
        }
        }

/**
 * viewCreated is raised here, after the views are bound.
 */
@Override
public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_music_station_collection, container, false);
        refreshView = view.findViewById(R.id.el_music_station_collection_refresh_view);
        collectAllButton = view.findViewById(R.id.el_music_station_collect_all_btn_tv);
        viewCreated = true;
        return view;
        }

/**
 * The adapter and empty text must exist before loadCollection, since its response uses both; every
 * observer below is bound to this fragment's lifecycle.
 */
@Override
public void initData(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(linearLayoutManager);
        adapter = new ELMSCollectionAdapter(refreshView.getContext());
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);
        emptyText = refreshView.getResources().getString(R.string.el_music_station_collection_no_data);
        collectAllButton.setOnClickListener(this);
        loadCollection();
        SongCollectionLiveData.getInstance().observe(this, new Observer<List<Song>>() {
@Override
public void onChanged(List<Song> songs) {
        adapter.setSongs(songs);
        // Keeps the list queued by the button equal to the shared collection.
        commonInfo.setList(songs);
        if (ValidateUtils.isEmptyList(songs)) {
        refreshView.setEmptyViewAndRemoveCurrent(emptyText);
        collectAllButton.setVisibility(View.GONE);
        } else {
        updateCollectButton(KSongState.getPayPickSongs());
        collectAllButton.setVisibility(View.VISIBLE);
        }
        }
        });
        KSongState.getPayPickSongsLiveData().observe(this, new Observer<List<PayPickSongModel>>() {
@Override
public void onChanged(List<PayPickSongModel> payPickSongModels) {
        adapter.setPayPickSongs(payPickSongModels);
        // A change in picked songs can enable or dim the button without reloading the list.
        updateCollectButton(payPickSongModels);
        }
        });
        SongPlayerManager.getInstance().getPlayingSongLiveData().observe(this, new Observer<Song>() {
@Override
public void onChanged(Song song) {
        adapter.setSelectedSong(song);
        }
        });
        setPageNode(new PageNameInfo("收藏tab"));
        }

@Override
public void onRefresh() {
        loadCollection();
        }

/**
 * Reports a tab view each time the tab becomes visible after the view exists; a hint that arrives
 * before createContentView is not reported.
 */
@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isVisibleToUser) {
        ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "收藏tab",
        MapUtils.singletonMap("is_anchor", 1));
        }
        }

@Override
public void onClick(View v) {
        switch (v.getId()) {
        // 一键添加待唱中
        case R.id.el_music_station_collect_all_btn_tv:
        // Starts true, so an empty list, or one whose songs the player already contains, shows the
        // success text.
        boolean isAllAdded = true;
        for (Song song : commonInfo.getList()) {
        if (!SongPlayerManager.getInstance().containsSong(song)) {
        isAllAdded = false;
        }
        }
        if (isAllAdded) {
        ToastUtils.showShort("添加成功");
        } else {
        ToastUtils.showShort("正在添加中");
        }
        List<Song> temp = commonInfo.getList();
        if (ValidateUtils.isNotEmptyList(temp)) {
        // Every song is passed to addSong, including those already present; the toast above
        // reflects only the state before this loop.
        for (int i = 0; i < temp.size(); i++) {
        SongPlayerManager.getInstance().addSong(temp.get(i));
        }
        }
        // Reported against the root page node, not against this tab's node as in
        // setUserVisibleHint.
        ELActionNodeReport.reportClick(ReportPageHelper.getRootPageNode(collectAllButton.getContext()), "伴奏_一键添加到待唱",
        MapUtils.newHashMap(MapUtils.Pair2.of("is_anchor", 1)));
        break;
        }
        }

        }
