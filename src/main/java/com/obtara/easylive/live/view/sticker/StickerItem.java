/*
 * Holds the placement state of one sticker drawn over a view: a translation, rotation, scale and
 * mirror flag, plus a Matrix that maps the sticker's own width-by-height pixels onto the view.
 * Subclasses supply the content through load, isLoaded, getWidth, getHeight, draw and release. The
 * constructor calls load and then setup, which centres the sticker at unit scale. transform later
 * rebuilds the matrix from view-relative coordinates, and reload releases, reloads and re-runs
 * setup. Several methods first pass the call to PatchProxy.proxy and return its result when it
 * reports isSupported.
 */
package com.obtara.easylive.live.view.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 贴图item的基类
 *
 */
public abstract class StickerItem {
    /**
     * Static redirect passed to PatchProxy.proxy by each proxied method; the method's own body
     * runs only when the proxy result is not isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private float translateX;
    private float translateY;
    private float scale;
    private float rotation;
    private int viewWidth;
    private int viewHeight;
    private Matrix matrix;
    private Matrix mirrorMatrix;
    /**
     * Ten floats in the content's own unmapped coordinates: x,y pairs for top-left, top-right,
     * bottom-right and bottom-left, then the centre; filled by setup.
     */
    private float[] corners;//4个顶点的坐标和中心点
    private Paint paint;
    /**
     * Ten-slot array, the same length as corners, returned as is by getTempPoints; this class
     * never writes to it.
     */
    private float[] tempPoints;
    private boolean flipped;
    private boolean initialized;
    private boolean locked;
    private float baseSize;

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Shifts translateX only; the matrix is not updated here, and a later transform overwrites
     * translateX.
     */
    public void moveX(float dx) {
        this.translateX += dx;
    }

