/*
 * A LinearLayout that caps its width at a dimension resource. On every measure pass, it shows or
 * hides a bound treasure-box view depending on whether a wish-list banner is among its first two
 * visible children. bindControl supplies the box and its controller, and until it is called,
 * measuring only caps the width.
 */
package com.obtara.easylive.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.tortavio.R
import com.obtara.easylive.live.wishlist.ELWishListBannerView
import com.obtara.easylive.live.wishlist.ElWishTreasureBoxController
import com.obtara.easylive.live.wishlist.ElWishTreasureBoxView
import com.obtara.easylive.utils.ViewUtils
import kotlin.math.min

class ELCardMaxWidthLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var treasureBox: ElWishTreasureBoxView? = null
    private var controller: ElWishTreasureBoxController? = null

    fun bindControl(
        treasureBox: ElWishTreasureBoxView?,
        ctrl: ElWishTreasureBoxController
    ) {
        this.treasureBox = treasureBox
        this.controller = ctrl
    }

    // 前两个可见的子View中包含心愿单横幅时返回true
    fun canShowWishListBoxView(): Boolean {
        // The width > 0 check skips children not yet laid out, so on the first measure pass the
        // banner may not count and the box gets hidden.
        for (it in this.children.filter { view -> view.visibility == View.VISIBLE && view.width > 0 }.take(2)) {
            if (it is ELWishListBannerView) {
                return true
            }
        }
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = resources.getDimension(R.dimen.el_dimen_204_dip).toInt()
        val width = min(widthSize, maxWidth)

        if (!canShowWishListBoxView()) {
            treasureBox?.let {
                ViewUtils.hide(it)
            }
        } else if (controller?.isBoxVisible() == true) {
            treasureBox?.let {
                ViewUtils.show(it)
            }
        }
        // The parent's mode is dropped. If the parent offers 500px and the dimension resolves to
        // 400px, children are measured within at most 400px, even when the spec was EXACTLY.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec)
    }
}
