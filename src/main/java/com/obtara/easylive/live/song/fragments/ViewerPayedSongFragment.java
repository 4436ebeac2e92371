/*
 * Shows the songs the viewer has paid to pick, page by page, from the activity-scoped
 * ViewerSongViewModel. initData subscribes to payPickLiveData. Each page it emits goes to the
 * adapter, and the adapter's has-more flag is updated from the page size. initViews builds the
 * list, sets a load-more listener that asks the view model for the next page, and makes the select
 * button open the song-selection screen. The observer uses adapter and listView, which initViews
 * sets. LiveData delivers only to a started owner, and a fragment starts after its view is
 * created.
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
import com.obtara.easylive.live.song.adapters.ViewerSongPayedAdapter;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.viewmodel.ViewerSongViewModel;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.GestureListener;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ViewerPayedSongFragment extends ELBaseFragment implements View.OnClickListener {

	/**
	 * Comes from the activity's ViewModelProvider, so every fragment of the same activity that
	 * asks for ViewerSongViewModel gets this same instance and its data.
	 */
	private ViewerSongViewModel viewModel;
	private TextView selectTextView;
	private PullToRefreshView listView;
	private ViewerSongPayedAdapter adapter;


	public static ViewerPayedSongFragment newInstance() {
		Bundle args = new Bundle();
		ViewerPayedSongFragment fragment = new ViewerPayedSongFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void initData(Bundle savedInstanceState) {
		viewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(ViewerSongViewModel.class);
		viewModel.payPickLiveData.observe(this, new Observer<List<PayPickSongModel>>() {
			@Override
			public void onChanged(@Nullable List<PayPickSongModel> songModels) {
				// Decides whether more pages may follow. An empty page turns the flag off, a page
				// exactly pageSize long turns it on, and a shorter page leaves it as it was. With
				// pageSize 20, a page of 20 sets it true, a page of 7 changes nothing, and an
				// empty page sets it false.
				if (ValidateUtils.isEmptyList(songModels)) {
					adapter.setHasMore(false);
				}
				if (songModels.size() == viewModel.pageSize) {
					adapter.setHasMore(true);
				}

				// Ends the loading state that the load-more listener started, then passes the page
				// to the adapter.
				listView.setOnRefreshComplete();
				adapter.addPayedSongs(songModels);
			}
		});
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.el_view_payed_song_list, container, false);
		initViews(view);
		return view;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viewer_pay_song_list_select_tv) {
			SongNavigator.showViewerSelectSongFragment(getActivity(), true);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void initViews(View view) {
		// Double-tapping the title bar scrolls the list back to its first row; the title's touch
		// listener feeds every event to this detector.
		final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this.getContext(),new GestureListener(){
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				listView.scrollToPosition(0);
				return super.onDoubleTap(e);
			}
		});
		view.findViewById(R.id.viewer_pay_song_list_title_tv).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return gestureDetector.onTouchEvent(motionEvent);
			}
		});
		selectTextView = view.findViewById(R.id.viewer_pay_song_list_select_tv);
		selectTextView.setOnClickListener(this);

		listView = view.findViewById(R.id.viewer_pay_song_list_rv);
		// Pull-down refresh is off, so further pages come only through the load-more listener
		// calling viewModel.loadPayPickSongs().
		listView.setSwipeEnable(false);
		listView.setLayoutManager(new LinearLayoutManager(getContext()));
		listView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				viewModel.loadPayPickSongs();
			}
		});
		adapter = new ViewerSongPayedAdapter(this.getContext());
		adapter.setLoadMoreEnabled(false);
		listView.setAdapter(adapter);
	}
}
