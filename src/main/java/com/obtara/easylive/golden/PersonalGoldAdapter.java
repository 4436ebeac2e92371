/*
 * Drives a recycler list of gold-coin top-up choices: a header row with the coin balance and an
 * optional gift link, one row per GoldPrice, and a footer row for a custom amount, coupons,
 * payment method and a copy button. The owning screen feeds data through setPriceData, setCoins,
 * setCoupon, setCustomSelected and setPayType, and every one of these except setPayType triggers a
 * full rebind. Selection state is shared: the clicked flag on each GoldPrice, plus the adapter's
 * customSelected and payType fields, which the inner holders read and write directly. Row clicks
 * change that state, call notifyDataSetChanged so every row redraws, and report the choice through
 * the three listener interfaces.
 */
package com.obtara.easylive.golden;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.golden.bean.FirstPayInfo;
import com.obtara.easylive.golden.bean.GoldCoinPriceAndPayType;
import com.obtara.easylive.golden.bean.PayTypeInfo;
import com.obtara.easylive.golden.pay.OrderUtil;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.special.model.GoldPrice;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class PersonalGoldAdapter extends RefreshAdapter {
    /**
     * Holds the Activity passed to the constructor; inflation, resource lookups and the header's
     * activity cast all go through it.
     */
    private final Context context;

    /**
     * Price rows in display order, null until setPriceData runs. Each GoldPrice's clicked flag
     * marks the selection, and both price and custom clicks clear every flag before changing it.
     */
    private List<GoldPrice> prices;
    /**
     * Payment entries supplied with the prices; showPayTypeViews reveals a footer row only for ids
     * 8001 and 9000.
     */
    private List<PayTypeInfo> payTypes;
    private FirstPayInfo firstPayInfo;
    private String unit;
    /**
     * Coin balance shown in the header, 0 until setCoins is called.
     */
    private int coins;
    /**
     * A count of 0 makes the footer show an arrow and hide the coupon amount text.
     */
    private int couponCount = 0;
    private long couponAmount = 0;
    /**
     * Selected payment id: 8001 checks the Alipay row and 9000 the WeChat row; any other value,
     * including the default 0, leaves the check icons untouched on bind.
     */
    private int payType;

    private FirstPayListener firstPayListener;
    private PayTypeListener payTypeListener;
    private PriceListener priceListener;

    /**
     * Drives the custom-amount button's selected background; set by setCustomSelected or by
     * tapping that button.
     */
    private boolean customSelected = false;

    /**
     * Pass a PersonalGoldActivity, because the header's gift click casts the stored context to it.
     * The header row and the custom-amount footer row are always turned on.
     */
    public PersonalGoldAdapter(Activity context) {
        super(context);
        this.context = context;
        setHeaderEnabled(true);
        setHasMore(true);
    }

    /**
     * Only makes rows visible and never hides one, so each row's starting visibility comes from
     * the layout; a null list or null entry changes nothing, and unknown ids are skipped.
     */
    private void showPayTypeViews(CustomAmountHolder viewHolder){
        if (payTypes == null) return;
        for(PayTypeInfo item:payTypes){
            if (item == null) continue;
            switch (item.getId()){
                case 8001:
                    viewHolder.alipayLayout.setVisibility(View.VISIBLE);
                    break;
                case 9000:
                    viewHolder.weixinLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blanks every price's tag text so bindPrice hides each tag on the rebind; setPriceData must
     * have supplied a price list first.
     */
    public void resetPrices(){
        for(GoldPrice item:prices){
            item.setText("");
        }
        notifyDataSetChanged();
    }

    public void setCoins(int coins) {
        this.coins = coins;
        notifyDataSetChanged();
    }

    public void setCoupon(int couponCount, long couponAmount) {
        this.couponCount = couponCount;
        this.couponAmount = couponAmount;
        notifyDataSetChanged();
    }

    public void setCustomSelected(boolean selected) {
        this.customSelected = selected;
        notifyDataSetChanged();
    }

    /**
     * Replaces all pricing data at once; the argument must be non-null, and a null price list
     * makes getDataCount report 0 rows.
     */
    public void setPriceData(GoldCoinPriceAndPayType priceAndPayType) {
        this.firstPayInfo = priceAndPayType.getFirstPayInfo();
        this.unit = priceAndPayType.getUnit();
        this.prices = priceAndPayType.getPriceList();
        this.payTypes = priceAndPayType.getPayEntries();
        notifyDataSetChanged();
    }

    public void setFirstPayListener(FirstPayListener firstPayListener) {
        this.firstPayListener = firstPayListener;
    }

    public void setPayTypeListener(PayTypeListener payTypeListener) {
        this.payTypeListener = payTypeListener;
    }

    public void setPriceListener(PriceListener priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * Unlike the other setters this does not rebind, so the footer's check icons change only on
     * the next notify.
     */
    public void setPayType(int payType){
        this.payType = payType;
    }

    @Override
    public int getDataCount() {
        // A null or empty price list yields 0 price rows.
        return ValidateUtils.isNotEmptyList(prices) ? prices.size() : 0;
    }

    /**
     * Delegates unchanged, so each position's view type comes from the base adapter.
     */
    @Override
    public int getDataViewType(int position) {
        return super.getDataViewType(position);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts to the holder that onCreateDataViewHolder builds for one view type, so
        // header positions must map to type 0, the footer to 1 and price rows to 2.
        if (isHeaderPosition(position)) {
            FirstPayHolder viewHolder = (FirstPayHolder) holder;
            viewHolder.bindFirstPay(context, coins, firstPayInfo);
            // A new listener is attached on each bind and reads firstPayInfo at click time, so it
            // uses the latest data; the analytics track call runs whether or not the link is
            // routed.
            viewHolder.giftText.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (ValidateUtils.isNotNull(firstPayInfo)) {
                        if (firstPayInfo.getIsShowGiftIcon() == 1) {
                            SchemeRouter.handleUrl((PersonalGoldActivity)context, firstPayInfo.getLink());
                            ELActionNodeReport.reportClick("充值页","首充送豪礼");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (isFooterPosition(position)) {
            CustomAmountHolder viewHolder = (CustomAmountHolder) holder;
            viewHolder.bindCustomView(context);
            showPayTypeViews(viewHolder);
            viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The clipboard service is cast to the android.text ClipboardManager API; if
                    // it is null, nothing is copied and no toast is shown.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        cmb.setText("示例客服");
                        ToastUtils.showShortResId(R.string.el_copied_services_numbers);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        else {
            PriceHolder viewHolder = (PriceHolder) holder;
            // getRealPosition turns the adapter position into an index into prices before the
            // lookup.
            int relPosition = getRealPosition(position);
            GoldPrice gold = prices.get(relPosition);
            viewHolder.bindPrice(gold, unit);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Only types 0, 1 and 2 inflate a row; -1 and any other type leave holder null.
        RecyclerView.ViewHolder holder = null;
        View v;

        switch (viewType) {
            case -1:
                break;
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.el_item_personal_gold_first_pay, parent, false);
                holder = new FirstPayHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.el_item_personal_custom_amount, parent, false);
                holder = new CustomAmountHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.el_item_personal_gold_price, parent, false);
                holder = new PriceHolder(v);
                break;
            default:
                break;
        }

        return holder;
    }

    /**
     * Static, so it cannot reach the adapter's fields; the context and data arrive as bindFirstPay
     * arguments.
     */
    static class FirstPayHolder extends RecyclerView.ViewHolder {
        private final TextView balanceText;
        private final TextView giftText;

        public FirstPayHolder(View itemView) {
            super(itemView);
            balanceText = itemView.findViewById(R.id.tv_el_personal_gold_coins_text);
            giftText = itemView.findViewById(R.id.tv_el_personal_gold_first_pay_gift);
        }

        public void bindFirstPay(Context context, int coins, FirstPayInfo info) {
            balanceText.setText(context.getResources().getString(R.string.el_personal_gold_first_balance, coins));

            // The gift label shows only when info exists and its show flag equals 1, the same test
            // the click handler applies before routing.
            if (ValidateUtils.isNotNull(info) && info.getIsShowGiftIcon() == 1) {
                giftText.setVisibility(View.VISIBLE);
                giftText.setText(info.getText());
            } else {
                giftText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner class, so it reads and writes the adapter's payType, customSelected, coupon fields,
     * prices and listeners directly; it handles clicks on the custom button and both pay rows
     * itself.
     */
    class CustomAmountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView customButton;
        private final TextView couponText;
        private final TextView hintText;
        private final RelativeLayout alipayLayout;
        private final ImageView alipayCheck;
        private final RelativeLayout weixinLayout;
        private final ImageView weixinCheck;
        private final TextView copyButton;

        public CustomAmountHolder(View itemView) {
            super(itemView);
            customButton = itemView.findViewById(R.id.tv_el_personal_custom_amount_button);
            customButton.setOnClickListener(this);
            couponText = itemView.findViewById(R.id.tv_el_personal_custom_amount_coupon);
            alipayLayout = itemView.findViewById(R.id.rl_el_personal_alipay);
            alipayLayout.setOnClickListener(this);
            alipayCheck = itemView.findViewById(R.id.iv_el_alipay);
            weixinLayout = itemView.findViewById(R.id.rl_el_personal_weixin);
            weixinLayout.setOnClickListener(this);
            weixinCheck = itemView.findViewById(R.id.iv_el_weixin);
            hintText = itemView.findViewById(R.id.tv_el_personal_custom_amount_hint);
            copyButton = itemView.findViewById(R.id.tv_el_custom_amount_copy);
        }

        public void bindCustomView(Context context) {
            SpannableStringBuilder hintBuilder = new SpannableStringBuilder();
            String  hintString = context.getResources().getString(R.string.el_personal_custom_amount_hint);
            hintBuilder.append(hintString);
            // Colors the hint from character index 15 to its end; the resource string must be at
            // least 15 characters long, or setSpan throws.
            hintBuilder.setSpan(new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_color_ff5046)), 15, hintBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintText.setText(hintBuilder);

            // Recycled views keep their icon visibility, so any other payType leaves the icons as
            // the layout or an earlier bind set them.
            if (payType == 8001) {
                alipayCheck.setVisibility(View.VISIBLE);
                weixinCheck.setVisibility(View.GONE);
            } else if (payType == 9000) {
                alipayCheck.setVisibility(View.GONE);
                weixinCheck.setVisibility(View.VISIBLE);
            }

            customButton.setBackgroundResource(customSelected ? R.drawable.el_corner_gold_selected : com.tortavio.R.drawable.el_corner_gold_custom_hint_bg);
            // With no coupons the button is blank with a gray arrow on the right; setBounds is
            // needed because setCompoundDrawables draws nothing without bounds.
            if (couponCount == 0) {
                customButton.setText("");
                Drawable right = customButton.getResources().getDrawable(com.tortavio.R.drawable.el_arrow_gray_right_triangle);
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                customButton.setCompoundDrawables(null, null, right, null);
                couponText.setVisibility(View.GONE);
            } else {
                // For example, 3 coupons give the button "3" followed by the el_gold_no_spend
                // string, the arrow is removed, and couponAmount fills the coupon text.
                String custom = couponCount + customButton.getResources().getString(R.string.el_gold_no_spend);
                customButton.setText(custom);
                customButton.setCompoundDrawables(null, null, null, null);
                couponText.setVisibility(View.VISIBLE);
                couponText.setText(couponText.getResources().getString(R.string.el_gold_coupon_amount, couponAmount));
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_el_personal_custom_amount_button:
                    // Clears every price selection so that after the rebind only the custom button
                    // appears chosen.
                    for (GoldPrice gold : prices) {
                        gold.setClicked(false);
                    }

                    customSelected = true;
                    customButton.clearFocus();
                    // The listener runs after customSelected is set but before the rebind.
                    if (firstPayListener != null) {
                        firstPayListener.onFirstPayClick(v);
                    }
                    notifyDataSetChanged();
                    break;
                case R.id.rl_el_personal_alipay:
                    payType = 8001;
                    // The order type travels on the clicked view's tag, so the listener can read
                    // it from the view it receives.
                    v.setTag(OrderUtil.OrderType.ALIPAY_EXPRESS);
                    if (payTypeListener != null) {
                        payTypeListener.onPayTypeSelected(v);
                    }
                    // Rebinding the footer moves the check icon to the newly chosen row.
                    notifyDataSetChanged();
                    break;
                case R.id.rl_el_personal_weixin:
                    payType = 9000;
                    v.setTag(OrderUtil.OrderType.WEIXIN);
                    if (payTypeListener != null) {
                        payTypeListener.onPayTypeSelected(v);
                    }
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    class PriceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The GoldPrice last bound to this holder, so onClick flags the row the user actually
         * sees.
         */
        private GoldPrice price;
        private final RelativeLayout itemLayout;
        private final TextView coinsText;
        private final TextView unitText;
        private final TextView moneyText;
        private final TextView tagText;

        public PriceHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemLayout = itemView.findViewById(R.id.rl_el_personal_gold_item_layout);
            coinsText = itemView.findViewById(R.id.tv_el_personal_gold_amount);
            unitText = itemView.findViewById(R.id.tv_el_personal_gold_unit);
            moneyText = itemView.findViewById(R.id.tv_el_personal_gold_money);
            tagText = itemView.findViewById(R.id.tv_el_personal_gold_tag);
        }

        private void bindPrice(GoldPrice gold, String unit) {
            this.price = gold;
            String coins = StringUtils.formatCountWithUnit(String.valueOf(gold.getCoins()));

            // drop the decimal point together with the digit after it
            int code = coins.lastIndexOf(".");
            // For "2.5W" the point is at index 1, prefix is "2", the suffix starts at index 3 and
            // is "W", giving "2W".
            if (code > -1) {
                String prefix = coins.substring(0, code);
                String suffix = coins.substring(code + 2);
                coins = prefix + suffix;
            }
            coinsText.setText(coins);
            unitText.setText(unit);
            moneyText.setText(String.valueOf(gold.getMoneyWithUnit()));
            // A blank tag hides the label, which is how resetPrices clears every tag.
            if (StringUtils.isNotBlank(gold.getText())) {
                tagText.setText(gold.getText());
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }
            // Selected rows get the gold-selected background and red text, and other rows revert;
            // this matters because recycled holders keep the previous colors.
            if (gold.isClicked()) {
                itemLayout.setBackgroundResource(R.drawable.el_corner_gold_selected);
                coinsText.setTextColor(context.getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
                unitText.setTextColor(context.getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
                moneyText.setTextColor(context.getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
            } else {
                itemLayout.setBackgroundResource(R.drawable.el_corner_gold_common);
                coinsText.setTextColor(context.getResources().getColor(R.color.el_base_txt_gray1));
                unitText.setTextColor(context.getResources().getColor(R.color.el_base_txt_gray1));
                moneyText.setTextColor(context.getResources().getColor(com.tortavio.R.color.el_base_txt_gray2));
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Clearing every flag before setting this row's leaves exactly one price clicked; the
            // redraw happens before the listener hears of the choice.
            for (GoldPrice gold : prices) {
                gold.setClicked(false);
            }
            price.setClicked(true);
            notifyDataSetChanged();
            if (priceListener != null) {
                priceListener.onPriceSelected(price);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Fired from the custom-amount button with the tapped view.
     */
    public interface FirstPayListener {
        void onFirstPayClick(View view);
    }

    /**
     * Receives the tapped pay row, whose tag holds the matching OrderUtil.OrderType.
     */
    public interface PayTypeListener {
        void onPayTypeSelected(View view);
    }

    /**
     * Receives the newly chosen GoldPrice, already flagged as clicked.
     */
    public interface PriceListener {
        void onPriceSelected(GoldPrice gold);
    }

    /**
     * Ignores payloads and always does a full bind, so a partial update redraws the whole row like
     * a normal bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindDataViewHolder(holder,position);
    }
}
