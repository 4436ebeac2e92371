/*
 * Builds the fragments for the live-streaming flow and commits them into the activity's
 * containers. The anchor, mic-anchor, prepare-container and prepare entry points first reset the
 * global LiveStateManager state. Anchor, mic, publish-complete and viewer-complete screens all go
 * through replaceFragment into live_container. The prepare screens use live_prepare_container or
 * the live_prepare_fragment_container of a given FragmentManager. Every transaction is committed
 * with commitAllowingStateLoss.
 */
package com.obtara.easylive.live.control;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.publisher.fragment.LiveAnchorFragment;
import com.obtara.easylive.live.publisher.fragment.LiveAudioAnchorFragment;
import com.obtara.easylive.live.publisher.fragment.LiveAudioPrepareFragment;
import com.obtara.easylive.live.publisher.fragment.LiveMicAnchorFragment;
import com.obtara.easylive.live.publisher.fragment.LivePermissionRequestFragment;
import com.obtara.easylive.live.publisher.fragment.LivePrepareBaseFragment;
import com.obtara.easylive.live.publisher.fragment.LivePrepareContainerFragment;
import com.obtara.easylive.live.publisher.fragment.LivePublishCompleteFragment;
import com.obtara.easylive.live.publisher.fragment.LiveVideoAnchorFragment;
import com.obtara.easylive.live.publisher.fragment.LiveVideoPrepareFragment;
import com.obtara.easylive.live.receiver.fragment.LiveMicFragment;
import com.obtara.easylive.live.request.LiveStateManager;
import com.obtara.easylive.model.ELPrepareConfigPKRemindTimeInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.special.ViewerCompleteFragment;

import java.util.ArrayList;

/**
 * fragment的launch与具体的fragment类放在一个工具类里
 */
