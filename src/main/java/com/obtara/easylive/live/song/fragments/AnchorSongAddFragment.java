/*
 * Shows recommended songs so the anchor can add them to the set list, and offers a search page and
 * a back button. Two lists from the activity-scoped AnchorSongViewModel fill the adapter: songs
 * the anchor has sung and hot songs. The shared SongListLiveData is also observed so the adapter
 * knows which songs are already selected. Tapping a row hands the Song to the view model's
 * pickSong. Back removes this fragment from the activity's fragment manager.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.song.activitys.ELSongSearchActivity;
import com.obtara.easylive.live.song.adapters.ViewerSongRecommendAdapter;
import com.obtara.easylive.live.song.livedata.SongListLiveData;
import com.obtara.easylive.live.song.model.OnSongClickListener;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.RecommendSongModel;
import com.obtara.easylive.live.song.viewmodel.AnchorSongViewModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AnchorSongAddFragment extends ELBaseFragment implements View.OnClickListener {
    /**
     * Search entry; a tap opens the song search activity instead of taking text input here.
     */
    private TextView searchView;
    private ViewerSongRecommendAdapter recommendAdapter;
    private AnchorSongViewModel songViewModel;

    private void initViews(View rootView) {
        searchView = rootView.findViewById(R.id.anchor_song_add_search_tv);
        searchView.setOnClickListener(this);
        rootView.findViewById(R.id.add_song_list_back_iv).setOnClickListener(this);

        PullToRefreshView refreshIew = (PullToRefreshView) rootView.findViewById(R.id.anchor_song_add_rv);
        // Swipe refresh and load-more are both off, so recommendations load only through loadData.
        refreshIew.setSwipeEnable(false);
        refreshIew.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendAdapter = new ViewerSongRecommendAdapter(getContext(), 1);
        recommendAdapter.setLoadMoreEnabled(false);
        recommendAdapter.setClickListener(new OnSongClickListener() {
            @Override
            public void onSongClick(Song song) {
                // The tapped song goes straight to the view model; this fragment does no selection
                // bookkeeping of its own.
                songViewModel.pickSong(song);
            }
        });
        refreshIew.setAdapter(recommendAdapter);
    }

    public static AnchorSongAddFragment newInstance() {
        Bundle args = new Bundle();
        AnchorSongAddFragment fragment = new AnchorSongAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Same activity-scoped instance as the set-list and fans-song fragments, so song type and
        // anchor id come from that shared state.
        songViewModel = new ViewModelProvider(getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(AnchorSongViewModel.class);
        songViewModel.getRecommendLiveData().observe(this, new Observer<RecommendSongModel>() {
            @Override
            public void onChanged(RecommendSongModel model) {
                // A null recommendation model leaves the adapter's current rows in place.
                if (ValidateUtils.isNull(model)) {
                    return;
                }
                // Both the anchor-sung list and the hot list go in one call, so the adapter
                // rebuilds its sections together.
                recommendAdapter.setRecommendSongs(model.getAnchorSangSongList(), model.getHotSongList());
            }
        });
        SongListLiveData.getInstance().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                // Every change to the set list reaches the adapter, so recommended rows can show
                // which songs are already picked.
                recommendAdapter.setSelectedSongs(payPickSongModels);
            }
        });
        loadData();
    }

    /**
     * Public so the recommendations can be requested again after the first request made from
     * initData.
     */
    public void loadData() {
        songViewModel.loadRecommendSong();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.anchor_song_add_search_tv) {
            // The search page gets the view model's current song type and anchor id along with two
            // fixed arguments.
            ELSongSearchActivity.start(getActivity(), 2, 0,
                    songViewModel.getSongType(), songViewModel.getAnchorId());
        } else if (view.getId() == R.id.add_song_list_back_iv) {
            if (getActivity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Found by its simple class name, which works only if the fragment was added with that
            // tag.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(AnchorSongAddFragment.class.getSimpleName());
            if (fragment == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Removed instead of hidden, unlike the set-list page, so a new instance and new
            // observers are needed to show it again.
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // Early returns above also record the click, so the event is sent exactly once per tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.el_anchor_song_add, container, false);
        initViews(mRootView);
        return mRootView;
    }
}
