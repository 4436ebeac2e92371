/*
 * Lists recommended songs a viewer can pick, using the ViewerSongViewModel shared by the
 * activity's fragments. initData registers observers for recommendations, price and paid song ids,
 * then requests recommendations with sort type 0 and loads the price. A SongSortEvent on RxBus
 * requests again with the new sort type. The song id, category and artist set in newInstance are
 * read from the arguments on every request, so they must stay in place for the fragment's whole
 * life. Tapping a song posts a FinishSongActivityEvent naming ViewerSongActivity, then opens the
 * send screen for that song.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.song.activitys.ELSongSearchActivity;
import com.obtara.easylive.live.song.activitys.ViewerSongActivity;
import com.obtara.easylive.live.song.activitys.ViewerSongSendActivity;
import com.obtara.easylive.live.song.adapters.ViewerSongRecommendAdapter;
import com.obtara.easylive.live.song.livedata.SongPayListLiveData;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.live.song.model.OnSongClickListener;
import com.obtara.easylive.live.song.model.RecommendSongModel;
import com.obtara.easylive.live.song.model.SongSortEvent;
import com.obtara.easylive.live.song.viewmodel.ViewerSongViewModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.GestureListener;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ViewerSelectSongFragment extends ELBaseFragment implements View.OnClickListener {

	private ViewerSongViewModel viewModel;
	private ViewerSongRecommendAdapter adapter;
	private TextView searchTextView;
	private PullToRefreshView listView;
	/**
	 * Holds the last price from priceLiveData. It stays -1 until the first price arrives, and the
	 * search screen receives whatever value it holds at that moment.
	 */
	private int songCount = -1;
	/**
	 * This RxBus subscription is not tied to the fragment's lifecycle, so onDestroy must dispose
	 * of it.
	 */
	private Disposable sortDisposable;


	public static ViewerSelectSongFragment newInstance(boolean isShowBack, int songid, int category, String artist) {
		Bundle args = new Bundle();
		ViewerSelectSongFragment fragment = new ViewerSelectSongFragment();
		args.putBoolean("bundle_is_show_back", isShowBack);
		args.putString("artist", artist);
		args.putInt("songid", songid);
		args.putInt("category", category);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void initData(Bundle savedInstanceState) {
		viewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(ViewerSongViewModel.class);
		viewModel.recommendLiveData.observe(this, new Observer<RecommendSongModel>() {
			@Override
			public void onChanged(@Nullable RecommendSongModel songModel) {
				// A null emission is ignored, so the list keeps its current rows.
				if (ValidateUtils.isNull(songModel)) {
					return;
				}
				// With no anchor song list, the adapter shows the anchor-sang list together with
				// the hot list. Categories 2 and 3 then jump to position anchor-sang size plus
				// one, so with 4 anchor-sang songs the list scrolls to position 5.
				if (ValidateUtils.isEmptyList(songModel.getAnchorSongList())) {
					adapter.setRecommendSongs(songModel.getAnchorSangSongList(), songModel.getHotSongList());
					if(getArguments().getInt("category") == 3 || getArguments().getInt("category") == 2){
						listView.scrollToPosition(songModel.getAnchorSangSongList().size() + 1);
					}
				} else {
					// Otherwise the anchor song list is shown and the scroll position is left
					// alone.
					adapter.setAnchorSongs(songModel.getAnchorSongList());
				}
			}
		});
		viewModel.priceLiveData.observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(@Nullable Integer price) {
				songCount = price;
				searchTextView.setText(getString(R.string.el_song_viewer_search_hint, price));
			}
		});
		SongPayListLiveData.getInstance().observe(this, new Observer<List<Long>>() {
			@Override
			public void onChanged(@Nullable List<Long> longs) {
				// The adapter receives the id list from the shared SongPayListLiveData instance
				// every time that list changes.
				adapter.setFavIds(longs);
			}
		});
		// The first load always uses sort type 0; other sort types arrive only through
		// SongSortEvent.
		viewModel.requestRecommendSong(0, getArguments().getInt("songid"), getArguments().getString("artist"));
		viewModel.loadPrice();

		sortDisposable = RxBus.getDefault().observeEvents(SongSortEvent.class).subscribe(new Consumer<SongSortEvent>() {
			@Override
			public void accept(SongSortEvent songSortEvent) throws Exception {
				// Requests again with the chosen sort type but the same song id and artist from
				// the arguments.
				viewModel.requestRecommendSong(songSortEvent.getSortType(), getArguments().getInt("songid"), getArguments().getString("artist"));
				adapter.setSortType(songSortEvent.getSortType());
			}
		});
	}

	@Override
	public void onDestroy() {
		// Disposing here stops sort events from reaching the view model and adapter after the
		// fragment is destroyed. The null check and reset make a second call harmless.
		if (sortDisposable != null) {
			sortDisposable.dispose();
			sortDisposable = null;
		}
		super.onDestroy();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View selectSongView = inflater.inflate(R.layout.el_view_select_song_list, container, false);
		initViews(selectSongView);
		return selectSongView;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viewer_select_song_search_tv) {
			// songCount is still -1 here if the price has not loaded yet.
			ELSongSearchActivity.start(getActivity(), 0, songCount, viewModel.getUserId(), viewModel.getAnchorId());
		} else if (v.getId() == R.id.viewer_select_song_back_iv) {
			SongNavigator.hideViewerSelectSongFragment(getActivity());
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void initViews(View view) {
		// The back button is wired up only when arguments exist, and its visibility follows the
		// back flag from newInstance.
		if (getArguments() != null) {
			boolean isShowBack = getArguments().getBoolean("bundle_is_show_back");
			View backView = view.findViewById(R.id.viewer_select_song_back_iv);
			backView.setOnClickListener(this);
			backView.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
		}

		searchTextView = view.findViewById(R.id.viewer_select_song_search_tv);
		searchTextView.setOnClickListener(this);
		listView = view.findViewById(R.id.viewer_select_song_list_rv);
		listView.setSwipeEnable(false);
		listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
		adapter = new ViewerSongRecommendAdapter(this.getContext(), 0);
		adapter.setLoadMoreEnabled(false);
		adapter.setClickListener(new OnSongClickListener() {
			@Override
			public void onSongClick(Song song) {
				// The click can arrive after the fragment is detached; the launch needs an
				// activity, so such a click is dropped.
				if (getActivity() == null) {
					return;
				}
				// The finish event is posted before the send screen is launched, and it names
				// ViewerSongActivity by its simple class name.
				RxBus.getDefault().post(new FinishSongActivityEvent(ViewerSongActivity.class.getSimpleName()));
				ViewerSongSendActivity.launch(getActivity(), viewModel.getUserId(), viewModel.getAnchorId(), song);
			}
		});
		listView.setAdapter(adapter);
		// Double-tapping the title bar scrolls to the top, the same as in the paid song list.
		final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this.getContext(),new GestureListener(){
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				listView.scrollToPosition(0);
				return super.onDoubleTap(e);
			}
		});
		view.findViewById(R.id.viewer_select_song_list_title_tv).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return gestureDetector.onTouchEvent(motionEvent);
			}
		});
	}
}
