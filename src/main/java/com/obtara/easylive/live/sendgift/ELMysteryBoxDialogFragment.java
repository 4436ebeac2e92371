/*
 * Shows the contents of a mystery box in a dialog and lets the user send gifts from it.
 * newInstance packs the session, the box message and a mic anchor id into arguments. onCreate
 * unpacks them, flattens every category list into itemModels, copies each list's category onto its
 * items and sets two flags from those categories. onCreateView sizes the window, finds the views
 * and calls refreshContent, which picks a one-item, two-item or grid layout and trims the card
 * height according to the flags. A click that sends first passes isMicBlocked, then issues
 * giveGiftInRoom requests through sendGift and dismisses the dialog.
 */
package com.obtara.easylive.live.sendgift;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.ELMysteryBoxItemView;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsg;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsgItemModel;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsgListModel;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ELMysteryBoxDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    public static final String TAG = ELMysteryBoxDialogFragment.class.getSimpleName();
    private RecyclerView giftRecycler;
    private ImageView closeButton;
    private ImageView knapsackButton;
    private ImageView sendButton;
    private ImageView more99Button;
    private ImageView more18Button;
    private ImageView more1Button;
    private ELMysteryBoxAdapter boxAdapter;
    private ConstraintLayout container;
    private ELMysteryBoxItemView countView1;
    private ELMysteryBoxItemView countView2Left;
    private ELMysteryBoxItemView countView2Right;
    private TextView tipText;
    private SessionInfo sessionInfo;
    private ELMysteryBoxMsg mysteryBoxMsg;
    private ArrayList<ELMysteryBoxMsgItemModel> itemModels = new ArrayList<>();
    private int micAnchorId;
    private ELCompoundChipDialogFragment.SendListener chipListener;
    /**
     * Set in onCreate when any item has category 101, 102, 103 or 104; refreshContent uses it to
     * pick the tip text.
     */
    private boolean hasBoxGifts = false;
    /**
     * Set in onCreate when any item has category 2 or 5; without it the send and knapsack buttons
     * are hidden.
     */
    private boolean hasSpecialItems = false;


    /**
     * In a mic session, blocks sending when the current live anchor is not the one this dialog was
     * opened for, or when there is none (0). For example, micAnchorId 7 with current anchor 9
     * shows the toast and returns true. Outside mic sessions it always returns false.
     */
    private boolean isMicBlocked() {
        if (sessionInfo.isMicSessionType() && (micAnchorId != LiveMicController.getInstance().getCurLiveAnchorId() || LiveMicController.getInstance().getCurLiveAnchorId() == 0)) {
            ToastUtils.showShortMessage(sendButton.getResources().getString(R.string.el_mystery_box_dialog_mic_toast));
            return true;
        }
        return false;
    }

    /**
     * Fires one request and ignores its result: the call is built on the calling thread,
     * subscribed on the IO scheduler and observed on the main thread. An exception thrown while
     * building or subscribing is caught and logged here rather than reaching onClick.
     */
    private void sendGift(int listCategory, int giftId, int giftNum, int newBagGiftId) {
        try {
            int sessionid = sessionInfo.getSessionid();
            // The recipient comes from getAnchorId, so in a mic session it is whoever is live on
            // the mic at send time.
            ApiFactory.getInstance().getPickSongApi().giveGiftInRoom(
                    sessionid, listCategory, giftId, giftNum,
                    0, 0, getAnchorId(),
                    0, "", newBagGiftId,
                    "", 0L, sessionInfo.getPkid(),
                    LiveBaseActivity.primaryParam, 0
            ).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(new ResponseObserver<Object>() {
                @Override
                protected void onSuccess(Object simpleRetrofitBean) {

                }
            });
        } catch (Exception e) {
            KTVLog.e(TAG, "knapsack_send_gift_catch_error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreateView, after the DialogFragment has created its dialog, and returns early
     * if the window is not available.
     */
    private void setupDialogWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Clearing the decor padding lets the wrap-content window match the layout exactly,
        // centered on screen over a transparent background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Chooses the display by item count: one item uses the single view, two use the pair, and any
     * other count, including zero, uses a three-column grid. Heights are 330dp for the single and
     * pair views and 380dp for the grid, less 21dp without box gifts and less 52dp without special
     * items. For example, five items with neither flag give 380 - 21 - 52 = 307dp. The layout
     * params are changed in place, which takes effect because this runs before the view is first
     * laid out.
     */
    private void refreshContent() {
        if (itemModels.size() == 1) {
            countView1.setVisibility(View.VISIBLE);
            countView1.bindItem(itemModels.get(0));
            container.getLayoutParams().height = DisplayUtil.dpToPx(330);
        } else if (itemModels.size() == 2) {
            countView2Left.setVisibility(View.VISIBLE);
            countView2Right.setVisibility(View.VISIBLE);
            countView2Left.bindItem(itemModels.get(0));
            countView2Right.bindItem(itemModels.get(1));
            container.getLayoutParams().height = DisplayUtil.dpToPx(330);
        } else {
            giftRecycler.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(giftRecycler.getContext(), 3);
            giftRecycler.setLayoutManager(layoutManager);
            giftRecycler.setAdapter(boxAdapter);
            boxAdapter.setData(mysteryBoxMsg, itemModels);
            container.getLayoutParams().height = DisplayUtil.dpToPx(380);
        }
        if (hasBoxGifts) {
            tipText.setText(R.string.el_mystery_box_dialog_tips);
        } else {
            tipText.setText(R.string.el_mystery_box_dialog_tips_normal);
            container.getLayoutParams().height = container.getLayoutParams().height - DisplayUtil.dpToPx(21);
        }
        if (!hasSpecialItems) {
            sendButton.setVisibility(View.GONE);
            knapsackButton.setVisibility(View.GONE);
            container.getLayoutParams().height = container.getLayoutParams().height - DisplayUtil.dpToPx(52);
        }
    }

    /**
     * The keys written here must match those read in onCreate; both objects are stored with
     * putSerializable.
     */
    public static ELMysteryBoxDialogFragment newInstance(SessionInfo sessionInfo, ELMysteryBoxMsg mysteryBoxMsg, int micAnchorId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("args_mystery_box_session_info", sessionInfo);
        bundle.putSerializable("args_mystery_box_message", mysteryBoxMsg);
        bundle.putInt("args_mystery_box_mic_anchor_id", micAnchorId);
        ELMysteryBoxDialogFragment fragment = new ELMysteryBoxDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * In a mic session the gift goes to the anchor currently live on the mic, read at call time;
     * otherwise it goes to the session's fixed anchor.
     */
    public int getAnchorId() {
        if (sessionInfo.isMicSessionType()) {
            return LiveMicController.getInstance().getCurLiveAnchorId();
        } else {
            return sessionInfo.getAnchorid();
        }
    }

    public void setChipListener(ELCompoundChipDialogFragment.SendListener listener) {
        this.chipListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.el_mystery_box_knapsack_iv) {
            // The knapsack button only closes the dialog.
            dismiss();
        } else if (id == R.id.el_mystery_box_send_iv) {
            if (isMicBlocked()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 发送背包礼物
            final List<ELMysteryBoxMsgListModel> giftList = mysteryBoxMsg.getGiftList();
            // Each category 5 item is sent as its own request with its own count and bag gift id;
            // category 2 items are shown but not sent here.
            for (ELMysteryBoxMsgListModel model : giftList) {
                if (model.getCategory() == 5) {
                    for (ELMysteryBoxMsgItemModel item : model.getList()) {
                        sendGift(5, item.getGiftId(), item.getGiftNum(), item.getNewBagGiftId());
                    }
                }
            }
            // onSend runs right after the requests are issued, without waiting for their
            // responses.
            chipListener.onSend();
            dismiss();
        } else if (id == R.id.el_mystery_box_more_99_iv) {
            if (isMicBlocked()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 送礼物99
            LiveGift gift = GiftSendState.getInstance().getGift();
            sendGift(1, gift.getId(), 99, gift.getNewBagGiftId());
            dismiss();
        } else if (id == R.id.el_mystery_box_more_18_iv) {
            if (isMicBlocked()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 送礼物18
            LiveGift gift = GiftSendState.getInstance().getGift();
            sendGift(1, gift.getId(), 18, gift.getNewBagGiftId());
            dismiss();
        } else if (id == R.id.el_mystery_box_more_1_iv) {
            if (isMicBlocked()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 送礼物1
            LiveGift gift = GiftSendState.getInstance().getGift();
            sendGift(1, gift.getId(), 1, gift.getNewBagGiftId());
            dismiss();
        } else if (id == R.id.el_mystery_box_close_iv) {
            dismiss();
        }
        // Each click is tracked once, because the early returns above make this call themselves
        // before leaving.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("args_mystery_box_session_info");
            mysteryBoxMsg = (ELMysteryBoxMsg) getArguments().getSerializable("args_mystery_box_message");
            if (mysteryBoxMsg == null || mysteryBoxMsg.getGiftList() == null) {
                // dismiss does not stop onCreate; the loop below repeats the null check, so in
                // this case the flags stay false and itemModels stays empty.
                dismiss();
            }
            itemModels.clear();

            if (mysteryBoxMsg != null && mysteryBoxMsg.getGiftList() != null) {
                for (ELMysteryBoxMsgListModel giftModel : mysteryBoxMsg.getGiftList()) {
                    for (ELMysteryBoxMsgItemModel item : giftModel.getList()) {
                        // Copies the enclosing list's category onto each item, which
                        // ELMysteryBoxAdapter.bind and the flag checks below switch on.
                        item.setListCategory(giftModel.getCategory());
                        if (item.getListCategory() == 101 || item.getListCategory() == 102 || item.getListCategory() == 103 || item.getListCategory() == 104) {
                            hasBoxGifts = true;
                        }
                        if (item.getListCategory() == 5 || item.getListCategory() == 2) {
                            hasSpecialItems = true;
                        }

                        itemModels.add(item);
                    }
                }
            }

            // getInt returns 0 when the key is missing, and with 0 isMicBlocked blocks every send
            // in a mic session, whether or not an anchor is live.
            micAnchorId = getArguments().getInt("args_mystery_box_mic_anchor_id");
        }
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        // Created here so refreshContent can hand it the items once the views exist.
        boxAdapter = new ELMysteryBoxAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is set up before the layout is inflated.
        setupDialogWindow();
        View view = inflater.inflate(R.layout.el_fragment_mystery_box_layout, container, false);
        this.container = view.findViewById(R.id.el_mystery_box_cl);
        tipText = view.findViewById(R.id.el_mystery_box_tip_tv);
        countView1 = view.findViewById(R.id.el_mystery_box_count_1_view);
        countView2Left = view.findViewById(R.id.el_mystery_box_count_2_left_view);
        countView2Right = view.findViewById(R.id.el_mystery_box_count_2_right_view);
        giftRecycler = view.findViewById(R.id.el_mystery_box_rv);
        knapsackButton = view.findViewById(R.id.el_mystery_box_knapsack_iv);
        sendButton = view.findViewById(R.id.el_mystery_box_send_iv);
        more99Button = view.findViewById(R.id.el_mystery_box_more_99_iv);
        more18Button = view.findViewById(R.id.el_mystery_box_more_18_iv);
        more1Button = view.findViewById(R.id.el_mystery_box_more_1_iv);
        closeButton = view.findViewById(R.id.el_mystery_box_close_iv);
        knapsackButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        more99Button.setOnClickListener(this);
        more18Button.setOnClickListener(this);
        more1Button.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Runs last because it touches the count views, the grid, the tip text and the buttons
        // found above.
        refreshContent();
        return view;
    }

}
