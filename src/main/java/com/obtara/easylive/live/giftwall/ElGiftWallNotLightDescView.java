/*
 * Shows the gift area of the not-lit details page: the gift icon, its price and a help button.
 * bindLightDesc keeps the response, fills the views and hides help for the anchor. A help click
 * passes the kept gift info to the listener set through setGiftWallLightDescListener.
 */
package com.obtara.easylive.live.giftwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.easylive.model.ElGiftWallLightDescInfo;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;

public class ElGiftWallNotLightDescView extends ConstraintLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView coinsView;
    private ImageView helpButton;
    private ElGiftWallLightDescInfo lightDescInfo;

    /**
     * May be null. onClick checks it before the call, so clicks with no listener are dropped.
     */
    private GiftHelpListener giftWallLightDescListener;

    public void setGiftWallLightDescListener(GiftHelpListener listener) {
        giftWallLightDescListener = listener;
    }

    public ElGiftWallNotLightDescView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every creation path runs
        // initViews.
        this(context, null);
    }

    public ElGiftWallNotLightDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElGiftWallNotLightDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children here, which the
        // findViewById calls below depend on.
        inflate(getContext(), R.layout.el_gift_wall_not_light_desc_layout, this);

        iconView = findViewById(R.id.el_gift_wall_not_light_desc_icon);
        coinsView = findViewById(R.id.el_gift_wall_not_light_desc_coins);
        helpButton = findViewById(R.id.el_gift_wall_not_light_desc_help_btn);
        helpButton.setOnClickListener(this);
    }

    public void bindLightDesc(ElGiftWallLightDescInfo lightDesc, int anchorId) {
        lightDescInfo = lightDesc;

        // The anchor gets no help button because anchors do not help light their own gifts;
        // everyone else sees it.
        helpButton.setVisibility(CurrentUser.isCurrentUserId(anchorId) ? View.GONE : View.VISIBLE);

        // The gift photo URL is loaded with the "_100_100.jpg" suffix.
        ELImageManager.loadImageWithSuffix(getContext(), iconView, lightDesc.getGiftInfo().getGiftPhotoUrl(), "_100_100.jpg");
        coinsView.setText(getContext().getString(R.string.el_gift_wall_coins, lightDesc.getGiftInfo().getPrice()));
    }

    @Override
    public void onClick(View v) {
        // Before bindLightDesc runs, lightDescInfo is null. A click in that window is ignored.
        if (v.getId() == R.id.el_gift_wall_not_light_desc_help_btn && giftWallLightDescListener != null
                && lightDescInfo != null) {
            giftWallLightDescListener.onGiftHelpClick(lightDescInfo.getGiftInfo());
        }
    }

    /**
     * The dialog implements this to start the online check before any gift is sent.
     */
    public interface GiftHelpListener {
        void onGiftHelpClick(ElGiftWallLightInfo giftWallLightInfo);
    }
}
