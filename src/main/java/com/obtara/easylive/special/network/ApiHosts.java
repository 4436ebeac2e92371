/*
 * Holds the base hosts that the API URL constants are built from. The static initializer fills
 * them with built-in defaults, then may replace them all with a single server taken from a system
 * property.
 */
package com.obtara.easylive.special.network;

/**
 * 所有主站相关的域名
 * <p>
 * The system property "easylive.server" (for example http://127.0.0.1:8080), when set before the
 * API classes load, points every host below at that one server.
 */
public class ApiHosts {
    public static final String SERVER_PROPERTY = "easylive.server";

    public static String apiHost;
    public static String apisHost;
    public static String proxyHost;
    public static String marsHost;
    public static String paymentHost;
    public static String wsDispatchUrl;
    public static String reportUrl;

    static {
        apiHost = "https://api.service.example";
        apisHost = "https://apis.service.example";
        marsHost = "https://api.service.example/v2/mars/";
        proxyHost = "https://proxy.service.example";
        paymentHost = "https://payment.service.example";
        wsDispatchUrl = "http://wsdispatch.live.example/live/";
        reportUrl = "http://report.example/android_upload_core.php/";
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.trim().isEmpty()) {
            server = server.trim();
            while (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            apiHost = server;
            apisHost = server;
            marsHost = server + "/v2/mars/";
            proxyHost = server;
            paymentHost = server;
            wsDispatchUrl = server + "/live/";
            reportUrl = server + "/android_upload_core.php/";
        }
    }
}
