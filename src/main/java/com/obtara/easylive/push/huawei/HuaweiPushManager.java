/*
 * Fetches a Huawei HMS push token and passes it, along with incoming pass-through messages, to the
 * shared PushManager base. One lazily created instance is reached through getInstance, and
 * isPushSupported limits use to Huawei devices on EMUI or Honor devices on Magic UI. requestToken
 * reads the token on an IO thread and hands it to updateToken on the main thread, but only if it
 * is non-empty. handleMessage2 gives the receiver service a way to reach the inherited message
 * handler.
 */
package com.obtara.easylive.push.huawei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.utils.DeviceHelper;
import com.obtara.easylive.utils.RomUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HuaweiPushManager extends PushManager {

    /**
     * Built on the first getInstance call under LazySingleton's lock, so the private constructor
     * runs only once for this static holder.
     */
    private static LazySingleton<HuaweiPushManager> instanceHolder = new LazySingleton<HuaweiPushManager>() {
        @Override
        public HuaweiPushManager create() {
            return new HuaweiPushManager();
        }
    };

    public static HuaweiPushManager getInstance() {
        return instanceHolder.get();
    }

    public static boolean isPushSupported() {
        // Brand and ROM must both match: Huawei hardware needs EMUI, and Honor hardware needs
        // Magic UI.
        return (DeviceHelper.isHuawei() && RomUtils.isEmui()) || (DeviceHelper.isHonor() && RomUtils.isMagicUi());
    }

    private HuaweiPushManager() {
        super("sp_key_token_huawei", "sp_key_token_huawei_sync", "hwid");
    }

    @SuppressLint("CheckResult")
    public void requestToken(Context context) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // getToken blocks, which is why it runs on the io scheduler; if it throws, the
                // error consumer runs instead of the token consumer.
                String token = HmsInstanceId.getInstance(context)
                        .getToken("YOUR_HUAWEI_APP_ID", "HCM");
                KTVLog.i("HuaweiPush", "get token: " + token);
                // A single onNext with no onComplete, so at most one token reaches the subscriber
                // per requestToken call.
                emitter.onNext(token);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                        // Empty tokens are dropped here and never reach updateToken.
                        if (!TextUtils.isEmpty(token)) {
                            updateToken(token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        KTVLog.e("HuaweiPush", "get token failed, " + e.getMessage());
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Forwards directly to the inherited handleMessage; the receiver calls it with the channel
     * "huawei".
     */
    public void handleMessage2(Context context, String msg, String channel) {
        super.handleMessage(context, msg, channel);
    }

}
