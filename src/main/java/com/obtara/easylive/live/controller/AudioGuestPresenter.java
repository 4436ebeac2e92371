/*
 * Keeps eight guest seats in a list that is handed to an AudioLiveAnchorAdapter, and turns
 * incoming messages into in-place seat changes followed by row refreshes. initGuests, run from the
 * constructor, fills every seat with an empty guest. Later calls replace seats by 1-based position
 * or zero and reset entries matched by userid; apart from initGuests, none of them add or remove
 * list entries. Seat changes also tell GiftSendManager to refresh. The seat panel is built lazily
 * once and re-attached on each showFloatLayer call.
 */
package com.obtara.easylive.live.controller;

import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.AudioLiveAnchorAdapter;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.ui.AudioLiveAnchorPanel;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.live.sendgift.GiftSendManager;

import java.util.ArrayList;
import java.util.List;

public class AudioGuestPresenter extends BaseController implements AudioGuestOperations {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Seat list that initGuests fills and gives to the adapter. updateGuest and updateMuteStatus
     * work on it directly, while the other methods read seats through adapter.getUsers().
     */
    List<MCUser> guests = new ArrayList<>();

    protected AudioLiveAnchorAdapter adapter;

    /**
     * Created on the first showFloatLayer call and kept for reuse; resetLayer only detaches it.
     */
    protected AudioLiveAnchorPanel floatLayer;

    public AudioGuestPresenter(AudioLiveAnchorAdapter.AnchorClickListener anchorClickListener) {
        adapter = new AudioLiveAnchorAdapter();
        adapter.setAnchorClickListener(anchorClickListener);
        // Must follow the adapter's creation, because initGuests passes the eight empty seats to
        // it; the adapter therefore never starts without seats.
        initGuests();
    }

