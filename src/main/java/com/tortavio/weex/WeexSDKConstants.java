/*
 * Collects the string keys used for bundle arguments, the status bar height and the event router,
 * so every user of a key shares one literal.
 */
package com.tortavio.weex;

public class WeexSDKConstants {

    public static final String BUNDLE_URL = "bundleUrl";
    public static final String BUNDLE_PARAMS = "params";
    public static final String SOURCE = "source";
    public static final String BUNDLE_INDEX = "index";
    public static final String WEEX_TPL_KEY = "_wx_tpl";
    public static final String BUNDLE_SESSIONID = "sessionid";
    public static final String BUNDLE_ANCHORID = "anchorid";

    public static final String STATUS_BAR_HEIGHT = "statusBarHeight";

    /**
     * Router key and redirect message key; any sender and reader using these constants match on
     * the same literal.
     */
    public static final String EL_WEEX_EVENT_ROUTER_KEY = "ELRouterUtil";
    public static final String EL_WEEX_EVENT_ROUTER_MESSAGE = "el_redirect_url";

}
