/*
 * Dispatches app links to screens, dialogs and downloads. route() parses the string as a Uri. For
 * the two app schemes it selects a handler by the "ac" query value, and many handlers build
 * ARouter navigations from further query values. http and https links go to the in-app browser,
 * and any other scheme is handed to the system as an ACTION_VIEW intent. routeWithCallback()
 * handles a smaller set of actions, and some handlers call route() again with a derived link. Each
 * method begins with a Robust PatchProxy guard; when a patch reports the call as supported, the
 * method returns without running its own body.
 */
package com.obtara.easylive.special.navigation;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.tortavio.webview.CommonWebViewActivity;
import com.tortavio.webview.CommonWebViewDialogFragment;
import com.tortavio.webview.CommonWebViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.auth.ZhimaAuthActivity;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivity;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.global.BrowserActivity;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.model.personal.ShortVideo;
import com.obtara.easylive.special.model.user.PhotoInfo;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.screenrecord.ScreenRecordPlayerActivity;
import com.obtara.easylive.special.session.SessionRedirectActivity;
import com.obtara.easylive.special.util.PermissionHelper;
import com.obtara.easylive.update.UpdateManager;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.PreferenceUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.UmengAnalytics;
import com.obtara.easylive.weexcache.util.ChatSettingsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单页面配置请参考xiaochangmars://?ac=jumpspecificpage&index=5&subindex=2
 * index -- 跳转Tab的索引，指定单页面跳转时有效
 * subindex -- 跳转Tab的顺序，指定单页面跳转时有效
 * <p>
 * 如果请求中需要处理isneedcallback，
 * 请在requestCallback()中逻辑处理
 */
public class SchemeRouter {
    /**
     * Robust patch hook passed to every PatchProxy.proxy guard in this class, including those in
     * the anonymous callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handles blank input, parse failure, an app-scheme action no branch names, and an unparseable
     * opaque link by doing nothing; it only returns after handing off to the matching target.
     */
    public static void route(Activity activity, String path) {
        // When an installed patch handles this call, the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{activity, path}, null, changeQuickRedirect, true, 18849, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isBlank(path)) {
            return;
        }

