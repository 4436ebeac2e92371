/*
 * Callback interface whose single method is handed a FirstPaySuccessResult.
 */
package com.obtara.easylive.golden;

public interface FirstPaySuccessListener {
    void onFirstPaySuccess(FirstPaySuccessResult result);
}
