package com.obtara.easylive.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/**
 * 描述：跳转应用市场
 */
public class AppMarketUtils {

    /**
     * Channel keys are compared with equals against the string AppUtil.getChannelSource returns,
     * so each must match it exactly, including case and non-ASCII text.
     */
    private static String easyliveMarketKey = "market_EASYLIVE";  //easylive官网
    private static String oppoMarketKey = "market_OPPO";  //OPPO手机
    private static String vivoMarketKey = "market_VIVO";  //vivo手机
    private static String huaweiMarketKey = "market_华为"; //华为手机
    private static String yingyongbaoMarketKey = "market_应用宝付费"; //应用宝
    private static String xiaomiMarketKey = "market_小米"; //小米手机
    private static String meizuMarketKey = "market_meizu";  //魅族
    private static String baiduMarketKey = "market_百度";  //百度
    private static String anzhiMarketKey = "market_安智"; //安智
    private static String sougouMarketKey = "market_搜狗市场"; //搜狗市场
    private static String letvMarketKey = "market_letv"; //乐视


    /**
     * 跳转到应用市场APP详情界面
     */

    public static void openMarket(Context context){

        //先判断三星手机
        if (Build.BRAND.contains("samsung")) {
            //三星
            openSamsungStore(context);
            // Returning here keeps the brand branch away from the channel lookup; its own failure
            // path goes to the web page, not to openMarketFallback.
            return;
        }

        try {
            //获取上下文的包名
            String packageName = context.getApplicationContext().getPackageName();
            //应用市场指定APP详情页面
            Uri uri = Uri.parse("market://details?id=" + packageName);
            //打开应用市场Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // This intent only serves as the query for queryIntentActivities; the intent that is
            // launched is rebuilt below with an explicit component.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //加入栈

            //取渠道
            String channelKey = AppUtil.getChannelSource(context);
            //根据渠道指定应用市场包名
            String marketPackageName = "com.tencent.android.qqdownloader";  //默认应用宝
            //查询应用市场
            PackageManager packageManager = context.getPackageManager();
            //查询手机中装了的支持market://的intent应用
            List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
            //easylive官网渠道使用应用宝
            if (easyliveMarketKey.equals(channelKey)) {
                // Same value as the default, so an unmatched or null channel also targets this
                // store.
                marketPackageName = "com.tencent.android.qqdownloader"; //应用宝
            } else if (baiduMarketKey.equals(channelKey)) {  //百度
                marketPackageName = "com.baidu.appsearch";
            } else if (huaweiMarketKey.equals(channelKey)) {  //华为
                marketPackageName = "com.huawei.appmarket";
            } else if (oppoMarketKey.equals(channelKey)) {  //oppo
                marketPackageName = "com.oppo.market";
            } else if (vivoMarketKey.equals(channelKey)) {  //vivo
                marketPackageName = "com.bbk.appstore";
            } else if (xiaomiMarketKey.equals(channelKey)) {  //小米
                marketPackageName = "com.xiaomi.market";
            } else if (yingyongbaoMarketKey.equals(channelKey)) {  //应用宝
                marketPackageName = "com.tencent.android.qqdownloader";
            } else if (anzhiMarketKey.equals(channelKey)) {  //安智
                marketPackageName = "cn.goapk.market";
            } else if (sougouMarketKey.equals(channelKey)) {  //搜狗市场
                marketPackageName = "com.sougou.androidtool";
            } else if (meizuMarketKey.equals(channelKey)) {  //魅族
                marketPackageName = "com.meizu.mstore";
            } else if (letvMarketKey.equals(channelKey)) {  //乐视
                marketPackageName = "com.letv.app.appstore";
            }

            //在已安装的应用市场中查找渠道对应的市场并直接打开
            if (infos.size() > 0) {
                //有应用市场
                //重新组装指定应用市场的包名Intent对象
                for (int i = 0; i < infos.size(); i++) {
                    ResolveInfo     info        = infos.get(i);
                    String packageNameTemp = info.activityInfo.packageName;
                    // Installed names are lowercased before comparing, and the targets are written
                    // in lowercase, so a handler whose package differs only in case still matches;
                    // only the first match is launched.
                    if (packageNameTemp.toLowerCase().equals(marketPackageName)) {
                        Intent intentt = new Intent(Intent.ACTION_VIEW, uri);
                        // An explicit component opens this exact store activity instead of a
                        // chooser.
                        intentt.setComponent(new ComponentName(packageNameTemp, info.activityInfo.name));
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //指定应用市场
                        context.startActivity(intentt);
                        //成功打开
                        return;
                    }
                }

            }
            //如果都不匹配则启动系统内置的应用市场选择
            openMarketFallback(context);
        } catch (Exception e) {
            // Any exception, including a failed start of the matched store, lands here and is
            // retried through the system-resolved link.
            e.printStackTrace();
            openMarketFallback(context);
        }
    }

    //备用方案
    private static void openMarketFallback(Context context) {
        try {
            String str = "market://details?id=" + context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no handler installed this throws, which is the case the catch below reports.
            context.startActivity(intent);
        } catch (Exception e) {
            // Shows a toast, then still tries the browser page.
            ToastUtils.showShort("您的手机没有安装Android应用市场");
            openWebAppDetail(context);
            e.printStackTrace();
        }
    }

    //三星应用商店，打开失败时改用浏览器
    private static void openSamsungStore(Context context) {

        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Restricting the intent to the store package makes a device without that store throw
        // ActivityNotFoundException instead of opening a browser; only that exception is caught.
        intent.setPackage("com.sec.android.app.samsungapps");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();

            openWebAppDetail(context);

        }

    }

    //浏览器跳转
    private static void openWebAppDetail(Context context) {
        try {
            // Unlike the other paths, this page uses a fixed package name in the query rather than
            // context.getPackageName().
            Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.obtara.easylive");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If no browser can handle the link either, the failure is only printed and nothing
            // opens.
            e.printStackTrace();
        }
    }

}
