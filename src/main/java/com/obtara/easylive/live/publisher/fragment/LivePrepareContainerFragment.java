/*
 * Hosts the live prepare pages and switches between them with horizontal flings. A fling only
 * posts a LivePrepareTransEvent carrying the next or previous page type. The bus subscription,
 * delayed 100 ms and bound to this fragment's lifecycle, stores that type in liveType and shows
 * the matching child through LiveFragmentLauncher. initData first shows the page from the
 * "extra_live_type" argument. Activity results are passed to every child, which is how the
 * cover-change result reaches the prepare page.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.model.LivePrepareTransEvent;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.share.bytedance.ByteDanceLicenseUtil;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LivePrepareContainerFragment extends ELBaseFragment {
    /**
     * Holds the bus subscription, which is disposed in onDestroyView.
     */
    private DisposableBag disposables = new DisposableBag();
    private int liveType;
    private GestureDetectorCompat gestureDetector;
    /**
     * Number of prepare pages. Types run from 1 to pageCount and wrap around at either end.
     */
    private int pageCount = 2;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // onFling can receive null events, and those, like a missing context, cause no
                // page change.
                if (e1 == null || e2 == null || getContext() == null) {
                    return false;
                }
                // A rightward fling longer than the touch slop moves to the previous type and
                // wraps. With pageCount 2, type 1 gives (1-2+2)%2+1 = 2, and type 2 gives 1.
                if (e2.getX() - e1.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    RxBus.getDefault().send(new LivePrepareTransEvent((liveType - 2 + pageCount) % pageCount + 1));
                    return true;
                } else if (e2.getX() - e1.getX() < -ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // A leftward fling moves to the next type: 1 gives 2 and 2 gives 1. A liveType
                    // of 0 gives 1 in either direction.
                    RxBus.getDefault().send(new LivePrepareTransEvent(liveType % pageCount + 1));
                    return true;
                }

                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        rootView.findViewById(R.id.live_prepare_fragment_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        ByteDanceLicenseUtil.checkLicense();

        // Arguments must be set; a missing key reads as 0.
        liveType = getArguments().getInt("extra_live_type");
        // liveType changes only when the delayed event arrives, so a second fling within 100 ms
        // still starts from the old type.
        disposables.add(RxBus.getDefault().observeEvents(LivePrepareTransEvent.class)
                .delay(100L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindLifecycle(LivePrepareContainerFragment.this)).subscribe(new ResultCallback<LivePrepareTransEvent>() {
                    @Override
                    public void onResult(LivePrepareTransEvent livePrepareTransEvent) {
                        // The isAdded check matters because the 100 ms delay can deliver the event
                        // after this fragment is removed.
                        if (livePrepareTransEvent != null && isAdded()) {
                            liveType = livePrepareTransEvent.getLiveType();
                            LiveFragmentLauncher.showPrepareFragment(liveType, getChildFragmentManager());
                        }
                    }
                }));

        LiveFragmentLauncher.showPrepareFragment(liveType, getChildFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Every child gets every result, including the 7512 cover-change result.
        if (ValidateUtils.isNotEmptyList(fragments)) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.el_live_prepare_container_fragment, null, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new PageNameInfo("唱歌tab_开直播tab"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onEvent(getContext(), "songboard_startlive_tab_show");
    }
}
