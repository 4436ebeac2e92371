/*
 * Wraps the WeChat open SDK for login, payment and sharing. The constructor creates and registers
 * one IWXAPI and caches whether WeChat is installed and recent enough. authorize, pay and share
 * recheck both and, when a check fails, show an install or update dialog instead of calling
 * WeChat. Authorization replies come back as a local broadcast, which AuthrizeReceiver turns into
 * listener calls with request code 101. Sharing builds a WXMediaMessage from a Bundle, picking a
 * media object by cb_media_type, a thumbnail from imageData or imageLocalUrl, and the chat or
 * timeline scene by the tortavio_weixin_sns flag.
 */
package com.obtara.easylive.social;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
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
import com.obtara.easylive.R;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.social.auth.AccessTokenInfo;
import com.obtara.easylive.social.auth.HexEncoder;
import com.obtara.easylive.social.auth.ShareUrlBuilder;
import com.obtara.easylive.social.share.ShareChannel;
import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPlatform extends SocialPlatform {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every request; it is created and registered once in the constructor.
     */
    private IWXAPI api;
    /**
     * Updated on each authorize and pay call; share queries the API directly and leaves both
     * fields as they were.
     */
    private boolean installed;
    private boolean supportsShare;

    /**
     * Registered for the auth action on each authorize, and unregistered when a broadcast arrives
     * or when authorize runs again.
     */
    private BroadcastReceiver receiver;

    /**
     * Construction needs the application context from AppContextHolder, and it leaves the auth
     * receiver created but not yet registered.
     */
    public WeiXinPlatform() {
        api = WXAPIFactory.createWXAPI(AppContextHolder.getAppContext(), "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");

        installed = api.isWXAppInstalled();
        // Share support is first read at construction; share(), authorize() and pay() recheck the
        // same threshold each call, so they see an app update.
        supportsShare = api.getWXAppSupportAPI() >= 620823808;

        receiver = new AuthrizeReceiver();
    }

    /**
     * Builds thumbnail bytes from a path. The string icon selects the app launcher drawable
     * encoded as PNG, and any other non-empty value is read as a file. An empty or null path
     * yields null. The bytes are then shrunk the same way as in compressThumbnail.
     */
    private byte[] loadThumbnail(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 17856, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        byte[] bytes = null;
        int samplesize = 1;
        if (!TextUtils.isEmpty(filePath)) {
            if ("icon".equals(filePath)) {
                Bitmap bitmap = BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.drawable.el_easylive_launcher);
                bytes = ImageUtils.toPngBytes(bitmap);
            } else {
                bytes = ImageUtils.readFileBytes(filePath);
            }

            // downsample until the thumbnail is below 32 KB
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Starts at 1, so the first pass inside the loop decodes at sample size 2.
            opts.inSampleSize = samplesize;
            // Each pass doubles the sample size from the original bytes, so a 100 KB image goes
            // through sample sizes 2, 4, ... until it is below 32 KB; a failed decode or read
            // leaves null and ends the loop.
            byte[] source = bytes;
            while (bytes != null && bytes.length >= 32 * 1024) {
                opts.inSampleSize *= 2;
                // Each pass decodes the first bytes rather than the last result, so PNG
                // re-encoding losses do not stack.
                Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, opts);
                bytes = ImageUtils.toPngBytes(bitmap);
            }
        }
        return bytes;
    }

    /**
     * Shrinks encoded image bytes below 32 KB by decoding with an inSampleSize that doubles each
     * pass and re-encoding as PNG. Input already under 32768 bytes is returned as the same array,
     * and null stays null. For example, 200 KB of input is tried at sample size 2, then 4, and so
     * on until the PNG fits.
     */
    private byte[] compressThumbnail(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, this, changeQuickRedirect, false, 17855, new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        int samplesize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = samplesize;
        byte[] source = bytes;
        while (bytes != null && bytes.length >= 32 * 1024) {
            opts.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, opts);
            bytes = ImageUtils.toPngBytes(bitmap);
        }
        return bytes;
    }

    /**
     * Wraps the WeChat auth code as the second constructor argument of an AccessTokenInfo, with
     * the other two null. It reports completion with request code 101; with no listener, the code
     * is dropped.
     */
    private void notifyAuthCode(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 17849, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AccessTokenInfo tokenInfo = new AccessTokenInfo(null, code, null);
        if (listener != null) {
            listener.onComplete(this, 101, tokenInfo);
        }
    }

    /**
     * Shows a dialog with the given message and two button labels. The first click listener opens
     * the WeChat website in a browser view, and the second calls ShareManager.cancel(). Both
     * dismiss the dialog and report the click to Sensors Data tracking.
     */
    private void showDialog(final Activity activity, String message, String ok, String cancel) {
        if (PatchProxy.proxy(new Object[]{activity, message, ok, cancel}, this, changeQuickRedirect, false, 17858, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveDialogs.showCustomDialog(activity, message, "提示:", null, ok, cancel, false,
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dlg, int which) {
                        // Even when a patch takes over the click, the click is still reported to
                        // tracking before returning.
                        if (PatchProxy.proxy(new Object[]{dlg, new Integer(which)}, this, changeQuickRedirect, false, 17860, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dlg, which);
                            return;
                        }
                        dlg.dismiss();
                        // A failure to start the view activity, such as no app handling the link,
                        // is only printed, so the handler still reaches the tracking call.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://weixin.qq.com");
                            intent.setData(content_url);
                            activity.startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dlg, which);
                    }
                },
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dlg, int which) {
                        if (PatchProxy.proxy(new Object[]{dlg, new Integer(which)}, this, changeQuickRedirect, false, 17861, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dlg, which);
                            return;
                        }
                        dlg.dismiss();
                        ShareManager.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dlg, which);
                    }
                });
    }

    @Override
    public void authorize(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17851, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Not-installed is checked before an outdated version, so a device without WeChat gets the
        // install prompt rather than the update prompt.
        installed = api.isWXAppInstalled();
        supportsShare = api.getWXAppSupportAPI() >= 620823808;
        if (!installed) {
            showDialog(activity, activity.getString(R.string.wx_share_message), activity.getString(R.string.install_mm), activity.getString(R.string.cancel));
            return;
        } else if (!supportsShare) {
            showDialog(activity, activity.getString(R.string.wx_share_unsupported_message), activity.getString(R.string.update_mm), activity.getString(R.string.cancel));
            return;
        }

        // The receiver is removed before it is registered again, so a second authorize before any
        // reply starts from a fresh registration.
        LiveEventBroadcaster.unregisterReceiver2(receiver);

        IntentFilter intentFilter = new IntentFilter();
        // The WeChat reply side must broadcast this action with code, errCode and errMsg extras
        // for AuthrizeReceiver to act on it.
        intentFilter.addAction("com.obtara.easylive.broadcastweixin_authrize");
        LiveEventBroadcaster.registerReceiver2(receiver, intentFilter);


        // The listener hears onStart before the request is sent, and onCancel on a user cancel.
        if (listener != null) {
            listener.onStart(this, 101);
        }

        SendAuth.Req req = new SendAuth.Req();
        // Requests both scopes in one call. WeChat answers with a code, which notifyAuthCode
        // forwards without exchanging it here.
        req.scope = "snsapi_base,snsapi_userinfo";
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);

    }

    /**
     * True when the installed WeChat's supported API level is at least the SDK's timeline
     * constant. shareToFriends uses it to decide whether to set the timeline flag.
     */
    public boolean supportsSns() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17850, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a WeChat payment request built from the order fields partnerid, prepayid, noncestr,
     * timestamp, package and sign. The install and version checks run first; on failure, the
     * dialog's second button uses the other_pay string instead of cancel.
     */
    public void pay(Activity activity, Bundle orderInfo) {
        if (PatchProxy.proxy(new Object[]{activity, orderInfo}, this, changeQuickRedirect, false, 17857, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        installed = api.isWXAppInstalled();
        supportsShare = api.getWXAppSupportAPI() >= 620823808;
        if (!installed) {
            showDialog(activity, activity.getString(R.string.wx_order_message), activity.getString(R.string.install_mm), activity.getString(R.string.other_pay));
            return;
        } else if (!supportsShare) {
            showDialog(activity, activity.getString(R.string.wx_order_unsupported_message), activity.getString(R.string.update_mm), activity.getString(R.string.other_pay));
            return;
        }

        // A null orderInfo or any exception while building or sending the request lands in the
        // catch, which shows a payment-failed toast instead of crashing.
        try {
            PayReq request = new PayReq();
            request.appId = "YOUR_WEIXIN_APP_ID";
            request.partnerId = orderInfo.getString("partnerid");
            request.prepayId = orderInfo.getString("prepayid");
            request.nonceStr = orderInfo.getString("noncestr");
            request.timeStamp = orderInfo.getString("timestamp");
            request.packageValue = orderInfo.getString("package");
            request.sign = orderInfo.getString("sign");
            request.extData = "app data";
            api.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong("支付失败，请重新尝试。");
        }
    }

    /**
     * Shares with wechat as the channel name for music and video links; the scene still comes from
     * the bundle's tortavio_weixin_sns flag.
     */
    public void shareToWechat(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 17853, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        share(activity, bundle, "wechat");
    }

    public void share(Activity activity, Bundle bundle, String type) {
        if (PatchProxy.proxy(new Object[]{activity, bundle, type}, this, changeQuickRedirect, false, 17854, new Class[]{Activity.class, Bundle.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialogs need an activity, so with a null activity neither check returns early and
        // the share goes ahead.
        if (!api.isWXAppInstalled() && activity != null) {
            showDialog(activity, activity.getString(R.string.wx_share_message), activity.getString(R.string.install_mm), activity.getString(R.string.cancel));
            return;
        } else if (api.getWXAppSupportAPI() < 620823808 && activity != null) {
            showDialog(activity, activity.getString(R.string.wx_share_unsupported_message), activity.getString(R.string.update_mm), activity.getString(R.string.cancel));
            return;
        }

        WXMediaMessage wechatMessage = new WXMediaMessage();
        wechatMessage.title = bundle.getString("title");
        wechatMessage.description = bundle.getString("summary");

        // Inline imageData is preferred; imageLocalUrl is loaded only when imageData is missing or
        // reduces to null.
        byte[] bytes = compressThumbnail(bundle.getByteArray("imageData"));

        if (bytes == null) {
            bytes = loadThumbnail(bundle.getString("imageLocalUrl"));
        }
        wechatMessage.thumbData = bytes;

        String url = bundle.getString("targetUrl");
        // A blank targetUrl leaves mediaObject unset, so the message carries only title,
        // description and thumbnail.
        if (!StringUtils.isBlank(url)) {
            // cb_media_type picks the media object: 1 for music, 2 for video, 4 for image, and 0
            // or any other value for a web page.
            int type1 = bundle.getInt("cb_media_type", 0);
            switch (type1) {
                case 1:
                    WXMusicObject wechatMusic = new WXMusicObject();
                    // Channel parameters are added before the URL goes into the JSON, so both JSON
                    // entries carry them.
                    url = ShareUrlBuilder.appendShareParams(url, type);
                    wechatMusic.musicUrl = url;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("song_WapLiveURL", url);
                        // The wifi entry is the same URL with &aim=mp3 appended, so u becomes
                        // u&aim=mp3. The JSON is hex-encoded and placed after #wechat_music_url=
                        // to form the final musicUrl. If building the JSON fails, musicUrl keeps
                        // the plain URL set above.
                        json.put("song_WifiURL", url + "&aim=mp3");
                        wechatMusic.musicUrl = url + "#wechat_music_url=" + HexEncoder.toHex(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    wechatMessage.mediaObject = wechatMusic;
                    break;
                case 2:
                    WXVideoObject wechatVideo = new WXVideoObject();
                    url = ShareUrlBuilder.appendShareParams(url, type);
                    wechatVideo.videoUrl = url;
                    // Uses the same encoding as the music case, placed in videoUrl; the plain URL
                    // remains if building the JSON fails.
                    json = new JSONObject();
                    try {
                        json.put("song_WapLiveURL", url);
                        json.put("song_WifiURL", url + "&aim=mp3");
                        wechatVideo.videoUrl = url + "#wechat_music_url=" + HexEncoder.toHex(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    wechatMessage.mediaObject = wechatVideo;
                    break;
                case 4:
                    WXImageObject wechatImage = new WXImageObject();
                    // The image object reuses the thumbnail bytes, so the shared image is the
                    // downsampled thumbnail, or null when no image bytes were found.
                    wechatImage.imageData = wechatMessage.thumbData;
                    wechatMessage.mediaObject = wechatImage;
                    break;
                default:
                    WXWebpageObject wechatPage = new WXWebpageObject();
                    // Web pages use targetUrl exactly as given, without the channel parameters.
                    wechatPage.webpageUrl = url;
                    wechatMessage.mediaObject = wechatPage;
                    break;
            }
        }

        // The share is reported under the Moments label when tortavio_weixin_sns is set, and under
        // the plain WeChat label otherwise.
        ShareChannel.reportShareEvent(activity, bundle, bundle.getBoolean("tortavio_weixin_sns") ? "微信朋友圈" : "微信");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wechatMessage;
        // The same flag picks the scene: when set, the Moments timeline; when unset or missing, a
        // chat session.
        req.scene = bundle.getBoolean("tortavio_weixin_sns") ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * Copies the bundle so the caller's Bundle is left as it was, and adds the timeline flag only
     * when supportsSns is true. It then shares under the wechatfriends channel, and a null bundle
     * does nothing. On a WeChat too old for the timeline, the share goes to a chat unless the
     * caller's bundle already carries the flag.
     */
    public void shareToFriends(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 17852, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bundle == null) return;
        boolean snsSupported = supportsSns();
        Bundle params = new Bundle();
        params.putAll(bundle);
        if (snsSupported) {
            params.putBoolean("tortavio_weixin_sns", snsSupported);
        }
        share(activity, params, "wechatfriends");
    }


    /**
     * Turns one auth broadcast into a single listener callback, all with request code 101. ERR_OK
     * forwards the code, ERR_USER_CANCEL calls onCancel, and any other errCode calls onError with
     * errMsg as the message.
     */
    private class AuthrizeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The tracking hook runs before the patch check, so every broadcast is recorded.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 17862, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Unregistering first makes the receiver single-use for each authorize, whatever
            // action arrived.
            LiveEventBroadcaster.unregisterReceiver2(receiver);

            String action = intent.getAction();
            Log.d("jz", "WeiXinPlatform AuthrizeReceiver onReceive() action:" + action);
            if ("com.obtara.easylive.broadcastweixin_authrize".equals(action)) {
                String code = intent.getStringExtra("code");
                // A missing errCode extra defaults to user cancel, so a broadcast without it is
                // reported through onCancel.
                int errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
                String errMsg = intent.getStringExtra("errMsg");

                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    notifyAuthCode(code);
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    if (listener != null) {
                        listener.onCancel(WeiXinPlatform.this, 101);
                    }
                } else {
                    if (listener != null) {
                        Throwable error = new Throwable(errMsg);
                        listener.onError(WeiXinPlatform.this, 101, error);
                    }
                }

                // The code itself is logged only as ***, so the log shows whether it was present
                // but not its value.
                Log.d("jz", "WeiXinPlatform AuthrizeReceiver onReceive() code=" + (code == null ? null : "***") +
                        " errCode=" + errCode +
                        " errMsg=" + errMsg);
            }
        }
    }
}
