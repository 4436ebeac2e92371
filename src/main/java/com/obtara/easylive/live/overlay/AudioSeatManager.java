/*
 * Keeps the seats of an audio room and shows them through an AudioLiveAnchorAdapter. Socket
 * messages for mute, beckoning value, gift beckoning and mute animation are matched to seats by
 * userid, and only the matched row is refreshed, using a payload string. resetSeats runs from the
 * constructor and fills eight placeholder guests, so the adapter has rows before any message
 * arrives. updateUser writes into the local seats list by 1-based position, while most lookups
 * scan adapter.getUsers(). attachFloatLayer builds one AudioLiveAnchorPanel on first use, and
 * resetFloatLayer restores the placeholders and detaches that panel.
 */
package com.obtara.easylive.live.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.AudioLiveAnchorAdapter;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.ui.AudioLiveAnchorPanel;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioSeatManager extends BaseController implements SeatManager {

    protected AudioLiveAnchorPanel floatLayer;
    List<MCUser> seats = new ArrayList<>();
    protected AudioLiveAnchorAdapter adapter;

    public AudioSeatManager(AudioLiveAnchorAdapter.AnchorClickListener clickListener) {
        adapter = new AudioLiveAnchorAdapter();
        adapter.setOnAnchorClickListener(clickListener);
        resetSeats();
    }

    @Override
    public void onMuteMessage(MLMuteMessage message) {
        for (int i = 0; i < seats.size(); i++) {
            for (MCUser user : seats) {
                if(message.targetid == user.userid) {
                    user.muteStatus = message.status;
                    adapter.notifyItemChanged(i, "refresh_mute_status");
                    break;
                }
            }
        }
    }

    @Override
    public void resetHeartbeats() {
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            adapter.getUsers().get(i).heartbeatvalue = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBeckoning(BeckoningMessage message) {
        // Only the first seat whose userid equals seatuserid gets the value and a partial refresh
        // with the beckoning payload; an unmatched id changes nothing.
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            if(adapter.getUsers().get(i).userid == message.seatuserid) {
                adapter.getUsers().get(i).heartbeatvalue = message.value;
                adapter.notifyItemChanged(i, "refresh_beckoninglist");
                break;
            }
        }

    }

    @Override
    public void attachFloatLayer(IntermediaryFloatLayerFragment fragment, View target) {
        // The panel is created once and reused. Removing it from its current parent first lets it
        // move between layouts without being attached twice; target must be a RelativeLayout or
        // the cast throws.
        if (floatLayer == null) {
            floatLayer = new AudioLiveAnchorPanel(fragment);
        }
        floatLayer.removeFromParent();
        floatLayer.addToLayout((RelativeLayout) target, adapter);
    }

    @Override
    public boolean isSeatsEmpty() {
        int count = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getUsers().size(); i++) {
                // Seats whose userid is 0 are not counted, and a null adapter also yields true.
                if(adapter.getUsers().get(i).userid != 0) {
                    count++;
                }
            }
        }
        return count == 0;
    }

    @Override
    public void removeUser(int userId) {
        // 0 is the id isSeatsEmpty treats as unoccupied, so it is ignored rather than matched
        // against a free seat.
        if (userId == 0) {
            return;
        }
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            if(adapter.getUsers().get(i).userid == userId) {
                // The matched seat is reset in place to an empty guest for its index i, and only
                // that row is refreshed.
                adapter.getUsers().get(i).resetToEmptyAudioGuest(i);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public List<MCUser> getSeatUsers() {
        return adapter.getUsers();
    }

    @Override
    public void onGiftBeckoning(EasyLiveMessageGift message) {
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            if(adapter.getUsers().get(i).userid == message.beckoninglist.seatuserid) {
                adapter.getUsers().get(i).heartbeatvalue = message.beckoninglist.value;
                adapter.notifyItemChanged(i, "refresh_beckoninglist");
                break;
            }
        }
    }

    @Override
    public void resetFloatLayer() {
        resetSeats();
        if(floatLayer != null) {
            floatLayer.removeFromParent();
        }
    }

    @Override
    public void updateUsers(List<MCUser> users) {
        // An empty list returns every seat to a placeholder. Otherwise only users with status 3 or
        // 4 are placed, and seats not named in the list keep what they had.
        if (ValidateUtils.isEmptyList(users)) {
            resetSeats();
        } else {
            for (MCUser user : users) {
                if (user.status == 3 || user.status == 4) {
                    updateUser(user);
                }
            }
        }
    }

    @Override
    public MCUser findUser(int userId) {
        if (adapter != null) {
            for(int i=0; i<adapter.getUsers().size(); i++) {
                MCUser item = adapter.getUsers().get(i);
                if(item.userid == userId) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void updateUser(MCUser user) {
        // position counts from 1: position 1 writes index 0 and refreshes row 0, while 0 or a
        // value above the list size throws IndexOutOfBoundsException.
        seats.set(user.position - 1, user);
        adapter.notifyItemChanged(user.position - 1);
    }

    @Override
    public void resetSeats() {
        seats.clear();
        // The list is cleared first, so repeated resets never grow it past eight; indices 0 to 7
        // each get a fresh placeholder.
        for(int i=0; i<8; i++) {
            seats.add(MCUser.newAudioGuest(i));
        }
        adapter.setUsers(seats);
    }

    @Override
    public void onMuteAnimation(List<Integer> userIds) {
        // A null list is skipped by the loop condition, and each id refreshes at most one seat,
        // the first with a matching userid.
        for(int i=0; userIds != null && i<userIds.size(); i++) {
            for (int k = 0; k < adapter.getUsers().size(); k++) {
                if(adapter.getUsers().get(k).userid == userIds.get(i)) {
                    adapter.notifyItemChanged(k, "refresh_mute_animation");
                    break;
                }
            }
        }
    }

}
