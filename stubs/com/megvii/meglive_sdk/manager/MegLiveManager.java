package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

/**
 * Stand-in for MegLive's MegLiveManager (com.megvii.meglive_sdk.manager): the liveness service refuses this app,
 * so preparation and detection finish with an authentication failure.
 */
public class MegLiveManager {
    private static final int AUTHENTICATION_FAIL = 4200;
    private static final String AUTHENTICATION_FAIL_MESSAGE = "AUTHENTICATION_FAIL";
    private static MegLiveManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String bizToken;
    private int verticalDetectionType;

    public static synchronized MegLiveManager getInstance() {
        if (instance == null) {
            instance = new MegLiveManager();
        }
        return instance;
    }

    public void setManifestPack(Context context, String packageName) {
    }

    /**
     * Sends nothing to host, unlike the SDK, which checks the token with its service; the failure
     * is posted to the main thread.
     */
    public void preDetect(Context context, String bizToken, String language, String host, String modelPath,
                          final PreCallback callback) {
        this.bizToken = bizToken;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreStart();
                callback.onPreFinish(MegLiveManager.this.bizToken, AUTHENTICATION_FAIL, AUTHENTICATION_FAIL_MESSAGE);
            }
        });
    }

    public void setVerticalDetectionType(int type) {
        this.verticalDetectionType = type;
    }

    /**
     * Opens no detection screen, unlike the SDK.
     */
    public void startDetect(final DetectCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDetectFinish(bizToken, AUTHENTICATION_FAIL, AUTHENTICATION_FAIL_MESSAGE, null);
            }
        });
    }
}
