/*
 * Shows a fixed-size, centered dialog that lists the rewards of a viewer task in a horizontal list
 * and closes when its confirm button is tapped. The reward model travels from newInstance through
 * the arguments bundle, is read back in onCreate, and is handed to the adapter in onCreateView
 * once the list is built. Each method first asks the patch proxy whether a replacement handles the
 * call, and returns that result early if so.
 */
package com.obtara.easylive.live.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.adapter.ElViewerTaskRewardAdapter;
import com.obtara.easylive.model.ElReceiveViewerRewardModel;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

/**
 * Clicks are handled by the fragment itself, which is registered as the confirm button's listener.
 */
public class ElViewerTaskRewardDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ElReceiveViewerRewardModel rewardModel;

    private RecyclerView recyclerView;
    private TextView confirmView;

    private ElViewerTaskRewardAdapter adapter;

    /**
     * Called from onCreateView before inflation, so the window is sized and styled before the
     * dialog first shows its content.
     */
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9501,
                new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        // Clearing the decor view's padding makes the 290 by 220 dp size below the real content
        // area rather than a frame around it.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;

        lp.width = DensityUtils.dpToPx(290.0F);
        lp.height = DensityUtils.dpToPx(220.0F);
        // A dim amount of zero leaves the screen behind the dialog undarkened.
        dialogWindow.setDimAmount(0);
        dialogWindow.setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        //  设置动画
        dialogWindow.setWindowAnimations(R.style.ActionSheetAnimation);
        // Taps outside the dialog do not close it, so the confirm button is the on-screen way to
        // dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Putting the model in the arguments bundle lets the framework restore it when it recreates
     * the fragment, which a constructor parameter would not survive.
     */
    public static ElViewerTaskRewardDialogFragment newInstance(ElReceiveViewerRewardModel rewardModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rewardModel}, null, changeQuickRedirect, true, 9497,
                new Class[]{ElReceiveViewerRewardModel.class}, ElViewerTaskRewardDialogFragment.class);
        if (result.isSupported) {
            return (ElViewerTaskRewardDialogFragment) result.result;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("args_reward_model", rewardModel);

        ElViewerTaskRewardDialogFragment pictureDialogFragment = new ElViewerTaskRewardDialogFragment();
        pictureDialogFragment.setArguments(bundle);

        return pictureDialogFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9500,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            // Even when a patch handles the click, the click is still reported to the tracking
            // helper before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the confirm button closes the dialog; any other view id is only tracked.
        if (v.getId() == R.id.el_viewer_task_reward_confirm_tv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9498,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments rewardModel stays null, and that null is what the adapter later
        // receives.
        if (getArguments() != null) {
            rewardModel = (ElReceiveViewerRewardModel) getArguments().getSerializable("args_reward_model");
        }

        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        // Creating the adapter here keeps one adapter per fragment instance even if its view is
        // rebuilt.
        adapter = new ElViewerTaskRewardAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9499,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        setupWindow();
        View view = inflater.inflate(R.layout.el_dialog_fragment_viewer_task_reward_layout, container, false);
        recyclerView = view.findViewById(R.id.el_viewer_task_reward_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The model is passed after the adapter is attached, so the list is filled from the
        // adapter's own data.
        adapter.setRewardModel(rewardModel);

        confirmView = (TextView) view.findViewById(R.id.el_viewer_task_reward_confirm_tv);
        confirmView.setOnClickListener(this);
        return view;
    }
}
