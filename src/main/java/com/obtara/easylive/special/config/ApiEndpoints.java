/*
 * Gathers base URLs for the server scripts (api.php, api_new.php, apis.php, api_room.php and
 * api_proxy.php), each made by joining an ApiHosts host with the script path. The values are
 * computed once, when the class is first initialized, so they follow whatever hosts ApiHosts held
 * at that moment, including a server set through its system property.
 */
package com.obtara.easylive.special.config;

import com.obtara.easylive.special.network.ApiHosts;

/**
 * 查找各个api的创建处，都在这里修改
 */
public class ApiEndpoints {
    /**
     * This field, apiNewUrlCurrent and proxyApiUrl are not final, so code may point them elsewhere
     * at run time; the final entries keep their initial values.
     */
    public static String apiUrlCurrent = ApiHosts.apiHost + "/api.php/";
    public static String apiNewUrlCurrent = ApiHosts.apisHost + "/api_new.php/";
    public static final String apiNewUrl = ApiHosts.apisHost + "/api_new.php/";
    public static final String apiNewBackupUrl = ApiHosts.apisHost + "/api_new.php/";
    public static final String apiNewUrlC = ApiHosts.apisHost + "/api_new.php/";
    public static final String apiNewUrlD = ApiHosts.apisHost + "/api_new.php/";
    public static final String apisUrl = ApiHosts.apisHost + "/apis.php/";
    public static final String apisBackupUrl = ApiHosts.apisHost + "/apis.php/";
    public static final String apisUrlB = ApiHosts.apisHost + "/apis.php/";
    public static final String apisUrlC = ApiHosts.apisHost + "/apis.php/";
    public static final String apisUrlD = ApiHosts.apisHost + "/apis.php/";
    public static final String apisUrlAlt = ApiHosts.apisHost + "/apis.php/";
    public static final String apisFallbackUrl = ApiHosts.apisHost + "/apis.php/";
    public static final String apisSecondaryUrl = ApiHosts.apisHost + "/apis.php/";
    public static final String apisTertiaryUrl = ApiHosts.apisHost + "/apis.php/";
    public static final String apiUrl = ApiHosts.apiHost + "/api.php/";
    public static final String apiBackupUrl = ApiHosts.apiHost + "/api.php/";
    public static final String apiUrlB = ApiHosts.apiHost + "/api.php/";
    /**
     * Joins apisHost with the api.php path, while the other api.php entries use apiHost.
     */
    public static final String apiStagingUrl = ApiHosts.apisHost + "/api.php/";
    public static final String apiAltUrl = ApiHosts.apiHost + "/api.php/";
    public static final String apiRoomUrl = ApiHosts.apiHost + "/api_room.php/";
    public static final String apiRoomUrlB = ApiHosts.apiHost + "/api_room.php/";
    public static final String apiRoomUrlC = ApiHosts.apiHost + "/api_room.php/";
    public static String proxyApiUrl = ApiHosts.proxyHost + "/api_proxy.php/";
}
