/*
 * Maps the mic-link socket codes to methods of one viewer fragment, casting each untyped payload
 * to the model its code implies. Codes 57 to 60 and 65 carry the same message types as in
 * MicConnectListener.MicConnectHelper, and this class adds the pause, resume and request-list
 * codes. The boolean result tells the caller whether the code was one of these.
 */
package com.obtara.easylive.live.message.agora;

import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLPauseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.MLResumeChannelMessage;

/**
 * Hands the viewer's mic-link (Agora channel) messages to the viewer fragment by socket code.
 */
public class AgoraMessageHandler {
    /**
     * The fragment is both the target and the only state; nothing here checks whether it is still
     * attached.
     */
    private final LiveViewerBaseFragment fragment;

    public AgoraMessageHandler(LiveViewerBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * For example code 61 casts the message to MLPauseChannelMessage, calls onPauseChannel and
     * returns true; a payload of another class throws ClassCastException before the fragment is
     * called.
     */
    public <T> boolean handleEvent(int code, T message) {
        switch (code) {
            case 57:
                fragment.onJoinChannel((MLJoinChannelMessage) message);
                break;
            case 58:
                fragment.onLeaveChannel((MLLeaveChannelMessage) message);
                break;
            case 59:
                fragment.onCloseChannel((MLCloseChannelMessage) message);
                break;
            case 60:
                fragment.onRejectConnect((MLRejectConnectMessage) message);
                break;
            case 61:
                fragment.onPauseChannel((MLPauseChannelMessage) message);
                break;
            case 62:
                fragment.onResumeChannel((MLResumeChannelMessage) message);
                break;
            case 65:
                fragment.onMute((MLMuteMessage) message);
                break;
            // Code 55, the request-list update, is the lowest code here and sits last only by
            // order of cases.
            case 55:
                fragment.onRequestListUpdate((MLRequestListUpdateMessage) message);
                break;
            // Any other code calls nothing and returns false.
            default:
                return false;
        }
        return true;
    }
}
