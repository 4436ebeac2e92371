/*
 * Covers the PK callbacks, among them prepare, start, score updates, end, give-up, punishment and
 * compete props, plus PkDispatcher, which maps each numeric code to exactly one of the fourteen
 * callbacks. dispatch casts the generic message to the class the code implies, invokes the
 * listener and returns true; codes it does not know return false with no call made. The listener
 * is fixed at construction and is the only state the dispatcher keeps, so calls need no particular
 * order.
 */
package com.obtara.easylive.live.dispatch;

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

public interface PkListener {
    void onPkCancelRestart(PkCancelRestartMsg message);

    /**
     * Reached via code 517; PkMessageDispatcher routes a message of the same ELVideoPKMuteMsg
     * class under a different code, 527, to its own onVideoPkMute.
     */
    void onPkVideoMute(ELVideoPKMuteMsg message);

    void onFirstBlood(PKFirstBloodMsg message);

    void onPkGiveUp(PkGiveUpMsg message);

    void onUseCompeteProp(PkUseCompetePropMsg message);

    void onAsyncPassTime(PKAsyncPassTimeMsg message);

    void onPkPrepare(PkPrepareMsg pkPrepareModel);

    void onPkStart(PkStartMsg message);

    void onPkUpdateScore(PkUpdateScoreMsg message);

    void onPkEnd(PkEndMsg message);

    /**
     * Shares its parameter class with onCompetePropRemoved, so only the code decides which runs:
     * 315 reaches this one and 311 the removal callback.
     */
    void onCompetePropAdded(PkCompetePropInfo message);

    void onPkInvitationUpdate(PKInvitationUpdateMsg liveMessage);

    void onCompetePropRemoved(PkCompetePropInfo message);

    void onPkEndPunish(PkEndPunishMsg message);

    class PkDispatcher implements MessageHandler {
        private final PkListener listener;

        public PkDispatcher(PkListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int code, T message) {
            // Handled codes are 301 through 311, then 315, 316 and 517; 312 is unhandled, and 313
            // and 314 return false here because RoomMessageDispatcher owns them. A payload whose
            // class does not match its code's cast throws ClassCastException rather than returning
            // false.
            switch (code) {
                case 301:
                    listener.onPkPrepare((PkPrepareMsg) message);
                    break;
                case 302:
                    listener.onPkStart((PkStartMsg) message);
                    break;
                case 303:
                    listener.onPkUpdateScore((PkUpdateScoreMsg) message);
                    break;
                case 304:
                    listener.onPkEnd((PkEndMsg) message);
                    break;
                case 306:
                    listener.onPkEndPunish((PkEndPunishMsg) message);
                    break;
                case 307:
                    listener.onPkCancelRestart((PkCancelRestartMsg) message);
                    break;
                case 305:
                    listener.onPkGiveUp((PkGiveUpMsg) message);
                    break;
                case 308:
                    listener.onPkInvitationUpdate((PKInvitationUpdateMsg) message);
                    break;
                case 315:
                    listener.onCompetePropAdded((PkCompetePropInfo)message);
                    break;
                case 311:
                    listener.onCompetePropRemoved((PkCompetePropInfo) message);
                    break;
                case 316:
                    listener.onUseCompeteProp((PkUseCompetePropMsg) message);
                    break;
                case 310:
                    listener.onFirstBlood((PKFirstBloodMsg) message);
                    break;
                case 309:
                    listener.onAsyncPassTime((PKAsyncPassTimeMsg) message);
                    break;
                case 517:
                    listener.onPkVideoMute((ELVideoPKMuteMsg) message);
                    break;
                default:
                    // Unknown codes leave the listener uncalled and report the message as not
                    // consumed.
                    return false;
            }
            return true;
        }
    }
}
