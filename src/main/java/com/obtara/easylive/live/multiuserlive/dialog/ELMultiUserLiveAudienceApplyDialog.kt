/*
 * Shows a bottom sheet where an audience member applies to join a multi-user live, or withdraws a
 * pending application, with the anchor's and the user's head photos side by side. show() builds
 * the window first and then fills and wires the views. Each button calls release() and then
 * broadcasts the user's choice as an RxBus event rather than calling back directly.
 */
package com.obtara.easylive.live.multiuserlive.dialog

import android.view.LayoutInflater
import com.tortavio.R
import com.tortavio.databinding.ElDialogMultiApplyBinding
import com.obtara.common.utils.DensityUtils
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveApplyEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveCancelApplyEvent
import com.obtara.easylive.live.util.LiveDialogs

class ELMultiUserLiveAudienceApplyDialog(
    private val context: LiveBaseActivity,
    private val anchorHeadPhoto: String?,
    private val userHeadPhoto: String?,
    private val isApplying: Boolean
) : BaseDialog() {

    /**
     * Inflated once with no parent. setupWindow puts its root into the sheet and initContent fills
     * the same views.
     */
    private val binding: ElDialogMultiApplyBinding = ElDialogMultiApplyBinding.inflate(
        LayoutInflater.from(context), null, false
    )

    /** 初始化内容 */
    private fun initContent() {
        binding.also {
            it.elDialogMultiApplyAnchor.setHeadPhotoWithColorRing(
                anchorHeadPhoto, R.color.white, "_200_200.jpg"
            )
            it.elDialogMultiApplyUser.setHeadPhotoWithColorRing(
                userHeadPhoto, R.color.white, "_200_200.jpg"
            )

            // isApplying picks one of two layouts. While an application is pending, only cancel
            // and the in-progress view show; otherwise only the video and audio choices show, so
            // apply and cancel never appear together.
            if (isApplying) {
                ViewUtils.show(it.elDialogMultiApplyCancel)
                ViewUtils.show(it.elDialogMultiApplyIng)
                ViewUtils.hide(it.elDialogMultiApplyVideo)
                ViewUtils.hide(it.elDialogMultiApplyAudio)
            } else {
                ViewUtils.hide(it.elDialogMultiApplyCancel)
                ViewUtils.hide(it.elDialogMultiApplyIng)
                ViewUtils.show(it.elDialogMultiApplyVideo)
                ViewUtils.show(it.elDialogMultiApplyAudio)
            }

            // The audio button posts apply type 2 and the video button below posts type 1. The
            // string names the event's source.
            ViewUtils.setOnClick(it.elDialogMultiApplyAudio) {
                release()
                RxBus.getInstance().post(ELMultiUserLiveApplyEvent(2, "apply dialog"))
            }
            ViewUtils.setOnClick(it.elDialogMultiApplyVideo) {
                release()
                RxBus.getInstance().post(ELMultiUserLiveApplyEvent(1, "apply dialog"))
            }
            ViewUtils.setOnClick(it.elDialogMultiApplyCancel) {
                release()
                RxBus.getInstance().post(ELMultiUserLiveCancelApplyEvent("apply dialog"))
            }
        }
    }

    /** setup窗口*/
    private fun setupWindow() {
        // The height is fixed at 263dp. If createDimmedActionSheet returns null, both steps are
        // skipped and the field is set to null.
        val dialog = LiveDialogs.createDimmedActionSheet(context, binding.root)
        dialog?.also {
            val layoutParams = it.window?.attributes
            layoutParams?.height = DensityUtils.dpToPx(263f)
            it.onWindowAttributesChanged(layoutParams)
        }
        this.dialog = dialog
    }

    override fun show() {
        // setupWindow runs first so the dialog field is assigned before initContent and
        // super.show() use it.
        setupWindow()
        initContent()
        super.show()
    }
}
