/*
 * Hosts a viewer's live video and acts as the pull player's view callback. init creates a texture
 * view for the stream and a hidden frame for an alternate video view, so init must run before
 * anything that touches them. Most player events are moved onto the main thread before they touch
 * views. A ready report hands the surface to the player and runs queued tasks. A new video size
 * reshapes the texture and recomputes the combo button's left margin, which is posted to the room
 * view model. PK bars and a multi-user layout are added on demand.
 */
package com.obtara.easylive.live.receiver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.receiver.controller.LiveViewerController;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.multiuserlive.view.ELMultiUserLiveContainerLayout;
import com.obtara.easylive.live.pk.PkLayoutSizes;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.viewmodel.ELLiveRoomViewModel;
import com.obtara.easylive.live.viewmodel.ViewModelHelper;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ThreadIoUtils;

public class LiveInfoView extends RelativeLayout implements LivePullPlayer.ViewCallback {

    private static final String TAG = LiveInfoView.class.getSimpleName();

    private LiveSurfaceView surfaceView;

    /**
     * Set by prepareSurface so the next refreshSurface rebuilds the children.
     */
    private boolean pendingRebuild;
    private Context context;

    private LiveViewerController playController;

    /**
     * Last video size from the player, paired with texture size changes in updateComboMargin.
     */
    private int videoWidth;
    private int videoHeight;
    private LivePullPlayer player;
    private FrameLayout agoraViewParent;
    private View topBarView;
    private View bottomBarView;
    private ELMultiUserLiveContainerLayout multiContainerLayout;
    private float aspectRatio = 0.5625F;
    /**
     * Set on the first ready report; nothing here clears it, so later runWhenReady tasks run
     * immediately.
     */
    private boolean viewReady;
    private final java.util.List<Runnable> readyTasks = new java.util.ArrayList<>();

