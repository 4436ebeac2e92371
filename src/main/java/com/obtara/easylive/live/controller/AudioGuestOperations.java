/*
 * Declares the contract for a set of guest seats. It covers looking up, replacing, resetting and
 * removing guests by user id, pushing heartbeat values from beckoning messages or gifts, applying
 * mute status and animations, and attaching the seat panel to a view. AudioGuestPresenter
 * implements it over an eight-seat list.
 */
package com.obtara.easylive.live.controller;

import android.view.View;

import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.mc.MCUser;

import java.util.List;

public interface AudioGuestOperations {

    void resetHeartbeats();

    void updateBeckoning(BeckoningMessage beckoningMessage);

    void showFloatLayer(IntermediaryFloatLayerFragment fragmentOwner, View rootView);

    boolean hasNoGuests();

    void removeGuest(int userId);

    List<MCUser> getGuests();

    void updateBeckoningFromGift(EasyLiveMessageGift gift);

    void resetLayer();

    void updateGuestList(List<MCUser> guests);

    MCUser findGuestById(int userId);

    void updateGuest(MCUser mcUser);

    void initGuests();

    void refreshMuteAnimations(List<Integer> list);

    void updateMuteStatus(MLMuteMessage msg);
}
