/*
 * Shows a user's productions as tabbed fragment pages and reports an OK result to its caller once
 * any activity it launched returns OK. createIntent packs the user id and starting tab, and
 * onCreate reads them back before building the pager. Each page selection, including the first one
 * chosen during setup, is passed on to every adapter fragment that implements PageSelectListener.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.pages.personal.adapter.PersonalProductionPagerAdapter;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AppUtil;

@Route(path = "/easylive/personal/production")
public class PersonalProductionActivity extends ObtaRaBaseActivity implements ViewPager.OnPageChangeListener {
    private PersonalProductionPagerAdapter pagerAdapter;
    private int userId;
    private int initialIndex;

    /**
     * The extra keys must match the ones onCreate reads, or the defaults apply.
     */
    public static Intent createIntent(Context context, int index, int userId) {
        Intent itnt = new Intent(context, PersonalProductionActivity.class);
        itnt.putExtra("userid", userId);
        itnt.putExtra("index", index);
        return itnt;
    }

    /**
     * Latched true by onActivityResult and never reset, so one OK child result makes this
     * activity's own finish report RESULT_OK.
     */
    private boolean resultOk = false;

    @Override
    public void finish() {
        if (resultOk) {
            setResult(Activity.RESULT_OK);
        }
        System.gc();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            resultOk = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_personal_production_activity, false);
        // With no "userid" extra, this falls back to the logged-in user's id from UserSession.
        userId = getIntent().getIntExtra("userid", UserSession.getUserInfo().userId);
        initialIndex = getIntent().getIntExtra("index", 0);
        setupViewPager();
    }

    private void setupViewPager() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new PersonalProductionPagerAdapter(getSupportFragmentManager(), this, userId);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so their fragments stay in
        // getFragments() and keep receiving selection callbacks.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // An index past the last tab falls back to the first, e.g. index 5 with 3 tabs selects tab
        // 0.
        viewPager.setCurrentItem(initialIndex < viewPager.getAdapter().getCount() ? initialIndex : 0);
        viewPager.addOnPageChangeListener(this);
        // The listener is attached only after setCurrentItem, so the starting tab is announced by
        // hand with the same clamped index.
        onPageSelected(initialIndex < viewPager.getAdapter().getCount() ? initialIndex : 0);

        // 返回按钮
        findViewById(R.id.back).setContentDescription("返回");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        AppUtil.applyStatusBarPadding(this, findViewById(R.id.el_start_bar));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Fragments are reached through the adapter's list, and null entries or fragments without
        // the interface are skipped.
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            for (Fragment fragment : pagerAdapter.getFragments()) {
                if (fragment != null
                        && fragment instanceof PageSelectListener) {
                    ((PageSelectListener) fragment).onPageSelected2(position);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Implemented by page fragments that need to know which tab is now selected.
     */
    public interface PageSelectListener {
        void onPageSelected2(int position);
    }

}
