package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.RequestParams;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeConverter;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.utils.CommonUtils;
import com.mobile.auth.gatewayauth.utils.TaskRunner;

import java.util.UUID;
import java.util.concurrent.Future;

/**
 * Stand-in for the carrier one-tap login SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth). This phone has
 * no SIM card: the carrier answers every environment check, pre-login and token request with its no-SIM code, which
 * the result-code processor turns into 600007. The accessors are the ones the SDK's own task classes call.
 */
public class PhoneNumberAuthHelper {
    static final String CARRIER_NO_SIM = "-10005";
    static final String MSG_NO_SIM = "未检测到SIM卡";
    private static PhoneNumberAuthHelper instance;

    private final Vendor vendor = new Vendor();
    private final Session session = new Session();
    private final Logger logger = new Logger();
    private final VendorLoader loader = new VendorLoader();
    private final ConfigManager configManager = new ConfigManager();
    private final ResultCodeProcessor processor = new ResultCodeConverter();
    private final ResultCodeProcessor compatProcessor = new ResultCodeConverter();
    private Future<?> loadFuture;
    private TokenResultListener authListener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.authListener = listener;
    }

    /**
     * The context is ignored here, while the SDK uses it to set itself up.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.authListener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void checkEnvAvailable(int type) {
        TaskRunner.execute(new PhoneNumberAuthHelper$22(this, type));
    }

    /**
     * The context is ignored and no login page is shown, unlike the SDK, which opens its
     * authorization page before a token comes back.
     */
    public void getLoginToken(Context context, int timeout) {
        TaskRunner.execute(new PhoneNumberAuthHelper$26(this, authListener, timeout, authListener, processor));
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        TaskRunner.execute(new PhoneNumberAuthHelper$5(this, authListener, timeout, listener));
    }

    private MonitorStruct newStruct(String action) {
        MonitorStruct struct = new MonitorStruct();
        struct.setAction(action);
        struct.setStartTime(System.currentTimeMillis());
        struct.setVendorKey(vendor.getVendorKey());
        struct.setRequestId(session.getRequestId());
        return struct;
    }

    private void checkEnv(int type, ResultCodeProcessor codeProcessor, boolean newApi, TokenResultListener listener) {
        MonitorStruct struct = newStruct("sdk.check");
        struct.putApiParam("type", String.valueOf(type));
        TokenRet ret = vendor.checkEnvironment(codeProcessor);
        boolean ok = ret == null;
        String code = ok ? "" : ret.getCode();
        String msg = ok ? "" : ret.getMsg();
        reportCheck(ok, newApi, code, msg, CommonUtils.buildJsonResult(code, msg), vendor.getVendorKey(), struct,
                listener, codeProcessor, session.getListenerId());
    }

    private void preLogin(long timeout, PreLoginResultListener listener, ResultCodeProcessor codeProcessor, boolean newApi) {
        TokenRet ret = codeProcessor.convertErrorInfo(CARRIER_NO_SIM, MSG_NO_SIM, vendor.getVendorKey());
        new PhoneNumberAuthHelper$6(this, listener).onTokenFailed(ret.toJsonString());
    }

    private void requestToken(long timeout, TokenResultListener listener, ResultCodeProcessor codeProcessor) {
        MonitorStruct struct = newStruct("sdk.getLoginToken");
        vendor.requestToken(new PhoneNumberAuthHelper$3(this, new RequestTokenChecker(), struct, codeProcessor, listener,
                vendor.getVendorKey(), session.getListenerId()));
    }

    private void tokenFailed(String code, String msg, String resultJson, String vendorKey, TokenResultListener listener,
            ResultCodeProcessor codeProcessor, MonitorStruct struct, String listenerId) {
        TokenRet ret = codeProcessor.convertErrorInfo(code, msg, vendorKey);
        ret.setCarrierFailedResultData(resultJson);
        ret.setRequestId(session.getRequestId());
        if (listener != null) {
            listener.onTokenFailed(ret.toJsonString());
        }
    }

    private void tokenSucceeded(boolean newApi, ResultCodeProcessor codeProcessor, MonitorStruct struct, String token,
            TokenResultListener listener, String vendorKey) {
        TokenRet ret = codeProcessor.convertErrorInfo("8000", "", vendorKey);
        ret.setToken(token);
        ret.setRequestId(session.getRequestId());
        if (listener != null) {
            listener.onTokenSuccess(ret.toJsonString());
        }
    }

    private void reportCheck(boolean success, boolean newApi, String code, String msg, String resultJson, String vendorKey,
            MonitorStruct struct, TokenResultListener listener, ResultCodeProcessor codeProcessor, String listenerId) {
        struct.setAuthSdkCode(code);
        if (listener == null) {
            return;
        }
        TokenRet ret = codeProcessor.convertErrorInfo(code, msg, vendorKey);
        if (success) {
            listener.onTokenSuccess(ret.toJsonString());
        } else {
            listener.onTokenFailed(ret.toJsonString());
        }
    }

    static ConfigManager getConfigManager(PhoneNumberAuthHelper h) {
        return h.configManager;
    }

    static void checkEnv(PhoneNumberAuthHelper h, int type, ResultCodeProcessor p, boolean newApi, TokenResultListener l) {
        h.checkEnv(type, p, newApi, l);
    }

    static void preLogin(PhoneNumberAuthHelper h, long timeout, PreLoginResultListener l, ResultCodeProcessor p, boolean newApi) {
        h.preLogin(timeout, l, p, newApi);
    }

    static void requestToken(PhoneNumberAuthHelper h, long timeout, TokenResultListener l, ResultCodeProcessor p) {
        h.requestToken(timeout, l, p);
    }

    static void tokenFailed(PhoneNumberAuthHelper h, String code, String msg, String json, String vendorKey,
            TokenResultListener l, ResultCodeProcessor p, MonitorStruct struct, String listenerId) {
        h.tokenFailed(code, msg, json, vendorKey, l, p, struct, listenerId);
    }

    static void reportCheck(PhoneNumberAuthHelper h, boolean success, boolean newApi, String code, String msg, String json,
            String vendorKey, MonitorStruct struct, TokenResultListener l, ResultCodeProcessor p, String listenerId) {
        h.reportCheck(success, newApi, code, msg, json, vendorKey, struct, l, p, listenerId);
    }

    static void tokenSucceeded(PhoneNumberAuthHelper h, boolean newApi, ResultCodeProcessor p, MonitorStruct struct,
            String token, TokenResultListener l, String vendorKey) {
        h.tokenSucceeded(newApi, p, struct, token, l, vendorKey);
    }

    static Vendor getVendor(PhoneNumberAuthHelper h) {
        return h.vendor;
    }

    static void carrierRequestFailed(PhoneNumberAuthHelper h, String code, String msg, String json, String listenerId,
            TokenResultListener l, ResultCodeProcessor p, MonitorStruct struct, String vendorKey) {
        h.tokenFailed(code, msg, json, vendorKey, l, p, struct, listenerId);
    }

    static VendorLoader getVendorLoader(PhoneNumberAuthHelper h) {
        return h.loader;
    }

    static Logger getLogger(PhoneNumberAuthHelper h) {
        return h.logger;
    }

    static Session getSession(PhoneNumberAuthHelper h) {
        return h.session;
    }

    static ResultCodeProcessor getProcessor(PhoneNumberAuthHelper h) {
        return h.processor;
    }

    static Future<?> getLoadFuture(PhoneNumberAuthHelper h) {
        return h.loadFuture;
    }

    static TokenResultListener getAuthListener(PhoneNumberAuthHelper h) {
        return h.authListener;
    }

    static ResultCodeProcessor getCompatProcessor(PhoneNumberAuthHelper h) {
        return h.compatProcessor;
    }

    /** The carrier of this phone: there is no SIM card. */
    public static class Vendor {
        public String getVendorKey() {
            return "";
        }

        public String getVendorName() {
            return "";
        }

        public String getConfig() {
            return "";
        }

        public TokenRet checkEnvironment(ResultCodeProcessor codeProcessor) {
            return codeProcessor.convertErrorInfo(CARRIER_NO_SIM, MSG_NO_SIM, getVendorKey());
        }

        void requestToken(RequestCallback callback) {
            callback.onError(new CarrierResult(CARRIER_NO_SIM, MSG_NO_SIM, "",
                    CommonUtils.buildJsonResult(CARRIER_NO_SIM, MSG_NO_SIM), false));
        }
    }

    public static class Session {
        private final String listenerId = UUID.randomUUID().toString();

        public String getListenerId() {
            return listenerId;
        }

        public String getRequestId() {
            return UUID.randomUUID().toString();
        }

        public String getSessionIdForType1() {
            return listenerId + "-1";
        }

        public String getSessionIdForType2() {
            return listenerId + "-2";
        }
    }

    public static class Logger {
        public void d(String... parts) {
            Log.d("PhoneNumberAuthHelper", String.join("", parts));
        }
    }

    /** Loads the carrier vendor list; with no SIM card there is no carrier to list. */
    public static class VendorLoader {
        public boolean isAvailable() {
            return false;
        }

        public boolean isLoaded() {
            return false;
        }

        public void load(String key, RequestCallback callback, RequestParams params) {
            callback.onError(MSG_NO_SIM);
        }
    }

    public static class ConfigManager {
        public boolean isMaintenanceForType1() {
            return false;
        }

        public boolean isMaintenanceForType2() {
            return false;
        }
    }
}
