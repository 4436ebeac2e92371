/*
 * Turns the viewer's video-PK socket traffic into typed callbacks on one listener. The nested
 * Dispatcher holds that listener and receives each message as a numeric type plus an untyped
 * payload; each case casts the payload to the model its type implies and calls the matching
 * method. Its boolean result tells the caller whether the type belonged to video PK, so unrelated
 * types can be offered to other handlers. A payload whose class does not match its type fails with
 * a ClassCastException inside the dispatcher, before the listener is reached.
 */
package com.obtara.easylive.live.message;

import com.obtara.easylive.live.websocket.model.ELVideoPKMuteMsg;
import com.obtara.easylive.live.websocket.model.PKAsyncPassTimeMsg;
import com.obtara.easylive.live.websocket.model.PKFirstBloodMsg;
import com.obtara.easylive.live.websocket.model.PKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.PkCancelRestartMsg;
import com.obtara.easylive.live.websocket.model.PkCompetePropInfo;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.live.websocket.model.PkGiveUpMsg;
import com.obtara.easylive.live.websocket.model.PkPrepareMsg;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.live.websocket.model.PkUpdateScoreMsg;
import com.obtara.easylive.live.websocket.model.PkUseCompetePropMsg;

/**
 * The viewer's video-PK messages, by the socket codes 301 to 316 and 517.
 */
public interface VideoPkMessageListener {
    void onReceivePkPrepareMsg(PkPrepareMsg msg);

    void onReceiveVideoPkStartMsg(PkStartMsg msg);

    void onReceivePkUpdateScoreMsg(PkUpdateScoreMsg msg);

    void onReceivePkEndMsg(PkEndMsg msg);

    void onReceiveVideoPkGiveUpMsg(PkGiveUpMsg msg);

    void onReceivePkEndPunishMsg(PkEndPunishMsg msg);

    void onReceiveVideoPkCancelRestartMsg(PkCancelRestartMsg msg);

    void onReceivePkInvitationUpdateMsg(PKInvitationUpdateMsg msg);

    void onReceivePkAsyncPassTimeMsg(PKAsyncPassTimeMsg msg);

    void onReceivePkFirstBloodMsg(PKFirstBloodMsg msg);

    /**
     * Takes the same PkCompetePropInfo model as onReceiveCompetePropScore; the dispatcher picks
     * between the two only by socket type.
     */
    void onReceiveCompetePropInfo(PkCompetePropInfo msg);

    /**
     * Reached from type 311, while onReceiveCompetePropInfo is reached from 315.
     */
    void onReceiveCompetePropScore(PkCompetePropInfo msg);

    void onReceiveVideoPkUseCompetePropMsg(PkUseCompetePropMsg msg);

    void onReceiveVideoPkMuteMsg(ELVideoPKMuteMsg msg);

    /**
     * Holds one listener for its whole life; the listener is fixed at construction and is not
     * checked for null.
     */
    class Dispatcher {
        private final VideoPkMessageListener listener;

        public Dispatcher(VideoPkMessageListener listener) {
            this.listener = listener;
        }

        /**
         * Returns true after calling exactly one listener method, false without calling any; for
         * example type 303 casts data to PkUpdateScoreMsg, calls onReceivePkUpdateScoreMsg and
         * returns true.
         */
        public <T> boolean handleMessage(int type, T data) {
            switch (type) {
                // The generic T lets the caller pass any payload without a cast; the cast happens
                // per case, so type and payload must come as a matched pair.
                case 301:
                    listener.onReceivePkPrepareMsg((PkPrepareMsg) data);
                    break;
                case 302:
                    listener.onReceiveVideoPkStartMsg((PkStartMsg) data);
                    break;
                case 303:
                    listener.onReceivePkUpdateScoreMsg((PkUpdateScoreMsg) data);
                    break;
                case 304:
                    listener.onReceivePkEndMsg((PkEndMsg) data);
                    break;
                case 305:
                    listener.onReceiveVideoPkGiveUpMsg((PkGiveUpMsg) data);
                    break;
                case 306:
                    listener.onReceivePkEndPunishMsg((PkEndPunishMsg) data);
                    break;
                case 307:
                    listener.onReceiveVideoPkCancelRestartMsg((PkCancelRestartMsg) data);
                    break;
                case 308:
                    listener.onReceivePkInvitationUpdateMsg((PKInvitationUpdateMsg) data);
                    break;
                case 309:
                    listener.onReceivePkAsyncPassTimeMsg((PKAsyncPassTimeMsg) data);
                    break;
                case 310:
                    listener.onReceivePkFirstBloodMsg((PKFirstBloodMsg) data);
                    break;
                // Types 311 and 315 carry the same model class but go to different callbacks, so
                // swapping them would still compile and cast without error.
                case 311:
                    listener.onReceiveCompetePropScore((PkCompetePropInfo) data);
                    break;
                case 315:
                    listener.onReceiveCompetePropInfo((PkCompetePropInfo) data);
                    break;
                case 316:
                    listener.onReceiveVideoPkUseCompetePropMsg((PkUseCompetePropMsg) data);
                    break;
                // The one type outside the 301 to 316 range, handled here with the other video-PK
                // messages.
                case 517:
                    listener.onReceiveVideoPkMuteMsg((ELVideoPKMuteMsg) data);
                    break;
                // Types 312 to 314 and anything else land here and are reported as not handled.
                default:
                    return false;
            }
            // Each matched case breaks out to this single true return instead of returning in
            // place.
            return true;
        }
    }
}
