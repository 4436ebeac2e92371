/*
 * Splits song channel messages between two callbacks. The dispatcher sends each message to its
 * listener by code or by runtime type. It returns whether the message was handled.
 */
package com.obtara.easylive.live.websocket;

import com.obtara.easylive.live.dispatch.MessageHandler;
import com.obtara.easylive.live.websocket.model.ChangeSongMessage;
import com.obtara.easylive.live.websocket.model.HostListMessage;

public interface SongChannelListener {
    void onChange(ChangeSongMessage msg);

    void onHostList(HostListMessage msg);

    class SongChannelDispatcher implements MessageHandler {
        private final SongChannelListener listener;

        public SongChannelDispatcher(SongChannelListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int code, T message) {
            // Code 93 is checked before the type test, so it always goes to onHostList, and the
            // message must be a HostListMessage.
            if (code == 93) {
                listener.onHostList((HostListMessage) message);
                return true;
            }
            if (message instanceof ChangeSongMessage) {
                listener.onChange((ChangeSongMessage) message);
                return true;
            }
            // False tells the caller that neither callback took the message.
            return false;
        }
    }
}
