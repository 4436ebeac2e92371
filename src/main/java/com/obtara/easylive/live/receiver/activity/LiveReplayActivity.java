/*
 * Hosts replay playback inside a vertical pager of anchor pages, one page per session in the
 * shared session list. openReplay checks the request, stores the list, and starts the activity
 * with the chosen session and index. initListeners creates the pager, its adapter and a root
 * layout that is not attached anywhere. initViews then fills the pager and, on its first run, puts
 * the player surface and a two-page overlay pager into that root layout. When the pager settles on
 * a page, the page transformer moves the root layout onto that page and redirects to the selected
 * session's room.
 */
package com.obtara.easylive.live.receiver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.adapter.AnchorSwitchAdapter;
import com.obtara.easylive.live.receiver.adapter.ViewFloatLayerAdapter;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.fragment.EmptyFloatLayerFragment;
import com.obtara.easylive.live.receiver.view.AnchorGsView;
import com.obtara.easylive.live.replay.fragment.LiveReplayFragment;
import com.obtara.easylive.live.replay.player.DefaultVideoPlayerSurfaceView;
import com.obtara.easylive.live.request.LiveStateManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.ui.CustomVerticalViewPager;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtil;

import java.io.Serializable;

public class LiveReplayActivity extends LiveBaseActivity {

    /**
     * Robust patch hook: each method's PatchProxy check returns early when a loaded patch replaces
     * that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pages one AnchorGsView per session, so swiping vertically moves between sessions.
     */
    private CustomVerticalViewPager verticalPager;
    private AnchorSwitchAdapter anchorAdapter;
    private ViewPager contentViewPager;

    /**
     * Inflated once in initListeners with no parent, then reparented onto whichever anchor page is
     * current.
     */
    public FrameLayout replayRootLayout;//方便动态添加和删除

    /**
     * Page 1 of the overlay pager, kept so a repeat call to initViews can refresh it instead of
     * rebuilding the pagers.
     */
    private LiveReplayFragment replayFragment;

    private AnchorGsView currentAnchorView;
    /**
     * Armed by onPageSelected and cleared by the transformer, so a selected page triggers at most
     * one reattach and redirect, although transformPage runs on every scroll frame.
     */
    private boolean pageReady = true;


    @Override
    public int getLayoutId() {
        return R.layout.el_live_replay_activity;
    }

    @Override
    public <T> boolean onWsMessage(int cmd, T o) {
        return false;
    }

    @Override
    public void onFocusStateChanged(boolean hasFocus) {

    }

