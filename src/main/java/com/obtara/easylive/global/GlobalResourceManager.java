package com.obtara.easylive.global;

/**
 * Resources kept for the whole app while the main screen lives; the main screen releases them when it goes.
 * Nothing is held here yet, so release has nothing to free.
 */
public class GlobalResourceManager {
    private static final GlobalResourceManager INSTANCE = new GlobalResourceManager();

    public static GlobalResourceManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
