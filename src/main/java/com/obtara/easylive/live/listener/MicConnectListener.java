package com.obtara.easylive.live.listener;

import com.obtara.easylive.live.websocket.model.BeckoningCleanUpMessage;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;

/**
 * The audio room's mic-connect messages, as the anchor's and the viewer's audio fragments take
 * them: a guest joining, leaving or being refused the channel, the channel closing, a guest muted,
 * and the seat beckoning and its clean-up.
 */
public interface MicConnectListener {

    void onJoinChannel(MLJoinChannelMessage message);

    void onLeaveChannel(MLLeaveChannelMessage message);

    void onCloseChannel(MLCloseChannelMessage message);

    void onRejectConnect(MLRejectConnectMessage message);

    void onMuteMessage(MLMuteMessage message);

    void onBeckoning(BeckoningMessage message);

    void onBeckoningCleanUp(BeckoningCleanUpMessage message);

    /**
     * Routes the room socket's codes (as LiveMessageDispatcher numbers them) to the listener.
     */
    class MicConnectHelper {
        private final MicConnectListener listener;

        public MicConnectHelper(MicConnectListener listener) {
            this.listener = listener;
        }

        /**
         * @return whether the code was one of the mic-connect messages
         */
        public <T> boolean handleEvent(int code, T message) {
            switch (code) {
                case 57:
                    listener.onJoinChannel((MLJoinChannelMessage) message);
                    return true;
                case 58:
                    listener.onLeaveChannel((MLLeaveChannelMessage) message);
                    return true;
                case 59:
                    listener.onCloseChannel((MLCloseChannelMessage) message);
                    return true;
                case 60:
                    listener.onRejectConnect((MLRejectConnectMessage) message);
                    return true;
                case 65:
                    listener.onMuteMessage((MLMuteMessage) message);
                    return true;
                case 84:
                    listener.onBeckoning((BeckoningMessage) message);
                    return true;
                case 83:
                    listener.onBeckoningCleanUp((BeckoningCleanUpMessage) message);
                    return true;
                default:
                    return false;
            }
        }

        public <T> boolean dispatchEvent(int code, T message) {
            return handleEvent(code, message);
        }
    }
}
