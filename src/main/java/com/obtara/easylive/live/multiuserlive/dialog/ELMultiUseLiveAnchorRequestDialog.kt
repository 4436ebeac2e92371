/*
 * Shows the anchor a bottom sheet for an incoming request to join the multi-user live, with the
 * requester's avatar and text, an agree button and a refuse button that can count down. show()
 * builds the dimmed sheet window first, then binds content and listeners, then shows it. The show
 * listener starts the refuse countdown only once the dialog is visible. Agree, refuse and the
 * countdown running out each dismiss the dialog and post an agree or refuse event with the anchor
 * id on RxBus, and dismiss() halts the countdown first.
 */
package com.obtara.easylive.live.multiuserlive.dialog

import com.obtara.easylive.viewutils.onClickThrottled
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.tortavio.R
import com.tortavio.databinding.ElDialogMultiAppliedBinding
import com.obtara.easylive.live.util.ResourceHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveAgreeRequestEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRefuseRequestEvent
import com.obtara.easylive.live.multiuserlive.model.IntegerUtils
import com.obtara.easylive.live.multiuserlive.view.ELMultiMLRefuseCountdownTextView
import com.obtara.easylive.live.util.LiveDialogs

/**
 * 多人直播主播收到的上麦请求弹窗，可同意或拒绝，拒绝按钮带倒计时
 */
class ELMultiUseLiveAnchorRequestDialog(
    private val context: LiveBaseActivity,
    private val anchorId: Int?,
    private val headUrl: String?,
    private val content: String?,
    private val countdown: Int?
) :
    BaseDialog() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Inflated once, at construction, with no parent. Its root becomes the sheet content in
     * initWindow, and the same views are bound in initContent.
     */
    private val binding: ElDialogMultiAppliedBinding = ElDialogMultiAppliedBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * Holds the binding and the dialog so the countdown can start on show; initContent registers
     * it on the dialog.
     */
    private class ShowListener(
        private val binding: ElDialogMultiAppliedBinding,
        private val dialog: ELMultiUseLiveAnchorRequestDialog
    ) :
        DialogInterface.OnShowListener {

        override fun onShow(di: DialogInterface?) {
            // If the Robust redirect reports the call as handled, the method returns before its
            // own body. Every method in these files starts with the same check.
            if (PatchProxy.proxy(arrayOf<Any?>(di), this, changeQuickRedirect, false, 10079, arrayOf(DialogInterface::class.java), Void.TYPE).isSupported) return
            // countdown is in seconds and is converted to milliseconds, so 15 becomes 15000. Zero
            // or a negative value sets the fixed label and starts no timer.
            if (IntegerUtils.toInt(dialog.countdown) > 0) {
                binding.elDialogMultiAppliedRefuse.startCountdown(IntegerUtils.toInt(dialog.countdown) * 1000L)
            } else {
                binding.elDialogMultiAppliedRefuse.text = "拒绝"
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10076, arrayOf(), Void.TYPE).isSupported) return

        // Halts the refuse timer before closing so it does not outlive the dialog. All three exit
        // paths below go through here.
        binding.elDialogMultiAppliedRefuse.stopCountdown()
        super.dismiss()
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10075, arrayOf(), Void.TYPE).isSupported) return

        // initWindow must run first: it assigns the dialog that initContent attaches the show
        // listener to.
        initWindow()
        initContent()
        super.show()
    }

    private fun initContent() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10078, arrayOf(), Void.TYPE).isSupported) return
        binding.apply {
            elDialogMultiAppliedHeadview.setHeadPhotoWithoutDecor(
                headUrl, "_200_200.jpg"
            )

            elDialogMultiAppliedContent.text = content
            dialog?.setOnShowListener(ShowListener(this, this@ELMultiUseLiveAnchorRequestDialog))
            elDialogMultiAppliedApply.onClickThrottled {
                if (PatchProxy.proxy(arrayOf<Any>(it), this@ELMultiUseLiveAnchorRequestDialog, changeQuickRedirect, false, 10081, arrayOf(TextView::class.java), Void.TYPE).isSupported) return@onClickThrottled
                // Dismisses before posting, so the sheet is closed and its countdown stopped
                // before listeners react to the agree event.
                dismiss()
                RxBus.getInstance()
                    .post(ELMultiUserLiveAgreeRequestEvent(IntegerUtils.toInt(anchorId), "anchor request dialog agree btn"))
            }
            elDialogMultiAppliedRefuse.onClickThrottled {
                if (PatchProxy.proxy(arrayOf<Any>(it), this@ELMultiUseLiveAnchorRequestDialog, changeQuickRedirect, false, 10083, arrayOf(ELMultiMLRefuseCountdownTextView::class.java), Void.TYPE).isSupported) return@onClickThrottled
                dismiss()
                RxBus.getInstance()
                    .post(ELMultiUserLiveRefuseRequestEvent(IntegerUtils.toInt(anchorId), "anchor request dialog refuse btn"))
            }
            // Countdown expiry counts as a refusal. It posts the same refuse event as the button;
            // only the source text tells them apart.
            elDialogMultiAppliedRefuse.onFinish = setOnFinish@{
                if (PatchProxy.proxy(arrayOf<Any>(), this@ELMultiUseLiveAnchorRequestDialog, changeQuickRedirect, false, 10085, arrayOf(), Void.TYPE).isSupported) return@setOnFinish
                dismiss()
                RxBus.getInstance()
                    .post(ELMultiUserLiveRefuseRequestEvent(IntegerUtils.toInt(anchorId), "anchor request dialog onFinish callback"))
            }
        }
    }


    /**
     * 初始化dialog的显示
     */
    private fun initWindow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10077, arrayOf(), Void.TYPE).isSupported) return
        // Wraps the binding root in a dimmed action sheet. If this returns null, no height is set
        // and dialog ends up null.
        val dialog = LiveDialogs.createDimmedActionSheet(context, binding.root)
        var wlp: WindowManager.LayoutParams? = null
        dialog?.apply {
            wlp = window?.attributes
            // The fixed height comes from the 220dip dimension and is truncated to Int.
            wlp?.height = ResourceHelper.getDimension2(R.dimen.el_dimen_220_dip).toInt()
            // Reapplies the changed attributes so the new height takes effect on the window.
            onWindowAttributesChanged(wlp)
        }
        this.dialog = dialog
    }
}
