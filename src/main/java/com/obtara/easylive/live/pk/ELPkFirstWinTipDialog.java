/*
 * A centered dialog tip with a content text, one button and a toggle that stores a per-user "keep
 * showing" choice. fromType from the arguments picks the variant: 1 gives the anchor texts, and
 * any other value gives the viewer texts. Arguments are packed by newInstance and unpacked in
 * onCreateView, which then configures the window, inflates the layout and wires the clicks.
 * Showing and confirming each send an ELActionNodeReport event with the anchor id and pk id; the
 * confirm report also carries the toggle state.
 */
package com.obtara.easylive.live.pk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;

public class ELPkFirstWinTipDialog extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * 1 selects the anchor texts and toggle; 2 makes the confirm post a ContributionGiftEvent. It
     * defaults to 2 when the argument is missing.
     */
    private int fromType;
    private ImageView radioImage;
    private TextView buttonText;
    private TextView contentText;
    private int anchorId;
    private int pkId;

    /**
     * Both flags start true for each new instance; the toggles only write them to preferences, and
     * these flags decide both the radio image and the isnoshow value.
     */
    private boolean continueShowForAnchor = true;
    private boolean continueShowForViewer = true;

    /**
     * isnoshow is 2 while the matching flag is true and 1 after the user has toggled it off. For
     * example, a viewer who ticked the radio once reports isnoshow=1 with the
     * ContributionGiftEvent post.
     */
    private void onConfirmClicked() {
        if (2 == fromType) {
            RxBus.getDefault().post(new ContributionGiftEvent());
            ELActionNodeReport.reportClick("直播房间页", "立即抢占弹窗_立即抢占",
                    MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", anchorId), MapUtils.Pair2.of("pkid", pkId),
                            MapUtils.Pair2.of("isnoshow", continueShowForViewer ? 2 : 1)));
        } else {
            ELActionNodeReport.reportClick("直播房间页", "立即抢占弹窗_知道了",
                    MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", anchorId), MapUtils.Pair2.of("pkid", pkId),
                            MapUtils.Pair2.of("isnoshow", continueShowForAnchor ? 2 : 1)));
        }
        dismiss();
    }

    private void toggleAnchorTip() {
        continueShowForAnchor = !continueShowForAnchor;
        // The key is the prefix plus the user id, so user 42 writes
        // "continue_show_tip_for_anchor42" and each account keeps its own choice.
        PreferenceHelper.getInstance().putBoolean("continue_show_tip_for_anchor" + UserSession.getUserInfo().getUserId(), continueShowForAnchor);
        // A true flag shows the unselected image, so the radio looks ticked only when the user has
        // chosen not to keep seeing the tip.
        radioImage.setImageDrawable(getResources().getDrawable(continueShowForAnchor ? R.drawable.el_pk_first_win_tip_unselected_btn : R.drawable.el_pk_first_win_tip_selected_btn));
    }

    private void toggleViewerTip() {
        continueShowForViewer = !continueShowForViewer;
        PreferenceHelper.getInstance().putBoolean("continue_show_tip_for_viewer" + UserSession.getUserInfo().getUserId(), continueShowForViewer);
        radioImage.setImageDrawable(getResources().getDrawable(continueShowForViewer ? R.drawable.el_pk_first_win_tip_unselected_btn : R.drawable.el_pk_first_win_tip_selected_btn));
    }

    /**
     * Runs from onCreateView, before inflation; returns early without styling when there is no
     * window.
     */
    private void setupWindow() {
        Window window = this.getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        this.getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        this.getDialog().setCanceledOnTouchOutside(true);
        this.getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    /**
     * The bottom row and the radio share the same handler. updateTexts() runs last because it
     * writes into the views found here.
     */
    private void initViews(View view) {
        radioImage = view.findViewById(R.id.el_pk_first_win_tip_radio);
        buttonText = view.findViewById(R.id.el_pk_first_win_tip_btn);
        contentText = view.findViewById(R.id.el_pk_first_win_tip_content);
        radioImage.setOnClickListener(this);
        buttonText.setOnClickListener(this);
        view.findViewById(R.id.el_pk_first_win_tip_bottom_ll).setOnClickListener(this);
        updateTexts();
    }

    /**
     * Values go into the arguments bundle rather than fields, so they survive fragment recreation
     * and are read back in onCreateView.
     */
    public static ELPkFirstWinTipDialog newInstance(int fromType, int anchorId, int pkId) {
        Bundle args = new Bundle();
        args.putInt("fromtype", fromType);
        args.putInt("anchorid", anchorId);
        args.putInt("pkid", pkId);
        ELPkFirstWinTipDialog fragment = new ELPkFirstWinTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateTexts() {
        if (1 == fromType) {
            contentText.setText(R.string.el_pk_first_win_tip_content_anchor);
            buttonText.setText("知道了");
        } else {
            contentText.setText(R.string.el_pk_first_win_tip_content_viewer);
            buttonText.setText("立即抢占");
        }

        // The show report fires on each view creation, not once per instance.
        ELActionNodeReport.reportShow("直播房间页", "立即抢占弹窗",
                MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", anchorId), MapUtils.Pair2.of("pkid", pkId)));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The bottom row and its radio toggle the "don't show again" choice for whichever variant is displayed.
        if (id == R.id.el_pk_first_win_tip_bottom_ll || id == R.id.el_pk_first_win_tip_radio) {
            if (1 == fromType) {
                toggleAnchorTip();
            } else {
                toggleViewerTip();
            }
        } else if (id == R.id.el_pk_first_win_tip_btn) {
            // onConfirmClicked, which also dismisses the dialog, runs only when
            // UserSession.checkLogin() returns false; otherwise the click is only tracked.
            if (!UserSession.checkLogin()) {
                onConfirmClicked();
            }
        }
        // Click tracking runs after the handling, for every id that reaches this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Assumes arguments were set by newInstance; missing ints read as 0, except fromType,
        // which falls back to 2.
        Bundle args = this.getArguments();
        fromType = args.getInt("fromtype", 2);
        anchorId = args.getInt("anchorid");
        pkId = args.getInt("pkid");
        // DialogFragment creates its dialog before onCreateView, so getDialog() is available here
        // for window styling.
        setupWindow();
        View dialogView = inflater.inflate(R.layout.el_pk_first_win_tip_dialog, container, false);
        initViews(dialogView);
        return dialogView;
    }
}