        // The null check below also covers a parse that threw, because uri stays null in that
        // case.
        Uri uri = null;
        try {
            uri = Uri.parse(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        // Both app schemes share one action table keyed by the "ac" query value.
        if (TextUtils.equals(scheme, "xiaochangmars") || TextUtils.equals(scheme, "liveapp")) {
            String action = uri.getQueryParameter("ac");
            // Runs before the action switch, so the server callback fires for every app-scheme
            // link, including unknown actions and live links dropped by the rapid-click check.
            requestCallback(activity, uri);
            if ("live".equals(action)) {
                // Only the live action is debounced; repeated taps on other actions each navigate.
                if (DeviceInfoUtils.isRapidClick()) {
                    return;
                }

                String uid = uri.getQueryParameter("uid");
                String sid = uri.getQueryParameter("sid");
                String rtype = uri.getQueryParameter("category");
                String source = uri.getQueryParameter("source");
                String params = uri.getQueryParameter("params");
                String tip = uri.getQueryParameter("tip");

                // 解析自动打开礼物篮参数
                String autoOpenGiftBasket = null;
                // Android's Uri.getQueryParameter throws on opaque URIs, so for those the
                // gift-basket flag stays null.
                if (!uri.isOpaque()) {
                    autoOpenGiftBasket = uri.getQueryParameter("autoOpenGiftBasket");
                }

                SessionRedirectActivity.launch(activity, uid, sid, rtype, source, params, tip,
                        autoOpenGiftBasket);

            } else if ("userinfo".equals(action)) {
                // 打开个人主页
                int userId = NumberUtils.parseInt(uri.getQueryParameter("uid"));
                // openUserProfile does nothing when the id is the current user's own.
                openUserProfile(activity, userId);
            } else if ("payment".equals(action)) {
                // 打开支付对话框
                String source = uri.getQueryParameter("source");
                // A value of 0 opens the full payment page. Any other value opens the half-screen
                // dialog with mode 1006, and the source is also passed in the sessionId slot; for
                // example, is_show_half=1&source=abc calls showHalfGoldenDialog(activity, "abc",
                // 1006, "abc").
                int isShowHalf = NumberUtils.parseInt(uri.getQueryParameter("is_show_half"));
                if (isShowHalf == 0) {
                    openGolden(activity, source, null);
                } else {
                    showHalfGoldenDialog(activity, source, 1006, source);
                }
            } else if ("follower".equals(action)) {
                int tempUserId = NumberUtils.parseInt(uri.getQueryParameter("userid"));
                // A parsed userid of 0 falls back to the signed-in user. datamodel 0 selects this
                // list and 1 selects the followee list on the same route.
                int userId = (tempUserId == 0) ? CurrentUser.getUserInfo().userId : tempUserId;
                int sex = NumberUtils.parseInt(uri.getQueryParameter("gender"));
                ARouter.getInstance().build("/easylive/personal/fans")
                        .withInt("datamodel", 0).withInt("userid", userId).withInt("gender", sex).navigation();
            } else if ("followee".equals(action)) {
                int tempUserId = NumberUtils.parseInt(uri.getQueryParameter("userid"));
                int userId = (tempUserId == 0) ? CurrentUser.getUserInfo().userId : tempUserId;
                int tempSex = NumberUtils.parseInt(uri.getQueryParameter("gender"));
                // Unlike the follower branch, a gender of 0 is also replaced with the signed-in
                // user's gender.
                int sex = (tempSex == 0) ? CurrentUser.getUserInfo().gender : tempSex;
                ARouter.getInstance().build("/easylive/personal/fans")
                        .withInt("datamodel", 1).withInt("userid", userId).withInt("gender", sex).navigation();
            } else if ("webview".equals(action)) {
                String url = uri.getQueryParameter("url");
                // Without a url parameter the link is dropped.
                if (url == null) {
                    return;
                }
                Uri urlUri = Uri.parse(url);

                // show_mode is read from the inner target URL, not from the outer app link.
                String showMode = urlUri.getQueryParameter("show_mode");
                if (StringUtils.isBlank(showMode)) {
                    Activity currentActivity = ActivityStack.getTopActivity();
                    if (currentActivity instanceof LiveBaseActivity && !(currentActivity instanceof LivePublishActivity)) {
                        LiveBaseActivity baseActivity = (LiveBaseActivity) currentActivity;
                        int sessionId = baseActivity.getSessionInfo().getSessionid();
                        url = Uri.parse(url).buildUpon().appendQueryParameter("sessionId", String.valueOf(sessionId)).build().toString();
                    }
                    // Decoding happens after the session id has been appended, so the appended
                    // pair is decoded along with the rest.
                    openBrowser(activity, URLDecoder.decode(url));
                } else {
                    String businesstype = urlUri.getQueryParameter("businesstype");
                    // With show_mode present, the page opens only when businesstype is non-blank;
                    // otherwise nothing happens.
                    if (StringUtils.isNotBlank(businesstype)) {
                        openCommonWebView(activity, businesstype, urlUri);
                    }
                }
            } else if ("livepublish".equals(action)) {
                UmengAnalytics.onEvent(activity, "唱吧唤醒火星");

                String from = uri.getQueryParameter("from");
                // The flag becomes true whenever from is absent or is anything other than "mars".
                // String.valueOf turns null into "null", so a missing parameter does not throw.
                RouteState.fromMars = !String.valueOf(from).equals("mars");
                int liveType;
                try {
                    // A missing value gives 1. If the parse throws, the type last stored under
                    // el_last_live_type is used instead.
                    liveType = NumberUtils.parseIntOrDefault(uri.getQueryParameter("livetype"), 1);
                } catch (Exception e) {
                    liveType = PreferenceUtils.getInt("el_last_live_type", 1);
                }
                // Only types 1 to 3 are accepted; for example, livetype=5 or livetype=0 becomes 1.
                if (liveType > 3 || liveType < 1) {
                    liveType = 1;
                }
                LivePrepareActivity.start(activity, "", liveType);
            } else if ("authidentity".equals(action)) {
                UmengAnalytics.onEvent(activity, "实名认证_进入机器", "h5");
                ZhimaAuthActivity.start(activity);
            } else if ("marsweex".equals(action)) {
                // 跳转到 weex 页面
                String showmode = uri.getQueryParameter("showmode");
                // The show mode picks the enter and exit animations used for the transition, and
                // the complete original link is forwarded as weexUrl.
                int[] size = ChatSettingsHelper.getAnimations(showmode);

                ARouter
                        .getInstance().build("/easylive_liblive/weex")
                        .withString("weexUrl", path)
                        .withTransition(size[0], size[1])
                        .navigation(activity);
            } else if ("elmyheadphoto".equals(action)) {
                String userInfo = uri.getQueryParameter("userinfo");
                // The userinfo value is JSON for a SimpleUserInfo; an empty or missing value opens
                // nothing.
                if (!TextUtils.isEmpty(userInfo)) {
                    SimpleUserInfo simpleUserInfo = HttpJsonHelper.fromJson2(userInfo, SimpleUserInfo.class);
                    ARouter.getInstance()
                            .build("/easylive/personal/headphoto")
                            .withSerializable("user_info", simpleUserInfo)
                            .navigation(activity);
                }
            } else if ("eleditpersonal".equals(action)) {
                ARouter.getInstance()
                        .build("/easylive/personal/edit")
                        .withSerializable("user_info", CurrentUser.getUserInfo())
                        .navigation(activity);
            } else if ("elmyangel".equals(action)) {
                int userId = NumberUtils.parseInt(uri.getQueryParameter("userid"));
                ARouter.getInstance().build("/easylive/personal/angel")
                        .withInt("userid", userId)
                        .navigation(activity);
            } else if ("elmycontributorrank".equals(action)) {
                // Android's getQueryParameter returns the first occurrence of a name, so any
                // ranktype, rankname or type already on the incoming link takes precedence over
                // the pairs appended here.
                openRank(uri.buildUpon()
                                .appendQueryParameter("ranktype", "getcontributorsrank")
                                .appendQueryParameter("rankname", activity.getString(R.string.el_contribute_rank_title))
                                .appendQueryParameter("type", "0")
                                .build()
                        , true);
            } else if ("elmyrelation".equals(action)) {
                int userId = NumberUtils.parseInt(uri.getQueryParameter("userid"));
                ARouter.getInstance().build("/easylive/personal/relation")
                        .withInt("userid", userId)
                        .navigation(activity);
            } else if ("elsetting".equals(action)) {
                ARouter.getInstance().build("/easylive/personal/setting")
                        .withSerializable("userinfo", CurrentUser.getUserInfo())
                        .navigation(activity);
            } else if ("elmylevel".equals(action)) {
                ARouter.getInstance().build("/easylive/personal/level")
                        .withSerializable("userinfo", CurrentUser.getUserInfo())
                        .navigation(activity);
            } else if ("jumpspecificpage".equals(action)) {
                jumpToPage(uri);
            } else if ("elmyproductdetail".equals(action)) {
                int index = NumberUtils.parseInt(uri.getQueryParameter("index"));
                int userId = NumberUtils.parseInt(uri.getQueryParameter("userid"));
                int type = NumberUtils.parseInt(uri.getQueryParameter("type"));
                String productList = uri.getQueryParameter("list");
                // The "list" JSON is read as a different element type per case: 0 short videos, 1
                // photos, 2 live sessions. Any other type opens nothing.
                switch (type) {
                    case 0:
                        UmengAnalytics.onEvent(activity, "个人主页_作品_小视频_点击小视频");
                        ArrayList<ShortVideo> shortVideos = HttpJsonHelper.fromJsonType(productList, new TypeToken<ArrayList<ShortVideo>>() {
                        }.getType());
                        activity.startActivity(ScreenRecordPlayerActivity.createIntent(activity, userId, index, shortVideos));
                        break;
                    case 1:
                        UmengAnalytics.onEvent(activity, "个人主页_作品_相册_点击查看照片");
                        ArrayList<PhotoInfo> photoInfos = HttpJsonHelper.fromJsonType(productList, new TypeToken<ArrayList<PhotoInfo>>() {
                        }.getType());
                        ARouter.getInstance().build("/easylive/personal/production/gallery")
                                .withInt("index", index)
                                .withInt("userId", userId)
                                .withSerializable("photoInfos", photoInfos)
                                .navigation(activity);
                        break;
                    case 2:
                        ArrayList<SessionInfo> sessionInfos = HttpJsonHelper.fromJsonType(productList, new TypeToken<ArrayList<SessionInfo>>() {
                        }.getType());
                        // The whole session list and the tapped index go to the redirector, which
                        // decides which live room to open.
                        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfos)
                                .setIndex(index).build());
                        break;
                }
            } else if ("elmyproduct".equals(action)) {
                int index = NumberUtils.parseInt(uri.getQueryParameter("index"));
                int userId = NumberUtils.parseInt(uri.getQueryParameter("userid"));
                ARouter.getInstance().build("/easylive/personal/production")
                        .withInt("index", index)
                        .withInt("userid", userId)
                        .navigation(activity);
            } else if ("elrankjump".equals(action)) {
                // Classic rank and fan-group links share openRank; the boolean only chooses the
                // target route.
                openRank(uri, true);
            } else if ("fansgroup".equals(action)) {
                openRank(uri, false);

            } else if ("saveImage".equals(action)) {
                final String imageURL = uri.getQueryParameter("imageURL");
                // The image URL is decoded before the storage-permission request, and the save
                // runs only once the permission callback delivers a value.
                String decode = URLDecoder.decode(imageURL);
                PermissionHelper.requestStoragePermission((BaseActivity) activity, new ConsumerCallback() {
                    @Override
                    public void onValue(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18869, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The callback value is cast to Integer before being handed to onGranted,
                        // which performs the save.
                        onGranted((Integer) o);
                    }

                    public void onGranted(Integer integer) {
                        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 18868, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ImageUtils.saveNetworkImage(activity, decode);
                    }
                });
            } else if ("updateapk".equals(action)) {
                String url = uri.getQueryParameter("url");
                String md5 = uri.getQueryParameter("md5");
                // The decoded download URL and the md5 value from the link are passed together to
                // the update manager.
                UpdateManager.getInstance().checkTestUpdate(activity, URLDecoder.decode(url), md5);
            } else if ("elsuggest".equals(action)) {
                ARouter.getInstance().build("/easylive/personal/suggest").navigation(activity);
            } else if ("elplayrecord".equals(action)) {
                // Builds a params JSON holding the signed-in user's id, URL-encodes it and appends
                // it to the server-configured view-history link, then routes that link again. For
                // example, user 123 produces &params=%7B%22userid%22%3A%22123%22%7D.
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("userid", String.valueOf(CurrentUser.getUserInfo().userId));
                Gson gson = new Gson();
                try {
                    String elMyViewHistory = ServerConfigManager.getInstance().getServerConfig().getWeexResource().elMyViewHistory + "&params=" + URLEncoder.encode(gson.toJson(stringHashMap), "utf-8");
                    route(activity, elMyViewHistory);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if ("elwithdrawalrecord".equals(action)) {
                // The withdrawal-record target comes entirely from server config and is dispatched
                // through route again.
                String elSuggest = ServerConfigManager.getInstance().getServerConfig().getWeexResource().elWithdrawalRecord;
                route(activity, elSuggest);
            }
        } else if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            // Plain web links stay inside the app's own browser screen.
            openBrowser(activity, uri.toString());
        } else {
            // 其他协议（如 tel:）直接交给系统打开
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Uses NEW_TASK so the external handler starts in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Each start failure is reported with its own toast instead of propagating to the
                // caller.
                ToastUtils.showShortResId(R.string.el_start_activity_not_found);
            } catch (SecurityException e) {
                ToastUtils.showShortResId(R.string.el_start_activity_security);
            } catch (NullPointerException e) {
                ToastUtils.showShortResId(R.string.el_start_activity_error);
            }
        }
    }

    /**
     * Notifies the server about the followed link when its isneedcallback parameter is exactly 1.
     * A blank value returns early, and any other number sends nothing.
     */
    private static void requestCallback(Context context, Uri uri) {
        if (PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 18854, new Class[]{Context.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        String isNeedCallback = uri.getQueryParameter("isneedcallback");
        if (StringUtils.isBlank(isNeedCallback)) {
            return;
        }

        int needCallback = NumberUtils.parseInt(isNeedCallback);
        if (needCallback == 1) {
            // The full link string is sent. Both the request and its result stay on the IO
            // scheduler, and the response is ignored.
            ApiManager.getInstance().getPayApi().cbsJumpCallback(uri.toString())
                    .subscribeOn(IoScheduler.getIoScheduler())
                    .observeOn(IoScheduler.getIoScheduler())
                    .subscribe(new ApiSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18870, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            onResponse((String) o);
                        }

                        public void onResponse(String responseBody) {
                            // 回调结果无需处理
                        }
                    });
        }
    }

    /**
     * 页面跳转
     */
    private static void jumpToPage(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 18851, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the tab index and sub-page index and forwards them to openMainTab.
        int index = NumberUtils.parseInt(uri.getQueryParameter("index"));
        int subIndex = NumberUtils.parseInt(uri.getQueryParameter("subindex"));
        openMainTab(index, subIndex);

    }

    /**
     * 点击经典榜单/粉丝团跳转
     */
    private static void openRank(Uri uri, boolean isNormalRank) {
        // Forwards the rank query values to the rank page. type, rankuserid and hideType are
        // parsed to ints; rank_type and rank_name are passed as strings.
        if (PatchProxy.proxy(new Object[]{uri, new Byte(isNormalRank ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18852, new Class[]{Uri.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String rankType = uri.getQueryParameter("ranktype");
        String rankName = uri.getQueryParameter("rankname");
        String typeStr = uri.getQueryParameter("type");
        String hostId = uri.getQueryParameter("rankuserid");
        String hideType = uri.getQueryParameter("hideType");

        int type = NumberUtils.parseInt(typeStr);
        int userId = NumberUtils.parseInt(hostId);
        int hideTypeInt = NumberUtils.parseInt(hideType);
        // isNormalRank chooses the classic rank page; false chooses the fan-group page.
        String pagePath = isNormalRank ? "/easylive_liblive/ranknoraml" : "/easylive/rankfans";

        ARouter.getInstance()
                .build(pagePath)
                .withString("rank_type", rankType)
                .withString("rank_name", rankName)
                .withInt("official_rank_content_type", type)
                .withInt("rankuserid", userId)
                .withInt("hideType", hideTypeInt)
                .navigation();
    }

    /**
     * A reduced router. It handles only the two app schemes, and other schemes are ignored.
     * webview opens the browser in ad mode, jumpspecificpage switches the main tab, and any other
     * action sends the whole link to the main screen as an ad URI. Like route, it first fires
     * requestCallback.
     */
    public static void routeWithCallback(Activity activity, String path) {
        if (PatchProxy.proxy(new Object[]{activity, path}, null, changeQuickRedirect, true, 18853, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isBlank(path)) {
            return;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (TextUtils.equals(scheme, "xiaochangmars") || TextUtils.equals(scheme, "liveapp")) {
            String action = uri.getQueryParameter("ac");
            requestCallback(activity, uri);
            if ("webview".equals(action)) {
                String url = uri.getQueryParameter("url");
                // The fixed jumpspecificpage link is passed as the third argument, which
                // BrowserActivity.startWithAd receives in its title slot.
                openBrowserWithTitle(activity, URLDecoder.decode(url), "xiaochangmars://?ac=jumpspecificpage&index=0&subindex=1");
            } else if ("jumpspecificpage".equals(action)) {
                jumpToPage(uri);
            } else {
                openAdMain(path);
            }
        }

    }

    /**
     * 打开浏览器
     */
    private static void openBrowser(Activity activity, String url) {
        // Thin wrapper so all plain browser opens go through one method.
        if (PatchProxy.proxy(new Object[]{activity, url}, null, changeQuickRedirect, true, 18855, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BrowserActivity.start(activity, url);
    }

    /**
     * 打开浏览器，附带额外参数
     */
    private static void openBrowserWithTitle(Activity activity, String url, String title) {
        // Same as openBrowser but launches via startWithAd with the extra string.
        if (PatchProxy.proxy(new Object[]{activity, url, title}, null, changeQuickRedirect, true, 18856, new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BrowserActivity.startWithAd(activity, url, title);
    }

    public static void openWebViewWithParams(Activity activity, String url, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, url, bundle}, null, changeQuickRedirect, true, 18867, new Class[]{Activity.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder(url);
        for (String key : CommonWebViewUtils.UriParameterArray) {
            String value = bundle.getString(key);
            if (StringUtils.isNotBlank(value)) {
                sb.append("&").append(key).append("=").append(value);
            }
        }
        String encode = URLEncoder.encode(sb.toString());
        String schema = "xiaochangmars://?ac=webview&url=" + encode;
        route(activity, schema);
    }

    /**
     * 展示半屏支付页
     */
    public static void showHalfGoldenDialog(Context context, String source, int mode, String sessionId) {
        // Only source and mode reach the half-screen payment route, where mode is stored as
        // "from".
        if (PatchProxy.proxy(new Object[]{context, source, new Integer(mode), sessionId}, null, changeQuickRedirect, true, 18864, new Class[]{Context.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance().build("/easylive/halfgolden")
                .withString("source", source)
                .withInt("from", mode)
                .navigation();
    }

    /**
     * 展示半屏支付页
     */
    public static void showRechargeDialog(FragmentActivity activity, String source, int mode, String sessionId, SessionInfo sessionInfo, String rechargePageTitle, String giftsessionid, int chargeCoin) {
        // Opens the same half-screen payment route as showHalfGoldenDialog but with more extras.
        // chargeCoin is widened to long under chargecoin, and the title goes under rechargePage.
        if (PatchProxy.proxy(new Object[]{activity, source, new Integer(mode), sessionId, sessionInfo, rechargePageTitle, giftsessionid, new Integer(chargeCoin)}, null, changeQuickRedirect, true, 18865, new Class[]{FragmentActivity.class, String.class, Integer.TYPE, String.class, SessionInfo.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ARouter
                .getInstance()
                .build("/easylive/halfgolden")
                .withString("source", source)//充值来源
                .withString("rechargePage", rechargePageTitle)
                .withInt("from", mode)
                .withLong("chargecoin", chargeCoin)
                .withSerializable("sessionInfo", sessionInfo)
                .navigation();
    }

    /**
     * 登录页
     */
    public static void openLogin(boolean loginOnlyFinish) {
        // Passes the loginOnlyFinish flag to the login route under bundle_login_only_finish.
        if (PatchProxy.proxy(new Object[]{new Byte(loginOnlyFinish ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18866, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance().build("/easylive/login")
                .withBoolean("bundle_login_only_finish", loginOnlyFinish)
                .navigation();
    }

    /**
     * 首页
     */
    public static void openMain() {
        // Opens the main screen with no tab extras.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance().build("/easylive/main").navigation();
    }

    /**
     * 首页，可以直接跳转指定Tab
     *
     * @param index    Tab索引
     * @param subIndex 子页顺序索引
     */
    public static void openMainTab(int index, int subIndex) {
        // Both indexes go to the main route as main_index and sub_index.
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Integer(subIndex)}, null, changeQuickRedirect, true, 18859, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance().build("/easylive/main").withInt("main_index", index).withInt("sub_index", subIndex).navigation();
    }

    /**
     * The whole link is handed to the main screen under bundle_ad_uri.
     */
    private static void openAdMain(String adUrl) {
        if (PatchProxy.proxy(new Object[]{adUrl}, null, changeQuickRedirect, true, 18860, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance().build("/easylive/main").withString("bundle_ad_uri", adUrl).navigation();
    }

    /**
     * Navigates only for other users; calling it with the signed-in user's id does nothing.
     */
    public static void openUserProfile(Context context, int userId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(userId)}, null, changeQuickRedirect, true, 18857, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!CurrentUser.isCurrentUserId(userId)) {
            ARouter.getInstance().build("/easylive/personal").withInt("userId", userId).navigation(context);
        }
    }

    /**
     * sessionInfo may be null; route passes null when opening the full payment page.
     */
    public static void openGolden(Context context, String source, SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{context, source, sessionInfo}, null, changeQuickRedirect, true, 18862, new Class[]{Context.class, String.class, SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance()
                .build("/easylive/golden")
                .withString("source", source)
                .withSerializable("sessionInfo", sessionInfo)
                .navigation();
    }

    /**
     * 按业务类型打开通用 WebView
     *
     * @param businessType 业务类型
     */
    private static void openCommonWebView(Activity activity, @NonNull String businessType, Uri bundle) {
        // Maps businesstype "1", "2" and "0" to a web-container key and returns for any other
        // value. When is_cover_face equals "1" the page opens as a dialog fragment through the
        // platform fragment manager; otherwise it opens as a full activity. Both receive the
        // complete target URI string.
        if (PatchProxy.proxy(new Object[]{activity, businessType, bundle}, null, changeQuickRedirect, true, 18850, new Class[]{Activity.class, String.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        String is_cover_face = bundle.getQueryParameter("is_cover_face");

        String url = "";
        switch (businessType) {
            case "1":
                url = "tortavio_ktvroom";
                break;
            case "2":
                url = "tortavio_easylive";
                break;
            case "0":
                url = "tortavio_common";
                break;
            default:
                return;
        }

        if (StringUtils.isNotBlank(is_cover_face) && "1".equals(is_cover_face)) {
            CommonWebViewDialogFragment.start(activity.getFragmentManager(), url, bundle.toString());
        } else {
            CommonWebViewActivity.start(activity, url, bundle.toString());
        }

    }

}
