/*
 * Shows one mic user in a bottom sheet and turns its two buttons into listener calls. newInstance
 * keeps the user in a field and also stores it in the arguments, so onCreate can restore it on an
 * instance made without newInstance. setJoinTime and setMuteStatus may be called before or after
 * the view exists: they store the value and then refresh the view if it is there. onCreateView
 * applies the stored values once its views are found, and onDestroyView drops the view references
 * so later setter calls only store. A mute click leaves the sheet open for a setMuteStatus update,
 * while a leave click closes it.
 */
package com.obtara.easylive.live.publisher.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.tortavio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom sheet for a user on a party room mic: who it is, since when, and the buttons to switch the
 * mic on or off and to leave the mic. The mute state follows setMuteStatus (1 is muted).
 */
public class PartyRoomMicUserDialog extends ELBaseDialogFragment implements View.OnClickListener {

    public interface OnMicUserListener {
        void onMute(MCUser user);

        void onLeave(MCUser user);
    }

    private MCUser mcUser;
    private OnMicUserListener listener;
    private long joinTime;
    private TextView muteButton;
    private TextView joinTimeView;

    public static PartyRoomMicUserDialog newInstance(MCUser mcUser) {
        Bundle args = new Bundle();
        args.putSerializable("mcuser", mcUser);
        PartyRoomMicUserDialog fragment = new PartyRoomMicUserDialog();
        fragment.setArguments(args);
        // The field is set directly so setters called right after newInstance, before onCreate
        // runs, already see the user.
        fragment.mcUser = mcUser;
        return fragment;
    }

    public void setListener(OnMicUserListener listener) {
        this.listener = listener;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
        updateJoinTime();
    }

    public void setMuteStatus(int status) {
        if (mcUser != null) {
            mcUser.muteStatus = status;
        }
        updateMuteButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheet);
        if (mcUser == null) {
            // Reached only when the field is empty, as for an instance the framework created
            // without newInstance; the arguments still hold the user then.
            mcUser = (MCUser) getArguments().getSerializable("mcuser");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_dialog_party_mic_user, container, false);
        TextView nameView = view.findViewById(R.id.party_mic_user_name);
        nameView.setText(mcUser.nickname);
        joinTimeView = view.findViewById(R.id.party_mic_user_join_time);
        muteButton = view.findViewById(R.id.party_mic_user_mute_btn);
        muteButton.setOnClickListener(this);
        view.findViewById(R.id.party_mic_user_leave_btn).setOnClickListener(this);
        updateJoinTime();
        updateMuteButton();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        muteButton = null;
        joinTimeView = null;
    }

    private void updateJoinTime() {
        if (joinTimeView == null) {
            return;
        }
        // A join time of 0 or less means unknown and clears the text. Any other value is read as
        // epoch milliseconds and shown in the device's zone as HH:mm, so a time at 14:05 local
        // shows 14:05.
        if (joinTime <= 0) {
            joinTimeView.setText("");
        } else {
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(joinTime));
            joinTimeView.setText(getString(R.string.el_party_mic_user_join_time, time));
        }
    }

    private void updateMuteButton() {
        if (muteButton == null || mcUser == null) {
            return;
        }
        // muteStatus 1 means muted, so the button offers unmute; any other value offers mute.
        muteButton.setText(mcUser.muteStatus == 1 ? R.string.el_party_mic_user_unmute : R.string.el_party_mic_user_mute);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the clicks do nothing, and the sheet then stays open even for leave.
        if (listener == null || mcUser == null) {
            return;
        }
        if (v.getId() == R.id.party_mic_user_mute_btn) {
            listener.onMute(mcUser);
        } else if (v.getId() == R.id.party_mic_user_leave_btn) {
            // The listener runs before the sheet closes. The mute branch does not close it, so the
            // caller can push the new state through setMuteStatus.
            listener.onLeave(mcUser);
            dismiss();
        }
    }
}
