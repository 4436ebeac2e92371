/*
 * Carries an Intent together with an event string; both are fixed by the constructor and exposed
 * through getters, with no setters.
 */
package com.obtara.easylive.model;

import android.content.Intent;

import java.io.Serializable;

public class AngelEvent implements Serializable {

    private Intent mIntent;
    private String mEvent;

    public AngelEvent(Intent intent, String event) {
        mIntent = intent;
        mEvent = event;
    }

    public String getmEvent() {
        return mEvent;
    }

    public Intent getmIntent() {
        return mIntent;
    }
}
