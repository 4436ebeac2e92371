package com.obtara.easylive.api;

import com.obtara.easylive.special.network.ApiHosts;

/**
 * The hosts of ApiHosts under the names the endpoint tables use: hostUrl is the apis host,
 * baseUrl the api host.
 */
public class ApiConfig extends ApiHosts {
    public static String hostUrl = ApiHosts.apisHost;
    public static String baseUrl = ApiHosts.apiHost;
}
