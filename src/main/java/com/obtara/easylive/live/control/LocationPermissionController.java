/*
 * Drives location for the live-prepare screen: a city label's click either turns location on
 * (preference flag, permission check, updates) or asks to turn it off. A stored
 * "live_open_location" preference gates every start of updates, so granting permission alone does
 * not begin locating. Accepted fixes are copied into CurrentUser and the label reads its city back
 * from there. One disposable container holds the current subscription; starting updates replaces
 * it and stopping disposes it, so the subscription and ELMyLocationManager's locating are started
 * and stopped together.
 */
package com.obtara.easylive.live.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.publisher.fragment.LivePrepareBaseFragment;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.model.UserLocation;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.util.ELMyLocationManager;
import com.obtara.easylive.special.util.PermissionHelper;

import java.util.List;

/**
 * 定位权限控制器
 * <p>
 * 负责：
 * 1. 处理定位权限检查与请求
 * 2. 启动和停止定位
 * 3. 更新城市信息显示
 * 4. 处理定位相关的 UI 交互
 */
public class LocationPermissionController {

    private final Activity activity;
    private final LivePrepareBaseFragment fragment;
    private final TextView cityText;
    /**
     * Not final because startLocationUpdates swaps in a fresh container after disposing the old
     * one; a disposed container would reject new subscriptions.
     */
    private CompositeDisposable2 disposables = new CompositeDisposable2();

    public LocationPermissionController(Activity activity, TextView cityText, LivePrepareBaseFragment fragment) {
        this.activity = activity;
        this.cityText = cityText;
        this.fragment = fragment;
        // The label doubles as the on/off toggle, so its text is the state read by
        // onLocationClick.
        cityText.setOnClickListener(this::onLocationClick);
    }

    /**
     * 检查并请求定位权限
     */
    private void checkPermission() {
        // Only the coarse permission is checked here and elsewhere in this class.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * 处理定位成功回调
     */
    private void handleLocation(UserLocation location) throws Exception {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // A fix is stored only with a non-empty city and both coordinates more than 0.01 from
            // zero; for example latitude 0.004 with longitude 116.4 is dropped, so an empty or
            // zero fix cannot overwrite the stored location.
            if (!TextUtils.isEmpty(location.getCity()) && Math.abs(latitude - 0.0d) > 0.01d && Math.abs(longitude - 0.0d) > 0.01d) {
                UserLocation ul = new UserLocation();
                ul.setLatitude(latitude);
                ul.setLongitude(longitude);
                ul.setProvince(location.getProvince());
                ul.setCity(location.getCity());
                ul.setDistrict(location.getDistrict());
                CurrentUser.setUserLocation(ul);
            }
        }
        // Runs even when the fix was rejected, so the label then shows the previously stored city.
        if (cityText != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            cityText.setText(CurrentUser.getUserLocation().getCity());
            cityText.setBackgroundResource(0);
        }
    }

    /**
     * 城市栏点击处理
     */
    private void onLocationClick(View v) {
        // The label text is compared with the "no location" string to tell the off state from the
        // on state.
        if (activity.getString(R.string.el_live_prepare_no_location).contentEquals(cityText.getText())) {
            // The flag must be set before checkPermission, because startLocationUpdates returns
            // early while it is false.
            PreferenceManager2.getInstance().putBoolean("live_open_location", true);
            checkPermission();
        } else {
            showCloseLocationDialog();
        }
    }

    /**
     * 显示关闭定位确认弹窗
     */
    private void showCloseLocationDialog() {
        LiveDialogs.showTwoButtonDialog(activity,
                "关闭定位，直播不会被附近人看到，直播间人数可能会减少，确认关闭吗？", "确认关闭定位？",
                "确认", "取消",
                (dialog, which) -> onDisableLocationConfirm(dialog, which),
                (dialog, which) -> dialog.dismiss()
        );
    }

