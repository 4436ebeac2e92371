/*
 * Stateless singleton that forwards each agreement checkbox change to the static
 * ELLoginActivity.onAgreementCheckedChanged, passing the button and its new checked state
 * unchanged.
 */
package com.obtara.easylive.pages.register.activitys;

import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The constructor is private, so this shared INSTANCE is the only object of this class.
     */
    static final CompoundButton.OnCheckedChangeListener INSTANCE = new AgreementCheckListener();

    private AgreementCheckListener() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ELLoginActivity.onAgreementCheckedChanged(buttonView, isChecked);
    }
}
