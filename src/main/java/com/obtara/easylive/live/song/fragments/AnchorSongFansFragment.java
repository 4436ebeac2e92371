/*
 * Fans' paid song-request page for the anchor, showing the request price and a paged list of paid
 * requests. Both come from the activity-scoped AnchorSongViewModel: the price LiveData fills the
 * price label, and each paid-request emission is appended to the adapter, which also decides
 * between the empty view and has-more state. The song currently playing in SongPlayerManager is
 * highlighted in the list. Buttons open the set-list page or the price dialog, and the empty
 * state's sing button posts the music-station event and finishes the host activity.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.song.adapters.AnchorSongFansAdapter;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.ShowMusicStationDialogEvent;
import com.obtara.easylive.live.song.viewmodel.AnchorSongViewModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.GestureListener;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * 粉丝点歌页
 */
public class AnchorSongFansFragment extends ELBaseFragment implements View.OnClickListener {
    private AnchorSongViewModel songViewModel;
    private TextView priceView;
    private AnchorSongFansAdapter fansAdapter;
    /**
     * Package-private and assigned after the gesture detector is built; the double-tap callback
     * reads it only when it fires, by which time it is set.
     */
    PullToRefreshView refreshView;

    private void initViews(View rootView) {
        priceView = (TextView) rootView.findViewById(R.id.el_anchor_fans_song_price_tv);
        rootView.findViewById(R.id.anchor_song_fans_set_tv).setOnClickListener(this);
        rootView.findViewById(R.id.el_anchor_fans_song_modify_price_tv).setOnClickListener(this);

        // Double-tapping the title scrolls the request list back to its first row.
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                refreshView.scrollToPosition(0);
                return super.onDoubleTap(e);
            }
        });
        rootView.findViewById(R.id.anchor_song_fans_title_tv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the title are consumed only when the detector reports them handled.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.el_anchor_fans_song_rv);
        refreshView.setSwipeEnable(false);
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed list height from a dimension resource, so the page keeps its size whatever the
        // number of rows.
        refreshView.getLayoutParams().height = DisplayUtil.getDimenPx(getContext(), R.dimen.el_song_dialog_list_view_height);
        fansAdapter = new AnchorSongFansAdapter(getContext());
        // Has-more state is then switched by the paid-request observer through setHasMore, not by
        // this flag.
        fansAdapter.setLoadMoreEnabled(false);
        refreshView.setAdapter(fansAdapter);
        refreshView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more calls the same loadPayPickSongs as the first request in initViewModel;
                // each result is appended by the observer.
                songViewModel.loadPayPickSongs();
            }
        });
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static AnchorSongFansFragment newInstance() {
        Bundle args = new Bundle();
        AnchorSongFansFragment fragment = new AnchorSongFansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViewModel();
        setPageNode(new PageNameInfo("\u76f4\u64ad\u623f\u95f4\u9875_\u7c89\u4e1d\u70b9\u6b4c"));
    }

    public void initViewModel() {
        songViewModel = new ViewModelProvider(getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(AnchorSongViewModel.class);
        songViewModel.getPriceLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer price) {
                // Price is formatted into the string resource, so the label's wording is set by
                // the resource.
                priceView.setText(getString(R.string.el_anchor_fans_song_price, price));
            }
        });
        songViewModel.getPayPickLiveData().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                // An empty result with no rows yet means there are no requests, so the empty view
                // is shown; an empty result after earlier pages means paging has ended.
                if (ValidateUtils.isEmptyList(payPickSongModels)) {
                    if (fansAdapter.getDataCount() == 0) {
                        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.el_empty_anchor_fans_song, null);
                        emptyView.findViewById(R.id.anchor_fans_song_empty_sing_tv).setOnClickListener(AnchorSongFansFragment.this);
                        refreshView.setEmptyView(emptyView);
                    } else {
                        fansAdapter.setHasMore(false);
                    }
                }
                // A full page suggests more may follow. With a pageSize of 20, a first result of
                // 20 sets hasMore to true and appends 20 rows; a next result of 0 meets 20
                // existing rows and sets hasMore to false.
                if (payPickSongModels.size() == songViewModel.pageSize) {
                    fansAdapter.setHasMore(true);
                }
                // Ends the list's loading state before the new rows are appended.
                refreshView.setOnRefreshComplete();
                fansAdapter.addSongs(payPickSongModels);
            }
        });
        SongPlayerManager.getInstance().getCurrentSongLiveData().observe(this, new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                // Highlights whichever song the player reports as current, so the list follows
                // playback changes.
                fansAdapter.setSelectedSong(song);
            }
        });
        // Price and the first page are requested after all observers are registered, so each
        // result has a receiver.
        songViewModel.loadPrice();
        songViewModel.loadPayPickSongs();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.anchor_song_fans_set_tv) {
            if (getActivity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Needs an activity to open the set-list page; a detached fragment only records the
            // click.
            SongNavigator.showAnchorSetSongList(getActivity());
        } else if (view.getId() == R.id.el_anchor_fans_song_modify_price_tv) {
            // Price dialog is shown with its simple class name as the tag.
            AnchorSongModifyDialogFragment.newInstance().show(getFragmentManager(), AnchorSongModifyDialogFragment.class.getSimpleName());
        } else if (view.getId() == R.id.anchor_fans_song_empty_sing_tv) {
            // Event is posted before the activity check, so it goes out even when the fragment is
            // detached; finishing the activity then returns to the live room.
            RxBus.getDefault().post(new ShowMusicStationDialogEvent());
            if (getActivity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; initViews binds the price label, buttons, title gesture and
        // list.
        View rootView = inflater.inflate(R.layout.el_dialog_anchor_song_fans, container, false);
        initViews(rootView);
        return rootView;
    }
}
