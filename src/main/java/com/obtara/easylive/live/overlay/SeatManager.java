/*
 * Contract for a room's seat grid: callers route mute, beckoning and gift messages and seat-list
 * updates through it, and read seats back with findUser, getSeatUsers and isSeatsEmpty.
 */
package com.obtara.easylive.live.overlay;

import android.view.View;

import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.mc.MCUser;

import java.util.List;

public interface SeatManager {
    void onMuteMessage(MLMuteMessage message);
    void resetHeartbeats();
    void onBeckoning(BeckoningMessage message);
    void attachFloatLayer(IntermediaryFloatLayerFragment fragment, View target);
    boolean isSeatsEmpty();
    void removeUser(int userId);
    List<MCUser> getSeatUsers();
    void onGiftBeckoning(EasyLiveMessageGift message);
    void resetFloatLayer();
    void updateUsers(List<MCUser> users);
    MCUser findUser(int userId);
    /**
     * AudioSeatManager places the user at index position - 1, so position counts from 1.
     */
    void updateUser(MCUser user);
    void resetSeats();
    void onMuteAnimation(List<Integer> users);
}
