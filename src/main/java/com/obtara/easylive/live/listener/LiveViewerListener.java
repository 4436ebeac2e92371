package com.obtara.easylive.live.listener;

import com.obtara.easylive.live.websocket.model.ELAudioPKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.live.websocket.model.ELPKStartModel;
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;

/**
 * The audio room's PK messages, as the anchor's and the viewer's audio fragments take them: an
 * invitation changing, the PK starting, its score moving and its end.
 */
public interface LiveViewerListener {

    void onPkInvitationUpdate(ELAudioPKInvitationUpdateMsg message);

    void onPkStart(ELPKStartModel message);

    void onPkScoreFlush(PKFlushScoreMsg message);

    void onPkEnd(ELPKEndModel message);

    /**
     * Routes the room socket's PK codes (as LiveMessageDispatcher numbers them) to the listener.
     */
    class ViewerEventHandler {
        private final LiveViewerListener listener;

        public ViewerEventHandler(LiveViewerListener listener) {
            this.listener = listener;
        }

        /**
         * @return whether the code was one of the audio PK messages
         */
        public <T> boolean handleEvent(int code, T message) {
            switch (code) {
                case 112:
                    listener.onPkInvitationUpdate((ELAudioPKInvitationUpdateMsg) message);
                    return true;
                case 109:
                    listener.onPkStart((ELPKStartModel) message);
                    return true;
                case 110:
                    listener.onPkScoreFlush((PKFlushScoreMsg) message);
                    return true;
                case 111:
                    listener.onPkEnd((ELPKEndModel) message);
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
