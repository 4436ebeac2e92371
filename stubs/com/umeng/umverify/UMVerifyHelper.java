package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng verify's UMVerifyHelper (com.umeng.umverify): carrier one-tap login. This phone has no SIM
 * card, so the environment check and token requests fail as the SDK fails there.
 */
public class UMVerifyHelper {
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    private static final String MSG_NO_SIM = "未检测到SIM卡";
    private static UMVerifyHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private UMTokenResultListener tokenResultListener;
    private UMAuthUIControlClickListener uiClickListener;
    private UMAuthUIConfig authUIConfig;
    private String authSDKInfo;

    private UMVerifyHelper(Context context, UMTokenResultListener listener) {
        this.tokenResultListener = listener;
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper(context.getApplicationContext(), listener);
        } else {
            instance.tokenResultListener = listener;
        }
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.tokenResultListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    /**
     * The type is ignored and the device is never examined. The listener always gets code 600007
     * through a post to the main thread, so it arrives asynchronously. The SDK instead checks the
     * SIM and carrier network before it answers.
     */
    public void checkEnvAvailable(int type) {
        failNoSim();
    }

    public void getLoginToken(Context context, int timeout) {
        failNoSim();
    }

    /**
     * Empty because no auth page is ever opened here. The SDK closes its login page here.
     */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private void failNoSim() {
        final UMTokenResultListener listener = tokenResultListener;
        if (listener == null) {
            return;
        }
        final String json;
        try {
            json = new JSONObject().put("code", CODE_ERROR_NO_SIM_FAIL).put("msg", MSG_NO_SIM).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(json);
            }
        });
    }
}
