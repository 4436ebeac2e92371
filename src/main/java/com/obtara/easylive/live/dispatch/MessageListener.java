/*
 * Routes socket messages, identified by integer type codes, to typed callbacks. MessageDispatcher
 * implements MessageHandler by casting the generic payload to the model class tied to its code and
 * calling the matching MessageListener method on the listener given at construction. Codes without
 * a case are left unhandled and reported as false.
 */
package com.obtara.easylive.live.dispatch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.websocket.model.DisableMsgModel;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.live.websocket.model.KickOffUserModel;
import com.obtara.easylive.live.websocket.model.MLReadyConnectMessage;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.PauseModel;
import com.obtara.easylive.live.websocket.model.Reset;
import com.obtara.easylive.live.websocket.model.ResumeModel;

public interface MessageListener {
    void onKickOff(KickOffUserModel data);

    void onMlReady(MLReadyConnectMessage data);

    void onReset(Reset data);

    void onPause(PauseModel data);

    void onResume(ResumeModel data);

    void onDisableMsg(DisableMsgModel data);

    void onPunishProp(PKPunishPropMsg data);

    void onEggMissionAward(ELMustReceiveEggMissionAward data);

    /**
     * Keeps one listener for its whole lifetime and holds no other per-instance state.
     */
    class MessageDispatcher implements MessageHandler {
        /**
         * Static, so every dispatcher shares it. It is passed to PatchProxy.proxy, and when that
         * reports support, its result replaces the switch below.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private final MessageListener listener;

        public MessageDispatcher(MessageListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int type, T data) {
            // Arguments are boxed along with their declared parameter and return types so that
            // PatchProxy can decide whether to take over this call.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, data}, this, changeQuickRedirect, false, 15955, new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // socket message type codes
            switch (type) {
                // For example, dispatch(13, model) casts model to KickOffUserModel, calls
                // onKickOff and returns true. A payload of another class throws
                // ClassCastException, while null passes through to the callback as null.
                case 13:
                    listener.onKickOff((KickOffUserModel) data);
                    break;
                case 56:
                    listener.onMlReady((MLReadyConnectMessage) data);
                    break;
                case 37:
                    listener.onReset((Reset) data);
                    break;
                case 32:
                    listener.onPause((PauseModel) data);
                    break;
                case 33:
                    listener.onResume((ResumeModel) data);
                    break;
                case 30:
                    listener.onDisableMsg((DisableMsgModel) data);
                    break;
                case 312:
                    listener.onPunishProp((PKPunishPropMsg) data);
                    break;
                case 95:
                    listener.onEggMissionAward((ELMustReceiveEggMissionAward) data);
                    break;
                // Unknown codes, such as 99, return false without touching the listener.
                default:
                    return false;

            }
            // Reached only by the matched cases, each of which breaks out after its callback.
            return true;
        }
    }
}
