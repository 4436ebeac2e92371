/*
 * Opens the user profile of a session's anchor by passing the session's anchor id to the scheme
 * router.
 */
package com.obtara.easylive.special.live.actions;

import android.content.Context;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.navigation.SchemeRouter;

public class AnchorNavigator {
    public static void openAnchor(Context activity, SessionInfo sessionInfo) {
        SchemeRouter.openUserProfile(activity, sessionInfo.getAnchorid());
    }
}
