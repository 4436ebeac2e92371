/*
 * Draws its text and left compound drawable centred together as one block. onDraw measures their
 * combined width and shifts the canvas by half the spare width. It then lets normal TextView
 * drawing run on the shifted canvas.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawableCenterTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 15122, new Class[]{Canvas.class}, Void.TYPE).isSupported)
            return;

        float textWidth = 0;

        // 1, 得到设置在文本框上的图片
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables.length > 0) {
            // 注意这里，左上右下分别对应 0~3，因此这里获得的是左侧图标。
            Drawable drawableLeft;
            drawableLeft = drawables[0];  /* 左 */
            // Without a left drawable the total is the text width alone, with no compound padding
            // added.
            if (drawableLeft != null)
                textWidth = drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
        }

        // 2, 得到文本的宽度
        textWidth += getPaint().measureText(this.getText().toString());
        // 3, 得到控件的宽度
        float width = this.getWidth();
        // 4，得出偏移量
        float offset = (width - textWidth) / 2;
        // 5，画布位移
        canvas.translate(offset, 0);
        // 6，进行重绘
        super.onDraw(canvas);

    }
}