    public void moveY(float dy) {
        this.translateY += dy;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public float getRotation() {
        return this.rotation;
    }

    /**
     * Half of baseSize (baseSize * 1.5 / 3): with baseSize 2 the unit scale is 1. setup starts
     * every sticker at this scale, and transform multiplies it.
     */
    public float getUnitSize() {
        return this.baseSize * 1.5F / 3.0F;
    }

    /**
     * Before setup has built the matrix, this estimates the centre from translateX and half the
     * scaled width. Afterwards it maps the content centre through the matrix, so rotation and
     * scale are included.
     */
    public float getCenterX() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15786, new Class[0], Float.TYPE);
        return result.isSupported ? ((Float)result.result) : this.matrix == null ? this.translateX + (float)this.getWidth() * this.getUnitSize() / 2.0F : this.mapCenter()[0];
    }

    public float getCenterY() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15787, new Class[0], Float.TYPE);
        return result.isSupported ? ((Float)result.result) : this.matrix == null ? this.translateY + (float)this.getHeight() * this.getUnitSize() / 2.0F : this.mapCenter()[1];
    }

    /**
     * Maps the local point (width / 2, height / 2) through matrix, so matrix must be non-null;
     * getCenterX and getCenterY check this first.
     */
    private float[] mapCenter() {
        float[] center = new float[]{(float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F};
        this.matrix.mapPoints(center);
        return center;
    }

    public float[] getTempPoints() {
        return this.tempPoints;
    }

    public float[] getCorners() {
        return this.corners;
    }

    public Matrix getMirrorMatrix() {
        return this.mirrorMatrix;
    }

    /**
     * Scale relative to the unit size: after transform with scale 2, this.scale is 2 * unit, so
     * the ratio is 2.
     */
    public float getScaleRatio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15783, new Class[0], Float.TYPE);
        return result.isSupported ? ((Float)result.result).floatValue() : this.scale / this.getUnitSize();
    }

    public float getScale() {
        return this.scale;
    }

    public float getTranslateY() {
        return this.translateY;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * load must run before setup, because setup only builds the paint and matrices when isLoaded
     * is true; otherwise matrix stays null and scale keeps 1.5.
     */
    public StickerItem(Object content, int viewWidth, int viewHeight, float baseSize) {
        this.tempPoints = new float[10];
        this.scale = 1.5F;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.baseSize = baseSize;
        this.load(content);
        this.setup();
    }

    public void setup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15782, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.isLoaded()) {
            this.initialized = true;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setFilterBitmap(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(2.0F);
            this.paint.setColor(Color.WHITE);
            this.matrix = new Matrix();
            this.mirrorMatrix = new Matrix();
            float width = (float)this.getWidth();
            float height = (float)this.getHeight();
            // Resets position, rotation and scale, so any earlier transform is discarded.
            this.translateX = 0.0F;
            this.translateY = 0.0F;
            this.rotation = 0.0F;
            this.scale = this.getUnitSize();
            // Centres the scaled content: with viewWidth 1080, width 200 and scale 1, left is
            // (1080 - 200) / 2 = 440.
            float left = ((float)this.viewWidth - this.scale * width) / 2.0F;
            float top = ((float)this.viewHeight - this.scale * height) / 2.0F;
            // Translating first and then scaling about (left, top) keeps the top-left corner at
            // (left, top) while the content grows from there.
            this.matrix.postTranslate(left, top);
            this.matrix.postScale(this.scale, this.scale, left, top);
            // translateX and translateY were zeroed above, so these moves leave them equal to left
            // and top.
            this.moveX(((float)this.viewWidth - this.scale * width) / 2.0F);
            this.moveY(((float)this.viewHeight - this.scale * height) / 2.0F);
            this.corners = new float[]{0.0F, 0.0F, width, 0.0F, width, height, 0.0F, height, width / 2.0F, height / 2.0F};
        }

    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public abstract boolean isLoaded();

    public abstract Object getPath();

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract void load(Object content);

    public abstract long draw(Canvas canvas, Matrix matrix, long currentTime);

    public abstract void release();

    public void transform(float rotation, float x, float y, float scale, int flipped) {
        Object[] args = new Object[5];
        args[0] = Float.valueOf(rotation);
        args[1] = Float.valueOf(x);
        args[2] = Float.valueOf(y);
        args[3] = Float.valueOf(scale);
        args[4] = Integer.valueOf(flipped);
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[5];
        paramTypes[0] = Float.TYPE;
        paramTypes[1] = Float.TYPE;
        paramTypes[2] = Float.TYPE;
        paramTypes[3] = Float.TYPE;
        paramTypes[4] = Integer.TYPE;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 15784, paramTypes, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // x and y are fractions of the view size for the sticker centre. With viewWidth 1080, x
        // 0.5 and width 200, translateX is 540 - 100 = 440; getWidth() / 2 uses integer division.
        translateX = this.viewWidth * x - this.getWidth() / 2;
        translateY = this.viewHeight * y - this.getHeight() / 2;
        this.rotation = rotation;
        this.scale = this.getUnitSize() * scale;
        this.flipped = flipped == 1;
        // setRotate replaces the whole matrix, so each call starts fresh: rotate about the content
        // centre, scale about that centre, then shift. matrix must already exist from setup.
        this.matrix.setRotate(rotation, getWidth() / 2, this.getHeight() / 2);
        this.matrix.postScale(this.scale, this.scale, this.getWidth() / 2, this.getHeight() / 2);
        this.matrix.postTranslate(this.translateX, this.translateY);
        if (flipped == 1) {
            // Mirrors horizontally about the content's vertical centre line; when flipped is not
            // 1, mirrorMatrix is left as it was.
            mirrorMatrix.setScale(-1.0F, 1.0F, this.getWidth() / 2, this.getHeight() / 2);
        }
    }

    public void reload(Object content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 15785, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // release comes first so the old content is freed before the new load. setup then
        // recentres the sticker and drops any previous rotation and scale; if loading fails, the
        // old state is kept.
        this.release();
        this.load(content);
        if (this.isLoaded()) {
            this.setup();
        }

    }

    /**
     * Only changes the stored angle read by getRotation; the matrix is not touched.
     */
    public void addRotation(float degrees) {
        this.rotation += degrees;
    }
}
