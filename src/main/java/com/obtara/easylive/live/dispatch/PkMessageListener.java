/*
 * Holds audio-PK and related PK callbacks together with PkMessageDispatcher, which picks one by
 * integer code, casts the generic message to that callback's parameter class and calls it,
 * returning true; any unmatched code returns false. Apart from its final listener field the
 * dispatcher keeps no state, so its answer depends only on the code passed in.
 */
package com.obtara.easylive.live.dispatch;

import com.obtara.easylive.live.websocket.model.ELAudioPKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.ELVideoPKMuteMsg;
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;
import com.obtara.easylive.live.websocket.model.audiopk.ELAudioPKEndMsg;
import com.obtara.easylive.live.websocket.model.audiopk.ELAudioPKPrepareMsg;
import com.obtara.easylive.live.websocket.model.audiopk.ELAudioPKStartMsg;

public interface PkMessageListener {
    void onAudioPkPrepare(ELAudioPKPrepareMsg message);

    void onAudioPkStart(ELAudioPKStartMsg message);

    void onAudioPkEnd(ELAudioPKEndMsg message);

    void onPkFlushScore(PKFlushScoreMsg message);

    /**
     * Takes a plain Object because code 530 passes the message through uncast, so dispatch never
     * throws ClassCastException for this code and any checking of the payload's class is left to
     * the callback.
     */
    void onPkNotice(Object message);

    void onVideoPkMute(ELVideoPKMuteMsg message);

    /**
     * Uses the same ELAudioPKEndMsg class as onAudioPkEnd; code 540 selects this callback and code
     * 111 selects onAudioPkEnd.
     */
    void onAudioPkForceEnd(ELAudioPKEndMsg message);

    void onAudioPkInvitationUpdate(ELAudioPKInvitationUpdateMsg message);

    class PkMessageDispatcher implements MessageHandler {
        private final PkMessageListener listener;

        public PkMessageDispatcher(PkMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int code, T message) {
            // Handled codes are 109 to 112 plus 526, 527, 530 and 540; a null payload is cast
            // without error and reaches the callback as null.
            switch (code) {
                case 526:
                    listener.onAudioPkPrepare((ELAudioPKPrepareMsg) message);
                    break;
                case 109:
                    listener.onAudioPkStart((ELAudioPKStartMsg) message);
                    break;
                case 111:
                    listener.onAudioPkEnd((ELAudioPKEndMsg) message);
                    break;
                case 110:
                    listener.onPkFlushScore((PKFlushScoreMsg) message);
                    break;
                case 540:
                    listener.onAudioPkForceEnd((ELAudioPKEndMsg) message);
                    break;
                case 112:
                    listener.onAudioPkInvitationUpdate((ELAudioPKInvitationUpdateMsg) message);
                    break;
                case 527:
                    listener.onVideoPkMute((ELVideoPKMuteMsg) message);
                    break;
                case 530:
                    listener.onPkNotice(message);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
}
