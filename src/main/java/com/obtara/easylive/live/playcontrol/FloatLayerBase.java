/*
 * Shows bubble popups that point at views in the room's float layer, one for the PK button and one
 * for the gift entry. Each popup is built lazily from the same bubble layout and then reused. A
 * popup is shown only while the fragment is added and its anchor is attached to a window. A
 * keyboard height change dismisses both popups, while showing an operation dismisses only the PK
 * one.
 */
package com.obtara.easylive.live.playcontrol;

import android.view.LayoutInflater;
import android.view.View;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.view.ELRoomBottomPKButton;
import com.obtara.easylive.live.view.PraisePostView;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.PrefsUtils;
import com.tortavio.R;

/**
 * Guide bubbles of the room's float layer: the PK button guide and the first-gift guide.
 */
public class FloatLayerBase {
    protected final IntermediaryFloatLayerFragment fragment;
    private BubblePopupWindow pkGuide;
    private BubblePopupWindow giftGuide;

    public FloatLayerBase(IntermediaryFloatLayerFragment fragment) {
        this.fragment = fragment;
    }

    private BubblePopupWindow createGuide(int textRes) {
        View popupView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.el_usertask_popview_layout, null);
        BubbleTextView textView = popupView.findViewById(R.id.popup_bubble);
        textView.setText(textRes);
        return new BubblePopupWindow(popupView, textView);
    }

    /**
     * Views with no window token are not attached to a window, so popups are skipped for them.
     */
    private boolean canShow(View anchor) {
        return fragment.isAdded() && anchor != null && anchor.getWindowToken() != null;
    }

    public void updatePkButtonGuide(ELRoomBottomPKButton pkButton) {
        if (!canShow(pkButton)) {
            return;
        }
        // The popup is created once and kept, so later calls reuse the same popup.
        if (pkGuide == null) {
            pkGuide = createGuide(R.string.el_pk_button_guide);
        }
        pkGuide.showArrowTo(pkButton, BubbleStyle.ArrowDirection.Down);
    }

    public void hidePkGuide() {
        if (pkGuide != null && pkGuide.isShowing()) {
            pkGuide.dismiss();
        }
    }

    public void onKeyboardHeightChanged() {
        hidePkGuide();
        if (giftGuide != null && giftGuide.isShowing()) {
            giftGuide.dismiss();
        }
    }

    public void onOperationShown() {
        hidePkGuide();
    }

    /**
     * Points at the praise view while it is shown, else at the given entry; marks the guide seen
     * when markShown is set.
     */
    public void showGiftGuide(PraisePostView praisePostView, View entryView, boolean markShown) {
        // The praise view is chosen only when it is VISIBLE. If it is invisible or gone, the
        // anchor falls back to entryView, which may itself be null, and then nothing is shown.
        View anchor = praisePostView != null && praisePostView.getVisibility() == View.VISIBLE ? praisePostView : entryView;
        if (!canShow(anchor)) {
            return;
        }
        if (giftGuide == null) {
            giftGuide = createGuide(R.string.el_gift_guide_tip);
        }
        giftGuide.showArrowTo(anchor, BubbleStyle.ArrowDirection.Down);
        // The seen-flag key ends with the user id, so each account tracks the flag separately.
        // With no logged-in user, nothing is stored.
        if (markShown && UserSession.getUserInfo() != null) {
            PrefsUtils.putBooleanDirect("first_meet_gift_dialog_fragment_showed_inside" + UserSession.getUserInfo().getUserId(), true);
        }
    }
}
