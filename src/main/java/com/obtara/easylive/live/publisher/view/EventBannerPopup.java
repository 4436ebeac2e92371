/*
 * Shows a full-width bottom popup with the banner image, title and remark of the current mic
 * session. The constructor inflates the layout through the fragment's activity, sets the popup
 * options, and then caches the views. showBanner fills them from LiveMicController and shows the
 * popup, and tapping the banner area closes it.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtil;

public class EventBannerPopup extends PopupWindow {

    private Activity activity;
    private View contentView;

    private ImageView bannerImage;
    private TextView titleText;
    private TextView descText;
    private RelativeLayout clickContainer;

    public EventBannerPopup(IntermediaryFloatLayerFragment fragment) {
        // fragment.getActivity() must be non-null here, because the content view is inflated
        // before any field is set.
        super(fragment.getActivity().getLayoutInflater().inflate(R.layout.el_microom_covertip_sheet, null));

        this.activity = fragment.getActivity();

        initPopup();
        initViews();
    }

    private void initPopup() {
        this.setWidth(ScreenUtils.getScreenWidth());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.ActionSheetAnimation);

    }

    private void initViews() {
        this.contentView = getContentView();
        this.contentView.setMinimumWidth(ScreenUtils.getScreenWidth());
        // Keeps the sheet at least screen-wide and 85 dp tall even when the layout measures
        // smaller.
        this.contentView.setMinimumHeight(DisplayUtil.dpToPx(85.0f));
        this.bannerImage = this.contentView.findViewById(R.id.event_banner_img);
        this.titleText = this.contentView.findViewById(R.id.event_title_text);
        this.descText = this.contentView.findViewById(R.id.event_title_desc);
        this.clickContainer = this.contentView.findViewById(R.id.event_rl);
        this.clickContainer.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Tapping the banner area only closes the popup.
                dismissPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void fillContent() {
        // With no current session the views keep what they showed last, or stay as inflated on the
        // first show.
        if (null != LiveMicController.getInstance().getCurrentSession()) {
            SessionInfo info = LiveMicController.getInstance().getCurrentSession();
            ELImageManager.loadHotItemImage(this.activity, this.bannerImage, info.getShowimg());
            this.descText.setText(info.getRemark());
            this.titleText.setText(info.getMicTitle());
        }
    }

    public void dismissPopup() {
        this.dismiss();
    }

    public void showBanner() {
        fillContent();
        // Placed at the bottom edge with zero offset, using its own content view as the parent
        // argument.
        this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }
}
