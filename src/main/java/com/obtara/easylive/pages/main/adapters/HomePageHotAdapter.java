/*
 * Feeds the hot tab's list: a banner header with a row of official rank entries, followed by one
 * row per session group (root) from the live result. A root of carousel type gets a carousel row,
 * and any other root shows its first session as a small card. setLiveResult also flattens all
 * roots' sessions into one list, and every path that opens a live room passes that flat list with
 * an index into it, found by session id. The header rebuilds its banner pages, its click and page
 * listeners, auto-turning and rank rows on each bind. Show reports for the banner are gated by
 * reportEnabled.
 */
package com.obtara.easylive.pages.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.tortavio.image.image.transformations.RoundedCornersTransformation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.easylive.live.pk.PkLayoutSizes;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.view.convenientbanner.ConvenientBanner;
import com.obtara.easylive.live.view.convenientbanner.holder.HolderFactory;
import com.obtara.easylive.live.view.convenientbanner.holder.ItemHolder;
import com.obtara.easylive.live.view.convenientbanner.listener.OnItemClickListener;
import com.obtara.easylive.live.view.convenientbanner.transformer.DefaultTransformer;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.main.viewholder.ELCarouselViewHolder;
import com.obtara.easylive.model.BannerEntity;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.special.model.OfficialRankContent;
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门页适配器
 */
