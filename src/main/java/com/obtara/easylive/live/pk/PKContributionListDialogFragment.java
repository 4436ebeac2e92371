/*
 * Bottom-sheet dialog that lists who contributed in one PK session. newInstance stores the session
 * id in the arguments. onCreateView then styles the window, starts the contribution request with
 * that id and inflates the views. ContributionListCallback fills the adapter or shows the empty
 * view, and the empty view's button posts a ContributionGiftEvent and closes the dialog.
 */
package com.obtara.easylive.live.pk;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PKContributionListDialogFragment extends ELBaseDialogFragment {

    /**
     * listContainer, emptyContainer and contributionAdapter are package-visible so that
     * ContributionListCallback can update them. All three are assigned in initViews.
     */
    ConstraintLayout listContainer;
    ConstraintLayout emptyContainer;
    PKContributionListAdapter contributionAdapter;
    List<PKContributionListInfo> contributions = new ArrayList<>();

    public static PKContributionListDialogFragment newInstance(int sessionId) {
        Bundle args = new Bundle();
        // newInstance and requestContributions must use the same "sessionid" key.
        args.putInt("sessionid", sessionId);

        PKContributionListDialogFragment fragment = new PKContributionListDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses no title bar and the pop_animation style.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs getDialog() to be non-null at this point, so the fragment must be shown as a
        // dialog.
        setupWindow();
        // The request is issued before initViews runs. Its callback writes to the containers and
        // adapter that initViews assigns.
        requestContributions();

        View contentView = inflater.inflate(R.layout.el_pk_contribution_list_dialog, container, false);
        initViews(contentView);
        return contentView;
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Removing the decor padding and using full width with bottom gravity makes the sheet span
        // the bottom edge of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        windowParams.x = 0;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(windowParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // A tap outside the sheet closes it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void requestContributions() {
        // The call passes through ApiTransformers.bindFragment(this) before
        // ContributionListCallback subscribes to the result.
        ApiManager2.getInstance().getPkApi().getContributionList(getArguments().getInt("sessionid"))
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new ContributionListCallback(this));
    }

    private void initViews(View contentView) {
        RecyclerView rv = contentView.findViewById(R.id.el_pk_contribution_list_dialog_rv_detail);
        listContainer = contentView.findViewById(R.id.el_pk_contribution_list_dialog_cl);
        emptyContainer = contentView.findViewById(R.id.el_pk_contribution_list_empty_dialog_cl);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no items and shows rows only after the callback calls setItems.
        contributionAdapter = new PKContributionListAdapter();
        rv.setAdapter(contributionAdapter);
        contentView.findViewById(R.id.el_pk_contribution_list_empty_dialog_tv_button).setOnClickListener(new ContributionDialogClickListener(this));
    }
}
