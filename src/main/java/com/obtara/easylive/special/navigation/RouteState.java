/*
 * Holds one process-wide flag that the livepublish link handler writes.
 */
package com.obtara.easylive.special.navigation;

public class RouteState {
    public static boolean fromMars = false;
}
