/*
 * Runs when the replay player is prepared: marks the fragment prepared, reports elapsed time and
 * disables sharing on any host.
 */
package com.obtara.easylive.live.replay.fragment;

import com.obtara.easylive.live.replay.player.listener.PlayerListeners;

class PlayerPreparedHandler implements PlayerListeners.OnPreparedListener {
    private final LiveReplayFragment fragment;

    PlayerPreparedHandler(LiveReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onPrepared(Object player) {
                fragment.playerPrepared = true;
                // Elapsed wall-clock ms since playStartTime, e.g. 3500 - 1000 reports 2500.
                fragment.reportWatchTime(System.currentTimeMillis() - fragment.playStartTime);
                if(fragment.host != null) {
                    fragment.host.setShareEnabled(false);
                }

            }
}