    @Override
    public void resetHeartbeats() {
        // When an installed Robust patch supports this method, the patch has already run and the
        // body is skipped; the same check opens every method in this class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Zeroes every seat's heartbeat value, then redraws all rows at once rather than item by
        // item.
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            adapter.getUsers().get(i).heartbeatvalue = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateBeckoning(BeckoningMessage beckoningMessage) {
        if (PatchProxy.proxy(new Object[]{beckoningMessage}, this, changeQuickRedirect, false, 8710, new Class[]{BeckoningMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first seat whose userid equals seatuserid is updated, and the payload lets the
        // adapter refresh just the beckoning part of that row. If no seat matches, nothing
        // changes.
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            if (adapter.getUsers().get(i).userid == beckoningMessage.seatuserid) {
                adapter.getUsers().get(i).heartbeatvalue = beckoningMessage.value;
                adapter.notifyItemChanged(i, "refresh_beckoninglist");
                break;
            }
        }
    }

    @Override
    public void showFloatLayer(IntermediaryFloatLayerFragment fragmentOwner, View rootView) {
        if (PatchProxy.proxy(new Object[]{fragmentOwner, rootView}, this, changeQuickRedirect, false, 8706, new Class[]{IntermediaryFloatLayerFragment.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Building the panel once keeps its state. Calling removeFromParent before addToLayout
        // lets the same panel move to a new root without being attached twice. rootView must be a
        // RelativeLayout or the cast throws ClassCastException.
        if (floatLayer == null) {
            floatLayer = new AudioLiveAnchorPanel(fragmentOwner);
        }
        floatLayer.removeFromParent();
        floatLayer.addToLayout((RelativeLayout) rootView, adapter);
    }

    @Override
    public boolean hasNoGuests() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8700, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Counts seats whose userid is not 0, so userid 0 is treated as an empty seat. With no
        // adapter the count stays 0 and the method reports no guests.
        int count = 0;
        if (null != adapter) {
            for (int i = 0; i < adapter.getUsers().size(); i++) {
                if (adapter.getUsers().get(i).userid != 0) {
                    count++;
                }
            }
        }
        return 0 == count;
    }

    @Override
    public void removeGuest(int userId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 8699, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // userid 0 marks an empty seat, so it is ignored here rather than resetting the first
        // empty seat found.
        if (0 == userId) {
            return;
        }
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            if (adapter.getUsers().get(i).userid == userId) {
                // The seat is reset in place with its index instead of being removed, so the list
                // keeps its length and row indices stay aligned.
                adapter.getUsers().get(i).resetToEmptyAudioGuest(i);
                adapter.notifyItemChanged(i);
                break;
            }
        }
        // Runs even when no seat matched the id.
        GiftSendManager.getInstance().refresh();
    }

    @Override
    public List<MCUser> getGuests() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8704, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return adapter.getUsers();
    }

    @Override
    public void updateBeckoningFromGift(EasyLiveMessageGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 8708, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < adapter.getUsers().size(); i++) {
            // Same single-match update as updateBeckoning, with the seat id and value taken from
            // the gift's beckoninglist; a null beckoninglist throws NullPointerException.
            if (adapter.getUsers().get(i).userid == gift.beckoninglist.seatuserid) {
                adapter.getUsers().get(i).heartbeatvalue = gift.beckoninglist.value;
                adapter.notifyItemChanged(i, "refresh_beckoninglist");
                break;
            }
        }
    }

    @Override
    public void resetLayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns to eight empty seats; the panel is detached but kept for the next
        // showFloatLayer.
        initGuests();
        if (floatLayer != null) {
            floatLayer.removeFromParent();
        }
    }

    @Override
    public void updateGuestList(List<MCUser> guests) {
        if (PatchProxy.proxy(new Object[]{guests}, this, changeQuickRedirect, false, 8698, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list clears every seat.
        if (EmptyUtils.isListEmpty(guests)) {
            initGuests();
        } else {
            // Seats not named in a non-empty list keep their current occupant; nothing else is
            // cleared.
            for (MCUser guest : guests) {
                // only guests with status 3 or 4 take a seat
                if (3 == guest.status || 4 == guest.status) {
                    updateGuest(guest);
                }
            }
        }
    }

    @Override
    public MCUser findGuestById(int userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 8701, new Class[]{Integer.TYPE}, MCUser.class);
        if (proxyResult.isSupported) {
            return (MCUser) proxyResult.result;
        }
        // Linear search returning the first seat with this userid, or null when none matches or
        // there is no adapter.
        if (adapter != null) {
            for (int i = 0; i < adapter.getUsers().size(); i++) {
                MCUser guest = adapter.getUsers().get(i);
                if (guest.userid == userId) {
                    return guest;
                }
            }
        }
        return null;
    }

    @Override
    public void updateGuest(MCUser mcUser) {
        if (PatchProxy.proxy(new Object[]{mcUser}, this, changeQuickRedirect, false, 8702, new Class[]{MCUser.class}, Void.TYPE).isSupported) {
            return;
        }
        // position is 1-based, so a guest at position 3 replaces index 2. A position outside 1 to
        // 8 makes ArrayList.set throw IndexOutOfBoundsException before any refresh.
        guests.set(mcUser.position - 1, mcUser);
        adapter.notifyItemChanged(mcUser.position - 1);
        GiftSendManager.getInstance().refresh();
    }


    @Override
    public void initGuests() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8697, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing first keeps the list at exactly eight seats however often this runs.
        guests.clear();
        // fill all eight seats with empty guests
        for (int i = 0; i < 8; i++) {
            guests.add(MCUser.newAudioGuest(i));
        }
        adapter.setUsers(guests);
    }

    @Override
    public void refreshMuteAnimations(List<Integer> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8705, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list does nothing. For each user id, only the first seat with that id gets the
        // mute-animation refresh, and ids not seated are skipped. Each element is unboxed for the
        // comparison, so a null element throws NullPointerException.
        for (int i = 0; list != null && i < list.size(); i++) {
            for (int j = 0; j < adapter.getUsers().size(); j++) {
                if (adapter.getUsers().get(j).userid == list.get(i)) {
                    adapter.notifyItemChanged(j, "refresh_mute_animation");
                    break;
                }
            }
        }
    }

    @Override
    public void updateMuteStatus(MLMuteMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8703, new Class[]{MLMuteMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < guests.size(); i++) {
            for (MCUser guest : guests) {
                if (msg.targetid == guest.userid) {
                    guest.muteStatus = msg.status;
                    adapter.notifyItemChanged(i, "refresh_mute_status");
                    break;
                }
            }
        }
    }
}
