/*
 * Title bar for the gift wall screens. It inflates its layout into itself, keeps references to the
 * child views, and exposes setters that show or hide the root area, the center title block and the
 * back and change-skin buttons, and that fill in the user head, a lit-count title or a free title.
 * Clicks on the back, change-skin and help buttons all go through onClick to the one listener set
 * by setupBarListener. Each method first calls PatchProxy.proxy; when the result reports support,
 * the body is skipped and the chainable setters return the proxy's result instead of this.
 * initView runs from the constructor, so every view field is set before any setter can be called.
 */
package com.obtara.easylive.live.giftwall;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.tortavio.webview.CommonWebViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.navigation.SchemeRouter;

/**
 * ClassName: ElGiftWallBar <br>
 * Function: 礼物墙标题Bar
 */

public class ElGiftWallBar extends ConstraintLayout implements View.OnClickListener{
    /**
     * Static, so one value is shared by every bar; it is passed to every PatchProxy.proxy call in
     * the class, including the static openHelpPage.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shown or hidden only by setRootVisible.
     */
    private RelativeLayout rootLayout;

    /**
     * Head image and caption, filled by setUserInfo.
     */
    private ELCommonHeadView headView;
    private TextView headTitle;
    private ImageView backButton;

    /**
     * Center block toggled by setCenterVisible; centerTitle is rewritten by setLightTitle,
     * setNotLightTitle and setCenterTitle.
     */
    private RelativeLayout centerLayout;
    private TextView centerTitle;
    private TextView centerSubTitle;

    private ImageView helpButton;

    private ImageView changeSkinButton;

    /**
     * Receives back, change-skin and help clicks; while it is null, clicks are only tracked.
     */
    private ElGiftWallBarListener listener;

    /**
     * Both shorter constructors chain into the three-argument one, so initView runs whichever one
     * the inflater or code picks.
     */
    public ElGiftWallBar(Context context) {
        this(context, null);
    }

