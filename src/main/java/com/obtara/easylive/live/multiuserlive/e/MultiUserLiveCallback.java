/*
 * Callbacks for multi-user live events, each receiving the message model for one event kind;
 * onApplyResult and onAgreeApply take the same message type.
 */
package com.obtara.easylive.live.multiuserlive.e;

import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveAgreeApplyMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveApplyMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveCloseInfo;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveInviteMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveJoinMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveUpdateMsg;

public interface MultiUserLiveCallback {

    void onJoin(ELMultiUserLiveJoinMsg msg);

    void onJoinAck(ELMultiUserLiveJoinMsg msg);

    /**
     * The only callback that gets an info model, the same type the close and offline API calls
     * return.
     */
    void onClose(ELMultiUserLiveCloseInfo info);

    void onApply(ELMultiUserLiveApplyMsg msg);

    void onApplyResult(ELMultiUserLiveAgreeApplyMsg msg);

    void onInvite(ELMultiUserLiveInviteMsg msg);

    void onUpdate(ELMultiUserLiveUpdateMsg msg);

    void onAgreeApply(ELMultiUserLiveAgreeApplyMsg msg);
}
