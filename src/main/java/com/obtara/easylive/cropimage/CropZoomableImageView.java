package com.obtara.easylive.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image under the crop frame: it can be dragged and pinched, never smaller than the frame, and
 * cropBitmap cuts out what the frame shows. The frame is placed as CropImageBorderView draws it.
 */
public class CropZoomableImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float aspectRatio = 1.0f;
    private float minScale = 1.0f;
    private float lastX;
    private float lastY;
    private boolean fitted;

    public CropZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (currentScale() * factor < minScale) {
                    factor = minScale / currentScale();
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void applyAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio <= 0 ? 1.0f : aspectRatio;
        fitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!fitted && getDrawable() != null && getWidth() > 0) {
            fitToFrame();
        }
    }

    private RectF frame() {
        float width = getWidth();
        float top = (getHeight() * aspectRatio - width) / 2f / aspectRatio;
        return new RectF(0, top, width, top + width / aspectRatio);
    }

    private void fitToFrame() {
        Drawable drawable = getDrawable();
        RectF frame = frame();
        float scale = Math.max(frame.width() / drawable.getIntrinsicWidth(), frame.height() / drawable.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - drawable.getIntrinsicWidth() * scale / 2f,
                frame.centerY() - drawable.getIntrinsicHeight() * scale / 2f);
        minScale = scale;
        fitted = true;
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(image);
        RectF frame = frame();
        float dx = 0;
        float dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The part of the bitmap inside the crop frame, in the bitmap's own pixels.
     */
    public Bitmap cropBitmap(float aspectRatio) {
        this.aspectRatio = aspectRatio <= 0 ? 1.0f : aspectRatio;
        Drawable drawable = getDrawable();
        if (!(drawable instanceof android.graphics.drawable.BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = frame();
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(source.getWidth() - left, Math.round(area.width()));
        int height = Math.min(source.getHeight() - top, Math.round(area.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, width, height);
    }
}
