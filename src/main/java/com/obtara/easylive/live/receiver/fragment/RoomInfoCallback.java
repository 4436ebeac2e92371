/*
 * Reads the room info into RoomInfo, passes its hosts to the fragment, and updates the session's
 * favourite flag and the collect button.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.live.websocket.model.HostListMessage;

/**
 * The party room's info: its hosts replace the fragment's host list, and its favourite flag sets
 * the collect button.
 */
class RoomInfoCallback extends ApiSubscriber<Object> {
    final LiveAudioPartyFragment fragment;

    RoomInfoCallback(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj == null) {
            return;
        }
        // The response arrives as an untyped object, so it is turned into a JSON tree and read
        // back as RoomInfo. The field names must match the server's keys.
        Gson gson = new Gson();
        RoomInfo info = gson.fromJson(gson.toJsonTree(obj), RoomInfo.class);
        // A missing host list leaves the fragment's current hosts as they are rather than clearing
        // them.
        if (info.hostusers != null) {
            HostListMessage hosts = new HostListMessage();
            hosts.hostusers = info.hostusers;
            fragment.onHostList(hosts);
        }
        if (fragment.getSessionInfo() != null) {
            fragment.getSessionInfo().setIsfavorite(info.isfavorite);
            // Only 1 counts as favourited and hides the button; 0 or any other value shows it.
            fragment.collectView.setVisibility(info.isfavorite == 1 ? View.GONE : View.VISIBLE);
        }
    }

    static class RoomInfo {
        int isfavorite;
        java.util.List<com.obtara.easylive.model.mc.MCUser> hostusers;
    }
}
