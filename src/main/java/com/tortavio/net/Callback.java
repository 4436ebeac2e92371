/*
 * Reports a request's outcome: success with response text, failure, or network error.
 */
package com.tortavio.net;

public interface Callback {
    public void onSuccess(String responseInfo);
    public void onFail();
    public void onNetworkError();
}
