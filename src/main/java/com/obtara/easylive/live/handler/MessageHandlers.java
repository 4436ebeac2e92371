/*
 * Holds the viewer-side message router, a class with no instances. ViewerHandler maps room socket
 * codes to LiveMessageHandler callbacks, casting each message to the model that code carries.
 */
package com.obtara.easylive.live.handler;

import com.obtara.easylive.live.message.LiveMessageHandler;
import com.obtara.easylive.live.websocket.model.DisableMsgModel;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.live.websocket.model.KickOffUserModel;
import com.obtara.easylive.live.websocket.model.MLReadyConnectMessage;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.PauseModel;
import com.obtara.easylive.live.websocket.model.Reset;
import com.obtara.easylive.live.websocket.model.ResumeModel;

public final class MessageHandlers {
    private MessageHandlers() {
    }

    /**
     * Hands the viewer activity's own room messages to it by socket code.
     */
    public static class ViewerHandler {
        private final LiveMessageHandler handler;

        public ViewerHandler(LiveMessageHandler handler) {
            this.handler = handler;
        }

        /**
         * Returns true when the code was one of its eight and the callback ran, and false
         * otherwise so a caller can try another dispatcher. For example, code 32 calls
         * onReceivePause with the message cast to PauseModel. A message of the wrong type for its
         * code throws ClassCastException, while a null message is passed through.
         */
        public <T> boolean dispatchMessage(int what, T msg) {
            switch (what) {
                case 13:
                    handler.onKickOff((KickOffUserModel) msg);
                    break;
                case 56:
                    handler.onMLReadyConnect((MLReadyConnectMessage) msg);
                    break;
                case 37:
                    handler.onReset((Reset) msg);
                    break;
                case 32:
                    handler.onReceivePause((PauseModel) msg);
                    break;
                case 33:
                    handler.onReceiveResume((ResumeModel) msg);
                    break;
                case 30:
                    handler.onDisableMsg((DisableMsgModel) msg);
                    break;
                case 312:
                    handler.onPKPunish((PKPunishPropMsg) msg);
                    break;
                case 95:
                    handler.onEggMissionAward((ELMustReceiveEggMissionAward) msg);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
}
