/*
 * Runs a gold-coin top-up screen. It loads prices and pay types from the server, lets the user
 * pick a preset price or type a custom amount, and starts payment through OrderUtil with
 * payHandler as the result target. A TextWatcher keeps the custom amount as a number followed by
 * unitSuffix, capped at 50000, with coins always equal to money times 100. A global layout
 * listener works out the soft keyboard height from the visible frame, lifts the custom panel while
 * the keyboard is open, and when it closes either applies the custom amount or restores the saved
 * default price. Success arrives as message 1 to PayHandler or as a WeChat success broadcast, and
 * both paths show the result, reset the adapter prices and reload the balance.
 */
package com.obtara.easylive.golden;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.golden.bean.GoldCoinPriceAndPayType;
import com.obtara.easylive.golden.pay.OrderUtil;
import com.obtara.easylive.golden.pay.PayFlowHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.network.ApiFactory;
import com.obtara.easylive.special.model.GoldPrice;
import com.obtara.easylive.special.model.PaymentInfo;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Persists the chosen coins under "personal_gold_default" and the pay type under "payTypeId" in
 * default SharedPreferences, and reads both back when prices load.
 */
public class PersonalGoldActivity extends ObtaRaBaseActivity implements View.OnClickListener {

    private static final String TAG = PersonalGoldActivity.class.getSimpleName();

    private PersonalGoldAdapter adapter;
    private TextView payButton;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Server response holding the price list; stays null until loadPriceData succeeds, and the
     * keyboard-close path reads it to restore the default selection.
     */
    private GoldCoinPriceAndPayType priceData;
    /**
     * A copy of the chosen entry, or a custom amount written into it; the pay button reads its
     * coins and money, and it starts as an empty GoldPrice from onCreate.
     */
    private GoldPrice selectedPrice;
    /**
     * Becomes true when a list entry matches the saved default coins, and nothing sets it back to
     * false.
     */
    private boolean priceSelected;
    /**
     * Stays null until prices load, and the pay button switches on it to pick the payment channel.
     */
    private OrderUtil.OrderType payType;
    private FirstPaySuccessDialogFragment successDialog;
    /**
     * Filled by the first-pay callback handed to OrderUtil.pay and read by showFirstPaySuccess to
     * decide between the dialog and a toast.
     */
    private FirstPaySuccessResult payResult;
    private RelativeLayout customInputLayout;
    private EditText customAmountEdit;
    private TextView customCoinsText;
    /**
     * Unit text appended after the typed amount; it is stripped out before each parse.
     */
    private String unitSuffix;
    private TextWatcher textWatcher;
    /**
     * Last accepted field text, suffix included; it starts as the bare suffix, so an over-limit
     * entry with no earlier valid value restores just the suffix.
     */
    private String lastValidText;
    private int customMoney;
    private long customCoins;
    /**
     * -1 means no visible frame has been measured yet, so the first layout pass only records the
     * bottom edge.
     */
    private int lastBottom = -1;
    private int lastKeyboardHeight = 0;
    private int keyboardHeight = 0;
    private BroadcastReceiver payReceiver;
    /**
     * Created when the field is initialised, so it already exists before any OrderUtil.pay call
     * hands it out.
     */
    private final PayHandler payHandler = new PayHandler(this);

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive, and it
     * drops every message once the activity is no longer active.
     */
    static class PayHandler extends Handler {
        WeakReference<PersonalGoldActivity> activityRef;

