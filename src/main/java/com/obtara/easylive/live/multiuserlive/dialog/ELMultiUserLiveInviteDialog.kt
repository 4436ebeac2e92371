/*
 * Shows a bottom sheet that can't be cancelled, inviting a user to go on mic in a multi-user live.
 * It offers either a seat layout of guest photos with one accept button, or a plain voice/video
 * choice. show() builds the window, then fills the views and registers ShowListener, which starts
 * an optional refuse countdown once the sheet appears. Refusing, accepting or letting the
 * countdown run out each call release() and post an RxBus event carrying the inviter and invitee
 * ids.
 */
package com.obtara.easylive.live.multiuserlive.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import com.tortavio.databinding.ElDialogMultiInviteBinding
import com.obtara.common.utils.DensityUtils
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveAcceptInviteEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRefuseInviteEvent
import com.obtara.easylive.live.multiuserlive.model.toInt
import com.obtara.easylive.live.util.LiveDialogs

class ELMultiUserLiveInviteDialog(
    private val context: Context,
    private val inviterId: Int?,
    private val inviteeId: Int?,
    private val anchorHeadPhoto: String?,
    private val guestAnchorHeadphotos: List<String>,
    private val seatCount: Int,
    private val isSeatInvite: Boolean,
    private val content: String?,
    private val refuseCountdown: Int?
) : BaseDialog() {

    private val binding: ElDialogMultiInviteBinding = ElDialogMultiInviteBinding.inflate(
        LayoutInflater.from(context), null, false
    )

    /** 初始化内容 */
    private fun initContent() {
        binding.also { binding ->
            if (isSeatInvite) {
                binding.elDialogMultiInviteSeatView.initSeats(guestAnchorHeadphotos, seatCount)
                ViewUtils.show(binding.elDialogMultiInviteSeatView)
                ViewUtils.hide(binding.elDialogMultiInviteAudio)
                binding.elDialogMultiInviteVideo.text = "接受邀请"
            } else {
                ViewUtils.hide(binding.elDialogMultiInviteSeatView)
                ViewUtils.show(binding.elDialogMultiInviteAudio)
                binding.elDialogMultiInviteAudio.text = "语音上麦"
                binding.elDialogMultiInviteVideo.text = "视频上麦"
            }

            binding.elDialogMultiInviteContent.text = content
            binding.elDialogMultiInviteHeadview.setHeadPhotoWithoutDecor(anchorHeadPhoto, "_200_200.jpg")
            // dialog is non-null here only because show() calls setupWindow before initContent. In
            // the other order the listener would not be set and the countdown would never start.
            dialog?.setOnShowListener(ShowListener(binding, this))

            ViewUtils.setOnClick(binding.elDialogMultiInviteRefuse) {
                release()
                RxBus.getInstance().post(ELMultiUserLiveRefuseInviteEvent(
                    inviterId.toInt(), inviteeId.toInt(), "invite dialog"
                ))
            }

            ViewUtils.setOnClick(binding.elDialogMultiInviteAudio) {
                release()
                RxBus.getInstance().post(ELMultiUserLiveAcceptInviteEvent(
                    inviterId.toInt(), inviteeId.toInt(), 2, isSeatInvite, "invite dialog"
                ))
            }

            ViewUtils.setOnClick(binding.elDialogMultiInviteVideo) {
                release()
                RxBus.getInstance().post(ELMultiUserLiveAcceptInviteEvent(
                    inviterId.toInt(), inviteeId.toInt(), 1, isSeatInvite, "invite dialog"
                ))
            }

            // Expiry of the countdown is handled exactly like tapping refuse and posts the same
            // refuse event.
            binding.elDialogMultiInviteRefuse.onFinish = {
                release()
                RxBus.getInstance().post(ELMultiUserLiveRefuseInviteEvent(
                    inviterId.toInt(), inviteeId.toInt(), "invite dialog"
                ))
            }
        }
    }

    /**
     * This is a nested class rather than an inner one, so it is handed the binding and the dialog
     * explicitly.
     */
    class ShowListener(
        private val binding: ElDialogMultiInviteBinding,
        private val dialog: ELMultiUserLiveInviteDialog
    ) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            // refuseCountdown is in seconds: for example, 15 starts a 15000 ms countdown. Zero or
            // less labels the button as refuse with no timer.
            if (dialog.refuseCountdown.toInt() > 0) {
                binding.elDialogMultiInviteRefuse.startCountdown(dialog.refuseCountdown.toInt() * 1000L)
            } else {
                binding.elDialogMultiInviteRefuse.text = "拒绝"
            }
        }
    }

    /** setup窗口*/
    private fun setupWindow() {
        val dialog = LiveDialogs.createDimmedActionSheet(context, binding.root)
        dialog?.also {
            val layoutParams = it.window?.attributes
            // Back presses and outside taps don't dismiss the sheet, which leaves the buttons and
            // the countdown to end it.
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            layoutParams?.height = DensityUtils.dpToPx(263f)
            it.onWindowAttributesChanged(layoutParams)
        }
        this.dialog = dialog
    }

    /** 释放内容*/
    override fun release() {
        // The refuse, accept and countdown paths all call release(), so the countdown is stopped
        // on each of them before the base release runs.
        binding.elDialogMultiInviteRefuse.stopCountdown()
        super.release()
    }

    override fun show() {
        setupWindow()
        initContent()
        super.show()
    }
}
