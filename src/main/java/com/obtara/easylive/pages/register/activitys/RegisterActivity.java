/*
 * Hosts the registration step: one StepUserinfoFragment is created on start, with arguments taken
 * from either a phone RegisterCode extra or social-login token extras, and placed in
 * fragment_content. The fragment manager and current fragment are static so other code can reach
 * them, and they are cleared on destroy. Activity results and permission results are forwarded to
 * that fragment.
 */
package com.obtara.easylive.pages.register.activitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtara.easylive.R;
import com.obtara.easylive.pages.register.fragments.StepUserinfoFragment;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.model.RegisterCode;
import com.obtara.easylive.utils.ListUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends ObtaRaBaseActivity {
    /**
     * Intent key under which a phone-flow RegisterCode is passed in.
     */
    private static String phoneRegisterKey = "isphoneregister";
    /**
     * Static and shared across instances; valid only between onCreate and onDestroy, which resets
     * both fields to null.
     */
    public static FragmentManager fragmentManager;
    public static Fragment currentFragment;
    private RegisterCode registerCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_register_activity_register, true);

        getTitleBar().setSimpleMode("");
        getTitleBar().setLeftClickListener(new RegisterBackClickListener(this));
        fragmentManager = getSupportFragmentManager();
        showStepFragment();

    }


    /**
     * 通过参数的状态设置步骤Fragment的参数
     */
    private void showStepFragment() {
        registerCode = (RegisterCode) getIntent().getSerializableExtra(phoneRegisterKey);
        // A non-empty RegisterCode selects the phone flow, whose fragment gets it under
        // "registercode".
        if (ListUtils.isNotEmpty(registerCode)) {
            currentFragment = new StepUserinfoFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("registercode", registerCode);
            currentFragment.setArguments(arguments);
        } else {
            // Otherwise the social flow's "token", "accountType" and "ssouserinfo" extras are
            // copied into the fragment's arguments.
            currentFragment = new StepUserinfoFragment();
            Bundle arguments = new Bundle();
            arguments.putString("token", getIntent().getStringExtra("token"));
            arguments.putString("accountType", getIntent().getStringExtra("accountType"));
            arguments.putSerializable("ssouserinfo", getIntent().getSerializableExtra("ssouserinfo"));
            currentFragment.setArguments(arguments);
        }
        FragmentTransaction t = fragmentManager.beginTransaction();
        t.replace(R.id.fragment_content, currentFragment);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // at the cost of possibly losing this transaction on restore.
        t.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment does not receive these results by itself here, so they are passed on
        // explicitly.
        if (currentFragment != null && currentFragment instanceof StepUserinfoFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment != null && currentFragment instanceof StepUserinfoFragment) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics lets the destroyed activity's fragment manager and fragment be
        // released.
        fragmentManager = null;
        currentFragment = null;
    }
}
