/*
 * Observer for the party-room list request. On success it stores the list on the fragment as
 * sessionList, ends the pull-to-refresh and gives the list to the adapter. A business error only
 * ends the refresh. The refresh view and the adapter are each checked for null before use.
 */
package com.obtara.easylive.pages.main.fragments;

import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.SessionInfo;

import java.util.List;

/**
 * Keeps the party rooms as the tab's list and shows them; a failure ends the refresh.
 */
class AudioPartyListSubscriber extends ResponseObserver<List<SessionInfo>> {
    final ElAudioPartyTabFragment fragment;

    AudioPartyListSubscriber(ElAudioPartyTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<SessionInfo> list) {
        fragment.sessionList = list;
        if (fragment.refreshView != null) {
            fragment.refreshView.setOnRefreshComplete();
        }
        if (fragment.adapter != null) {
            fragment.adapter.setData(list);
        }
    }

    @Override
    protected boolean handleBusinessError(Throwable throwable) {
        if (fragment.refreshView != null) {
            fragment.refreshView.setOnRefreshComplete();
        }
        return false;
    }
}
