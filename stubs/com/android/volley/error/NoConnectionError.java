package com.android.volley.error;

/** Stand-in for VolleyPlus's NoConnectionError (com.android.volley.error): no connection could be made. */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
