/*
 * Shows a bottom-anchored, half-screen sheet for buying gold coins at a preset or custom price,
 * and starts payment through the selected channel. onCreate wires the views, asks the server for
 * prices, and preselects the saved default price and pay type. A global layout listener tracks the
 * soft keyboard to show, lift or hide the custom input and sync its amount into selectedPrice.
 * Payment messages come back through ActivityHandler, and a broadcast receiver covers the WeChat
 * success path. Both success paths show the first-pay dialog or a toast, reset the adapter and
 * refresh the balance.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tortavio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.KeyboardUtils;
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
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ELHalfGoldActivity extends ObtaRaBaseActivity implements View.OnClickListener {

    /**
     * The tag is taken from PersonalGoldActivity, so this screen's log lines appear under that
     * class's name.
     */
    private static final String TAG = PersonalGoldActivity.class.getSimpleName();

    /**
     * Bottom edge of the visible frame from the previous layout pass; -1 means no pass has been
     * measured yet, so the first pass only records a baseline.
     */
    private int lastBottom = -1;
    /**
     * The bottomOffset from the previous pass, carried forward so offsets accumulate across
     * successive keyboard height changes.
     */
    private int previousOffset = 0;
    /**
     * How far the visible bottom sits above the baseline bottom, i.e. the keyboard height; zero
     * means the keyboard is gone.
     */
    private int bottomOffset = 0;
    private BroadcastReceiver payReceiver;
    private final ActivityHandler payHandler = new ActivityHandler(this);
    private OrderUtil.OrderType payType;
    private GoldCoinPriceAndPayType priceInfo;
    private EditText customEditText;
    private TextView customCoinsText;
    private ELHalfGoldAdapter priceAdapter;
    private ViewGroup bottomContainer;
    private TextView amountText;
    private RelativeLayout customInputLayout;
    private TextWatcher amountWatcher;
    private int fromType;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private boolean defaultPriceFound;
    private GoldPrice selectedPrice;
    private FirstPaySuccessResult firstPaySuccessResult;
    private FirstPaySuccessDialogFragment firstPaySuccessDialog;
    private String source;
    private String unitSuffix;
    private String lastValidText;
    private int inputMoney;
    private long inputCoins;
    private boolean customAmount;


    /**
     * Runs on every layout of the decor view and uses the change in the visible frame's bottom to
     * detect the keyboard opening, resizing or closing.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            ELHalfGoldActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取可视部分的底部位置
            int screenBottom = r.bottom;

            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            if (lastBottom == -1 || lastBottom == screenBottom) { //初始时or键盘没任何变化

            } else {
                // Example: baseline bottom 2000, keyboard opens to 1200 gives 2000 - 1200 + 0 =
                // 800; on closing, 1200 - 2000 + 800 = 0, which is the keyboard-gone case.
                bottomOffset = lastBottom - screenBottom + previousOffset;
                if (bottomOffset == 0) { //可视区域变高了，键盘消失了
                    if (customInputLayout != null && customInputLayout.getVisibility() == View.VISIBLE) {
                        customEditText.clearFocus();
                        customInputLayout.setVisibility(View.GONE);
                        amountText.setVisibility(View.VISIBLE);
                        setViewBottomMargin(0, customInputLayout);
                        // Only a valid amount from 1 to 50000 is written into selectedPrice; an
                        // out-of-range value leaves the selection as it was.
                        if (inputMoney <= 0 || inputMoney > 50000) {
                            // An empty custom input drops the custom highlight and reselects the
                            // saved default price, so amountText again shows a preset amount.
                            if (inputMoney == 0) {
                                priceAdapter.setCustomSelected(false);
                                for (int i = 0; i < priceInfo.getPriceList().size(); i++) {
                                    // The default is 100 coins when nothing has been saved; every
                                    // list entry whose coins match is marked clicked.
                                    if (prefs.getLong("personal_gold_default", 100) == priceInfo.getPriceList().get(i).getCoins()) {
                                        selectedPrice = new GoldPrice(priceInfo.getPriceList().get(i));
                                        priceInfo.getPriceList().get(i).setClicked(true);
                                        priceAdapter.notifyDataSetChanged();
                                        amountText.setText(getResources().getString(R.string.el_gold_dialog_amountformatter, selectedPrice.getMoney()));
                                    }
                                }
                            }

                        } else {
                            // With a valid custom amount, selectedPrice is overwritten so that
                            // tapping amountText later pays for the custom amount rather than the
                            // preset.
                            selectedPrice.setMoney(inputMoney);
                            selectedPrice.setCoins(inputCoins);
                            amountText.setText(getResources().getString(R.string.el_gold_dialog_amountformatter, selectedPrice.getMoney()));
                        }
                    }
                } else {
                    // Keyboard open or resized: the custom input layout is lifted by the keyboard
                    // height so it sits just above it.
                    setViewBottomMargin(bottomOffset, customInputLayout);
                    if (StringUtils.isNotBlank(customEditText.getText().toString().trim().replace(unitSuffix, ""))) {
                        inputMoney = ParseUtils.parseInt(customEditText.getText().toString().trim().replace(unitSuffix, ""));
                        // Coins are always 100 per unit of money, e.g. 12 becomes 1200; at the
                        // 50000 cap this is 5,000,000, which still fits in an int.
                        inputCoins = inputMoney * 100;
                        selectedPrice.setMoney(inputMoney);
                        selectedPrice.setCoins(inputCoins);
                    } else {
                        inputMoney = 0;
                        inputCoins = 0L;
                    }
                    // Passes the amount, or zeros when the field is blank, to the adapter's custom
                    // cell.
                    priceAdapter.setCustomInput(inputMoney, inputCoins);
                }
            }
            // Saves this pass's bottom and offset so the next pass measures its change against
            // them.
            lastBottom = screenBottom;
            previousOffset = bottomOffset;
        }
    };

    /**
     * Receives payment-flow messages; the activity is held weakly so a pending message does not
     * keep a finished activity in memory, and messages are ignored once it is gone or no longer
     * alive.
     */
    static class ActivityHandler extends Handler {
        WeakReference<ELHalfGoldActivity> activityRef;

        ActivityHandler(ELHalfGoldActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            ELHalfGoldActivity activity = activityRef.get();
            if (!ActivityChecker.isAlive(activity)) {
                return;
            }
            switch (msg.what) {
                // The message object's string form is handed to PayFlowHelper together with this
                // handler, which then receives the later result message.
                case 41012:
                    if (msg.obj != null) {
                        PayFlowHelper.startPay(activity, this, msg.obj.toString());
                    }
                    break;
                case 1:
                    // The success dialog, adapter reset and balance refresh only run when
                    // PayFlowHelper reports success.
                    if (PayFlowHelper.handlePayResult(activity, msg)) {
                        activity.showPaySuccessDialog();
                        activity.resetAdapter();
                        activity.refreshBalance();
                    }
                    // When opened with from = 1001, the gift dialog broadcast is sent after every
                    // result message, whether or not the payment succeeded.
                    if (1001 == activity.fromType) {
                        BroadcastSender.sendGiftDialogBroadcast();
                    }
                default:
                    break;
            }


        }
    }

    /**
     * Reads the source tag and the from type; a missing from extra reads as 0, and source stays
     * null if there are no extras.
     */
    private void parseIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            source = getIntent().getExtras().getString("source");
            fromType = getIntent().getExtras().getInt("from");
        }
    }


    /**
     * Reports the channel, then places an order for the given coin count. The handler passed to
     * OrderUtil later receives the payment messages.
     */
    private void startPay(String type, long coins, OrderUtil.OrderType orderType) {
        KTVLog.v(TAG, type);
        reportPayChannel(type);
        Map<String, String> params = new HashMap<>();
        params.put("goldcoin", String.valueOf(coins));
        // customize_product is "1" only while a custom amount is active, as set by the text
        // watcher and cleared by picking a preset.
        params.put("customize_product", customAmount ? "1" : "0");
        params.put("rtsrc", source);
        OrderUtil.pay(this, payHandler, orderType, params, new FirstPaySuccessListener() {
            @Override
            public void onFirstPaySuccess(FirstPaySuccessResult result) {
                // Keeping this result is what lets showPaySuccessDialog show the first-pay dialog
                // instead of a toast and finishing.
                firstPaySuccessResult = result;
            }
        });
    }

    /**
     * 加载价格列表
     */
    private void loadPriceList() {
        // Requests prices and pay types; bindLifecycle ties the request to this activity's
        // lifecycle.
        Observable observable = ApiManager.getInstance().getGoldApi().getGoldCoinPrice()
                .compose(ApiTransformers.bindLifecycle(this));
        ResultObserver<GoldCoinPriceAndPayType> observer = new ResultObserver<GoldCoinPriceAndPayType>() {
            @Override
            public void onSuccess(GoldCoinPriceAndPayType goldCoinPriceAndPayType) {
                if (goldCoinPriceAndPayType == null) {
                    return;
                }
                priceInfo = goldCoinPriceAndPayType;
                // The sheet is 528 dp tall when the first-pay gift icon is shown, otherwise 60 dp
                // shorter (468 dp).
                if (ValidateUtils.isNotNull(priceInfo.getFirstPayInfo()) && goldCoinPriceAndPayType.getFirstPayInfo().getIsShowGiftIcon() == 1) {
                    setWindowHeight(DisplayUtil.dpToPx(528));
                } else {
                    setWindowHeight(DisplayUtil.dpToPx(528) - DisplayUtil.dpToPx(60));
                }
                // Preselects each price whose coins equal the saved default (100 when unset) and
                // records that a match was found.
                for (int i = 0; i < goldCoinPriceAndPayType.getPriceList().size(); i++) {
                    if (prefs.getLong("personal_gold_default", 100) == goldCoinPriceAndPayType.getPriceList().get(i).getCoins()) {
                        selectedPrice = new GoldPrice(goldCoinPriceAndPayType.getPriceList().get(i));
                        goldCoinPriceAndPayType.getPriceList().get(i).setClicked(true);
                        defaultPriceFound = true;
                    }
                }
                // Without a match, the first price is used when the list is not empty.
                if (!defaultPriceFound && !goldCoinPriceAndPayType.getPriceList().isEmpty()) {
                    selectedPrice = new GoldPrice(goldCoinPriceAndPayType.getPriceList().get(0));
                    goldCoinPriceAndPayType.getPriceList().get(0).setClicked(true);
                    amountText.setText(getResources().getString(R.string.el_gold_dialog_amountformatter, selectedPrice.getMoney()));
                }
                // The saved pay type defaults to WEIXIN; only a saved ALIPAY_EXPRESS id selects
                // Alipay, and any other id falls back to WEIXIN.
                if (prefs.getInt("payTypeId", OrderUtil.OrderType.WEIXIN.typeId) == OrderUtil.OrderType.ALIPAY_EXPRESS.typeId) {
                    payType = OrderUtil.OrderType.ALIPAY_EXPRESS;
                    priceAdapter.setSelectedPayType(8001);
                } else {
                    payType = OrderUtil.OrderType.WEIXIN;
                    priceAdapter.setSelectedPayType(9000);
                }
                // Data is handed to the adapter after the clicked flags are set, so the
                // preselected cell is drawn as selected.
                priceAdapter.setPriceData(goldCoinPriceAndPayType);
                if (selectedPrice != null) {
                    amountText.setText(getResources().getString(R.string.el_gold_dialog_amountformatter, selectedPrice.getMoney()));
                }
            }
        };
        observer.enableErrorToast();
        observable.subscribe(observer);
    }

    /**
     * Makes the window a full-width sheet pinned to the bottom with the slide-in animation, lets
     * an outside touch finish it, and shows the container only now that prices have arrived.
     */
    private void setWindowHeight(int height) {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.windowAnimations = R.style.dialog_bottom_in_style;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        setFinishOnTouchOutside(true);
        bottomContainer.setVisibility(View.VISIBLE);
    }


    private void initViews() {
        bottomContainer = findViewById(R.id.container);
        unitSuffix = getResources().getString(R.string.el_center_custom_amount_unit);
        // The last accepted text starts as the bare suffix, so the first over-cap input falls back
        // to an empty amount.
        lastValidText = unitSuffix;
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Keeps the field in the form "<number><suffix>", limits it to 1 to 50000, and keeps
            // the coin label and the adapter's custom cell in sync.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                if (amountWatcher != null) {
                    // The watcher is detached while the text is rewritten, because setText would
                    // call afterTextChanged again; it is reattached at the end.
                    customEditText.removeTextChangedListener(amountWatcher);
                }

                String editableText = editable.toString().trim().replace(unitSuffix, "");
                long currentVal = 0L;
                if (StringUtils.isNotBlank(editableText)) {
                    currentVal = ParseUtils.parseLong(editableText);
                }

                // Bare suffix, blank text or a value below 1 clears the field, the coin label and
                // the custom state.
                if (editable.toString().trim().equals(unitSuffix) || currentVal < 1) {
                    customEditText.setText("");
                    customEditText.setSelection(0);
                    customCoinsText.setText("");
                    inputMoney = 0;
                    inputCoins = 0;
                    priceAdapter.setCustomInput(inputMoney, inputCoins);
                    customAmount = false;
                } else {
                    customAmount = true;
                    // Above the 50000 cap, the last accepted text (at first the bare suffix) is
                    // restored instead of the new one.
                    if (currentVal > 50000) {
                        ToastUtils.showShort(getResources().getString(R.string.el_gold_custom_max));
                        customEditText.setText(lastValidText);
                        // The cursor is placed just before the suffix so typing continues within
                        // the number.
                        customEditText.setSelection(lastValidText.length() - unitSuffix.length());
                        customCoinsText.setText(getResources().getString(R.string.el_gold_custom_coins, 100 * ParseUtils.parseLong(lastValidText.replace(unitSuffix, ""))));
                        inputMoney = ParseUtils.parseInt(lastValidText.replace(unitSuffix, ""));
                        inputCoins = inputMoney * 100;
                        priceAdapter.setCustomInput(inputMoney, inputCoins);
                    } else {
                        // The suffix is removed from wherever it is and appended at the end;
                        // typing 12 gives "12" plus the suffix, cursor at 2, and a coin label of
                        // 1200.
                        String modifiedText = editable.toString().replace(unitSuffix, "") + unitSuffix;
                        customEditText.setText(modifiedText);
                        customEditText.setSelection(modifiedText.length() - unitSuffix.length());
                        customCoinsText.setText(getResources().getString(R.string.el_gold_custom_coins, 100 * ParseUtils.parseLong(editable.toString().replace(unitSuffix, ""))));
                        inputMoney = ParseUtils.parseInt(editable.toString().replace(unitSuffix, ""));
                        inputCoins = inputMoney * 100;
                        priceAdapter.setCustomInput(inputMoney, inputCoins);
                        // Only text that passed the cap becomes the fallback for the next over-cap
                        // input.
                        lastValidText = modifiedText;
                    }
                }
                customEditText.addTextChangedListener(amountWatcher);

            }
        };

        // custom input layout
        customInputLayout = findViewById(R.id.custom_layout);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.dialog_content).setOnClickListener(null);
        customEditText = findViewById(R.id.custom_edittext);
        customEditText.addTextChangedListener(amountWatcher);
        customCoinsText = findViewById(R.id.custom_gold);
        // custom pay button
        findViewById(R.id.custom_ok).setOnClickListener(this);
        // price list
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        priceAdapter = new ELHalfGoldAdapter(this);
        // Picking a preset saves its coins as the new default for the next visit and clears any
        // custom amount and custom highlight.
        priceAdapter.setOnPriceSelectListener(new ELHalfGoldAdapter.OnPriceSelectListener() {
            @Override
            public void onPriceSelected(GoldPrice goldPrice) {
                //统计点击各个充值额度
                Map<String, String> map = new HashMap<>();
                map.put("type", goldPrice.getMoneyWithUnit());
                AnalyticsHelper.onEvent(ELHalfGoldActivity.this, "我的星币_各个充值额度", map);
                KTVLog.v(TAG, "我的星币_各个充值额度:" + goldPrice.getMoneyWithUnit());
                selectedPrice = new GoldPrice(goldPrice);
                prefsEditor.putLong("personal_gold_default", selectedPrice.getCoins());
                prefsEditor.apply();
                amountText.setText(getResources().getString(R.string.el_gold_dialog_amountformatter, selectedPrice.getMoney()));
                priceAdapter.setCustomInput(0, 0L);
                priceAdapter.setCustomSelected(false);
                customAmount = false;
            }
        });
        // Opens custom entry: hides amountText, shows the input, and requests focus after 200 ms
        // while showing the keyboard; the layout listener then positions the input.
        priceAdapter.setOnCustomClickListener(new ELHalfGoldAdapter.OnCustomClickListener() {
            @Override
            public void onCustomClick(View view) {
                amountText.setVisibility(View.GONE);
                customInputLayout.setVisibility(View.VISIBLE);
                customEditText.setFocusable(true);
                customEditText.setFocusableInTouchMode(true);
                ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customEditText.requestFocus();
                    }
                }, 200);
                KeyboardUtils.showKeyboard(customInputLayout);
                ELActionNodeReport.reportClick("充值页", "自定义");
            }
        });
        // The pay type is read from the tapped view's tag and saved, so loadPriceList preselects
        // it next time.
        priceAdapter.setOnPayTypeClickListener(new ELHalfGoldAdapter.OnPayTypeClickListener() {
            @Override
            public void onPayTypeClick(View view) {
                payType = (OrderUtil.OrderType) view.getTag();
                prefsEditor.putInt("payTypeId", payType.typeId);
                prefsEditor.apply();
            }
        });

        priceAdapter.setHasMore(true);
        PullToRefreshView priceListView = findViewById(R.id.gold_list);
        // Three price cells per row; header and footer rows span all three columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return priceAdapter.isFooterPosition(position) || priceAdapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        priceListView.setLayoutManager(layoutManager);
        priceListView.setItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), DisplayUtil.dpToPx(10), true, true));
        priceListView.setSwipeEnable(false);
        priceListView.setAdapter(priceAdapter);
        // The amount label doubles as the pay button for the current selection.
        amountText = findViewById(R.id.balance);
        amountText.setOnClickListener(this);
    }


    /**
     * Handles the close button, the custom pay button and the amount label, and records every
     * click with the analytics helper at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing only hides the keyboard and shows amountText again; the layout listener then
        // sees the keyboard gone and folds the custom input away.
        if (id == R.id.dialog_close) {
            KeyboardUtils.hideKeyboard(ELHalfGoldActivity.this);
            customEditText.clearFocus();
            amountText.setVisibility(View.VISIBLE);

        } else if (id == R.id.custom_ok) {
            try {
                // The parsed value is the money amount, not coins; coins sent are 100 times it,
                // and the report logs the money value.
                int coins = ParseUtils.parseInt(customEditText.getText().toString().replace(unitSuffix, ""));
                // Amounts from 1 to 50000 start payment, over 50000 shows the cap toast, and 0 or
                // below does nothing.
                if (coins > 0 && coins <= 50000) {
                    switch (payType) {
                        case WEIXIN:
                            startPay("微信", 100 * coins, OrderUtil.OrderType.WEIXIN);
                            KeyboardUtils.hideKeyboard(ELHalfGoldActivity.this);
                            ELActionNodeReport.reportClick("充值页_自定义", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", coins)));
                            break;
                        case ALIPAY_EXPRESS:
                            startPay("支付宝", 100 * coins, OrderUtil.OrderType.ALIPAY_EXPRESS);
                            KeyboardUtils.hideKeyboard(ELHalfGoldActivity.this);
                            ELActionNodeReport.reportClick("充值页_自定义", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", coins)));
                            break;
                        default:
                            break;
                    }
                } else if (coins > 50000) {
                    ToastUtils.showShort(getResources().getString(R.string.el_gold_custom_max));
                }
            } catch (Exception e) {
                KTVLog.e(e.getMessage());
                e.printStackTrace();
            }

        } else if (id == R.id.balance) {
            try {
                switch (payType) {
                    case WEIXIN:
                        // Pays for selectedPrice, which holds either the tapped preset or a custom
                        // amount written in by the layout listener.
                        startPay("微信", selectedPrice.getCoins(), OrderUtil.OrderType.WEIXIN);
                        ELActionNodeReport.reportClick("充值页", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", selectedPrice.getMoney())));
                        break;
                    case ALIPAY_EXPRESS:
                        startPay("支付宝", selectedPrice.getCoins(), OrderUtil.OrderType.ALIPAY_EXPRESS);
                        ELActionNodeReport.reportClick("充值页", "立即支付", MapUtils.newHashMap(MapUtils.Pair2.of("coin", selectedPrice.getMoney())));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                KTVLog.e(e.getMessage());
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Order matters: adjust-resize makes the visible frame shrink with the keyboard so the
     * listener can measure it, and initViews must run before loadPriceList because its callback
     * uses prefs, priceAdapter and amountText.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setContentView(R.layout.el_dialog_gold_half, false);
        defaultPriceFound = false;
        parseIntentExtras();
        initViews();
        loadPriceList();
        registerPayReceiver();
    }


    /**
     * The view's layout params must be MarginLayoutParams, otherwise the cast throws.
     */
    public static void setViewBottomMargin(final int bottomMargin, final View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    private void reportPayChannel(String type) {
        //统计点击不同充值渠道
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        AnalyticsHelper.onEvent(this, "我的星币_充值渠道", map);
    }

    private void resetAdapter() {
        priceAdapter.resetPriceTexts();
    }

    /**
     * Unregisters the receiver, hides the keyboard, puts the window back in hidden-and-pan input
     * mode and removes the layout listener, which was added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
        KeyboardUtils.hideKeyboard(ELHalfGoldActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Each resume, including a return from a payment app, reports the page view and reloads the
     * balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        ELActionNodeReport.reportShow("半屏充值页", MapUtils.newHashMap(MapUtils.Pair2.of("source", source)));
        refreshBalance();
    }


    /**
     * The receiver is created and registered only once; it listens for the same action string it
     * checks in onReceive.
     */
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter("com.obtara.easylive.broadcastweixin_pay_success");
        if (payReceiver == null) {
            payReceiver = new PaySuccessReceiver();
            BroadcastSender.registerReceiver2(payReceiver, filter);
        }
    }

    /**
     * Does nothing without a selected price. The first-pay dialog appears only when the selected
     * price has non-blank text and a first-pay result was stored; otherwise it shows a toast and
     * closes the sheet.
     */
    private void showPaySuccessDialog() {

        if (selectedPrice == null) {
            return;
        }

        if (StringUtils.isNotBlank(selectedPrice.getText()) && ValidateUtils.isNotNull(firstPaySuccessResult)) {
            if (firstPaySuccessDialog == null) {
                // The dialog is created once and reused, and is added only while not already
                // attached; commitAllowingStateLoss avoids an exception if state has already been
                // saved.
                firstPaySuccessDialog = FirstPaySuccessDialogFragment.newInstance(firstPaySuccessResult, 1);
            }
            if (!firstPaySuccessDialog.isAdded()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(firstPaySuccessDialog, "FirstPaySuccessDialogFragment")
                        .commitAllowingStateLoss();
            }

        } else {
            ToastUtils.showShortResId(com.tortavio.R.string.el_pay_succ_tip);
            finish();
        }


    }

    private void unregisterPayReceiver() {
        BroadcastSender.unregisterReceiver2(payReceiver);
    }

    /**
     * Loads the user's payment info, shows the coin count in the adapter and broadcasts it with
     * the current user id.
     */
    public void refreshBalance() {
        Observable observable = ApiFactory.getInstance().getPaymentApi()
                .getMyPaymentInfo()
                .compose(ApiTransformers.bindLifecycle(this));
        ResultObserver<PaymentInfo> observer = new ResultObserver<PaymentInfo>() {
            @Override
            public void onSuccess(PaymentInfo paymentInfo) {
                priceAdapter.setPayCount(paymentInfo.getCoins());
                BroadcastSender.sendGoldBroadcast(UserSession.getUserInfo().getUserId(), paymentInfo.getCoins());
            }
        };
        observer.enableErrorToast();
        observable.subscribe(observer);
    }


    /**
     * Handles the WeChat success broadcast the same way as a successful result message in
     * ActivityHandler.
     */
    class PaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if ("com.obtara.easylive.broadcastweixin_pay_success".equals(intent.getAction())) {
                showPaySuccessDialog();
                resetAdapter();
                refreshBalance();
            }
        }
    }
}
