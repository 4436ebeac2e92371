package com.umeng.umcrash;

/** Stand-in for Umeng APM's UMCrashCallback (com.umeng.umcrash): the text attached to a crash report. */
public interface UMCrashCallback {
    String onCallback();
}
