/*
 * Declares the callbacks for the co-host room messages: the request list, joining, leaving,
 * closing, rejection, pausing and resuming of the channel, muting, and turning the feature on or
 * off. The nested Dispatcher turns a socket code into one of these calls. None of its codes appear
 * in MessageHandlers.ViewerHandler, so a caller can try both dispatchers on one message without
 * either one catching the other's codes.
 */
package com.obtara.easylive.live.handler;

import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLPauseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.MLResumeChannelMessage;

/**
 * The anchor's side of the co-host (mic link) room messages.
 */
public interface MultiLiveMessageHandler {

    void onReceiveRequestListUpdate(MLRequestListUpdateMessage message);

    void onReceiveMLJoinChannel(MLJoinChannelMessage message);

    void onReceiveMLLeaveChannel(MLLeaveChannelMessage message);

    void onReceiveMLCloseChannel(MLCloseChannelMessage message);

    void onReceiveMLRejectChannel(MLRejectConnectMessage message);

    void onReceivePauseChannel(MLPauseChannelMessage message);

    void onReceiveResumeChannel(MLResumeChannelMessage message);

    void onReceiveMLMute(MLMuteMessage message);

    /**
     * Codes 81 and 82 carry no message model, so these two callbacks take no arguments and any
     * message passed with them is ignored.
     */
    void onReceiveMLEnable();

    void onReceiveMLDisable();

    /**
     * Routes the co-host message codes of the room socket to the handler.
     */
    class Dispatcher {
        /**
         * Must not be null, since every matched code calls it directly.
         */
        private final MultiLiveMessageHandler handler;

        public Dispatcher(MultiLiveMessageHandler handler) {
            this.handler = handler;
        }

        /**
         * @return whether the code was a co-host message
         */
        public <T> boolean dispatchEvent(int code, T message) {
            // Maps codes 55 and 57 to 62, 65, 81 and 82, and returns false for anything else,
            // including 56 and 63 to 64, which fall inside the range. For example, code 59 calls
            // onReceiveMLCloseChannel with the message cast to MLCloseChannelMessage. A message of
            // the wrong class for its code throws ClassCastException.
            switch (code) {
                case 55:
                    handler.onReceiveRequestListUpdate((MLRequestListUpdateMessage) message);
                    return true;
                case 57:
                    handler.onReceiveMLJoinChannel((MLJoinChannelMessage) message);
                    return true;
                case 58:
                    handler.onReceiveMLLeaveChannel((MLLeaveChannelMessage) message);
                    return true;
                case 59:
                    handler.onReceiveMLCloseChannel((MLCloseChannelMessage) message);
                    return true;
                case 60:
                    handler.onReceiveMLRejectChannel((MLRejectConnectMessage) message);
                    return true;
                case 61:
                    handler.onReceivePauseChannel((MLPauseChannelMessage) message);
                    return true;
                case 62:
                    handler.onReceiveResumeChannel((MLResumeChannelMessage) message);
                    return true;
                case 65:
                    handler.onReceiveMLMute((MLMuteMessage) message);
                    return true;
                case 81:
                    handler.onReceiveMLEnable();
                    return true;
                case 82:
                    handler.onReceiveMLDisable();
                    return true;
                default:
                    return false;
            }
        }
    }
}
