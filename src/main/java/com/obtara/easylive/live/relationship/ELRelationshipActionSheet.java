/*
 * Builds a full-width popup about the bond between the current user and an anchor: a ViewPager
 * with a relationship page and a rank-list page, or only the rank page in anchor mode. The
 * constructor inflates the layout, configures the popup and builds the page views. setAnchorId
 * must be called before show(), because both requests send anchorId. show() loads the first page
 * and sets pendingRefresh, so the first page change afterwards loads the newly selected page once.
 * Each load first rebuilds its page's view bindings and adapter, then fills them from an API
 * response bound to the fragment's lifecycle.
 */
package com.obtara.easylive.live.relationship;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.MyRelationshipAdapter;
import com.obtara.easylive.live.adapter.RelationshipRankAdapter;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.RelationRankModel;
import com.obtara.easylive.model.RelationshipInfo;
import com.obtara.easylive.model.RelationshipUserInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.ui.widget.CircleIndicator;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.LinkedList;

public class ELRelationshipActionSheet extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once, when the class is first loaded; index 0 is the relationship title and 1 the
     * rank title, matching pager positions in non-anchor mode.
     */
    private static String[] TITLES = new String[]{ResourceHelper.getString(R.string.el_relationship_title_relation),
            ResourceHelper.getString(R.string.el_relationship_title_rank)};

    /**
     * In anchor mode only the rank page exists, so pageViews holds one view and the rank list sits
     * at index 0.
     */
    private boolean anchorMode;
    private int anchorId;
    private Activity activity;

    private TextView titleTv;
    private View divider;

    private ImageView myHeadIv;
    private ImageView anchorHeadIv;
    private ImageView titleIv;
    private TextView titleTv2;
    private TextView taskTv;
    private TextView rewardTv;

    private MyRelationshipAdapter myAdapter;

    private PullToRefreshView rankList;
    private RelationshipRankAdapter rankAdapter;

    private LinkedList<View> pageViews;
    private IntermediaryFloatLayerFragment fragment;
    /**
     * Last selected pager position, starting at 0; loadRelationship uses it to choose which
     * request to send.
     */
    private int currentPage;
    /**
     * Set by show() and cleared by the next onPageSelected, which then loads that page. Example:
     * in user mode show() loads page 0, swiping to page 1 loads the ranks and clears the flag, and
     * swiping back sends no new request.
     */
    private boolean pendingRefresh;
    /**
     * Each load re-runs its init method on the same reused page view, so these flags keep the
     * divider decoration from being added to the RecyclerView more than once.
     */
    private boolean myDividerAdded;
    private boolean rankDividerAdded;

    public ELRelationshipActionSheet(IntermediaryFloatLayerFragment fragment, boolean anchorMode) {
        // Inflated with a null root, so the layout's own root layout params are not applied;
        // sizing comes from setupPopup and the minimum sizes set in initContentView.
        super(fragment.getActivity().getLayoutInflater().inflate(R.layout.el_jiban_action_sheet_layout, null));
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.anchorMode = anchorMode;
        // anchorMode is assigned before initContentView, which uses it to decide which pages to
        // build.
        setupPopup();
        initContentView(fragment);
    }

    private void bindMyRelationship(RelationshipInfo info) {
        if (PatchProxy.proxy(new Object[]{info},this,changeQuickRedirect,false,13599,
                new Class[]{RelationshipInfo.class},void.class).isSupported)return;
        // A null response leaves all header views as they were.
        if(EmptyUtils.isNull(info)) {
            return;
        }
        // Both avatars use the same small default header as placeholder and the same URL suffix.
        ELImageManager.loadImageWithPlaceholderAndSuffix(activity, myHeadIv, CurrentUser.getUserInfo().getHeadPhoto(),
                R.drawable.el_default_header_small, "_200_200.jpg");
        ELImageManager.loadImageWithPlaceholderAndSuffix(activity, anchorHeadIv, info.getAnchorheadphoto(),
                R.drawable.el_default_header_small, "_200_200.jpg");

        // The relationship level picks both the title icon and the text color, while the text
        // itself shows the score.
        titleIv.setImageResource(LevelIconHelper.getRelationshipTitleIcon(info.getRelationshiplevel()));
        titleTv2.setText(info.getRelationshipscore());
        titleTv2.setTextColor(LevelIconHelper.getRelationshipColor(activity, info.getRelationshiplevel()));

        // Without a task list, the task and reward texts keep whatever they last showed.
        if (EmptyUtils.isNull(info.getMyrelationshiptasklist())) {
            return;
        }
        taskTv.setText(info.getMyrelationshiptasklist().getLefttitle());
        rewardTv.setText(info.getMyrelationshiptasklist().getRighttitle());
    }

    private void loadRelationship() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13593,new Class[0],
                void.class).isSupported)return;
        // In non-anchor mode position 0 is the relationship page and 1 the rank page; show() in
        // anchor mode skips this and loads the rank list directly.
        if (currentPage == 0) {
            loadMyRelationship();
        } else {
            loadRankList();
        }
    }

    private void loadMyRelationship() {
        if (PatchProxy.proxy(new Object[0], this,changeQuickRedirect,false,13596,
                new Class[0],void.class).isSupported)return;
        // Runs before the request so the view fields and a fresh myAdapter exist when the response
        // arrives; every call replaces the list's adapter.
        initMyView();
        ApiManager.getInstance().getUserApi().getMyRelationshipInfo(anchorId)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,13608,
                                new Class[]{Object.class},void.class).isSupported)return;
                        // The response is cast to RelationshipInfo, so the API call must deliver
                        // that type.
                        onRelationshipLoaded((RelationshipInfo) data);
                    }

                    public void onRelationshipLoaded(RelationshipInfo info) {
                        if (PatchProxy.proxy(new Object[]{info},this,changeQuickRedirect,false,13607,
                                new Class[]{RelationshipInfo.class},void.class).isSupported)return;

                        // The header views and the list rows are both filled from the same
                        // response object.
                        bindMyRelationship(info);
                        myAdapter.setRelationshipInfo(info);
                    }
                });
    }

    private void loadRankList() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13597,new Class[0],
                void.class).isSupported)return;
        // A new rankAdapter is created and attached on every load, so the response below always
        // fills the adapter currently shown.
        initRankView();
        ApiManager.getInstance().getUserApi().getRelationshipRankList(anchorId)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,13610,
                                new Class[]{Object.class},void.class).isSupported)return;
                        onRankLoaded((RelationRankModel) data);
                    }

                    public void onRankLoaded(RelationRankModel model) {
                        if (PatchProxy.proxy(new Object[]{model},this,changeQuickRedirect,false,13609,
                                new Class[]{RelationRankModel.class},void.class).isSupported)return;
                        // The header row with the viewer's own entry appears only outside anchor
                        // mode and only when both the model and its self entry are non-null; in
                        // anchor mode it is always off.
                        rankAdapter.setHeaderEnabled(!anchorMode && EmptyUtils.isNotNull(model) && EmptyUtils.isNotNull(model.getSelf()));
                        rankAdapter.setRankModel(model);
                        // Example: user mode, self entry null and 0 rows gives no header and no
                        // data, so the empty view is shown; a self entry alone keeps the list
                        // non-empty.
                        if (!rankAdapter.isHeaderEnabled() && rankAdapter.getDataCount() == 0) {
                            showEmptyView();
                        }
                    }
                });
    }

    private void setupPopup() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13594,new Class[0],
                void.class).isSupported)return;
        // Spans the full screen width; height follows the content.
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is set together with outside-touchable so that touches outside the
        // popup dismiss it, which PopupWindow needs on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.ActionSheetAnimation);
    }

    private void initMyView() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13598,new Class[0],
                void.class).isSupported)return;
        // Index 0 is the relationship page only in non-anchor mode; this method is reached only
        // through loadMyRelationship.
        View contentView = pageViews.get(0);
        myHeadIv = (ImageView) contentView.findViewById(R.id.my_relationship_myheadphoto_iv);
        anchorHeadIv = (ImageView) contentView.findViewById(R.id.my_relationship_anchorheadphoto_iv);
        titleIv = (ImageView) contentView.findViewById(R.id.my_relationship_title_iv);
        titleTv2 = (TextView) contentView.findViewById(R.id.my_relationship_title_tv);
        taskTv = (TextView) contentView.findViewById(R.id.my_relationship_task_tv);
        rewardTv = (TextView) contentView.findViewById(R.id.my_relationship_reward_tv);
        // Clicks on the title icon go to onClick, which routes to the intro URL.
        titleIv.setOnClickListener(this);

        myAdapter = new MyRelationshipAdapter(activity);
        // The relationship list shows no header row.
        myAdapter.setHeaderEnabled(false);
        PullToRefreshView viewById_List = (PullToRefreshView) contentView.findViewById(R.id.my_relationship_listview);
        viewById_List.setLayoutManager(new LinearLayoutManager(activity));
        // Dividers here use 30dp side margins, against 10dp plus a last divider on the rank list.
        if (!myDividerAdded) {
            myDividerAdded = true;
            viewById_List.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                    .color(activity.getResources().getColor(R.color.el_divider_all_color))
                    .sizeResId(R.dimen.divider_all_height)
                    .margin(DensityUtils.dpToPx(30f), DensityUtils.dpToPx(30f)).build());
        }
        viewById_List.setSwipeEnable(false);
        viewById_List.setAdapter(myAdapter);
    }

    private void initRankView() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13600,new Class[0],
                void.class).isSupported)return;
        rankAdapter = new RelationshipRankAdapter(activity);
        // The rank page is the only page in anchor mode, hence index 0 there and 1 otherwise.
        rankList = (PullToRefreshView) pageViews.get(anchorMode ? 0 : 1);
        rankList.setLayoutManager(new LinearLayoutManager(activity));
        if (!rankDividerAdded) {
            rankDividerAdded = true;
            rankList.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                    .color(activity.getResources().getColor(R.color.el_divider_all_color))
                    .sizeResId(R.dimen.divider_all_height)
                    .margin(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f))
                    .showLastDivider()
                    .build());
        }

        rankList.setSwipeEnable(false);
        rankList.setAdapter(rankAdapter);

        // Null entries and the current user's own entry are ignored; any other click posts an
        // ElShowProfileSheetEvent carrying that user id on RxBus for subscribers to handle.
        rankAdapter.setClickListener(new RelationshipRankAdapter.OnUserClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserClick(RelationshipUserInfo info) {
                if (PatchProxy.proxy(new Object[]{info},this,changeQuickRedirect,false,13611,
                        new Class[]{RelationshipUserInfo.class},void.class).isSupported) {
                    return;
                }
                if (EmptyUtils.isNull(info)) {
                    return;
                }
                if (CurrentUser.isCurrentUserId(info.getUserId())) {
                    return;
                }
                RxBus.getInstance().post(new ElShowProfileSheetEvent(info.getUserId()));
            }
        });
    }



    private void initContentView(ELBaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment},this,changeQuickRedirect,false,13595,
                new Class[]{ELBaseFragment.class},void.class).isSupported)return;
        View contentView = getContentView();
        // Keeps the popup at least screen-wide and 85dp tall, even before any page content has
        // loaded.
        contentView.setMinimumWidth(ScreenUtils.getScreenWidth());
        contentView.setMinimumHeight(DensityUtils.dpToPx(85f));

        titleTv = (TextView) contentView.findViewById(R.id.relationship_title_tv);
        // Anchor mode keeps its own title; otherwise the title starts at page 0's and
        // onPageSelected updates it.
        titleTv.setText(anchorMode ? activity.getString(R.string.el_relationship_title_anchor) : TITLES[0]);

        View viewById = contentView.findViewById(R.id.relationship_tip_iv);
        // The tip icon and the divider start visible only in anchor mode; the divider is toggled
        // again on each page change.
        viewById.setVisibility(anchorMode ? View.VISIBLE : View.GONE);
        viewById.setOnClickListener(this);
        divider = contentView.findViewById(R.id.relationship_pop_divider);
        divider.setVisibility(anchorMode ? View.VISIBLE : View.GONE);

        ViewPager pager = (ViewPager) contentView.findViewById(R.id.relationship_viewPager);
        CircleIndicator indicator = (CircleIndicator) contentView.findViewById(R.id.relationship_pop_indicator);
        indicator.setImageRes(R.drawable.el_indicator_relationship_normal, R.drawable.el_indicator_relationship_focused);

        pageViews = new LinkedList<>();
        View view;
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        // Resulting pages: non-anchor mode gives [relationship, rank]; anchor mode gives [rank].
        if (!anchorMode) {
            view = inflater.inflate(R.layout.el_jiban_me_relation_anchor, null);
            pageViews.add(view);
        }

        view = inflater.inflate(R.layout.el_jiban_rank_list, null);
        pageViews.add(view);

        // The adapter serves the views already built in pageViews rather than inflating new ones.
        pager.setAdapter(new JibanPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)},this,changeQuickRedirect,false,13606,
                        new Class[]{int.class},void.class).isSupported)return;
                // currentPage is updated before loadRelationship so that the load targets the page
                // just selected.
                currentPage = position;
                titleTv.setText(TITLES[position]);
                // Only the first page change after show() triggers a load; later swipes keep the
                // loaded data.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    loadRelationship();
                }
                // Example: in non-anchor mode position 0 hides the divider and position 1 shows
                // it; in anchor mode it is always shown.
                divider.setVisibility(!anchorMode && position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The indicator is attached after the pager has its adapter so its dots reflect the page
        // count.
        indicator.setViewPager(pager);
        indicator.updateDots();
        contentView.findViewById(R.id.relationship_close_iv).setOnClickListener(this);
    }

    private void showEmptyView() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13601,
                new Class[0],void.class).isSupported)return;
        // The empty-state message depends on whether the sheet is in anchor mode.
        String tip = activity.getString(anchorMode ? R.string.el_relationship_rank_empty_me : R.string.el_relationship_rank_empty_other);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.el_empty_layout_white, null);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(tip);
        // Attaches to the rankList bound by the most recent initRankView.
        rankList.setEmptyView(emptyView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this,changeQuickRedirect,false,13602,
                new Class[]{View.class},void.class).isSupported) {
            // Tracked here too, so a click is recorded even when PatchProxy handles it.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Close dismisses the popup; the tip and title icons open URLs taken from string resources
        // through SchemeRouter.
        if (R.id.relationship_close_iv == v.getId()) {
            dismiss();
        } else if (R.id.relationship_tip_iv == v.getId()) {
            SchemeRouter.route(activity, activity.getString(R.string.el_relationship_info_url));
        } else if (R.id.my_relationship_title_iv == v.getId()) {
            SchemeRouter.route(activity, activity.getString(R.string.el_relationship_intro_url));
        }
        // Every click is tracked, including ones matching none of the ids above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each page is one of the prebuilt views in pageViews, and instantiateItem returns that view
     * as its key, so isViewFromObject is a plain identity check.
     */
    class JibanPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13614,new Class[0],
                    int.class);
            if (result.isSupported)return (Integer) result.result;
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container,new Integer(position)},this,changeQuickRedirect,false,13612,
                    new Class[]{ViewGroup.class,int.class},Object.class);
            if (result.isSupported)return result.result;
            View v = pageViews.get(position);
            // A View can have only one parent, so it is detached from any previous container
            // first; otherwise addView would throw IllegalStateException.
            ViewParent parent = v.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(v);
            }
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container,new Integer(position),object},this,changeQuickRedirect,
                    false,13613,new Class[]{ViewGroup.class,int.class,Object.class},void.class).isSupported)return;
            // Removing the view does not discard it; it stays in pageViews and is added again when
            // the page comes back.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)},this,changeQuickRedirect,false,13615,
                    new Class[]{int.class},CharSequence.class);
            if (result.isSupported)return (CharSequence) result.result;
            // In anchor mode every position gets the anchor title.
            return anchorMode ? activity.getString(R.string.el_relationship_title_anchor) : TITLES[position];
        }
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,13592,new Class[0],
                void.class).isSupported)return;
        // Set before loading, so the first page change after this call loads the selected page.
        pendingRefresh = true;
        // Anchor mode goes straight to the rank list; otherwise the page at currentPage is loaded.
        if (anchorMode) {
            loadRankList();
        } else {
            loadRelationship();
        }
    }

    public void setAnchorId(int anchorId) {
        // Takes effect on the next load; nothing is reloaded here.
        this.anchorId = anchorId;
    }
}
