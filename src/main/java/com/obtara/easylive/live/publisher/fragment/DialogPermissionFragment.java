/*
 * Shows a dialog-style fragment where the user can request camera, microphone and coarse-location
 * permissions one row at a time, each row with a checkmark that reflects the current grant state.
 * showPermissionDialog adds the fragment to a LiveMicActivity under the tag "dialog_eula",
 * replacing any earlier copy. onCreateView then binds the rows, wires their clicks to
 * PermissionUtils.requestPermission, and calls refreshPermissionStates to set the first
 * checkmarks. Each permission callback changes only its own checkmark, and the cancel icon removes
 * the fragment through dismissSelf. The lifecycle overrides forward to the Sensors Data tracking
 * helper after calling super, and the static probeMicrophone briefly opens the microphone on
 * devices older than Android 6.0.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.special.util.PermissionUtils;

import java.util.List;

public class DialogPermissionFragment extends DialogFragment {

    /**
     * Checkmark icons are set to VISIBLE when the matching permission is granted and INVISIBLE
     * otherwise, so each row keeps its space in the layout.
     */
    private ImageView cameraSelected;
    private ImageView micSelected;
    private ImageView locationSelected;
    /**
     * Clickable rows that each start one permission request; the location row can be hidden
     * entirely by server config.
     */
    private LinearLayout cameraRow;
    private LinearLayout audioRow;
    private LinearLayout locationRow;
    private ImageView cancelIcon;

    /**
     * Removes this fragment through the host activity's fragment manager with a plain commit.
     * getActivity() must be non-null, so this works only while the fragment is attached, as it is
     * when the cancel icon is clicked.
     */
    private void dismissSelf() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }


    /**
     * Opens and at once releases a microphone recorder, and does nothing from Android 6.0 (API 23)
     * on. Below that level it builds a 48 kHz mono 16-bit PCM recorder with the minimum buffer
     * size the platform reports, starts recording, and releases it in finally whether or not
     * construction or start threw.
     */
    public static void probeMicrophone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return;
        }
        //需要捕获异常
        int nSampleRate = 48000;
        int nChannels = AudioFormat.CHANNEL_IN_MONO;
        int nFormat = AudioFormat.ENCODING_PCM_16BIT;
        // getMinBufferSize returns a negative error code when the format is unsupported; the
        // AudioRecord constructor would then throw, and the catch below absorbs it.
        int nSize = AudioRecord.getMinBufferSize(nSampleRate, nChannels, nFormat);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, nSampleRate, nChannels, nFormat, nSize);
            audioRecord.startRecording();
        } catch (Exception exception) {
            exception.printStackTrace();
        }finally {
            // Release is wrapped in its own try, so a failure while releasing is only printed and
            // no exception leaves the method.
            try {
                if (audioRecord != null) {
                    audioRecord.release();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if ActivityChecker rejects the activity. Otherwise, in one transaction, it
     * removes any fragment already tagged "dialog_eula" so that at most one copy exists, records
     * the transaction on the back stack, and adds a fresh instance with no arguments under that
     * tag.
     */
    public static void showPermissionDialog(LiveMicActivity activity) {
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog_eula");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        Fragment f = Fragment.instantiate(
                activity, DialogPermissionFragment.class.getName());
        ft.add(f, "dialog_eula");
        // commitAllowingStateLoss lets the call go through even after the activity has saved its
        // state, where commit would throw; the transaction may then be lost if the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets the checkmarks from ContextCompat.checkSelfPermission, so it needs the view fields
     * bound and the fragment attached; onCreateView calls it last for that reason.
     */
    private void refreshPermissionStates() {
        // The location row is hidden only when the country-safe config exists and its
        // getStartliveneedgps value is exactly 1. Any other value, or a null config block, leaves
        // the row shown, and its checkmark is updated either way.
        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null
                && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedgps() == 1) {
            locationRow.setVisibility(View.GONE);
        }
        cameraSelected.setVisibility(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .CAMERA) == PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.INVISIBLE);
        micSelected.setVisibility(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.INVISIBLE);
        locationSelected.setVisibility(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.INVISIBLE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.el_live_fragment_permission_request, null, false);
        cancelIcon = (ImageView) containerView.findViewById(R.id.live_permission_request_cancel);
        cameraRow = (LinearLayout) containerView.findViewById(R.id.live_permission_request_rl_camera);
        audioRow = (LinearLayout) containerView.findViewById(R.id.live_permission_request_rl_audio);
        locationRow = (LinearLayout) containerView.findViewById(R.id.live_permission_request_rl_location);
        cameraSelected = (ImageView) containerView.findViewById(R.id.live_permission_camera_selected);
        micSelected = (ImageView) containerView.findViewById(R.id.live_permission_mic_selected);
        locationSelected = (ImageView) containerView.findViewById(R.id.live_permission_location_selected);
        // Cancel removes the fragment, and the click is reported to Sensors Data after the
        // removal.
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissSelf();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cameraRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each row passes its own request code (0 for camera, 1 for audio, 16 for
                // location). Its callback updates only that row's checkmark, so a denial clears a
                // mark that refreshPermissionStates had set.
                PermissionUtils.requestPermission(getActivity(), Manifest.permission.CAMERA, 0, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> permissions) {
                        cameraSelected.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> permissions) {
                        cameraSelected.setVisibility(View.VISIBLE);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        audioRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 1, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> permissions) {
                        micSelected.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> permissions) {
                        micSelected.setVisibility(View.VISIBLE);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        locationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PermissionUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, 16, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> permissions) {
                        locationSelected.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> permissions) {
                        locationSelected.setVisibility(View.VISIBLE);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs after all views are bound, since refreshPermissionStates reads them.
        refreshPermissionStates();
        return containerView;
    }

    /**
     * The overrides from here on keep the base behaviour by calling super first, then report the
     * same lifecycle event to the Sensors Data fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
