/*
 * Drives the WeChat open SDK for login, payment and message sharing. The constructor registers the
 * app and caches whether WeChat is installed and whether its API level meets a threshold. login
 * and pay check those cached flags, while shareMessage queries the SDK again on each call. A login
 * result does not come back as a return value: it arrives as a broadcast handled by AuthReceiver,
 * which login registers before sending the request and which unregisters itself on the first
 * broadcast it receives. Sharing builds a WXMediaMessage from a Bundle, shrinks the thumbnail
 * below MAX_THUMB_SIZE, and picks chat or timeline from the tortavio_weixin_sns flag.
 */
package com.obtara.easylive.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortavio.weex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.share.result.ShareReporter;
import com.obtara.easylive.share.util.AuthToken;
import com.obtara.easylive.social.auth.ShareUrlBuilder;
import com.obtara.easylive.share.util.UrlParamEncoder;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPlatform extends SocialPlatform {
    /**
     * Byte limit for thumbnail data: both thumbnail methods keep halving the image until its PNG
     * encoding is below 32768 bytes.
     */
    private static final int MAX_THUMB_SIZE = 32768;
    private IWXAPI wxApi;
    /**
     * Read once at construction, so installing or upgrading WeChat afterwards is not seen by login
     * or pay on this instance.
     */
    private boolean wxInstalled;
    /**
     * True when the reported API level is at least the same threshold that shareMessage checks
     * live on each call.
     */
    private boolean wxApiSupported;
    /**
     * A single receiver instance reused for every login.
     */
    private BroadcastReceiver authReceiver;


    public WeChatPlatform() {

        // The final true asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(AppUtils2.getAppContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxInstalled = wxApi.isWXAppInstalled();
        wxApiSupported = wxApi.getWXAppSupportAPI() >= 620823808;
        authReceiver = new AuthReceiver();
    }

    /**
     * Returns null for a null or empty argument. The literal "icon" selects the bundled app icon,
     * and any other value is read as a local file path.
     */
    private byte[] loadThumbnail(String thumbUrl) {
        byte[] bytes = null;
        if (!TextUtils.isEmpty(thumbUrl)) {
            if ("icon".equals(thumbUrl)) {
                bytes = ImageUtils.toPngBytes(BitmapFactory.decodeResource(AppUtils2.getAppContext().getResources(), R.drawable.app_icon));
            } else {
                bytes = ImageUtils.readFileBytes(thumbUrl);
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            // Each pass doubles inSampleSize and decodes the original bytes again. For example,
            // an 800 px wide image becomes 400 px after the first pass and 200 px after the
            // second.
            byte[] source = bytes;
            // Every pass decodes from source, the bytes first read, and not from the previous
            // pass, so quality loss does not build up. If a pass yields null bytes, the loop ends
            // and null is returned.
            while (bytes != null && bytes.length >= MAX_THUMB_SIZE) {
                opts.inSampleSize *= 2;
                Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, opts);
                bytes = ImageUtils.toPngBytes(bitmap);
            }
        }
        return bytes;
    }

    /**
     * Uses the same halving loop as loadThumbnail, but on in-memory data. Null input returns null,
     * which makes shareMessage fall back to imageLocalUrl. Data already under 32768 bytes is
     * returned unchanged, without re-encoding.
     */
    private byte[] compressThumbnail(byte[] imageData) {
        byte[] bytes = imageData;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (bytes != null && bytes.length >= MAX_THUMB_SIZE) {
            opts.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
            bytes = ImageUtils.toPngBytes(bitmap);
        }
        return bytes;
    }

    //调用微信登录接口返回微信授权码
    private void onAuthCodeReceived(String code) {
        // The code goes in the AuthToken's second argument, the slot QqPlatform fills with
        // access_token; the other two arguments stay null.
        AuthToken token = new AuthToken(null, code, null);
        if (listener != null) {
            listener.onComplete(this, 101, token);
        }
    }


    /**
     * The confirm button opens the WeChat site. The cancel button always calls
     * ShareManager.cancel, whichever flow opened the dialog.
     */
    private void showErrorDialog(final Activity activity, String message, String openStr, String cancelStr) {
        DialogHelper.showConfirmDialogWithView(activity, message, "提示:", null, openStr, cancelStr, false, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://weixin.qq.com");
                    intent.setData(content_url);
                    // If no browser activity can be started, the error is printed and ignored; the
                    // dialog has already been dismissed.
                    activity.startActivity(intent);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ShareManager.cancel();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Handles the login result broadcast. It unregisters itself before reading the intent, so at
     * most one broadcast is processed per registration.
     */
    private class AuthReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            BroadcastSender.unregisterReceiver2(authReceiver);
            String action = intent.getAction();
            Log.d("jz", "WeiXinPlatform AuthrizeReceiver onReceive() action:" + action);
            if ("com.obtara.easylive.broadcastweixin_authrize".equals(action)) {
                String code = intent.getStringExtra("code");
                // A missing errCode defaults to ERR_USER_CANCEL, so a broadcast without one is
                // treated as a user cancel rather than a success.
                int errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
                String errMsg = intent.getStringExtra("errMsg");

                // ERR_OK passes the code on. Any code other than OK or user cancel becomes onError
                // with errMsg, which may be null.
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    onAuthCodeReceived(code);
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    if (listener != null) {
                        listener.onCancel(WeChatPlatform.this, 101);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(WeChatPlatform.this, 101, new Throwable(errMsg));
                    }
                }
                // the authorization code is a credential, so only its presence is logged
                Log.d("jz", "WeiXinPlatform AuthrizeReceiver onReceive() code=" + (code != null ? "***" : null) + " errCode=" + errCode + " errMsg=" + errMsg);
            }
        }
    }


    @Override
    public void login(Activity activity) {
        // Uses the flags cached at construction. On either failure the dialog is shown and onStart
        // is never called, so the listener gets no login event at all.
        if (!wxInstalled) {
            showErrorDialog(activity, activity.getString(R.string.social_error_wechat_not_installed),
                    activity.getString(R.string.ok), activity.getString(R.string.cancel));
            return;
        }

        if (!wxApiSupported) {
            showErrorDialog(activity, activity.getString(R.string.social_error_wechat_not_supported),
                    activity.getString(R.string.upgrade),
                    activity.getString(R.string.cancel));
            return;
        }

        //微信登录时监听广播
        BroadcastSender.unregisterReceiver2(authReceiver);
        // The receiver is registered before sendReq so that the result broadcast has a handler.
        // The unregister just above keeps a repeated login from registering it twice.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtara.easylive.broadcastweixin_authrize");
        //注册广播接收
        BroadcastSender.registerReceiver2(authReceiver, filter);

        if (listener != null) {
            listener.onStart(this, 101);
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_base,snsapi_userinfo";
        // The current time in milliseconds labels the request, so successive requests carry
        // distinct transactions.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // The boolean result of sendReq is not checked. If no broadcast ever arrives, the listener
        // has had onStart and nothing more.
        wxApi.sendReq(req);
    }

    public boolean isTimelineSupported() {
        // Read live on each call, unlike the cached flags.
        return wxApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * params must carry the server-prepared partnerid, prepayid, noncestr, timestamp, package and
     * sign strings. A missing key leaves null in the request, and a null params bundle throws
     * inside the try and ends in the failure toast.
     */
    public void pay(Activity activity, Bundle params) {
        if (!wxInstalled) {
            showErrorDialog(activity, activity.getString(R.string.soical_wechat_error_download),
                    activity.getString(R.string.ok), activity.getString(R.string.charge_now));
            return;
        }

        if (!wxApiSupported) {
            showErrorDialog(activity, activity.getString(R.string.soical_wechat_error_upgrade),
                    activity.getString(R.string.upgrade), activity.getString(R.string.charge_now));
            return;
        }

        try {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = params.getString("partnerid");
            request.prepayId = params.getString("prepayid");
            request.nonceStr = params.getString("noncestr");
            request.timeStamp = params.getString("timestamp");
            request.packageValue = params.getString("package");
            request.sign = params.getString("sign");
            request.extData = "app data";
            // No listener is notified here; this method only sends the request.
            wxApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong("支付失败，请重新尝试。");
        }
    }


    public void shareToWechat(Activity activity, Bundle bundle) {
        this.shareMessage(activity, bundle, "wechat");
    }

    public void shareMessage(Activity activity, Bundle b, String channel) {

        // Unlike login and pay, these checks query the SDK on each call. With a null activity both
        // checks are skipped and the share is attempted anyway, because no dialog can be shown.
        if (!wxApi.isWXAppInstalled() && activity != null) {
            showErrorDialog(activity, activity.getString(R.string.social_error_wechat_not_installed),
                    activity.getString(R.string.ok), activity.getString(R.string.cancel));
            return;
        }

        if (wxApi.getWXAppSupportAPI() < 620823808 && activity != null) {
            showErrorDialog(activity, activity.getString(R.string.social_error_wechat_not_supported),
                    activity.getString(R.string.upgrade),
                    activity.getString(R.string.cancel));
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();

        msg.title = b.getString("title");
        msg.description = b.getString("summary");
        // In-memory imageData takes priority; the file or icon named by imageLocalUrl is used only
        // when that yields null. Both may be null, which leaves the message without a thumbnail.
        byte[] sLoadThumbnail = compressThumbnail(b.getByteArray("imageData"));
        if (sLoadThumbnail == null) {
            sLoadThumbnail = loadThumbnail(b.getString("imageLocalUrl"));
        }
        msg.thumbData = sLoadThumbnail;

        // With a blank targetUrl no mediaObject is set at all, not even for media type 4.
        String url = b.getString("targetUrl");
        if (!StringUtils.isBlank(url)) {
            // A missing cb_media_type defaults to 0 and falls to the webpage case. 1 is music, 2
            // is video, 4 is image, and any other value is also a webpage.
            int mediaType = b.getInt("cb_media_type", 0);
            switch (mediaType) {
                case 1:
                    WXMusicObject musicObject = new WXMusicObject();
                    // The channel parameters are appended first, so the plain URL and the URLs
                    // built from it all carry them.
                    url = ShareUrlBuilder.appendShareParams(url, channel);
                    musicObject.musicUrl = url;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("song_WapLiveURL", url);
                        jsonObject.put("song_WifiURL", url + "&aim=mp3");
                        // The earlier musicUrl assignment stays as the fallback if building the
                        // JSON fails. Otherwise, for a URL u, the JSON lists u and u&aim=mp3, and
                        // it is encoded into a fragment appended to u.
                        musicObject.musicUrl = url + "#wechat_music_url=" + UrlParamEncoder.encode(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.mediaObject = musicObject;
                    break;
                case 2:
                    WXVideoObject videoObject = new WXVideoObject();
                    url = ShareUrlBuilder.appendShareParams(url, channel);
                    videoObject.videoUrl = url;
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("song_WapLiveURL", url);
                        jsonObject2.put("song_WifiURL", url + "&aim=mp3");
                        // The video case reuses the music case's JSON keys and fragment name
                        // unchanged.
                        videoObject.videoUrl = url + "#wechat_music_url=" + UrlParamEncoder.encode(jsonObject2.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.mediaObject = videoObject;
                    //视频链接
                    break;
                case 4:
                    WXImageObject imageObject = new WXImageObject();
                    // The image case sends the size-limited thumbnail bytes as the full image, so
                    // the image shared is the shrunk one.
                    imageObject.imageData = msg.thumbData;
                    msg.mediaObject = imageObject;
                    break;
                default:
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    // The webpage case sends the raw targetUrl, without the channel parameters
                    // added for music and video.
                    webpageObject.webpageUrl = url;
                    msg.mediaObject = webpageObject;
            }
        }
        // The report is made before sendReq, so it records an attempt, not a confirmed share. Its
        // tag separates timeline shares from chat shares.
        ShareReporter.report(activity, b, b.getBoolean("tortavio_weixin_sns") ? "微信朋友圈" : "微信");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A missing tortavio_weixin_sns reads as false, so a share goes to a chat unless the flag
        // was set.
        req.scene = b.getBoolean("tortavio_weixin_sns") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }


    public void shareToWechatFriends(Activity activity, Bundle bundle) {
        // A null bundle returns without a dialog or a ShareManager call.
        if(bundle == null){
            return;
        }
        boolean timelineSupported = isTimelineSupported();
        // The caller's bundle is copied, so adding the flag does not change it.
        Bundle b = new Bundle();
        b.putAll(bundle);
        // When the timeline is not supported, the flag stays unset and the share goes to a chat
        // instead, still tagged with the wechatfriends channel.
        if (timelineSupported) {
            b.putBoolean("tortavio_weixin_sns", timelineSupported);
        }
        this.shareMessage(activity, b, "wechatfriends");
    }


}
