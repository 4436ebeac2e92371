/*
 * Carries an event name and a cache file string, both set only by the constructor and read through
 * the getters.
 */
package com.tortavio.weex.models;

public class WeexReloadEvent {

    private String mEvent;

    private String mCacheFile;

    public String getmEvent() {
        return mEvent;
    }

    public String getmCacheFile() {
        return mCacheFile;
    }

    public WeexReloadEvent(String mEvent, String mCacheFile){
        this.mEvent = mEvent;
        this.mCacheFile = mCacheFile;
    }

}
