/*
 * Custom View that draws a list of stickers and lets the user edit the focused one by touch.
 * onDraw draws each visible sticker through its transform and flip matrices, outlines the focused
 * one and puts an icon on each of its corners: delete at top-left, confirm at top-right,
 * scale-and-rotate at bottom-right and flip at bottom-left. onTouchEvent arms a handle on press
 * and acts on it at release, rotates and scales while the bottom-right handle is held, or drags
 * the sticker under the finger. Focusing a sticker moves it to the end of the list, so it is drawn
 * last and focusIndex becomes the last index.
 */
package com.obtara.easylive.live.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortavio.base.R;
import com.obtara.easylive.utils.ImageUtils;

import java.util.List;
import java.util.Vector;

public class StickerView extends View {

    // Upper bound of a sticker's scale, recomputed from the view width while scaling
    public static float maxScale = 4;
    /**
     * Vector methods are each synchronized; later elements are drawn over earlier ones.
     */
    private List<Sticker> stickers;
    private boolean touchable = true;
    private StickerListener listener;
    private Bitmap deleteIcon;
    private float deleteIconWidth, deleteIconHeight;
    private Bitmap confirmIcon;
    private float confirmIconWidth, confirmIconHeight;
    private Bitmap scaleIcon;
    private float scaleIconWidth, scaleIconHeight;
    private Bitmap flipIcon;
    private float flipIconWidth, flipIconHeight;

    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;
    /**
     * Set on ACTION_DOWN over a handle and checked on ACTION_UP, so a handle fires only when both
     * the press and the release land on it.
     */
    private boolean deleteArmed = false;
    private boolean confirmArmed = false;
    private boolean flipArmed;
    /**
     * Reused for every sticker in onDraw, so no matrix is allocated per draw.
     */
    private Matrix tempMatrix;
    /**
     * Index into stickers that all touch handling acts on. It is -1 until a sticker is added, and
     * it is reset to the last index after removals and focus changes.
     */
    private int focusIndex = -1;

    /**
     * True while the scale handle is held; it drives rotation and scaling together.
     */
    private boolean rotating;

    /**
     * Difference, taken at press time, between the finger's distance from the centre and the
     * top-left corner's distance from it. This makes scaling start from the current size instead
     * of jumping to the finger.
     */
    private float scaleOffset;

    /**
     * Screen density; the smallest allowed scale is 0.5 divided by it.
     */
    private float density;


    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public interface StickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerMoved(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerConfirmed(Sticker sticker);

        void onStickerFocused(Sticker sticker);

        void onFocusLost();

        void onTouchStart();

        void onTouchEnd();
    }

    /**
     * Created from the measured size on the first handled touch and never updated after that;
     * dragging keeps the sticker's centre inside it.
     */
    private RectF viewBounds;


