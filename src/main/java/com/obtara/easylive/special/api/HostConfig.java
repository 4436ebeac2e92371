package com.obtara.easylive.special.api;

/**
 * Host roots without a trailing slash; every base URL built from them appends its own path ending
 * in "/".
 */
public class HostConfig {

    public static String apiHost = "https://api.media-host.example";
    public static String apisHost = "https://apis.media-host.example";
    public static String marsUrl = "https://api.media-host.example/v2/mars/";
    public static String proxyHost = "https://proxy.media-host.example";
    public static String paymentHost = "https://payment.media-host.example";
}
