/*
 * Wraps a SharedPreferences editor so that each edit, commit and apply runs while holding one lock
 * object taken from the application. This keeps these calls mutually exclusive with any other code
 * that synchronizes on the same lock. Each method forwards its arguments unchanged and hands back
 * whatever the wrapped editor returns.
 */
package com.obtara.easylive.utils;

import android.annotation.TargetApi;
import android.content.SharedPreferences.Editor;

import com.obtara.easylive.global.LiveApplication;

import java.util.Set;

public class SynchronizedEditor implements Editor {
    private Editor delegate;
    private final Object lock;

    /**
     * Reads the lock once from LiveApplication, so the application instance must exist before any
     * wrapper is built.
     */
    public SynchronizedEditor(Editor delegate) {
        this.delegate = delegate;
        this.lock = LiveApplication.getInstance().getPreferenceLock();
    }

    @Override
    public Editor putString(String key, String value) {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.putString(key, value);
        }
        return editor;
    }

    @Override
    @TargetApi(11)
    public Editor putStringSet(String key, Set<String> values) {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.putStringSet(key, values);
        }
        return editor;
    }

    @Override
    public Editor putInt(String key, int value) {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.putInt(key, value);
        }
        return editor;
    }

    @Override
    public Editor putLong(String key, long value) {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.putLong(key, value);
        }
        return editor;
    }

    @Override
    public Editor putFloat(String key, float value) {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.putFloat(key, value);
        }
        return editor;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.putBoolean(key, value);
        }
        return editor;
    }

    @Override
    public Editor remove(String key) {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.remove(key);
        }
        return editor;
    }

    @Override
    public Editor clear() {
        Editor editor;
        synchronized (this.lock) {
            editor = this.delegate.clear();
        }
        return editor;
    }

    @Override
    public boolean commit() {
        // commit writes to disk synchronously, so other threads waiting on the shared lock are
        // blocked for the whole write.
        boolean commit;
        synchronized (this.lock) {
            commit = this.delegate.commit();
        }
        return commit;
    }

    @Override
    @TargetApi(9)
    public void apply() {
        synchronized (this.lock) {
            this.delegate.apply();
        }
    }
}
