/*
 * Card view for one lit gift on the gift wall. Every constructor ends in the three-argument one,
 * which inflates the card's layout into this ConstraintLayout and looks up its child views once.
 * bindInfo then loads the background, gift and level images, shows either the naming user's head
 * photo or the no-naming text, and sets the progress bar and text from the gift's counts. A tap on
 * the naming head view calls the NamingClickListener set through setElGiftWallLightViewListener.
 */
package com.obtara.easylive.live.giftwall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.StringUtils;

/**
 * @Description: 礼物墙已点亮礼物卡片
 */
public class ElGiftWallLightView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Robust hot-patch hook. When a PatchProxy.proxy result reports isSupported, a patch has run
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backgroundView;
    private ImageView giftImage;
    private TextView giftNameText;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView levelIcon;
    private ELCommonHeadView namingHeadView;
    private TextView namingText;
    private TextView noNamingText;
    private NamingClickListener clickListener;

    public ElGiftWallLightView(Context context) {
        // Each constructor chains down to the three-argument one, so initViews runs whether the
        // view is built in code or from XML.
        this(context, null);
    }

    public ElGiftWallLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElGiftWallLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9711, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing this as the root attaches the layout's children directly into this view, so the
        // findViewById calls below find them.
        ViewGroup.inflate(getContext(), R.layout.el_gift_wall_light_view, this);
        backgroundView = findViewById(R.id.el_gift_wall_light_view_bg);
        giftImage = findViewById(R.id.el_gift_wall_light_view_gift_iv);
        giftNameText = findViewById(R.id.el_gift_wall_light_view_gift_tv);
        progressText = findViewById(R.id.el_gift_wall_light_view_progress_tv);
        progressBar = findViewById(R.id.el_gift_wall_light_view_progress);
        levelIcon = findViewById(R.id.el_gift_wall_light_view_level_iv);
        namingHeadView = findViewById(R.id.el_gift_wall_light_view_naming_iv);
        namingText = findViewById(R.id.el_gift_wall_light_view_naming_tv);
        noNamingText = findViewById(R.id.el_gift_wall_light_view_no_naming_tv);
        // Only the head view gets the listener; onClick also checks the view id before calling
        // back.
        namingHeadView.setOnClickListener(this);
    }

    public void bindInfo(ElGiftWallLightInfo giftInfo) {
        if (PatchProxy.proxy(new Object[]{giftInfo}, this, changeQuickRedirect, false, 9712, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ELImageManager.loadImage(getContext(), backgroundView, giftInfo.getBackgroundUrl());
        ELImageManager.loadImage(getContext(), giftImage, giftInfo.getGiftPhotoUrl());
        ELImageManager.loadImage(getContext(), levelIcon, giftInfo.getLevelIconUrl());
        // TextUtils.isEmpty treats null and "" alike, so both show the no-naming state.
        if (TextUtils.isEmpty(giftInfo.getNamingUserHeadPhoto())) {
            namingHeadView.setVisibility(View.GONE);
            // Each branch sets all three views, so rebinding a card to another gift shows no
            // leftover state.
            namingText.setVisibility(GONE);
            noNamingText.setVisibility(View.VISIBLE);
        } else {
            noNamingText.setVisibility(View.GONE);
            namingText.setVisibility(View.VISIBLE);
            namingHeadView.setVisibility(View.VISIBLE);
            namingHeadView.setHeadPhotoWithoutDecor(giftInfo.getNamingUserHeadPhoto(), "_100_100.jpg");
        }
        // Progress is the share of the current level already reached, using integer division. For
        // example, preUpTotal 100, cur 150 and upNeed 300 give 50 * 100 / 200 = 25. An upNeed of 0
        // fills the bar to 100.
        int progress = giftInfo.getUpNeedNum() == 0 ? 100
                : (giftInfo.getCurNum() - giftInfo.getPreUpTotalNum()) * 100
                        / (giftInfo.getUpNeedNum() - giftInfo.getPreUpTotalNum());
        progressBar.setProgress(progress);
        // When upNeed is 0, only the formatted current count is shown. Otherwise the string
        // resource combines the current count and the needed count, both passed through
        // formatCountWanYiHalfUp.
        progressText
                .setText(giftInfo.getUpNeedNum() == 0 ? StringUtils.formatCountWanYiHalfUp(String.valueOf(giftInfo.getCurNum())) :
                getContext().getString(R.string.el_gift_wall_receive_light_card_gift_progress,
                        StringUtils.formatCountWanYiHalfUp(String.valueOf(giftInfo.getCurNum())),
                        StringUtils.formatCountWanYiHalfUp(String.valueOf(giftInfo.getUpNeedNum()))));
        giftNameText.setText(giftInfo.getGiftName());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9713, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The id check keeps other views from triggering the callback if they are ever given this
        // listener. A null listener simply skips the callback.
        if (v.getId() == R.id.el_gift_wall_light_view_naming_iv && clickListener != null) {
            clickListener.onNamingClick();
        }
        // Analytics tracking runs on every path through onClick.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setElGiftWallLightViewListener(NamingClickListener listener) {
        this.clickListener = listener;
    }

    public interface NamingClickListener {
        void onNamingClick();
    }
}
