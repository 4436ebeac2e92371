package com.android.volley.error;

/** Stand-in for VolleyPlus's NetworkError (com.android.volley.error): a request failed on the network. */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
