/*
 * Passes a remove request from the fans adapter, with the row position, to the activity's
 * removeFromBlackList.
 */
package com.obtara.easylive.pages.personal.activity;

import com.obtara.easylive.pages.personal.adapter.FansAdapter;

class FansTabListener implements FansAdapter.OnRemoveListener {
    final PersonalPageFansActivity activity;

    FansTabListener(PersonalPageFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int pos) {
        activity.removeFromBlackList(pos);
    }
}
