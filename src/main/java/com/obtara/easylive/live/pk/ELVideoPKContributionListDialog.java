/*
 * A bottom-anchored dialog that lists the contributor ranking for one session. newInstance stores
 * the session id, and onCreateView styles the window, starts the rank request, inflates the layout
 * and wires the views. A successful response switches between the content layout, fed to
 * ELVideoPKContributionListAdapter, and an empty-state layout. The empty state's button posts a
 * ContributionGiftEvent on RxBus and dismisses the dialog.
 */
package com.obtara.easylive.live.pk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ELVideoPKContributionListDialog extends ELBaseDialogFragment {
    private ConstraintLayout contentLayout;
    private ConstraintLayout emptyLayout;
    /**
     * Assigned in initViews(); the request callback hands results to it.
     */
    ELVideoPKContributionListAdapter adapter;

    /**
     * Holds the last non-empty result; it starts as an empty list and is replaced by reference,
     * not copied.
     */
    private List<PKContributionListInfo> contributionList = new ArrayList<>();

    /**
     * The request is bound to this fragment's lifecycle through ApiTransformers.bindLifecycle.
     * Only onSuccess is overridden, so failures are handled by ResponseObserver's own behaviour.
     */
    private void loadContributionList() {
        int sessionId = getArguments().getInt("sessionid");
        ApiFactory.getInstance().getLiveRoomService().fetchPkRoomContributorRank(sessionId)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResponseObserver<List<PKContributionListInfo>>() {
                    @Override
                    protected void onSuccess(List<PKContributionListInfo> resultResult) {
                        // When ValidateUtils reports no entries, the empty layout replaces the
                        // list and the adapter keeps whatever it had.
                        if (ValidateUtils.isEmptyList(resultResult)) {
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            contributionList = resultResult;
                            adapter.setData(contributionList);
                        }
                    }
                });
    }

    private void setupWindow() {
        Window window = this.getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges for a
        // bottom-sheet look.
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.x = 0;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        this.getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        this.getDialog().setCanceledOnTouchOutside(true);
        this.getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void initViews(View dialogView) {
        RecyclerView recyclerView = dialogView.findViewById(R.id.el_pk_contribution_list_dialog_rv_detail);
        contentLayout = dialogView.findViewById(R.id.el_pk_contribution_list_dialog_cl);
        emptyLayout = dialogView.findViewById(R.id.el_pk_contribution_list_empty_dialog_cl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ELVideoPKContributionListAdapter());
        // Empty-state action: posts a ContributionGiftEvent, closes the dialog, then tracks the
        // click.
        dialogView.findViewById(R.id.el_pk_contribution_list_empty_dialog_tv_button).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(new ContributionGiftEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    /**
     * The session id travels in the arguments bundle and is read back in loadContributionList().
     */
    public static ELVideoPKContributionListDialog newInstance(int sessionId) {
        Bundle args = new Bundle();
        args.putInt("sessionid", sessionId);
        ELVideoPKContributionListDialog fragment = new ELVideoPKContributionListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        // The request starts before initViews(); its handler uses contentLayout, emptyLayout and
        // adapter, which are assigned only when initViews runs.
        loadContributionList();
        View dialogView = inflater.inflate(R.layout.el_pk_contribution_list_dialog, container, false);
        initViews(dialogView);
        return dialogView;
    }

}
