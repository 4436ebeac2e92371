/*
 * Fills the ImageView seats of a dialog's container in child order from a list of avatar URLs:
 * seats with a URL get a circular image, later seats get the placeholder background, and seats
 * past the maximum are hidden.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.tortavio.R
import com.tortavio.databinding.ElViewMultiDialogSeatBinding
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.net.manager.ELImageManager

/**
 * 多人连麦弹窗内的座位视图
 */
@SuppressLint("SetTextI18n")
class ELMultiDialogSeatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ElViewMultiDialogSeatBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Clears any loaded image and restores the placeholder seat background.
     */
    private fun resetSeat(elViewMultiItemAddIvClick: ImageView) {
        elViewMultiItemAddIvClick.setImageDrawable(null)
        elViewMultiItemAddIvClick.setBackgroundResource(R.drawable.ic_bg_multi_seat)

    }


    /***
     * 初始化座位
     *
     */
    fun initSeats(urls: List<String>?, max: Int?) {
        // A null max falls back to four visible seats.
        val max = max ?: 4
        binding.elViewMultiDialogSeatContainer.children.filterIsInstance<ImageView>().forEachIndexed { index, imageView ->
            if (urls.isNullOrEmpty()) {
                resetSeat(imageView)
            }
            if (index < max) {
                // 在人数内
                ViewUtils.visible(imageView)
                // Example: two URLs with max 4 load seats 0 and 1, reset seats 2 and 3, and hide
                // any later ones; an empty list has lastIndex -1, so every visible seat is reset.
                if (index > (urls?.lastIndex ?: 0)) {
                    resetSeat(imageView)
                } else {
                    ELImageManager.loadCircleImageWithSuffix(context, imageView, urls?.getOrNull(index), "_200_200.jpg")
                }
            } else {
                ViewUtils.gone(imageView)
            }
        }
    }

}
