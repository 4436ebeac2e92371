/*
 * Holds endpoint base URLs as static constants, each built once at class load by appending a PHP
 * script path to ApiConfig.hostUrl or ApiConfig.baseUrl. Several constants hold identical strings;
 * for example newApi, newApi2, newApi3 and newApi4 all end in "/api_new.php/" on hostUrl.
 */
package com.obtara.easylive.special.config;

import com.obtara.easylive.api.ApiConfig;

public class ApiUrls {

    public static final String newApi = ApiConfig.hostUrl + "/api_new.php/";
    public static final String apis = ApiConfig.hostUrl + "/apis.php/";
    public static final String newApi2 = ApiConfig.hostUrl + "/api_new.php/";
    public static final String apis2 = ApiConfig.hostUrl + "/apis.php/";
    /**
     * Built on baseUrl rather than hostUrl, as are apiRoom and api3, so these three follow
     * whatever baseUrl holds.
     */
    public static final String api = ApiConfig.baseUrl + "/api.php/";
    public static final String apis3 = ApiConfig.hostUrl + "/apis.php/";
    public static final String apis4 = ApiConfig.hostUrl + "/apis.php/";
    public static final String apis5 = ApiConfig.hostUrl + "/apis.php/";
    public static final String api2 = ApiConfig.hostUrl + "/api.php/";
    public static final String apiRoom = ApiConfig.baseUrl + "/api_room.php/";
    public static final String apis6 = ApiConfig.hostUrl + "/apis.php/";
    public static final String api3 = ApiConfig.baseUrl + "/api.php/";
    public static final String newApi3 = ApiConfig.hostUrl + "/api_new.php/";
    public static final String newApi4 = ApiConfig.hostUrl + "/api_new.php/";
    public static final String apis7 = ApiConfig.hostUrl + "/apis.php/";
    public static final String apis8 = ApiConfig.hostUrl + "/apis.php/";
    public static final String apis9 = ApiConfig.hostUrl + "/apis.php/";

}
