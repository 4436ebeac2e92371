/*
 * Routes incoming multi-user live messages by integer type code. For each of the eight codes 532
 * to 539 it first passes a JSON string of the message to an optional callback, then casts the
 * message to its model and calls the matching listener method. Both targets are nullable fields
 * that are set on their own by the setters. A code outside that range touches neither target and
 * returns false.
 */
package com.obtara.easylive.live.multiuserlive.e

import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.live.dispatch.MessageHandler
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveAgreeApplyMsg
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveApplyMsg
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveCloseInfo
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveInviteMsg
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveJoinMsg
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveUpdateMsg

class MultiUserLiveMessageDispatcher : MessageHandler {

    /**
     * Replaced as a whole by setListener; when it is null, the typed delivery step is skipped.
     */
    private var listener: MultiUserLiveCallback? = null
    /**
     * Set through setJsonCallback and given the JsonUtil output for every recognised type code.
     */
    private var jsonCallback: ((String) -> Unit)? = null

    // Passes each multi-user live message as JSON to the callback, then to the listener; unknown types return false.
    override fun <T : Any?> dispatch(type: Int, message: T): Boolean {
        // With a safe call, the argument is not evaluated when listener is null, so the cast runs
        // only once a listener is set. The JSON step does not depend on the listener.
        val proceed = when (type) {
            532 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onInvite(message as ELMultiUserLiveInviteMsg)
                true
            }
            // Codes 533 and 539 both expect ELMultiUserLiveJoinMsg but go to different listener
            // methods, onJoinAck and onJoin.
            533 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onJoinAck(message as ELMultiUserLiveJoinMsg)
                true
            }
            534 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onApply(message as ELMultiUserLiveApplyMsg)
                true
            }
            // Codes 535 and 536 share ELMultiUserLiveAgreeApplyMsg and are told apart only by the
            // method called.
            535 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onApplyResult(message as ELMultiUserLiveAgreeApplyMsg)
                true
            }
            536 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onAgreeApply(message as ELMultiUserLiveAgreeApplyMsg)
                true
            }
            537 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onUpdate(message as ELMultiUserLiveUpdateMsg)
                true
            }
            538 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onClose(message as ELMultiUserLiveCloseInfo)
                true
            }
            539 -> {
                jsonCallback?.invoke(JsonUtil.toJson(message))
                listener?.onJoin(message as ELMultiUserLiveJoinMsg)
                true
            }
            else -> false
        }
        // This is true for any code from 532 to 539, even when both targets are null. For example,
        // 538 with nothing set still returns true.
        return proceed
    }

    fun setJsonCallback(callback: ((String) -> Unit)?) {
        this.jsonCallback = callback
    }

    fun setListener(callback: MultiUserLiveCallback?) {
        this.listener = callback
    }
}
