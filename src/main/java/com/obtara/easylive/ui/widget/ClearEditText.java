/*
 * Adds a tap-to-clear icon on the right edge of an edit text, shown only while the field has focus
 * and holds text. The view registers itself as its own focus listener and text watcher. Both
 * callbacks go through setClearIconVisible, which swaps the right compound drawable in or out and
 * keeps the other three. A touch released over the icon area empties the text, which fires
 * onTextChanged and hides the icon. A static helper builds a horizontal shake animation that
 * setShakeAnimation plays on the field.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 一个带有清除功能的文本输入框（无聚焦时隐藏清除功能按钮）
 *
 */

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Static hook read by each PatchProxy.proxy call here. A supported result makes the method
     * return early, with the proxy's result where one is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 删除按钮的引用
    private Drawable clearIcon;
    // 是否有焦点
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet set) {
        // Passes the platform edit-text style attribute, so a field built from XML without its own
        // style keeps the standard look.
        this(context, set, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A right drawable set in XML is reused as the clear icon; otherwise the default drawable
        // resource is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.el_clear_et_clear);
        }
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // current bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Starts hidden. Because this view is installed as its own focus listener, an outside
        // setOnFocusChangeListener call would replace it and stop the focus-driven icon updates.
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 19263, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Edits made while unfocused, such as a programmatic setText, leave the icon hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19261, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Focus is cached for onTextChanged. Gaining focus shows the icon only if text is already
        // present.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19260, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the release is checked, and only while a right drawable is showing, so a tap where
        // the hidden icon would be does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // 是否在删除图标内
                boolean isInClearIconArea = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < getWidth());
                // The hit area runs from the right padding edge to the right border.
                // getTotalPaddingRight counts the icon width plus drawable padding plus view
                // padding. Clearing the text fires onTextChanged, which hides the icon.
                if (isInClearIconArea) {
                    setText("");
                }
            }
        }
        // The event still goes to the superclass, so cursor placement and focus handling continue
        // as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 设置删除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19262, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The left, top and bottom drawables are read back and passed through unchanged, so only
        // the right slot changes.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 晃动输入框
     */
    public void setShakeAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.startAnimation(ClearEditText.createShakeAnimation(5));
    }


    /**
     * 晃动动画，counts 为晃动次数
     */
    public static Animation createShakeAnimation(int counts) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(counts)}, null, changeQuickRedirect, true, 19265, new Class[]{Integer.TYPE}, Animation.class);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        // Moves from 0 to 10 px along x. CycleInterpolator follows a sine, so the offset swings
        // between -10 and 10 px counts times. With 5, each cycle takes 200 ms of the 1000 ms
        // duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