    /**
     * Starts the replay screen for request.getIndex() within request.getList(). It starts nothing
     * and shows a toast when the list is empty or the index is past its end, and shows an alert
     * when a live state or a valid mic anchor is active. The list goes into the static
     * sessionInfoList from LiveBaseActivity; the chosen session and its index travel as intent
     * extras.
     */
    public static void openReplay(ElRedirectLiveRoomRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, null, changeQuickRedirect, true, 12651, new Class[]{ElRedirectLiveRoomRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        if (EmptyUtils.isListEmpty(request.getList()) || request.getIndex() >= request.getList().size()) {
            ToastUtil.showShort("无效");
            return;
        }
        if (LiveStateManager.isStateActive()) {
            DialogHelper.showSimpleAlert(request.getContext(), request.getContext().getString(R.string.el_live_publisher_alert_living));
            return;
        }
        if (LiveMicController.getInstance().isAnchorValid() || LiveStateManager.isStateActive()) {
            DialogHelper.showSimpleAlert(request.getContext(), request.getContext().getString(R.string.el_live_publisher_alert_living));
            return;
        }
        LiveBaseActivity.sessionInfoList = request.getList();
        Intent intent = new Intent(request.getContext(), LiveReplayActivity.class);

        // The cast throws ClassCastException unless the session implements Serializable;
        // onRestoreInstanceState reads the same key.
        intent.putExtra("intent_verifyroom_model", (Serializable) request.getList().get(request.getIndex()));
        intent.putExtra("intent_sessioninfo_index", request.getIndex());
        request.getContext().startActivity(intent);
        // The slide-up entry animation runs only when the caller is an Activity and the tracker
        // holds neither a viewer nor a mic activity; it pairs with the exit animation in finish.
        if (request.getContext() instanceof Activity && !ActivityTracker.hasActivityOf(LiveViewerActivity.class) && !ActivityTracker.hasActivityOf(LiveMicActivity.class)) {
            ((Activity) request.getContext()).overridePendingTransition(R.anim.el_push_up_in, R.anim.el_do_nothing_animate);
        }
    }

    /**
     * Runs at setup and again from onNewIntent. It uses anchorAdapter, verticalPager and
     * replayRootLayout, which initListeners creates, so initListeners must have run first.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no current session there is nothing to play, so the activity closes.
        if (EmptyUtils.isNull(this.getSessionInfo())) {
            KTVLog.e("LiveViewerActivity", "getSessionInfo is null");
            finish();
            return;
        }

        // Reloads the pages from the shared list and moves the pager to curPosition.
        anchorAdapter.updateSessions(sessionInfoList);
        verticalPager.setCurrentItem(curPosition);

        if (contentViewPager == null) {  //防止重复创建
            // The surface view may still belong to another parent, and addView throws
            // IllegalStateException for a view that already has one, so it is detached first.
            DefaultVideoPlayerSurfaceView defaultVideoPlayerSurfaceView = DefaultVideoPlayerSurfaceView.getInstanceWithType(AppContextHolder.getAppContext(), 1);
            ViewGroup viewParent = (ViewGroup) defaultVideoPlayerSurfaceView.getParent();
            if (viewParent != null) {
                viewParent.removeView(defaultVideoPlayerSurfaceView);
            }
            defaultVideoPlayerSurfaceView.setAspectMode(getSessionInfo().getIscanlandscape());
            replayRootLayout.addView(defaultVideoPlayerSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The overlay pager sits over the surface: page 0 is an empty layer and page 1 the
            // replay fragment. It opens on page 1, so swiping to page 0 leaves only the empty
            // layer over the video.
            contentViewPager = new ViewPager(this);
            // A fragment-backed ViewPager needs a view id before the FragmentManager can place its
            // fragments.
            contentViewPager.setId(R.id.el_replay_viewpager);
            ViewFloatLayerAdapter layerAdapter = new ViewFloatLayerAdapter(getSupportFragmentManager(), new EmptyFloatLayerFragment(), new LiveReplayFragment());
            contentViewPager.setAdapter(layerAdapter);
            contentViewPager.setCurrentItem(1);
            // With two pages a limit of 3 keeps both fragments alive whichever page is shown.
            contentViewPager.setOffscreenPageLimit(layerAdapter.getCount() + 1);

            replayFragment = (LiveReplayFragment) layerAdapter.getItem(1);
            replayRootLayout.addView(contentViewPager);
        } else {
            // On later calls, such as from onNewIntent, the existing pagers stay and only the
            // fragment's anchor info is refreshed.
            replayFragment.refreshAnchorInfo();
        }
    }

    /**
     * Builds the vertical pager and the unattached root layout, then installs the two callbacks
     * that drive switching: onPageSelected records the target position and arms pageReady, and the
     * transformer acts once that page comes to rest.
     */
    @Override
    public void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null parent leaves the layout unattached until the transformer adds it to a page.
        replayRootLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.el_root_live_replay, null);
        verticalPager = (CustomVerticalViewPager) findViewById(R.id.replay_vertical_viewpager);
        anchorAdapter = new AnchorSwitchAdapter(this);
        verticalPager.setAdapter(anchorAdapter);
        verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 12652, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                pageReady = true;
                curPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        verticalPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                if (PatchProxy.proxy(new Object[]{page, new Float(position)}, this, changeQuickRedirect, false, 12653, new Class[]{View.class, float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 页面完全停在当前位置时，把根布局挂到当前主播页并切换房间
                if (pageReady && position == 0 && page.getId() == curPosition) {
                    // Page ids equal adapter positions, set in
                    // AnchorSwitchAdapter.instantiateItem, and position 0 means fully in view;
                    // with curPosition 2 only the third page passes. Clearing the flag stops later
                    // frames at rest from repeating the work.
                    pageReady = false;
                    currentAnchorView = (AnchorGsView) page;
                    // Detaches the root layout from the previous anchor page, then adds it here
                    // only if it has no parent.
                    if (replayRootLayout.getParent() != null && replayRootLayout.getParent() != verticalPager) {
                        ((AnchorGsView) replayRootLayout.getParent()).removeView(replayRootLayout);
                    }
                    if (replayRootLayout.getParent() == null) {
                        currentAnchorView.addView(replayRootLayout);
                    }
                    // Builds a redirect for the selected index from the same shared list, with
                    // primaryParam as its source.
                    ElRedirectLiveRoomRequest orderedRequest = new ElRedirectLiveRoomRequest.Builder(LiveReplayActivity.this, sessionInfoList).setIndex(curPosition).setSource(primaryParam).build();
                    LiveRoomRedirector.redirectLiveRoom(orderedRequest);
                }

            }
        });
    }

    /**
     * Makes the window background transparent and asks the tracker to finish the activities above
     * the viewer and mic activities.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12645, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.el_transparent);
        ActivityTracker.finishActivitiesAbove(LiveViewerActivity.class.getSimpleName());
        ActivityTracker.finishActivitiesAbove(LiveMicActivity.class.getSimpleName());
    }

    /**
     * Handles a relaunch of the existing instance: setIntent makes getIntent return the new
     * extras, initIntentData reads them again, and initViews takes its refresh path because the
     * pagers already exist.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 12646, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        setIntent(intent);
        initIntentData(null);
        initViews();
    }

    /**
     * Restores the session saved under the launch-extra key before the base class restores its own
     * state; any exception from the read or the update is printed and ignored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12649, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (savedInstanceState != null) {
            try {
                updateSessionInfo((SessionInfo) savedInstanceState.getSerializable("intent_verifyroom_model"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Plays the exit animation that pairs with the entry animation chosen in openReplay.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        overridePendingTransition(0, R.anim.el_push_up_out);

    }
}
