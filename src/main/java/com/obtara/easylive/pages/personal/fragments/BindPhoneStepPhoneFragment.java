package com.obtara.easylive.pages.personal.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.special.base.ELBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * First step: the number to bind. The bound phone, if any, shows above the input; a number that
 * differs from one already waiting for its code is confirmed first.
 */
public class BindPhoneStepPhoneFragment extends ELBaseFragment {
    EditText phoneInput;
    String phoneNumber;
    String boundPhone;
    List<String> savedPhones = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_bind_phone_step_phone, container, false);
        phoneInput = view.findViewById(R.id.el_bind_phone_input);
        TextView boundView = view.findViewById(R.id.el_bind_phone_bound);
        BindPhoneInfo info = getArguments() == null ? null : (BindPhoneInfo) getArguments().getSerializable("bindphoneinfo");
        if (info != null) {
            boundPhone = info.getPhone();
            if (!TextUtils.isEmpty(info.getRephone())) {
                savedPhones.add(info.getRephone());
                phoneInput.setText(info.getRephone());
            }
        }
        boundView.setVisibility(TextUtils.isEmpty(boundPhone) ? View.GONE : View.VISIBLE);
        boundView.setText(getString(R.string.el_bind_phone_bound, boundPhone));
        view.findViewById(R.id.el_bind_phone_next).setOnClickListener(new PhoneNextClickListener(this));
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    void dismissLoading() {
        dismissLoadingDialog();
    }

    /** Sends the code to the typed number; the answer opens the code step. */
    void requestBindCode() {
        showLoadingDialog();
        ApiManager2.getInstance().getUserApi().requestVerifyCode(this, phoneNumber, new BindPhoneCodeCallback(this));
    }

    /** A code already went to another number: sending to the typed one needs a confirmation. */
    void showPhoneConflictDialog() {
        if (savedPhones.contains(phoneNumber)) {
            requestBindCode();
            return;
        }
        DialogHelper.showConfirmDialogWithButtons(getActivity(),
                getString(R.string.el_bind_phone_conflict, savedPhones.get(0), phoneNumber), "",
                getString(R.string.ok), getString(R.string.cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                    requestBindCode();
                },
                (dialog, which) -> dialog.dismiss());
    }
}
