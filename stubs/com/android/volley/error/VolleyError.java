package com.android.volley.error;

/** Stand-in for VolleyPlus's VolleyError (com.android.volley.error): the base of request errors. */
public class VolleyError extends Exception {
    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
