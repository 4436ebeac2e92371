/*
 * Fills a white FrameLayout with one of three placeholder states: an empty page, a tappable
 * message, or a loading indicator with a hint. Each show method first removes all children, then
 * adds a centered image and a TextView pushed below the center by a top margin. Calling another
 * show method therefore replaces the previous state instead of stacking on it. The empty text is
 * stored by setEmptyText and read only when showEmpty builds its views.
 */
package com.obtara.easylive.live.moreanchors

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tortavio.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.common.utils.DensityUtils
import com.obtara.easylive.net.manager.ELImageManager

class ElSpaceOccupyingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Read only while showEmpty runs, so changing it does not update an empty state already on
     * screen.
     */
    private var mEmptyText = ""

    init {
        setBackgroundColor(Color.WHITE)
    }

    fun getEmptyText(): String {
        return mEmptyText
    }

    fun setEmptyText(emptyText: String) {
        // When PatchProxy reports the call as supported, the method returns here and the stored
        // text is left unchanged; most methods in these files open with the same check.
        if (PatchProxy.proxy(arrayOf<Any?>(emptyText), this, changeQuickRedirect, false, 9962, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) return

        this.mEmptyText = emptyText
    }

    fun showEmpty() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9964, arrayOf<Class<*>>(), Void.TYPE).isSupported) return
        removeAllViews()

        val emptyImage = ImageView(context).apply {
            setImageResource(R.drawable.el_emptypage_icon)
        }
        // A fixed 79 by 74 dp box centered in the view puts the icon's lower edge 37 dp below the
        // vertical center.
        val emptyImageParam = FrameLayout.LayoutParams(DensityUtils.dpToPx(79f), DensityUtils.dpToPx(74f))
        emptyImageParam.gravity = Gravity.CENTER
        addView(emptyImage, emptyImageParam)

        val textView = TextView(context)
        // A blank stored text falls back to the built-in default string.
        if (mEmptyText.isNotEmpty())
            textView.text = mEmptyText
        else
            textView.text = "暂无数据"

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setTextColor(Color.parseColor("#aaaaaa"))
        textView.gravity = Gravity.CENTER
        val lpEmptyTv = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lpEmptyTv.gravity = Gravity.CENTER
        // With CENTER gravity, FrameLayout moves a child down by its top margin, so the text's
        // center lands 64 dp below the view's center, past the icon's lower edge at 37 dp.
        lpEmptyTv.topMargin = DensityUtils.dpToPx(64f)
        addView(textView, lpEmptyTv)
    }


    /**
     * callback is attached to the icon and the message text, so tapping either one invokes it.
     */
    fun showMessage(text: String, callback: View.OnClickListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(text, callback), this, changeQuickRedirect, false, 9965, arrayOf<Class<*>>(String::class.java, View.OnClickListener::class.java), Void.TYPE).isSupported) return
        this.removeAllViews()

        val view = ImageView(this.context)
        view.setImageResource(R.drawable.el_emptypage_icon)
        view.setOnClickListener(callback)
        // WRAP_CONTENT sizes the icon from the drawable itself, unlike the fixed dp box in
        // showEmpty.
        val imgParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        imgParam.gravity = Gravity.CENTER
        this.addView(view, imgParam)

        val contentTv = TextView(this.context)
        contentTv.text = text
        contentTv.setOnClickListener(callback)
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        contentTv.setTextColor(Color.parseColor("#aaaaaa"))
        val lpEmptyTv = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lpEmptyTv.gravity = Gravity.CENTER
        // The text's center sits 60 dp below the view's center; whether it clears the icon depends
        // on the drawable's own height, since the icon has no fixed size.
        lpEmptyTv.topMargin = DensityUtils.dpToPx(60f)
        this.addView(contentTv, lpEmptyTv)
    }

    fun showLoading(text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 9963, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) return
        this.removeAllViews()

        val loadImg = ImageView(this.context)
        // Loading is handed to ELImageManager with an asset URI; the ImageView is added at once
        // and shows whatever that loader puts into it.
        ELImageManager.loadImage(this.context, loadImg, "file:///android_asset/load_animation_1010.webp")
        val lp = FrameLayout.LayoutParams(DensityUtils.dpToPx(40f), DensityUtils.dpToPx(40f))
        lp.gravity = Gravity.CENTER
        this.addView(loadImg, lp)

        val hintTv = TextView(this.context)
        hintTv.text = text
        hintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        hintTv.setTextColor(Color.parseColor("#aaaaaa"))
        val lpEmptyTv = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lpEmptyTv.gravity = Gravity.CENTER
        // The 50 dp offset clears the 40 dp indicator, whose lower edge sits 20 dp below center.
        lpEmptyTv.topMargin = DensityUtils.dpToPx(50f)
        this.addView(hintTv, lpEmptyTv)
    }

    companion object {
        /**
         * Shared by all instances and passed to the PatchProxy.proxy calls above; it starts as
         * null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
