/*
 * Fills a ConvenientBanner with wish-list gifts, one page per gift. Each page shows the gift image
 * and either a completed message or a completed/target count. loadGifts sets the page transformer,
 * pauses turning, hands the banner a HolderCreator with the list, then restarts turning only when
 * there are several pages. The banner asks the creator for a fresh WishBannerHolder, calls
 * createView on it, then calls bindData for a position. A holder's views therefore exist only
 * after createView.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.convenientbanner.ConvenientBanner;
import com.obtara.easylive.live.view.convenientbanner.holder.BannerHolder;
import com.obtara.easylive.live.view.convenientbanner.holder.HolderCreator;
import com.obtara.easylive.live.view.convenientbanner.transformer.DefaultTransformer;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.List;

public class WishBannerBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied by the caller; every loadGifts call reconfigures this same banner.
     */
    private ConvenientBanner banner;

    public WishBannerBinder(ConvenientBanner banner) {
        this.banner = banner;
    }

    public void loadGifts(List<ElWishListGiftModel> data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16041, new Class[]{List.class}, Void.TYPE).isSupported) {
            // A list that EmptyUtils judges empty leaves the banner as it was, including any pages
            // and auto-turning from an earlier call.
            if (!EmptyUtils.isListEmpty(data)) {
                banner.getViewPager().setPageTransformer(true, new DefaultTransformer());
                // Turning is stopped before the pages are swapped, so with a single gift the
                // banner stays still because startTurning is then skipped.
                banner.stopTurning();
                banner.setPages(new HolderCreator() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public WishBannerHolder createBannerHolder() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16042, new Class[0], WishBannerHolder.class);
                        return (WishBannerHolder) (proxy.isSupported ? proxy.result : new WishBannerHolder());
                    }

                    @Override
                    public Object createHolder() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16043, new Class[0], Object.class);
                        // Delegates to createBannerHolder, so each request yields a new holder
                        // with its own text and image views.
                        return proxy.isSupported ? proxy.result : this.createBannerHolder();
                    }
                }, data);

                // auto-scroll only when there is more than one page
                if (data.size() > 1) {
                    // The 10000L passed here is the turning interval handed to ConvenientBanner.
                    banner.startTurning(10000L);
                }

            }
        }
    }

    /**
     * Holds the two views of one banner page. The fields are set in createView and read in
     * bindGift.
     */
    public static class WishBannerHolder implements BannerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView bannerText;
        private ImageView bannerGiftImage;

        public WishBannerHolder() {
        }

        @Override
        public View createView(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16044, new Class[]{Context.class}, View.class);
            if (proxy.isSupported) {
                return (View) proxy.result;
            } else {
                // Inflated with a null parent, which leaves attaching the view to the banner.
                View convertView = LayoutInflater.from(context).inflate(R.layout.el_layout_wish_list_banner_item, null);
                bannerText = convertView.findViewById(R.id.el_wish_list_banner_text);
                bannerGiftImage = convertView.findViewById(R.id.el_wish_list_banner_gift_image);
                return convertView;
            }
        }

        @Override
        public void bindData(Context context, int position, Object data) {
            if (!PatchProxy.proxy(new Object[]{context, position, data}, this, changeQuickRedirect, false, 16046, new Class[]{Context.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                // The cast assumes every item in the list given to setPages is an
                // ElWishListGiftModel.
                this.bindGift(context, position, (ElWishListGiftModel) data);
            }
        }

        public void bindGift(Context context, int position, ElWishListGiftModel data) {
            if (!PatchProxy.proxy(new Object[]{context, position, data}, this, changeQuickRedirect, false, 16045, new Class[]{Context.class, Integer.TYPE, ElWishListGiftModel.class}, Void.TYPE).isSupported) {

                ELImageManager.loadImage(context, bannerGiftImage, data.getImg());

                // Overshooting also counts as complete: 6 completed of a target of 5 still shows
                // the completed text at 0.4 alpha.
                if (data.getCompletedNum() >= data.getNum()) {
                    bannerText.setText(ResourceHelper.getString(R.string.el_wish_list_room_banner_complete_tv));
                    bannerText.setAlpha(0.4F);
                } else {

                    bannerText.setText(ResourceHelper.getString(R.string.el_wish_list_room_banner_progress_tv));

                    SpannableStringBuilder completedString = new SpannableStringBuilder(String.valueOf(data.getCompletedNum()));
                    // The red span covers only the completed number because it is applied before
                    // the slash and target are appended. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
                    // growing over text added after it, so 2 completed of 5 shows 2/5 with only
                    // the 2 in red.
                    completedString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor2(R.color.el_base_red_text_color)), 0, completedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    completedString.append("/").append(String.valueOf(data.getNum()));
                    bannerText.setText(completedString);

                    // Full opacity is restored here so a holder last bound to a completed gift
                    // does not stay faded.
                    bannerText.setAlpha(1.0F);
                }

            }
        }
    }
}
