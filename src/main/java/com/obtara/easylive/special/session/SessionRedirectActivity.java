/*
 * Opens a live room from a user id and a session id. launch packs seven string extras into an
 * Intent for this activity, and onCreate reads them back under the same keys and asks the history
 * API for simple room info. On success the returned SessionInfo, together with the caller's
 * source, category, params and tip and a gift-dialog entry, is passed to LiveRoomRedirector, and
 * the activity finishes. If the response reports a business failure or the request errors, the
 * activity finishes without redirecting. The result callbacks reach the activity's state only
 * through values captured from onCreate.
 */
package com.obtara.easylive.special.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.JsonUtil;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.NumberUtils;

import java.util.HashMap;

public class SessionRedirectActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every value travels as a string extra, including isAutoOpenGiftBasket, which is passed on as
     * is; the keys must match those read in onCreate.
     */
    public static final void launch(Activity activity, String uid, String sid, String category, String source, String params, String tip, String isAutoOpenGiftBasket) {
        if (PatchProxy.proxy(new Object[]{activity, uid, sid, category, source, params, tip, isAutoOpenGiftBasket}, null, changeQuickRedirect, true, 18712, new Class[]{Activity.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, SessionRedirectActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("sid", sid);
        intent.putExtra("category", category);
        intent.putExtra("source", source);
        intent.putExtra("params", params);
        intent.putExtra("tip", tip);
        intent.putExtra("isAutoOpenGiftBasket", isAutoOpenGiftBasket);
        // No intent flags are added, so the activity starts in the caller's task.
        activity.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18711, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Extras the caller left out come back as null; uid and sid are converted to ints by
        // NumberUtils.parseInt before the request.
        String uid = getIntent().getStringExtra("uid");
        final String sid = getIntent().getStringExtra("sid");
        final String category = getIntent().getStringExtra("category");
        final String source = getIntent().getStringExtra("source");
        final String params = getIntent().getStringExtra("params");
        String tip = getIntent().getStringExtra("tip");
        String isAutoOpenGiftBasket = getIntent().getStringExtra("isAutoOpenGiftBasket");
        // Built before the request so the anonymous observer captures the finished map.
        final HashMap<String,String> extraMap = new HashMap<>();
        // The single entry, key autoOpenGiftDialog, holds a JSON form of the pair (sid,
        // isAutoOpenGiftBasket) as produced by JsonUtil.
        extraMap.put("autoOpenGiftDialog",JsonUtil.toJson(new Pair<>(sid, isAutoOpenGiftBasket)));
        // The request is passed through LifecycleTransformers.bindActivity(this) before the
        // observer below subscribes.
        ApiManager.getInstance().getHistoryApi().getSimpleroominfo(NumberUtils.parseInt(uid), NumberUtils.parseInt(sid))
                .compose(LifecycleTransformers.bindActivity(this))
                .subscribe(new ResponseObserver<SessionInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(SessionInfo sessionInfo) {
                        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 18716, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        redirectToRoom(sessionInfo);
                    }

                    @Override
                    protected boolean handleBusinessResponse(NewResponse response) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18715, new Class[]{NewResponse.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // Finishing here means a failed lookup leaves no activity behind; false is
                        // handed back to ResponseObserver's own handling.
                        SessionRedirectActivity.this.finish();
                        return false;
                    }

                    @Override
                    protected boolean handleBusinessError(Throwable throwable) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 18714, new Class[]{Throwable.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // Errors take the same path as business failures: the activity closes and
                        // no redirect happens.
                        SessionRedirectActivity.this.finish();
                        return false;
                    }

                    public void redirectToRoom(SessionInfo sessionInfo) {
                        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 18713, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // source, category, params and tip come straight from the launch extras
                        // and may be null if the caller passed none.
                        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(SessionRedirectActivity.this, sessionInfo)
                                .setSource(source)
                                .setCategory(category)
                                .setParams(params)
                                .setTip(tip)
                                .setExtraMap(extraMap)
                                .build());

                        // Finishing after the redirect keeps this activity out of the back stack
                        // beneath the room.
                        SessionRedirectActivity.this.finish();
                    }
                }.setShowErrorToast(true));
    }

}
