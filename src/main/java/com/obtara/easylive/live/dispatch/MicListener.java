/*
 * Declares five mic callbacks and MicDispatcher, which selects one by integer code, casts the
 * untyped message to that callback's parameter class and calls it. dispatch returns true once a
 * callback has run and false for any code outside 42, 43, 48, 49 and 50, leaving the listener
 * untouched in that case.
 */
package com.obtara.easylive.live.dispatch;

import com.obtara.easylive.live.websocket.model.AlertMsg;
import com.obtara.easylive.live.websocket.model.ChangeMicMsg;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.FinishMyMic;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;

public interface MicListener {

    void onMicInfoList(MicInfoListModel micInfoListModel);

    void onControlMic(ControlMicMsg controlMicModel);

    void onFinishMyMic(FinishMyMic finishMyMic);

    void onAlert(AlertMsg alertModel);

    void onChangeMic(ChangeMicMsg change_mic);

    class MicDispatcher implements MessageHandler {
        private final MicListener listener;

        public MicDispatcher(MicListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int code, T message) {
            // Case order follows no numeric sequence and has no effect, since the switch jumps to
            // the single matching label; an exception thrown by the callback propagates instead of
            // returning true.
            switch (code) {
                case 48:
                    listener.onMicInfoList((MicInfoListModel) message);
                    break;
                case 42:
                    listener.onChangeMic((ChangeMicMsg) message);
                    break;
                case 43:
                    listener.onControlMic((ControlMicMsg) message);
                    break;
                case 49:
                    listener.onFinishMyMic((FinishMyMic) message);
                    break;
                case 50:
                    listener.onAlert((AlertMsg) message);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
}
