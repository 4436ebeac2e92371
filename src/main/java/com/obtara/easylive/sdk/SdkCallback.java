/*
 * Generic result callback: onSuccess with a value, or onError with a code and message.
 */
package com.obtara.easylive.sdk;

public interface SdkCallback<T> {
    void onSuccess(T obj);

    void onError(int code, String message);
}
