/*
 * Manages the coarse location permission and the location lookup for the live-prepare screen, and
 * shows the resulting city in locationText. checkLocationPermission either requests the permission
 * (request code 17) or calls startLocating. startLocating subscribes to
 * ELMyLocationManager.requestLocation, and applyLocation stores a usable fix in UserSession and
 * updates the label. Tapping the label while it shows the no-location text leads to
 * handlePermissionDenied, which either asks again or opens the app settings page with request code
 * 18. The host must forward onActivityResult so that this code restarts locating.
 */
package com.obtara.easylive.live.publish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.publisher.fragment.LivePrepareBaseFragment;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.UserLocation;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.util.ELMyLocationManager;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.utils.AnalyticsHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LocationPermissionHelper {

    /**
     * Shows the city or a no-location placeholder; a tap while the placeholder is shown starts the
     * permission path.
     */
    private final TextView locationText;
    /**
     * Holds the current location subscription; startLocating replaces it and stopLocating disposes
     * it.
     */
    private DisposableBag disposables = new DisposableBag();
    private final LivePrepareBaseFragment fragment;
    /**
     * Must be an ObtaRaBaseActivity, because requestPermission casts it.
     */
    private final Activity activity;

    public LocationPermissionHelper(Activity activity, TextView locationText, LivePrepareBaseFragment fragment) {
        this.activity = activity;
        this.locationText = locationText;
        this.fragment = fragment;
        locationText.setOnClickListener(v -> onLocationClick(v));
    }

    /**
     * Chooses between asking again and sending the user to the app's system settings page.
     * shouldShowRequestPermissionRationale is false both after "don't ask again" and when the
     * permission was never requested, so both cases open the settings page.
     */
    private void handlePermissionDenied() {
        // 是否申请了，拒绝权限
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_COARSE_LOCATION")) {
            // 未勾选"不再提示"的情况下
            requestPermission();
        } else {
            // 勾取了"不再提示"的情况下
            AnalyticsHelper.onEvent(activity, "权限设为拒绝_打开当前应用设置页");
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // Request code 18 is the value onActivityResult matches to resume locating on return.
            activity.startActivityForResult(intent, 18);
        }
    }

    /**
     * A fix is stored only when its city is non-empty and both coordinates are more than 0.01 from
     * zero. For example, latitude 31.2 with longitude 121.5 passes, while latitude 0.005 is
     * rejected as an unset fix. The label is refreshed from UserSession whenever the permission is
     * granted, so a rejected fix still shows the previously stored city. The throws clause lets
     * this method serve as the Consumer in startLocating.
     */
    private void applyLocation(UserLocation location) throws Exception {
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            if (!TextUtils.isEmpty(location.getCity()) && Math.abs(lat - 0.0) > 0.01 && Math.abs(lng - 0.0) > 0.01) {
                UserLocation userLocation = new UserLocation();
                userLocation.setLatitude(lat);
                userLocation.setLongitude(lng);
                userLocation.setProvince(location.getProvince());
                userLocation.setCity(location.getCity());
                userLocation.setDistrict(location.getDistrict());
                UserSession.setLocation(userLocation);
            }


        }
        if (locationText != null) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                locationText.setText(UserSession.getLocation().getCity());
                locationText.setBackgroundResource(0);
            }
        }
    }

    @SensorsDataInstrumented
    private void onLocationClick(View v) {
        // Only a tap while the label still shows the no-location string starts the permission
        // path; every tap is tracked.
        if (activity.getString(R.string.el_live_prepare_no_location).contentEquals(locationText.getText())) {
            handlePermissionDenied();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOpenLocationSettings(DialogInterface dialog, int which) {
        ELMyLocationManager.getInstance().startLocation(activity);
        openLocationSettings(activity);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Tries the location-source settings screen first, then the general settings screen; if both
     * fail, nothing happens. FLAG_ACTIVITY_NEW_TASK allows a non-activity context.
     */
    private static void openLocationSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
                //ignore
            }
        }
    }

    /**
     * The result is inverted: true means the permission was missing and a request was issued,
     * false means it was already granted and locating has started.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
            return true;
        }else{
            startLocating();
        }
        return false;
    }

    /**
     * Resets the shared location manager and disposes the subscription if it is still active.
     */
    public void stopLocating(){
        ELMyLocationManager.getInstance().reset();
        if (disposables.isActive()) {
            disposables.dispose();
        }
    }
    /**
     * Disposing the old bag and creating a new one leaves only this request subscribed, so
     * repeated calls do not stack callbacks. A success goes to applyLocation; an error shows the
     * manager's location dialog and clears the bag.
     */
    public void startLocating(){
        ELMyLocationManager manager = ELMyLocationManager.getInstance();
        manager.startLocation(activity.getApplicationContext());
        disposables.dispose();
        disposables = new DisposableBag();
        disposables.add(manager.requestLocation()
                .compose(ApiTransformers.bindFragment(fragment))
                .subscribe((Consumer<UserLocation>) location -> applyLocation(location), new ResultCallback<Throwable>() {
                    @Override
                    public void onResult(Throwable t) {
                        ELMyLocationManager.showLocationDialog(activity);
                        disposables.clearAll();
                    }
                }));
    }

    /**
     * Handles only request code 18, the settings page opened by handlePermissionDenied, and
     * returns whether it handled the code.
     */
    public boolean onActivityResult(int requestCode){
        if (requestCode == 18) {
            startLocating();
            return true;
        }
        return false;
    }

    //刷新位置信息
    public void refreshLocationText(){
        // A stored city takes priority. Without one, locating restarts only if the permission is
        // already granted; otherwise the label stays unchanged.
        if (!TextUtils.isEmpty(UserSession.getLocation().getCity())) {
            locationText.setText(UserSession.getLocation().getCity());
            locationText.setBackgroundResource(0);
        } else if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            startLocating();//重走定位逻辑
        }
    }

    /**
     * Requests coarse location with request code 17 and a rationale about the same-city feature. A
     * grant restarts locating. A denial reaches the fragment only when the server config has a
     * countrysafe section with startliveneedgps equal to 1.
     */
    public void requestPermission() {
        PermissionUtils.requestPermissionWithRationale((ObtaRaBaseActivity) activity,
                "蓝鲸TV需要获取「位置」权限，用于使用同城功能",
                "android.permission.ACCESS_COARSE_LOCATION", 17, new PermissionUtils.PermissionCallback() {

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        startLocating();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null &&
                                ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedgps() == 1) {
                            fragment.onLocationPermissionDenied();
                        }
                    }
                });
    }

    /**
     * The first listener starts locating and opens the system location settings; the second only
     * dismisses the dialog.
     */
    public void showLocationDialog() {
        DialogHelper.showConfirmDialogWithButtons(activity, activity.getString(R.string.el_location_dialog_content),
                activity.getString(R.string.el_location_dialog_title), activity.getString(R.string.el_location_dialog_open),
                activity.getString(R.string.el_location_dialog_ok),
                (dialog, which) -> onOpenLocationSettings(dialog, which),
                (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
    }

}
