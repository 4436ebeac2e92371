/*
 * Single-method callback that hands over a FirstPaySuccessResult.
 */
package com.obtara.easylive.golden;

public interface FirstPaySuccessCallback {

    void onResult(FirstPaySuccessResult result);

}
