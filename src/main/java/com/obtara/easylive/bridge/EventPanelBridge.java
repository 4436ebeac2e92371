/*
 * Declares a bridge for showing an event panel from a message, reporting playback event data and
 * registering a boolean result callback, plus an empty holder class.
 */
package com.obtara.easylive.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.model.ElEventPanelMsg;

public interface EventPanelBridge {

    void showEventPanel(ElEventPanelMsg msg);

    void reportEvent(String flvUrl, Integer playDp, Boolean isReleaseHeartbeat, Integer audioLevel);

    void setResultCallback(final ResultCallback callback);

    interface ResultCallback {
        void onResult(boolean result);
    }

    final class EventPanelHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        static final EventPanelHolder INSTANCE = new EventPanelHolder();

        private EventPanelHolder() {
        }
    }

    /**
     * Interface fields are implicitly public static final, so every user shares this one holder
     * instance.
     */
    EventPanelHolder DEFAULT = EventPanelHolder.INSTANCE;

}
