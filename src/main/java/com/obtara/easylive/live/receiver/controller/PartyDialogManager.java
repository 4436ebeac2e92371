package com.obtara.easylive.live.receiver.controller;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obtara.easylive.live.receiver.dialog.AudioPartyNoticeDialog;
import com.obtara.easylive.live.receiver.dialog.AudioPartyNoticeEditDialog;
import com.obtara.easylive.live.receiver.dialog.PartySongDialog;
import com.obtara.easylive.model.SessionInfo;

/**
 * Opens the party room's notice and song-list sheets for the current session and closes whatever it
 * opened. Those who manage the room get the notice editor (loaded from the server) and may delete
 * picked songs; everyone else reads the saved notice.
 */
public class PartyDialogManager {
    private SessionInfo sessionInfo;
    private DialogFragment noticeDialog;
    private PartySongDialog songDialog;

    public void setSession(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void showNoticeDialog(boolean manage, FragmentManager fragmentManager) {
        if (sessionInfo == null) {
            return;
        }
        dismiss(noticeDialog);
        if (manage) {
            noticeDialog = AudioPartyNoticeEditDialog.newInstance(sessionInfo.getAnchorid(), sessionInfo.getSessionid(), 2);
            noticeDialog.show(fragmentManager, "AudioPartyNoticeEditDialog");
        } else {
            noticeDialog = AudioPartyNoticeDialog.newInstance(sessionInfo.getAnchorid(), sessionInfo.getSessionid(), 1);
            noticeDialog.show(fragmentManager, "AudioPartyNoticeDialog");
        }
    }

    public void showSongDialog(FragmentManager fragmentManager, boolean manage) {
        if (sessionInfo == null) {
            return;
        }
        dismiss(songDialog);
        songDialog = PartySongDialog.newInstance(sessionInfo);
        songDialog.setSelectable(manage);
        songDialog.show(fragmentManager, "PartySongDialog");
    }

    public void dismissAll() {
        dismiss(noticeDialog);
        dismiss(songDialog);
        noticeDialog = null;
        songDialog = null;
    }

    private static void dismiss(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