    /**
     * Each handle icon is turned into a bitmap once. Its size sets both where it is drawn and the
     * hit rectangle around its corner.
     */
    private void initResources() {
        stickers = new Vector<>();
        tempMatrix = new Matrix();
        density = getContext().getResources().getDisplayMetrics().density;

        scaleIcon = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.el_ic_effect_items_adjustment_scale));
        scaleIconWidth = scaleIcon.getWidth();
        scaleIconHeight = scaleIcon.getHeight();

        deleteIcon = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.el_ic_effect_items_adjustment_del));
        deleteIconWidth = deleteIcon.getWidth();
        deleteIconHeight = deleteIcon.getHeight();


        flipIcon = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.el_ic_effect_items_adjustment_reflect));
        flipIconWidth = flipIcon.getWidth();
        flipIconHeight = flipIcon.getHeight();

        confirmIcon = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.el_ic_effect_items_adjustment_ok));
        confirmIconWidth = confirmIcon.getWidth();
        confirmIconHeight = confirmIcon.getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean drawFlag = false;

        if (stickers.size() <= 0) {
            return;
        }

        // Smallest redraw interval returned by any visible sticker; Long.MAX_VALUE means no
        // sticker asked for one.
        long nextDrawTime = Long.MAX_VALUE;

        for (Sticker sticker : stickers) {

            if (!sticker.isVisible()) {
                continue;
            }
            drawFlag = true;
            tempMatrix.reset();
            // The two preConcat calls give transform times flip, so the mirror is applied in local
            // coordinates before the sticker is placed on screen.
            tempMatrix.preConcat(sticker.getTransformMatrix());
            tempMatrix.preConcat(sticker.getFlipMatrix());
            // draw also refreshes the sticker's screen corners, which the border and icons below
            // then use.
            final long frameInterval = sticker.draw(canvas, tempMatrix, System.currentTimeMillis());
            if (frameInterval < nextDrawTime) {
                nextDrawTime = frameInterval;
            }

            // The border joins corners 0, 1, 2 and 3 and closes back to 0, and each icon is
            // centred on its corner.
            if (sticker.isFocused()) {

                canvas.drawLine(sticker.getScreenCorners()[0], sticker.getScreenCorners()[1], sticker.getScreenCorners()[2], sticker.getScreenCorners()[3], sticker.getBorderPaint());
                canvas.drawLine(sticker.getScreenCorners()[2], sticker.getScreenCorners()[3], sticker.getScreenCorners()[4], sticker.getScreenCorners()[5], sticker.getBorderPaint());
                canvas.drawLine(sticker.getScreenCorners()[4], sticker.getScreenCorners()[5], sticker.getScreenCorners()[6], sticker.getScreenCorners()[7], sticker.getBorderPaint());
                canvas.drawLine(sticker.getScreenCorners()[6], sticker.getScreenCorners()[7], sticker.getScreenCorners()[0], sticker.getScreenCorners()[1], sticker.getBorderPaint());

                canvas.drawBitmap(scaleIcon, sticker.getScreenCorners()[4] - scaleIconWidth / 2, sticker.getScreenCorners()[5] - scaleIconHeight / 2, null);
                canvas.drawBitmap(deleteIcon, sticker.getScreenCorners()[0] - deleteIconWidth / 2, sticker.getScreenCorners()[1] - deleteIconHeight / 2, null);
                canvas.drawBitmap(confirmIcon, sticker.getScreenCorners()[2] - confirmIconWidth / 2, sticker.getScreenCorners()[3] - confirmIconHeight / 2, null);
                canvas.drawBitmap(flipIcon, sticker.getScreenCorners()[6] - flipIconWidth / 2, sticker.getScreenCorners()[7] - flipIconHeight / 2, null);
            }
        }

        // Only animated content keeps the view redrawing: a sticker with 40 ms frames schedules
        // another redraw 40 ms later.
        if (stickers.size() > 0 && drawFlag && nextDrawTime != Long.MAX_VALUE) {
            postInvalidateDelayed(nextDrawTime);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        // With no sticker to act on, the event is not consumed and passes on to other views.
        if (stickers.size() <= 0 || focusIndex < 0) {
            return false;
        }

        if (viewBounds == null) {
            viewBounds = new RectF(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
        }
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            // A press checks the focused sticker's handles in the order scale, delete, flip,
            // confirm, and only then hit-tests every sticker. Returning false from a press means
            // the rest of that gesture is not delivered to this view.
            case MotionEvent.ACTION_DOWN:
                if (stickers.get(focusIndex).isFocused() && isOnScaleHandle(x, y)) {
                    rotating = true;
                    lastTouchY = y;
                    lastTouchX = x;
                    // Example: if the top-left corner is 100 px from the centre and the press is
                    // 130 px from it, scaleOffset is 30.
                    float beforeScale = distanceToCenter(stickers.get(focusIndex).getScreenCorners()[0], stickers.get(focusIndex).getScreenCorners()[1]);
                    float nowScale = distanceToCenter(x, y);
                    scaleOffset = nowScale - beforeScale;
                    notifyTouchStart();
                }
                else if (stickers.get(focusIndex).isFocused() && isOnDeleteHandle(x, y)) {
                    deleteArmed = true;
                }
                else if (stickers.get(focusIndex).isFocused() && isOnFlipHandle(x, y)) {
                    flipArmed = true;
                }
                else if (stickers.get(focusIndex).isFocused() && isOnConfirmHandle(x, y)) {
                    confirmArmed = true;
                }
                else if (focusStickerAt(x, y)) {
                    lastTouchY = y;
                    lastTouchX = x;
                    dragging = true;
                    invalidate();
                    notifyTouchStart();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating) {
                    Sticker sticker = stickers.get(focusIndex);
                    // Rotation is the change in the finger's angle around the centre since the
                    // last event. It is applied about the centre as mapped at the last draw.
                    float angle = angleDelta(event);
                    sticker.getTransformMatrix().postRotate(angle, sticker.getScreenCorners()[8], sticker.getScreenCorners()[9]);
                    sticker.addRotation(angle);

                    // Continuing the example: a finger 180 px from the centre gives a dist of 150,
                    // which against the 100 px corner distance makes a ratio of 1.5, so the matrix
                    // is scaled by 1.5 about the centre.
                    float scale = distanceToCenter(sticker.getScreenCorners()[0], sticker.getScreenCorners()[1]);
                    float dist = distanceToCenter(x, y) - scaleOffset;
                    float diff = scale - dist;
                    // Same as diff != 0.
                    if (Math.sqrt(diff * diff) > 0) {
                        float ratio = dist / scale;
                        float curScale = sticker.getScale();
                        float newScale = ratio * curScale;
                        // Example: a view width of 1080 and a sticker width of 200 cap the scale
                        // at 5.4, and with density 3 the floor is about 0.17. A step that would
                        // leave this range is dropped, but the rotation above has already been
                        // applied.
                        maxScale = (float) getWidth() / sticker.getWidth();
                        if (newScale >= 0.5f / density && newScale <= maxScale) {
                            sticker.getTransformMatrix().postScale(ratio, ratio, sticker.getScreenCorners()[8], sticker.getScreenCorners()[9]);
                            sticker.setScale(newScale);
                        }
                    }

                    invalidate();
                    lastTouchX = x;
                    lastTouchY = y;
                    return true;
                } else if (dragging) {
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;
                    rotating = false;

                    // Moves of 2 px or less are ignored without updating lastTouchX and
                    // lastTouchY, so small moves add up until they pass the threshold.
                    if (Math.sqrt(dx * dx + dy * dy) > 2) {

                        // The move is refused if it would put the sticker's centre outside the
                        // view.
                        if (isInsideFocusedBounds(dx, dy)) {
                            Sticker sticker = stickers.get(focusIndex);
                            sticker.getTransformMatrix().postTranslate(dx, dy);
                            sticker.moveByX(dx);
                            sticker.moveByY(dy);
                            postInvalidate();

                            lastTouchX = x;
                            lastTouchY = y;

                            notifyStickerMoved(sticker);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A handle fires only if it was armed at press time and the release is still over
                // it.
                if (isOnDeleteHandle(x, y) && deleteArmed) {
                    deleteFocusedSticker();
                    return true;
                }
                if (isOnFlipHandle(x, y) && flipArmed) {
                    flipFocusedSticker();
                    return true;
                }
                if (isOnConfirmHandle(x, y) && confirmArmed) {
                    confirmFocusedSticker();
                    return true;
                }
                // falls through to reset the touch state
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                lastTouchY = 0;
                rotating = false;
                dragging = false;
                deleteArmed = false;
                confirmArmed = false;
                flipArmed = false;
                notifyTouchEnd();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Difference in degrees between the angles of the previous and the current touch point around
     * the focused sticker's centre.
     */
    private float angleDelta(MotionEvent event) {
        final float oldX = lastTouchX;
        final float oldY = lastTouchY;
        final float oldAngle = angleToCenter(oldX, oldY);
        final float newAngle = angleToCenter(event.getX(), event.getY());
        return newAngle - oldAngle;
    }

    /**
     * The centre comes from indices 8 and 9 of the focused sticker's screen corners.
     */
    private float distanceToCenter(float x, float y) {
        return (float) StickerUtils.distance(x, y, stickers.get(focusIndex).getScreenCorners()[8], stickers.get(focusIndex).getScreenCorners()[9]);
    }

    private float angleToCenter(float x, float y) {
        final double x1 = (x - (stickers.get(focusIndex).getScreenCorners()[8]));
        final double y1 = (y - (stickers.get(focusIndex).getScreenCorners()[9]));
        final double radians = Math.atan2(y1, x1);

        return (float) Math.toDegrees(radians);
    }


    /**
     * Tests the centre after the proposed shift, so a sticker may hang partly outside the view as
     * long as its centre stays inside.
     */
    private boolean isInsideFocusedBounds(float incrementX, float incrementY) {
        final float[] corners = stickers.get(focusIndex).getScreenCorners();
        final float centerX = corners[8] + incrementX;
        final float centerY = corners[9] + incrementY;

        return viewBounds.contains(centerX, centerY);
    }

    /**
     * focusIndex falls back to the new last sticker, or to -1 when the list is empty, and -1 makes
     * onTouchEvent ignore touches.
     */
    private void deleteFocusedSticker() {
        Sticker target = stickers.remove(focusIndex);
        focusIndex = stickers.size() - 1;
        invalidate();
        deleteArmed = false;
        notifyStickerDeleted(target);
    }

    /**
     * Same removal as delete, but reported as a confirmation; the listener receives the removed
     * sticker.
     */
    private void confirmFocusedSticker() {
        Sticker target = stickers.remove(focusIndex);
        focusIndex = stickers.size() - 1;
        invalidate();
        confirmArmed = false;
        notifyStickerConfirmed(target);
    }

    private void flipFocusedSticker() {
        Sticker target = stickers.get(focusIndex);
        int width = target.getWidth();
        int height = target.getHeight();
        // Mirrors about the local centre; a second flip multiplies by -1 again and restores the
        // original.
        target.getFlipMatrix().postScale(-1.0f, 1.0f, width / 2.0f, height / 2.0f);
        target.setFlipped(!target.isFlipped());
        invalidate();
        flipArmed = false;
    }


    /**
     * Searches from the end of the list, so the sticker drawn on top wins where stickers overlap;
     * hidden stickers are skipped.
     */
    private boolean focusStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (!sticker.isVisible())
                continue;

            if (isPointInSticker(x, y, sticker)) {
                setFocusSticker(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Tests whether the point lies inside the four screen corners. All four cross products are
     * positive for a point strictly inside when the corners run clockwise on screen, and points on
     * an edge are rejected. Example: for corners (0,0), (200,0), (200,100), (0,100) and the point
     * (100,50), the first product is 10000.
     */
    private boolean isPointInSticker(float x, float y, Sticker sticker) {
        float[] corners = sticker.getScreenCorners();
        float x0 = corners[0];
        float y0 = corners[1];
        float x1 = corners[2];
        float y1 = corners[3];
        float x2 = corners[4];
        float y2 = corners[5];
        float x3 = corners[6];
        float y3 = corners[7];

        if (crossProduct(x0, y0, x1, y1, x, y) > 0 &&
                crossProduct(x1, y1, x2, y2, x, y) > 0 &&
                crossProduct(x2, y2, x3, y3, x, y) > 0
                && crossProduct(x3, y3, x0, y0, x, y) > 0) {
            return true;
        }
        return false;
    }

    // Sign tells on which side of the edge (x1, y1) -> (x2, y2) the point (x, y) lies
    private float crossProduct(float x1, float y1, float x2, float y2, float x, float y) {
        return (x1 - x) * (y2 - y) - (y1 - y) * (x2 - x);
    }



    /**
     * Each handle region is an icon-sized rectangle centred on its corner: index 4 here, 0 for
     * delete, 2 for confirm and 6 for flip.
     */
    private boolean isOnScaleHandle(float x, float y) {
        float centerX = stickers.get(focusIndex).getScreenCorners()[4];
        float centerY = stickers.get(focusIndex).getScreenCorners()[5];
        RectF region = new RectF(centerX - scaleIconWidth / 2, centerY - scaleIconHeight / 2,
                centerX + scaleIconWidth / 2, centerY + scaleIconHeight / 2);
        return region.contains(x, y);
    }

    private boolean isOnDeleteHandle(float x, float y) {
        float centerX = stickers.get(focusIndex).getScreenCorners()[0];
        float centerY = stickers.get(focusIndex).getScreenCorners()[1];
        RectF region = new RectF(centerX - deleteIconWidth / 2, centerY - deleteIconHeight / 2,
                centerX + deleteIconWidth / 2, centerY + deleteIconHeight / 2);
        return region.contains(x, y);
    }

    private boolean isOnConfirmHandle(float x, float y) {
        float centerX = stickers.get(focusIndex).getScreenCorners()[2];
        float centerY = stickers.get(focusIndex).getScreenCorners()[3];
        RectF region = new RectF(centerX - confirmIconWidth / 2, centerY - confirmIconHeight / 2,
                centerX + confirmIconWidth / 2, centerY + confirmIconHeight / 2);
        return region.contains(x, y);
    }

    private boolean isOnFlipHandle(float x, float y) {
        float centerX = stickers.get(focusIndex).getScreenCorners()[6];
        float centerY = stickers.get(focusIndex).getScreenCorners()[7];
        RectF region = new RectF(centerX - flipIconWidth / 2, centerY - flipIconHeight / 2,
                centerX + flipIconWidth / 2, centerY + flipIconHeight / 2);
        return region.contains(x, y);
    }

    /**
     * Reports onStickerAdded; the add and content-replace paths call it.
     */
    private void notifyStickerListener(Sticker sticker) {
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    private void notifyStickerDeleted(Sticker sticker) {
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
    }

    private void notifyStickerMoved(Sticker sticker) {
        if (listener != null) {
            listener.onStickerMoved(sticker);
        }
    }

    private void notifyTouchStart() {
        if (listener != null) {
            listener.onTouchStart();
        }
    }

    private void notifyFocusLost() {
        if (listener != null) {
            listener.onFocusLost();
        }
    }

    private void notifyStickerConfirmed(Sticker sticker) {
        if (listener != null) {
            listener.onStickerConfirmed(sticker);
        }
    }

    private void notifyStickerFocused(Sticker sticker) {
        if (listener != null) {
            listener.onStickerFocused(sticker);
        }
    }

    private void notifyTouchEnd() {
        if (listener != null) {
            listener.onTouchEnd();
        }
    }

    /**
     * A sticker that is not in the list gives index -1, which unfocuses every sticker and reports
     * focus lost.
     */
    public void setFocusSticker(Sticker sticker) {
        if (stickers.size() == 0) {
            return;
        }
        int index = stickers.indexOf(sticker);
        setFocusSticker(index);
    }

    /**
     * Focuses and shows the sticker at index, unfocuses the rest, and moves it to the end of the
     * list so it is drawn on top and becomes focusIndex. Example: focusing index 0 of [A, B, C]
     * leaves [B, C, A] with focusIndex 2. An index out of range focuses nothing and reports
     * onFocusLost.
     */
    public void setFocusSticker(int index) {
        if (stickers.size() == 0) {
            return;
        }
        boolean focusFlag = false;
        for (int i = 0; i < stickers.size(); i++) {
            if (i == index) {
                focusFlag = true;
                stickers.get(i).setFocused(true);
                stickers.get(i).setVisible(true);
            } else {
                stickers.get(i).setFocused(false);
            }
        }
        if (focusFlag) {
            Sticker sticker = stickers.remove(index);
            stickers.add(sticker);
            notifyStickerFocused(sticker);
        } else {
            notifyFocusLost();
        }
        focusIndex = stickers.size() - 1;
    }

    /**
     * Unfocuses every sticker and reports focus lost only if one was focused. focusIndex stays at
     * the last index, so a later press still hit-tests stickers, since the handle checks require
     * focus.
     */
    @Override
    public void clearFocus() {
        if (stickers.size() == 0) {
            return;
        }
        boolean focusChanged = false;
        for (Sticker sticker : stickers) {
            if (sticker.isFocused()) {
                sticker.setFocused(false);
                focusChanged = true;
            }
        }

        if (focusChanged) {
            notifyFocusLost();
            focusIndex = stickers.size() - 1;
        }
    }

    /**
     * focusIndex is reset to the last sticker whether or not the removed one was focused.
     */
    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        focusIndex = stickers.size() - 1;
        postInvalidate();
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Index of the first focused sticker, or -1 when none is focused.
     */
    public int getCurrentSelectSticker() {
        if (stickers == null || stickers.size() == 0) {
            return -1;
        } else {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).isFocused()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Adds the sticker without focusing it. focusIndex points at the new sticker so touch code
     * acts on it, but its handles stay inactive until it is focused.
     */
    public boolean addSticker(Sticker sticker) {
        boolean added = stickers.add(sticker);
        if (added) {
            focusIndex = stickers.indexOf(sticker);
            this.notifyStickerListener(sticker);
            postInvalidate();
        }
        return added;
    }

    /**
     * Same as addSticker, then focuses the new sticker; it is already last, so its place in the
     * list does not change.
     */
    public boolean addStickerAndFocus(Sticker sticker) {
        boolean added = stickers.add(sticker);
        if (added) {
            focusIndex = stickers.indexOf(sticker);
            this.notifyStickerListener(sticker);
            setFocusSticker(focusIndex);
            postInvalidate();
        }
        return added;
    }

    /**
     * Only FrameSticker content can be replaced. updateContent reloads the sticker and centres it
     * again, and success is reported through onStickerAdded. A failed load returns false and
     * leaves the unloaded sticker in the list.
     */
    public boolean replaceStickerContent(int index, String contentId) {
        if (index < 0 || index >= stickers.size()) {
            return false;
        }
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }
        Sticker sticker = stickers.get(index);
        if (sticker instanceof FrameSticker) {
            sticker.updateContent(contentId);
            if (sticker.isLoaded()) {
                this.notifyStickerListener(sticker);
                postInvalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * Compares contentId with the key the sticker recorded while loading, such as the theme name
     * passed to a FrameSticker.
     */
    public boolean matchesStickerContent(int index, String contentId) {
        if (index < 0 || index >= stickers.size()) {
            return false;
        }
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }
        return contentId.equals(stickers.get(index).getContentKey());
    }

    /**
     * Returns the live list, so changes made through it affect what the view draws and which
     * sticker focusIndex points at.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }
}
