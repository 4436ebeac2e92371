/*
 * Shows one gift of a paid gift bag in a larger layout. The constructors inflate the layout and
 * cache its five child views. bindGift then fills those views from an ElPaidGiftBagGift. The tag
 * label and the second name line both depend on the gift's numeric type, through typeName and
 * qualityText. The icon is loaded with a fixed size suffix, and the price text is formatted from
 * the coin count.
 */
package com.obtara.easylive.live.paidgiftbag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.ObjectUtils;
import com.obtara.easylive.net.manager.ELImageManager;

public class ElPaidGiftBagGiftBigView extends RelativeLayout {
    /**
     * Robust hotfix hook read by each PatchProxy.proxy call below. When a call reports
     * isSupported, a patch has handled the method, and the original body returns early without
     * running.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView iconView;
    private TextView tagView;
    private TextView nameView;
    private TextView priceView;
    private TextView nameQualityView;

    public ElPaidGiftBagGiftBigView(Context context) {
        this(context, null);
    }

    public ElPaidGiftBagGiftBigView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElPaidGiftBagGiftBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains into this one, so the child views are inflated and cached
        // before bindGift can read them.
        initViews();
    }

    public void bindGift(ElPaidGiftBagGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 10913, new Class[]{ElPaidGiftBagGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // When ObjectUtils reports the gift empty, the method returns early and the views keep
        // whatever they showed before; nothing is cleared.
        if (ObjectUtils.isEmptyObject(gift)) {
            return;
        }

        ELImageManager.loadImageWithSuffix(getContext(), iconView, gift.getImgUrl(), "_100_100.jpg");
        tagView.setText(typeName(gift.getType()));
        nameView.setText(gift.getName());
        nameQualityView.setText(qualityText(gift));
        // The coin count is passed as the format argument of the el_gift_price string resource.
        priceView.setText(getContext().getString(R.string.el_gift_price, gift.getCoins()));
    }

    private String qualityText(ElPaidGiftBagGift gift) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 10914, new Class[]{ElPaidGiftBagGift.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String quality;
        // Type 0 fills the normal-quality format with getNum. Every other type, for example 102,
        // fills the prop-quality format with getDay instead.
        if (gift.getType() == 0) {
            quality = getContext().getString(R.string.el_paid_gift_bag_gift_name_normal_quality, gift.getNum());
        } else {
            quality = getContext().getString(R.string.el_paid_gift_bag_gift_name_prop_quality, gift.getDay());
        }
        return quality;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflate(getContext(), R.layout.el_paid_gift_bag_gift_big_view, this);
        iconView = findViewById(R.id.el_paid_gift_bag_gift_view_icon);
        tagView = findViewById(R.id.el_paid_gift_bag_gift_view_tag);
        nameView = findViewById(R.id.el_paid_gift_bag_gift_view_name);
        priceView = findViewById(R.id.el_paid_gift_bag_gift_view_price);
        nameQualityView = findViewById(R.id.el_paid_gift_bag_gift_view_name_quality);
    }

    private String typeName(int type) {
        String typeName = "";
        // Maps the type to a fixed label. A type with no case, such as 1 or 3, keeps the empty
        // initial value, so the tag view shows no text.
        switch (type) {
            case 0:
                typeName = "礼物";
                break;
            case 2:
                typeName = "福袋";
                break;
            case 101:
                typeName = "气泡";
                break;
            case 102:
                typeName = "座驾";
                break;
            case 103:
                typeName = "头像框";
                break;
            case 104:
                typeName = "碎片";
                break;
            case 105:
                typeName = "特效";
                break;
            case 106:
                typeName = "认证";
                break;
            case 107:
                typeName = "标签";
                break;
        }
        return typeName;
    }
}
