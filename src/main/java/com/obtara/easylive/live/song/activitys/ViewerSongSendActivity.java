/*
 * Shows a bottom sheet where a viewer sends a song. launch puts a user id, an anchor id and a Song
 * into the Intent, and onCreate reads them back into a ViewerSongSendViewModel scoped to this
 * activity. The window is full width, and its height is a fixed dimension plus the navigation bar
 * when that bar is shown; tapping outside closes the window. ViewerSongSendFragment is added only
 * on a fresh start, so after recreation the restored fragment uses the same view model. The
 * activity finishes when a FinishSongActivityEvent on the RxBus names this class or
 * "all_activity".
 */
package com.obtara.easylive.live.song.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.song.fragments.ViewerSongSendFragment;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.live.song.viewmodel.ViewerSongSendViewModel;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.NavigationBarUtils;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;

public class ViewerSongSendActivity extends ObtaRaBaseActivity {

    /**
     * Activity-scoped view model that the hosted fragment shares. onCreate fills it from the
     * launch extras every time it runs.
     */
    private ViewerSongSendViewModel viewModel;

    /**
     * Handles broadcast finish requests. An event that names any other activity is ignored, so one
     * bus can close a single screen or, with "all_activity", every screen that checks for that
     * name. The subscription is composed with bindLifecycle(this).
     */
    private void observeFinishEvents() {
        RxBus.getDefault().observeEvents(FinishSongActivityEvent.class).compose(ApiTransformers.bindLifecycle(this)).subscribe(
                new BaseRxObserver<FinishSongActivityEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull FinishSongActivityEvent event) {
                        if ("all_activity".equals(event.getActivityName())
                                || ViewerSongSendActivity.class.getSimpleName().equals(event.getActivityName())) {
                            ViewerSongSendActivity.this.finish();
                        }
                    }
                });
    }

    private void configureWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: if the dimension resolves to 600 px and a 120 px navigation bar is showing, the
        // window is 720 px tall; with the bar hidden it is 600 px.
        layoutParams.height = DisplayUtil.getDimenPx(this, R.dimen.el_song_dialog_send_height) +
                NavigationBarUtils.getNavigationBarHeightIfShown(this);
        layoutParams.windowAnimations = R.style.ActionSheetAnimation;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        setFinishOnTouchOutside(true);
    }

    /**
     * These extra keys must match the ones read in onCreate. The Song is cast to Serializable, so
     * a Song that does not implement it throws ClassCastException here.
     */
    public static void launch(Context context, int userId, int anchorId, Song song) {
        Intent intent = new Intent(context, ViewerSongSendActivity.class);
        intent.putExtra("bundle_session_id", userId);
        intent.putExtra("bundle_anchor_id", anchorId);
        intent.putExtra("bundle_song_info", (Serializable) song);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_viewer_send_song, false);
        // A missing extra gives 0 for either id and null for the song. These values go to the view
        // model unchanged.
        int userId = getIntent().getIntExtra("bundle_session_id", 0);
        int anchorId = getIntent().getIntExtra("bundle_anchor_id", 0);
        Song song = (Song) getIntent().getSerializableExtra("bundle_song_info");
        configureWindow();
        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(ViewerSongSendViewModel.class);
        viewModel.setAnchorId(anchorId);
        viewModel.setSong(song);
        viewModel.setUserId(userId);
        // After a configuration change the FragmentManager restores the existing fragment. This
        // guard stops a second copy from being added on top of it.
        if (savedInstanceState == null) {
            ViewerSongSendFragment viewerSongSendFragment = ViewerSongSendFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.viewer_song_send_container, viewerSongSendFragment,
                    ViewerSongSendFragment.class.getSimpleName()).commit();
        }
        observeFinishEvents();
    }
}
