package com.tortavio.lua.controller;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's cocos2d-x Lua animation engine (native, cannot run on the JVM): it holds the
 * surface, the search paths, scripts and textures it is given, reports itself ready once created, and
 * draws nothing.
 */
public class TortavioLuaCocos2dx {
    public static TortavioLuaCocos2dx instance;

    public interface CocosCallback {
        void handleCallbackFromJni(String eventName, String params, String categoryId);
    }

    public interface CocosInitCallback {
        void initSuccess();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CocosSurfaceView surfaceView;
    private final List<String> searchPaths = new ArrayList<>();
    private final Map<String, byte[]> textureCache = new HashMap<>();
    private CocosCallback cocosCallback;
    private String script;
    private int screenMode;
    private boolean paused;

    public TortavioLuaCocos2dx(Context context, final CocosInitCallback initCallback) {
        instance = this;
        surfaceView = new CocosSurfaceView(context);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initCallback != null && instance == TortavioLuaCocos2dx.this) {
                    initCallback.initSuccess();
                }
            }
        });
    }

    public GLSurfaceView getmGLSurfaceView() {
        return surfaceView;
    }

    public boolean isSurfaceViewShowing() {
        return surfaceView.getParent() != null && surfaceView.getVisibility() == View.VISIBLE && !paused;
    }

    public void setCocosCallback(CocosCallback callback) {
        this.cocosCallback = callback;
    }

    public void setInitTortavio(boolean init, float msgViewY, float nobleViewY) {
    }

    public void addCocos2dSearchPath(String path) {
        searchPaths.add(path);
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public void resetGLView(int width, int height) {
    }

    public void loadEasyliveScript(String luaDir, String configPath) {
        script = luaDir;
    }

    public void loadAssetScript(String assetName) {
        script = assetName;
    }

    public void setTextureCache(String key, byte[] data) {
        textureCache.put(key, data);
    }

    public void showLuaAnim4El(String className, String jsonParams) {
    }

    public void elShowBarrageAnimation(String headUrl, String userId, String nickname, int userLevel, String message,
                                       int angelLevel, int type, int roomType, int nobleLevel, String redirectUrl) {
    }

    public void elShowTopAdAnim(String title, String content, String icon, String redirectUrl, float seconds) {
    }

    public void handleCombo(String senderId, String giftUrl, String avatarUrl, String senderName, String giftName, int level,
                            int amount, int comboAmount, String qualifier, int angelLevel, int relationshipLevel, int isCombo) {
    }

    public void handleUserComing(String userId, String nickname, String word, String picUrl, String fansName, int fansLevel,
                                 int userLevel, int vipEffectType, int angelLevel, int vipLevel, int invisible) {
    }

    public void clearRunway() {
    }

    public void onResume(boolean hasFocus) {
        paused = false;
    }

    public void resumeIfHasFocus(boolean hasFocus) {
        if (hasFocus) {
            paused = false;
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
        cocosCallback = null;
        textureCache.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** GL events run on the main thread, as there is no GL thread here. */
    private static class CocosSurfaceView extends GLSurfaceView {
        CocosSurfaceView(Context context) {
            super(context);
        }

        @Override
        public void queueEvent(Runnable r) {
            // Android's GLSurfaceView hands the runnable to its renderer thread, which exists only
            // once setRenderer has been called. Here the runnable is posted instead, so it runs on
            // a later pass of the main looper and never inside the caller's own call.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
