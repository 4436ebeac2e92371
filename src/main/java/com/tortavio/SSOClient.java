/*
 * Declares the client contract for an SDK covering login through authorize, access-token storage,
 * user info and relations, following, sharing, notices, coin checks and payment. Most operations
 * report their outcome through the listener passed in rather than a return value; only
 * getAccessToken and getActivityIntent return data.
 */
package com.tortavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortavio.aidl.AccessToken;
import com.tortavio.callback.CBRequestListener;
import com.tortavio.callback.CoinsEnoughCheckListener;
import com.tortavio.callback.FollowUserListener;
import com.tortavio.callback.PaymentListener;
import com.tortavio.callback.RelationsListener;
import com.tortavio.callback.SendNoticeListener;
import com.tortavio.callback.UserInfoListener;
import com.tortavio.entity.PayConfig;

public interface SSOClient {
    public static final String CHARSET_NAME = "UTF-8";

    public static final String VERSION = "1.0";

    public static final String TRADE_INFO = "trade_info";

    /**
     * 横屏
     */
    public static final int LANDSCAPE = 0;
    /**
     * 竖屏
     */
    public static final int PORTRAIT = 1;

    /**
     * 支付工程id，此ID为您的爱贝商户ID。爱贝商户后台工程管理中的验证ID
     */
    public static final String IAPPPAY_APPID = "YOUR_IAPPPAY_APPID";

    public static final String IAPPPAY_WARESID = "";

    public void setIntentFlags(int extraCallback);

    /**
     * 获取changba用户信息
     */
    public void getUserInfo(UserInfoListener userInfoListener);

    /**
     * 跳转到用户个人页
     *
     * @param userId 用户的 userId
     */
    public void forwardPersonalPage(String userId);

    /**
     * 判断userId是否包含在登陆用户的关系链中
     *
     * @param relationType 关系类型
     */
    void getUserRelation(String userId, int relationType, int from, RelationsListener relationsListener);

    /**
     * 关注一个用户
     *
     * @param userId 用户的 userId
     */
    public void follow(FollowUserListener followUserListener, String userId);

    /**
     * 分享帖到唱吧
     */
    public void shareToTortavio(Bundle params, CBRequestListener listener);

    /**
     * 向用户发送系统通知
     *
     * @param content 消息的内容
     * @param withs   代表多个用户 withs 传 ' , ' 分割开的 openUserid 字符串
     */
    public void sendNoticeAsSystem(String content, String withs, SendNoticeListener sendNoticeListener);

    /**
     * 变相的 向用户发送通知模拟用户和用户发消息
     *
     * @param content 消息的内容
     * @param with    接收消息方的 userId
     */
    public void sendNoticeAsUser(String content, String with, SendNoticeListener sendNoticeListener);

    /**
     * 判断是否有足够金币购买
     */
    public void checkCoinsEnough(CoinsEnoughCheckListener callback, String productId, float productPrice, int amount);

    /**
     * Starts a payment from the given Activity for productId under payConfig, and the outcome
     * arrives through the PaymentListener callback.
     */
    public void pay(Activity mActivity, String extraInfo, String productId, PayConfig payConfig, PaymentListener callback);

    /**
     * 登陆到SDK，结果通过callback回调
     */
    public void authorize(CBRequestListener callback);

    public void onError(String e);

    /**
     * setAccessToken, getAccessToken and destoryAccessToken share the client's current
     * AccessToken: set stores it, get reads it back and destory discards it.
     */
    public void setAccessToken(AccessToken accessToken);

    public AccessToken getAccessToken();

    public void destoryAccessToken();

    Intent getActivityIntent();

    /**
     * Takes resultCode before requestCode, the reverse of Activity.onActivityResult, so a caller
     * forwarding from an Activity must swap the two arguments.
     */
    void onActivityResult(int resultCode, int requestCode, Intent intent);
}
