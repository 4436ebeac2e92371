/*
 * Shows a three-tab new-user gift dialog built from the NewUserGiftInfo passed to newInstance, and
 * lets the user claim the gift for the current day. onCreate reads the serialized info and parses
 * its day field. onCreateView sizes the window, binds the views, highlights the tab for that day
 * and sets the receive button from that entry's status. A tab click goes through selectTab, which
 * resets every tab and the button, and then through updateReceiveButton, which chooses between
 * claimable, countdown, expired and already received. A successful claim, like the close button,
 * dismisses the dialog and posts a ShowNoticeDialogEvent on RxBus.
 */
package com.obtara.easylive.pages.main.fragments;

import android.os.Bundle;
import android.text.Html;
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
import androidx.fragment.app.FragmentActivity;

import com.tortavio.weex.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.api.ApiProvider;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.NewUserGiftInfo;
import com.obtara.easylive.model.ShowNoticeDialogEvent;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.navigation.DateUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.ToastUtils;

import java.util.Objects;

public class ElNewUserGiftDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * Each method in this class first calls PatchProxy.proxy with this field; when the result
     * reports isSupported, the method returns at once (with proxy.result where it returns a value)
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView firstTabView;
    private TextView secondTabView;
    private TextView thirdTabView;
    private ImageView giftImage;
    private TextView receiveButton;
    /**
     * Set only in onCreate from the arguments. Its list is indexed both by tab position (0 to 2)
     * and by day, and each entry's status string is parsed as an int, where 0 means not yet
     * received.
     */
    private NewUserGiftInfo giftInfo;
    /**
     * Parsed from giftInfo.day in onCreate. It picks the tab shown first and decides in
     * updateReceiveButton which tabs are claimable, counting down or expired. It is also used as a
     * list index, so it must be a valid index of giftInfo.list.
     */
    private int day;

    /**
     * Called from onCreateView before the layout is inflated. It makes the dialog window span the
     * full width, with its height wrapping the content, centered on a transparent background;
     * outside touches do not cancel it, and ActionSheetAnimation runs on enter and exit.
     */
    private void configureDialogWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getDialog().getWindow();
        // When the dialog has no window, none of the settings below are applied.
        if (window == null) return;

        // 3. 关键设置：让 DecorView 填满父布局
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度充满
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应

        window.setAttributes(layoutParams);
        // 1. 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // 2. 设置窗口点击事件
        getDialog().setCanceledOnTouchOutside(false);
        // 3. 设置进入退出动画
        getDialog().getWindow().setWindowAnimations(com.tortavio.base.R.style.ActionSheetAnimation);
    }

    /**
     * Resets all three tabs and the receive button to the unselected colours, loads the gift image
     * for this position, then gives only the tab at position the selected colours; a position
     * other than 0, 1 or 2 leaves every tab unselected. Because it also clears the button's click
     * listener, callers must follow it with updateReceiveButton or enableReceiveButton to make the
     * button clickable again.
     */
    private void selectTab(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 16929, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        firstTabView.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_btn_unselected_text));
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        firstTabView.setBackground(activity.getDrawable(R.drawable.el_new_user_gift_top_btn_unselected_bg));
        secondTabView.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_btn_unselected_text));
        FragmentActivity activity2 = getActivity();
        Objects.requireNonNull(activity2);
        secondTabView.setBackground(activity2.getDrawable(R.drawable.el_new_user_gift_top_btn_unselected_bg));
        thirdTabView.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_btn_unselected_text));
        FragmentActivity activity3 = getActivity();
        Objects.requireNonNull(activity3);
        thirdTabView.setBackground(activity3.getDrawable(R.drawable.el_new_user_gift_top_btn_unselected_bg));
        // The image URL comes from the entry at this position, so position must be a valid index
        // of giftInfo.list even when no tab matches it.
        ELImageManager.loadImageWithSuffix(giftImage.getContext(), giftImage, giftInfo.list.get(position).imageUrl, ".jpg");
        receiveButton.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_btn_unselected_text));
        FragmentActivity activity4 = getActivity();
        Objects.requireNonNull(activity4);
        receiveButton.setBackground(activity4.getDrawable(R.drawable.el_new_user_gift_receive_btn_unselected_bg));
        receiveButton.setOnClickListener(null);
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    thirdTabView.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_top_btn_selected_text));
                    FragmentActivity activity5 = getActivity();
                    Objects.requireNonNull(activity5);
                    thirdTabView.setBackground(activity5.getDrawable(R.drawable.el_new_user_gift_top_btn_selected_bg));
                    return;
                }
                return;
            }
            secondTabView.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_top_btn_selected_text));
            FragmentActivity activity6 = getActivity();
            Objects.requireNonNull(activity6);
            secondTabView.setBackground(activity6.getDrawable(R.drawable.el_new_user_gift_top_btn_selected_bg));
            return;
        }
        firstTabView.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_top_btn_selected_text));
        FragmentActivity activity7 = getActivity();
        Objects.requireNonNull(activity7);
        firstTabView.setBackground(activity7.getDrawable(R.drawable.el_new_user_gift_top_btn_selected_bg));
    }

    /**
     * Passes the info through the fragment arguments under the key newusergiftinfo, which onCreate
     * reads back, so it is restored when the fragment is recreated from its arguments.
     */
    public static ElNewUserGiftDialogFragment newInstance(NewUserGiftInfo newUserGiftInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{newUserGiftInfo}, null, changeQuickRedirect, true, 16924, new Class[]{NewUserGiftInfo.class}, ElNewUserGiftDialogFragment.class);
        if (proxy.isSupported) {
            return (ElNewUserGiftDialogFragment) proxy.result;
        }
        Bundle args = new Bundle();
        args.putSerializable("newusergiftinfo", newUserGiftInfo);
        ElNewUserGiftDialogFragment fragment = new ElNewUserGiftDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the claim request, bound to this fragment's lifecycle through
     * ApiTransformers.bindLifecycle; only the success callback is overridden here.
     */
    private void receiveGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16932, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ApiProvider.getInstance().getNewUserGiftApi().receiveNewUserGift().compose(ApiTransformers.bindLifecycle(this)).subscribe(new ApiSubscriber<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.obtara.easylive.api.ApiSubscriber
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16933, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // getString needs an attached fragment, so the toast is shown only while isAdded.
                // The dismissal and the event below run either way; dismissAllowingStateLoss
                // avoids the exception a plain dismiss throws after the host state is saved.
                if (ElNewUserGiftDialogFragment.this.isAdded()) {
                    ToastUtils.showShort(ElNewUserGiftDialogFragment.this.getString(com.tortavio.R.string.el_new_user_gift_toast));
                }
                ElNewUserGiftDialogFragment.this.dismissAllowingStateLoss();
                // The close button in onClick posts the same event, so RxBus subscribers hear of
                // ShowNoticeDialogEvent whichever way the dialog ends.
                RxBus.getInstance().post(new ShowNoticeDialogEvent());
            }
        }.setShowToast(true));
    }

    /**
     * Sets the receive button for the tab at position from that entry's status and from day. A
     * status other than 0 always shows already received. With status 0, tab 0 is claimable only on
     * day 0 and expired after that. Tab 1 counts down on day 0, is claimable on day 1 and expired
     * later. Tab 2 counts down before day 2 and is claimable from day 2 on. Only the claimable
     * case calls enableReceiveButton; every other case keeps the unselected style and null
     * listener left by selectTab.
     */
    private void updateReceiveButton(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 16930, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position != 0) {
            // Base in hours for the countdown text, shown as the base minus the current hour from
            // DateUtils.
            int totalHours = 24;
            if (position != 1) {
                if (position != 2) {
                    return;
                }
                if (Integer.parseInt(giftInfo.list.get(2).status) == 0) {
                    int currentDay = day;
                    if (currentDay < 2) {
                        int currentHour = Integer.parseInt(DateUtils.getCurrentHour());
                        // On day 0 the third gift is two days away, so the base becomes 48. At
                        // hour 15 the text shows 48 - 15 = 33; on day 1 it shows 24 - 15 = 9.
                        if (day == 0) {
                            totalHours = 48;
                        }
                        receiveButton.setText(getString(com.tortavio.R.string.el_new_user_gift_receive_after_a_while, String.valueOf(totalHours - currentHour)));
                        return;
                    }
                    enableReceiveButton();
                    return;
                } else {
                    receiveButton.setText(com.tortavio.R.string.el_new_user_gift_already_received);
                    return;
                }
            } else if (Integer.parseInt(giftInfo.list.get(1).status) == 0) {
                int currentDay = day;
                if (currentDay == 0) {
                    int currentHour = Integer.parseInt(DateUtils.getCurrentHour());
                    // The second gift opens the next day, so at hour 15 on day 0 this shows 24 -
                    // 15 = 9.
                    receiveButton.setText(getString(com.tortavio.R.string.el_new_user_gift_receive_after_a_while, String.valueOf(24 - currentHour)));
                    return;
                } else if (currentDay == 1) {
                    enableReceiveButton();
                    return;
                } else {
                    receiveButton.setText(com.tortavio.R.string.el_new_user_gift_expired);
                    return;
                }
            } else {
                receiveButton.setText(com.tortavio.R.string.el_new_user_gift_already_received);
                return;
            }
        }
        if (Integer.parseInt(giftInfo.list.get(0).status) == 0) {
            if (day == 0) {
                enableReceiveButton();
                return;
            } else {
                receiveButton.setText(com.tortavio.R.string.el_new_user_gift_expired);
                return;
            }
        }
        receiveButton.setText(com.tortavio.R.string.el_new_user_gift_already_received);
    }

    /**
     * Gives the button white text, the selected background and the receive-immediately text, and
     * attaches this as its listener. onClick compares the button text against that same string
     * before it claims.
     */
    private void enableReceiveButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        receiveButton.setTextColor(getResources().getColor(com.tortavio.base.R.color.el_white));
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        receiveButton.setBackground(activity.getDrawable(R.drawable.el_new_user_gift_receive_btn_selected_bg));
        receiveButton.setText(com.tortavio.R.string.el_new_user_gift_receive_immediately);
        receiveButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When PatchProxy handles the click, the SensorsData click tracking still runs before
        // returning, so every click is tracked on both paths.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16928, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
            RxBus.getInstance().post(new ShowNoticeDialogEvent());
        } else if (id == R.id.first_tab) {
            selectTab(0);
            updateReceiveButton(0);
        } else if (id == R.id.second_tab) {
            selectTab(1);
            updateReceiveButton(1);
        } else if (id == R.id.third_tab) {
            selectTab(2);
            updateReceiveButton(2);
        } else if (id == R.id.btn_receive && Integer.parseInt(giftInfo.list.get(day).status) == 0 && receiveButton.getText().equals(getString(com.tortavio.R.string.el_new_user_gift_receive_immediately))) {
            receiveGift();
            ELActionNodeReport.reportClick("新用户福利弹窗", "立即领取");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 16925, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        ELActionNodeReport.reportShow("新用户福利弹窗");
        this.giftInfo = (NewUserGiftInfo) getArguments().getSerializable("newusergiftinfo");
        this.day = Integer.parseInt(this.giftInfo.day);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 16926, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        configureDialogWindow();
        View rootView = layoutInflater.inflate(R.layout.el_dialog_new_user_gift, viewGroup);
        ((TextView) rootView.findViewById(R.id.tv)).setText(Html.fromHtml(getString(com.tortavio.R.string.el_new_user_gift_title, UserSession.getCurrentUser().nickName)));
        ((ImageView) rootView.findViewById(R.id.iv_close)).setOnClickListener(this);
        firstTabView = (TextView) rootView.findViewById(R.id.first_tab);
        firstTabView.setOnClickListener(this);
        secondTabView = (TextView) rootView.findViewById(R.id.second_tab);
        secondTabView.setOnClickListener(this);
        thirdTabView = (TextView) rootView.findViewById(R.id.third_tab);
        thirdTabView.setOnClickListener(this);
        giftImage = (ImageView) rootView.findViewById(R.id.img_gift);
        receiveButton = (TextView) rootView.findViewById(R.id.btn_receive);
        // Opens on the tab for the current day. The button is then set directly from that day's
        // status rather than through updateReceiveButton, so an unreceived gift for today is
        // always claimable here, whatever the day.
        selectTab(day);
        if (Integer.parseInt(giftInfo.list.get(day).status) == 0) {
            enableReceiveButton();
        } else {
            // Reproduces the already-received look that updateReceiveButton leaves after
            // selectTab.
            receiveButton.setTextColor(getResources().getColor(com.tortavio.R.color.el_new_user_gift_btn_unselected_text));
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            receiveButton.setBackground(activity.getDrawable(R.drawable.el_new_user_gift_receive_btn_unselected_bg));
            receiveButton.setText(com.tortavio.R.string.el_new_user_gift_already_received);
        }
        return rootView;
    }
}
