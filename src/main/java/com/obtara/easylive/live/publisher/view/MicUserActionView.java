/*
 * Vertical list that inflates its own layout and draws one row per user it is given, under a
 * refresh button. setUsers copies the list into the view and rebuilds every row. Each row's mute
 * and confirm clicks pass that row's user to the listener, and refresh calls onRefresh. The
 * listener is read at click time, so it can be set before or after the rows are built.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.model.mc.MCUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users on the mics, one row each with a mute switch and a kick-off button, under a refresh
 * button. Empty seats (user id 0) get no row.
 */
public class MicUserActionView extends LinearLayout {
    private LinearLayout listLayout;
    private OnMicUserActionListener listener;
    private final List<MCUser> users = new ArrayList<>();

    public MicUserActionView(Context context) {
        super(context);
        initView();
    }

    public MicUserActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors come here; inflating with this view as the root attaches the layout, so
     * listLayout and the refresh button can be found at once.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.el_view_mic_user_action, this);
        listLayout = findViewById(R.id.mic_user_action_list_ll);
        findViewById(R.id.mic_user_action_refresh_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setListener(OnMicUserActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the users, so later changes to the caller's list do not reach the rows until setUsers
     * is called again.
     */
    public void setUsers(List<MCUser> users) {
        this.users.clear();
        this.users.addAll(users);
        showUsers();
    }

    /**
     * Clears the old rows first; without this, each refresh would add a second set of rows.
     */
    private void showUsers() {
        listLayout.removeAllViews();
        for (final MCUser user : users) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.el_item_mic_user_action, listLayout, false);
            ((TextView) row.findViewById(R.id.mic_user_action_name_tv)).setText(user.nickname);
            TextView muteView = row.findViewById(R.id.mic_user_action_mute_tv);
            // A muted user (status 1) is offered the unmute step.
            muteView.setText(user.muteStatus == 1 ? R.string.el_mic_user_unmute : R.string.el_mic_user_mute);
            muteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMute(user);
                    }
                }
            });
            // The kick-off button hands the row's user to onConfirm; the listener carries out the
            // action.
            row.findViewById(R.id.mic_user_action_confirm_tv).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm(user);
                    }
                }
            });
            listLayout.addView(row);
        }
    }

    public interface OnMicUserActionListener {
        void onMute(MCUser user);

        void onConfirm(MCUser user);

        void onRefresh();
    }
}
