/*
 * Holds one static flag, set when a livepublish link is handled.
 */
package com.obtara.easylive.special.common;

public class MarsSourceState {

    //是否从外部（非火星）跳转进入开播
    public static boolean fromExternalLive = false;
}
