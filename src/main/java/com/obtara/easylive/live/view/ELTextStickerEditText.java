/*
 * A movable text sticker: an EditText positioned inside a RelativeLayout through top and left
 * margins, which are derived from a relative centre point, over a background image loaded from a
 * URL. bindMsg, bindInfo or showBlankSticker sets one of two data sources, clears the other, and
 * positions the view. After setCanMove(true), a drag reports clamped bounds to the layout listener
 * instead of moving the view itself. A release within 10 px of the press starts text editing. On
 * release the view recomputes its relative point and reports an update or an addition to the
 * sticker listener, depending on where its top ended.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.request.target.SimpleTarget;
import com.tortavio.R;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

public class ELTextStickerEditText extends AppCompatEditText implements View.OnTouchListener {

    private ELNewStickerInfo stickerInfo;
    private ELNewStickerMsg stickerMsg;

    /**
     * Relative centre of the sticker: X as a fraction of the screen width, Y as a fraction of the
     * enable area (the screen height minus the top and bottom bands).
     */
    private float relativeX;
    private float relativeY;

    /**
     * The 120dp top band and the 250dp bottom band are left out of the height that Y is relative
     * to; the fixed sticker width and height convert between the centre and the top-left corner.
     */
    private final int topAreaHeight = DisplayUtil.dpToPx(120.0F);
    private final int bottomAreaHeight = DisplayUtil.dpToPx(250.0F);
    private final int stickerWidth = DisplayUtil.dpToPx(150.0F);
    private final int stickerHeight = DisplayUtil.dpToPx(107.0F);

    /**
     * Refreshed in onMeasure and again on each applied move; onTouch uses them for clamping and
     * for the area check.
     */
    private int viewWidth, viewHeight;
    private int topPos, bottomPos;
    /**
     * lastRaw is the raw point of the last applied move; downRaw is the press point, used to tell
     * a tap from a drag.
     */
    private int lastRawX, lastRawY;
    private int downRawX, downRawY;

    private ELNewStickerGlobalView.OnStickerLayoutListener layoutListener;
    private ELImageStickerView.OnImageStickerListener stickerListener;

    /**
     * Until setCanMove(true) is called, onTouch returns false at once and the view is never
     * dragged.
     */
    private boolean canMove = false;
    /**
     * Text kept from the last bind so that restoreText can put it back after edits.
     */
    private String originalText = "";

    public ELTextStickerEditText(Context context) {
        this(context, null);
    }

    public ELTextStickerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELTextStickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setOnTouchListener(this);
    }

    private void initView() {
    }

    private void loadBackground(String url) {
        // The background changes only when the bitmap arrives; on failure a long toast shows and
        // the current background stays.
        ELImageManager.loadBitmap(getContext(), url, new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ToastUtils.showLongResource(R.string.el_dialog_live_gift_draw_download_fail);
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    setBackground(drawable);
                }
            }
        });
    }

    private void applyText(String text, String color) {
        setText(text);
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on an unknown colour string.
        setTextColor(Color.parseColor(color));
    }

    /**
     * Reports through onStickerAdded with a last argument of 1, reading type, id and content from
     * stickerInfo when it is set and from stickerMsg otherwise.
     */
    private void notifyStickerMoved() {
        if (stickerListener != null) {
            if (ValidateUtils.isNotNull(stickerInfo)) {
                stickerListener.onStickerAdded(stickerInfo.toyType, stickerInfo.id, stickerInfo.content, relativeX, relativeY, 1);
            } else {
                stickerListener.onStickerAdded(stickerMsg.toyType, stickerMsg.toyId, stickerMsg.content, relativeX, relativeY, 1);
            }
        }
    }

    private float getEnableAreaHeight() {
        // For example, if the bands come to 360 px and 750 px, a 2000 px tall screen leaves 890
        // px.
        return ScreenUtils.getScreenHeight() - topAreaHeight - bottomAreaHeight;
    }

    /**
     * Same source choice as notifyStickerMoved, but reports through onStickerUpdated with a last
     * argument of 2.
     */
    private void notifyStickerAdjusted() {
        if (stickerListener != null) {
            if (ValidateUtils.isNotNull(stickerInfo)) {
                stickerListener.onStickerUpdated(stickerInfo.toyType, stickerInfo.id, stickerInfo.content, relativeX, relativeY, 2);
            } else {
                stickerListener.onStickerUpdated(stickerMsg.toyType, stickerMsg.toyId, stickerMsg.content, relativeX, relativeY, 2);
            }
        }
    }

    private void notifyInValidArea(boolean isInValidArea) {
        if (stickerListener != null) {
            stickerListener.onPositionChecked(isInValidArea);
        }
    }

    private void updateLayoutMargins() {
        // The cast requires RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout
        // with params already set. The centre is converted to a top-left corner: for example, a
        // 1080 px wide screen, relativeX 0.5 and a 450 px sticker give a left margin of 540 - 225
        // = 315.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins((int) (ScreenUtils.getScreenWidth() * relativeX - stickerWidth / 2f),
                (int) (getEnableAreaHeight() * relativeY + topAreaHeight - stickerHeight / 2f),
                0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * 新文字贴纸
     */
    public void bindMsg(ELNewStickerMsg msg) {
        // stickerInfo is cleared so that listeners and getStickerId read the message.
        stickerInfo = null;
        stickerMsg = msg;
        relativeX = msg.pointX;
        relativeY = msg.pointY;
        originalText = msg.content;
        loadBackground(msg.url);
        applyText(msg.content, msg.wordColor);
        updateLayoutMargins();
    }

    public void bindInfo(ELNewStickerInfo info) {
        // stickerMsg is cleared so that listeners and getStickerId read the info.
        stickerMsg = null;
        stickerInfo = info;
        relativeX = info.pointX;
        relativeY = info.pointY;
        originalText = info.content;
        loadBackground(info.url);
        applyText(info.content, info.wordColor);
        updateLayoutMargins();
    }

    /**
     * 空白贴纸背景
     */
    public void showBlankSticker(ELNewStickerMsg msg) {
        stickerInfo = null;
        stickerMsg = msg;
        // A blank sticker starts at the centre of the enable area.
        relativeX = 0.5f;
        relativeY = 0.5f;
        originalText = "";
        setBackground(getResources().getDrawable(R.drawable.transparent));
        // The text colour is fully transparent.
        applyText("", "#00000000");
        updateLayoutMargins();
    }

    public float getPointX() {
        return relativeX;
    }

    public float getPointY() {
        return relativeY;
    }

    public int getStickerId() {
        // Prefers the info's id and falls back to the message's toyId.
        return ValidateUtils.isNotNull(stickerInfo) ? stickerInfo.id : stickerMsg.toyId;
    }

    public void restoreText() {
        setText(originalText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caches the size and vertical bounds; topPos comes from getTop, so it reflects the last
        // layout pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        topPos = getTop();
        bottomPos = topPos + viewHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false here and at the end lets the EditText still handle every touch itself.
        if (!canMove) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the last applied point, not from the press point.
                // Moves under 10 px on both axes are ignored without updating lastRaw, so small
                // moves add up until one axis passes 10.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                if ((Math.abs(dx) > 10) || (Math.abs(dy) > 10)) {
                    int left = getLeft() + dx;
                    int right = left + viewWidth;
                    topPos = getTop() + dy;
                    bottomPos = topPos + viewHeight;

                    // Keep the sticker inside the screen width and the allowed vertical area
                    if (left < 0) {
                        left = 0;
                        right = left + viewWidth;
                    } else if (right > ScreenUtils.getScreenWidth()) {
                        right = ScreenUtils.getScreenWidth();
                        left = right - viewWidth;
                    }
                    // The top may go as far as the status bar height above zero; the bottom stops
                    // at the top of the bottom band.
                    if (topPos < -AppUtil.getStatusBarHeight(getContext())) {
                        topPos = -AppUtil.getStatusBarHeight(getContext());
                        bottomPos = topPos + viewHeight;
                    } else if (bottomPos > ScreenUtils.getScreenHeight() - bottomAreaHeight) {
                        bottomPos = ScreenUtils.getScreenHeight() - bottomAreaHeight;
                        topPos = bottomPos - viewHeight;
                    }

                    // The listener lays the view out; this method only computes and clamps the
                    // bounds.
                    if (layoutListener != null) {
                        layoutListener.onLayoutChanged(left, topPos, right, bottomPos);
                    }
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();

                    // Any applied drag ends editing: focus, hint and cursor are removed.
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(false);
                    v.clearFocus();
                    setHint("");
                    setCursorVisible(false);

                    // The valid area is a top between minus the status bar height and
                    // topAreaHeight.
                    boolean isInValidArea = topPos <= topAreaHeight && topPos >= -AppUtil.getStatusBarHeight(getContext());
                    notifyInValidArea(isInValidArea);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int downX = (int) event.getRawX();
                int downY = (int) event.getRawY();
                int diffX = downX - downRawX;
                int diffY = downY - downRawY;

                // A release close to the press point counts as a tap and starts editing
                if (((diffX >= 0 && diffX <= 10) || (diffX <= 0 && diffX >= -10)) &&
                        ((diffY >= 0 && diffY <= 10) || (diffY <= 0 && diffY >= -10))) {
                    // The release counts as a tap when both offsets lie within -10 to 10; for
                    // example, a press at 100,200 and a release at 108,195 is a tap and starts
                    // editing with the cursor at the end.
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    setSelection(getText() == null ? 0 : getText().toString().length());
                    setHint(R.string.el_new_sticker_edt_hint);
                    setCursorVisible(true);
                } else {
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(false);
                    v.clearFocus();
                    setHint("");
                    setCursorVisible(false);
                }

                // Inverse of updateLayoutMargins using the current getX and getY; for example, X
                // 315, a 450 px sticker and a 1080 px wide screen give (315 + 225) / 1080 = 0.5.
                relativeX = (getX() + stickerWidth / 2f) / ScreenUtils.getScreenWidth();
                relativeY = (getY() - topAreaHeight + stickerHeight / 2f) / getEnableAreaHeight();

                // A top inside the valid area reports an adjustment; otherwise only a drag (focus
                // off) reports an addition, so a tap that ends outside the area sends nothing.
                if (topPos <= topAreaHeight && topPos >= -AppUtil.getStatusBarHeight(getContext())) {
                    notifyStickerAdjusted();
                } else if (!v.isFocusable() && !v.isFocusableInTouchMode()) {
                    notifyStickerMoved();
                }
                break;
        }
        return false;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setOnStickerEdtLayoutListener(ELNewStickerGlobalView.OnStickerLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setOnTextStickerListener(ELImageStickerView.OnImageStickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

}