        PayHandler(PersonalGoldActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            PersonalGoldActivity activity = activityRef.get();
            if (!ActivityChecker.isActive(activity)) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Counts as success only when PayFlowHelper accepts the message, and then runs
                    // the same three steps as PaySuccessReceiver.
                    if (PayFlowHelper.handlePayResult(activity, msg)) {
                        activity.showFirstPaySuccess();
                        activity.resetAdapterPrices();
                        activity.refreshCoins();
                    }
                    break;
                case 41012:
                    if (msg.obj != null) {
                        // Message 41012 passes its text to PayFlowHelper along with this
                        // handler.
                        PayFlowHelper.startPay(activity, this, msg.obj.toString());
                    }
                    break;
            }
        }
    }

    // 根据可见区域底部的变化计算软键盘高度
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int bottom = rect.bottom;
            // keyboardHeight carries forward the previous height. Example: the bottom falls from
            // 1920 to 1120 when the keyboard opens, giving 1920-1120+0 = 800; when it rises back
            // to 1920, 1120-1920+800 = 0, which takes the closed branch.
            if (lastBottom != -1 && lastBottom != bottom) {
                keyboardHeight = lastBottom - bottom + lastKeyboardHeight;
                // While the keyboard is open, the panel is lifted by its height and the current
                // text is pushed to the adapter; selectedPrice is only changed when the field
                // holds digits.
                if (0 != keyboardHeight) {
                    PersonalGoldActivity.setBottomMargin(keyboardHeight, customInputLayout);
                    if (!ValidateUtils.isBlank(customAmountEdit.getText().toString().trim().replace(unitSuffix, ""))) {
                        customMoney = (ParseUtils.parseInt(customAmountEdit.getText().toString().trim().replace(unitSuffix, "")));
                        customCoins = customMoney * 100;
                        selectedPrice.setMoney(customMoney);
                        selectedPrice.setCoins(customCoins);
                    } else {
                        customMoney = 0;
                        customCoins = 0;
                    }
                    adapter.setCoupon(customMoney, customCoins);

                } else {
                    // On close with the panel showing, the panel is hidden, the pay button comes
                    // back and the margin is reset to 0.
                    if (customInputLayout != null && customInputLayout.getVisibility() == View.VISIBLE) {
                        customAmountEdit.clearFocus();
                        customInputLayout.setVisibility(View.GONE);
                        payButton.setVisibility(View.VISIBLE);
                        PersonalGoldActivity.setBottomMargin(0, customInputLayout);
                        // A custom amount in the 1 to 50000 range becomes the selected price, so
                        // the normal pay button pays it. Above 50000, neither branch runs and the
                        // selection stays unchanged.
                        if (customMoney > 0 && customMoney <= 50000) {
                            selectedPrice.setMoney(customMoney);
                            selectedPrice.setCoins(customCoins);
                            payButton.setText(getResources().getString(R.string.el_pay_button_text, selectedPrice.getMoney()));
                        } else if (customMoney == 0) {
                            adapter.setCustomSelected(false);
                            for (int i = 0; i < priceData.getPriceList().size(); i++) {
                                if (preferences.getLong("personal_gold_default", 100) == priceData.getPriceList().get(i).getCoins()) {
                                    selectedPrice = new GoldPrice(priceData.getPriceList().get(i));
                                    priceData.getPriceList().get(i).setClicked(true);
                                    adapter.notifyDataSetChanged();
                                    payButton.setText(getResources().getString(R.string.el_pay_button_text, selectedPrice.getMoney()));
                                }
                            }
                        }


                    }
                }
            }
            // Stores this pass's values so the next layout change can be measured against them.
            lastBottom = bottom;
            lastKeyboardHeight = keyboardHeight;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the visible frame shrink when the keyboard opens, which is what the
        // layout listener measures; onDestroy switches back to ADJUST_PAN.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        priceSelected = false;
        unitSuffix = getResources().getString(R.string.el_pay_input_unit);
        lastValidText = unitSuffix;

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                // The watcher removes itself before calling setText so its own edits do not fire
                // it again, and both exit paths add it back.
                if (str != null) {
                    if (textWatcher != null) {
                        customAmountEdit.removeTextChangedListener(textWatcher);
                    }
                    long input;
                    String price = str.toString().trim().replace(unitSuffix, "");
                    if (!ValidateUtils.isBlank(price)) {
                        input = ParseUtils.parseLong(price);
                    } else {
                        input = 0;
                    }
                    // Clears the field when only the suffix is left or the value is below 1. For
                    // example, typing "0" parses to 0, so the field empties and the coupon becomes
                    // (0, 0).
                    if (str.toString().trim().equals(unitSuffix) || input < 1){
                        customAmountEdit.setText("");
                        customAmountEdit.setSelection(0);
                        customCoinsText.setText("");
                        customMoney = 0;
                        customCoins = 0;
                        adapter.setCoupon(customMoney, customCoins);
                        customAmountEdit.addTextChangedListener(textWatcher);
                        return;
                    }
                    // Over the cap, the last valid text is restored with the cursor placed before
                    // the suffix, and coins are recomputed from it. For example, if 5000 was last
                    // accepted and "50001" is typed, the field goes back to 5000 and 500000 coins.
                    if (input > 50000L) {
                        ToastUtils.showShort(getResources().getString(R.string.el_pay_max_toast));
                        customAmountEdit.setText(lastValidText);
                        customAmountEdit.setSelection(lastValidText.length() - unitSuffix.length());
                        customCoinsText.setText(getResources().getString(R.string.el_pay_coin_text, ParseUtils.parseLong(lastValidText.replace(unitSuffix, "")) * 100));
                        customMoney = (ParseUtils.parseInt(lastValidText.replace(unitSuffix, "")));
                        customCoins = customMoney * 100;
                        adapter.setCoupon(customMoney, customCoins);
                    } else {
                        // Re-appends the suffix after the digits. Typing 2 in front of the suffix
                        // after "1" gives "12" plus the suffix, with the cursor at 2 and 1200
                        // coins shown.
                        price = str.toString().replace(unitSuffix, "") + unitSuffix;
                        customAmountEdit.setText(price);
                        customAmountEdit.setSelection(price.length() - unitSuffix.length());
                        customCoinsText.setText(getResources().getString(R.string.el_pay_coin_text, ParseUtils.parseLong(str.toString().replace(unitSuffix, "")) * 100));
                        customMoney = (ParseUtils.parseInt(str.toString().replace(unitSuffix, "")));
                        customCoins = customMoney * 100;
                        adapter.setCoupon(customMoney, customCoins);
                        lastValidText = price;
                    }
                    customAmountEdit.addTextChangedListener(textWatcher);
                }
            }
        };

        setContentView(R.layout.activity_personal_gold,true);
        customInputLayout = (RelativeLayout) findViewById(R.id.custom_layout);
        findViewById(R.id.custom_layout_button_layout).setOnClickListener(this);
        // setOnClickListener marks a view clickable even with a null listener, so taps on the edit
        // area are consumed here instead of reaching views behind it.
        findViewById(R.id.custom_layout_edit_layout).setOnClickListener(null);
        customAmountEdit = (EditText) findViewById(R.id.custom_edit_text);
        customAmountEdit.addTextChangedListener(textWatcher);
        customCoinsText = (TextView) findViewById(R.id.custom_layout_coins);
        TextView customInputButton = (TextView) findViewById(R.id.custom_button);
        customInputButton.setOnClickListener(this);
        getTitleBar().setSimpleMode(getString(R.string.el_my_coin_tab));
        registerPayReceiver();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        adapter = new PersonalGoldAdapter(this);
        // Picking a preset saves its coins as the new default and clears the custom coupon and the
        // custom selection.
        adapter.setPriceListener(new PersonalGoldAdapter.PriceListener() {
            @Override
            public void onPriceSelected(GoldPrice price) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", price.getMoneyWithUnit());

                AnalyticsHelper.onEvent(PersonalGoldActivity.this, "我的星币_各个充值额度", map);
                KTVLog.v(TAG, "我的星币_各个充值额度:" + price.getMoneyWithUnit());
                selectedPrice = new GoldPrice(price);
                editor.putLong("personal_gold_default", selectedPrice.getCoins());
                editor.apply();
                payButton.setText(getResources().getString(R.string.el_pay_button_text, selectedPrice.getMoney()));
                adapter.setCoupon(0, 0L);
                adapter.setCustomSelected(false);
            }
        });

        // Despite the listener name, this opens the custom-amount panel, shows the keyboard and
        // requests focus on the field 200 ms later.
        adapter.setFirstPayListener(new PersonalGoldAdapter.FirstPayListener() {
            @Override
            public void onFirstPayClick(View view) {
                payButton.setVisibility(View.GONE);

                customInputLayout.setVisibility(View.VISIBLE);
                customAmountEdit.setFocusable(true);
                customAmountEdit.setFocusableInTouchMode(true);
                ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customAmountEdit.requestFocus();
                    }
                }, 200L);
                KeyboardUtils.showKeyboard(customInputLayout);
                ELActionNodeReport.reportClick("充值页", "自定义");
            }
        });

        // The pay type is carried as the clicked view's tag and saved immediately, so the next
        // load starts on it.
        adapter.setPayTypeListener(new PersonalGoldAdapter.PayTypeListener() {
            @Override
            public void onPayTypeSelected(View view) {
                payType = (OrderUtil.OrderType) view.getTag();
                editor.putInt("payTypeId", payType.typeId);
                editor.apply();
            }
        });

        adapter.setHeaderEnabled(true);
        PullToRefreshView rvCoin = (PullToRefreshView) findViewById(R.id.rv_coin);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Header and footer rows span all three columns, and each price tile takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeaderPosition(position) || adapter.isFooterPosition(position)) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        rvCoin.setLayoutManager(layoutManager);
        rvCoin.setItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), DisplayUtil.dpToPx(10.0F), true, true));
        rvCoin.setSwipeEnable(false);
        rvCoin.setAdapter(adapter);

        payButton = (TextView) findViewById(R.id.personal_gold_pay_button);
        payButton.setOnClickListener(this);

        selectedPrice = new GoldPrice();
        loadPriceData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
        KeyboardUtils.hideKeyboard(PersonalGoldActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ELActionNodeReport.reportShow("充值页");
        refreshCoins();
    }

    /**
     * amount is in coins, customize is 1 for a typed amount and 0 for a preset, and the pay result
     * comes back to payHandler while the first-pay data goes to payResult.
     */
    private void startPay(String payTypeString, long amount, OrderUtil.OrderType orderType, int customize) {
        KTVLog.v(TAG, payTypeString);
        logPayChannel(payTypeString);
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("goldcoin", String.valueOf(amount));
        extraMap.put("customize_product", String.valueOf(customize));
        extraMap.put("rtsrc", "我tab_充值_充值");
        OrderUtil.pay(this, payHandler, orderType, extraMap, new FirstPaySuccessListener() {
            @Override
            public void onFirstPaySuccess(FirstPaySuccessResult data) {
                payResult = data;
            }
        });

    }

    private void loadPriceData() {
        // Bound to this activity's lifecycle through ApiTransformers; on failure enableErrorToast
        // shows an error, and no selection is made.
        Observable<RetrofitResponse<GoldCoinPriceAndPayType>> priceObservable = ApiManager.getInstance().getGoldApi().getGoldCoinPrice().compose(ApiTransformers.applyLifecycle(this));
        ResultObserver<GoldCoinPriceAndPayType> priceObserver = new ResultObserver<GoldCoinPriceAndPayType>() {
            @Override
            public void onSuccess(GoldCoinPriceAndPayType data) {
                priceData = data;
                // The loop does not break, so if several entries match the default, all of them
                // are marked clicked and the last one becomes selectedPrice.
                for (int i = 0; i < data.getPriceList().size(); i++) {
                    if (preferences.getLong("personal_gold_default", 100) == data.getPriceList().get(i).getCoins()) {
                        selectedPrice = new GoldPrice(data.getPriceList().get(i));
                        data.getPriceList().get(i).setClicked(true);
                        priceSelected = true;
                    }
                }
                // When no entry matches and the price list is not empty, the first entry is
                // selected.
                if (!priceSelected && !data.getPriceList().isEmpty()) {
                    selectedPrice = new GoldPrice(data.getPriceList().get(0));
                    data.getPriceList().get(0).setClicked(true);
                    payButton.setText(getResources().getString(R.string.el_pay_button_text, selectedPrice.getMoney()));

                }

                // Defaults to WEIXIN, and any stored id other than ALIPAY_EXPRESS's is treated as
                // WEIXIN.
                if (preferences.getInt("payTypeId", OrderUtil.OrderType.WEIXIN.typeId) == OrderUtil.OrderType.ALIPAY_EXPRESS.typeId) {
                    payType = OrderUtil.OrderType.ALIPAY_EXPRESS;
                    adapter.setPayType(8001);
                } else {
                    payType = OrderUtil.OrderType.WEIXIN;
                    adapter.setPayType(9000);
                }

                adapter.setPriceData(data);
                payButton.setText(getResources().getString(R.string.el_pay_button_text, selectedPrice.getMoney()));
            }
        };
        priceObserver.enableErrorToast();
        priceObservable.subscribe(priceObserver);
    }

    private void logPayChannel(String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", name);
        AnalyticsHelper.onEvent(this, "我的星币_充值渠道", map);

    }


    public void refreshCoins() {
        // Called from onResume and after each success; it updates the adapter's balance and
        // broadcasts the new coin count together with the current user id.
        Observable<RetrofitResponse<PaymentInfo>> infoObservable = ApiFactory.getInstance().getPaymentApi().getMyPaymentInfo().compose(ApiTransformers.applyLifecycle(this));
        ResultObserver<PaymentInfo> infoObserver = new ResultObserver<PaymentInfo>() {
            @Override
            public void onSuccess(PaymentInfo data) {
                adapter.setCoins(data.getCoins());
                BroadcastSender.sendGoldBroadcast(UserSession.getUserInfo().getUserId(), data.getCoins());
            }
        };
        infoObserver.enableErrorToast();
        infoObservable.subscribe(infoObserver);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.personal_gold_pay_button) {
            try {
                // Switching on payType before prices load throws, and the catch below only logs
                // it, so the click does nothing.
                switch (payType) {
                    case WEIXIN:
                        startPay("微信", selectedPrice.getCoins(), OrderUtil.OrderType.WEIXIN, 0);
                        ELActionNodeReport.reportClick("充值页", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", selectedPrice.getMoney())));
                        break;
                    case ALIPAY_EXPRESS:
                        startPay("支付宝", selectedPrice.getCoins(), OrderUtil.OrderType.ALIPAY_EXPRESS, 0);
                        ELActionNodeReport.reportClick("充值页", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", selectedPrice.getMoney())));
                        break;
                }
            } catch (Exception e) {
                KTVLog.e(e.getMessage());
                e.printStackTrace();
            }

        } else if (id == R.id.custom_button) {
            try {
                // Reads the field directly instead of customMoney. For example, 25 becomes 2500
                // coins sent with customize set to 1, anything over 50000 shows the limit toast,
                // and values below 1 do nothing.
                int customAmount = ParseUtils.parseInt(customAmountEdit.getText().toString().replace(unitSuffix, ""));
                if (customAmount > 50000) {
                    ToastUtils.showShort(getResources().getString(R.string.el_pay_max_toast));
                } else if (customAmount >= 1) {
                    switch (payType) {
                        case WEIXIN:
                            startPay("微信", customAmount * 100, OrderUtil.OrderType.WEIXIN, 1);
                            KeyboardUtils.hideKeyboard(PersonalGoldActivity.this);
                            ELActionNodeReport.reportClick("充值页_自定义", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", customAmount)));
                            break;
                        case ALIPAY_EXPRESS:
                            startPay("支付宝", customAmount * 100, OrderUtil.OrderType.ALIPAY_EXPRESS, 1);
                            KeyboardUtils.hideKeyboard(PersonalGoldActivity.this);
                            ELActionNodeReport.reportClick("充值页_自定义", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", customAmount)));
                            break;
                    }
                }
            } catch (Exception e) {
                KTVLog.e(e.getMessage());
                e.printStackTrace();
            }
        } else if (id == R.id.custom_layout_button_layout) {
            // Hiding the keyboard here makes the layout listener see the frame grow back and close
            // the custom panel.
            KeyboardUtils.hideKeyboard(PersonalGoldActivity.this);
            customAmountEdit.clearFocus();
            payButton.setVisibility(View.VISIBLE);
        }

        // Runs for every click, whichever branch handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void resetAdapterPrices() {
        adapter.resetPrices();
    }

    /**
     * 注册微信支付成功的Receiver
     */
    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.obtara.easylive.broadcastweixin_pay_success");
        // Registers only once; the null check stops a second call from adding a duplicate
        // receiver.
        if (payReceiver == null) {
            payReceiver = new PaySuccessReceiver();
            BroadcastSender.registerReceiver2(payReceiver, intentFilter);
        }
    }

    private void unregisterPayReceiver() {
        BroadcastSender.unregisterReceiver2(payReceiver);

    }

    /**
     * 展示充值成功界面
     */
    private void showFirstPaySuccess() {
        // The dialog is used only when the first-pay result has a non-empty gift list; otherwise a
        // plain success toast is shown.
        if (!(ValidateUtils.isNotNull(payResult) &&
                ValidateUtils.isNotNull(payResult.getFirstRecharge()) &&
                ValidateUtils.isNotEmptyList(payResult.getFirstRecharge().getGiftList()))
        ) {
            ToastUtils.showShortResId(R.string.el_pay_succ_tip);
            return;
        }
        // The dialog is built once from the first qualifying result and reused, and isAdded stops
        // a second add while it is showing; commitAllowingStateLoss lets the add go through even
        // after state has been saved.
        if (successDialog == null) {
            successDialog = FirstPaySuccessDialogFragment.newInstance(payResult, 2);
        }
        if (!successDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(successDialog, "FirstPaySuccessDialogFragment").commitAllowingStateLoss();
        }
    }

    /**
     * 微信支付成功Receiver
     */
    class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Checks the action again because a receiver can be invoked for any intent that
            // reaches it.
            if ("com.obtara.easylive.broadcastweixin_pay_success".equals(intent.getAction())) {
                showFirstPaySuccess();
                // 微信充值成功，重置各个充值额度的状态
                resetAdapterPrices();
                refreshCoins();
            }
        }
    }
    /**
     * Assumes the view's layout params are MarginLayoutParams, and the cast throws otherwise; it
     * gets the keyboard height to lift the panel and 0 to drop it back.
     */
    public static void setBottomMargin(int height, View editText) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
        params.bottomMargin = height;
        editText.setLayoutParams(params);

    }

}
