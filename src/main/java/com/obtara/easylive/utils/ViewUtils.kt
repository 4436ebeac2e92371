/*
 * Visibility, removal and click helpers that ignore null views, callable from Java as static
 * methods through @JvmStatic; each alias forwards to show, hide, invisible or setOnClick.
 */
package com.obtara.easylive.utils

import android.view.View
import android.view.ViewGroup
import com.obtara.easylive.viewutils.onClickThrottled

object ViewUtils {

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun makeVisible(view: View?) = show(view)

    @JvmStatic
    fun hide(view: View?) {
        // GONE frees the view's space in layout, while INVISIBLE below keeps it.
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun gone(view: View?) = hide(view)

    @JvmStatic
    fun makeGone(view: View?) = hide(view)

    @JvmStatic
    fun hideView(view: View?) = hide(view)

    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun makeInvisible(view: View?) = invisible(view)

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    @JvmStatic
    fun removeView(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun setOnClick(view: View?, click: (View) -> Unit) {
        view?.onClickThrottled(click)
    }

    @JvmStatic
    fun onClick(view: View?, click: (View) -> Unit) = setOnClick(view, click)

    @JvmStatic
    fun setClickListener(view: View?, click: (View) -> Unit) = setOnClick(view, click)
}
