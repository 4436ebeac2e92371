/*
 * Turns link strings into in-app navigation. handleUrl and handleAdUrl parse the string and report
 * the link to the server when it asks for that. They then choose a screen from the scheme and the
 * "ac" query parameter. The two custom schemes dispatch to ARouter routes, activity starters and
 * the helpers further down; http and https open the in-app browser, and handleUrl hands any other
 * scheme to the system. Most targets read their arguments straight from query parameters, while a
 * few branches build a new link and pass it to handleUrl again. The only shared state touched is
 * MarsSourceState.fromExternalLive, written by the livepublish branch.
 */
package com.obtara.easylive.special.common;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tortavio.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.live.auth.ZhimaAuthActivity;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivity;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.global.BrowserActivity;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.special.model.personal.ShortVideo;
import com.obtara.easylive.special.model.user.PhotoInfo;
import com.obtara.easylive.special.screenrecord.ScreenRecordPlayerActivity;
import com.obtara.easylive.special.session.SessionRedirectActivity;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.update.UpdateManager;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * schema 路由管理类，主要处理schema跳转
 */
public class SchemeRouter {
    /**
     * 上报回传
     */
    private static void reportCallback(Context context, Uri uri) {
        // Reporting is opt-in per link: a missing or blank isneedcallback ends here, and only a
        // value that parses to 1 sends the full link text to cbsJumpCallback.
        String isneedcallback = uri.getQueryParameter("isneedcallback");
        if (StringUtils.isBlank(isneedcallback)) {
            return;
        }
        if (ParseUtils.parseInt(isneedcallback) == 1) {
            // The request is subscribed and observed on the io scheduler, and the empty onSuccess
            // drops the reply, so the caller never waits and navigation goes on whatever the
            // server returns.
            ApiFactory.getInstance().getApiService().cbsJumpCallback(uri.toString()).subscribeOn(IoSchedulers.io())
                    .observeOn(IoSchedulers.io())
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String response) {
                        }
                    });
        }
    }

    /**
     * 跳转指定页面
     */
    private static void jumpSpecificPage(Uri uri) {
        // index picks the main tab and subindex the tab inside it; for example index=0&subindex=1
        // opens main tab 0, sub-tab 1.
        String mainIndex = uri.getQueryParameter("index");
        String subIndex = uri.getQueryParameter("subindex");
        openMainTab(ParseUtils.parseInt(mainIndex), ParseUtils.parseInt(subIndex));
    }

    /**
     * Entry point for any link; it returns quietly on a blank string or when parsing gives no Uri,
     * and for the custom schemes an action with no branch below does nothing beyond the callback
     * report.
     */
    public static void handleUrl(final Activity context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return;
        }
        final String scheme = uri.getScheme();
        if (TextUtils.equals(scheme, "xiaochangmars") || TextUtils.equals(scheme, "liveapp")) {
            String action = uri.getQueryParameter("ac");
            // The report is sent before the action is examined, so it goes out even for actions
            // with no branch and for live links that the fast-click check later drops.
            reportCallback(context, uri);
            if ("live".equals(action)) {
                //进入直播间
                String fromuid = uri.getQueryParameter("uid");
                String sid = uri.getQueryParameter("sid");
                String category = uri.getQueryParameter("category");
                String source = uri.getQueryParameter("source");
                String params = uri.getQueryParameter("params");
                String tip = uri.getQueryParameter("tip");
                // A rapid repeated call returns here without launching the room, although its
                // callback report has already been sent above.
                if (AppUtil.isFastClick()) {
                    return;
                }
                // The uid, sid, category, source, params and tip strings are passed unparsed to
                // the session redirect screen.
                SessionRedirectActivity.launch(context, fromuid, sid, category, source, params, tip, null);
            } else if ("userinfo".equals(action)) {
                String userid = uri.getQueryParameter("uid");
                // The uid is parsed to an int; openPersonal then does nothing when it equals the
                // signed-in user's id.
                openPersonal(context, ParseUtils.parseInt(userid));
            } else if ("payment".equals(action)) {
                String source = uri.getQueryParameter("source");
                String amount = uri.getQueryParameter("is_show_half");
                // An is_show_half value that parses to 0 opens the full payment page; any other
                // value opens the half screen with from code 1006.
                if (ParseUtils.parseInt(amount) == 0) {
                    openGolden(context, source);
                } else {
                    openHalfGolden(context, source, 1006);
                }
            } else if ("follower".equals(action)) {
                //查看粉丝列表
                String userIdString = uri.getQueryParameter("userid");
                String genderString = uri.getQueryParameter("gender");
                int userId = ParseUtils.parseInt(userIdString);
                int gender = ParseUtils.parseInt(genderString);
                // A user id that parses to 0 falls back to the signed-in user's id; gender is
                // passed exactly as parsed in this branch.
                if (userId == 0) {
                    userId = UserSession.getUserInfo().userId;
                }
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/fans");
                // The same route is used by the followee branch below, which differs only in
                // datamodel 1 instead of 0 and in also defaulting gender.
                routeResult.withInt("datamodel", 0);
                routeResult.withInt("userid", userId);
                routeResult.withInt("gender", gender);
                routeResult.navigation();
            } else if ("followee".equals(action)) {
                //查看关注列表
                String userIdString = uri.getQueryParameter("userid");
                String genderString = uri.getQueryParameter("gender");
                int userId = ParseUtils.parseInt(userIdString);
                int gender = ParseUtils.parseInt(genderString);
                if (userId == 0) {
                    userId = UserSession.getUserInfo().userId;
                }
                // Unlike the follower branch, a gender of 0 is also replaced, here with the
                // signed-in user's gender.
                if (gender == 0) {
                    gender = UserSession.getUserInfo().gender;
                }
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/fans");
                routeResult.withInt("datamodel", 1);
                routeResult.withInt("userid", userId);
                routeResult.withInt("gender", gender);
                routeResult.navigation();
            } else if ("webview".equals(action)) {
                String encodedUrl = uri.getQueryParameter("url");
                if (encodedUrl == null) {
                    return;
                }
                // getQueryParameter has already decoded the parameter once and this decodes it
                // again, so an address percent-encoded twice inside the link reaches the browser
                // in plain form.
                String decodedUrl = URLDecoder.decode(encodedUrl);
                openBrowser(context, decodedUrl);
            } else if ("livepublish".equals(action)) {
                //打开发布直播界面
                AnalyticsHelper.onEvent(context, "唱吧唤醒火星");
                // String.valueOf turns a missing from parameter into the text "null", so only
                // from=mars leaves the flag false; any other value, or no value at all, marks the
                // launch as external.
                MarsSourceState.fromExternalLive = !(String.valueOf(uri.getQueryParameter("from")).equals("mars"));
                int type;
                try {
                    // The last used type stored under el_last_live_type, default 1, is the
                    // fallback both when the livetype text cannot be parsed and when the call
                    // throws.
                    type = ParseUtils.parseIntOrDefault(uri.getQueryParameter("livetype"), PrefsUtils.getInt("el_last_live_type", 1));  //解析异常时使用上次所选的直播类型
                } catch (Exception e) {
                    type = PrefsUtils.getInt("el_last_live_type", 1);
                }
                // Types outside 1 to 3 are forced to 1, whether they come from the link or from
                // preferences: livetype=5 or livetype=0 opens type 1, while livetype=2 keeps 2.
                LivePrepareActivity.start(context, "", type > 3 || type < 1 ? 1 : type);
            } else if ("authidentity".equals(action)) {
                AnalyticsHelper.onEvent(context, "实名认证_进入机器", "h5");
                ZhimaAuthActivity.start(context);
            } else if ("marsweex".equals(action)) {
                String showModeString = uri.getQueryParameter("showmode");
                // The showmode text selects an enter and exit animation pair, used as elements 0
                // and 1 of the returned array.
                int[] _animat = AppConfig.getShowModeAnims(showModeString);
                Postcard routeResult = ARouter.getInstance().build("/easylive_liblive/weex");
                // The weex page receives the whole original link rather than one parameter of it.
                routeResult.withString("weexUrl", url);
                routeResult.withTransition(_animat[0], _animat[1]);
                // Navigating with the activity lets ARouter apply the transition, which it only
                // does when the context it starts from is an Activity.
                routeResult.navigation(context);
            } else if ("elmyheadphoto".equals(action)) {
                String userInfoStr = uri.getQueryParameter("userinfo");
                // An empty or missing userinfo parameter opens nothing; otherwise its JSON text
                // becomes the SimpleUserInfo handed to the head photo page.
                if (!TextUtils.isEmpty(userInfoStr)) {
                    SimpleUserInfo simpleUserInfo = HttpJsonHelper.fromJson(userInfoStr, SimpleUserInfo.class);
                    Postcard routeResult = ARouter.getInstance().build("/easylive/personal/headphoto");
                    routeResult.withSerializable("user_info", simpleUserInfo);
                    routeResult.navigation(context);
                }
            } else if ("eleditpersonal".equals(action)) {
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/edit");
                // The edit page, like the setting and level pages below, gets the signed-in user's
                // info instead of anything read from the link.
                routeResult.withSerializable("user_info", UserSession.getUserInfo());
                routeResult.navigation(context);
            } else if ("elmyangel".equals(action)) {
                String userId = uri.getQueryParameter("userid");
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/angel");
                // userid is parsed and passed on as is; unlike the follower branch, a value of 0
                // is not replaced here.
                routeResult.withInt("userid", ParseUtils.parseInt(userId));
                routeResult.navigation(context);
            } else if ("elmycontributorrank".equals(action)) {
                //打开贡献榜
                Uri rankUri = uri.buildUpon()
                        .appendQueryParameter("ranktype", "getcontributorsrank")
                        .appendQueryParameter("rankname", context.getString(R.string.el_contribute_rank_title))
                        .appendQueryParameter("type", "0")
                        .build();
                // openRank reads rankUri with getQueryParameter, which returns the first value of
                // a name, so a ranktype, rankname or type already present in the incoming link
                // wins over the contributor defaults appended above.
                openRank(rankUri, true);
            } else if ("elmyrelation".equals(action)) {
                //打开关系页面
                String userId = uri.getQueryParameter("userid");
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/relation");
                routeResult.withInt("userid", ParseUtils.parseInt(userId));
                routeResult.navigation(context);
            } else if ("elsetting".equals(action)) {
                //打开设置界面
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/setting");
                routeResult.withSerializable("userinfo", UserSession.getUserInfo());
                routeResult.navigation(context);
            } else if ("elmylevel".equals(action)) {
                //打开我的等级页面
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/level");
                routeResult.withSerializable("userinfo", UserSession.getUserInfo());
                routeResult.navigation(context);
            } else if ("jumpspecificpage".equals(action)) {
                //跳转指定页面
                jumpSpecificPage(uri);
            } else if ("elmyproductdetail".equals(action)) {
                String indexStr = uri.getQueryParameter("index");
                String userId = uri.getQueryParameter("userid");
                String typeStr = uri.getQueryParameter("type");
                String plist = uri.getQueryParameter("list");
                // index is the start position within the list parsed from the list parameter, and
                // type chooses both the element type and the viewer: 0 short videos, 1 photos, 2
                // live sessions; any other type opens nothing.
                int index = ParseUtils.parseInt(indexStr);
                int uid = ParseUtils.parseInt(userId);
                int type = ParseUtils.parseInt(typeStr);
                switch (type) {
                    case 0:
                        AnalyticsHelper.onEvent(context, "个人主页_作品_小视频_点击小视频");
                        ArrayList<ShortVideo> shortVideoList = (ArrayList<ShortVideo>) HttpJsonHelper.fromJsonWithType(plist, new TypeToken<ArrayList<ShortVideo>>() {
                        }.getType());
                        // The short video player is started directly with an intent built from the
                        // user id, start index and parsed list.
                        context.startActivity(ScreenRecordPlayerActivity.createIntent(context, uid, index, shortVideoList));
                        break;
                    case 1:
                        AnalyticsHelper.onEvent(context, "个人主页_作品_相册_点击查看照片");
                        ArrayList<PhotoInfo> photoInfoList = (ArrayList<PhotoInfo>) HttpJsonHelper.fromJsonWithType(plist, new TypeToken<ArrayList<PhotoInfo>>() {
                        }.getType());
                        Postcard routeResult = ARouter.getInstance().build("/easylive/personal/production/gallery");
                        routeResult.withInt("index", index);
                        routeResult.withInt("userId", uid);
                        routeResult.withSerializable("photoInfos", photoInfoList);
                        routeResult.navigation(context);
                        break;
                    case 2:
                        ArrayList<SessionInfo> sessionInfoList = (ArrayList<SessionInfo>) HttpJsonHelper.fromJsonWithType(plist, new TypeToken<ArrayList<SessionInfo>>() {
                        }.getType());
                        // For live sessions the whole parsed list goes to the redirector, with
                        // index set on the request.
                        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessionInfoList).setIndex(index).build());
                        break;
                    default:
                        break;
                }
            } else if ("elmyproduct".equals(action)) {
                String indexStr = uri.getQueryParameter("index");
                String userId = uri.getQueryParameter("userid");
                int index = ParseUtils.parseInt(indexStr);
                int uid = ParseUtils.parseInt(userId);
                Postcard routeResult = ARouter.getInstance().build("/easylive/personal/production");
                routeResult.withInt("index", index);
                routeResult.withInt("userid", uid);
                routeResult.navigation(context);
            } else if ("elrankjump".equals(action)) {
                //排行榜
                openRank(uri, true);
            } else if ("fansgroup".equals(action)) {
                //粉丝团
                openRank(uri, false);
            } else if ("saveImage".equals(action)) {
                // The image address is decoded again after getQueryParameter's own decoding; the
                // activity must be a BaseActivity, or the cast throws ClassCastException.
                String imageUrl = URLDecoder.decode(uri.getQueryParameter("imageURL"));
                PermissionUtils.requestStoragePermission((BaseActivity) context, new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        // Saving runs inside the callback, so it starts only after the storage
                        // permission request has reported back.
                        ImageUtils.saveNetworkImage(context, imageUrl);
                    }
                });
            } else if ("updateapk".equals(action)) {
                String urlString = uri.getQueryParameter("url");
                String md5 = uri.getQueryParameter("md5");
                // The decoded package address and the md5 value are handed to the update manager
                // for a test update check.
                UpdateManager.getInstance().checkTestUpdate(context, URLDecoder.decode(urlString), md5);
            } else if ("elsuggest".equals(action)) {
                ARouter.getInstance().build("/easylive/personal/suggest").navigation(context);
            } else if ("elplayrecord".equals(action)) {
                //我的播放记录
                Map<String, String> map = new HashMap<>();
                // The play record page takes its arguments as URL-encoded JSON appended to the
                // server-configured link; user id 123 becomes {"userid":"123"} and then
                // params=%7B%22userid%22%3A%22123%22%7D.
                map.put("userid", String.valueOf(UserSession.getUserInfo().userId));
                try {
                    String singleRecord = ServerConfigManager.getInstance().getServerConfig().getWeexResource().elMyViewHistory;
                    singleRecord += "&params=";
                    singleRecord += URLEncoder.encode(new Gson().toJson(map), "utf-8");
                    // The built link goes through handleUrl again, so it meets the same scheme and
                    // action matching as any incoming link.
                    handleUrl(context, singleRecord);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if ("elwithdrawalrecord".equals(action)) {
                //提现记录
                String url1 = ServerConfigManager.getInstance().getServerConfig().getWeexResource().elWithdrawalRecord;
                // The withdrawal record link is taken from server config unchanged and
                // re-dispatched the same way.
                handleUrl(context, url1);
            }
        } else if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            // Plain web links open in the in-app browser rather than an external one.
            openBrowser(context, uri.toString());
        } else {
            //如果是其它scheme则统一跳到系统去处理
            try {
                // Other schemes go to whichever app handles ACTION_VIEW in a new task; no handler,
                // a permission refusal or a null during the start each become a short toast
                // instead of a crash.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShortResId(R.string.el_start_activity_not_found);
            } catch (SecurityException e) {
                ToastUtils.showShortResId(R.string.el_start_activity_security);
            } catch (NullPointerException e) {
                ToastUtils.showShortResId(R.string.el_start_activity_error);
            }
        }
    }

    /**
     * Ad links use a smaller table: only the two custom schemes are handled, and any other scheme,
     * http included, does nothing after parsing.
     */
    public static void handleAdUrl(final Activity context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (TextUtils.equals(scheme, "xiaochangmars") || TextUtils.equals(scheme, "liveapp")) {
            String action = uri.getQueryParameter("ac");
            reportCallback(context, uri);
            // A webview ad needs a url parameter; without one the link falls through to the main
            // screen branch, and with one the browser also receives a jumpspecificpage link for
            // main tab 0, sub-tab 1.
            if ("webview".equals(action) && uri.getQueryParameter("url") != null) {
                String encodedUrl = uri.getQueryParameter("url");
                String urlString = URLDecoder.decode(encodedUrl);
                openBrowserWithAd(context, urlString, "xiaochangmars://?ac=jumpspecificpage&index=0&subindex=1");
            } else if ("jumpspecificpage".equals(action)) {
                //跳转指定页面
                jumpSpecificPage(uri);
            } else {
                //其它行为都跳首页
                openMainWithAd(url);
            }
        }
    }

    /**
     * Both the webview action and plain http or https links end here.
     */
    public static void openBrowser(Activity context, String url) {
        BrowserActivity.start(context, url);
    }

    private static void openBrowserWithAd(Activity context, String url, String adUri) {
        BrowserActivity.startWithAd(context, url, adUri);
    }

    /**
     * With no context given, ARouter starts the route from the application context and adds
     * FLAG_ACTIVITY_NEW_TASK; from is passed as given, and the payment action uses 1006.
     */
    public static void openHalfGolden(Context context, String source, int from) {
        Postcard routeResult = ARouter.getInstance().build("/easylive/halfgolden");
        routeResult.withString("source", source);
        routeResult.withInt("from", from);
        routeResult.navigation();
    }

    /**
     * onlyfinish reaches the login page as its bundle_login_only_finish extra.
     */
    public static void openLogin(boolean onlyfinish) {
        Postcard routeResult = ARouter.getInstance().build("/easylive/login");
        routeResult.withBoolean("bundle_login_only_finish", onlyfinish);
        routeResult.navigation();
    }

    public static void openMain() {
        ARouter.getInstance().build("/easylive/main").navigation();
    }

    /**
     * 打开首页指定 tab
     */
    public static void openMainTab(int mainIndex, int subIndex) {
        // Both indexes are passed as given, with no range check here.
        Postcard routeResult = ARouter.getInstance().build("/easylive/main");
        routeResult.withInt("main_index", mainIndex);
        routeResult.withInt("sub_index", subIndex);
        routeResult.navigation();
    }

    /**
     * The main screen receives the whole ad link under bundle_ad_uri; it is not interpreted here.
     */
    private static void openMainWithAd(String url) {
        Postcard routeResult = ARouter.getInstance().build("/easylive/main");
        routeResult.withString("bundle_ad_uri", url);
        routeResult.navigation();
    }

    /**
     * A link to the signed-in user's own id returns without opening anything.
     */
    public static void openPersonal(Context context, int userId) {
        if (UserSession.isCurrentUserId(userId)) {
            return;
        }
        Postcard routeResult = ARouter.getInstance().build("/easylive/personal");
        routeResult.withInt("userId", userId);
        routeResult.navigation(context);
    }


    /**
     * 打开排行榜页面
     */
    private static void openRank(Uri uri, boolean isNormalRank) {
        // isNormalRank picks between the normal rank route and the fans rank route; the same query
        // names are read for both, and type, rankuserid and hideType are parsed to ints.
        String ranktype = uri.getQueryParameter("ranktype");
        String rankname = uri.getQueryParameter("rankname");
        String typeString = uri.getQueryParameter("type");
        String rankUserId = uri.getQueryParameter("rankuserid");
        String hideType = uri.getQueryParameter("hideType");
        int type = ParseUtils.parseInt(typeString);

        String path = isNormalRank ? "/easylive_liblive/ranknoraml" : "/easylive/rankfans";
        Postcard routeResult = ARouter.getInstance().build(path);
        routeResult.withString("rank_type", ranktype);
        routeResult.withString("rank_name", rankname);
        routeResult.withInt("official_rank_content_type", type);
        routeResult.withInt("rankuserid", ParseUtils.parseInt(rankUserId));
        routeResult.withInt("hideType", ParseUtils.parseInt(hideType));
        routeResult.navigation();
    }

    public static void openGolden(Context context, String url) {
        ARouter.getInstance().build("/easylive/golden").navigation();
    }
}
