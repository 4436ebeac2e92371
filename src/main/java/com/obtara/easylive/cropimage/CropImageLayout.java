/*
 * Stacks a CropZoomableImageView under a CropImageBorderView, both filling the layout, with the
 * border drawn on top because it is added second. Callers talk only to this layout. setRectRatio
 * goes to the border, while setImageBitmap and getCroppedBitmap go to the image view, so the frame
 * and the crop use the ratio each caller passes in.
 */
package com.obtara.easylive.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 包含两个子view 一个是图片加载的imageview 一个是遮罩阴影层
 */
public class CropImageLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CropZoomableImageView imageView;
    private CropImageBorderView borderView;

    public CropImageLayout(Context context) {
        this(context, null);
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both children are built in code, so XML attributes set on this layout do not reach them.
        imageView = new CropZoomableImageView(context);
        borderView = new CropImageBorderView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(imageView, lp);
        addView(borderView, lp);
    }

    public Bitmap getCroppedBitmap(float aspectRatio) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(aspectRatio)}, this, changeQuickRedirect, false, 7168, new Class[]{Float.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // The crop comes entirely from the image view; the border view's ratio is not consulted
        // here.
        return imageView.cropBitmap(aspectRatio);
    }

    public void setImageBitmap(Bitmap bitmap, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Float(aspectRatio)}, this, changeQuickRedirect, false, 7169, new Class[]{Bitmap.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The ratio is applied after the bitmap is set, then a redraw is requested.
        imageView.setImageBitmap(bitmap);
        imageView.applyAspectRatio(aspectRatio);
        imageView.invalidate();
    }

    public void setRectRatio(float rectRatio) {
        if (PatchProxy.proxy(new Object[]{new Float(rectRatio)}, this, changeQuickRedirect, false, 7170, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the border gets the ratio here; the image view receives its ratio through
        // setImageBitmap.
        borderView.setRectRatio(rectRatio);
    }
}
