package org.apache.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.apache.weex.common.WXRenderStrategy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Weex's WXSDKInstance (org.apache.weex): a plain renderer. There is no JS engine, so a render gives
 * the listener an empty root view and reports success; lifecycle calls and global events go nowhere.
 */
public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private Context context;
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Context getUIContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        this.bundleUrl = pageName;
        renderEmptyRoot();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        this.bundleUrl = url;
        renderEmptyRoot();
    }

    /**
     * The root is an empty FrameLayout sized 0 by 0 and onException never fires; destroy before
     * the posted task runs drops the callbacks.
     */
    private void renderEmptyRoot() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (destroyed || listener == null || context == null) {
                    return;
                }
                View root = new FrameLayout(context);
                listener.onViewCreated(WXSDKInstance.this, root);
                listener.onRenderSuccess(WXSDKInstance.this, 0, 0);
            }
        });
    }

    /**
     * Does nothing here, so no new render or listener call follows a reload.
     */
    public void reloadPage(boolean reloadThis) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        context = null;
    }
}
