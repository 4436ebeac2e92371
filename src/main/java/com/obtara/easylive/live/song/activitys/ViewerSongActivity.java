/*
 * Shows the viewer's song request screen as a bottom sheet. onCreate reads the launch extras and
 * sets up a view model scoped to this activity. It clears the shared paid-song list and starts a
 * reload, and waits for the first result before choosing which fragment to show. A pending locate
 * request for category 2 or 3 opens the song picker at the given song. Otherwise an empty paid
 * list opens the picker and a non-empty one opens the paid songs view. A FinishSongActivityEvent
 * naming this class or "all_activity" closes the screen.
 */
package com.obtara.easylive.live.song.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.song.livedata.SongPayListLiveData;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.viewmodel.ViewerSongViewModel;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.NavigationBarUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 观众点歌界面
 */

public class ViewerSongActivity extends ObtaRaBaseActivity {

    private ViewerSongViewModel viewModel;

    /**
     * Empties the shared paid-song list before loading, so only the fresh result can fill it.
     */
    private void clearSongLists() {
        SongPayListLiveData.getInstance().clear();
        viewModel.loadPayPickSongs();
    }

    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtil.getDimenPx(this, R.dimen.el_song_dialog_height)
                + NavigationBarUtils.getNavigationBarHeightIfShown(this);
        layoutParams.windowAnimations = R.style.ActionSheetAnimation;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        setFinishOnTouchOutside(true);
    }

    /**
     * Each value goes in under the key that onCreate reads; isNeedDirector is stored as the locate
     * flag.
     */
    public static void start(Context context, int sessionId, int anchorId, String artist, int songId, int category, boolean isNeedDirector) {
        Intent intent = new Intent(context, ViewerSongActivity.class);
        intent.putExtra("bundle_anchor_id", anchorId);
        intent.putExtra("bundle_session_id", sessionId);
        intent.putExtra("bundle_song_id", songId);
        intent.putExtra("bundle_artist",artist);
        intent.putExtra("bundle_category", category);
        intent.putExtra("bundle_need_locate",isNeedDirector);

        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_viewer_fans_song, false);
        // Missing int extras default to 0 and the locate flag to false; with false, the observer
        // picks a fragment only from the paid list.
        int sessionId = getIntent().getIntExtra("bundle_session_id", 0);
        int anchorId = getIntent().getIntExtra("bundle_anchor_id", 0);
        int bundleCategory = getIntent().getIntExtra("bundle_category", 0);
        int songId = getIntent().getIntExtra("bundle_song_id", 0);
        boolean isNeedLocate = getIntent().getBooleanExtra("bundle_need_locate", false);
        String artist = getIntent().getStringExtra("bundle_artist");
        configureWindow();
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        viewModel = viewModelProvider.get(ViewerSongViewModel.class);
        viewModel.setAnchorId(anchorId);
        // The session id read above is the value passed here.
        viewModel.setUserId(sessionId);
        // The observer is registered before clearSongLists runs at the end of onCreate, so it sees
        // the loaded list.
        viewModel.payPickLiveData.observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModelList) {
                // Removing the observer on the first change means the fragment is chosen once;
                // later updates to the paid list do not switch the screen.
                viewModel.payPickLiveData.removeObserver(this);
                // The locate flag counts only for categories 2 and 3. For other categories the
                // paid list decides, as if the flag were false.
                if (isNeedLocate && (bundleCategory == 2 || bundleCategory == 3)) {
                    SongNavigator.showViewerSelectSongFragment(ViewerSongActivity.this, false, songId,
                            artist, bundleCategory);
                    return;
                }

                // For example, an empty or null list opens the song picker with no preset song,
                // while one paid song opens the paid songs view.
                if (ValidateUtils.isEmptyList(payPickSongModelList)) {
                    SongNavigator.showViewerSelectSongFragment(ViewerSongActivity.this, false);
                } else {
                    SongNavigator.showPayedSongFragment(ViewerSongActivity.this);
                }
            }
        });
        //RxBus Event 统一处理
        RxBus.getDefault()
                .observeEvents(FinishSongActivityEvent.class)
                .compose(ApiTransformers.<FinishSongActivityEvent>bindLifecycle(this))
                .subscribe(new BaseRxObserver<FinishSongActivityEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull FinishSongActivityEvent finishSongActivityEvent) {
                        // Finishes on the broadcast name "all_activity" or this class's simple
                        // name, which the search screen posts before it opens the send screen.
                        if ("all_activity".equals(finishSongActivityEvent.getActivityName())
                                || ViewerSongActivity.class.getSimpleName().equals(finishSongActivityEvent.getActivityName())) {
                            finish();
                        }
                    }
                });

        // Runs last, after the observer is in place, so the navigation in onChanged sees the
        // reload result.
        clearSongLists();
    }
}
