/*
 * Manages the multi-user live overlay. showMultiUserLive puts a fresh ELMultiUserLiveLayout into a
 * parent and routes its seat and mute clicks to the Controller, while the icon setters attach
 * click handlers that also forward to it. The current layout, bubble popup and anchorPopView are
 * shared state; removeLayout tears them down and nulls the layout. Until showMultiUserLive runs,
 * or after removeLayout, seat and texture calls do nothing and isSeatOccupied returns false.
 */
package com.obtara.easylive.live.multiuserlive.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.cpiz.android.bubbleview.BubbleStyle
import com.cpiz.android.bubbleview.BubbleTextView
import com.cpiz.android.bubbleview.BubblePopupWindow
import com.tortavio.R
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.multiuserlive.view.ELMultiUserLiveLayout
import com.obtara.easylive.live.request.LiveStateManager
import com.obtara.easylive.special.global.UserSession
import com.obtara.easylive.utils.ToastUtils

class ELMultiUserLiveViewManager(private val context: Context, private val controller: Controller) {

    interface Controller {
        fun onViewerIconClick()
        fun onSeatItemClick(uid: Int)
        fun onAnchorIconClick()
        fun onSeatMuteClick(toMuted: Boolean, uid: Int)
    }

    private var bubblePopup: BubblePopupWindow? = null
    private var layout: ELMultiUserLiveLayout? = null
    /**
     * A click handler is attached only when a non-null view is assigned.
     */
    var viewerIcon: View? = null
        set(value) {
            field = value
            if (value != null) {
                ViewUtils.setClickListener(value) {
                    controller.onViewerIconClick()
                }
            }
        }
    var anchorIcon: View? = null
        set(value) {
            field = value
            if (value != null) {
                ViewUtils.setClickListener(value) {
                    // While the live state is inactive, a click only shows an error toast: popups
                    // stay up and the controller is not told.
                    if(!LiveStateManager.isStateActive()) {
                        ToastUtils.showShortResId(R.string.el_publish_opt_error)
                        return@setClickListener
                    }
                    anchorPopView?.let {
                        ViewUtils.removeView(it)
                    }
                    // Dismissing the bubble from showAnchorPopup here clears the prompt once the
                    // anchor acts on it.
                    bubblePopup?.dismiss()
                    controller.onAnchorIconClick()
                }
            }
        }
    var anchorPopView: View? = null

    fun removeLayout() {
        viewerIcon?.let { ViewUtils.removeView(it) }
        bubblePopup?.dismiss()
        anchorPopView?.let {
            ViewUtils.removeView(it)
        }
        layout?.let {
            // Seats are released before the layout is detached from its parent.
            it.releaseAllSeats()
            (it.parent as ViewGroup).removeView(it)
        }
        layout = null
    }

    fun isSeatOccupied(seat: Int): Boolean {
        return layout?.isSeatSpeaking(seat) ?: false
    }

    fun refreshSeat(seat: Int) {
        layout?.releaseSeat(seat)
    }

    fun bindTextureView(textureView: TextureView) {
        val layout = this.layout?:return
        // A nonzero texture size means the layout has been measured, so the texture can be bound
        // at once. The current user's cbanchorid goes where bindTextureViewToSeat passes a seat.
        if (layout.textureWidth !=0 && layout.textureHeight != 0) {
            layout.setTextureView(textureView, UserSession.getSimpleUserInfo().cbanchorid)
        } else {
            if(ViewCompat.isLaidOut(layout) && !layout.isLayoutRequested) {
                layout.setTextureView(textureView, UserSession.getSimpleUserInfo().cbanchorid)
            } else {
                // Otherwise binding waits for the next layout pass.
                layout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removing the listener first makes the binding run only once. Reading the
                        // field again means a layout removed in the meantime is skipped.
                        v.removeOnLayoutChangeListener(this)
                       this@ELMultiUserLiveViewManager.layout?.setTextureView(textureView, UserSession.getSimpleUserInfo().cbanchorid)
                    }
                })
            }
        }
    }

    fun bindTextureViewToSeat(textureView: TextureView, seat: Int) {
        layout?.setTextureView(textureView, seat)
    }

    // 在主播按钮上提示有人申请连线
    fun showAnchorPopup() {
        val anchorView = anchorIcon?:return
        val contentView = LayoutInflater.from(context).inflate(R.layout.el_usertask_popview_layout, null)
        val tvPopText = contentView.findViewById<BubbleTextView>(R.id.popup_bubble)!!
        tvPopText.text = "有人申请连线啦"
        // Dismissing the earlier bubble keeps at most one on screen. It is not cancelled by
        // outside touches, so it stays until the anchor icon is clicked or removeLayout runs.
        bubblePopup?.dismiss()
        val popup = BubblePopupWindow(contentView, tvPopText)
        popup.setCancelOnTouchOutside(false)
        popup.showArrowTo(anchorView, BubbleStyle.ArrowDirection.Down)
        bubblePopup = popup
    }

    fun showMultiUserLive(parent: ViewGroup) {
        // An earlier layout is only detached here; its seats are not released as they are in
        // removeLayout.
        layout?.let {
            (it.parent as ViewGroup).removeView(it)
        }
        layout = ELMultiUserLiveLayout(context)
        layout?.seatItemClick = { uid -> controller.onSeatItemClick(uid)}
        layout?.seatMuteClick = { toMuted, uid -> controller.onSeatMuteClick(toMuted, uid) }
        parent.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
