/*
 * Loads each batch of users returned for the fans list into the activity's adapter, then advances
 * the activity's offset and notifies it.
 */
package com.obtara.easylive.pages.personal.activity;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

class FansListCallback extends ApiCallback<List<BaseUserInfo>> {
    final PersonalPageFansActivity activity;

    FansListCallback(PersonalPageFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<BaseUserInfo> result, VolleyError error) {
        // A null result leaves the adapter and offset untouched and skips onDataLoaded.
        if (result == null) {
            return;
        }
        // Offset zero marks a fresh load, so rows are replaced rather than appended.
        if (activity.offset == 0) {
            activity.adapter.setData(result);
        } else {
            activity.adapter.appendData(result);
        }
        // offset counts items received: after batches of 20 and 15 it is 35.
        activity.offset += result.size();
        activity.onDataLoaded(result.size());
    }
}
