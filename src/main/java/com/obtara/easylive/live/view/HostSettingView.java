package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavio.R;
import com.obtara.easylive.special.global.UserSession;

/**
 * The user card's host switch in a party room: it names the step a tap takes (make the user a
 * host, or take the host role back) and hands that step to its listener. Only the room owner
 * (seat type 1) and a host (seat type 4) see it, and never on their own card.
 */
public class HostSettingView extends AppCompatTextView implements View.OnClickListener {
    private boolean isHost;
    private OnHostToggleListener listener;

    public HostSettingView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public HostSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public static HostSettingView attach(HostSettingView view) {
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public HostSettingView setAnchorFlag(boolean isHost) {
        this.isHost = isHost;
        setText(isHost ? R.string.el_party_host_cancel : R.string.el_party_host_set);
        return this;
    }

    public HostSettingView setListener(OnHostToggleListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSeat(int targetUserId, int seatType) {
        boolean manages = seatType == 1 || seatType == 4;
        setVisibility(manages && !UserSession.isSelf(targetUserId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onHostToggle(!isHost);
        }
    }

    public interface OnHostToggleListener {
        void onHostToggle(boolean setHost);
    }
}
