package com.obtara.easylive.special.api;

import com.obtara.easylive.special.network.ApiHosts;

/**
 * Host roots without a trailing slash; every base URL built from them appends its own path ending
 * in "/". They are the hosts of ApiHosts.
 */
public class HostConfig {

    public static String apiHost = ApiHosts.apiHost;
    public static String apisHost = ApiHosts.apisHost;
    public static String marsUrl = ApiHosts.marsHost;
    public static String proxyHost = ApiHosts.proxyHost;
    public static String paymentHost = ApiHosts.paymentHost;
}
