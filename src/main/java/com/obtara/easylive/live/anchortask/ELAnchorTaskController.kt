/*
 * Shows one of two anchor-task cards inside a container: a push card (bagCard) or an update card.
 * updateTask picks the card from an info object. A valid push takes priority, and its update
 * message is kept so it can be shown once the push card's dismissal callback runs. taskType
 * records which card is active, and taps on the container route to the update link only while it
 * is 1. The cards are looked up in init; if either is absent its reference stays null and the ?.
 * calls skip it.
 */
package com.obtara.easylive.live.anchortask

import android.app.Activity
import android.widget.FrameLayout

import com.tortavio.R
import com.obtara.easylive.special.navigation.SchemeRouter
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.publisher.activity.LivePublishActivity
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskPushMsg
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskUpdateMsg
import com.obtara.easylive.model.live.ELAnchorTaskInfo

class ELAnchorTaskController(private val activity: Activity, private val container: FrameLayout) {

	private var pushH5Link: String? = null
	private var updateH5Link: String? = null
	private var updateText: String? = null
	/**
	 * 1 means the update card is active and 2 the push card.
	 */
	private var taskType = 1
	/**
	 * While true, showUpdateTask stores its message but keeps the update card hidden.
	 */
	private var pushShown = false
	private var updateMsg: ELAnchorTaskUpdateMsg? = null

	private var updateCard: ELAnchorTaskCardLayout? = null
	private var bagCard: ELAnchorTaskCardLayout? = null

	init {
		ViewUtils.onClick(container) {
			if (taskType == 1) {
				SchemeRouter.route(activity, updateH5Link)
			}
		}
		updateCard = container.findViewById(R.id.el_anchor_task_update)
		bagCard = container.findViewById(R.id.el_anchor_task_bag)
	}

	fun updateTask(info: ELAnchorTaskInfo?) {
		if (info == null || info.isNoAnchorTask()) {
			ViewUtils.hide(container)
		} else {
			ViewUtils.show(container)
			when {
				info.isPushInfoValid() -> {
					updateMsg = info.updateInfo
					showPushTask(info.pushInfo)
				}
				info.isUpdateInfoValid() -> showUpdateTask(info.updateInfo)
				else -> ViewUtils.hide(container)
			}
		}
	}

	fun showPushTask(msg: ELAnchorTaskPushMsg?) {
		if (msg == null) {
			bagCard?.let { ViewUtils.hide(it) }
			return
		}
		taskType = 2
		pushH5Link = msg.h5Link
		pushShown = true
		ViewUtils.show(container)
		updateCard?.let { ViewUtils.hide(it) }
		bagCard?.onReceivePushMsg(msg, {
			// Since && binds tighter than ||, this routes only in a viewer activity that is not on
			// its first page, or in any publisher activity.
			if (activity is LiveViewerActivity && !activity.isFirstPage() || activity is LivePublishActivity) {
				SchemeRouter.route(activity, pushH5Link)
			}
		}, {
			// On dismissal the stored update message is shown; if it is null, the update card is
			// hidden instead.
			pushShown = false
			bagCard?.let { ViewUtils.hide(it) }
			showUpdateTask(updateMsg)
		})
	}

	fun showUpdateTask(msg: ELAnchorTaskUpdateMsg?) {
		if (msg == null || msg.getSafeIsDisable()) {
			updateMsg = null
			updateCard?.let { ViewUtils.hide(it) }
			return
		}
		updateMsg = msg
		if (pushShown) {
			updateCard?.let { ViewUtils.hide(it) }
			return
		}
		taskType = 1
		// A message with a blank link reuses the text and link from the last message that had a
		// link, so a linkless message after one with text "A" displays "A".
		if (msg.h5Link.isNullOrBlank()) {
			msg.text = updateText
		} else {
			updateH5Link = msg.h5Link
			updateText = msg.text
		}
		ViewUtils.show(container)
		bagCard?.let { ViewUtils.hide(it) }
		updateCard?.onReceiveUpdateMsg(msg)
	}

	companion object

}
