/*
 * Shows a bottom dialog with two tab pages, one for starting a PK and one for received
 * invitations, shown in a ViewPager whose adapter reads the shared fragments list and titles.
 * onCreate reads the session and badge flag from the arguments and builds the adapter and titles.
 * onCreateView then sizes the window, links the tabs to the pager, fills the page list, styles the
 * tab views, and finally asks the server for invitations to choose the starting tab. Tab callbacks
 * keep the selected title bold and post an RxBus event naming the active tab. Each page's
 * completion callback dismisses the dialog.
 */
package com.obtara.easylive.live.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.ELAudioPKEvent;
import com.obtara.easylive.model.ELReceivePKPageModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;

/**
 * PK dialog.
 */
public class ELAudioPKDialogFragment extends ELBaseDialogFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Pages in tab order: index 0 is the launch page and index 1 is the receive page. The list is
     * rebuilt by setupFragments each time the view is created.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private SessionInfo sessionInfo;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Titles are indexed by the same pager position as fragments, so both must have the same
     * length.
     */
    private String[] titles;
    private TabPagerAdapter adapter;
    /**
     * Controls whether tab 1 shows its badge. It starts from the arguments and is set to false
     * when the receive tab is selected or when the server returns no invitations.
     */
    private boolean needShowBadge;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their defaults: a null session and false.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("arguments_session_info");
            needShowBadge = getArguments().getBoolean("arguments_need_show_badge");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.pop_animation);
        // The adapter uses the child fragment manager, so the pages belong to this dialog, and
        // findRestoredPage looks in the same manager. It is built before the view exists so
        // onCreateView can attach it at once.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        initTitles();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_dialog_fragment_audio_pk_layout, container, false);
        tabLayout = rootView.findViewById(R.id.el_audio_pk_layout_tab_layout);
        tabLayout.setSelectedTabIndicatorWidth(DisplayUtil.dpToPx(8));
        ImageView helpView = rootView.findViewById(R.id.el_audio_pk_layout_help_iv);
        viewPager = rootView.findViewById(R.id.el_audio_pk_layout_view_pager);
        tabLayout.addOnTabSelectedListener(this);
        helpView.setOnClickListener(this);
        viewPager.setAdapter(adapter);
        // Pages are added only after the pager is linked to the tabs. Tab styling runs after the
        // adapter reports its pages, so updateTabItems iterates over the final tab list.
        tabLayout.setupWithViewPager(viewPager);
        setupFragments();
        updateTabItems();
        // The request runs last because its callback switches pages and reaches into the custom
        // view of tab 1, which updateTabItems has just created.
        loadPkPage();
        return rootView;
    }

    private void loadPkPage() {
        // The request is bound to this fragment's lifecycle, and only onSuccess is overridden. A
        // failed request leaves the tab selection as set up above.
        ApiFactory.getInstance().getLiveRoomService()
                .fetchPkInvitePage(sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResponseObserver<ELReceivePKPageModel>() {
                    @Override
                    protected void onSuccess(ELReceivePKPageModel pageModel) {
                        // No friend or recommended invitations: stay on the launch tab and hide the badge
                        if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList()) &&
                                ValidateUtils.isEmptyList(pageModel.getRecommendList().getList())) {
                            // If both lists are empty, the dialog stays on page 0, reports the
                            // show event and hides the tab 1 badge. If either list has an entry,
                            // it opens page 1 instead.
                            viewPager.setCurrentItem(0);
                            ELActionNodeReport.reportShow("pk页", "发起pktab");
                            needShowBadge = false;
                            // Both the tab and its custom view are null-checked before the badge
                            // is hidden.
                            Tab tab = tabLayout.getTabAt(1);
                            if (tab != null && tab.getCustomView() != null) {
                                tab.getCustomView().findViewById(R.id.el_pk_tab_layout_item_badge_view).setVisibility(View.GONE);
                            }
                        } else {
                            viewPager.setCurrentItem(1);
                        }
                    }
                });

    }

    private void setupWindow() {
        // The dialog already exists when onCreateView calls this, so getDialog() is usable. Only a
        // missing window ends the method early.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog is a fixed 500dp sheet anchored at the bottom. A dim amount of 0 leaves the
        // content behind it undimmed.
        lp.height = DisplayUtil.dpToPx(500);
        window.setDimAmount(0);
        window.setAttributes(lp);
        // A transparent window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Gives every tab the custom item layout and copies the tab text into it, because the custom
     * view replaces the default tab rendering. This method can only turn the badge on, never off.
     */
    private void updateTabItems() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.el_pk_tab_layout_item);
                }
                TextView titleTv = tab.getCustomView().findViewById(R.id.el_pk_tab_layout_item_tv);
                titleTv.setText(tab.getText());
                // For example, with position 0 selected, tab 0 is bold and tab 1 is normal.
                titleTv.setTypeface(Typeface.defaultFromStyle(i == tabLayout.getSelectedTabPosition() ? Typeface.BOLD : Typeface.NORMAL));
                titleTv.setPadding(0, 0, 0, 0);
                if (tab.getPosition() == 1 && needShowBadge) {
                    ImageView badge = (ImageView) tab.getCustomView().findViewById(R.id.el_pk_tab_layout_item_badge_view);
                    badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The help icon is the only view that uses this listener. getContext() is cast to Activity
        // for SchemeRouter.
        if (v.getId() == R.id.el_audio_pk_layout_help_iv) {
            SchemeRouter.handleUrl((Activity) getContext(), "https://rules.example/pkrules/audio");
        }
        // The tracking call runs for every click, after the routing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * New instance feature.
     *
     * @param sessionInfo    the session info
     * @param needShowBadge  the need show badge
     * @return audio pk dialog fragment
     */
    public static ELAudioPKDialogFragment newInstance(SessionInfo sessionInfo, boolean needShowBadge) {
        // These keys must match the ones read in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("arguments_session_info", sessionInfo);
        args.putBoolean("arguments_need_show_badge", needShowBadge);
        ELAudioPKDialogFragment fragment = new ELAudioPKDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupFragments() {
        // The list is cleared first, so a recreated view does not add a second copy of each page.
        fragments.clear();
        Bundle launchArgs = new Bundle();
        launchArgs.putSerializable("arguments_session_info", sessionInfo);
        // A page already held by the child fragment manager is reused before a new one is created.
        // The listener is then set on either path, so a reused page also calls back into this
        // dialog.
        ELLaunchPKFragment launchPKFragment = findRestoredPage(ELLaunchPKFragment.class);
        if (launchPKFragment == null) {
            launchPKFragment = (ELLaunchPKFragment) Fragment.instantiate(getActivity(), ELLaunchPKFragment.class.getName(), launchArgs);
        }
        launchPKFragment.setPkListener(new ELLaunchPKFragment.RandomPkListener() {
            @Override
            public void onRandomPkSuccess() {
                // The dialog is dismissed before the matchPk event is posted.
                ELAudioPKDialogFragment.this.dismiss();
                RxBus.getDefault().post(new ELAudioPKEvent("matchPk"));
            }
        });
        fragments.add(launchPKFragment);
        Bundle receiveArgs = new Bundle();
        receiveArgs.putSerializable("arguments_session_info", sessionInfo);
        ELReceivePKFragment receivePKFragment = findRestoredPage(ELReceivePKFragment.class);
        if (receivePKFragment == null) {
            receivePKFragment = (ELReceivePKFragment) Fragment.instantiate(getActivity(), ELReceivePKFragment.class.getName(), receiveArgs);
        }
        receivePKFragment.setCallback(new ELReceivePKFragment.InvitationCallback() {
            @Override
            public void onInvitationHandled() {
                ELAudioPKDialogFragment.this.dismiss();
            }
        });
        fragments.add(receivePKFragment);
        // Tells the pager its count has grown from 0 to 2.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first child fragment that is an instance of pageClass, so subclasses also match,
     * or null if none is found.
     */
    private <T extends Fragment> T findRestoredPage(Class<T> pageClass) {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return pageClass.cast(f);
            }
        }
        return null;
    }

    private void initTitles() {
        // The order must follow setupFragments: launch first, then receive.
        titles = new String[]{"发起PK", "收到邀请"};
    }

    /**
     * Show receive badge.
     */
    public void showReceiveBadge() {
        // tabLayout is assigned in onCreateView, so this must only be called after the view
        // exists. The badge appears only while tab 1 is not selected.
        Tab tab = tabLayout.getTabAt(1);
        if (tab != null
                && tab.getCustomView() != null
                && tabLayout.getSelectedTabPosition() != 1) {
            ImageView badgeView = (ImageView) tab.getCustomView().findViewById(R.id.el_pk_tab_layout_item_badge_view);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        // The custom view can be missing if this callback fires before updateTabItems has run.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_pk_tab_layout_item);
        }
        TextView titleTv = tab.getCustomView().findViewById(R.id.el_pk_tab_layout_item_tv);
        titleTv.setText(tab.getText());
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTv.setPadding(0, 0, 0, 0);
        // Position 0 posts switchLaunchTab. Any other position hides the badge, clears the flag
        // and posts switchReceiveTab.
        if (tab.getPosition() == 0) {
            RxBus.getDefault().post(new ELAudioPKEvent("switchLaunchTab"));
        } else {
            ImageView badgeView = (ImageView) tab.getCustomView().findViewById(R.id.el_pk_tab_layout_item_badge_view);
            badgeView.setVisibility(View.GONE);
            // Clearing the flag stops a later updateTabItems from showing the badge again.
            needShowBadge = false;
            RxBus.getDefault().post(new ELAudioPKEvent("switchReceiveTab"));
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Uses the same styling as onTabSelected, but with normal weight.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_pk_tab_layout_item);
        }
        TextView titleTv = tab.getCustomView().findViewById(R.id.el_pk_tab_layout_item_tv);
        titleTv.setText(tab.getText());
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleTv.setPadding(0, 0, 0, 0);
    }

    /**
     * Selecting the current tab again does nothing.
     */
    @Override
    public void onTabReselected(Tab tab) {

    }

    /**
     * Reads the outer fragments list and titles array directly, so changes to them appear after
     * notifyDataSetChanged.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {


        /**
         * Instantiates a new Tab pager adapter.
         *
         * @param fm the fm
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // An empty list gives 0 pages, so the pager shows nothing until setupFragments has
            // run.
            return ValidateUtils.isNotEmptyList(fragments) ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the fragment manager holds no
            // fragment for that position.
            return ValidateUtils.isNotEmptyList(fragments) ? fragments.get(position) : null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // titles has two entries, which covers both page positions.
            return ValidateUtils.isNotNull(titles) ? titles[position] : "";
        }

        /**
         * This and the next two overrides only delegate to the superclass.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return super.isViewFromObject(view, o);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
