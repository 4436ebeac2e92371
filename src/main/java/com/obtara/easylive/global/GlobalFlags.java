/*
 * Holds one process-wide static on/off flag, which starts as false.
 */
package com.obtara.easylive.global;

/**
 * 一些用于全局控制的 flag
 */
public class GlobalFlags {
    public static boolean enabled;
}
