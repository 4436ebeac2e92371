/*
 * Shows an anchor's fan song request screen as a bottom sheet. onCreate sets the layout, adds the
 * fans fragment on a fresh start, sizes the window, and passes the session id from the intent to a
 * view model scoped to this activity. The screen closes itself when a FinishSongActivityEvent
 * names this class or "all_activity".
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
import com.obtara.easylive.live.song.fragments.AnchorSongFansFragment;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.live.song.viewmodel.AnchorSongViewModel;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.NavigationBarUtils;

import io.reactivex.annotations.NonNull;

/**
 * 主播接收粉丝点歌页面
 */

public class AnchorFansSongActivity extends ObtaRaBaseActivity {

    /**
     * The height is a fixed dimension plus the navigation bar height when it is shown, so the
     * sheet sits above the bar. A touch outside the window finishes the activity.
     */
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

    private void addFansFragment() {
        AnchorSongFansFragment fragment = AnchorSongFansFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.anchor_fans_song_container, fragment, AnchorSongFansFragment.class.getSimpleName())
                .commit();
    }

    /**
     * The session id goes into the intent under the same key that onCreate reads back.
     */
    public static void start(Context context, int sessionId) {
        Intent intent = new Intent(context, AnchorFansSongActivity.class);
        intent.putExtra("bundle_session_id", sessionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_anchor_fans_song, false);
        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            addFansFragment();
        }
        configureWindow();
        // Defaults to 0 when the launcher did not put an extra.
        int sessionId = getIntent().getIntExtra("bundle_session_id", 0);
        // The fragment can get this same view model instance from the activity and read the value
        // set here.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        AnchorSongViewModel viewModel = viewModelProvider.get(AnchorSongViewModel.class);
        viewModel.setSongType(sessionId);
        //RxBus Event 统一处理
        RxBus.getDefault()
                .observeEvents(FinishSongActivityEvent.class)
                .compose(ApiTransformers.<FinishSongActivityEvent>bindLifecycle(this))
                .subscribe(new BaseRxObserver<FinishSongActivityEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull FinishSongActivityEvent finishSongActivityEvent) {
                        // Finishes on the broadcast name "all_activity" or on this class's simple
                        // name; any other name is ignored.
                        if ("all_activity".equals(finishSongActivityEvent.getActivityName())
                                || AnchorFansSongActivity.class.getSimpleName().equals(finishSongActivityEvent.getActivityName())) {
                            finish();
                        }
                    }
                });
    }
}
