/*
 * Dialog shown after a PK finds no opponent, offering to match again, go to the invite page, or
 * invite one of the recommended anchors carried in the end model. newInstance stores the end model
 * and session info as serializable arguments, and onCreate reads them back. onCreateView then sets
 * up the window, inflates the layout and wires the views, so the arguments are already loaded when
 * initViews reads them. Outcomes reach the rest of the live room as ELAudioPKEvent posts on RxBus
 * ("matchPk" or "showPkDialog"), followed by dismissal of the dialog.
 */
package com.obtara.easylive.live.pk.audiopk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.model.ELAudioPKEvent;
import com.obtara.easylive.model.ELRandomPKModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;

public class ELAudioPkNoUserMatchFragment extends ELBaseDialogFragment {
    private TextView matchAgainButton;
    private TextView goInviteButton;
    private ImageView closeImage;
    private RecyclerView matchRecyclerView;
    private ELAudioPkNoUserMatchAdapter adapter;
    /**
     * Read from the arguments in onCreate; initViews uses its recommended anchor list to decide
     * whether the list area is shown.
     */
    private ELPKEndModel endModel;
    /**
     * Supplies the anchor id used for the re-match request and handed to the adapter for per-row
     * invites.
     */
    private SessionInfo sessionInfo;
    private TextView guideView;

    private void setClickListeners() {
        matchAgainButton.setOnClickListener(v -> {
            // The re-match request is bound to this dialog; only a successful response posts
            // "matchPk" and dismisses, so a failed request leaves the dialog open.
            ApiFactory.getInstance().getLiveRoomService().fetchPkMatch(sessionInfo.getAnchorid()).compose(ApiTransformers.bindDialogFragment(this)).subscribe(new ResponseObserver<ELRandomPKModel>() {
                @Override
                protected void onSuccess(ELRandomPKModel o) {
                    RxBus.getDefault().post(new ELAudioPKEvent("matchPk"));
                    dismiss();
                }

            });
            // The report and tracking run on every tap, before any response arrives.
            ELActionNodeReport.reportClick("\u6682\u65f6\u65e0\u4eba\u5339\u914d\u5f39\u7a97", "\u518d\u6b21\u5339\u914d");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        goInviteButton.setOnClickListener(this::gotoInvitePage);
        closeImage.setOnClickListener(this::closeDialog);
    }

    private void initViews() {
        matchAgainButton = rootView.findViewById(R.id.el_audio_pk_match_again_btn);
        goInviteButton = rootView.findViewById(R.id.el_audio_pk_go_invite);
        closeImage = rootView.findViewById(R.id.el_audio_pk_no_user_close_img);
        matchRecyclerView = rootView.findViewById(R.id.el_audio_pk_no_user_match_rv);
        guideView = rootView.findViewById(R.id.el_audio_pk_no_user_match_guide);
        // A null or empty recommendation list hides both the guide text and the list, leaving only
        // the buttons; in that case no adapter is ever created.
        if (endModel.getRecommendAnchorList() == null || endModel.getRecommendAnchorList().size()==0){
            guideView.setVisibility(View.GONE);
            matchRecyclerView.setVisibility(View.GONE);
        }else {
            adapter = new ELAudioPkNoUserMatchAdapter(getContext(), this);
            // Passes the anchor id along with the items, because the adapter's invite and cancel
            // requests need it.
            adapter.updateItems(endModel.getRecommendAnchorList(),sessionInfo.getAnchorid());
            matchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            matchRecyclerView.setAdapter(adapter);
        }


        // Listeners are attached only after every view has been looked up, since the re-match
        // lambda and the method references use these fields.
        setClickListeners();
    }

    @SensorsDataInstrumented
    private void gotoInvitePage(View view) {
        // The event is posted before dismiss, so the listener that opens the invite page receives
        // it while this dialog is still attached.
        RxBus.getDefault().post(new ELAudioPKEvent("showPkDialog"));
        ELActionNodeReport.reportClick("\u6682\u65f6\u65e0\u4eba\u5339\u914d\u5f39\u7a97", "\u524d\u5f80\u9080\u8bf7\u9875");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void closeDialog(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static ELAudioPkNoUserMatchFragment newInstance(ELPKEndModel endModel, SessionInfo sessionInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("args_no_user_match_pk_end_model", endModel);
        bundle.putSerializable("args_no_user_match_pk_session_info", sessionInfo);
        ELAudioPkNoUserMatchFragment fragment = new ELAudioPkNoUserMatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setupWindow() {
        // Runs from onCreateView, before the layout is inflated, so the dialog window already
        // exists and can be resized and centred.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // Touching outside does not close the dialog; it closes only through its buttons or the
        // close image.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the no-title style and the pop animation theme before the dialog is created,
        // because the style must be in place when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        if (getArguments() != null) {
            endModel = (ELPKEndModel) getArguments().getSerializable("args_no_user_match_pk_end_model");
            sessionInfo = (SessionInfo) getArguments().getSerializable("args_no_user_match_pk_session_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();
        rootView = inflater.inflate(R.layout.el_audio_pk_no_user_match_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume, so returning to the dialog from the background counts as
        // another show.
        ELActionNodeReport.reportShow("\u6682\u65f6\u65e0\u4eba\u5339\u914d\u5f39\u7a97", "\u754c\u9762\u5c55\u793a");
    }
}
