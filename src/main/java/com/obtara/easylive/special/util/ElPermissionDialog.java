/*
 * Full-screen dialog fragment that shows a rationale text and reports the user's choice. The back
 * key does not close it. newInstance puts the text in the arguments; without them the dialog
 * closes itself at once. Agree and refuse each dismiss the dialog first and then call the listener
 * set by setPermissionListener. With no listener, a tap only closes the dialog.
 */
package com.obtara.easylive.special.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

public class ElPermissionDialog extends ELBaseDialogFragment {


    private OnPermissionActionListener listener;

    private void bindViews(View view) {
        TextView textView = view.findViewById(R.id.permission_tv);
        TextView agree = view.findViewById(R.id.btn_agree);
        TextView refuse = view.findViewById(R.id.btn_refuse);
        Bundle bundle = getArguments();
        // Reached only when the fragment was built without newInstance; the buttons are then left
        // without handlers.
        if (null == bundle) {
            // 内部错误
            dismissAllowingStateLoss();
            return;
        }
        textView.setText(bundle.getString(BUNDLE_PERMISSION_INFO));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    // The listener gets the fragment's current context, which getContext returns
                    // as null once the fragment is detached.
                    listener.onAgree(getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Refuse goes through a named method that keeps the same dismiss-then-notify order as
        // agree.
        refuse.setOnClickListener(v -> onRefuseClicked(v));
    }

    @SensorsDataInstrumented
    private void onRefuseClicked(View v) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onRefuse();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Argument key shared by newInstance, which writes the text, and bindViews, which reads it.
     */
    private static final String BUNDLE_PERMISSION_INFO = "bundle_permission_info";

    public static ElPermissionDialog newInstance(String permissionInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_PERMISSION_INFO, permissionInfo);
        ElPermissionDialog instance = new ElPermissionDialog();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        bindViews(view);
        // The back key no longer dismisses it, so a user can leave only through one of the two
        // buttons.
        setCancelable(false);
    }

    public void setPermissionListener(OnPermissionActionListener permissionListener) {
        listener = permissionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.mydialog_style);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.el_permission_attention_view, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            if (null != dialog.getWindow()) {
                // Stretches the window to fill the screen once the dialog exists. The null checks
                // cover the case where there is no dialog or window.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Together with setCancelable(false), this keeps taps outside the content from closing
            // the dialog.
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    public interface OnPermissionActionListener {
        void onAgree(Context context);

        void onRefuse();
    }
}
