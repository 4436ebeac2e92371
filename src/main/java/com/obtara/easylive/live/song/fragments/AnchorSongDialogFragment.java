/*
 * Bottom sheet dialog in the live room with two entries: karaoke and fans' song requests. It draws
 * full width at the bottom, with a transparent background and no dimming, and shows a badge with
 * the song count taken from its arguments. Both entries close the dialog and post RxBus events,
 * and other code reacts to them by opening the matching screen. The karaoke entry also reports an
 * analytics click and may show the mini player first.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.song.model.ShowMusicStationDialogEvent;
import com.obtara.easylive.live.song.model.ShowAnchorFansSongActivityEvent;
import com.obtara.easylive.live.song.model.ShowMiniPlayerEvent;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.live.view.ELBadgeView;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

/**
 * 直播间 k歌 or 点歌 dialog
 */
public class AnchorSongDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * Count read from the arguments in showSongCount and drawn on the badge.
     */
    private int songCount;
    private ELBadgeView badgeView;

    /**
     * 显示当前点歌数量
     */
    private void showSongCount() {
        if (getArguments() == null) {
            return;
        }
        getArguments().getInt("bundle_key_session_id");
        // Bundle.getInt returns 0 for a missing key, so a dialog built without newInstance shows a
        // zero badge.
        songCount = getArguments().getInt("bundle_key_song_count");
        badgeView.setBadgeCount(songCount);
    }

    /**
     * 设置样式
     */
    private void setupWindow() {
        // Runs from onCreateView, where DialogFragment has already created the dialog, and the
        // dialog's window is needed here.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // No horizontal offset, so together with MATCH_PARENT width the sheet spans the screen
        // edge to edge.
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The transparent window background lets the layout's own shape show, and tapping outside
        // it cancels the dialog.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
        // A dim amount of zero leaves the live room behind the sheet undarkened.
        getDialog().getWindow().setDimAmount(0f);
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        // Must be found before showSongCount runs, which onCreateView ensures by calling initViews
        // first.
        badgeView = (ELBadgeView) rootView.findViewById(R.id.anchor_song_fans_badge_view);

        // Icon and label of each entry share one handler, so tapping either one has the same
        // effect.
        rootView.findViewById(R.id.anchor_song_k_iv).setOnClickListener(this);
        rootView.findViewById(R.id.anchor_song_fans_iv).setOnClickListener(this);
        rootView.findViewById(R.id.anchor_song_k_tv).setOnClickListener(this);
        rootView.findViewById(R.id.anchor_song_fans_tv).setOnClickListener(this);
    }

    /**
     * 获取实例
     *
     * @param sessionId
     * @param songCount
     * @return
     */
    public static AnchorSongDialogFragment newInstance(int sessionId, int songCount) {
        Bundle args = new Bundle();
        AnchorSongDialogFragment fragment = new AnchorSongDialogFragment();
        // Both values travel in the arguments Bundle, so they are restored when the system
        // recreates the fragment.
        args.putInt("bundle_key_session_id", sessionId);
        args.putInt("bundle_key_song_count", songCount);
        fragment.setArguments(args);
        return fragment;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.anchor_song_k_iv || view.getId() == R.id.anchor_song_k_tv) {
            // Repeated taps inside the fast-click window are ignored, but still recorded for
            // analytics.
            if (AppUtil.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!ActivityChecker.isValid(getActivity())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The dialog closes before the events are posted, so the screen that opens next is not
            // covered by this sheet.
            dismiss();
            // k 歌的时候悬浮窗出现
            if (ValidateUtils.isNotEmptyList(KSongState.getSongList())) {
                RxBus.getDefault().post(new ShowMiniPlayerEvent());
            }
            // Always posted on the karaoke path; the mini player event before it is posted only
            // when the karaoke song list is non-empty.
            RxBus.getDefault().post(new ShowMusicStationDialogEvent());
            // Click is reported with is_anchor set to 1.
            ELActionNodeReport.reportClick("\u76f4\u64ad\u623f\u95f4\u9875", "k\u6b4c", MapUtils.singletonMap("is_anchor", 1));
        } else if (view.getId() == R.id.anchor_song_fans_iv || view.getId() == R.id.anchor_song_fans_tv) {
            // The fans entry has no fast-click or activity check and posts its event before
            // dismissing.
            RxBus.getDefault().post(new ShowAnchorFansSongActivityEvent());
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_dialog_anchor_song, container, false);
        initViews(rootView);
        // Needs badgeView, so it runs after initViews.
        showSongCount();
        return rootView;
    }
}
