/*
 * Handles the follow-state API reply for the replay fragment by showing or hiding its follow
 * button.
 */
package com.obtara.easylive.live.replay.fragment;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.net.callback.ApiCallback;

class FollowStateCallback extends ApiCallback<Integer> {
    private final LiveReplayFragment fragment;

    FollowStateCallback(LiveReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onResult(Integer followState, VolleyError error) {
                // On error the button keeps its current visibility, and only a successful reply
                // changes it.
                if(error == null) {
                   // States 1 and 3 hide the button; any other value, e.g. 0 or 2, shows it.
                   fragment.followButton.setVisibility(followState == 1 || followState == 3 ?View.GONE :View.VISIBLE);
                }

            }
}
