/*
 * Loads each batch of users returned for the angel list into the activity's adapter, then advances
 * the activity's paging position and notifies it.
 */
package com.obtara.easylive.pages.personal.activity;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.net.callback.ApiCallback;

import java.util.List;

class AngelListCallback extends ApiCallback<List<BaseUserInfo>> {
    final PersonalPageAngelActivity activity;

    AngelListCallback(PersonalPageAngelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<BaseUserInfo> result, VolleyError error) {
        // A null result leaves the adapter and counter untouched and skips onDataLoaded.
        if (result == null) {
            return;
        }
        // Zero marks a fresh load, so rows are replaced rather than appended.
        if (activity.page == 0) {
            activity.adapter.setData(result);
        } else {
            activity.adapter.appendData(result);
        }
        // page counts items, not pages: after batches of 20 and 15 it is 35.
        activity.page += result.size();
        activity.onDataLoaded(result.size());
    }
}
