package com.obtara.easylive.live.view;

/**
 * The party room's seats are the base's audio guest view (AudioSeatManager); a seat tap reaches
 * the room through this listener with the seat's position: action 0 takes an empty seat.
 */
public class MicSeatView {

    public interface MicControlListener {
        void onMicAction(int action, int position);
    }
}
