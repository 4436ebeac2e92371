/*
 * Builds a bottom sheet dialog in start() and keeps two lists behind it: applicants, redrawn as
 * rows by showApplicants, and micUsers, which is passed to a MicUserActionView only when manage is
 * true. start must run first: before that, removeApplicant only changes the list, because
 * showApplicants returns early while there is no applicantsLayout. The mic listener is given to
 * the view inside start, so setMicListener has to be called before start. The seat listener is
 * read at click time and can change at any point.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.global.UserSession;
import com.tortavio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The party room's mic panel, opened from the mic button. It lists who waits for a mic (the room's
 * multi-live requests, loaded from the server). Those who manage the room may agree or refuse each applicant and see the users on the
 * mics with their mute and kick actions; everyone else sees the queue and may withdraw their own
 * application.
 */
public class MicConnectHelper {

    public interface SeatActionListener {
        void onAgree(MCUser applicant);

        void onReject(MCUser applicant);

        void onCancel();
    }

    private final Context context;
    private final boolean manage;
    private SeatActionListener seatListener;
    private MicUserActionView.OnMicUserActionListener micListener;
    private final List<MCUser> applicants = new ArrayList<>();
    private final List<MCUser> micUsers = new ArrayList<>();
    private Dialog dialog;
    private LinearLayout applicantsLayout;
    private TextView emptyView;
    private TextView cancelButton;
    private MicUserActionView micUserView;

    public MicConnectHelper(Context context, boolean manage) {
        this.context = context;
        this.manage = manage;
    }

    public void setSeatListener(SeatActionListener listener) {
        this.seatListener = listener;
    }

    public void setMicListener(MicUserActionView.OnMicUserActionListener listener) {
        this.micListener = listener;
    }

    /**
     * A null session returns without building a dialog; every other call builds a new dialog.
     */
    public void start(SessionInfo sessionInfo, List<MCUser> users) {
        if (sessionInfo == null) {
            return;
        }
        dialog = new Dialog(context, R.style.ActionSheet);
        dialog.setContentView(R.layout.el_dialog_mic_connect);
        applicantsLayout = dialog.findViewById(R.id.mic_connect_applicants_ll);
        emptyView = dialog.findViewById(R.id.mic_connect_empty_tv);
        cancelButton = dialog.findViewById(R.id.mic_connect_cancel_tv);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seatListener != null) {
                    seatListener.onCancel();
                }
                // The user's own entry is removed locally right after onCancel, without waiting
                // for the server.
                removeApplicant(UserSession.getCurrentUser().userId);
            }
        });
        // Only managers get the mic user list; other users see the queue with its section title
        // hidden.
        if (manage) {
            micUserView = new MicUserActionView(context);
            micUserView.setListener(micListener);
            ((ViewGroup) dialog.findViewById(R.id.mic_connect_mic_users_fl)).addView(micUserView);
            updateMicUsers(users);
        } else {
            dialog.findViewById(R.id.mic_connect_mic_users_title).setVisibility(View.GONE);
        }
        // Shows the sheet at the bottom, as wide as the screen and only as tall as its content.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ScreenUtils.getScreenWidth();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        // Draws the current list before the request below returns, so on a first open the empty
        // text shows until the server answers.
        showApplicants();
        dialog.show();

        ApiFactory.getInstance().getExtraApi().fetchMultiLiveList(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindActivity(context))
                .subscribe(new ApiSubscriber<MCUserListResult>() {
                    @Override
                    public void onSuccess(MCUserListResult result) {
                        // Each answer replaces the whole list; a null result or a null list leaves
                        // it empty.
                        applicants.clear();
                        if (result != null && result.list != null) {
                            for (MCUser user : result.list) {
                                // Status 3 is a user already linked, not one waiting.
                                if (user.status != 3) {
                                    applicants.add(user);
                                }
                            }
                        }
                        showApplicants();
                    }
                });
    }

    /**
     * A user who got a mic no longer waits for one.
     */
    public void onUserJoined(int userId) {
        removeApplicant(userId);
    }

    /**
     * Removes every entry with that id, then redraws all rows.
     */
    public void removeApplicant(int userId) {
        Iterator<MCUser> it = applicants.iterator();
        while (it.hasNext()) {
            if (it.next().userid == userId) {
                it.remove();
            }
        }
        showApplicants();
    }

    public void updateMicUsers(List<MCUser> users) {
        micUsers.clear();
        if (users != null) {
            for (MCUser user : users) {
                // Empty seats have user id 0 and get no entry.
                if (user.userid > 0) {
                    micUsers.add(user);
                }
            }
        }
        // Null when the user does not manage the room or start has not run; the filtered list is
        // still kept.
        if (micUserView != null) {
            micUserView.setUsers(micUsers);
        }
    }

    public void onMute(MLMuteMessage msg) {
        for (MCUser user : new ArrayList<>(micUsers)) { // updateUser rebuilds the list
            if (user.userid == msg.targetid) {
                // The new status decides the row's button text in MicUserActionView, where 1
                // offers unmute.
                user.muteStatus = msg.status;
                updateUser(user);
            }
        }
    }

    /**
     * Replaces each entry whose id matches, then rebuilds the view through updateMicUsers.
     */
    public void updateUser(MCUser user) {
        for (int i = 0; i < micUsers.size(); i++) {
            if (micUsers.get(i).userid == user.userid) {
                micUsers.set(i, user);
            }
        }
        // The rows share the seat model's users: a seat emptied meanwhile (user id 0) gets no row.
        updateMicUsers(new ArrayList<>(micUsers));
    }

    /**
     * Drops and re-inflates every row on each call, so the rows always match applicants exactly.
     */
    private void showApplicants() {
        if (applicantsLayout == null) {
            return;
        }
        applicantsLayout.removeAllViews();
        boolean waiting = false;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final MCUser applicant : applicants) {
            View row = inflater.inflate(R.layout.el_item_mic_applicant, applicantsLayout, false);
            ((TextView) row.findViewById(R.id.mic_applicant_name_tv)).setText(applicant.nickname);
            View agree = row.findViewById(R.id.mic_applicant_agree_tv);
            View reject = row.findViewById(R.id.mic_applicant_reject_tv);
            // Agree and reject buttons show only to managers, whose listener decides each request.
            agree.setVisibility(manage ? View.VISIBLE : View.GONE);
            reject.setVisibility(manage ? View.VISIBLE : View.GONE);
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seatListener != null) {
                        seatListener.onAgree(applicant);
                    }
                }
            });
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seatListener != null) {
                        seatListener.onReject(applicant);
                    }
                }
            });
            applicantsLayout.addView(row);
            // Shows the cancel button only when the current user is one of the applicants.
            if (UserSession.isSelf(applicant.userid)) {
                waiting = true;
            }
        }
        emptyView.setVisibility(applicants.isEmpty() ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }
}
