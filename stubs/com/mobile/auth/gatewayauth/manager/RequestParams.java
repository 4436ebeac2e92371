package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/** Stand-in for the carrier one-tap login SDK's RequestParams: what a vendor-list load is made with. */
public class RequestParams {
    public final String config;
    public final PhoneNumberAuthHelper.VendorLoader loader;
    public final PhoneNumberAuthHelper.ConfigManager configManager;
    public final PhoneNumberAuthHelper.Logger logger;

    private RequestParams(String config, PhoneNumberAuthHelper.VendorLoader loader,
            PhoneNumberAuthHelper.ConfigManager configManager, PhoneNumberAuthHelper.Logger logger) {
        this.config = config;
        this.loader = loader;
        this.configManager = configManager;
        this.logger = logger;
    }

    public static RequestParams create(String config, PhoneNumberAuthHelper.VendorLoader loader,
            PhoneNumberAuthHelper.ConfigManager configManager, PhoneNumberAuthHelper.Logger logger) {
        return new RequestParams(config, loader, configManager, logger);
    }
}
