/*
 * Opens the suggestion screen by handing a fixed scheme URL to the router together with the given
 * activity.
 */
package com.obtara.easylive.special.live.actions;

import android.app.Activity;

import com.obtara.easylive.special.navigation.SchemeRouter;

public class SuggestNavigator {

    public static void openSuggestions(Activity activity) {
        SchemeRouter.route(activity, "xiaochangmars://?ac=elsuggest");
    }
}