public class HomePageHotAdapter extends RefreshAdapter {
    /**
     * Owned by the adapter: setBanners copies into it instead of keeping the caller's list.
     */
    private List<BannerEntity> banners = new ArrayList<>();
    private ELLiveResult liveResult;
    private List<OfficialRankContent> rankContents;
    /**
     * Flattened from all roots by buildSessionList; rebuilt on every setLiveResult and used as the
     * list for live-room redirection.
     */
    private List<SessionInfo> sessions;
    private String sourceName;
    private String categoryName;
    /**
     * Set after the first banner show report; nothing shown here sets it back.
     */
    private boolean bannerReported;
    /**
     * Gates only the banner show reports, from the first header bind and from page changes.
     */
    private boolean reportEnabled = true;
    private OnHeaderClickListener headerClickListener;
    /**
     * Cards made by onCreateDataViewHolder keep whichever listener is in this field when they are
     * created.
     */
    private HotLiveViewHolder.OnCardClickListener itemClickListener = new HotLiveViewHolder.OnCardClickListener() {
        @Override
        public void onCardClick(View view, SessionInfo sessionInfo, int position) {
            // position is used directly as an index into the flat sessions list;
            // onBindDataViewHolder passes sessionIndex into bindWithAltLine for this.
            LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessions)
                    .setIndex(position)
                    .setSource(sourceName)
                    .setCategory(categoryName)
                    .build());
        }
    };

    public HomePageHotAdapter(Activity activity) {
        super(activity);
        setHasStableIds(true);
    }

    private List<SessionInfo> buildSessionList() {
        // Keeps root order and each root's session order, and skips roots whose list is empty or
        // null.
        List<SessionInfo> result = new ArrayList<>();
        if (ValidateUtils.isNull(liveResult) || ValidateUtils.isEmptyList(liveResult.getSessioninfos())) {
            return result;
        }
        for (ELMainSessionInfoRoot elMainSessionInfoRoot : liveResult.getSessioninfos()) {
            if (ValidateUtils.isNotEmptyList(elMainSessionInfoRoot.getList())){
                result.addAll(elMainSessionInfoRoot.getList());
            }
        }
        return result;
    }


    private int indexOfSession(SessionInfo info) {
        // Falls back to 0 when no session has a matching id, so a missing session redirects to the
        // first session.
        int sessionIndex = 0;
        for (int i = 0; i < sessions.size(); i++) {
            // Matches on session id and stops at the first hit.
            if (info.getSessionid() == sessions.get(i).getSessionid()) {
                sessionIndex = i;
                break;
            }
        }
        return sessionIndex;
    }

    public ELMainSessionInfoRoot getSessionRoot(int position) {
        int dataIndex = getRealPosition(position);
        // The index from getRealPosition is used as a root index; anything outside the roots list
        // gives null. Requires liveResult to be set.
        if (dataIndex < 0 || dataIndex >= liveResult.getSessioninfos().size())
            return null;
        return liveResult.getSessioninfos().get(dataIndex);
    }

    public int getLine(int position) {
        ELMainSessionInfoRoot root = getSessionRoot(position);
        if (root == null || root.getList() == null || root.getList().isEmpty()) {
            return 0;
        }
        // Looks up the anchor of the root's first session.
        int anchorId = root.getList().get(0).getAnchorid();
        int line = 0;
        for (ELMainSessionInfoRoot sessionInfoRoot : liveResult.getSessioninfos()) {
            // Keeps the index of the last solo-type root whose first session has that anchor, or 0
            // if there is none. Example: roots [solo A, carousel, solo B, solo A] give 3 for
            // anchor A.
            if (sessionInfoRoot.isSoloType() && sessionInfoRoot.getList().get(0).getAnchorid() == anchorId) {
                line = liveResult.getSessioninfos().indexOf(sessionInfoRoot);
            }
        }
        return line;
    }

    public void setBanners(List<BannerEntity> banners) {
        // Null is ignored; an empty list clears the banners.
        if (banners == null)
            return;
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    public void setItemClickListener(HotLiveViewHolder.OnCardClickListener itemClickListener) {
        // Affects only card holders created after this call.
        this.itemClickListener = itemClickListener;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setLiveResult(ELLiveResult liveResult) {
        // A null result keeps the current data; the flat list is rebuilt before notifying so that
        // binds see lists that match.
        if (liveResult == null) {
            return;
        }
        this.liveResult = liveResult;
        sessions = buildSessionList();
        notifyDataSetChanged();
    }

    public void setRankContents(List<OfficialRankContent> rankContents) {
        // Null is ignored, but an empty list is accepted and hides the rank section on the next
        // header bind.
        if (rankContents == null)
            return;
        this.rankContents = rankContents;
        notifyDataSetChanged();
    }

    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setTabInfo(String menuId, HomePageTabInfo data) {
        data.getStatname();
        // The name becomes the redirect source and the tab id becomes the category, both used by
        // the card click listener.
        sourceName = data.getName();
        categoryName = String.valueOf(data.getTabid());
    }

    @Override
    public int getDataCount() {
        // One data row per root.
        return liveResult != null && liveResult.getSessioninfos() != null ? liveResult.getSessioninfos().size() : 0;
    }

    @Override
    public int getDataViewType(int position) {
        // Takes a root index, so callers must pass a data index rather than an adapter position.
        if(liveResult.getSessioninfos().get(position).isCarouselsType()){
            return 4;
        }else {
            return 3;
        }
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            // The header has the fixed id 0; a root with no sessions gets NO_ID; other roots use
            // their first session's id.
            return 0;
        } else {
            ELMainSessionInfoRoot root = getSessionRoot(position);
            if (root == null || ValidateUtils.isEmptyList(root.getList())) {
                return RecyclerView.NO_ID;
            }
            return root.getList().get(0).getSessionid();
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isHeaderPosition(position)) {
            //只有bannerReported为false的时候才进行上报
            if (!bannerReported && reportEnabled) {
                // The header's adapter position is sent as the order.
                ELActionNodeReport.reportShow("首页tab_热门tab", "banner", MapUtils.singletonMap("order", position));
                bannerReported = true;
            }
            //banner
            final BannerHeaderViewHolder header = ((BannerHeaderViewHolder) holder);
            // Turning stops before the pages are replaced, and it restarts below only when there
            // are banners.
            header.banner.stopTurning();
            header.banner.setPageIndicator(new int[]{R.drawable.el_page_indicator_unfocused, R.drawable.el_page_indicator_focused});//这两个是底部小圆点
            header.banner.setPages(new HolderFactory<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();
                }
            }, banners);
            header.banner.setPageIndicator(new int[]{R.drawable.el_page_indicator_unfocused, R.drawable.el_page_indicator_focused});
            header.banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            header.banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // When UserSession.checkLogin() returns true, the click stops here with no
                    // report and no routing.
                    if (UserSession.checkLogin()) {
                        return;
                    }
                    ELActionNodeReport.reportClick(ReportPageHelper.getPageName(header.banner), "banner", MapUtils.newHashMap(MapUtils.Pair2.of("order", position)));
                    AnalyticsHelper.onEvent(context, "banner_Clicks");
                    // The clicked page index picks the banner whose url is routed.
                    String url = banners.get(position).getUrl();
                    SchemeRouter.handleUrl((Activity) context, url);
                }
            });

            header.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (reportEnabled) {
                        // Reports the banner's current item, not the position passed to the
                        // callback.
                        ELActionNodeReport.reportShow("首页tab_热门tab", "banner", MapUtils.singletonMap("order", header.banner.getCurrentItem()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            if (banners.size() > 0) {
                // Turns pages every 5000 ms.
                header.banner.startTurning(5000L);
            }
            // bindOfficialRanks must come first: it inflates one row per rank and fills the holder
            // list that updateOfficialRanks then fills in.
            header.bindOfficialRanks();
            header.updateOfficialRanks();

            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first so it runs only once per bind.
                    holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                    // The header is inflated with no parent, so its XML layout width is not
                    // applied; the full screen width is set here after the first layout.
                    lp.width = AppUtil.getScreenWidth(context);
                    holder.itemView.setLayoutParams(lp);
                }
            });
        } else {
            int dataIndex = getRealPosition(position);
            // getDataViewType is indexed by root, so the data index is passed, not the adapter
            // position.
            if (getDataViewType(dataIndex) == 4) {
                // The holder type is checked too, since the holder passed in might not match the
                // type computed for the root.
                if (holder instanceof ELCarouselViewHolder) {
                    //先清空tags
                    for (int i = 0; i < liveResult.getSessioninfos().get(dataIndex).getList().size(); i++) {
                        // When the root has a position tag, every session's tag is hidden before
                        // binding.
                        if(!TextUtils.isEmpty(liveResult.getSessioninfos().get(dataIndex).getPositionTag())){
                            liveResult.getSessioninfos().get(dataIndex).getList().get(i).setTagVisibility(View.GONE);
                        }
                    }
                    ((ELCarouselViewHolder) holder).bindData(liveResult.getSessioninfos().get(dataIndex), dataIndex);
                }
            } else if (getDataViewType(dataIndex) == 3) {
                // A card row shows only the first session of its root.
                if (holder instanceof HotLiveViewHolder) {
                    SessionInfo sessionInfo = liveResult.getSessioninfos().get(dataIndex).getList().get(0);
                    // The card is bound with its index in the flat list, and the click listener
                    // uses that index to open the room.
                    int sessionIndex = indexOfSession(sessionInfo);
                    //查找同一主播的单人session所在位置
                    int groupPos = 0;
                    for (ELMainSessionInfoRoot elMainSessionInfoRoot : liveResult.getSessioninfos()){
                        if (elMainSessionInfoRoot.isSoloType() && elMainSessionInfoRoot.getList().get(0).getAnchorid() == sessionInfo.getAnchorid()){
                            groupPos = liveResult.getSessioninfos().indexOf(elMainSessionInfoRoot);
                        }
                    }
                    ((HotLiveViewHolder) holder).setUseAltLine(true);
                    ((HotLiveViewHolder) holder).bindWithAltLine(sessions.get(sessionIndex), sessionIndex, "_640_640.jpg",groupPos);

                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated without a parent, so the layout params are set in onBindDataViewHolder.
            View view = LayoutInflater.from(context).inflate(R.layout.el_homepage_banner_and_counter_view, null);
            return new BannerHeaderViewHolder(view);
        } else if (viewType == 3) {//小房间的样式
            View view = LayoutInflater.from(context).inflate(R.layout.el_hot_item_small, parent, false);
            HotLiveViewHolder hotLiveViewHolder = new HotLiveViewHolder(view);
            // Captures the listener in place at creation time.
            hotLiveViewHolder.setClickListener(itemClickListener);
            return hotLiveViewHolder;

        }else if (viewType == 4){
            // The carousel click sends the flat list and the session's index in it, but no source
            // or category.
            ELCarouselViewHolder elCarouselViewHolder = new ELCarouselViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_left_carousel_right_dynamic_item, parent, false),6);
            elCarouselViewHolder.setItemClickListener(new ELCarouselViewHolder.ItemClickListener() {
                @Override
                public void onItemClick(View view, SessionInfo sessionInfo) {
                    LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessions)
                            .setIndex(indexOfSession(sessionInfo))
                            .build());
                }
            });
            return elCarouselViewHolder;
        }
        else {
            // Types other than 0, 3 and 4 are created by RefreshAdapter.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    // banner 的图片项，圆角加载
    public static class BannerImageHolder implements ItemHolder<BannerEntity> {
        /**
         * Set in createView, so updateUI must not be called before createView.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void updateUI(Context context, int position, BannerEntity data) {
            // Corners of 4 dp on all sides, with ".jpg" passed to the loader.
            ELImageManager.loadRoundedImageWithCorners(context, imageView, data.getImg(), 0,
                    DisplayUtil.dpToPx(4.0F), ".jpg", RoundedCornersTransformation.CornerType.ALL, 0);
        }
    }


    public interface OnHeaderClickListener {
        void onClick(View v);
    }

    public class BannerHeaderViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner banner;
        private View officialSection;
        private ViewGroup officialContainer;
        /**
         * Kept in the same order as rankContents; bindOfficialRanks rebuilds it and
         * updateOfficialRanks reads it.
         */
        private List<OfficialRankViewHolder> cachedItems = new ArrayList<>();

        public BannerHeaderViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.ll_home_banner);
            banner.getViewPager().setPageTransformer(true, new DefaultTransformer());
            //热门tab banner宽高设定
            double height = 1.00 * PkLayoutSizes.getPkHeightLarge() / 108; //banner宽高比
            // The banner is screen width minus 20 dp, and its height is that width divided by the
            // ratio above. Example: a 1040 px width with a ratio of 2.5 gives a height of 416 px.
            double pxWidth = ScreenUtils.getScreenWidth() - DisplayUtil.dpToPx(20.0F); //根据宽度更新banner高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            layoutParams.width = (int) pxWidth;
            layoutParams.height = (int) (pxWidth / height);
            banner.setLayoutParams(layoutParams);

            officialSection = itemView.findViewById(R.id.rl_official_section);
            officialContainer = officialSection.findViewById(R.id.el_hot_official_ly);
        }

        public ConvenientBanner getBanner() {
            return banner;
        }

        public void bindOfficialRanks() {
            // Old rows and holders are dropped first, so repeated binds do not add duplicate rows.
            officialContainer.removeAllViews();
            if (cachedItems != null)
                cachedItems.clear();

            if (ValidateUtils.isEmptyList(rankContents))
                return;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < rankContents.size(); i++) {
                // Inflated without a parent; the wrap_content params are given when the row is
                // added.
                View view = LayoutInflater.from(context).inflate(R.layout.el_home_page_hot_header_rank_item_view, null);
                officialContainer.addView(view, layoutParams);
                cachedItems.add(new OfficialRankViewHolder(view));
            }
        }

        public void updateOfficialRanks() {
            if (ValidateUtils.isEmptyList(rankContents)) {
                // The whole rank section is hidden when there are no rank entries.
                officialSection.setVisibility(View.GONE);
            } else {
                officialSection.setVisibility(View.VISIBLE);
                for (int i = 0; i < rankContents.size(); i++) {
                    // Stops at the number of inflated rows, in case rankContents grew after
                    // bindOfficialRanks ran.
                    if (i >= cachedItems.size()) {
                        break;
                    }
                    OfficialRankContent rankContent = rankContents.get(i);
                    OfficialRankViewHolder viewHolder = cachedItems.get(i);
                    // The rank content goes into the row's tag, which onClick reads.
                    viewHolder.bindContent(rankContent);
                    viewHolder.titleText.setText(rankContent.getTitle());
                    ELImageManager.loadTransparentImage(context, viewHolder.coverImage, rankContent.getCover());
                }
            }
        }

        class OfficialRankViewHolder implements View.OnClickListener {
            TextView titleText;
            ImageView coverImage;
            private View itemView;

            OfficialRankViewHolder(View itemView) {
                this.itemView = itemView;
                titleText = itemView.findViewById(R.id.el_hot_official_title);
                coverImage = itemView.findViewById(R.id.el_hot_official_cover);
                this.itemView.setOnClickListener(this);
            }

            public void bindContent(Object content) {
                itemView.setTag(content);
            }


            @Override
            public void onClick(View v) {
                // Each path through this method calls trackViewOnClick exactly once; the header
                // listener runs only when it is set, the row has a rank tag, and context is
                // non-null.
                if (headerClickListener != null){
                    OfficialRankContent content = (OfficialRankContent) v.getTag();
                    if (content != null && context != null) {
                        headerClickListener.onClick(v);
                    }else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }
}
