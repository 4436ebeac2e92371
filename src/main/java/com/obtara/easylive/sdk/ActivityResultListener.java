/*
 * Callback that forwards an activity result with its request code, result code and data.
 */
package com.obtara.easylive.sdk;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
