/*
 * Centered pop-up that asks how to leave the audio party room. It takes no arguments, styles its
 * window in onCreateView and wires a close button and an exit button to onClick. Each button sends
 * its own broadcast action, close or exit, and then dismisses the dialog. The back key, through
 * AudioPartyQuitKeyListener, and a touch outside both dismiss without broadcasting.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import android.content.Intent;
import com.obtara.easylive.special.common.BroadcastSender;

public class AudioPartyQuitRoomDialog extends ELBaseDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView closeButton;
    private TextView exitButton;

    /**
     * The Bundle is empty, so newInstance only keeps creation uniform with the other dialogs.
     */
    public static AudioPartyQuitRoomDialog newInstance() {
        Bundle args = new Bundle();
        AudioPartyQuitRoomDialog fragment = new AudioPartyQuitRoomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme style here differs from the window animation style set later in setupWindow.
        setStyle(STYLE_NORMAL, R.style.pop_animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        rootView = inflater.inflate(R.layout.el_dialog_audio_party_exit, container, false);
        initViews(rootView);
        return rootView;
    }


    /**
     * A null window returns early, skipping the key listener as well.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Centered and sized to its content in both directions, unlike the full-width bottom
        // sheets.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);
        // The window animation is set here in addition to the theme chosen in onCreate.
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);

        // 监听返回事件退出
        getDialog().setOnKeyListener(new AudioPartyQuitKeyListener(this));
    }


    private void initViews(View rootView) {
        closeButton = rootView.findViewById(R.id.audio_party_exit_dialog_close_btn);
        closeButton.setOnClickListener(this);
        exitButton = rootView.findViewById(R.id.audio_party_exit_dialog_exit_btn);
        exitButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        // The close and exit buttons differ only in the broadcast action they send; both then
        // dismiss.
        if (i == R.id.audio_party_exit_dialog_close_btn) {
            BroadcastSender.sendBroadcastSync2(new Intent("com.obtara.easylive.broadcastaudio_party_close"));
            dismiss();
        } else if (i == R.id.audio_party_exit_dialog_exit_btn) {
            BroadcastSender.sendBroadcastSync2(new Intent("com.obtara.easylive.broadcastaudio_party_exit"));
            dismiss();
        }
        // The click is recorded for every id, after the dialog has been dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
