/*
 * Defines the callbacks for mic-link channel events and a dispatcher that turns an integer code
 * into exactly one of them. MicLinkDispatcher holds a single final listener, switches on the code,
 * casts the generic message to the class that code carries and invokes the callback, then returns
 * true; unknown codes return false and call nothing. Each of the ten callbacks is bound to exactly
 * one code.
 */
package com.obtara.easylive.live.dispatch;

import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLPauseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.MLResumeChannelMessage;

public interface MicLinkListener {

    /**
     * Takes no payload: dispatch calls it for code 81 and discards whatever message object arrived
     * with that code.
     */
    void onChannelReady();

    void onRejectConnect(MLRejectConnectMessage microphoneRejectConnectModel);

    void onJoinChannel(MLJoinChannelMessage microphoneJoinChannelMessage);

    void onLeaveChannel(MLLeaveChannelMessage microphoneLeaveChannelMessage);

    void onMute(MLMuteMessage micLinkMuteModel);

    void onRequestListUpdate(MLRequestListUpdateMessage micLinkRequestListUpdateMessage);

    /**
     * Also payload-free; code 82 reaches it and the accompanying message is ignored.
     */
    void onQueueCleared();

    void onCloseChannel(MLCloseChannelMessage closeChannelMessage);

    void onResumeChannel(MLResumeChannelMessage resumeChannelMessage);

    void onPauseChannel(MLPauseChannelMessage pauseChannelMessage);

    class MicLinkDispatcher implements MessageHandler {
        private final MicLinkListener listener;

        public MicLinkDispatcher(MicLinkListener listener) {
            // No null check is made, so a null listener only fails, with a NullPointerException,
            // when the first recognised code arrives.
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int code, T message) {
            switch (code) {
                case 57:
                    // Each cast is checked at run time because T is erased: a payload of the wrong
                    // class throws ClassCastException out of dispatch instead of returning false,
                    // and a null payload reaches the callback as null.
                    listener.onJoinChannel((MLJoinChannelMessage) message);
                    break;
                case 58:
                    listener.onLeaveChannel((MLLeaveChannelMessage) message);
                    break;
                case 59:
                    listener.onCloseChannel((MLCloseChannelMessage) message);
                    break;
                case 81:
                    listener.onChannelReady();
                    break;
                case 61:
                    listener.onPauseChannel((MLPauseChannelMessage) message);
                    break;
                case 62:
                    listener.onResumeChannel((MLResumeChannelMessage) message);
                    break;
                case 60:
                    listener.onRejectConnect((MLRejectConnectMessage) message);
                    break;
                case 65:
                    listener.onMute((MLMuteMessage) message);
                    break;
                case 55:
                    listener.onRequestListUpdate((MLRequestListUpdateMessage) message);
                    break;
                case 82:
                    listener.onQueueCleared();
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
}
