/*
 * Shows an image sticker whose centre is stored as fractions. pointX is a share of screen width,
 * and pointY is a share of the band between a 120 dp top offset and a 250 dp bottom offset.
 * updateLayoutPosition turns the fractions into top-left margins in the parent RelativeLayout. The
 * show methods set exactly one of stickerInfo or stickerMsg, nulling the other, then load the
 * image and reposition. When canMove is on, dragging moves the margins within screen limits. On
 * release the fractions are recomputed and the listener receives an update or an add, depending on
 * whether the top edge lies in the upper band.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

public class ELImageStickerView extends RelativeLayout {

    /**
     * Callbacks carry the type, id and content of whichever model is set, plus the centre
     * fractions at release.
     */
    public interface OnImageStickerListener {
        /**
         * @param optFlag 1 add 2 update
         */
        void onStickerAdded(int type, int id, String content, float pointX, float pointY, int optFlag);

        void onStickerUpdated(int type, int id, String content, float pointX, float pointY, int optFlag);

        void onPositionChecked(boolean isEnable);
    }

    /**
     * Pixel sizes are fixed when the view is built; the offsets bound the area that pointY is
     * measured against.
     */
    private final int topOffset = DisplayUtil.dpToPx(120f);
    private final int bottomOffset = DisplayUtil.dpToPx(250f);
    /**
     * Used instead of the measured size to convert between centre fractions and top-left margins,
     * in both updateLayoutPosition and ACTION_UP.
     */
    private final int stickerWidth = DisplayUtil.dpToPx(150f);
    private final int stickerHeight = DisplayUtil.dpToPx(107f);
    private ImageView stickerImage;

    private ELNewStickerMsg stickerMsg;
    private ELNewStickerInfo stickerInfo;
    private float pointX;
    private float pointY;

    private int leftMargin, rightMargin, topMargin, bottomMargin;
    private float downX, downY;
    private int viewWidth, viewHeight;
    private OnImageStickerListener stickerListener;
    private boolean canMove = false;

    public ELImageStickerView(Context context) {
        this(context, null);
    }

    public ELImageStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELImageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.el_layout_new_sticker_view, this);
        stickerImage = findViewById(R.id.el_new_sticker_view_sticker_iv);
    }


    /**
     * stickerInfo wins when present; otherwise stickerMsg is read, so one of the show methods must
     * have run or the else branch dereferences null.
     */
    private void notifyAdded() {
        if (this.stickerListener != null) {
            if (ValidateUtils.isNotNull(stickerInfo)) {
                stickerListener.onStickerAdded(stickerInfo.toyType, stickerInfo.id, stickerInfo.content, pointX, pointY, 1);
            } else {
                stickerListener.onStickerAdded(stickerMsg.toyType, stickerMsg.toyId, stickerMsg.content, pointX, pointY, 1);
            }

        }
    }

    /**
     * Mirrors notifyAdded with optFlag 2, and has the same need for a model to be set first.
     */
    private void notifyUpdated() {
        if (this.stickerListener != null) {
            if (ValidateUtils.isNotNull(stickerInfo)) {
                stickerListener.onStickerUpdated(stickerInfo.toyType, stickerInfo.id, stickerInfo.content, pointX, pointY, 2);
            } else {
                stickerListener.onStickerUpdated(stickerMsg.toyType, stickerMsg.toyId, stickerMsg.content, pointX, pointY, 2);
            }
        }
    }


    private void updateLayoutPosition() {
        // 按比例坐标计算贴纸中心在可用区域内的位置
        LayoutParams relativeParams = (LayoutParams) getLayoutParams();
        // Requires a RelativeLayout parent for the cast. Example on a 1080x1920 screen at density
        // 3: stickerWidth is 450 and pointX 0.5 gives 540 - 225 = 315. The area is 1920 - 360 -
        // 750 = 810, stickerHeight is 321, and pointY 0.5 gives 405 + 360 - 160.5 = 604.
        relativeParams.setMargins(
                (int) (ScreenUtils.getScreenWidth() * pointX - (stickerWidth / 2f)),
                (int) (getEnableAreaHeight() * pointY + topOffset - (stickerHeight / 2f)),
                0, 0);

        setLayoutParams(relativeParams);
    }

    /**
     * On a screen shorter than both offsets together this is zero or negative, and dividing by it
     * in ACTION_UP gives an infinite or sign-flipped pointY.
     */
    private float getEnableAreaHeight() {
        return ScreenUtils.getScreenHeight() - topOffset - bottomOffset;
    }

    public void showMsgSticker(ELNewStickerMsg stickerInfo) {
        // Clearing the other model makes getStickerId and the notify methods read this message
        // rather than a stale info object.
        this.stickerInfo = null;
        this.stickerMsg = stickerInfo;

        this.pointX = stickerInfo.pointX;
        this.pointY = stickerInfo.pointY;
        ELImageManager.loadJpgImage(stickerImage.getContext(), stickerImage, this.stickerMsg.url);
        updateLayoutPosition();
    }

    public void showInfoSticker(ELNewStickerInfo stickerInfo) {
        // The inverse of showMsgSticker: the info model now takes precedence in every lookup.
        this.stickerInfo = stickerInfo;
        this.stickerMsg = null;

        this.pointX = stickerInfo.pointX;
        this.pointY = stickerInfo.pointY;
        ELImageManager.loadJpgImage(stickerImage.getContext(), stickerImage, this.stickerInfo.url);

        updateLayoutPosition();
    }


    /**
     * Sets the fractions to the centre and moves the view there.
     */
    public void showEmptySticker(ELNewStickerMsg stickerInfo) {
        this.stickerInfo = null;
        this.stickerMsg = stickerInfo;

        this.pointX = 0.5f;
        this.pointY = 0.5f;
        // Shows a transparent drawable instead of loading a URL, so no earlier sticker image
        // remains.
        stickerImage.setImageDrawable(stickerImage.getResources().getDrawable(R.drawable.el_transparent_background));
        updateLayoutPosition();
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public int getStickerId() {
        // Follows the same precedence as the notify methods and needs one of the two models to be
        // set.
        return ValidateUtils.isNotNull(stickerInfo) ? stickerInfo.id : stickerMsg.toyId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes keep the width and height fixed during clamping in ACTION_MOVE.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // ACTION_UP tests topMargin, so a tap without a qualifying move is judged by the getTop()
        // value captured at the last measure.
        topMargin = getTop();
        bottomMargin = topMargin + viewHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when moving is off refuses ACTION_DOWN, so the rest of that gesture is
        // not delivered to this view.
        super.onTouchEvent(event);
        if (!canMove) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: // 0
                // Coordinates are local to this view. Because each move shifts the view under the
                // finger, the next offset is the change since the last layout, not since the
                // original touch.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: // 2
                final float offsetX = event.getX() - downX;
                final float offsetY = event.getY() - downY;

                // Movements of 3 px or less on both axes are ignored but still consumed, which
                // absorbs jitter.
                if (Math.abs(offsetX) <= 3f && Math.abs(offsetY) <= 3f) {
                    return true;
                }

                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) getLayoutParams();
                leftMargin = (int) (getLeft() + offsetX);
                rightMargin = this.leftMargin + this.viewWidth;
                topMargin = (int) (getTop() + offsetY);
                bottomMargin = topMargin + viewHeight;

                // Keeps the view horizontally within [0, screen width]; the right edge is pinned
                // first, and the left edge is recomputed from it.
                if (leftMargin < 0) {
                    leftMargin = 0;
                    rightMargin = leftMargin + viewWidth;

                } else if (rightMargin > ScreenUtils.getScreenWidth()) {
                    rightMargin = ScreenUtils.getScreenWidth();
                    leftMargin = rightMargin - viewWidth;
                }

                // The top may rise as far as minus the status bar height. The bottom is limited to
                // screen height minus the bottom offset; for example 1920 - 750 = 1170 caps the
                // top at 849 for a 321 px view.
                if (topMargin < -AppUtil.getStatusBarHeight(getContext())) {
                    topMargin = -AppUtil.getStatusBarHeight(getContext());
                    bottomMargin = topMargin + viewHeight;
                } else if (bottomMargin > ScreenUtils.getScreenHeight() - bottomOffset) {
                    bottomMargin = ScreenUtils.getScreenHeight() - bottomOffset;
                    topMargin = bottomMargin - viewHeight;
                }
                relativeParams.setMargins(leftMargin, topMargin, 0, 0);
                setLayoutParams(relativeParams);
                if (stickerListener != null) {
                    // Reports true while the top edge lies between minus the status bar height and
                    // topOffset, the band above the positioning area.
                    stickerListener.onPositionChecked(topMargin <= topOffset && topMargin >= -AppUtil.getStatusBarHeight(getContext()));
                }
                break;
            case MotionEvent.ACTION_UP: // 1
            case MotionEvent.ACTION_CANCEL: // 3
                // Inverts updateLayoutPosition. With the example values, x 315 gives (315 + 225) /
                // 1080 = 0.5, and y 604 gives (604 - 360 + 160.5) / 810 ≈ 0.4994.
                pointX = (getX() + (stickerWidth / 2f)) / ScreenUtils.getScreenWidth();
                pointY = (getY() - topOffset + (stickerHeight / 2f)) / getEnableAreaHeight();
                // The same band test as onPositionChecked decides the callback: inside the band
                // sends an update, anywhere lower sends an add.
                if (topMargin <= topOffset && topMargin >= -AppUtil.getStatusBarHeight(getContext())) {
                    notifyUpdated();
                } else {
                    notifyAdded();
                }

                setPressed(false);
                break;
        }
        return true;
    }

    public void setCanMove(boolean b) {
        // Starts false, so touches are ignored until this is called with true.
        canMove = b;
    }

    public void setOnImageStickerListener(OnImageStickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }
}
