/*
 * Asks the server whether the viewer follows an anchor and sets the live activity's follow state
 * from the answer. Each call records the anchor id it asks about. An answer is applied only while
 * that id is still the latest, so a late reply for an earlier anchor is dropped.
 */
package com.obtara.easylive.live.receiver.controller;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;

/**
 * The room's anchor info: whether the viewer follows the anchor the layer shows now.
 */
public class AnchorInfoPresenter {
    private final IntermediaryFloatLayerFragment fragment;
    private boolean expanded;
    private int anchorId;

    public AnchorInfoPresenter(IntermediaryFloatLayerFragment fragment) {
        this.fragment = fragment;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Asks the relation with the anchor; 1 or 3 means followed. */
    public void loadAnchorInfo(int anchorId, boolean micSession) {
        // Stored before the id check, so even an id of 0 or less causes an answer still in flight
        // for an earlier anchor to be ignored.
        this.anchorId = anchorId;
        if (anchorId <= 0) {
            return;
        }
        ApiFactory.getInstance().getRelationApi().checkUserRelation(anchorId)
                .compose(ApiTransformers.bindToLifecycle(fragment))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        // The anchorId on the left is the parameter captured by the callback,
                        // compared with the field; asking for 5 and then 8 drops the answer for 5.
                        // A null answer or a missing activity also drops it.
                        if (fragment.getLiveActivity() != null && data != null && anchorId == AnchorInfoPresenter.this.anchorId) {
                            fragment.getLiveActivity().setFollowed(data == 1 || data == 3);
                        }
                    }
                });
    }
}
