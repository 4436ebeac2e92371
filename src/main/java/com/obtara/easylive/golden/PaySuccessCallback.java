/*
 * Callback interface whose single method receives a FirstPaySuccessResult.
 */
package com.obtara.easylive.golden;

public interface PaySuccessCallback {
    void onSuccess(FirstPaySuccessResult result);
}
