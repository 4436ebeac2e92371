/*
 * Shows a bottom popup sheet with the cover tip for the current mic room, filled from the session
 * that LiveMicController holds. The constructor inflates the sheet layout, sizes the window and
 * binds the banner, title, description and event area views. show() fills those views from the
 * session before it displays the sheet at the bottom of the activity window. Tapping the event
 * area dismisses the sheet.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;

public class MicRoomCoverTipPopup extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private View contentView;
    private ImageView bannerImage;
    private TextView titleText;
    private TextView descText;
    private RelativeLayout eventLayout;

    public MicRoomCoverTipPopup(IntermediaryFloatLayerFragment parent) {
        // The layout is inflated with a null root and passed to the PopupWindow constructor, so
        // getContentView already returns it when bindViews runs.
        super(parent.getActivity().getLayoutInflater().inflate(R.layout.el_microom_covertip_sheet, null));
        // Keeps the fragment's activity for image loading and for the decor view that show()
        // anchors to.
        this.activity = parent.getActivity();
        setupWindow();
        bindViews();
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both focusable and outside-touchable set, a touch outside the sheet reaches the
        // popup and closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ActionSheetAnimation);
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentView = getContentView();
        // Minimum sizes keep the sheet at least full screen width and 85 dp tall, converted to
        // pixels, even when its content is smaller.
        contentView.setMinimumWidth(ScreenUtils.getScreenWidth());
        contentView.setMinimumHeight(DensityUtils.dpToPx(85f));
        bannerImage = contentView.findViewById(R.id.event_banner_img);
        titleText = contentView.findViewById(R.id.event_title_text);
        descText = contentView.findViewById(R.id.event_title_desc);
        eventLayout = contentView.findViewById(R.id.event_rl);

        eventLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12407, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dismissPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void fillData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12406, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no current session the views are left as they are, so the sheet shows the layout
        // defaults or whatever an earlier show() filled in.
        if (LiveMicController.getInstance().getCurrentSession() != null) {
            SessionInfo sessionInfo = LiveMicController.getInstance().getCurrentSession();
            // The banner image, description and title are refreshed on every show, so a session
            // change is picked up the next time the sheet opens.
            ELImageManager.loadImage(activity, bannerImage, sessionInfo.getShowimg());
            descText.setText(sessionInfo.getRemark());
            titleText.setText(sessionInfo.getMicTitle());
        }
    }

    /**
     * A public wrapper around dismiss(), also used by the event area's click handler.
     */
    public void dismissPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismiss();
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Data is filled in before the window is shown, so the sheet never appears with stale text
        // for the current session.
        fillData();
        // Anchoring to the activity's decor view only supplies a window token; it resolves to the
        // activity window for the sheet to appear.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
