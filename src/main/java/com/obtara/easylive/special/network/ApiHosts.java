package com.obtara.easylive.special.network;

/**
 * 所有主站相关的域名
 */
public class ApiHosts {
    public static String apiHost;
    public static String apisHost;
    public static String proxyHost;
    public static String marsHost;
    public static String paymentHost;

    static {
        // Not final, but each Api interface copies its host into baseUrl when first loaded, so
        // later reassignments miss it.
        apiHost = "https://api.service.example";
        apisHost = "https://apis.service.example";
        marsHost = "https://api.service.example/v2/mars/";
        proxyHost = "https://proxy.service.example";
        paymentHost = "https://payment.service.example";
    }
}
