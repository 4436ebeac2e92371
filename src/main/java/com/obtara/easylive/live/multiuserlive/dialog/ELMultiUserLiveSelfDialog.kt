/*
 * Builds a dimmed bottom sheet for a multi-user live session. Each show() creates a new sheet 263
 * dp tall and then fills it. A master sees one avatar, and others see both avatars. The close
 * button asks for confirmation, then posts a close or offline event to RxBus depending on master;
 * the switch posts a mute event.
 */
package com.obtara.easylive.live.multiuserlive.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.CompoundButton
import com.tortavio.R
import com.tortavio.databinding.ElDialogMultiSelfInfoBinding
import com.obtara.common.utils.DensityUtils
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveMainCloseMultiEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveMuteSelfEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveOfflineEvent
import com.obtara.easylive.live.util.LiveDialogs

/**
 * headPhotoUrl fills an anchor avatar in both modes; userHeadPhotoUrl is used only when master is
 * false; switchChecked seeds the switch.
 */
class ELMultiUserLiveSelfDialog(
    private val context: Context,
    private val headPhotoUrl: String?,
    private val userHeadPhotoUrl: String?,
    private val switchChecked: Boolean,
    private val master: Boolean
) : BaseDialog() {

    private val binding: ElDialogMultiSelfInfoBinding =
        ElDialogMultiSelfInfoBinding.inflate(LayoutInflater.from(context), null, false)

    private fun setupDialogWindow() {
        // If createDimmedActionSheet returns null, dialog becomes null and the later super.show()
        // does nothing.
        dialog = LiveDialogs.createDimmedActionSheet(context, binding.root)?.also { dialog ->
            val layoutParams = dialog.window?.attributes
            layoutParams?.height = DensityUtils.dpToPx(263f)
            dialog.onWindowAttributesChanged(layoutParams)
        }
    }

    private fun initContent() {
        val dialogBinding = binding
        if (master) {
            dialogBinding.elDialogMultiApplyMasterAnchor.setHeadPhotoWithColorRing(
                headPhotoUrl, R.color.white, "_200_200.jpg"
            )
            ViewUtils.visible(dialogBinding.elDialogMultiApplyMasterAnchor)
            ViewUtils.gone(dialogBinding.elDialogMultiApplyUser)
            ViewUtils.invisible(dialogBinding.elDialogMultiApplyAnchor)
        } else {
            // Non-master: the anchor shows headPhotoUrl, the user view shows userHeadPhotoUrl, and
            // the master-anchor view is gone.
            ViewUtils.visible(dialogBinding.elDialogMultiApplyAnchor)
            ViewUtils.gone(dialogBinding.elDialogMultiApplyMasterAnchor)
            dialogBinding.elDialogMultiApplyAnchor.setHeadPhotoWithColorRing(
                headPhotoUrl, R.color.white, "_200_200.jpg"
            )
            ViewUtils.visible(dialogBinding.elDialogMultiApplyUser)
            dialogBinding.elDialogMultiApplyUser.setHeadPhotoWithColorRing(
                userHeadPhotoUrl, R.color.white, "_200_200.jpg"
            )
        }

        ViewUtils.onClick(dialogBinding.elMultiClose) {
            // The first button only dismisses the confirmation; the second posts the end event and
            // then dismisses.
            LiveDialogs.showTwoButtonDialog(
                context,
                "是否结束本次连线",
                "",
                "继续连线",
                "确认关闭",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // A master ends the multi-user link; anyone else goes offline. Both events
                        // carry the "self dialog" tag.
                        if (master) RxBus.getInstance()
                            .post(ELMultiUserLiveMainCloseMultiEvent("self dialog"))
                        else {
                            RxBus.getInstance().post(ELMultiUserLiveOfflineEvent("self dialog"))
                        }
                        dialog.dismiss()
                    }
                })
        }

        // Detaching the listener first keeps the seeded state from posting a mute event; only
        // later user toggles post one.
        dialogBinding.elDialogMultiSelfSwitch.setOnCheckedChangeListener(null)
        dialogBinding.elDialogMultiSelfSwitch.setCheckedImmediately(switchChecked)
        dialogBinding.elDialogMultiSelfSwitch.setOnCheckedChangeListener(MuteSwitchListener)
    }

    override fun show() {
        setupDialogWindow()
        initContent()
        super.show()
    }

    /**
     * A stateless singleton shared by all instances; it posts the new checked value as the mute
     * flag.
     */
    private object MuteSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
            RxBus.getInstance().post(ELMultiUserLiveMuteSelfEvent(checked, "self dialog"));
        }
    }
}
