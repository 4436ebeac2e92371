/*
 * Bottom dialog where a custom wish count is typed and handed back through InputConfirmListener.
 * onCreateView positions the window, inflates the layout and calls bindListeners. bindListeners
 * clamps typed text to 1..10000, records in inputValid whether confirm is enabled, and raises the
 * keyboard after a short delay. The confirm button reports the parsed number only when input is
 * valid and a listener was set with setConfirmListener, then dismisses the dialog.
 */
package com.obtara.easylive.live.wishlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ELWishListInputFragment extends ELBaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppCompatEditText inputEdit;
    private TextView confirmView;
    /**
     * False until the text watcher sees non-empty text; it starts false to match the gray confirm
     * background set in onCreateView.
     */
    private boolean inputValid = false;
    /**
     * Receives the confirmed count; if it is null, confirm does nothing and the dialog stays open.
     */
    private ELWishListInputFragment.InputConfirmListener confirmListener;

    /**
     * Called from onCreateView, when the dialog already exists, and returns early if there is no
     * window. It makes a full-width, content-high sheet at the bottom with no decor padding, a
     * transparent background, no dim, and cancel on outside touch.
     */
    private void configureDialogWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = this.getDialog().getWindow();
        if (window == null) {
            return;
        }
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        this.getDialog().getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.color.el_transparent));
        this.getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
        this.getDialog().setCanceledOnTouchOutside(true);
        this.getDialog().getWindow().setDimAmount(0.0F);
    }

    @SuppressLint("CheckResult")
    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16051, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        this.inputEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 16054, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    // Empty text greys out and disables confirm; any other text is parsed and
                    // clamped.
                    if (s != null && !s.toString().equals("")) {
                        // Out-of-range values are rewritten: 20000 becomes 10000 and 0 becomes 1.
                        // setText fires this watcher again with the clamped text, which is in
                        // range, so the nesting stops after one level.
                        if (Integer.parseInt(s.toString()) > 10000) {
                            ELWishListInputFragment.this.inputEdit.setText(String.valueOf(10000));
                        } else if (Integer.parseInt(s.toString()) < 1) {
                            ELWishListInputFragment.this.inputEdit.setText(String.valueOf(1));
                        }

                        // Keeps the cursor after the last digit, including after a clamped rewrite
                        // replaces the text.
                        ELWishListInputFragment.this.inputEdit.setSelection(ELWishListInputFragment.this.inputEdit.getText().length());
                        ELWishListInputFragment.this.confirmView.setBackground(ELWishListInputFragment.this.getResources().getDrawable(R.drawable.el_corner_60_red_gradient));
                        ELWishListInputFragment.this.inputValid = true;
                    } else {
                        ELWishListInputFragment.this.confirmView.setBackground(ELWishListInputFragment.this.getResources().getDrawable(R.drawable.el_corner_60_gray_normal));
                        ELWishListInputFragment.this.inputValid = false;
                    }

                }
            }
        });

        // Fires once 200 ms after binding and then shows the keyboard for the input field, so the
        // request comes after onCreateView has returned the view.
        Observable.timer(200L, TimeUnit.MILLISECONDS).compose(LifecycleTransformers.bindDialog(this)).subscribe(new Consumer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Object value) throws Exception {
                // The outer check covers the Object-typed accept and the inner check covers the
                // Long-typed form, each with its own patch id.
                if (!PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16056, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    Long aLong = (Long) value;
                    if (!PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 16055, new Class[]{Long.class}, Void.TYPE).isSupported) {
                        KeyboardUtils.showSoftInput(ELWishListInputFragment.this.inputEdit);
                    }
                }
            }
        });
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16057, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // All four conditions must hold; otherwise the click is only tracked and the
                    // dialog stays open. Text such as 250 leads to onCountConfirmed(250) and then
                    // dismissal.
                    if (ELWishListInputFragment.this.inputValid && ELWishListInputFragment.this.inputEdit.getText() != null && !ELWishListInputFragment.this.inputEdit.getText().toString().equals("") && ELWishListInputFragment.this.confirmListener != null) {
                        ELWishListInputFragment.this.confirmListener.onCountConfirmed(Integer.parseInt(ELWishListInputFragment.this.inputEdit.getText().toString()));
                        ELWishListInputFragment.this.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
    }

    /**
     * A patch may return its own instance; otherwise the fragment gets an empty arguments bundle.
     */
    public static ELWishListInputFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 16048, new Class[0], ELWishListInputFragment.class);
        if (result.isSupported) {
            return (ELWishListInputFragment) result.result;
        } else {
            Bundle args = new Bundle();
            ELWishListInputFragment fragment = new ELWishListInputFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Must be set before the user confirms. It lives only in this field, so a fragment that the
     * system recreates starts without a listener.
     */
    public void setConfirmListener(ELWishListInputFragment.InputConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16049, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // No title bar, with pop_animation as the dialog style.
            this.setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16050, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // Window setup runs before inflation, and the gray confirm background matches the
            // initial inputValid of false.
            this.configureDialogWindow();
            View view = inflater.inflate(R.layout.el_fragment_wish_list_input, container, false);
            this.inputEdit = (AppCompatEditText) view.findViewById(R.id.el_wish_list_input_edit);
            this.confirmView = (TextView) view.findViewById(R.id.el_wish_list_input_confirm);
            this.confirmView.setBackground(this.getResources().getDrawable(R.drawable.el_corner_60_gray_normal));
            this.bindListeners();
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16052, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroyView();
    }

    /**
     * Callback the host implements; count is the parsed text, which the text watcher holds to
     * 1..10000.
     */
    interface InputConfirmListener {
        void onCountConfirmed(int count);
    }
}
