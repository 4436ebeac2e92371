/*
 * Base class for a movable, scalable sticker drawn by StickerView. The constructor loads content
 * through the subclass. If that worked, initLayout centres the sticker on the canvas at the base
 * scale and builds the transform matrix, the flip matrix and the local corner array. The transform
 * maps the sticker's local pixel rectangle onto the screen, and subclasses map localCorners
 * through it into screenCorners while drawing. Position, scale and rotation are also kept as plain
 * fields next to the matrix, and applyTransform rebuilds the matrix from normalized values.
 */
package com.obtara.easylive.live.view.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class Sticker {
    private Matrix transformMatrix;
    private Matrix flipMatrix;
    /**
     * Screen positions of the four corners as (x, y) pairs, clockwise from top-left, followed by
     * the centre at indices 8 and 9. All zero until the first draw maps localCorners into it.
     */
    private float[] screenCorners = new float[10];
    private float[] localCorners;
    /**
     * Replaced by computeBaseScale in initLayout; setScale and applyTransform also write it.
     */
    private float scale = 1.5f;
    private float translateX, translateY;
    private float rotation;
    private boolean visible;
    private boolean focused;
    private boolean flipped;
    private Paint borderPaint;

    private int canvasWidth, canvasHeight;

    private float baseSize;

    /**
     * loadContent must run before initLayout, which reads isLoaded, getWidth and getHeight from
     * the loaded content.
     */
    public Sticker(Object content, int canvasWidth, int canvasHeight, float baseSize) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.baseSize = baseSize;
        loadContent(content);
        initLayout();
    }

    public abstract boolean isLoaded();

    public abstract Object getContentKey();

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract void loadContent(Object content);

    public abstract long draw(Canvas canvas, Matrix matrix, long currentTimeInMills);

    public abstract void releaseResources();

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void moveByX(float x) {
        translateX = translateX + x;
    }



    public void moveByY(float y) {
        translateY = translateY + y;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getRotation() {
        return this.rotation;
    }

    /**
     * Half of baseSize: a baseSize of 2 gives a base scale of 1.
     */
    public float computeBaseScale() {
        return baseSize * 1.5f / 3;
    }

    /**
     * Until initLayout builds the matrix, the centre is estimated from the translation and the
     * base-scaled size; after that, the local centre is mapped through the transform.
     */
    public float getCenterX() {
        if (transformMatrix == null) {
            return translateX + getWidth() * computeBaseScale() / 2;
        }
        return mapLocalCenter()[0];
    }

    public float getCenterY() {
        if (transformMatrix == null) {
            return getTranslateY() + getHeight() * computeBaseScale() / 2;
        }
        return mapLocalCenter()[1];
    }

    private float[] mapLocalCenter() {
        float[] center = new float[]{getWidth() / 2f, getHeight() / 2f};
        transformMatrix.mapPoints(center);
        return center;
    }

    public float[] getLocalCorners() {
        return localCorners;
    }

    public Matrix getFlipMatrix() {
        return flipMatrix;
    }

    public float[] getScreenCorners() {
        return screenCorners;
    }

    /**
     * Scale relative to the base scale, undoing the multiplication in applyTransform: a scale of
     * 1.5 with a base of 0.5 gives 3.
     */
    public float getRelativeScale() {
        return scale / computeBaseScale();
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateY() {
        return translateY;
    }

    public Paint getBorderPaint() {
        return borderPaint;

    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    public void initLayout() {
        // If the content did not load, nothing is set up here, so the matrices, the corners and
        // the border paint stay null.
        if (isLoaded()) {
            visible = true;

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setFilterBitmap(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2.0f);
            borderPaint.setColor(Color.WHITE);

            transformMatrix = new Matrix();
            flipMatrix = new Matrix();

            int width = this.getWidth();
            int height = this.getHeight();

            translateX = 0;
            translateY = 0;
            rotation = 0;
            scale = computeBaseScale();
            // Offsets that centre the scaled sticker. Example: a 1080 by 1920 canvas, a 200 by 100
            // sticker and scale 1 give (440, 910).
            float transX = (canvasWidth - width * scale) / 2;
            float transY = (canvasHeight - height * scale) / 2;
            transformMatrix.postTranslate(transX, transY);
            // Scaling about the translated top-left corner keeps that corner in place, so the
            // sticker stays centred.
            transformMatrix.postScale(scale, scale, transX, transY);

            // translateX and translateY were just set to zero, so these moves make them equal to
            // the same centring offsets.
            moveByX((canvasWidth - width * scale) / 2);
            moveByY((canvasHeight - height * scale) / 2);
            // Local corners in the same order as screenCorners: four corners clockwise from the
            // origin, then the centre.
            float[] corners = new float[]{0f, 0f, width, 0f, width, height, 0f, height,
                    width / 2f, height / 2f};

            localCorners = corners;
        }
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * translateX and translateY are fractions of the canvas that place the sticker's centre, scale
     * is relative to the base scale, and a flipped value of 1 mirrors it. Example: translateX 0.5,
     * canvas width 1080 and sticker width 200 give this.translateX 440. Rotating and scaling about
     * the local centre leave that centre at x 100, and translating by 440 moves it to 540.
     */
    public void applyTransform(float rotation, float translateX, float translateY, float scale, int flipped) {
        this.translateX = translateX*canvasWidth - getWidth()/2;
        this.translateY = translateY*canvasHeight - getHeight()/2;
        this.rotation = rotation;
        this.scale = scale * computeBaseScale();
        this.flipped = flipped == 1;
        transformMatrix.setRotate(rotation, getWidth() / 2, getHeight() / 2);
        transformMatrix.postScale(this.scale, this.scale, getWidth() / 2, getHeight() / 2);
        transformMatrix.postTranslate(this.translateX, this.translateY);
        // When flipped is not 1, the flip matrix is left as it was.
        if (flipped == 1) {
            flipMatrix.setScale(-1.0f, 1.0f, getWidth() / 2,getHeight()/2);
        }
    }

    /**
     * initLayout runs again only when loading succeeds, and it resets position, scale and rotation
     * to the centred default.
     */
    public void updateContent(Object content) {
        releaseResources();
        loadContent(content);
        if (isLoaded()) {
            initLayout();
        }
    }

    public void addRotation(float rotation) {
        this.rotation += rotation;
    }
}