    public ElGiftWallBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElGiftWallBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with this bar as the parent, so the layout's views become its children and
     * findViewById on the bar can find them. Only the back, change-skin and help buttons get this
     * bar as their click listener.
     */
    private void initView(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9588, new Class[0], void.class).isSupported){
            return;
        }
        ViewGroup.inflate(getContext(), R.layout.el_gift_wall_bar_layout, this);

        rootLayout = findViewById(R.id.el_gift_wall_bar_root_ly);

        headView = findViewById(R.id.el_gift_wall_bar_head_area_iv);
        headTitle = findViewById(R.id.el_gift_wall_bar_head_area_tv);
        backButton = findViewById(R.id.el_gift_wall_bar_back_iv);
        backButton.setOnClickListener(this);

        centerLayout = findViewById(R.id.el_gift_wall_bar_center_root_ly);
        centerTitle = findViewById(R.id.el_gift_wall_bar_center_title_tv);
        centerSubTitle = findViewById(R.id.el_gift_wall_bar_center_sub_title_tv);

        changeSkinButton = findViewById(R.id.el_gift_wall_bar_change_skin_iv);
        changeSkinButton.setOnClickListener(this);

        helpButton = findViewById(R.id.el_gift_wall_bar_help_iv);
        helpButton.setOnClickListener(this);
    }

    /**
     * Returns this so setup calls can be chained; GONE also frees the space the area took in the
     * layout.
     */
    public ElGiftWallBar setRootVisible(boolean visible){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false, 9589, new Class[]{boolean.class}, ElGiftWallBar.class);
        if(proxyResult.isSupported){
            return (ElGiftWallBar) proxyResult.result;
        }
        rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setUserInfo(SimpleUserInfo userInfo){
        if(PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect,false, 9590, new Class[]{SimpleUserInfo.class}, void.class).isSupported){
            return;
        }
        headView.setHeadPhotoWithoutDecor(userInfo.headPhoto, "_100_100.jpg");
        // The user's nick name is formatted into the caption string resource.
        headTitle.setText(getContext().getString(R.string.el_gift_wall_nick_and_title, userInfo.nickName));
    }

    /**
     * Chainable like setRootVisible; GONE hides the whole center block, titles included.
     */
    public ElGiftWallBar setCenterVisible(boolean visible){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false, 9591, new Class[]{boolean.class}, ElGiftWallBar.class);
        if(proxyResult.isSupported){
            return (ElGiftWallBar) proxyResult.result;
        }
        centerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * For example, lightCount 3 and totalCount 10 are passed in that order as the format arguments
     * of el_gift_wall_center_title_light. The subtitle text is reset on every call, but it is
     * shown only when showSubTitle is true.
     */
    public void setLightTitle(int lightCount, int totalCount, boolean showSubTitle){
        if(PatchProxy.proxy(new Object[]{lightCount, totalCount, new Byte(showSubTitle ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect,
                false, 9592, new Class[]{int.class, int.class, boolean.class}, void.class).isSupported){
            return ;
        }
        centerTitle.setText(getContext().getString(R.string.el_gift_wall_center_title_light, lightCount, totalCount));
        centerSubTitle.setText(getContext().getString(R.string.el_gift_wall_center_sub_title));
        centerSubTitle.setVisibility(showSubTitle ? View.VISIBLE : View.GONE);
    }

    public void setCenterTitle(String title){
        if(PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect,false, 9593, new Class[]{String.class}, void.class).isSupported){
           return;
        }
        // Hiding the subtitle means a subtitle left visible by an earlier setLightTitle(..., true)
        // call does not stay on screen under the new title.
        centerTitle.setText(title);
        centerSubTitle.setVisibility(View.GONE);
    }

    public void setNotLightTitle(int totalCount){
        if(PatchProxy.proxy(new Object[]{totalCount}, this, changeQuickRedirect,false, 9594, new Class[]{int.class}, void.class).isSupported){
            return;
        }
        // Only the total is formatted in; the subtitle is hidden for the same reason as in
        // setCenterTitle.
        centerTitle.setText(getContext().getString(R.string.el_gift_wall_center_title_not_light, totalCount));
        centerSubTitle.setVisibility(View.GONE);
    }

    public void setChangeSkinVisible(boolean visible){
        if(PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false, 9595, new Class[]{boolean.class}, void.class).isSupported){
            return;
        }
        changeSkinButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean visible){
        if(PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false, 9596, new Class[]{boolean.class}, void.class).isSupported){
            return;
        }
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Even when the body is skipped, the click is still passed to SensorsDataAutoTrackHelper
        // before returning, so tracking does not depend on which path runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,false, 9597, new Class[]{View.class}, void.class).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Dispatch is by view id, so the one handler serves all three buttons; any other id falls
        // through to the tracking call only.
        int viewId = v.getId();
        if(viewId == R.id.el_gift_wall_bar_back_iv){
            if(listener != null){
                listener.onBackClicked();
            }
        }
        else if(viewId == R.id.el_gift_wall_bar_change_skin_iv){
            if(listener != null){
                listener.onChangeSkinClicked();
            }
        }
        else if(viewId == R.id.el_gift_wall_bar_help_iv){
            if(listener != null){
                listener.onHelpClicked();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static, so null is passed as the instance to PatchProxy. Opens the url in a web view through
     * SchemeRouter, with a parameter bundle built by CommonWebViewUtils; the change-skin dialog
     * calls it with the el_gift_wall_help_url string.
     */
    public static void openHelpPage(Activity activity, String url){
        if(PatchProxy.proxy(new Object[]{activity, url}, null, changeQuickRedirect,true, 9598, new Class[]{Activity.class, String.class}, void.class).isSupported){
            return;
        }
        SchemeRouter.openWebViewWithParams(activity,
                url,
                CommonWebViewUtils.getUriParameterBundle("showbottom", "2", "00000000", "440", null, "0", "1", "0"));
    }

    /**
     * Replaces any earlier listener; passing null leaves the buttons with tracking only.
     */
    public void setupBarListener(ElGiftWallBarListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks fired from onClick, one for each clickable button.
     */
    public interface ElGiftWallBarListener{
        void onBackClicked();
        void onChangeSkinClicked();
        void onHelpClicked();
    }
}
