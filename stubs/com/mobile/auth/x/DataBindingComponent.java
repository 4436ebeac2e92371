package com.mobile.auth.x;

import org.json.JSONObject;

/** Stand-in for the carrier one-tap login SDK's JSON model interface (com.mobile.auth.x). */
public interface DataBindingComponent {
    void fromJson(JSONObject obj);

    JSONObject toJson();
}
