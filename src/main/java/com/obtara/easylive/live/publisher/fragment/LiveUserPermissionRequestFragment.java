/*
 * Presents a dialog listing the camera and microphone permissions a live broadcast needs, with a
 * check icon on each row shown only while that permission is granted. Tapping a row asks the
 * system for that permission with request code 0 for camera or 1 for microphone.
 * onRequestPermissionsResult maps those codes back to update the icon or, on denial, finish the
 * host activity. The argument "is_need_camera_permission" decides whether the camera row is shown
 * and whether onResume also requires camera before removing the fragment, and the cancel button
 * removes it directly through a fragment transaction.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

public class LiveUserPermissionRequestFragment extends ELBaseDialogFragment implements View.OnClickListener {
    private ImageView cancelButton;//cancel
    private LinearLayout cameraLayout;
    private LinearLayout audioLayout;
    private ImageView cameraSelectedIcon;
    private ImageView micSelectedIcon;
    /**
     * Read once in onViewReady; false hides the camera row and lets onResume dismiss on microphone
     * permission alone.
     */
    private boolean needCameraPermission;

    /**
     * 动态请求权限
     * @return true 已有权限，不需要再请求
     */
    private boolean requestPermission(String permission, int code) {
        // Returns false after starting a request, so a true result means the permission was
        // already held and no prompt appears.
        int checkSelfPermission = ContextCompat.checkSelfPermission(getContext(), permission);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, code); //动态请求权限
            return false;
        }
        return true;
    }

    private void dismissFragment(){
        // Removes itself through the activity's support fragment manager, which requires the
        // fragment to still be attached.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(LiveUserPermissionRequestFragment.this);
        fragmentTransaction.commit();
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        Bundle argument = getArguments();
        // getArguments() must be non-null here; a missing key reads as false, so the camera row is
        // hidden by default.
        needCameraPermission = argument.getBoolean("is_need_camera_permission");
        cancelButton = view.findViewById(R.id.live_permission_user_request_cancel);
        cameraLayout = view.findViewById(R.id.live_permission_request_rl_camera);
        audioLayout = view.findViewById(R.id.live_permission_request_rl_audio);
        cameraSelectedIcon = view.findViewById(R.id.live_permission_camera_selected);
        micSelectedIcon = view.findViewById(R.id.live_permission_mic_selected);

        int cameraPermissionResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        // Icons use INVISIBLE rather than GONE, so each row keeps its layout when the check mark
        // is absent.
        cameraSelectedIcon.setVisibility(cameraPermissionResult == PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.INVISIBLE);

        int micPermissionResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        micSelectedIcon.setVisibility(micPermissionResult == PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.INVISIBLE);

        // Only the camera row's visibility depends on the flag; both icons are still set from the
        // current grants.
        cameraLayout.setVisibility(needCameraPermission ? View.VISIBLE : View.GONE);

        cancelButton.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        // The root view gets the same listener. Its id matches no branch in onClick, so a tap on
        // it only reaches the tracking call.
        view.setOnClickListener(this);
    }

    public void refreshPermissionIcons() {
        // The null checks make calls that come before onViewReady, while the icons are still
        // unassigned, do nothing.
        if(cameraSelectedIcon != null) {
            int cameraPermissionResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            cameraSelectedIcon.setVisibility(cameraPermissionResult == PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.INVISIBLE);
        }
        if(micSelectedIcon!= null)
        {
            int micPermissionResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
            micSelectedIcon.setVisibility(micPermissionResult == PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.INVISIBLE);
        }

    }
    @SensorsDataInstrumented
    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.live_permission_user_request_cancel) {
            dismissFragment();
        } else if (id == R.id.live_permission_request_rl_camera) {
            // Codes 0 and 1 are the values onRequestPermissionsResult switches on. If the
            // permission is already held, no prompt appears and no result callback follows for
            // this tap.
            requestPermission(Manifest.permission.CAMERA, 0);
        } else if (id == R.id.live_permission_request_rl_audio) {
            requestPermission(Manifest.permission.RECORD_AUDIO, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Delegates unchanged to the base class.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.el_live_fragment_user_permission_request, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        KTVLog.v("LivePermi","onRequestPermissionsResult");
        // Logs each permission with the grant at the same index, for example code 0, CAMERA, grant
        // 0 when allowed or -1 when denied.
        if (permissions != null && permissions.length > 0) {
            for (int x = 0; x < permissions.length; x++) {
                KTVLog.v("LivePermi", String.format("onRequestPermissionsResult : requestCode:%d, permissions:%s, grant:%d", requestCode, permissions[x], grantResults[x]));
            }
        }

        if (requestCode == 0) {
            // An empty grantResults array, as for an interrupted request, leaves the icon
            // unchanged and the activity open.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户允许弹窗允许权限,如果没有弹窗,则上面ContextCompat.checkSelfPermission(permission)的值为granted
                    cameraSelectedIcon.setVisibility(View.VISIBLE);
                } else {
                    // A camera denial hides the check mark and closes the whole host activity, not
                    // just this dialog.
                    cameraSelectedIcon.setVisibility(View.INVISIBLE);
                    Activity activity = getActivity();
                    if(activity != null) {
                        KTVLog.v("LivePermi","onRequestPermissionsResult1 finish");
                        activity.finish();
                    }
                }
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    micSelectedIcon.setVisibility(View.VISIBLE);
                } else {
                    //直播麦克风无权限直接返回
                    micSelectedIcon.setVisibility(View.INVISIBLE);
                    // Microphone denial behaves like camera denial: the host activity is finished
                    // when one is attached.
                    Activity activity = getActivity();
                    if(activity != null) {
                        KTVLog.v("LivePermi","onRequestPermissionsResult2 finish");
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume. With the flag set, both microphone and camera must be granted,
        // so microphone alone keeps the dialog open. Without the flag, microphone alone removes
        // it.
        if(needCameraPermission)
        {
            if(ContextCompat.checkSelfPermission(getContext(),Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            {
                dismissFragment();
            }
        }else
        {
            if(ContextCompat.checkSelfPermission(getContext(),Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            {
                dismissFragment();
            }
        }

    }
}
