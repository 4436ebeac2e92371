/*
 * Handles the reply to the fragment's own follow request. Errors are dropped with no message, and
 * a success is applied through onFollowSuccess only while the activity, attention view and session
 * info all still exist.
 */
package com.obtara.easylive.special.live;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.net.callback.ApiCallback;

class AttentionCallback extends ApiCallback<String> {
    final IntermediaryFloatLayoutParentFragment host;

    AttentionCallback(IntermediaryFloatLayoutParentFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(String item, VolleyError error) {
        if (error != null) {
            return;
        }

        if (host.getLiveActivity() != null && host.attentionView != null && host.getSessionInfo() != null) {
            host.onFollowSuccess();
        }
    }
}
