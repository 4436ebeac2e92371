/*
 * Shows the anchor's own song set list and lets the anchor move songs up, delete them, open the
 * add-song page or hide this page. The rows come from the shared SongListLiveData singleton, which
 * this fragment observes and hands to the adapter. The up and delete buttons call the
 * activity-scoped AnchorSongViewModel, and only a successful response changes the singleton, which
 * then redraws the list through the same observer. The observer uses views built in
 * createContentView; LiveData holds its values until the fragment is started, which comes after
 * its view exists.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.song.adapters.AnchorSongSetAdapter;
import com.obtara.easylive.live.song.livedata.SongListLiveData;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.viewmodel.AnchorSongViewModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELSongIntModel;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * 主播设置歌曲列表页
 */
public class AnchorSetSongListFragment extends ELBaseFragment implements View.OnClickListener {
    /**
     * List host found in initViews; the song observer also attaches the empty view to it.
     */
    private PullToRefreshView refreshView;
    private AnchorSongSetAdapter songSetAdapter;
    private AnchorSongViewModel songViewModel;
    private View emptyView;

    /**
     * 初始化View
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        rootView.findViewById(R.id.set_song_list_add_tv).setOnClickListener(this);
        rootView.findViewById(R.id.set_song_list_back_iv).setOnClickListener(this);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.set_song_list_rv);
        // Pull-to-refresh is turned off, so the only load is the one requested when the view model
        // is set up.
        refreshView.setSwipeEnable(false);
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        songSetAdapter = new AnchorSongSetAdapter(getContext());
        // The whole set list arrives at once, so the adapter never shows a load-more footer.
        songSetAdapter.setLoadMoreEnabled(false);
        songSetAdapter.setListener(new AnchorSongSetAdapter.SongActionListener() {
            @Override
            public void onUpClicked(int position, PayPickSongModel model) {
                // The row moves up one place only on a successful collect response. A failed request
                // leaves the order unchanged.
                songViewModel.requestSongCollect(model.getSongInfo().getSongId(), new ResponseObserver<ELSongIntModel>() {
                    @Override
                    protected void onSuccess(ELSongIntModel entity) {
                        SongListLiveData.getInstance().moveSongUp(position);
                    }
                });
            }

            @Override
            public void onDeleteClicked(int position, PayPickSongModel model) {
                // The row is removed by its model object rather than by position, so a shift in
                // positions while the request is pending still removes the right song.
                songViewModel.requestSongUncollect(model.getSongInfo().getSongId(), new ResponseObserver<ELSongIntModel>() {
                    @Override
                    protected void onSuccess(ELSongIntModel entity) {
                        SongListLiveData.getInstance().removeSong(model);
                    }
                });
            }
        });
        refreshView.setAdapter(songSetAdapter);
    }

    /**
     * 返回实例
     *
     * @return
     */
    public static AnchorSetSongListFragment newInstance() {
        // Takes no arguments; the empty Bundle only gives the fragment a non-null arguments
        // object.
        Bundle args = new Bundle();
        AnchorSetSongListFragment fragment = new AnchorSetSongListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViewModel();
        // Tags this screen with its page name for the analytics page node.
        setPageNode(new PageNameInfo("\u76f4\u64ad\u623f\u95f4\u9875_\u8bbe\u7f6e\u6b4c\u5355"));
    }

    public void initViewModel() {
        // Keyed to the activity, so the add-song and fans-song fragments in the same activity get
        // this same view model instance.
        songViewModel = new ViewModelProvider(getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(AnchorSongViewModel.class);
        SongListLiveData.getInstance().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> songs) {
                // 空点歌列表页ui提前加进去
                if (ValidateUtils.isEmptyList(songs) && emptyView == null) {
                    // Inflated at most once, on the first empty list, because emptyView stays
                    // non-null afterwards; later lists, empty or not, only go through setSongs.
                    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.el_empty_anchor_set_song_list, null);
                    // The add button inside the empty view shares onClick with the header add
                    // button.
                    emptyView.findViewById(R.id.el_anchor_set_song_list_empty_add_tv).setOnClickListener(AnchorSetSongListFragment.this);
                    refreshView.setEmptyView(emptyView);
                }
                songSetAdapter.setSongs(songs);
            }
        });
        songViewModel.loadSongList();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The header add button and the empty-state add button both open the add-song page.
        if (view.getId() == R.id.set_song_list_add_tv || view.getId() == R.id.el_anchor_set_song_list_empty_add_tv) {
            SongNavigator.showAnchorSongAddFragment(getActivity());
        } else if (view.getId() == R.id.set_song_list_back_iv) {
            if (getActivity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Looks the fragment up by its simple class name, so this only works when it was added
            // under that tag.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(AnchorSetSongListFragment.class.getSimpleName());
            if (fragment == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Hidden instead of removed, so the instance and its LiveData observer remain and the
            // list is still current when shown again.
            getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
        // Each path through onClick, early returns included, calls trackViewOnClick exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initViews then wires the buttons and the
        // list.
        View rootView = inflater.inflate(R.layout.el_dialog_anchor_set_song_list, container, false);
        initViews(rootView);
        return rootView;
    }
}
