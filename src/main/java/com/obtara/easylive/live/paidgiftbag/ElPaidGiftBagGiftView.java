/*
 * Shows one gift of a paid gift bag, like ElPaidGiftBagGiftBigView, but inflates the
 * el_paid_gift_bag_gift_view layout instead. The constructors inflate that layout and cache its
 * child views, and bindGift then fills them from an ElPaidGiftBagGift. The tag text and the
 * quality line are chosen from the gift's type. The icon uses a fixed size suffix, and the price
 * is formatted from the gift's coins.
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

public class ElPaidGiftBagGiftView extends RelativeLayout {
    /**
     * Robust hotfix hook. A PatchProxy.proxy call that reports isSupported means a patch has run
     * in place of the method, so the body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView iconView;
    private TextView tagView;
    private TextView nameView;
    private TextView priceView;
    private TextView nameQualityView;

    public ElPaidGiftBagGiftView(Context context) {
        this(context, null);
    }

    public ElPaidGiftBagGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElPaidGiftBagGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor path ends here, so the views that bindGift writes to are always looked
        // up first.
        initViews();
    }

    public void bindGift(ElPaidGiftBagGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 10916, new Class[]{ElPaidGiftBagGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // If ObjectUtils reports the gift empty, the method returns without touching the views, so
        // earlier content stays visible.
        if (ObjectUtils.isEmptyObject(gift)) {
            return;
        }

        ELImageManager.loadImageWithSuffix(getContext(), iconView, gift.getImgUrl(), "_100_100.jpg");
        tagView.setText(typeName(gift.getType()));
        nameView.setText(gift.getName());
        nameQualityView.setText(qualityText(gift));
        priceView.setText(getContext().getString(R.string.el_gift_price, gift.getCoins()));
    }

    private String qualityText(ElPaidGiftBagGift gift) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 10917, new Class[]{ElPaidGiftBagGift.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String quality;
        // Only type 0 shows the quantity from getNum. Any other type, for example 105, shows the
        // day count from getDay with the prop-quality string.
        if (gift.getType() == 0) {
            quality = getContext().getString(R.string.el_paid_gift_bag_gift_name_normal_quality, gift.getNum());
        } else {
            quality = getContext().getString(R.string.el_paid_gift_bag_gift_name_prop_quality, gift.getDay());
        }
        return quality;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10915, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflate(getContext(), R.layout.el_paid_gift_bag_gift_view, this);
        iconView = findViewById(R.id.el_paid_gift_bag_gift_view_icon);
        tagView = findViewById(R.id.el_paid_gift_bag_gift_view_tag);
        nameView = findViewById(R.id.el_paid_gift_bag_gift_view_name);
        priceView = findViewById(R.id.el_paid_gift_bag_gift_view_price);
        nameQualityView = findViewById(R.id.el_paid_gift_bag_gift_view_name_quality);
    }

    private String typeName(int type) {
        String typeName = "";
        // Types not listed here, for example 1, leave typeName as the empty string, and the tag
        // shows blank.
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
