/*
 * Holds base URLs, each formed by appending a script path to a HostConfig host root. Many
 * constants repeat the same value; for example newApiUrl through newApiUrl4 are all apisHost +
 * "/api_new.php/". HostConfig's fields are not final, so these are not compile-time constants.
 * They are read once when this class initializes, and later host changes do not reach them.
 */
package com.obtara.easylive.special.endpoints;

import com.obtara.easylive.special.api.HostConfig;

public class ApiUrls {
  public static final String newApiUrl = HostConfig.apisHost + "/api_new.php/";
  public static final String apisUrl = HostConfig.apisHost + "/apis.php/";
  public static final String newApiUrl2 = HostConfig.apisHost + "/api_new.php/";
  public static final String apisUrl2 = HostConfig.apisHost + "/apis.php/";
  public static final String apiUrl = HostConfig.apiHost + "/api.php/";
  public static final String apisUrl3 = HostConfig.apisHost + "/apis.php/";
  public static final String apisUrl4 = HostConfig.apisHost + "/apis.php/";
  public static final String apisUrl5 = HostConfig.apisHost + "/apis.php/";
  public static final String apiUrl2 = HostConfig.apiHost + "/api.php/";
  /**
   * apiPhpUrl pairs apisHost with /api.php/, whereas apiUrl pairs apiHost with the same path.
   */
  public static final String apiPhpUrl = HostConfig.apisHost + "/api.php/";
  public static final String roomApiUrl = HostConfig.apiHost + "/api_room.php/";

  public static final String apisUrl6 = HostConfig.apisHost + "/apis.php/";
  public static final String apiUrl3 = HostConfig.apiHost + "/api.php/";
  public static final String newApiUrl3 = HostConfig.apisHost + "/api_new.php/";
  public static final String newApiUrl4 = HostConfig.apisHost + "/api_new.php/";
  public static final String apisUrl7 = HostConfig.apisHost + "/apis.php/";
  public static final String apisUrl8 = HostConfig.apisHost + "/apis.php/";
  public static final String apisUrl9 = HostConfig.apisHost + "/apis.php/";
  public static final String roomApiUrl2 = HostConfig.apiHost + "/api_room.php/";
  public static final String roomApiUrl3 = HostConfig.apiHost + "/api_room.php/";
  public static final String apiUrl4 = HostConfig.apiHost + "/api.php/";

  /**
   * These three are not final and can be reassigned at runtime; proxyApiUrl is the only URL built
   * on proxyHost.
   */
  public static String legacyApiUrl = HostConfig.apiHost + "/api.php/";
  public static String legacyNewApiUrl = HostConfig.apisHost + "/api_new.php/";
  public static String proxyApiUrl = HostConfig.proxyHost + "/api_proxy.php/";
}