    public LiveInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public LiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LiveInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call creates a new full-size texture and frame; the texture's size changes feed
     * updateComboMargin with the last video size. refreshSurface calls this after removing every
     * child.
     */
    private void setupViews() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceView = new LiveSurfaceView(context);
        surfaceView.setSurfaceChangedCallback(new LiveSurfaceView.SurfaceChangedListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                updateComboMargin(width, height, videoWidth, videoHeight);
            }
        });
        addView(surfaceView, params);

        agoraViewParent = new FrameLayout(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(agoraViewParent, params2);

        agoraViewParent.setVisibility(GONE);
    }


    @Override
    public void onFirstFrameDrawn() {
        Log.e("xhb2", "showVideoView  mLiveSurfaceView.setVisibility(View.VISIBLE)");
        showSurface();
        agoraViewParent.setVisibility(GONE);
    }

    private void showSurface() {
        surfaceView.setAlpha(1);
        surfaceView.setVisibility(VISIBLE);
    }

    /**
     * Created lazily and hidden, then re-added whenever it has no parent, as after a rebuild in
     * refreshSurface.
     */
    public ELMultiUserLiveContainerLayout getMultiContainerLayout() {
        if (multiContainerLayout == null) {
            multiContainerLayout = new ELMultiUserLiveContainerLayout(context);
            multiContainerLayout.setVisibility(GONE);
        }
        if (multiContainerLayout.getParent() == null) {
            addView(multiContainerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return multiContainerLayout;
    }

    public void showMultiUserLayout() {
        getMultiContainerLayout().setVisibility(VISIBLE);
    }

    public void hideMultiUserLayout() {
        if (multiContainerLayout != null) {
            multiContainerLayout.setVisibility(GONE);
        }
    }


    /**
     * On the main thread, forwards frame rates to the hosting LiveViewerActivity with zero
     * position arguments and caps the second rate at 24: 30 becomes 24, while 20 stays 20. Any
     * other context gets nothing.
     */
    @Override
    public void onFpsStatistics(final int fps, final int fpsAgora) {
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context == null || !(context instanceof LiveViewerActivity)) {
                    return;
                }
                ((LiveViewerActivity)context).onPositionChanged(0, 0, fps, fpsAgora > 24 ? 24 : fpsAgora);
            }
        });
    }

    /**
     * Hides the video by alpha only, on the main thread; visibility stays as it was, and
     * showSurface sets alpha back to 1.
     */
    @Override
    public void onPlaybackViewCleared() {
        KTVLog.d(TAG, "setTextureViewAlpha");
        Log.e("xhb2", "setTextureViewAlpha");
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                surfaceView.setAlpha(0);
            }
        });


    }

    /**
     * On the main thread, hands the current surface to the player, marks the view ready, then runs
     * queued tasks in the order they were queued.
     */
    @Override
    public void onViewReady() {
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.e("xhb3", "createSurface");
                surfaceView.notifySurfaceCreated();
                Log.e("xhb3", "createSurface2");
                viewReady = true;
                // Tasks queued by runWhenReady run once, after the surface has been handed over.
                while (!readyTasks.isEmpty()) {
                    readyTasks.remove(0).run();
                }
            }
        });
    }

    /**
     * Runs the task on the main thread once the player has reported its view ready: at once if it
     * already has, otherwise with the next ready report.
     */
    public void runWhenReady(final Runnable task) {
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewReady) {
                    task.run();
                } else {
                    readyTasks.add(task);
                }
            }
        });
    }

    /**
     * The size is stored even when width is zero, but the ratio and layout are then left alone,
     * which also avoids dividing by zero. For example, 1280x720 gives 720/1280 = 0.5625, which the
     * texture applies, while 720x1280 gives about 1.78, which the texture rejects because it
     * exceeds 1. An unmeasured texture falls back to the screen size.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        KTVLog.d("LiveInfoView", "video width:" + width + ",video height:" + height);
        videoWidth = width;
        videoHeight = height;
        if(width == 0) {
            return;
        }
        aspectRatio = (float) (1.0 * height / width);
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                surfaceView.setAspectRatio(aspectRatio);
                int viewWidth = surfaceView.getWidth();
                viewWidth = viewWidth == 0 ? ScreenUtils.getScreenWidth() : viewWidth;
                int viewHeight = surfaceView.getHeight();
                viewHeight = viewHeight == 0 ? ScreenUtils.getScreenHeight() : viewHeight;
                updateComboMargin(viewWidth, viewHeight, width, height);
                if (context != null && context instanceof LiveViewerActivity) {
                    ((LiveViewerActivity) context).onPositionChanged(width, height, 0, 0);
                }
            }
        });
    }

    public FrameLayout getAgoroViewParent() {
        return agoraViewParent;
    }

    /**
     * Synchronized with setPlayer, so a reader on another thread sees the player most recently
     * set.
     */
    public synchronized LivePullPlayer getPlayer() {
        return player;
    }

    /**
     * Existing bars are removed first, so repeated calls don't stack them; a zero or negative
     * offset only removes them. The bottom bar's top is offset +
     * screenWidth*130/getPkHeightSmall() in integer arithmetic: offset 200, width 1080 and a PK
     * height of 390 give 200 + 360 = 560.
     */
    public void showPkBars(int offset) {
        if (offset > 0) {
            removeBars();
            topBarView = new View(getContext());
            topBarView.setBackgroundResource(R.drawable.el_pk_bg);
            addView(topBarView, new LayoutParams(LayoutParams.MATCH_PARENT, offset));

            bottomBarView = new View(getContext());
            bottomBarView.setBackgroundResource(R.drawable.el_pk_bg);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.topMargin = offset + ScreenUtils.getScreenWidth() * 130 / PkLayoutSizes.getPkHeightSmall();
            addView(bottomBarView, params);
        } else {
            removeBars();
        }
    }

    public void setSurfaceY(int y) {
        this.surfaceView.setY(y);
        surfaceView.requestLayout();
    }

    /**
     * Scales the 130-unit design offset to how the video fits the texture and posts the result as
     * the room status value. Any zero size returns early, which keeps the divisions below from
     * dividing by zero.
     */
    protected void updateComboMargin(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        if (surfaceWidth == 0 || surfaceHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        double surfaceHeightValue = surfaceHeight * 1.0;
        int minComboLeftMargin = DisplayUtil.getDimenPx(context, R.dimen.el_combo_placehoder_margin);
        int leftMargin;
        // 130 is the combo offset on a 375x667 design size
        if ((float) (surfaceHeightValue / surfaceWidth) >= aspectRatio) {
            // screenEmpty is half the video width that lies beyond the texture when the video is
            // scaled to the texture's height, converted to texture pixels. For a 1080x2340 texture
            // and 720x1280 video: 1080*1280/2340 = 590 (integer), (720-590)/2 = 65, times
            // 2340/1280 gives 118. Then 249.6*1.828 = 456, minus 118, plus 30 px for 10 dp at
            // density 3 gives 368.
            int screenEmpty = (int) ((videoWidth - surfaceWidth * videoHeight / surfaceHeight) * 1.0 / 2.0 * (surfaceHeightValue / videoHeight));
            leftMargin = (int) (videoWidth * 130.0F / 375.0F * (surfaceHeight * 1.0F / videoHeight) - screenEmpty + DisplayUtil.dpToPx(10));
        } else {
            // Otherwise, 130 is scaled by texture width over video width and by video height over
            // 667, and the fixed placeholder margin from resources is added.
            leftMargin = (int) (surfaceWidth * 1.0F / videoWidth * 130.0F * videoHeight / 667.0F + minComboLeftMargin);
        }
        if (leftMargin != 0) {
            // Requires the context to be a FragmentActivity; the view model comes from the shared
            // helper for that activity.
            ViewModelHelper.getInstance().getViewModel((FragmentActivity) context, ((FragmentActivity) context).getApplication(), ELLiveRoomViewModel.class).getRoomStatus().setValue(leftMargin);
        }
    }

    public void init() {
        if (isInEditMode()) {
            return;
        }
        setupViews();
    }

    /**
     * Enables self-sizing on the current texture and marks a rebuild for refreshSurface. The
     * texture created by that rebuild starts with self-sizing off again.
     */
    public void prepareSurface() {
        pendingRebuild = true;
        surfaceView.enableLayout();
    }

    /**
     * A pending rebuild removes every child, including PK bars and the multi-user layout, and
     * creates new views. Either way, the current player is then given to the texture.
     */
    public void refreshSurface() {
        if (pendingRebuild) {
            removeAllViews();
            setupViews();
            pendingRebuild = false;
        }
        surfaceView.setPlayer(player);
    }

    public void setBackViewUrl(String backHeadUrl, String backVideoUrl) {
        if(TextUtils.isEmpty(backHeadUrl)){
        }
    }

    public void setPlayController(LiveViewerController playController) {
        this.playController = playController;
    }

    public synchronized void setPlayer(LivePullPlayer player) {
        this.player = player;
        surfaceView.setPlayer(player);
    }

    public void clearSurfaceCallback() {
        surfaceView.setSurfaceChangedCallback(null);
    }

    public void removeBars() {
        if (bottomBarView != null && bottomBarView.getParent() != null) {
            removeView(bottomBarView);
        }
        if (topBarView != null && topBarView.getParent() != null) {
            removeView(topBarView);
        }
    }

    /**
     * Hides the video surface and shows it again after one second.
     */
    public void restoreSurfaceView() {
        Log.e("xhb2", "revisibleSurfaceView  mLiveSurfaceView.setVisibility(View.GONE)");
        onPlaybackViewCleared();
        ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("xhb2", "revisibleSurfaceView  mLiveSurfaceView.setVisibility(View.VISIBLE)");
                showSurface();
            }
        }, 1000);
    }

    /**
     * Hides the video surface and shows the agora view container.
     */
    public void showAgoraView() {
        // Re-adds the frame when it has no parent. Hiding the texture and revealing the frame
        // follow 100 ms later on the main thread.
        if (agoraViewParent.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(agoraViewParent, params);
        }
        ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("xhb2", "showAgoraView  mLiveSurfaceView.setVisibility(View.GONE)");
                onPlaybackViewCleared();
                agoraViewParent.setVisibility(VISIBLE);
            }
        }, 100);
    }

    /**
     * Starts playback only through a controller that is not playing or not prepared; a stream that
     * is both playing and prepared is left running.
     */
    public void playRtmp(Rtmp rtmp) {
        if (playController != null && (!playController.isPlaying() || !playController.isPrepared())) {
            playController.startPlay(rtmp);
        }
    }

}
