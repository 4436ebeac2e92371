/*
 * Renders one seat of a multi-user co-hosting grid. updateInfo fills in a user's name, score,
 * avatar and mic state and marks the seat occupied, while setTextureView places a video view in
 * the surface container. reset hides all of this and clears the occupied flag and user id.
 * updateWave reads the seatType stored by the last updateInfo, and updateAddIcon reads the
 * occupied flag, so both depend on whether updateInfo or reset ran last.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortavio.R
import com.tortavio.databinding.ElViewMultiItemViewBinding
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.special.global.CurrentUser

/**
 * 多人连麦的item
 */
@SuppressLint("SetTextI18n")
class ELMultiMLItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ElViewMultiItemViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Seat kind from the last updateInfo; 2 is an audio seat, which updateWave animates.
     */
    private var seatType = 1
    private var userId = ""

    /**
     * True between updateInfo and reset; while true the add icon stays hidden.
     */
    private var occupied = false

    private fun hideFollowDebugInfo() {
        ViewUtils.gone(binding.elViewMultiItemFollowDebugInfo)
    }

    /**
     * Scores of 10000 and above are shown in units of ten thousand with one decimal, e.g. 12345
     * becomes 1.2w, while 9999 stays 9999.
     */
    private fun formatScore(score: Int): String {
       return if (score < 10000) {
           score.toString()
        } else {String.format("%.1fw", score/10000.0)}
    }

    fun updateAddIcon(show: Boolean) {
        if (show && !occupied) {
            ViewUtils.visible(binding.elViewMultiItemAddIv)
        } else {
            ViewUtils.gone(binding.elViewMultiItemAddIv)
        }
    }

    /**
     * A video view counts as present whenever the surface container holds any child.
     */
    fun hasSurface(): Boolean = binding.elViewMultiItemSurface.childCount > 0


    fun updateWave() {
        // 2 为音频座位
        if (seatType == 2) {
            binding.elViewMultiItemWave.startWave()
        } else {
            binding.elViewMultiItemWave.stopWave()
        }
    }

    /**
     * Returns the seat to the empty state and drops any video view, so hasSurface is false
     * afterwards and updateAddIcon may show the add icon again.
     */
    fun reset() {
        ViewUtils.gone(binding.elViewMultiItemUserinfo)
        ViewUtils.gone(binding.elViewMultiItemFollow)
        binding.elViewMultiItemSurface.removeAllViews()
        ViewUtils.gone(binding.elViewMultiItemHeadphoto)
        ViewUtils.gone(binding.elViewMultiItemMuteIv)
        binding.elViewMultiItemWave.stopWave()
        ViewUtils.gone(binding.elViewMultiItemMicIv)
        ViewUtils.gone(binding.elViewMultiItemScore)
        ViewUtils.gone(binding.elViewMultiItemTopAnchor)
        occupied = false
        userId = ""
    }



    /***
     * 更新头像音浪等信息
     */
    fun updateInfo(name: String, isMute: Boolean, score: Int, seatType: Int, headPhotoUrl: String?, userId: Int, hasMic: Boolean, isTop: Boolean, showMic: Boolean, muteClick: ((targetMute: Boolean) -> Unit)?) {
        occupied = true
        binding.elViewMultiItemName.text = name
        // Zero or negative scores hide the score label instead of showing 0.
        if (score > 0) {
            binding.elViewMultiItemScore.text = formatScore(score)
            ViewUtils.visible(binding.elViewMultiItemScore)
        } else {
            ViewUtils.gone(binding.elViewMultiItemScore)
        }
        ViewUtils.visible(binding.elViewMultiItemUserinfo)

        if (isTop) {
            ViewUtils.visible(binding.elViewMultiItemTopAnchor)
        } else {
            ViewUtils.gone(binding.elViewMultiItemTopAnchor)
        }


        this.seatType = seatType
        // 2 为音频座位
        if (seatType == 2) {
            binding.elViewMultiItemHeadphoto.setHeadPhotoWithoutDecor(headPhotoUrl, "_200_200.jpg")
            ViewUtils.visible(binding.elViewMultiItemHeadphoto)
            // An audio seat shows the avatar instead of video, so any texture view added earlier
            // is dropped.
            binding.elViewMultiItemSurface.removeAllViews()
        } else {
            ViewUtils.gone(binding.elViewMultiItemHeadphoto)
        }
        ViewUtils.gone(binding.elViewMultiItemAddIv)

        binding.elViewMultiItemHeadphotoMini.setHeadPhotoWithoutDecor(headPhotoUrl, "_200_200.jpg")

        // hasMic takes precedence over showMic; both branches use the same callback but different
        // icons.
        if (hasMic) {
            ViewUtils.visible(binding.elViewMultiItemMicIv)
            ViewUtils.gone(binding.elViewMultiItemMuteIv)
            binding.elViewMultiItemMicIv.setBackgroundResource(if (isMute) R.drawable.ic_multi_mic_off else R.drawable.ic_multi_mic_on)
            // The callback receives the opposite of the isMute passed here, so the requested state
            // stays fixed until updateInfo is called again with a new value.
            ViewUtils.setOnClick(binding.elViewMultiItemMicIv) {
                muteClick?.invoke(!isMute)
            }
        } else if (showMic){
            ViewUtils.gone(binding.elViewMultiItemMicIv)
            binding.elViewMultiItemMuteIv.setBackgroundResource(if (isMute) R.drawable.el_video_pk_mute else R.drawable.el_video_pk_not_mute)

            ViewUtils.visible(binding.elViewMultiItemMuteIv)
            ViewUtils.setOnClick(binding.elViewMultiItemMuteIv) {
                muteClick?.invoke(!isMute)
            }
        } else {
            // With neither hasMic nor showMic, both the mic and mute icons are hidden.
            ViewUtils.gone(binding.elViewMultiItemMicIv)
            ViewUtils.gone(binding.elViewMultiItemMuteIv)
        }

        // The current user's id is stored with a 自己 prefix; other users are stored as the plain
        // number.
        this.userId = if (userId == CurrentUser.getSelfUserInfo().cbanchorid) "自己" + userId else userId.toString()
        hideFollowDebugInfo()
    }

    fun setTextureView(view: TextureView) {
        binding.elViewMultiItemSurface.removeAllViews()
        // The view fills the container and is centered; the previous child is removed first, so at
        // most one video view is kept.
        binding.elViewMultiItemSurface.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER })
    }


}
