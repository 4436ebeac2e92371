/*
 * A TextureView that owns the Surface given to the pull player. When the texture becomes
 * available, it wraps it in a Surface once, passes it to any attached player with the screen width
 * and a stored cover height, and sets the render size. Size changes resend the render size and
 * notify a listener, and destruction tells the player, then releases and clears the Surface.
 * notifySurfaceCreated repeats the handover for a player attached later. After enableLayout, the
 * view sizes itself to screen width times the aspect ratio, 150 dp from the top.
 */
package com.obtara.easylive.live.receiver.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.PrefsUtils;

public class LiveSurfaceView extends TextureView {

    private static final String TAG = LiveSurfaceView.class.getSimpleName();

    /**
     * Until enableLayout is called, ratio changes are stored but not applied.
     */
    private boolean layoutEnabled = false;

    private Surface surface;
    private LivePullPlayer player;

    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Height passed to the player with the surface. It defaults to the screen height, and init
     * also replaces a stored zero with the screen height.
     */
    private int coverViewHeight = PrefsUtils.getInt("decover_view_height", ScreenUtils.getScreenHeight());

    private float aspectRatio = 0.5625F;

    private Rect layoutRegion = new Rect();
    private SurfaceChangedListener surfaceChangedCallback;

    public LiveSurfaceView(Context context) {
        super(context);
        init();
    }

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Example: 1080 px wide at ratio 0.5625 gives a 1080x607 region (607.5 truncated) whose top is
     * 150 dp.
     */
    private void updateLayout() {
        // 1.video 定制比例拉伸显示
        int playerWidth = ScreenUtils.getScreenWidth();
        int playerHeight = (int) (playerWidth * aspectRatio);
        // 2.定制播放器最终Y轴坐标
        int playerY = DisplayUtil.dpToPx(150);
        setLayoutRegion(0, playerY, playerWidth, playerHeight);
        applyLayoutParams();
        requestLayout();
    }

    /**
     * Requires RelativeLayout params already set, that is, a RelativeLayout parent; otherwise the
     * cast or the null params throw.
     */
    private void applyLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = layoutRegion.left;
        params.topMargin = layoutRegion.top;
        params.width = layoutRegion.width();
        params.height = layoutRegion.height();
        setLayoutParams(params);
    }

    public LivePullPlayer getPlayer() {
        return player;
    }

    /**
     * Accepts ratios in (0, 1] only: 0.5625 is applied, while 1.78 or 0 is ignored and the
     * previous ratio is kept.
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio > 1 || aspectRatio <= 0)
            return;

        this.aspectRatio = aspectRatio;

        if (!layoutEnabled)
            return;

        updateLayout();
    }

    interface SurfaceChangedListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Called from every constructor.
     */
    public void init() {
        setSurfaceTextureListener(surfaceListener);
        if (coverViewHeight == 0)
            coverViewHeight = ScreenUtils.getScreenHeight();
    }

    public void enableLayout() {
        layoutEnabled = true;
        updateLayout();
    }

    /**
     * Needs both a player and a Surface; the render size is the last one recorded by the texture
     * callbacks.
     */
    public void notifySurfaceCreated() {
        KTVLog.e("xhb3", "surfaceCreate player != null:" + (player != null) + "   mSurface != null:" + (surface != null));
        if (player != null && surface != null) {
            player.onSurfaceCreated(surface, ScreenUtils.getScreenWidth(), coverViewHeight);
            player.resetRenderSize(0, 0, surfaceWidth, surfaceHeight);
        }
    }


    /**
     * Converts x, y, width and height into the rectangle's edges.
     */
    public void setLayoutRegion(int x, int y, int width, int height) {
        layoutRegion.left = x;
        layoutRegion.top = y;
        layoutRegion.right = x + width;
        layoutRegion.bottom = y + height;
    }

    public void setPlayer(LivePullPlayer player) {
        this.player = player;
    }

    public void setSurfaceChangedCallback(SurfaceChangedListener surfaceChangedCallback) {
        this.surfaceChangedCallback = surfaceChangedCallback;
    }

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            KTVLog.v("xhb3", "onSurfaceTextureAvailable");
            surfaceWidth = width;
            surfaceHeight = height;
            // One Surface per texture lifetime; it is set to null on destroy so the next available
            // texture gets a new one.
            if (LiveSurfaceView.this.surface == null) {
                LiveSurfaceView.this.surface = new Surface(surface);
            }
            if (player != null) {
                player.onSurfaceCreated(LiveSurfaceView.this.surface, ScreenUtils.getScreenWidth(), coverViewHeight);
                player.resetRenderSize(0, 0, width, height);
            }

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            KTVLog.v(TAG, "surfaceDestroyed");
            if (LiveSurfaceView.this.surface != null) {
                if (player != null) {
                    player.onSurfaceDestroyed(LiveSurfaceView.this.surface);
                }
                LiveSurfaceView.this.surface.release();
                LiveSurfaceView.this.surface = null;
            }

            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            KTVLog.v(TAG, "onSurfaceTextureSizeChanged");
            surfaceWidth = width;
            surfaceHeight = height;
            if (player != null) {
                player.resetRenderSize(0, 0, width, height);
            }
            // Only size changes notify the listener; the first available size does not.
            if (surfaceChangedCallback != null) {
                surfaceChangedCallback.onSizeChanged(width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
}
