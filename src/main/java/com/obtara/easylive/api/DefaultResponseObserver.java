/*
 * Observer that discards successful payloads and keeps ResponseObserver's shared error and loading
 * handling.
 */
package com.obtara.easylive.api;

public class DefaultResponseObserver extends ResponseObserver<Object> {
    @Override
    protected final void onSuccess(Object obj) {
        // 不处理返回结果
    }
}
