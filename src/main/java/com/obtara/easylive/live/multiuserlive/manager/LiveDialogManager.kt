/*
 * Keeps at most one reference per kind of multi-user live dialog for the host activity and opens
 * those dialogs on demand. Each show method first checks whether its current dialog is still
 * showing. If it is, the method leaves that dialog in place. Otherwise it builds a fresh dialog
 * from the arguments, shows it and keeps it in the matching field. dismissAll calls release on
 * every dialog created so far in one pass, and the fields keep their references afterwards.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.live.multiuserlive.dialog.ELMultiUseLiveAnchorRequestDialog
import com.obtara.easylive.live.multiuserlive.dialog.ELMultiUserLiveAudienceApplyDialog
import com.obtara.easylive.live.multiuserlive.dialog.ELMultiUserLiveInviteDialog
import com.obtara.easylive.live.multiuserlive.dialog.ELMultiUserLiveSelfDialog
import com.obtara.easylive.live.multiuserlive.dialog.MultiUserManagerDialog

/**
 * Every dialog below is constructed with this activity as its context.
 */
class LiveDialogManager(private val context: LiveBaseActivity) {
    // 嘉宾位置弹窗
    private var seatDialog: MultiUserManagerDialog? = null

    // 观众被邀请弹窗
    private var audienceApplyDialog: ELMultiUserLiveAudienceApplyDialog? = null

    // 观众被通知时使用
    private var anchorRequestDialog: ELMultiUseLiveAnchorRequestDialog? = null

    // 主播邀请弹窗
    private var inviteDialog: ELMultiUserLiveInviteDialog? = null

    // 主播变更类型弹窗
    private var selfDialog: ELMultiUserLiveSelfDialog? = null

    /**
     * 关闭所有dialog
     */
    fun dismissAll() {
        // A kind that was never shown has a null field and is skipped here. No field is cleared,
        // so the next show call still checks isShowing on the released instance.
        seatDialog?.release()
        anchorRequestDialog?.release()
        audienceApplyDialog?.release()
        inviteDialog?.release()
        selfDialog?.release()
    }

    /**
     * 变成观众弹窗
     * @param anchorHeadPhoto 主播头像
     * @param anchorName 主播昵称
     */
    fun showAudienceApply(
        anchorHeadPhoto: String?,
        anchorName: String?,
        isApplying: Boolean
    ) {
        // A second request while this dialog is up is dropped without notice, so the first
        // dialog's anchor data and isApplying flag stay on screen.
        if (audienceApplyDialog?.isShowing == true) {
            return
        }
        audienceApplyDialog =
            ELMultiUserLiveAudienceApplyDialog(
                context,
                anchorHeadPhoto,
                anchorName,
                isApplying
            )
        audienceApplyDialog?.show()
    }


    /**
     * 观众被通知时使用
     * @param anchorId 主播ID
     * @param headPhotoUrl 主播头像
     * @param content 弹窗内容
     * @param countdown 倒计时
     * @param isShowingCallback 弹窗已在显示时回调
     */
    fun showAnchorRequest(
        anchorId: Int?,
        headPhotoUrl: String?,
        content: String?,
        countdown: Int?,
        isShowingCallback: () -> Unit
    ) {
        // Unlike the other show methods, a duplicate request is reported to the caller through
        // isShowingCallback instead of being ignored. The new anchorId, content and countdown are
        // not displayed.
        if (anchorRequestDialog?.isShowing == true) {
            isShowingCallback()
            return
        }
        anchorRequestDialog = ELMultiUseLiveAnchorRequestDialog(
            context,
            anchorId,
            headPhotoUrl,
            content,
            countdown
        )
        anchorRequestDialog?.show()
    }

    /**
     * 邀请弹窗
     */
    fun showInvite(
        inviterId: Int?,
        inviteeId: Int?,
        anchorHeadPhoto: String?,
        guestAnchorHeadphotos: List<String>,
        seatCount: Int,
        isSeatInvite: Boolean,
        content: String?,
        refuseCountdown: Int?
    ) {
        if (inviteDialog?.isShowing == true) {
            return
        }
        // A local val is shown first and stored afterwards, so the field points to the older
        // dialog until show returns.
        val inviteDialog = ELMultiUserLiveInviteDialog(
            context, inviterId, inviteeId, anchorHeadPhoto, guestAnchorHeadphotos
        , seatCount, isSeatInvite, content, refuseCountdown)
        inviteDialog.show()
        this.inviteDialog = inviteDialog
    }

    /**
     * 嘉宾位置弹窗
     */
    fun showSeat(page: Int) {
        if (seatDialog?.isShowing == true) {
            return
        }
        // The field is set before show here, the reverse of the order in showInvite and showSelf,
        // and page is passed straight to the dialog.
        val seatDialog = MultiUserManagerDialog(context, page)
        this.seatDialog = seatDialog
        seatDialog.show()
    }

    /**
     * 主播变更类型弹窗
     */
    fun showSelf(headPhotoUrl: String?, name: String?, inviterMute: Boolean, master: Boolean = false) {
        if (selfDialog?.isShowing == true) {
            return
        }
        // master defaults to false, so callers that omit it pass false to the dialog.
        val selfDialog = ELMultiUserLiveSelfDialog(context, headPhotoUrl, name, inviterMute, master)
        selfDialog.show()
        this.selfDialog = selfDialog
    }
}
