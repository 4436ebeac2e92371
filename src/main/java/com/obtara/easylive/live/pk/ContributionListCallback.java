/*
 * Receives the contribution list for a PK session and switches the dialog between its list view
 * and its empty view.
 */
package com.obtara.easylive.live.pk;

import android.view.View;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.utils.ListUtils;

import java.util.List;

class ContributionListCallback extends ApiSubscriber<List<PKContributionListInfo>> {
    final PKContributionListDialogFragment fragment;

    ContributionListCallback(PKContributionListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<PKContributionListInfo> data) {
        // An empty result hides the list and shows the empty view. Otherwise the same list object
        // is stored on the fragment and handed to the adapter, and setItems keeps that reference
        // rather than a copy.
        if (ListUtils.isEmpty(data)) {
            fragment.listContainer.setVisibility(View.GONE);
            fragment.emptyContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.listContainer.setVisibility(View.VISIBLE);
            fragment.emptyContainer.setVisibility(View.GONE);
            fragment.contributions = data;
            fragment.contributionAdapter.setItems(fragment.contributions);
        }
    }

}