    /**
     * 检查并请求定位权限（供外部调用）
     *
     * @return true 表示需要请求定位权限
     */
    public boolean checkAndRequestLocation() {
        // Same check as checkPermission, but the result tells callers whether an asynchronous
        // permission request is now pending.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
            return false;
        }
        requestLocationPermission();
        return true; // 表示需要请求权限
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        ELMyLocationManager.getInstance().stopLocation();
        // Once disposed, the container stays unusable until startLocationUpdates replaces it.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * 启动定位更新
     */
    public void startLocationUpdates() {
        // Returns silently when location was never enabled or was turned off in the confirm
        // dialog.
        if (!PreferenceManager2.getInstance().getBoolean("live_open_location", false)) {
            return;
        }
        ELMyLocationManager locationManager = ELMyLocationManager.getInstance();
        locationManager.startLocation(activity.getApplicationContext());
        // Dropping the old subscription before adding a new one keeps repeated starts (click,
        // grant, activity result, refresh) from stacking several listeners.
        disposables.dispose();
        disposables = new CompositeDisposable2();
        disposables.add(locationManager.requestLocation()
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(
                        location -> handleLocation(location),
                        new ConsumerCallback() {
                            @Override
                            public void onValue(Object o) {
                                // The callback receives its value as Object, so it is cast and
                                // routed to the error handler.
                                onError((Throwable) o);
                            }

                            public void onError(Throwable e) {
                                ELMyLocationManager.showLocationDialog(activity);
                                // Clearing cancels the failed subscription but leaves the
                                // container usable for the next start.
                                disposables.clear();
                            }
                        }
                ));
    }

    /**
     * 处理 Activity 结果
     */
    public boolean handleActivityResult(int requestCode) {
        // True tells the caller the result belonged to this controller; other codes are left for
        // it to handle.
        if (requestCode == 18) {
            startLocationUpdates();
            return true;
        }
        return false;
    }

    /**
     * 更新 UI 中的城市信息
     */
    public void refreshCity() {
        // A stored city is shown without locating again; only when none is stored and permission
        // is held are updates started, still subject to the preference flag.
        if (!TextUtils.isEmpty(CurrentUser.getUserLocation().getCity())) {
            cityText.setText(CurrentUser.getUserLocation().getCity());
            cityText.setBackgroundResource(0);
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    /**
     * 请求定位权限
     */
    public void requestLocationPermission() {
        // The activity must be a ObtaRaBaseActivity or this cast throws. The request uses code
        // 17, distinct from the 18 checked in handleActivityResult.
        PermissionHelper.requestPermissionWithMessage((ObtaRaBaseActivity) activity,
                "火星直播需要获取「位置」权限，用于使用同城功能",
                Manifest.permission.ACCESS_COARSE_LOCATION, 17,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> list) {
                        // Permission alone does not guarantee updates; startLocationUpdates still
                        // checks the preference flag.
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> list) {
                        // When the server config requires GPS to start a live, denial closes the
                        // hosting activity; a missing config section means denial is tolerated.
                        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null
                                && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedgps() == 1) {
                            fragment.finishActivity();
                        }
                    }
                });
    }

    /**
     * 显示定位提示弹窗
     */
    public void showLocationDialog() {
        // The first listener opens system location settings, the second only dismisses.
        LiveDialogs.showTwoButtonDialog(activity,
                activity.getString(R.string.el_location_dialog_content),
                activity.getString(R.string.el_location_dialog_title),
                activity.getString(R.string.el_location_dialog_open),
                activity.getString(R.string.el_location_dialog_ok),
                (dialog, which) -> onOpenSettingsClick(dialog, which),
                (dialog, which) -> dialog.dismiss()
        );
    }

    /**
     * 点击"开启"按钮：打开系统定位设置
     */
    private void onOpenSettingsClick(DialogInterface dialog, int which) {
        // Uses the activity as context, unlike startLocationUpdates, which passes the application
        // context.
        ELMyLocationManager.getInstance().startLocation(activity);
        openLocationSettings(activity);
    }

    /**
     * 点击"确认"按钮：关闭定位选项
     */
    private void onDisableLocationConfirm(DialogInterface dialog, int which) {
        // Clearing the flag stops future startLocationUpdates calls; running updates are
        // stopped here as well.
        PreferenceManager2.getInstance().putBoolean("live_open_location", false);
        stopLocation();
        // Restoring the "no location" text puts the label back in the state that onLocationClick
        // treats as off, so the next tap re-enables location.
        if (this.cityText != null) {
            this.cityText.setText(activity.getString(R.string.el_live_prepare_no_location));
        }
        dialog.dismiss();
    }

    private static void openLocationSettings(Context context) {
        // Null context is ignored rather than thrown.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is set so the start also works with a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 定位设置页不可用时退回到系统设置页
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                // If the general settings page also cannot be opened, the failure is swallowed and
                // nothing is shown to the user.
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
