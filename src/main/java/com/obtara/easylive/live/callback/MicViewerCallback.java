/*
 * Declares one callback for each mic-room socket message and a CallbackHelper that turns a numeric
 * code and its message into the matching call. handleEvent returns true when it handled the code
 * and false for any other code, leaving unknown messages to the caller.
 */
package com.obtara.easylive.live.callback;

import com.obtara.easylive.live.websocket.model.AlertMsg;
import com.obtara.easylive.live.websocket.model.ChangeMicMsg;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.FinishMyMic;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;

/**
 * The mic room's socket messages the mic viewer handles, and the helper that hands each one over
 * by the socket code the room dispatcher gives it.
 */
public interface MicViewerCallback {
    void onMicFinished(FinishMyMic msg);

    void onChangeMic(ChangeMicMsg msg);

    void onControlMic(ControlMicMsg msg);

    void onAlertMessage(AlertMsg msg);

    void onMicListUpdated(MicInfoListModel listModel);

    void onPublishAddrChanged(ChangePublishAddrModel model);

    class CallbackHelper {
        private final MicViewerCallback callback;

        public CallbackHelper(MicViewerCallback callback) {
            this.callback = callback;
        }

        /**
         * The message must be of the type paired with its code, or the cast throws
         * ClassCastException; for example, code 42 needs a ChangeMicMsg.
         */
        public <T> boolean handleEvent(int code, T message) {
            switch (code) {
                case 49:
                    callback.onMicFinished((FinishMyMic) message);
                    break;
                case 42:
                    callback.onChangeMic((ChangeMicMsg) message);
                    break;
                case 43:
                    callback.onControlMic((ControlMicMsg) message);
                    break;
                case 50:
                    callback.onAlertMessage((AlertMsg) message);
                    break;
                case 48:
                    callback.onMicListUpdated((MicInfoListModel) message);
                    break;
                case 20:
                    callback.onPublishAddrChanged((ChangePublishAddrModel) message);
                    break;
                // An unknown code calls nothing on the callback.
                default:
                    return false;
            }
            return true;
        }
    }
}
