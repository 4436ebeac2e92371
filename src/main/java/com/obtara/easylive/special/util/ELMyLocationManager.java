/*
 * Wraps the Tencent location SDK as a shared singleton that turns one-shot location fixes into an
 * RxJava stream. startLocation must run first, because it creates the manager and the
 * PublishSubject. requestLocation then asks for one fresh fix and returns that subject. The shared
 * listener saves each successful fix in UserSession, emits it and reports it, or emits an error on
 * failure. stopLocation completes and drops the subject, so a later startLocation builds a new
 * one.
 */
package com.obtara.easylive.special.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.UserLocation;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.CommonDialog;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 获取经纬度
 */
public class ELMyLocationManager {

    private static final ELMyLocationManager INSTANCE = new ELMyLocationManager();

    public static ELMyLocationManager getInstance() {
        return INSTANCE;
    }

    private TencentLocationManager locationManager;
    /**
     * Null until startLocation and again after stopLocation; both listener paths check it before
     * emitting.
     */
    private PublishSubject<UserLocation> locationSubject = null;
    /**
     * Static, so one flag covers every context. It stops a second location dialog from stacking on
     * an open one, and clears when that dialog's window goes: by its button, by back or with its
     * activity. A dialog that never shows leaves it clear.
     */
    private static boolean dialogShowing = false;

    public static void showLocationDialog(Context context) {
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        CommonDialog dialog = DialogHelper.showAlertDialogWithListener(context, context.getString(R.string.el_location_dialog_content)
                , context.getString(R.string.el_location_dialog_title), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogShowing = false;
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                dialogShowing = false;
            }
        });
        dialogShowing = dialog.isShowing();
    }

    /**
     * Acts only if startLocation ran. Nothing here cancels a fix already requested, so a late
     * callback finds the subject null and only saves and reports the location.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager = null;
            if (locationSubject != null) {
                locationSubject.onComplete();
                locationSubject = null;
            }
        }
    }

    /**
     * A second call while a manager exists keeps the current subject and its subscribers instead
     * of replacing them.
     */
    public void startLocation(Context context) {
        if (locationManager == null) {
            locationManager = TencentLocationManager.getInstance(context);
            //设置坐标系为 gcj-02
            locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
            locationSubject = PublishSubject.create();
        }
    }

    //设置定位回调监听
    private final TencentLocationListener locationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // On success the fix is copied into a new UserLocation and saved to UserSession before
            // anyone is notified.
            if (error == TencentLocation.ERROR_OK) {
                //定位成功
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                UserLocation userLocation = new UserLocation();
                userLocation.setLatitude(latitude);
                userLocation.setLongitude(longitude);
                userLocation.setProvince(location.getProvince());
                userLocation.setCity(location.getCity());
                userLocation.setDistrict(location.getDistrict());
                UserSession.setLocation(userLocation);
                // A fix that arrives with no subscriber is still saved and reported, but it is not
                // replayed to later subscribers.
                if (locationSubject != null && locationSubject.hasObservers()) {
                    locationSubject.onNext(userLocation);
                }
                String locationStr = "纬度：" + userLocation.getLatitude() + "," + "经度：" + userLocation.getLongitude();
                CollectInfoReportKt.report(null, ReportJsonKt.createReportWithData("location", UserSession.getUserInfo().userId, System.currentTimeMillis(), locationStr));
            } else {
                //定位失败
                StringBuffer sb = new StringBuffer();
                sb.append("定位失败\n");
                // The error code and reason are added only when the SDK passes a location object.
                if (location != null) {
                    sb.append("错误码:" + error + "\n");
                    sb.append("错误信息:" + reason + "\n");
                }
                // onError terminates a PublishSubject, so skipping it when nobody listens keeps
                // the subject usable. Once it fires, later subscribers get this error at once
                // until stopLocation and startLocation replace the subject.
                if (locationSubject != null && locationSubject.hasObservers()) {
                    locationSubject.onError(new LocationError(sb.toString()));
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    };

    public class LocationError extends Exception {
        public LocationError(String message) {
            super(message);
        }
    }

    /**
     * Without startLocation it returns a one-item stream holding an empty UserLocation, not an
     * error.
     */
    public Observable<UserLocation> requestLocation() {
        if (locationManager == null) {
            //定位没有开启
            return Observable.just(new UserLocation());
        }
        try {
            // A request failure is printed and swallowed, so the returned stream then waits for a
            // later fix.
            locationManager.requestSingleFreshLocation(null, locationListener, Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subscribers see every later fix and the completion from stopLocation, not only the fix
        // this call asked for.
        return locationSubject.ofType(UserLocation.class);
    }

    public void reset() {
    }
}
