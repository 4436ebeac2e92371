package com.obtara.easylive.live.handler;

import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;

/**
 * The anchor's side of the room messages about its own stream.
 */
public interface RoomMessageHandler {

    void onReceiveChangePublishAddr(ChangePublishAddrModel model);

    /**
     * Routes the stream message codes of the room socket to the handler.
     */
    class Dispatcher {
        private final RoomMessageHandler handler;

        public Dispatcher(RoomMessageHandler handler) {
            this.handler = handler;
        }

        /**
         * @return whether the code was a stream message
         */
        public <T> boolean dispatchEvent(int code, T message) {
            if (code == 20) {
                handler.onReceiveChangePublishAddr((ChangePublishAddrModel) message);
                return true;
            }
            return false;
        }
    }
}
