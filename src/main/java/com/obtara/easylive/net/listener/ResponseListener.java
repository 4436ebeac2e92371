package com.obtara.easylive.net.listener;

import com.android.volley.error.VolleyError;

/**
 * Receives the parsed result of a request, or the error (then the result is null).
 */
public interface ResponseListener<T> {
    void onResponse(T response, VolleyError error);
}
