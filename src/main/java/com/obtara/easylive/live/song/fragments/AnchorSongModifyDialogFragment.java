/*
 * Shows a bottom-anchored dialog with one number field for editing the price kept in the
 * activity-scoped AnchorSongViewModel. onCreateView styles the window, inflates the layout, wires
 * the field and button, then fills the field from the view model's price LiveData. Either the OK
 * button or the keyboard's Done action runs submitPrice, which validates the value, hides the
 * keyboard and opens a confirmation. Only a confirm writes the price back through setPrice and
 * dismisses. priceEdit and songViewModel are the state these steps share.
 */
package com.obtara.easylive.live.song.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.live.song.viewmodel.AnchorSongViewModel;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AnchorSongModifyDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    private EditText priceEdit;
    private AnchorSongViewModel songViewModel;

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(priceEdit);
    }

    private void initViewModel() {
        // Using the activity as owner gives the same AnchorSongViewModel instance that other
        // fragments of that activity get, so a later setPrice is seen by them. The field is then
        // filled with the current price and the cursor is placed after its last character.
        songViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(AnchorSongViewModel.class);
        priceEdit.setText(String.valueOf(songViewModel.getPriceLiveData().getValue()));
        priceEdit.setSelection(priceEdit.getText().length());
    }

    private void setupWindow() {
        // Pins the dialog to the bottom at full screen width and content height, with zero decor
        // padding so it reaches the screen edges.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //窗口的宽度填充屏幕
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //窗口高度自适应
        window.setAttributes(lp);

        // A transparent background leaves only the inflated layout visible. A touch outside
        // cancels the dialog, and the 0.2 dim darkens the screen behind it only lightly.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().getWindow().setDimAmount(0.2f);
    }

    private void initViews(View view) {
        view.findViewById(R.id.dialog_modify_price_ok_tv).setOnClickListener(this);
        priceEdit = view.findViewById(R.id.dialog_modify_price_et);
        priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the price. Returning false does not consume the action, so the
                // default IME handling still runs as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPrice();
                }
                return false;
            }
        });
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 延迟200ms弹出软键盘
        Observable.timer(200, TimeUnit.MILLISECONDS).compose(ApiTransformers.bindDialogLifecycle(this)).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                KeyboardUtils.showSoftInput(priceEdit);
            }
        });
    }

    /**
     * No arguments are stored, because the dialog reads its starting price from the view model
     * instead.
     */
    public static AnchorSongModifyDialogFragment newInstance() {
        Bundle args = new Bundle();
        AnchorSongModifyDialogFragment fragment = new AnchorSongModifyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void submitPrice() {
        // Checks run in order: 0 shows the first error, then any value below 10, negatives
        // included, shows the second. Example: 0 gives error 1, 5 gives error 2, and 10 passes to
        // the confirmation. The keyboard is hidden only once the value is accepted.
        int price = ParseUtils.parseInt(priceEdit.getText().toString());
        if (price == 0) {
            ToastUtils.showShortResourceAlt(R.string.el_anchor_song_modify_error_1);
            return;
        }
        if (price < 10) {
            ToastUtils.showShortResourceAlt(R.string.el_anchor_song_modify_error_2);
            return;
        }
        hideKeyboard();
        showConfirmDialog(price);
    }

    private void showConfirmDialog(final int price) {
        // The confirmation text is formatted with the price. Confirm closes this dialog and stores
        // the price in the shared view model. Cancel only records the click, leaving this dialog
        // open with the typed value for another try.
        DialogHelper.showConfirmDialog(getContext(), getString(R.string.el_dialog_anchor_song_make_sure_tv, price), "", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                songViewModel.setPrice(price);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: initViews assigns priceEdit, which initViewModel then writes the
        // starting price into.
        setupWindow();
        View view = inflater.inflate(R.layout.el_dialog_modify_price_anchor, container, false);
        initViews(view);
        initViewModel();
        return view;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The tracking call after the check runs on every click, not only on the OK button.
        if (v.getId() == R.id.dialog_modify_price_ok_tv) {
            submitPrice();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
