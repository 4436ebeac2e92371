package com.obtara.easylive.pages.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.obtara.easylive.R;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.pages.personal.fragments.BindPhoneStepPhoneFragment;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.UserSession;

/**
 * Binds or changes the account's phone in two steps, the number and then its SMS code. A bound
 * phone comes back to the caller as the "newphone" extra.
 */
public class PersonalBindPhoneActivity extends ObtaRaBaseActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PersonalBindPhoneActivity.class), requestCode);
    }

    /**
     * Shows the step with its arguments; a later step goes on the back stack so back returns to the
     * number.
     */
    public static void showFragment(Activity activity, Fragment fragment, Bundle args) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || fragment == null) {
            return;
        }
        fragment.setArguments(args);
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        boolean first = manager.findFragmentById(R.id.el_bind_phone_container) == null;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.el_bind_phone_container, fragment);
        if (!first) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The bound phone goes back to the caller and the screen closes. */
    public void finishWithPhone(String phone) {
        setResult(RESULT_OK, new Intent().putExtra("newphone", phone));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_personal_bind_phone, true);
        getTitleBar().setSimpleMode(getString(R.string.el_bind_phone_title));
        if (savedInstanceState == null) {
            BindPhoneInfo info = new BindPhoneInfo();
            info.setPhone(UserSession.getUserInfo() == null ? null : UserSession.getUserInfo().getPhone());
            Bundle args = new Bundle();
            args.putSerializable("bindphoneinfo", info);
            showFragment(this, new BindPhoneStepPhoneFragment(), args);
        }
    }
}
