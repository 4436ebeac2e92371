/*
 * Bottom-sheet editor for the audio party room notice, with a preview button and a save button.
 * newInstance stores anchor id, session id and a source type; onCreateView reads them, styles the
 * window and fills the two edit fields. The fields are filled from the server when the source type
 * is 2 and otherwise from the draft held in UserSession. Preview writes the fields back into
 * UserSession, broadcasts the action that asks for the notice dialog and closes this one. Save
 * checks both fields and sends them to the server, and AudioPartyNoticeSaveCallback closes the
 * editor on success.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import android.content.Intent;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.utils.StringUtil;
import com.obtara.easylive.utils.ToastUtil;
import com.obtara.easylive.special.global.UserSession;

public class AudioPartyNoticeEditDialog extends ELBaseDialogFragment implements View.OnClickListener {

    private View rootView;

    private int anchorId;
    private int sessionId;
    /**
     * Source type: 2 loads the stored notice from the server, and any other value restores the
     * draft from UserSession.
     */
    private int fromType;

    EditText titleEdit;
    EditText contentEdit;

    private TextView previewButton;
    private TextView saveButton;

    public static AudioPartyNoticeEditDialog newInstance(int anchorid, int sessionid, int fromtype) {
        Bundle args = new Bundle();
        args.putInt("anchorid", anchorid);
        args.putInt("sessionid", sessionid);
        args.putInt("fromtype", fromtype);
        AudioPartyNoticeEditDialog fragment = new AudioPartyNoticeEditDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike AudioPartyNoticeDialog this tolerates missing arguments, leaving all three ids at
        // 0.
        if (getArguments() != null) {
            sessionId = getArguments().getInt("sessionid");
            anchorId = getArguments().getInt("anchorid");
            fromType = getArguments().getInt("fromtype");
        }
        setupWindow();
        rootView = inflater.inflate(R.layout.el_dialog_audio_party_notice_edit, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Same bottom-anchored, full-width, transparent window setup as the notice dialog; a null
     * window skips it, including the key listener.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        window.getDecorView().setPadding(0, 0, 0, 0);

        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.color
                .el_transparent));
        getDialog().setCanceledOnTouchOutside(true);

        getDialog().setOnKeyListener(new AudioPartyNoticeEditKeyListener(this));
    }


    private void initViews(View rootView) {
        titleEdit = rootView.findViewById(R.id.notice_title_et);
        contentEdit = rootView.findViewById(R.id.notice_content_et);

        // The view ids are spelled "notcie" and must match the layout and the onClick comparisons
        // exactly.
        previewButton = rootView.findViewById(R.id.notcie_preview_btn);
        previewButton.setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.notcie_save_btn);
        saveButton.setOnClickListener(this);

        updateContent();
    }

    private void updateContent() {
        // updateContent must follow the field lookups, since both branches, and the load callback
        // later, write into titleEdit and contentEdit.
        if (2 == fromType) {
            loadNotice();
        } else {
            titleEdit.setText(UserSession.getInstance().getToken());
            // Each field's cursor is placed at the end of the restored text, so typing continues
            // after it.
            titleEdit.setSelection(UserSession.getInstance().getToken().length());
            contentEdit.setText(UserSession.getInstance().getUserName());
            contentEdit.setSelection(UserSession.getInstance().getUserName().length());
        }
    }

    /**
     * The result arrives asynchronously in AudioPartyNoticeEditLoadCallback, which overwrites both
     * fields and the UserSession draft.
     */
    private void loadNotice() {
        ApiManager2.getInstance().getAudioPartyApi().getAudioPartyNotice(anchorId)
                .compose(ApiTransformers.bindDialogFragment(this))
                .subscribe(new AudioPartyNoticeEditLoadCallback(this));
    }

    /**
     * The title is checked before the content, so if both are empty only the title toast shows and
     * no request is sent.
     */
    private void saveNotice(String title, String content) {
        if (StringUtil.isEmpty(title)) {
            ToastUtil.showLong((CharSequence) "房间主题信息不能为空！");
            return;
        }

        if (StringUtil.isEmpty(content)) {
            ToastUtil.showLong((CharSequence) "详细规则解读不能为空！");
            return;
        }

        // The API takes content before title, the reverse of this method's parameters.
        ApiManager2.getInstance().getAudioPartyApi().setAudioPartyNotice(anchorId, content, title)
                .compose(ApiTransformers.bindDialogFragment(this))
                .subscribe(new AudioPartyNoticeSaveCallback(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.notcie_preview_btn) {
            // The draft is copied into UserSession before the broadcast, because the preview
            // dialog reads its text from there.
            UserSession.getInstance().setToken(titleEdit.getText().toString());
            UserSession.getInstance().setUserName(contentEdit.getText().toString());

            BroadcastSender.sendBroadcastSync2(new Intent("com.obtara.easylive.broadcastaudio_party_notice_dialog_show"));
            // Closing the editor here means edits survive only through the UserSession copy made
            // above.
            dismiss();

        } else if (i == R.id.notcie_save_btn) {

            saveNotice(titleEdit.getText().toString(), contentEdit.getText().toString());

        }
        // The click is recorded for every id, including ones that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
