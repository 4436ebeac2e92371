/*
 * Shows a web page inside a dialog fragment whose look and behaviour come from query parameters of
 * the given URL. start() builds the fragment through getInstance(), which stores the key and URL
 * as arguments. onCreate() parses the URL, reads the cannotback and show_mode flags, picks the
 * dialog style and attaches a CommonWebViewFragment child with a listener that can dismiss the
 * dialog. onCreateView() then calls initDialog() to stretch the window, set its animation and
 * optionally remove the dim. Each method first asks PatchProxy, and when that reports isSupported
 * its result replaces the method body.
 */
package com.tortavio.webview;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.utils.StatusBarUtils;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonWebViewDialogFragment extends DialogFragment {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; the number passed with
     * it differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parsed H5Url; it stays null when parsing fails, and initDialog then skips all window setup.
     */
    private Uri mUri;
    /**
     * True when the URL has cannotback=1; a tap on the top view then does not dismiss the dialog.
     */
    private boolean mCanNotBack = false;
    /**
     * Lower-cased show_mode value, or an empty string when the parameter is absent, so the style
     * switch never receives null.
     */
    private String mShowMode;
    private boolean mWindowTransparent = false;//是否是透明背景

    /**
     * Both strings are stored under the argument keys "key" and "H5Url"; onCreate later reads the
     * URL back from "H5Url" and hands the same arguments to the child web view fragment.
     */
    @NonNull
    public static CommonWebViewDialogFragment getInstance(String key, String H5Url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, H5Url}, null, changeQuickRedirect, true, 3407, new Class[]{String.class, String.class}, CommonWebViewDialogFragment.class);
        if (result.isSupported) {
            return (CommonWebViewDialogFragment) result.result;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("H5Url", H5Url);
        CommonWebViewDialogFragment commonWebViewDialogFragment = new CommonWebViewDialogFragment();
        commonWebViewDialogFragment.setArguments(bundle);
        return commonWebViewDialogFragment;
    }

    /**
     * Maps a show mode to a style, used both for the dialog theme in onCreate and for the window
     * animations in initDialog.
     */
    private int getStyleByShowMode(String mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 3413, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        switch (mode) {
            case "present":
            case "showbottom":
                return R.style.Theme_CommonWebViewDialogFragmentStyleFullScreen;
            case "push":
                return R.style.Theme_CommonWebViewDialogFragmentStyleRight;
            case "showcenter":
                return R.style.Theme_CommonWebViewDialogFragmentStyle;
            // Unknown or empty modes fall back to full screen, e.g. "" or "slide" give the same
            // style as "present".
            default:
                return R.style.Theme_CommonWebViewDialogFragmentStyleFullScreen;
        }
    }

    /**
     * Runs from onCreateView, after onCreate has set mUri and mShowMode; does nothing when the
     * URL could not be parsed and mUri is unset.
     */
    private void initDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mUri == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        // 17 equals Gravity.CENTER, i.e. centered both horizontally and vertically.
        attributes.gravity = 17;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setAttributes(attributes);
        // Taps outside the page never cancel the dialog; closing goes through the listener set up
        // in onCreate.
        getDialog().setCanceledOnTouchOutside(false);
        // 设置动画
        window.setWindowAnimations(getStyleByShowMode(mShowMode));
        // For example, "...?window_transparent=1" sets the dim to 0, so the screen behind stays
        // undimmed; any other value or no parameter keeps the default dim.
        mWindowTransparent = "1".equals(mUri.getQueryParameter("window_transparent"));
        if (mWindowTransparent) {
            window.setDimAmount(0);
        }
    }

    /**
     * Adds the fragment under its simple class name as tag, with no container, so it appears only
     * as a dialog.
     */
    public static void start(FragmentManager fm, String key, String H5Url) {
        if (PatchProxy.proxy(new Object[]{fm, key, H5Url}, null, changeQuickRedirect, true, 3408, new Class[]{FragmentManager.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CommonWebViewDialogFragment commonWebViewDialogFragment = getInstance(key, H5Url);
        FragmentTransaction beginTransaction = fm.beginTransaction();
        beginTransaction.add(commonWebViewDialogFragment, CommonWebViewDialogFragment.class.getSimpleName());
        // Allows committing after the host state was saved, in which case this add may be lost on
        // restore.
        beginTransaction.commitAllowingStateLoss();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3409, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing URL string makes Uri.parse throw; the error is logged and the dialog dismisses
        // itself, with super.onCreate still called first.
        try {
            mUri = Uri.parse(getArguments().getString("H5Url"));
        } catch (Exception e) {
            CommonWebViewUtils.LogError(getActivity(), "该路由存在问题:" + getArguments().getString("H5Url"));
            super.onCreate(savedInstanceState);
            dismiss();
            return;
        }
        super.onCreate(savedInstanceState);
        // Only the exact value "1" counts, e.g. cannotback=true leaves back enabled.
        mCanNotBack = "1".equals(mUri.getQueryParameter("cannotback"));
        mShowMode = mUri.getQueryParameter("show_mode");
        if (mShowMode == null) {
            mShowMode = "";
        } else {
            // Lower-casing lets "Push" or "SHOWCENTER" match the cases in getStyleByShowMode.
            mShowMode = mShowMode.toLowerCase();
        }
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyleByShowMode(mShowMode));
        ///适配沉浸式状态栏
        StatusBarUtils.setStatusBar(getActivity());
        // The child web view fragment is added only on a fresh start; after recreation the child
        // fragment manager restores it, and adding again would duplicate it, so the restored one
        // gets the listener.
        CommonWebViewFragment.StateMonitorListener listener = new CommonWebViewFragment.StateMonitorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void closeFragment() {
                // Lets the child web view close the whole dialog.
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3415, new Class[0], Void.TYPE).isSupported) {
                    dismiss();
                }
            }

            @Override
            public void onClickTopView() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3414, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the top view closes the dialog unless the URL set cannotback=1.
                if (!mCanNotBack) {
                    dismiss();
                }
            }
        };
        if (savedInstanceState == null) {
            CommonWebViewFragment commonWebViewFragment = new CommonWebViewFragment();
            commonWebViewFragment.setArguments(getArguments());
            commonWebViewFragment.setStateMonitorListener(listener);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.common_dialog_fragment_web_view_container_fl, commonWebViewFragment)
                    .commit();
        } else if (getChildFragmentManager().findFragmentById(R.id.common_dialog_fragment_web_view_container_fl) instanceof CommonWebViewFragment) {
            ((CommonWebViewFragment) getChildFragmentManager()
                    .findFragmentById(R.id.common_dialog_fragment_web_view_container_fl))
                    .setStateMonitorListener(listener);
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3410, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Window setup runs before the layout is inflated, and the dialog window already exists by
        // this point.
        initDialog();
        return inflater.inflate(R.layout.common_dialog_fragment_web_view, container, false);
    }

    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The super call can be replaced by the proxy, but the tracking call after it always runs.
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3412, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Like the other tracked callbacks below, this one calls super first and then reports the
     * event to FragmentTrackHelper.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
