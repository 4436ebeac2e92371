/*
 * A settings-style row view: the constructor inflates a fixed layout into this RelativeLayout,
 * then reads the InfoBar XML attributes to pick images, texts, text styles, background, row height
 * and whether the switch shows. After that, callers change the row through the setters or take the
 * inner views from the getters and change them directly. Every method with logic first asks
 * PatchProxy whether a patch handles the call and, if so, skips its own body. In the layout editor
 * preview nothing is inflated, so all view fields stay null.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtils;

public class InfoLayout extends RelativeLayout {
    /**
     * Static hook shared by every PatchProxy call below; when a patch reports isSupported, the
     * method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout rootLayout;
    private View itemLayout;
    private ImageView leftImage = null, rightImage = null;
    private TextView leftText, arrowText = null, rightText,leftDescTv,leftRightText;
    private ElUISwitchButton rightSwitch;

    /**
     * Kept for setTextAppearance and image loading after construction.
     */
    private Context mContext;

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // If a patch takes over here, nothing is inflated and every view field stays null, so
        // later setters depend on the patch having filled them.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 19388, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Editor preview returns before inflating; getRightText copes with the null fields that
        // result, but the setters dereference them.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so rootLayout is this and the cast holds.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.el_layout_info_layout, this);
        itemLayout = rootLayout.findViewById(R.id.topur_layout);
        leftImage = (ImageView) rootLayout.findViewById(R.id.img_left);
        rightImage  = (ImageView) rootLayout.findViewById(R.id.img_right);
        leftText = (TextView) rootLayout.findViewById(R.id.txt_left);
        leftDescTv = (TextView) rootLayout.findViewById(R.id.el_info_layout_desc_tv);
        leftRightText = (TextView) rootLayout.findViewById(R.id.txt_left_right);
        rightText = (TextView) rootLayout.findViewById(R.id.txt_right);
        arrowText = (TextView) rootLayout.findViewById(R.id.txt_arrow);
        rightSwitch = (ElUISwitchButton) rootLayout.findViewById(R.id.switch_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoBar);
        // getResourceId gives 0 when the attribute is absent, so the > 0 tests treat 0 as unset;
        // the left image is hidden when unset, while the right image is only shown when set and
        // otherwise keeps the layout's own visibility.
        int leftImageId = typedArray.getResourceId(R.styleable.InfoBar_leftImage, 0);
        if (leftImageId > 0) {
            leftImage.setBackgroundResource(leftImageId);
        } else {
            leftImage.setVisibility(GONE);
        }

        int rightImageId = typedArray.getResourceId(R.styleable.InfoBar_rightImage, 0);
        if(rightImageId > 0) {
            rightImage.setVisibility(VISIBLE);
            rightImage.setBackgroundResource(rightImageId);
        }

        // A set arrowImage goes through setArrowNew(int), which clears the arrow's text so only
        // the drawable shows.
        int arrowBgId = typedArray.getResourceId(R.styleable.InfoBar_arrowImage, 0);
        if(arrowBgId > 0) {
            setArrowNew(arrowBgId);
        }

        // Absent bgstyle defaults to 1, so setBg picks the middle background.
        int bgstyleId = typedArray.getInt(R.styleable.InfoBar_bgstyle, 1);
        setBg(bgstyleId);
        int infolLeftText = typedArray.getResourceId(R.styleable.InfoBar_infoLeftText, 0);
        if (infolLeftText > 0) {
            leftText.setText(infolLeftText);
        }
        int leftRightTextResId = typedArray.getResourceId(R.styleable.InfoBar_infoLeftRightText, 0);
        if (leftRightTextResId > 0) {
            leftRightText.setText(leftRightTextResId);
        }
        // Only the value 1 changes the style; 0 or any other value keeps the appearance from the
        // layout.
        int infolRightTextStyle = typedArray.getInt(R.styleable.InfoBar_infoRightTextStyle, 0);
        if(infolRightTextStyle == 1){
            rightText.setTextAppearance(mContext, R.style.light_black_12sp);
        }
        int infolRightText = typedArray.getResourceId(R.styleable.InfoBar_infoRightText, 0);
        if (infolRightText > 0) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(infolRightText);
        }

        int infolLeftTextStyle = typedArray.getInt(R.styleable.InfoBar_infoLeftTextStyle, 0);
        if(infolLeftTextStyle == 1){
            leftText.setTextAppearance(mContext, R.style.light_black_12sp);
        }

        int leftRightTextStyle = typedArray.getInt(R.styleable.InfoBar_infoLeftRightTextStyle, 0);
        if(leftRightTextStyle == 1){
            leftRightText.setTextAppearance(mContext, R.style.txt_tips_gray_12px);
        }

        // Pixel size, 0 when unset; the new MATCH_PARENT params replace the inflated ones, so any
        // RelativeLayout rules or margins they carried are dropped.
        int height = typedArray.getDimensionPixelSize(R.styleable.InfoBar_itemHeight, 0);
        if(height > 0){
            itemLayout.getLayoutParams().height = height;
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        boolean isRightSwitchVisibility = typedArray.getBoolean(R.styleable.InfoBar_itemSwitch, false);
        if(isRightSwitchVisibility){
            rightSwitch.setVisibility(VISIBLE);
        }
        // Returns the array to the framework; no attribute may be read after this.
        typedArray.recycle();
    }

    /**
     * Same effect as setInfoRightText: shows the right text and sets it.
     */
    public void setRightText(String  str){
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 19393, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        rightText.setVisibility(VISIBLE);
        rightText.setText(str);
    }

    public void setRightImage(String  url){
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 19395, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The image is forced to a 35dp square before loading, whatever size the layout gave it;
        // el_default_header shows until the url loads, and the "_100_100.jpg" suffix is handed to
        // the loader as is.
        rightImage.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
        layoutParams.width = DisplayUtils.dp2px(35.0F);
        layoutParams.height = DisplayUtils.dp2px(35.0F);
        rightImage.setLayoutParams(layoutParams);
        ELImageManager.loadImageWithPlaceholderAndSuffix(mContext, rightImage, url, R.drawable.el_default_header, "_100_100.jpg");
    }

    public TextView getLeftDescTv(){
        return leftDescTv;
    }

    public TextView getLeftRightTextView(){
        return leftRightText;
    }

    public ImageView getRightImageView (){
        return rightImage;
    }

    public ElUISwitchButton getRightSwitch() {
        return rightSwitch;
    }

    public String getRightText(){
        // A supported patch supplies the returned string directly.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19396, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null only when inflation was skipped, as in the editor preview; an empty string is
        // returned then.
        if(rightText!=null){
            return rightText.getText().toString();
        }else {
            return "";
        }
    }

    public TextView getRightTextView(){
        return rightText;
    }

    /**
     * Clears any text and shows el_arrow as the background at text size 10.
     */
    public void setArrowBack(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        arrowText.setText("");
        arrowText.setTextSize(10);
        arrowText.setBackgroundResource(R.drawable.el_arrow);
    }


    /**
     * Also called from initFromAttributes; the text size set here still matters for the view's
     * measured size even though the text is empty.
     */
    public void setArrowNew(int arrowBgId) {
        if (PatchProxy.proxy(new Object[]{arrowBgId}, this, changeQuickRedirect, false, 19400, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        arrowText.setBackgroundResource(arrowBgId);
        arrowText.setText("");
        arrowText.setTextSize(16);
    }

    public void setBg(int bgstyle) {
        if (PatchProxy.proxy(new Object[]{bgstyle}, this, changeQuickRedirect, false, 19403, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: bgstyle 2 selects the bottom background; an unknown value such as 7 falls to
        // default and looks like 3.
        switch (bgstyle) {
            case 0:
                itemLayout.setBackgroundResource(R.drawable.el_info_layout_bg_top);
                break;
            case 1:
                itemLayout.setBackgroundResource(R.drawable.el_info_layout_bg_middle);
                break;
            case 2:
                itemLayout.setBackgroundResource(R.drawable.el_info_layout_bg_bottom);
                break;
            case 3:
                itemLayout.setBackgroundResource(R.drawable.el_info_layout_bg_single);
                break;
            case 4:
                itemLayout.setBackgroundResource(R.drawable.el_listview_item_selector_all);
                break;
            default:
                itemLayout.setBackgroundResource(R.drawable.el_info_layout_bg_single);
                break;
        }
    }

    public void setInfoRightText(String infoRightText) {
        if (PatchProxy.proxy(new Object[]{infoRightText}, this, changeQuickRedirect, false, 19404, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        rightText.setVisibility(VISIBLE);
        rightText.setText(infoRightText);
    }

    /**
     * Takes a resolved color int, not a color resource id.
     */
    public void setInfoRightTextColor(int color){
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 19405, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        rightText.setTextColor(color);
    }

    /**
     * Only sets the text; visibility is left as the layout or caller set it.
     */
    public void setLeftRightText(String str){
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 19398, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        leftRightText.setText(str);
    }

    public void setLeftText(String str){
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 19397, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        leftText.setText(str);
    }

    /**
     * Pass View.VISIBLE, INVISIBLE or GONE; the divider is looked up by id on every call.
     */
    public void setShowLine(int visible){
        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 19406, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.el_info_line).setVisibility(visible);
    }

    /**
     * colorId goes to setText(int), so it is read as a string resource id; setTextAppearance
     * resets the style first, so the white color and size 12 set after it take effect.
     */
    public void setArrowNew(int arrowBgId, int colorId) {
        if (PatchProxy.proxy(new Object[]{new Integer(arrowBgId), new Integer(colorId)}, this, changeQuickRedirect, false, 19401, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        arrowText.setBackgroundResource(arrowBgId);
        arrowText.setText(colorId);
        arrowText.setTextAppearance(mContext,android.R.style.TextAppearance);
        arrowText.setTextColor(Color.WHITE);
        arrowText.setTextSize(12);
    }

    /**
     * INVISIBLE hides the arrow but keeps its space in the row.
     */
    public void setArrowNew() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        arrowText.setVisibility(INVISIBLE);
    }
}
