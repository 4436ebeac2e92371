/*
 * Backs a gold-coin recharge list made of a first-pay header, one row per GoldPrice, and a footer
 * with payment-method buttons and a custom-amount entry. setPriceData loads prices, pay types and
 * first-pay info together, and it must run before price rows are bound or resetPriceTexts is
 * called. Selection state lives in the adapter: the clicked flag on each GoldPrice, customSelected
 * and selectedPayType. Each holder's click handler changes that state, calls the host's listener,
 * then calls notifyDataSetChanged so every row rebinds from it. The host pushes the pay count and
 * custom input back in through setters that also refresh the list.
 */
package com.obtara.easylive.golden;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.base.R;
import com.obtara.easylive.golden.bean.FirstPayInfo;
import com.obtara.easylive.golden.bean.GoldCoinPriceAndPayType;
import com.obtara.easylive.golden.bean.PayTypeInfo;
import com.obtara.easylive.golden.pay.OrderUtil;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.special.model.GoldPrice;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ELHalfGoldAdapter extends RefreshAdapter {

    /**
     * Price rows in display order; null until setPriceData runs, and getDataCount treats null or
     * empty as zero rows.
     */
    private List<GoldPrice> goldPrices;
    private List<PayTypeInfo> payTypes;
    /**
     * Read both when the header is bound and again when the gift tip is tapped, so a later
     * setPriceData changes what a tap does.
     */
    private FirstPayInfo firstPayInfo;


    private String unit;
    /**
     * Number formatted into the header title string.
     */
    private int payCount;
    /**
     * Zero means no custom amount has been entered: the footer then shows an arrow instead of text
     * and hides the coin tip.
     */
    private int customCount = 0;
    private long customCoins = 0;
    /**
     * True while the custom-amount entry is the chosen option; set by tapping that entry or by
     * setCustomSelected, and it switches the entry's background.
     */
    private boolean customSelected = false;



    private final Context context;

    private OnCustomClickListener customClickListener;

    public void setOnCustomClickListener(OnCustomClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    private OnPayTypeClickListener payTypeClickListener;

    public void setOnPayTypeClickListener(OnPayTypeClickListener payTypeClickListener) {
        this.payTypeClickListener = payTypeClickListener;
    }

    public void setSelectedPayType(int selectedPayType) {
        this.selectedPayType = selectedPayType;
    }

    /**
     * Compared against 8001 and 9000 in the footer; the default 0 matches neither, so no payment
     * layout starts highlighted.
     */
    private int selectedPayType;

    private OnPriceSelectListener priceSelectListener;

    public void setOnPriceSelectListener(OnPriceSelectListener priceSelectListener) {
        this.priceSelectListener = priceSelectListener;
    }



    /**
     * Blanks each price's tag text so bindData hides every tag view; it iterates goldPrices
     * directly, so setPriceData must have run first.
     */
    public void resetPriceTexts() {
        for (GoldPrice item : goldPrices) {
            item.setText("");
        }
        notifyDataSetChanged();
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
        notifyDataSetChanged();
    }

    /**
     * Stores the custom amount as a displayed count and a coin total; the footer rebinds from
     * these on the refresh.
     */
    public void setCustomInput(int count, long coins) {
        customCount = count;
        customCoins = coins;
        notifyDataSetChanged();
    }

    public void setCustomSelected(boolean selected) {
        customSelected = selected;
        notifyDataSetChanged();
    }

    /**
     * Replaces all four data fields at once and refreshes every row.
     */
    public void setPriceData(GoldCoinPriceAndPayType priceAndPayList) {
        firstPayInfo = priceAndPayList.getFirstPayInfo();
        unit = priceAndPayList.getUnit();
        goldPrices = priceAndPayList.getPriceList();
        payTypes = priceAndPayList.getPayEntries();
        notifyDataSetChanged();
    }

    /**
     * Enables the header so the first-pay tip row is part of the list; the context is kept and
     * later cast to ELHalfGoldActivity when the gift tip is tapped.
     */
    public ELHalfGoldAdapter(Activity context) {
        super(context);
        this.context = context;
        this.setHeaderEnabled(true);
    }

    @Override
    public int getDataCount() {
        return ValidateUtils.isNotEmptyList(goldPrices) ? goldPrices.size() : 0;
    }

    @Override
    public int getDataViewType(int position) {
        return super.getDataViewType(position);
    }

    /**
     * onBindDataViewHolder casts by position, so type 0 must be the header and type 1 the footer. Any
     * other type returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(context).inflate(R.layout.el_item_gold_first_pay_tip, parent, false);
                holder = new FirstPayHeaderHolder(view);
                break;
            }
            case 1: {
                view = LayoutInflater.from(context).inflate(R.layout.el_item_gold_pay_method, parent, false);
                holder = new PayMethodHolder(view);
                break;
            }
            case 2: {
                view = LayoutInflater.from(context).inflate(R.layout.el_item_gold_price, parent, false);
                holder = new GoldPriceHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // Ignores payloads and always does a full bind, so partial updates still redraw the whole
        // row.
        onBindDataViewHolder(holder, position);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            FirstPayHeaderHolder headerHolder = (FirstPayHeaderHolder) holder;
            headerHolder.bindHeader(context, payCount, firstPayInfo);
            // Reattached on each bind; it re-checks firstPayInfo when tapped, so it routes the
            // link and reports the click only while the gift flag is 1.
            headerHolder.giftTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidateUtils.isNotNull(firstPayInfo) && firstPayInfo.getIsShowGiftIcon() == 1) {
                        // Casts the stored context, so the adapter must be built with an
                        // ELHalfGoldActivity for this tap to work.
                        SchemeRouter.handleUrl((ELHalfGoldActivity) context, firstPayInfo.getLink());
                        ELActionNodeReport.reportClick("充值页", "首充送豪礼");
                    }
                }
            });
        } else if (isFooterPosition(position)) {
            PayMethodHolder payMethodHolder = (PayMethodHolder) holder;
            // The footer is rebuilt from adapter state on every refresh, which is how selection
            // and custom input reach the screen.
            payMethodHolder.updateBackgrounds();
            showPayTypeViews(payMethodHolder);
        } else {
            ((GoldPriceHolder) holder).bindData(goldPrices.get(getRealPosition(position)), unit);
        }
    }

    /**
     * 根据可用的支付方式,显示不同的支付图标
     */
    private void showPayTypeViews(PayMethodHolder holder) {
        // With no pay types, both layouts are left as inflated.
        if (payTypes == null) {
            return;
        }
        for (PayTypeInfo payType : payTypes) {
            if (payType != null) {
                // Only makes layouts visible: id 9000 shows wechatLayout, 8001 shows alipayLayout,
                // and other ids are ignored.
                switch (payType.getId()) {
                    case 9000:
                        holder.wechatLayout.setVisibility(View.VISIBLE);
                        break;
                    case 8001:
                        holder.alipayLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Row for one GoldPrice; the whole row is the click target, and a tap makes its price the
     * single selected one.
     */
    class GoldPriceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout rootLayout;
        private final TextView coinsText;
        private final TextView titleText;
        private final TextView moneyText;
        private final TextView tagText;

        /**
         * Set on each bind and read by onClick, so a tap acts on the price last bound to this
         * recycled holder.
         */
        private GoldPrice price;

        public GoldPriceHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            rootLayout = itemView.findViewById(R.id.el_golden_root_layout);
            coinsText = itemView.findViewById(R.id.el_gold_count);
            titleText = itemView.findViewById(R.id.el_golden_title_label);
            moneyText = itemView.findViewById(R.id.el_gold_money_price);
            tagText = itemView.findViewById(R.id.el_golden_tip_label);
        }

        private void bindData(GoldPrice goldPrice, String unit) {
            price = goldPrice;

            String coinsText = StringUtils.formatCountWithUnit(String.valueOf(goldPrice.getCoins()));
            // Removes the point together with the digit after it, so a formatted "1.0" becomes
            // "1"; text without a point is shown unchanged.
            int index = coinsText.lastIndexOf(".");
            if (index > -1) {
                // drop the first digit after the decimal point
                coinsText = coinsText.substring(0, index) + coinsText.substring(index + 2);
            }

            this.coinsText.setText(coinsText);
            titleText.setText(unit);

            moneyText.setText(String.valueOf(goldPrice.getMoneyWithUnit()));
            // Empty or blank tag text hides the tag view, which is how resetPriceTexts clears
            // every tag.
            if (StringUtils.isNotBlank(goldPrice.getText())) {
                tagText.setText(goldPrice.getText());
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }

            // The clicked flag picks the selected background and red text, and every other row
            // gets the common background and gray text, so rebinding after a tap also clears the
            // old highlight.
            if (goldPrice.isClicked()) {
                rootLayout.setBackgroundResource(R.drawable.el_corner_gold_selected);
                this.coinsText.setTextColor(context.getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
                titleText.setTextColor(context.getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
                moneyText.setTextColor(context.getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
            } else {
                rootLayout.setBackgroundResource(R.drawable.el_corner_gold_common);
                this.coinsText.setTextColor(context.getResources().getColor(R.color.el_base_txt_gray1));
                titleText.setTextColor(context.getResources().getColor(R.color.el_base_txt_gray1));
                moneyText.setTextColor(context.getResources().getColor(com.tortavio.R.color.el_base_txt_gray2));
            }
        }

        @Override
        public void onClick(View v) {
            // reset the priceList state
            for (GoldPrice price : goldPrices) {
                price.setClicked(false);
            }
            // Set after the loop so exactly one price ends up clicked; the refresh then redraws
            // every row with the new highlight.
            price.setClicked(true);

            notifyDataSetChanged();

            // The listener hears the selection after the rows have been refreshed.
            if (priceSelectListener != null) {
                priceSelectListener.onPriceSelected(price);
            }
        }
    }

    /**
     * Static, so it takes the context as a parameter instead of reading the adapter's.
     */
    static class FirstPayHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView giftTipView;

        public FirstPayHeaderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.el_head_title_label);
            giftTipView = itemView.findViewById(R.id.el_tip_label);
        }

        /**
         * bind all the first pay views
         */
        public void bindHeader(Context context, int payCount, FirstPayInfo firstPayInfo) {
            // payCount fills the format argument of the title string.
            titleText.setText(context.getResources().getString(R.string.el_golden_first_pay_frequencies, payCount));

            // The tip shows firstPayInfo's text only when the info exists and its flag is exactly
            // 1; any other value hides it.
            if (ValidateUtils.isNotNull(firstPayInfo) && firstPayInfo.getIsShowGiftIcon() == 1) {
                giftTipView.setVisibility(View.VISIBLE);
                giftTipView.setText(firstPayInfo.getText());
            } else {
                giftTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Footer holding the two payment layouts and the custom-amount entry, all three handled by
     * onClick.
     */
    class PayMethodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout alipayLayout;
        private final RelativeLayout wechatLayout;
        private final TextView customTipView;
        private final TextView customHintView;

        public PayMethodHolder(View itemView) {
            super(itemView);

            customHintView = itemView.findViewById(R.id.el_tv_gold_custom_count_hint);
            customHintView.setOnClickListener(this);
            customTipView = itemView.findViewById(R.id.el_tv_gold_custom_coins_tip);

            alipayLayout = itemView.findViewById(R.id.el_alipay_layout);
            alipayLayout.setOnClickListener(this);
            wechatLayout = itemView.findViewById(R.id.el_wechat_layout);
            wechatLayout.setOnClickListener(this);
        }

        /**
         * selectedPayType 8001 highlights the Alipay layout and 9000 the WeChat layout; any other
         * value leaves both plain.
         */
        public void updateBackgrounds() {
            alipayLayout.setBackgroundResource(selectedPayType == 8001 ?
                    R.drawable.el_corner_gold_selected : R.drawable.el_corner_gold_common);
            wechatLayout.setBackgroundResource(selectedPayType == 9000 ?
                    R.drawable.el_corner_gold_selected : R.drawable.el_corner_gold_common);
            customHintView.setBackgroundResource(!customSelected ?
                    com.tortavio.R.drawable.el_corner_gold_custom_hint_bg : R.drawable.el_corner_gold_selected);

            if (customCount == 0) {
                customHintView.setText("");
                Drawable drawable = customHintView.getResources().getDrawable(com.tortavio.R.drawable.el_arrow_gray_right_triangle);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is applied first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                customHintView.setCompoundDrawables(null, null, drawable, null);
                customTipView.setVisibility(View.GONE);
            } else {
                // Example: customCount 50 shows "50" followed by the custom-coins suffix, and the
                // tip formats customCoins into its own string.
                String hint = customCount + customHintView.getResources().getString(R.string.el_golden_pay_custom_coins);
                customHintView.setText(hint);
                customHintView.setCompoundDrawables(null, null, null, null);
                customTipView.setVisibility(View.VISIBLE);
                customTipView.setText(customTipView.getResources().getString(R.string.el_golden_pay_custom_amount_tip, customCoins));
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.el_tv_gold_custom_count_hint) {
                // reset other tab state
                for (GoldPrice item : goldPrices) {
                    item.setClicked(false);
                }
                // Price flags are cleared first so the custom entry becomes the only selection;
                // the host listener runs before the list refreshes.
                customSelected = true;
                customHintView.clearFocus();
                if (customClickListener != null) {
                    customClickListener.onCustomClick(v);
                }
                notifyDataSetChanged();
            } else if (id == R.id.el_alipay_layout) {
                selectedPayType = 8001;
                // The order type goes on the view's tag so the listener can tell which method was
                // chosen from the view it receives.
                v.setTag(OrderUtil.OrderType.ALIPAY_EXPRESS);
                if (payTypeClickListener != null) {
                    payTypeClickListener.onPayTypeClick(v);
                }
                notifyDataSetChanged();
            } else if (id == R.id.el_wechat_layout) {
                selectedPayType = 9000;
                v.setTag(OrderUtil.OrderType.WEIXIN);
                if (payTypeClickListener != null) {
                    payTypeClickListener.onPayTypeClick(v);
                }
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Called with the tapped GoldPrice after its row has become the only selected one.
     */
    public interface OnPriceSelectListener {
        public void onPriceSelected(GoldPrice item);
    }

    /**
     * Called with the tapped hint view after the price flags are cleared and customSelected is
     * set.
     */
    public interface OnCustomClickListener {
        public void onCustomClick(View v);
    }

    /**
     * Called with the tapped payment layout, whose tag already holds the matching
     * OrderUtil.OrderType.
     */
    public interface OnPayTypeClickListener {
        public void onPayTypeClick(View v);
    }


}
