/*
 * Declares typed callbacks for red packet and small lottery award messages, plus an adapter that
 * routes generic dispatched messages to them by code; the adapter reports true only for the two
 * codes it handles and false for every other code.
 */
package com.obtara.easylive.special.live.callbacks;

import com.obtara.easylive.live.dispatch.MessageHandler;
import com.obtara.easylive.live.websocket.model.LotterySmallAwardMsg;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;

public interface GiftEventListener {

    void onRedPacket(RedPacketMsg message);

    void onLotterySmallAward(LotterySmallAwardMsg message);

    class GiftEventListenerAdapter implements MessageHandler{
        private final GiftEventListener listener;

        public GiftEventListenerAdapter(GiftEventListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int what, T data) {
            // 90: red packet message, 85: small lottery award message
            switch (what) {
                case 90:
                    // Each case casts the payload to the type its code carries; a mismatched
                    // payload throws ClassCastException.
                    listener.onRedPacket((RedPacketMsg) data);
                    return true;
                case 85:
                    listener.onLotterySmallAward((LotterySmallAwardMsg) data);
                    return true;
                default:
                    return false;
            }
        }
    }
}
