/*
 * Lists every version of one music item in a pull-to-refresh list with paging. Arguments from
 * newInstance are read in onCreate, and createContentView binds the views. initData then builds
 * the adapter, starts the first load and subscribes the adapter to shared LiveData of collected,
 * listed, paid, picked and currently selected songs. loadData fetches pages of 20 by music id and
 * either replaces or extends info, the single object handed to the adapter. The return button
 * hides this fragment through the activity's fragment manager rather than removing it.
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.api.NewResponse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.song.adapters.ELAllVersionAdapter;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.livedata.SongListLiveData;
import com.obtara.easylive.live.song.livedata.SongPayListLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELAllVersionInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 搜索——所有版本
 */

public class ELAllVersionFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshView.LoadMoreListener, View.OnClickListener {
    /**
     * Read from arguments with -1 as the default, and may be replaced through setMusicId. Each
     * loadData call reads it afresh.
     */
    private int musicId;

    private int searchOrigin;
    private ImageView returnButton;
    private PullToRefreshView refreshView;
    private ELAllVersionInfo info = new ELAllVersionInfo();
    private String emptyText;
    private String sourceKey;
    /**
     * Offset of the last page that loaded successfully; it is 0 after a refresh.
     */
    private int offset = 0;
    private ELAllVersionAdapter adapter;

    /**
     * The keys written here must match those read in onCreate. sourceKey and searchOrigin reach
     * the adapter in initData.
     */
    public static ELAllVersionFragment newInstance(int musicId, int searchOrigin, String sourceKey) {
        Bundle args = new Bundle();
        args.putInt("song_search_all_version_music_id", musicId);
        args.putInt("song_search_all_version_search_origin", searchOrigin);
        args.putString("source_args_key", sourceKey);
        ELAllVersionFragment fragment = new ELAllVersionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses returnButton and refreshView, so createContentView must already have bound them.
        returnButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(refreshView.getContext());
        refreshView.setLayoutManager(layoutManager);
        // The adapter captures searchOrigin and sourceKey at this point, so a later
        // setSearchOrigin call does not reach it.
        adapter = new ELAllVersionAdapter(refreshView.getContext(), searchOrigin, sourceKey);
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);
        refreshView.setAdapter(adapter);
        emptyText = refreshView.getResources().getString(R.string.el_music_station_no_data);
        loadData(true);
        // Each observer is tied to this fragment's lifecycle and pushes the latest shared song
        // state into the adapter. This keeps rows in step with collection, purchase, pick and
        // playback changes made elsewhere.
        SongCollectionLiveData.getInstance().observe(this, new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {
                adapter.setSongs(songs);
            }
        });
        SongListLiveData.getInstance().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                adapter.setPayPickSongs(payPickSongModels);
            }
        });
        SongPayListLiveData.getInstance().observe(this, new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> longs) {
                adapter.setSongIds(longs);
            }
        });
        KSongState.getPickedSongs().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                adapter.setPickedSongs(payPickSongModels);
            }
        });
        SongPlayerManager.getInstance().getSelectedSong().observe(this, new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                adapter.setSelectedSong(song);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    public void loadData(final boolean refresh) {
        // Offset moves when the request succeeds, not when it is made. Example: a refresh requests
        // offset 0, then each load-more requests 20, 40, and so on, 20 items each.
        final int requestOffset = refresh ? 0 : offset + 20;
        Observable<NewResponse<ELAllVersionInfo>> observable = ApiFactory.getInstance().getPickSongApi().searchSongsByMusicId(requestOffset, 20, musicId).compose(ApiTransformers.bindFragmentLifecycle(this));
        ResponseObserver<ELAllVersionInfo> observer = new ResponseObserver<ELAllVersionInfo>() {
            @Override
            protected void onSuccess(ELAllVersionInfo response) {
                // If the request fails, this line is not reached, so the next load-more asks for
                // the same page again.
                offset = requestOffset;
                refreshView.setOnRefreshComplete();
                // A refresh with results replaces info with the response object. An empty or null
                // refresh clears the kept list and shows the empty text. A load-more appends any
                // non-null list, even an empty one, to the existing info.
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
                adapter.setVersionInfo(info);
                // More pages are assumed whenever this page had any rows, so paging stops only
                // after a page comes back empty. Example: 45 matches load as 20, 20 and 5. The
                // request at offset 60 then returns nothing, and hasMore turns false.
                adapter.setHasMore(!ValidateUtils.isNull(response) && !ValidateUtils.isEmptyList(response.getList()));
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    public void setSearchOrigin(int searchOrigin) {
        this.searchOrigin = searchOrigin;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.el_song_search_all_version_return_iv) {
            if (getActivity() == null) {
                // Every exit path records the click exactly once before returning.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Looks the fragment up using the class's simple name as its tag, so this depends on
            // the tag used when this fragment was added. Hiding keeps the fragment and its loaded
            // list in the manager.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(ELAllVersionFragment.class.getSimpleName());
            if (fragment == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing keys fall back to -1 for both ids and to an empty string for the source key.
            musicId = getArguments().getInt("song_search_all_version_music_id", -1);
            searchOrigin = getArguments().getInt("song_search_all_version_search_origin", -1);
            sourceKey = getArguments().getString("source_args_key", "");
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_song_search_all_version, container, false);
        returnButton = (ImageView) view.findViewById(R.id.el_song_search_all_version_return_iv);
        refreshView = (PullToRefreshView) view.findViewById(R.id.el_song_search_all_version_refresh_view);
        return view;
    }
}
