/*
 * A DialogFragment that holds on to a single Dialog until its view is destroyed, and reports its
 * creation and dismissal to a GuideDialogListener, passing itself as the GuideDialogHost.
 * onCreateDialog reuses the held dialog, and onDestroyView clears it, so a fresh one is built
 * after each teardown. If the normal show path throws, show falls back to a transaction that
 * tolerates state loss. Each method guarded by PatchProxy skips its own body when the proxy
 * reports the call as handled. The annotated lifecycle and visibility overrides call the base
 * class first and then report to the analytics tracker.
 */
package com.obtara.easylive.ui.guide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 屏蔽一些操作
 */
public class GuideDialogFragment extends DialogFragment implements  GuideDialogHost {
    /**
     * Hot-patch hook read by each PatchProxy guard below; when a guard reports isSupported, that
     * method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int windowAnimStyle = R.style.dialogWindowAnim;
    private int dismissState = 0;
    private GuideDialogListener listener;
    private Dialog dialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19109, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // If the base call throws, the method returns early, so onGuideCreated is only sent after
        // the base setup has succeeded.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            return;
        }
        // The listener receives this fragment as its GuideDialogHost, which it can match against
        // the host later passed to onGuideDismissed.
        if (listener != null) {
            listener.onGuideCreated(GuideDialogFragment.this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds the dialog through the base class when none is held, then returns the held one,
        // so the same instance is reused each time the base class asks.
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    /**
     * 释放持有的dialog引用
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19111, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Base teardown runs first; clearing the reference afterwards makes the next
        // onCreateDialog build a new Dialog rather than return the one from the destroyed view.
        super.onDestroyView();

        if (dialog != null) {
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 19110, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }

        // The base dismissal runs before the listener is told, and the listener gets this
        // fragment, not the DialogInterface passed in.
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onGuideDismissed(GuideDialogFragment.this);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 19104, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A plain commit throws once the manager has saved its state; the fallback adds the
        // fragment under the same tag and commits allowing state loss, so the dialog is still
        // attached.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            manager.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Each tracked override below calls the base method first, then hands the same arguments to
     * the tracker.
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
