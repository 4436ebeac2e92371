package com.obtara.easylive.net.callback;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.net.listener.ResponseListener;

/**
 * Listener for a request result; a subclass overrides whichever of onResponse, onSuccess or
 * onResult it reads, each receiving the result and the error (null on success).
 */
public class ApiCallback<T> implements ResponseListener<T> {

    @Override
    public void onResponse(T response, VolleyError error) {
        onSuccess(response, error);
    }

    public void onSuccess(T data, VolleyError error) {
        onResult(data, error);
    }

    public void onResult(T result, VolleyError error) {
    }

    public ResponseListener<T> build() {
        return this;
    }
}
