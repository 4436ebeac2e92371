package com.obtara.easylive.live.publisher.activity;

import com.android.volley.toolbox.multipart.UrlEncodingHelper;
import com.google.gson.Gson;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Builds the cover preview URL and routes to it; always returns null.
 */
class PreviewUrlTask implements Callable {

    final CoverActionHandler activity;

    PreviewUrlTask(CoverActionHandler handler) {
        this.activity = handler;
    }


    @Override
    public Object call() throws Exception {
        return openPreview();
    }

    public Void openPreview() throws Exception {
        // The params map is sent as JSON, URL-encoded in UTF-8, after "&params=". So photoPreview
        // must already carry a query string.
        Map<String, Object> param = new HashMap<>();
        param.put("livetype", activity.activity.liveType);
        // A newly picked local file takes precedence over the stored cover. The stored cover is
        // used only when it is non-null and differs from the fixed URL; otherwise a toast is
        // shown.
        if (activity.activity.coverFile != null) {
            param.put("imageUrl", "file://" + activity.activity.coverFile.getAbsolutePath());
            String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().photoPreview + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(param), "utf-8");
            SchemeRouter.route(activity.activity, url);

        } else if (UserSession.getCurrentUser().getAnchorheadphoto() != null && !UserSession.getCurrentUser().getAnchorheadphoto().
                equals("http://img.example/photo/350/993bc341b80c876e.jpg")) {
            param.put("imageUrl", UserSession.getCurrentUser().getAnchorheadphoto());
            String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().photoPreview + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(param), "utf-8");
            SchemeRouter.route(activity.activity, url);

        } else {
            ToastUtil.showShort("请先上传后预览");
        }
        return null;
    }

}
