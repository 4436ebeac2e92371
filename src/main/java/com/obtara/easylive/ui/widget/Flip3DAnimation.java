/*
 * Rotates a view about its vertical axis between two angles while moving it along the camera's
 * depth axis, pivoting on the given center. initialize creates the Camera that applyTransformation
 * uses on each frame, so frames rely on initialize having run first.
 */
package com.obtara.easylive.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Flip3DAnimation extends Animation {

    public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void applyTransformation(float f, Transformation transformation) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(f), transformation}, this, changeQuickRedirect, false, 19491, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE).isSupported) {
            // Linear interpolation: going from 0 to 90 at f=0.5 gives 45 degrees.
            float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * f;
            float centerX = this.centerX;
            float centerY = this.centerY;
            Camera camera = this.camera;
            Matrix matrix = transformation.getMatrix();
            // save and restore stop each frame's translation and rotation from piling up in the
            // reused Camera.
            camera.save();
            if (this.reverse) {
                // With reverse, the depth offset grows from 0 to depth; otherwise it shrinks from
                // depth to 0.
                camera.translate(0.0f, 0.0f, this.depth * f);
            } else {
                camera.translate(0.0f, 0.0f, this.depth * (1.0f - f));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the center to the origin before the camera transform and back after it makes
            // the rotation pivot on (centerX, centerY) instead of the top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    @Override
    public void initialize(int i, int i2, int i3, int i4) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, false, 19490, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.initialize(i, i2, i3, i4);
            this.camera = new Camera();
        }
    }

    private final float centerX;
    private final float centerY;
    private Camera camera;
    private final float depth;
    private final float fromDegrees;
    private final boolean reverse;
    private final float toDegrees;

    public static ChangeQuickRedirect changeQuickRedirect;
}
