/*
 * Declares a typed callback for bitrate updates and an adapter that plugs it into the generic
 * message dispatch by matching the message code.
 */
package com.obtara.easylive.special.live.callbacks;

import com.obtara.easylive.live.dispatch.MessageHandler;
import com.obtara.easylive.live.websocket.model.Bitrateinfo;

public interface BitrateListener {
    void onBitrateChanged(Bitrateinfo bitrateinfo);

    class BitrateListenerAdapter implements MessageHandler {
        private final BitrateListener listener;

        public BitrateListenerAdapter(BitrateListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int what, T data) {
            // 53: bitrate info message
            if (what == 53) {
                // The unchecked cast needs the payload of code 53 to be a Bitrateinfo; any other
                // type throws ClassCastException.
                listener.onBitrateChanged((Bitrateinfo) data);
                return true;
            }
            return false;
        }
    }
}
