/*
 * Base dialog fragment that records whether it is showing, hands view setup to a hook, sends page
 * start and end to UmengAnalytics on resume and pause, clears Handler fields on detach, and gives
 * subclasses a loading dialog. show sets isDialogShowing before the framework shows the dialog,
 * and onDismiss clears it after super has run. The loading dialog comes from the host activity
 * when that activity is a BaseActivity. Otherwise one is built lazily and kept in loadingDialog
 * for later calls.
 */
package com.obtara.easylive.special.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.utils.UmengAnalytics;

import java.lang.reflect.Field;

public class ELBaseDialogFragment extends RxDialogFragment {
    protected View rootView;
    protected LoadingDialog loadingDialog;
    /**
     * Reads true from the moment show is called until onDismiss finishes. Code that shows the
     * dialog without going through this show override leaves it false.
     */
    public boolean isDialogShowing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        isDialogShowing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isDialogShowing = false;
    }

    /**
     * Final so subclasses cannot skip the super call. They put their view setup in onViewReady,
     * which runs after the framework's onViewCreated with the same view and state.
     */
    @Override
    @CallSuper
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    public void onViewReady(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each resume and pause cycle reports one page span.
        UmengAnalytics.onPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(this);
    }

    /**
     * Clears pending callbacks and messages of every Handler field declared by the subclass.
     */
    @CallSuper
    @Override
    public void onDetach() {
        // getDeclaredFields returns only the fields of the runtime class itself, so Handler fields
        // declared in intermediate superclasses are not cleared.
        Class cls = Handler.class;
        for (Field f : getClass().getDeclaredFields()) {
            if (cls.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    Handler v = (Handler) f.get(this);
                    // Passing null removes every pending callback and message posted to this
                    // handler.
                    v.removeCallbacksAndMessages(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDetach();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * With a BaseActivity host the activity's dialog is shared. Otherwise the first call builds a
     * cancelable dialog and later calls return the same instance.
     */
    private LoadingDialog getLoadingDialog3() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getLoadingDialog();
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }

    public void showLoadingDialog(String msg) {
        // Without an activity there is nothing to show the dialog in, so the call is ignored.
        if (getActivity() == null) {
            return;
        }
        getLoadingDialog3().setMessage(msg);
        getLoadingDialog3().show();
    }

    public void dismissLoadingDialog() {
        try {
            // Uses the same lookup as show. Any exception is printed rather than thrown.
            Dialog dialog = getLoadingDialog3();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
