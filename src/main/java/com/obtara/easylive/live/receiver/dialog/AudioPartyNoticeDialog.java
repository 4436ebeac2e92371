/*
 * Bottom sheet that shows the audio party room notice in one of two modes. newInstance packs
 * anchor id, session id and a type into the arguments, and onCreateView reads them back. It then
 * styles the window, inflates the layout, wires the views and lets updateNoticeView pick where the
 * text comes from. With type 2 it previews the draft title and content kept in UserSession and
 * shows a back button that returns to the editor. Any other type hides that button and fetches the
 * anchor's notice, which AudioPartyNoticeLoadCallback writes into the package-visible views.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.UserSession;

public class AudioPartyNoticeDialog extends ELBaseDialogFragment {
    private View rootView;

    /**
     * Display mode read from the arguments; only the value 2 is singled out, for previewing a
     * draft.
     */
    private int type;

    private int sessionId;
    private int anchorId;

    private TextView contentTitleView;

    TextView titleView;
    TextView contentView;
    private ImageView backButton;
    TextView emptyView;

    public static AudioPartyNoticeDialog newInstance(int anchorId, int sessionId, int type) {
        Bundle args = new Bundle();
        args.putInt("anchorid", anchorId);
        args.putInt("sessionid", sessionId);
        args.putInt("type", type);

        AudioPartyNoticeDialog fragment = new AudioPartyNoticeDialog();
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
        // The arguments are read without a null check, so this dialog must be built through
        // newInstance; a missing key reads as 0.
        type = getArguments().getInt("type");
        anchorId = getArguments().getInt("anchorid");
        sessionId = getArguments().getInt("sessionid");

        setupWindow();
        rootView = inflater.inflate(R.layout.el_dialog_audio_party_notice, container, false);
        initViews(rootView);
        return rootView;
    }


    private void setupWindow() {
        // A null window returns early and skips all of the setup below, including the back-key
        // listener.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Pins the sheet to the bottom edge at full screen width, with its height following the
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        window.setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.color
                .el_transparent));
        getDialog().setCanceledOnTouchOutside(true);

        // The back key is consumed by AudioPartyNoticeKeyListener, which dismisses this dialog.
        getDialog().setOnKeyListener(new AudioPartyNoticeKeyListener(this));
    }

    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.notice_view_title);
        contentView = rootView.findViewById(R.id.notice_view_content);
        backButton = rootView.findViewById(R.id.notice_view_back);
        emptyView = rootView.findViewById(R.id.notice_view_empty);

        // Hidden first; updateNoticeView shows it only in preview mode.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new AudioPartyNoticeBackClickListener(this));

        contentTitleView = rootView.findViewById(R.id.notice_view_content_title);

        // Must run after every view is looked up, because both branches write to these views,
        // directly or through the load callback.
        updateNoticeView();

    }

    private void updateNoticeView() {
        if (2 == type) {
            backButton.setVisibility(View.VISIBLE);
            // In preview mode the UserSession token carries the draft title and the user name
            // carries the draft content, as stored by the edit dialog's preview button.
            titleView.setText(UserSession.getInstance().getToken());
            contentView.setText(UserSession.getInstance().getUserName());
        } else {
            backButton.setVisibility(View.GONE);
            loadNotice();
        }
    }

    /**
     * The lookup is keyed by anchor id only; the result arrives later in
     * AudioPartyNoticeLoadCallback, which fills the views or shows emptyView.
     */
    private void loadNotice() {
        ApiManager2.getInstance().getAudioPartyApi().getAudioPartyNotice(anchorId)
                .compose(ApiTransformers.bindDialogFragment(this))
                .subscribe(new AudioPartyNoticeLoadCallback(this));
    }
}