public class LiveFragmentLauncher {
    /**
     * Every method except showPermissionFragment first offers its call to PatchProxy.proxy through
     * this field; a supported result is returned in place of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fragment is returned even when replaceFragment commits nothing because the activity is
     * not valid.
     */
    public static IntermediaryFloatLayerFragment showAnchorFragment(FragmentActivity activity, int type, ELPrepareConfigPKRemindTimeInfo remindTime, ArrayList<AudioBgItem> audioBgList, AudioBgItem selectedBgItem) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Integer(type), remindTime, audioBgList, selectedBgItem}, null, changeQuickRedirect, true, 11262, new Class[]{FragmentActivity.class, Integer.TYPE, ELPrepareConfigPKRemindTimeInfo.class, ArrayList.class, AudioBgItem.class}, IntermediaryFloatLayerFragment.class);
        if (proxy.isSupported)
            return (IntermediaryFloatLayerFragment) proxy.result;
        //初始化全局liveState
        LiveStateManager.resetState();
        LiveAnchorFragment fragment = null;
        // Only type 1 gives the video anchor; any other value, such as 0 or 2, gives the audio
        // anchor, which also gets the background list and the selected item.
        if (1 == type) {
            fragment = LiveVideoAnchorFragment.newInstance(remindTime);
        } else {
            fragment = LiveAudioAnchorFragment.newInstance(remindTime, audioBgList, selectedBgItem);
        }
        replaceFragment(fragment, activity);

        return fragment;
    }

    /**
     * Resets LiveStateManager like the other anchor entry point, then swaps in a new
     * LiveMicAnchorFragment.
     */
    public static void showMicAnchorFragment(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 11263, new Class[]{FragmentActivity.class}, Void.TYPE).isSupported)
            return;
        //初始化全局liveState
        LiveStateManager.resetState();
        Fragment fragment = new LiveMicAnchorFragment();
        replaceFragment(fragment, activity);

    }

    /**
     * Unlike the anchor and prepare entry points, this does not reset LiveStateManager.
     */
    public static void showMicFragment(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 11265, new Class[]{FragmentActivity.class}, Void.TYPE).isSupported)
            return;
        Fragment fragment = new LiveMicFragment();
        replaceFragment(fragment, activity);
    }

    public static void showPublishCompleteFragment(FragmentActivity activity, SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{activity, sessionInfo}, null, changeQuickRedirect, true, 11264, new Class[]{FragmentActivity.class, SessionInfo.class}, Void.TYPE).isSupported)
            return;
        Fragment fragment = new LivePublishCompleteFragment();
        Bundle bundle = new Bundle();
        // The session is stored under "EXTRA_LIVE_SESSION_INFO", and the reading side must use the
        // same key.
        bundle.putSerializable("EXTRA_LIVE_SESSION_INFO", sessionInfo);
        fragment.setArguments(bundle);
        replaceFragment(fragment, activity);
    }

    public static void showViewerCompleteFragment(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 11266, new Class[]{FragmentActivity.class}, Void.TYPE).isSupported)
            return;
        Fragment fragment = new ViewerCompleteFragment();
        replaceFragment(fragment, activity);
    }

    /**
     * Does nothing when ActivityChecker.isValid rejects the activity, so callers get no error for
     * a finishing or destroyed activity.
     */
    private static void replaceFragment(Fragment fragment, FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{fragment, activity}, null, changeQuickRedirect, true, 11268, new Class[]{Fragment.class, FragmentActivity.class}, Void.TYPE).isSupported)
            return;
        if (ActivityChecker.isValid(activity)) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Replace removes whatever fragments sit in live_container before adding this one; the
            // tag "publish_component" is also used by showPrepareFragment in another container.
            fragmentTransaction.replace(R.id.live_container, fragment, "publish_component");
            fragmentTransaction.setCustomAnimations(R.anim.el_fade_in_200, 0);
            // Allowing state loss avoids an exception when committing after the activity's state
            // was saved, at the cost that the change may not survive a state restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Lays the permission guide over the prepare screen; the camera row shows only when needCamera.
     */
    public static void showPermissionFragment(boolean needCamera, FragmentActivity activity) {
        // This method has no PatchProxy hook and returns quietly for an activity that is not
        // valid.
        if (!ActivityChecker.isValid(activity)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("needCamera", needCamera);
        LivePermissionRequestFragment fragment = new LivePermissionRequestFragment();
        fragment.setArguments(bundle);
        // Using add instead of replace keeps the existing fragments in live_prepare_container, and
        // each call adds another instance tagged "live_permission_request".
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.live_prepare_container, fragment, "live_permission_request")
                .commitAllowingStateLoss();
    }

    /**
     * Unlike replaceFragment there is no ActivityChecker test here, so the caller must pass an
     * activity whose fragment manager can still be used.
     */
    public static LivePrepareContainerFragment showPrepareContainerFragment(int publishType, FragmentActivity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(publishType), activity}, null, changeQuickRedirect, true, 11269, new Class[]{Integer.TYPE, FragmentActivity.class}, LivePrepareContainerFragment.class);
        if (proxy.isSupported)
            return (LivePrepareContainerFragment) proxy.result;
        //初始化全局liveState
        LiveStateManager.resetState();
        Bundle bundle = new Bundle();
        // The publish type travels to the container fragment under "extra_live_type".
        bundle.putInt("extra_live_type", publishType);
        LivePrepareContainerFragment prepareContainerFragment = new LivePrepareContainerFragment();
        prepareContainerFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Replace clears live_prepare_container and adds the container fragment without a tag.
        fragmentTransaction.replace(R.id.live_prepare_container, prepareContainerFragment);
        fragmentTransaction.setCustomAnimations(R.anim.el_fade_in_200, 0);
        fragmentTransaction.commitAllowingStateLoss();
        return prepareContainerFragment;
    }


    public static LivePrepareBaseFragment showPrepareFragment(int type, FragmentManager fragmentManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), fragmentManager}, null, changeQuickRedirect, true, 11261, new Class[]{Integer.TYPE, FragmentManager.class}, LivePrepareBaseFragment.class);
        if (proxy.isSupported)
            return (LivePrepareBaseFragment) proxy.result;
        //初始化全局liveState
        LiveStateManager.resetState();
        LivePrepareBaseFragment prepareFragment = null;
        // The type codes differ from showAnchorFragment: 2 gives audio and anything else video, so
        // type 0 opens a video prepare screen here but an audio anchor there, while types 1 and 2
        // agree in both.
        if (type == 2) {
            prepareFragment = new LiveAudioPrepareFragment();
        } else {
            prepareFragment = new LiveVideoPrepareFragment();
        }
        // Uses the FragmentManager passed in rather than an activity's, and does not check its
        // host.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.live_prepare_fragment_container, prepareFragment, "publish_component");
        fragmentTransaction.setCustomAnimations(R.anim.el_fade_in_200, 0);
        fragmentTransaction.commitAllowingStateLoss();

        // The commit is only scheduled, so the returned fragment may not have its views created
        // yet when the caller receives it.
        return prepareFragment;

    }


}
