/*
 * Image view whose height is forced to 165/124 of its width, whatever height the parent asks for.
 */
package com.obtara.easylive.pages.personal.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Custom124x165ImageView extends AppCompatImageView {
    public Custom124x165ImageView(Context context) {
        super(context);

    }

    public Custom124x165ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Custom124x165ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 17559, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The width spec passes through unchanged; the height becomes width × 165 / 124, truncated
        // to int and set EXACTLY. For example, 248 px wide gives 330 px, and 100 px gives 133.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * 165.0 / 124.0), MeasureSpec.EXACTLY));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
