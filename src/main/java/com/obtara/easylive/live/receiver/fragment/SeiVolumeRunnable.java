/*
 * Main-thread task that reduces one SEI frame to the ids of users with audible volume and passes
 * them to seiVolumeHelper.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.model.mc.SeiData;
import com.obtara.easylive.model.mc.SeiRegion;

import java.util.ArrayList;
import java.util.List;

class SeiVolumeRunnable implements Runnable {

    final AudioViewerSeiListener listener;
    final SeiData data;

    SeiVolumeRunnable(
            AudioViewerSeiListener audioViewerSeiListener,
            SeiData seiData) {
        listener = audioViewerSeiListener;
        data = seiData;
    }

    @Override
    public void run() {
        // Null regions skip the update entirely; only volume above zero counts, so uids 5 and 7 at
        // volumes 0 and 12 give [7].
        if (data.regions != null) {
            List<Integer> userIds = new ArrayList<>();
            for (SeiRegion region : data.regions) {
                if (region.volume > 0) {
                    userIds.add(region.uid);
                }
            }
            listener.fragment.seiVolumeHelper.setSpeakingUsers(userIds);
        }
    }

}
