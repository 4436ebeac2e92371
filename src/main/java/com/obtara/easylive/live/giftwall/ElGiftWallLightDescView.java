/*
 * Shows one gift's card on the gift wall: its icon, price, lighting progress, wall level and card
 * background. bindGiftInfo fills these in from a desc info object and the anchor id. The view
 * inflates its own layout into itself on construction and keeps the bound info. A tap on the
 * naming button passes that gift's info to the registered NamingClickListener.
 */
package com.obtara.easylive.live.giftwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.ElGiftWallLightDescInfo;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;

public class ElGiftWallLightDescView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Redirect hook checked first by the methods below. A supported call skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView giftIcon;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView coinsText;
    private ImageView levelIcon;
    private TextView levelContent;
    private ImageView namingButton;
    private ImageView cardBackground;

    /**
     * Set by bindGiftInfo and read when the naming button is tapped.
     */
    private ElGiftWallLightDescInfo giftDescInfo;
    private NamingClickListener listener;

    public ElGiftWallLightDescView(Context context) {
        this(context, null);
    }

    public ElGiftWallLightDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the children are inflated however the view is
     * created.
     */
    public ElGiftWallLightDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews();
    }

    private void initChildViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9660,
            new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Attaches the layout's children directly to this ConstraintLayout and registers this view
        // as the naming button's click handler.
        inflate(getContext(), R.layout.el_gift_wall_light_desc_layout, this);
        giftIcon = findViewById(R.id.el_gift_wall_light_desc_icon);
        progressBar = findViewById(R.id.el_gift_wall_light_desc_icon_progress);
        progressText = findViewById(R.id.el_gift_wall_light_desc_progress_tv);
        coinsText = findViewById(R.id.el_gift_wall_light_desc_coins);
        levelIcon = findViewById(R.id.el_gift_wall_light_desc_level_item_icon);
        levelContent = findViewById(R.id.el_gift_wall_light_desc_level_content);
        namingButton = findViewById(R.id.el_gift_wall_light_desc_naming_btn);
        cardBackground = findViewById(R.id.el_gift_wall_light_desc_bg);
        namingButton.setOnClickListener(this);
    }

    public void bindGiftInfo(ElGiftWallLightDescInfo descInfo, int anchorId) {
        if (PatchProxy
            .proxy(new Object[]{descInfo, new Integer(anchorId)}, this, changeQuickRedirect, false, 9661,
                new Class[]{ElGiftWallLightDescInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        giftDescInfo = descInfo;
        // Anchors never see the naming button on their own wall.
        namingButton.setVisibility(CurrentUser.isCurrentUserId(anchorId) ? View.GONE : View.VISIBLE);
        // 礼物信息
        ELImageManager.loadImageWithSuffix(getContext(), giftIcon, descInfo.getGiftInfo().getGiftPhotoUrl(),
            "_100_100.jpg");
        coinsText.setText(getContext().getString(R.string.el_gift_wall_coins, descInfo.getGiftInfo().getPrice()));
        // Progress is the share of the current level step already reached. For curNum 30,
        // preUpTotalNum 20 and upNeedNum 50, it is (30-20)*100/(50-20) = 33 with integer division.
        // An upNeedNum of 0 keeps the bar full at 100.
        int progress = 100;
        if (descInfo.getGiftInfo().getUpNeedNum() != 0) {
            progress = (descInfo.getGiftInfo().getCurNum() - descInfo.getGiftInfo().getPreUpTotalNum()) * 100
                / (descInfo.getGiftInfo().getUpNeedNum() - descInfo.getGiftInfo().getPreUpTotalNum());
        }
        progressBar.setProgress(progress);
        // With an upNeedNum of 0 the text shows curNum alone. Otherwise it formats the current and
        // needed counts together, for example 30 and 50.
        progressText.setText(descInfo.getGiftInfo().getUpNeedNum() == 0 ? String.valueOf(descInfo.getGiftInfo().getCurNum())
            : getContext().getString(R.string.el_gift_wall_receive_gift_progress, descInfo.getGiftInfo().getCurNum(),
                descInfo.getGiftInfo().getUpNeedNum()));
        // 等级信息
        ELImageManager
            .loadImageWithSuffix(getContext(), levelIcon, descInfo.getGiftInfo().getLevelIconUrl(), "_100_100.jpg");
        levelContent.setText(getContext()
            .getString(R.string.el_gift_wall_level_desc, descInfo.getGiftInfo().getGiftWallLevel()));

        // 背景
        ELImageManager
            .loadImageWithSuffix(cardBackground.getContext(), cardBackground, descInfo.getCardUrl(), ".jpg");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9662,
            new Class[]{View.class}, Void.TYPE).isSupported) {
            // Even when the call is redirected, the click is still passed to the tracking helper
            // before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.el_gift_wall_light_desc_naming_btn) {
            // Without a listener, a tap only reaches the tracking call below.
            if (listener != null) {
                listener.onNamingClick(giftDescInfo.getGiftInfo());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Keeps a single listener, so a later call replaces the earlier one.
     */
    public void setGiftWallLightDescListener(NamingClickListener listener) {
        this.listener = listener;
    }

    public interface NamingClickListener {

        void onNamingClick(ElGiftWallLightInfo info);
    }

}
