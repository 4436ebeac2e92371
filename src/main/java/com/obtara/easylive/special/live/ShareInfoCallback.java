/*
 * Turns the ShareWord returned for requestFollowState into a share request. When there is no
 * error, the reply is non-null and session info exists, it packs the title, links, summary, extra
 * data and the anchor's head photo into a Bundle. It then hands the Bundle to ShareManager with a
 * ShareResultListener.
 */
package com.obtara.easylive.special.live;

import android.os.Bundle;

import com.android.volley.error.VolleyError;
import com.tortavio.models.ElExtraData;
import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.app.ShareManager;

class ShareInfoCallback extends ApiCallback<ShareWord> {
    final IntermediaryFloatLayoutParentFragment host;

    ShareInfoCallback(IntermediaryFloatLayoutParentFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(ShareWord shareWord, VolleyError error) {
        if (error == null && shareWord != null && host.getSessionInfo() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("umeng_event", host.getUmengEvent());
            bundle.putString("title", shareWord.title);
            bundle.putString("targetUrl", shareWord.url);
            bundle.putString("summary", shareWord.desc);
            bundle.putString("easyliveextradata", new ElExtraData(shareWord.cbItemIcon).toJson());
            bundle.putString("tortavio_target_url", shareWord.url2);
            bundle.putString("tortavio_content", shareWord.desc);
            // The image link is built from the anchor's head photo with the _200_200.jpg suffix.
            bundle.putString("imageUrl", ELImageManager.buildImageUrl(host.getSessionInfo().getAnchorinfo().getHeadPhoto(), "_200_200.jpg"));
            Bundle tagBundle = new Bundle();
            // The nested tag bundle carries the session id, the anchor id and a type, which is 0
            // in live mode and 1 otherwise.
            tagBundle.putInt("sessionid", host.getSessionInfo().getSessionid());
            if (host.getSessionInfo() != null) {
                tagBundle.putString("type", host.getSessionInfo().isLiveMode() ? "0" : "1");
            } else {
                tagBundle.putString("type", "0");
            }
            tagBundle.putInt("anchorid", host.getSessionInfo().getAnchorid());
            bundle.putBundle("tag", tagBundle);
            ShareManager.getInstance().forwardShareEvent(host.getActivity(), bundle, new ShareResultListener(this));
        }
        // Runs for every outcome, errors included, to close the progress that requestFollowState
        // opened.
        host.hideProgress();
    }
}
