package com.obtara.easylive.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Desc:应用市场相关工具：跳转到应用市场下载应用
 * <p>
 **/

public class MarketHelper {
    /**
     * Channel names compared with the result of DeviceInfoUtils.getChannelSource to choose a store
     * package. They are only read, never reassigned.
     */
    private static String marketEasylive = "market_EASYLIVE";
    private static String marketOppo = "market_OPPO";
    private static String marketVivo = "market_VIVO";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String marketHuawei = "market_\u534e\u4e3a";
    private static String marketYingyongbao = "market_\u5e94\u7528\u5b9d\u4ed8\u8d39";
    private static String marketXiaomi = "market_\u5c0f\u7c73";
    private static String marketMeizu = "market_meizu";
    private static String marketBaidu = "market_\u767e\u5ea6";
    private static String marketAnzhi = "market_\u5b89\u667a";
    private static String marketSougou = "market_\u641c\u72d7\u5e02\u573a";
    private static String marketLetv = "market_letv";

    public static void openMarket(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 20196, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Substring match on Build.BRAND, so it is case-sensitive and any brand string that
        // contains the name takes this route.
        if (Build.BRAND.contains("samsung")) {
            openSamsungApps(context);
        } else {
            try {
                // Uses the application context's package name, so the link points at this app's
                // own store page.
                Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String marketName = DeviceInfoUtils.getChannelSource(context);
                List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
                // Default store package, kept when the channel is null or matches none of the
                // names below. Several channels also map to this same package.
                String marketPkg = "com.tencent.android.qqdownloader";//默认为应用宝
                if (marketEasylive.equals(marketName)) {
                    marketPkg = "com.tencent.android.qqdownloader";
                } else if (marketBaidu.equals(marketName)) {
                    marketPkg = "com.baidu.appsearch";
                } else if (marketHuawei.equals(marketName)) {
                    marketPkg = "com.huawei.appmarket";
                } else if (marketOppo.equals(marketName)) {
                    marketPkg = "com.oppo.market";
                } else if (marketVivo.equals(marketName)) {
                    marketPkg = "com.bbk.appstore";
                } else if (marketXiaomi.equals(marketName)) {
                    marketPkg = "com.xiaomi.market";
                } else if (marketYingyongbao.equals(marketName)) {
                    marketPkg = "com.tencent.android.qqdownloader";
                } else if (marketAnzhi.equals(marketName)) {
                    marketPkg = "cn.goapk.market";
                } else if (marketSougou.equals(marketName)) {
                    marketPkg = "com.sougou.androidtool";
                } else if (marketMeizu.equals(marketName)) {
                    marketPkg = "com.meizu.mstore";
                } else if (marketLetv.equals(marketName)) {
                    marketPkg = "com.letv.app.appstore";
                }

                // Of the activities able to open the link, the only one launched explicitly is the
                // one whose lowercased package equals marketPkg. For example, with two stores
                // installed and the channel mapping to the second, only the second opens.
                if (otherApps.size() > 0) {
                    for (int i = 0; i < otherApps.size(); i++) {
                        ComponentInfo ci = otherApps.get(i).activityInfo;
                        String pn = ci.packageName;
                        if (pn.toLowerCase().equals(marketPkg)) {
                            Intent goodMarket = new Intent(Intent.ACTION_VIEW, uri);
                            ComponentName cn = new ComponentName(pn, ci.name);
                            goodMarket.setComponent(cn);
                            context.startActivity(goodMarket);
                            return;
                        }
                    }
                }
                // Reached when no installed handler matches the chosen store, including when
                // nothing handles the link at all.
                openMarketFallback(context);
            } catch (Exception e) {
                e.printStackTrace();
                openMarketFallback(context);
            }
        }
    }

    private static void openMarketFallback(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 20198, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // No component is set, so the system picks a handler or asks the user. If none exists,
            // startActivity throws and the catch below takes over.
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortText("您的手机没有安装Android应用市场");
            openQqAppStore(context);
            e.printStackTrace();
        }
    }

    private static void openSamsungApps(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 20199, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the vendor store package means a missing store throws
        // ActivityNotFoundException instead of opening a browser.
        intent.setPackage("com.sec.android.app.samsungapps");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openQqAppStore(context);
        }
    }

    private static void openQqAppStore(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 20197, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Last resort: a fixed web page opened by whatever handles the link. A failure here is
            // only logged.
            Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.obtara.easylive");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
