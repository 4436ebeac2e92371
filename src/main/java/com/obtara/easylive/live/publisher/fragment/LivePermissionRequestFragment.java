/*
 * Shows a permission overlay for going live, with one row each for camera, microphone and coarse
 * location, and a tick on each row whose permission is already granted. Arguments can hide the
 * camera and location rows. Tapping a row asks for that permission through PermissionUtils and
 * updates its tick. Refusing the camera or microphone finishes the host activity, while refusing
 * location only clears its tick. onResume removes the fragment once every permission still
 * required is granted. onDetach finishes the host activity if the camera (when needed) or the
 * microphone is still missing when the fragment leaves.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.publish.LiveSessionManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.util.PermissionUtils;

import java.util.List;

/**
 * 权限申请界面
 *
 */

public class LivePermissionRequestFragment extends ELBaseFragment {


    private ImageView closeButton;
    private LinearLayout cameraRow;
    private LinearLayout audioRow;
    private LinearLayout locationRow;
    private ImageView cameraSelected;
    private ImageView micSelected;
    private ImageView locationSelected;
    /**
     * Both start as true and can be switched off by the "needCamera" and "needLocation" arguments
     * in initView. needLocation is also cleared there when the location row is hidden, so onResume
     * then stops requiring location.
     */
    private boolean needCamera = true;
    private boolean needLocation = true;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so no layout params from the
        // container are applied at this point.
        return inflater.inflate(R.layout.el_live_fragment_permission_request, null, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Removes this fragment through the activity's fragment manager. The detach that follows runs
     * onDetach, which decides whether the host activity must finish as well.
     */
    private void closeFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // A missing argument keeps the field's current value of true, so a caller that passes
        // nothing requires the camera and location rows unless the server flag below hides
        // location.
        if (getArguments() != null) {
            needCamera = getArguments().getBoolean("needCamera", needCamera);
            needLocation = getArguments().getBoolean("needLocation", needLocation);
        }

        // The clickable root takes taps so they do not fall through to the views under this
        // overlay; only the click is recorded.
        rootView.findViewById(R.id.root_rl).setOnClickListener(v -> {
            //不处理 点击事件统计
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        closeButton = rootView.findViewById(R.id.live_permission_request_cancel);
        cameraRow = rootView.findViewById(R.id.live_permission_request_rl_camera);
        cameraRow.setVisibility(needCamera ? View.VISIBLE : View.GONE);
        audioRow = rootView.findViewById(R.id.live_permission_request_rl_audio);
        locationRow = rootView.findViewById(R.id.live_permission_request_rl_location);
        // Location is dropped when the caller does not want it or when the server's country config
        // has startliveneedgps set to 1, a case the prepare screen's onSyncStart checks itself.
        // Example: needLocation true with startliveneedgps 1 hides the row and sets needLocation
        // to false.
        if (!needLocation || (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedgps() == 1)) {
            locationRow.setVisibility(View.GONE);
            needLocation = false;
        }

        cameraSelected = rootView.findViewById(R.id.live_permission_camera_selected);
        micSelected = rootView.findViewById(R.id.live_permission_mic_selected);
        locationSelected = rootView.findViewById(R.id.live_permission_location_selected);
        // Ticks show the state at view creation. They are VISIBLE when the permission is granted
        // and INVISIBLE otherwise, so each row keeps its layout space.
        int cameraSelfPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        cameraSelected.setVisibility(PackageManager.PERMISSION_GRANTED == cameraSelfPermission ? View.VISIBLE : View.INVISIBLE);
        int micSelfPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        micSelected.setVisibility(PackageManager.PERMISSION_GRANTED == micSelfPermission ? View.VISIBLE : View.INVISIBLE);
        int locationSelfPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        locationSelected.setVisibility(PackageManager.PERMISSION_GRANTED == locationSelfPermission ? View.VISIBLE : View.INVISIBLE);

        closeButton.setOnClickListener(this::onCancelClick);
        cameraRow.setOnClickListener(this::onCameraClick);
        audioRow.setOnClickListener(this::onAudioClick);
        locationRow.setOnClickListener(this::onLocationClick);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        closeFragment();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCameraClick(View v) {
        // Request code 0. On grant, the video preview starts only when the camera is needed.
        PermissionUtils.requestPermission(getActivity(), Manifest.permission.CAMERA, 0, new PermissionUtils.PermissionCallback() {

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                // Refusing the camera ends the whole start: the host activity finishes if this
                // fragment still has one.
                cameraSelected.setVisibility(View.INVISIBLE);
                Activity activity = getActivity();
                if (activity != null) {
                    KTVLog.v("LivePermi", "onRequestPermissionsResult1 finish");
                    activity.finish();
                }
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                cameraSelected.setVisibility(View.VISIBLE);
                if (needCamera) {
                    LiveSessionManager.getInstance().startVideoPreview();
                }
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAudioClick(View v) {
        // Request code 1. On grant, the audio-only preview starts only when no camera is needed;
        // otherwise the camera row's video preview is used.
        PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 1, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                // As with the camera, refusing the microphone finishes the host activity.
                micSelected.setVisibility(View.INVISIBLE);
                Activity activity = getActivity();
                if (activity != null) {
                    KTVLog.v("LivePermi", "onRequestPermissionsResult2 finish");
                    activity.finish();
                }
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                micSelected.setVisibility(View.VISIBLE);
                if (!needCamera) {
                    LiveSessionManager.getInstance().startAudioPreview();
                }
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLocationClick(View v) {
        // Location is optional here. Neither result closes anything; only the tick changes.
        PermissionUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, 16, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                locationSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                locationSelected.setVisibility(View.VISIBLE);
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The camera counts as satisfied when it is not needed, and the microphone check compares
        // against -1, which is PackageManager.PERMISSION_DENIED. Example: needCamera false with
        // the microphone granted leaves the activity running; needCamera true with the camera
        // denied finishes it.
        boolean cameraOpenPermission = !needCamera || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        if (!cameraOpenPermission || -1 == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            Activity activity = getActivity();
            if (activity != null) {
                KTVLog.v("LivePermi", "onDetach");
                activity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. Each flag is true when its permission is not needed or is
        // granted. The microphone is always required. The tick views are not refreshed here.
        boolean cameraPermission = !needCamera || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        boolean locationPermission = !needLocation || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean audioPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        if (locationPermission && audioPermission && cameraPermission) {
            closeFragment();
        }
    }
}
