/*
 * Routes two beckoning messages by integer code: BeckoningDispatcher casts the generic message to
 * the class that code carries, calls the matching listener callback and returns true, while any
 * other code returns false without touching the listener.
 */
package com.obtara.easylive.live.dispatch;

import com.obtara.easylive.live.websocket.model.BeckoningCleanUpMessage;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;

public interface BeckoningListener {
    void onBeckoning(BeckoningMessage message);

    void onBeckoningCleanUp(BeckoningCleanUpMessage message);

    class BeckoningDispatcher implements MessageHandler {
        private final BeckoningListener listener;

        public BeckoningDispatcher(BeckoningListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int code, T message) {
            switch (code) {
                case 84:
                    listener.onBeckoning((BeckoningMessage) message);
                    break;
                case 83:
                    listener.onBeckoningCleanUp((BeckoningCleanUpMessage) message);
                    break;
                default:
                    // Any code other than 83 and 84 lands here, skips the listener and reports the
                    // message as not handled.
                    return false;
            }
            return true;
        }
    }
}
