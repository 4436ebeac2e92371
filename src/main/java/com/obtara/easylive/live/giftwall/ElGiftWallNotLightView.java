/*
 * A grid-cell view that inflates its own layout and, in bind, shows a gift's image and name. It
 * picks which action button to show by whether the current user is the given anchor. Only the
 * viewer button gets a click listener, and a click passes the bound gift to the optional
 * GiftViewerListener, so bind must run before clicks carry a gift.
 */
package com.obtara.easylive.live.giftwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;

public class ElGiftWallNotLightView extends ConstraintLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView giftImage;
    private TextView giftNameText;
    private TextView anchorButton;
    private TextView viewerButton;
    private ElGiftWallLightInfo giftInfo;
    private GiftViewerListener viewerListener;

    public ElGiftWallNotLightView(Context context) {
        this(context, null);
    }

    public ElGiftWallNotLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs once whichever way the view is
     * created.
     */
    public ElGiftWallNotLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as root attaches the layout's children straight to this
        // ConstraintLayout.
        ViewGroup.inflate(getContext(), R.layout.el_gift_wall_not_light_view, this);
        giftImage = findViewById(R.id.el_gift_wall_not_light_view_gift_iv);
        giftNameText = findViewById(R.id.el_gift_wall_light_not_view_gift_tv);
        anchorButton = findViewById(R.id.el_gift_wall_light_not_view_anchor_btn);
        viewerButton = findViewById(R.id.el_gift_wall_light_not_view_viewer_btn);
        viewerButton.setOnClickListener(this);
    }

    public void bind(ElGiftWallLightInfo info, int anchorId) {
        if (PatchProxy.proxy(new Object[]{info, anchorId}, this, changeQuickRedirect, false, 9825, new Class[]{ElGiftWallLightInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        giftInfo = info;
        // The image URL gets the "_100_100.jpg" suffix appended through ELImageManager.
        ELImageManager.loadImageWithSuffix(getContext(), giftImage, info.getGiftPhotoUrl(), "_100_100.jpg");
        giftNameText.setText(info.getGiftName());
        // For the anchor, the anchor button shows and the viewer button is GONE; for anyone else,
        // the anchor button is INVISIBLE and keeps its space while the viewer button shows.
        anchorButton.setVisibility(CurrentUser.isCurrentUserId(anchorId) ? VISIBLE : INVISIBLE);
        viewerButton.setVisibility(CurrentUser.isCurrentUserId(anchorId) ? GONE : VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9826, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The click is still tracked when the proxy takes over, so tracking happens on both
            // paths.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.el_gift_wall_light_not_view_viewer_btn) {
            // The listener is optional; without one the click is only tracked. giftInfo is
            // whatever bind last set, or null before any bind.
            if (viewerListener != null) {
                viewerListener.onViewerButtonClick(giftInfo);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setGiftWallViewerHelpListener(GiftViewerListener listener) {
        this.viewerListener = listener;
    }

    public interface GiftViewerListener {

        void onViewerButtonClick(ElGiftWallLightInfo info);
    }
}
