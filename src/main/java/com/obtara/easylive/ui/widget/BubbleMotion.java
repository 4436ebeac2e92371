/*
 * Holds one bubble's drawing state: bitmap, matrix, origin, previous position and target.
 * updateTarget copies the origin into previous and places a new target on a circle of radius d
 * around the origin, with the angle field doubling as the random choice of above or below. The
 * target Point is changed in place, so references taken from getTarget see each update.
 */
package com.obtara.easylive.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BubbleMotion {

    public static int randomBetween(int i, int i2) {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, null, changeQuickRedirect, true, 19451, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Gives a uniform integer in i..i2 inclusive when i <= i2. Math.random() is in [0,1), so
        // the product truncates to 0..i2-i. For 0 and 5 there are six possible values.
        return i + ((int) (Math.random() * ((double) ((i2 - i) + 1))));
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getAngle() {
        return this.angle;
    }

    public Point getPrevious() {
        return this.previous;
    }

    public Point getTarget() {
        return this.target;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Point getOrigin() {
        return this.origin;
    }

    // picks a random x within d of the origin and puts the target on the circle of radius d around the origin
    public void updateTarget(double d) {
        if (!PatchProxy.proxy(new Object[]{Double.valueOf(d)}, this, changeQuickRedirect, false, 19452, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            this.angle = ((float) randomBetween(0, 5)) / 10.0f;
            this.previous.x = this.origin.x;
            this.previous.y = this.origin.y;
            int targetX = randomBetween(this.origin.x - ((int) d), this.origin.x + ((int) d));
            // Equals d*cos(asin(dx/d)), the circle's height at horizontal offset dx, truncated to
            // int. Example: d=50, dx=30 gives asin 0.6 and cos 0.8, so 40, and the target then
            // sits at origin.y+40 or origin.y-40.
            int sin = (int) (d * Math.sin(Math.toRadians(90.0d - Math.toDegrees(Math.asin(((double) Math.abs(targetX - this.origin.x)) / d)))));
            // angle*10 is in 0..5. Values 0 and 1 give step/2==0 and put the target below the origin;
            // values 2 to 5 put it above.
            int step = (int) (this.angle * 10.0f);
            int side = step / 2;
            if (side == 0) {
                sin = this.origin.y + sin;
            } else {
                sin = this.origin.y - sin;
            }
            Point point = this.target;
            point.x = targetX;
            point.y = sin;
        }
    }

    public void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
    }

    public void setAngle(float f) {
        this.angle = f;
    }

    public void setPrevious(Point point) {
        this.previous = point;
    }

    public void setMatrix(Matrix matrix2) {
        this.matrix = matrix2;
    }

    public void setOrigin(Point point) {
        this.origin = point;
    }

    private Bitmap bitmap;
    private float angle = -1.0f;
    private Matrix matrix;
    private Point origin = new Point();
    private Point previous = new Point();

    private Point target = new Point();

    public static ChangeQuickRedirect changeQuickRedirect;
}
