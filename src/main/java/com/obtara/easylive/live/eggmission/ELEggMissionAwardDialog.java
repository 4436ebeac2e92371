/*
 * Shows the awards passed to newInstance in a centered dialog that closes from its receive button
 * or from a touch outside it. newInstance stores the list in the arguments under "bundle_egg".
 * onCreateView sets up the window, binds the views and then reads that list back into awards.
 * showAwards picks the layout from the count: one award fills the single-award views, and two or
 * more go to a two-column grid backed by ELEggMissionAwardAdapter. updateListHeight sizes that
 * grid from the same count.
 */
package com.obtara.easylive.live.eggmission;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ELEggMissionAward;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.utils.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ELEggMissionAwardDialog extends ELBaseDialogFragment implements View.OnClickListener {

    private PullToRefreshView awardList;
    private TextView receiveButton;
    private ELEggMissionAwardAdapter awardAdapter;
    /**
     * Local copy of the argument list; showAwards reads it and hands it to the adapter, which
     * copies it again.
     */
    private List<ELEggMissionAward> awards = new ArrayList<>();
    private LinearLayout singleAwardLayout;
    private ImageView singleAwardIcon;
    private TextView singleAwardName;
    private TextView singleAwardQuantifier;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the receive button closes the dialog, while the tracking call below runs for every
        // click.
        if (viewId == R.id.el_egg_mission_award_receive_btn) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_egg_mission_award_dialog_layout, container, false);
        // Views must be bound before loadAwardsFromArguments, because showAwards writes to
        // receiveButton, awardList and the single-award views.
        bindViews(rootView);
        loadAwardsFromArguments();
        return rootView;
    }

    private void loadAwardsFromArguments() {
        // getArguments() must be non-null here, as it is after newInstance. A missing list leaves
        // awards empty, and then showAwards changes only the button text.
        List<ELEggMissionAward> temp = (List<ELEggMissionAward>) getArguments().getSerializable("bundle_egg");
        if (temp != null) {
            awards.clear();
            awards.addAll(temp);
        }
        showAwards();
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void bindViews(View rootView) {
        singleAwardLayout = rootView.findViewById(R.id.el_egg_mission_award_single_ll);
        singleAwardIcon = rootView.findViewById(R.id.el_egg_mission_award_single_iv);
        singleAwardName = rootView.findViewById(R.id.el_egg_mission_award_name_tv);
        singleAwardQuantifier = rootView.findViewById(R.id.el_egg_mission_award_quantifier_tv);

        awardList = rootView.findViewById(R.id.el_egg_mission_award_list);
        awardList.setSwipeEnable(false);


        awardAdapter = new ELEggMissionAwardAdapter(getActivity());

        // Two columns means two awards fill one row, which is why updateListHeight gives two
        // awards the same height as one.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        awardList.setLayoutManager(layoutManager);
        awardList.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(),
                DisplayUtil.dpToPx(20f), false, false));

        awardList.setAdapter(awardAdapter);

        receiveButton = rootView.findViewById(R.id.el_egg_mission_award_receive_btn);
        receiveButton.setOnClickListener(this);

    }

    public static ELEggMissionAwardDialog newInstance(List<ELEggMissionAward> list) {
        Bundle args = new Bundle();
        ELEggMissionAwardDialog dialog = new ELEggMissionAwardDialog();
        // The cast needs the list's runtime class to implement Serializable, as ArrayList does, or
        // it throws ClassCastException.
        args.putSerializable("bundle_egg", (Serializable) list);
        dialog.setArguments(args);
        return dialog;
    }

    private void showAwards() {
        receiveButton.setText(getResources().getString(R.string.el_egg_mission_consume_money_award_receive_btn));
        updateListHeight(awards.size());
        // With exactly one award the grid becomes INVISIBLE rather than GONE, so it keeps the
        // space that updateListHeight gave it while the single-award view shows.
        if (awards.size() == 1) {
            singleAwardLayout.setVisibility(View.VISIBLE);
            awardList.setVisibility(View.INVISIBLE);
            // The single view passes the ".jpg" suffix, where grid rows pass "_100_100.jpg".
            ELImageManager.loadImageWithSuffix(singleAwardIcon.getContext(), singleAwardIcon, awards.get(0).getGiftImage(), ".jpg");
            singleAwardName.setText(awards.get(0).getGiftName());
            // The string resource gets amount and quantifier as its two format arguments.
            singleAwardQuantifier.setText(String.format(getString(R.string.el_egg_mission_award_count), awards.get(0).getAmount(), awards.get(0).getQuantifier()));
        } else if (awards.size() > 1) {
            singleAwardLayout.setVisibility(View.INVISIBLE);
            awardList.setVisibility(View.VISIBLE);
            awardAdapter.setAwards(awards);
        }
    }

    /**
     * Sets the grid height from the award count: 1 or 2 give 126dp, and 3 or more give 230dp, so 5
     * awards still get 230dp. A count of 0 leaves the height as inflated. The value goes straight
     * into the layout params, which works because this runs from onCreateView before the first
     * layout pass.
     */
    private void updateListHeight(int size) {

        if (size == 1) {
            awardList.getLayoutParams().height = DisplayUtil.dpToPx(126f);
        } else if (size == 2) {
            awardList.getLayoutParams().height = DisplayUtil.dpToPx(126f);
        } else if (size > 2) {
            awardList.getLayoutParams().height = DisplayUtil.dpToPx(230f);
        }

    }
}
