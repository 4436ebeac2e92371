/*
 * Contract for starting authorization for a scope from an activity, answering through an
 * SdkCallback.
 */
package com.obtara.easylive.sdk;

import android.app.Activity;

public interface SdkAuthorizer {
    void authorize(Activity activity, String scope, SdkCallback<Object> callback);
}
