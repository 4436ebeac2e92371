/*
 * Contract for launching something from an activity with a Bundle of extras.
 */
package com.obtara.easylive.sdk;

import android.app.Activity;
import android.os.Bundle;

public interface SdkLauncher {
    void launch(Activity activity, Bundle extras);
}
