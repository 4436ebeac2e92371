/*
 * Shows a bottom dialog with two tabbed pages of stickers, fetched from the live-room service and
 * split into a text list and an image list. onCreate reads the video/audio flag and builds the
 * pager adapter and tab titles. onCreateView sizes the window, ties the TabLayout to the ViewPager
 * and starts the fetch. On success the two lists become two ELNewStickerInnerFragment pages, and
 * the tabs are restyled and given click reporters. A sticker picked on either page reaches the
 * outer StickerSelectListener through the adapter, and then the dialog dismisses itself.
 */
package com.obtara.easylive.live.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ELNewStickerDialogFragment extends ELBaseDialogFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Not saved in the arguments, so after the dialog is recreated it stays null until
     * setStickerSelectListener is called again.
     */
    protected StickerSelectListener stickerListener;
    private String[] stickerTabTitles;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InnerPagerAdapter pagerAdapter;
    /**
     * Holds the pages in tab order, index 0 text and index 1 image; setupPages fills it once and
     * the adapter reads it.
     */
    private final ArrayList<Fragment> childFragments = new ArrayList<>();
    private boolean isVideoLive;
    /**
     * Both lists are cleared and refilled on each successful fetch, and are the lists handed to
     * the page bundles.
     */
    private final ArrayList<ELNewStickerInfo> textStickers = new ArrayList<>();
    private final ArrayList<ELNewStickerInfo> imageStickers = new ArrayList<>();

    /**
     * Argument keys: the first is read by this dialog, the three inner keys by
     * ELNewStickerInnerFragment.
     */
    public static String ARGS_KEY_VIDEO_LIVE_TYPE = "args_is_video_live_type";
    public static String INNER_ARGS_KEY_ASSET_LIST = "inner_args_effect_asset_list";
    public static String INNER_ARGS_KEY_VIDEO_LIVE_TYPE = "inner_args_is_video_live_type";
    public static String INNER_ARGS_KEY_TEXT_STICKER = "inner_args_is_text_sticker";

    private void loadStickers() {
        // Only onSuccess is overridden here, so until a fetch succeeds the adapter reports zero
        // pages.
        ApiFactory.getInstance().getLiveRoomService().fetchVideoToyList()
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ResponseObserver<List<ELNewStickerInfo>>() {
                    @Override
                    protected void onSuccess(List<ELNewStickerInfo> stickerInfoList) {
                        // Clearing first keeps a repeated success from appending duplicates to the
                        // same list objects.
                        textStickers.clear();
                        imageStickers.clear();
                        // 对贴纸进行分开
                        for (ELNewStickerInfo temp : stickerInfoList) {
                            // Entries with toyType 2 go to the text page; every other value, for
                            // example 1, goes to the image page.
                            if (temp.toyType == 2) {
                                textStickers.add(temp);
                            } else {
                                imageStickers.add(temp);
                            }
                        }
                        // 填充
                        setupPages(textStickers, imageStickers);
                        // Called after setupPages has notified the adapter, so the tabs it walks
                        // are those present once the pages exist.
                        setupTabs();
                    }
                });
    }

    /**
     * 配置dialog window属性
     */
    private void configureWindow() {
        // Runs from onCreateView, when the dialog already exists; the window is pinned to the
        // bottom, full width and 414 dp tall, with no decor padding.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = DisplayUtil.dpToPx(414.0F);
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        // A touch outside the sheet cancels the dialog.
        getDialog().setCanceledOnTouchOutside(true);
    }

    // 设置tab需要的逻辑
    private void setupTabs() {
        // Gives every tab the custom title view, bold when selected and normal otherwise, then attaches a click reporter
        // to the tab's inner view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Reuses a custom view already set by onTabSelected or onTabUnselected, so the
                // layout is inflated at most once per tab.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.el_new_sticker_tab_item);
                }
                TextView tabTitle = tab.getCustomView().findViewById(R.id.el_new_sticker_tab_item_tv);
                tabTitle.setText(tab.getText());
                // The weight comes from the tab's current selection, the same rule onTabSelected
                // and onTabUnselected apply later.
                tabTitle.setTypeface(Typeface.defaultFromStyle(tab.isSelected() ? Typeface.BOLD : Typeface.NORMAL));
                tabTitle.setPadding(0, 0, 0, 0);
                // delete main padding, add setting tag, reporting tab actionNodeEvent
                Class cl = tab.getClass();
                try {
                    // Reads the tab's private mView field by reflection to get its clickable view;
                    // if the field is missing or inaccessible, the exception is printed and that
                    // tab gets no click reporter.
                    Field field = cl.getDeclaredField("mView");
                    field.setAccessible(true);
                    final View tabView = (View) field.get(tab);
                    if (tabView == null) {
                        return;
                    }
                    // The tab index is stored as the tag: tag 0 reports the text-sticker label and
                    // any other tag the image-sticker label.
                    tabView.setTag(i);
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            ELActionNodeReport.reportClick("更多_贴纸"
                                    , (Integer) tabView.getTag() == 0 ? "文字贴纸" : "图案贴纸"
                                    , MapUtils.singletonMap("livetype",isVideoLive ? "视频":"音频"));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the video/audio flag travels in the arguments, so it is the only setting that survives
     * recreation.
     */
    public static ELNewStickerDialogFragment newInstance(boolean isVideoLive) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARGS_KEY_VIDEO_LIVE_TYPE, isVideoLive);
        ELNewStickerDialogFragment fragment = new ELNewStickerDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments isVideoLive stays false, which the reports record as audio.
        if (getArguments() != null) {
            isVideoLive = getArguments().getBoolean(ARGS_KEY_VIDEO_LIVE_TYPE);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.pop_animation);
        // Built before onCreateView so it can be attached there; it uses the child fragment
        // manager, so the pages belong to this dialog.
        pagerAdapter = new InnerPagerAdapter(getChildFragmentManager());
        // Must run before the adapter is asked for titles, since getPageTitle indexes
        // stickerTabTitles.
        initTabTitles();
    }

    private void setupPages(ArrayList<ELNewStickerInfo> textStickers, ArrayList<ELNewStickerInfo> imageStickers) {
        // Pages are created only on the first call; later calls keep the existing fragments with
        // their first bundles and only notify the adapter.
        if (ValidateUtils.isEmptyList(childFragments)) {
            Bundle textBundle = new Bundle();
            textBundle.putParcelableArrayList(INNER_ARGS_KEY_ASSET_LIST, textStickers);
            textBundle.putBoolean(INNER_ARGS_KEY_VIDEO_LIVE_TYPE, isVideoLive);
            textBundle.putBoolean(INNER_ARGS_KEY_TEXT_STICKER, true);
            // Fragment.instantiate builds the page with its no-argument constructor and attaches
            // the bundle as its arguments.
            ELNewStickerInnerFragment textFragment = (ELNewStickerInnerFragment) Fragment.instantiate(getActivity(), ELNewStickerInnerFragment.class.getName(), textBundle);
            childFragments.add(textFragment);

            Bundle imageBundle = new Bundle();
            imageBundle.putParcelableArrayList(INNER_ARGS_KEY_ASSET_LIST, imageStickers);
            imageBundle.putBoolean(INNER_ARGS_KEY_VIDEO_LIVE_TYPE, isVideoLive);
            imageBundle.putBoolean(INNER_ARGS_KEY_TEXT_STICKER, false);
            ELNewStickerInnerFragment imageFragment = (ELNewStickerInnerFragment) Fragment.instantiate(getActivity(), ELNewStickerInnerFragment.class.getName(), imageBundle);
            childFragments.add(imageFragment);
        }

        // Notifying makes the pager ask getCount again, which goes from 0 to 2 after the first
        // fill.
        pagerAdapter.notifyDataSetChanged();
    }

    // 初始化title
    private void initTabTitles() {
        // Index order matches childFragments: 0 for text, 1 for image.
        stickerTabTitles = new String[]{"文字贴纸", "图案贴纸"};
    }

    public void setStickerSelectListener(@Nullable StickerSelectListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        configureWindow();
        View view = inflater.inflate(R.layout.el_fragement_new_sticker_layout, container, false);
        tabLayout = view.findViewById(R.id.el_new_sticker_tab_layout);
        viewPager = view.findViewById(R.id.el_new_sticker_view_pager);
        // loadStickers runs last, so its callback finds tabLayout, viewPager and pagerAdapter
        // already set.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        loadStickers();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Inflates the shared tab layout on first use, then bolds the title; onTabUnselected does
        // the same with normal weight.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_new_sticker_tab_item);
        }
        TextView tabTitle = tab.getCustomView().findViewById(R.id.el_new_sticker_tab_item_tv);
        tabTitle.setText(tab.getText());
        tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabTitle.setPadding(0, 0, 0, 0);
        // delete main padding
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_new_sticker_tab_item);
        }
        TextView tabTitle = tab.getCustomView().findViewById(R.id.el_new_sticker_tab_item_tv);
        tabTitle.setText(tab.getText());
        tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabTitle.setPadding(0, 0, 0, 0);
        // delete main padding
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public interface StickerSelectListener {
        void onStickerSelected(View view, ELNewStickerInfo stickerInfo);
    }

    /**
     * A non-static inner class that reads childFragments, stickerTabTitles and stickerListener
     * from the dialog.
     */
    public class InnerPagerAdapter extends FragmentPagerAdapter {

        public InnerPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Reports zero pages until setupPages fills the list, so the pager is empty while the
            // fetch is pending.
            return ValidateUtils.isNotEmptyList(childFragments) ? childFragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only when there are no pages, and then getCount is 0, so no item should
            // be requested.
            return ValidateUtils.isNotEmptyList(childFragments) ? childFragments.get(position) : null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Expects position 0 or 1, the only indexes the two-entry title array has.
            return ValidateUtils.isNotNull(stickerTabTitles) ? stickerTabTitles[position] : "";
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return super.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Every page, new or restored, gets its listener here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ELNewStickerInnerFragment) {
                ((ELNewStickerInnerFragment) item).setStickerSelectListener(new ELNewStickerInnerFragment.InnerStickerSelectListener() {
                    @Override
                    public void onStickerSelected(View view, ELNewStickerInfo info) {
                        // The pick is forwarded only when a listener is set.
                        if (stickerListener != null) {
                            stickerListener.onStickerSelected(view, info);
                        }
                        // The dialog closes after each pick, even when no outer listener is set.
                        dismiss();
                    }
                });
            }
            return item;
        }
    }
}
