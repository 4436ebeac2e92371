/*
 * Shows a centered confirmation dialog for stopping an audio PK. newInstance stores the session
 * and a source tag in the arguments bundle, and onCreate reads them back. onCreateView styles the
 * window and wires the cancel and confirm buttons to this fragment's onClick. Cancel only
 * dismisses. Confirm sends endPk for the session's anchor and, on success, posts an ELAudioPKEvent
 * carrying "confirmIntercept" and the source tag, then closes.
 */
package com.obtara.easylive.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ELAudioPKEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

/**
 * 音频PK停止确认弹框
 */
public class ELAudioPKStopDialogFragment extends ELBaseDialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Set only from the arguments in onCreate and stays null without them; confirmStop sends its
     * anchor id to end the PK.
     */
    private SessionInfo sessionInfo;
    /**
     * Passed unchanged as the second value of the ELAudioPKEvent posted after a successful stop.
     */
    private String from;

    /**
     * Returns early when the dialog has no window. Outside taps are set not to cancel, so the
     * buttons are the on-screen way to close it.
     */
    private void configureDialogWindow() {
        Window dialogWindow = getDialog().getWindow();
        if (null == dialogWindow)
            return;

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    /**
     * These keys must match the ones read in onCreate; going through arguments lets the values
     * survive fragment recreation.
     */
    public static ELAudioPKStopDialogFragment newInstance(SessionInfo sessionInfo, String from) {
        Bundle bundle = new Bundle();
        ELAudioPKStopDialogFragment fragment = new ELAudioPKStopDialogFragment();
        bundle.putSerializable("arguments_session_info", sessionInfo);
        bundle.putString("arguments_from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only onSuccess is overridden, so the event is posted and the dialog dismissed only after the
     * server accepts the stop; on failure the dialog stays open.
     */
    private void confirmStop() {
        ApiFactory.getInstance().getLiveRoomService().endPk(sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindDestroyLifecycle(this))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        RxBus.getDefault().post(new ELAudioPKEvent("confirmIntercept", from));
                        dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through and do nothing.
        int id = v.getId();
        if (id == R.id.el_audio_pk_stop_cancel_btn_tv) {
            dismiss();
        } else if (id == R.id.el_audio_pk_stop_confirm_btn_tv) {
            confirmStop();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        // Without arguments both fields stay null.
        if (null != getArguments()) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("arguments_session_info");
            from = getArguments().getString("arguments_from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment creates its dialog before onCreateView, so getDialog() is available here
        // to style the window.
        configureDialogWindow();
        View view = inflater.inflate(R.layout.el_dialog_fragment_audio_pk_stop_layout, container, false);

        TextView cancelBtn, confirmBtn;
        cancelBtn = view.findViewById(R.id.el_audio_pk_stop_cancel_btn_tv);
        confirmBtn = view.findViewById(R.id.el_audio_pk_stop_confirm_btn_tv);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
