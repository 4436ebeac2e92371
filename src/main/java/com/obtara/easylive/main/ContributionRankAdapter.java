/*
 * Feeds a RecyclerView ranking list built on RefreshAdapter. setRankResult stores the entry list
 * and the level type. getDataViewType then picks a layout per row: type 4 for every row in
 * relationship mode, otherwise type 2 for the first three list indexes and type 3 for the rest.
 * onCreateDataViewHolder inflates the matching holder, and onBindDataViewHolder hands it the entry
 * and a rank number. The mode flags and statSource live on the adapter and are read by all holders
 * while binding and clicking. Set them before setRankResult, which already reads costMode.
 */
package com.obtara.easylive.main;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.RelationshipRankIcons;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.PureCircleView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ContributionRankAdapter extends RefreshAdapter {
    /**
     * When set, rows show the coin cost through a string resource instead of the entry's content,
     * and lists longer than three get a placeholder. Clicks then always log the personal-page
     * event.
     */
    private boolean costMode;
    /**
     * Widens the uncoloured tail of the contribution text from 2 to 3 characters.
     */
    private boolean hideSuffix;
    /**
     * Puts every row on the relationship layout, whatever its rank.
     */
    private boolean relationshipMode;


    /**
     * The list returned by the rank result, kept as it is. In cost mode the placeholder entry is
     * added to it, so getContributeUserList returns that entry too.
     */
    private List<ContributionUserInfo> userList;

    /**
     * 1 selects the user-level icon and 0 the anchor-level icon. Any other value leaves the level
     * icon as it was.
     */
    private int type;
    /**
     * Formatted into the analytics event names when a row is clicked.
     */
    private String statSource;

    public List<ContributionUserInfo> getContributeUserList() {
        return userList;
    }

    /**
     * A null result is ignored and leaves the previous list and type in place. Otherwise the new
     * list replaces the old one, and the view is told to refresh even when the list is null.
     */
    public void setRankResult(ContributeRankResult rankResult, int type) {
        if (ValidateUtils.isNull(rankResult)) {
            return;
        }
        this.type = type;
        userList = rankResult.getUserlist();
        // A null user list tells the view about the cleared list and returns.
        if (userList == null) {
            notifyDataSetChanged();
            return;
        }
        // Cost mode adds one placeholder row to lists of more than three entries. For example, 5
        // entries become 6, while 3 entries get none.
        if (costMode && userList.size() > 3) {
            userList.add(new ContributionUserInfo("placeholder"));
        }
        notifyDataSetChanged();
    }

    public void setCostMode(boolean costMode) {
        this.costMode = costMode;
    }

    public void setHideSuffix(boolean hideSuffix) {
        this.hideSuffix = hideSuffix;
    }

    public void setRelationshipMode(boolean relationshipMode) {
        this.relationshipMode = relationshipMode;
    }

    public void setStatSource(String statSource) {
        this.statSource = statSource;
    }

    public ContributionRankAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // A null or empty list gives zero data rows.
        if (ValidateUtils.isEmptyList(userList)) {
            return 0;
        }
        return userList.size();
    }

    @Override
    public int getDataViewType(int position) {
        // Relationship rows share one layout for all ranks; the holder decides between rank icon
        // and number itself.
        if (relationshipMode) {
            return 4;
        }
        // Otherwise list index 0 to 2 maps to the top layout and index 3 onward to the common one.
        // For example, index 2 gives type 2 and index 3 gives type 3.
        return getRealPosition(position) < 3 ? 2 : 3;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (ValidateUtils.isEmptyList(userList)) {
            return;
        }
        // Lookups into the list use the index from getRealPosition, not the raw adapter position.
        final int dataPosition = getRealPosition(position);
        // The view type is derived again from the same position, so each cast matches the holder
        // that onCreateDataViewHolder built for that type.
        switch (getDataViewType(position)) {
            case 2:
                final TopRankHolder topHolder = (TopRankHolder) holder;
                // When the index runs past the list, the size check skips binding and leaves the
                // row as it was.
                if (userList.size() > dataPosition) {
                    // Top rows receive the adapter position plus one as their rank. The other two
                    // layouts receive the list index plus one.
                    topHolder.bind(userList.get(dataPosition), position + 1);
                }
                break;
            case 3:
                final CommonRankHolder commonHolder = (CommonRankHolder) holder;
                if (userList.size() > dataPosition) {
                    commonHolder.bind(userList.get(dataPosition), dataPosition + 1);
                }
                break;
            case 4:
                final RelationshipRankHolder relationshipHolder = (RelationshipRankHolder) holder;
                if (userList.size() > dataPosition) {
                    relationshipHolder.bind(userList.get(dataPosition), dataPosition + 1);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each layout is inflated without a parent. Types other than 2, 3 and 4 are built by the
        // base class.
        switch (viewType) {
            case 2:
                final View topView = LayoutInflater.from(context).inflate(R.layout.el_item_contribute_header, null);
                holder = new TopRankHolder(topView);
                break;
            case 3:
                final View commonView = LayoutInflater.from(context).inflate(R.layout.el_item_contribute_common, null);
                holder = new CommonRankHolder(commonView);
                break;
            case 4:
                final View reltaionshipView = LayoutInflater.from(context).inflate(R.layout.el_item_contribute_relationship, null);
                holder = new RelationshipRankHolder(reltaionshipView);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;

    }

    /**
     * Row for the first three ranks. It shows a medal icon and circle colour chosen by rank,
     * highlighted contribution text, a level icon, the name with a gender icon, a background for
     * the signed-in user and a live badge.
     */
    class TopRankHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView levelIcon;
        private TextView contributeText;
        private RelativeLayout rootLayout;
        private ContributionUserInfo userInfo;
        private TextView nameView;
        private ImageView contributeIcon;
        private ELCommonHeadView headView;
        private PureCircleView circleView;
        private LinearLayout livingLayout;
        private ImageView livingAnim;

        public TopRankHolder(View itemView) {
            super(itemView);
            levelIcon = (ImageView) itemView.findViewById(R.id.rank_first_level_tv);
            contributeText = (TextView) itemView.findViewById(R.id.rank_first_contribute_tv);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_contribute_rl);
            nameView = (TextView) itemView.findViewById(R.id.rank_first_name_gender_tv);
            contributeIcon = (ImageView) itemView.findViewById(R.id.rank_first_contribute_iv);
            headView = (ELCommonHeadView) itemView.findViewById(R.id.rank_first_contribute_user_icon_iv);
            circleView = (PureCircleView) itemView.findViewById(R.id.rank_first_user_circleview);
            livingLayout = (LinearLayout) itemView.findViewById(R.id.rank_first_living_ll);
            livingAnim = (ImageView) itemView.findViewById(R.id.rank_first_living_amin);
        }

        /**
         * A null entry returns at once and keeps the previous row contents.
         */
        private void bind(ContributionUserInfo userInfo, int position) {
            if (ValidateUtils.isNotNull(userInfo)) {
                this.userInfo = userInfo;
                // Only ranks 1 to 3 get a medal and a circle colour. Any other rank leaves
                // rankIcon at 0, which clears the icon, and keeps the previous circle colour.
                int rankIcon = 0;
                if (position == 1) {
                    rankIcon = RelationshipRankIcons.getRelationshipRankIcon(position);
                    circleView.setFillColor(context.getResources().getColor(R.color.el_rank_top1));
                } else if (position == 2) {
                    rankIcon = RelationshipRankIcons.getRelationshipRankIcon(position);
                    circleView.setFillColor(context.getResources().getColor(R.color.el_rank_top2));
                } else if (position == 3) {
                    rankIcon = RelationshipRankIcons.getRelationshipRankIcon(position);
                    circleView.setFillColor(context.getResources().getColor(R.color.el_rank_top3));
                }
                headView.setHeadPhotoWithoutDecor(userInfo.getHeadPhoto(), "_100_100.jpg");
                // Cost mode formats the coin cost into a string resource; otherwise the content is
                // used. String.valueOf turns null content into the text null.
                SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(costMode
                        ? context.getString(R.string.el_rank_contribution_content,
                        userInfo.getCostcoins()) : userInfo.getContent()));
                // This colours everything except the last 2 characters, or the last 3 when
                // hideSuffix is set. For a 7-character text, characters 0 to 4 are coloured. A
                // text shorter than the cut is left uncoloured.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_color_ff5046)), 0, Math.max(0, (String.valueOf(costMode
                        ? context.getString(R.string.el_rank_contribution_content,
                        userInfo.getCostcoins()) : userInfo.getContent())).length() + 0 - (hideSuffix ? 3 : 2)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contributeText.setText(builder);
                contributeIcon.setImageResource(rankIcon);
                if (type == 1) {
                    levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(userInfo.getUserLevel()));
                } else if (type == 0) {
                    levelIcon.setImageResource(LevelIconHelper.getAnchorLevelIcon(userInfo.getAnchorLevel()));
                }
                ChatSpanHelper.setTextSafe(nameView, userInfo.getNickName());
                // Gender 0 shows the female icon; any other value shows the male one.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.userInfo.getGender() == 0 ? R.drawable.el_icon_female : R.drawable.el_icon_male, 0);
                rootLayout.setOnClickListener(this);
                // The background is highlighted only when the signed-in user's id equals this
                // entry's id; otherwise it is transparent.
                rootLayout.setBackgroundColor(context.getResources().getColor(UserSession.getUserInfo().getUserId() == userInfo.getUserId() ? R.color.el_rank_item_selected_bg : R.color.el_transparent));
                // A positive session id marks the user as live: the badge shows and its background
                // frame animation starts. This needs that background to be an AnimationDrawable,
                // or the cast fails.
                if (userInfo.getSessionid() > 0) {
                    livingLayout.setVisibility(View.VISIBLE);
                    AnimationDrawable anim = (AnimationDrawable) livingAnim.getBackground();
                    anim.start();
                } else {
                    livingLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * A click on the row logs the personal event in cost mode or when the user is not live,
         * and the live event otherwise, both formatted with statSource. It then opens the entry's
         * url through SchemeRouter. The click is tracked for every view.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.item_contribute_rl) {
                if (costMode || userInfo.getSessionid() <= 0) {
                    AnalyticsHelper.onEvent(context, context.getString(R.string.el_statis_ranklist_personal, statSource));
                } else
                    AnalyticsHelper.onEvent(context, context.getString(R.string.el_statis_ranklist_live, statSource));
                SchemeRouter.handleUrl((Activity) context, userInfo.getUrl());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Row for rank four onward and for the cost-mode placeholder. Unlike the top row, its click
     * listener is attached once, in the constructor.
     */
    class CommonRankHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ELCommonHeadView headView;
        private ImageView levelView;
        private TextView contributeView;
        private RelativeLayout rootLayout;
        private ContributionUserInfo userInfo;
        private TextView nameView;
        private TextView rankNumView;
        private LinearLayout livingLayout;
        private ImageView livingAnim;

        public CommonRankHolder(View itemView) {
            super(itemView);
            rankNumView = (TextView) itemView.findViewById(R.id.rank_common_num_tv);
            headView = (ELCommonHeadView) itemView.findViewById(R.id.rank_common_user_icon_iv);
            contributeView = (TextView) itemView.findViewById(R.id.rank_common_contribute_tv);
            levelView = (ImageView) itemView.findViewById(R.id.rank_common_user_level_tv);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rank_common_rl);
            nameView = (TextView) itemView.findViewById(R.id.rank_common_user_name_gender_tv);
            livingLayout = (LinearLayout) itemView.findViewById(R.id.rank_common_living_ll);
            livingAnim = (ImageView) itemView.findViewById(R.id.rank_common_living_amin);
            rootLayout.setOnClickListener(this);

        }

        /**
         * The entry is stored before the null check. A null entry returns with the views
         * unchanged.
         */
        private void bind(ContributionUserInfo userInfo, int position) {
            this.userInfo = userInfo;
            if (ValidateUtils.isNull(userInfo)) {
                return;
            }
            // the placeholder entry keeps its slot but is not shown
            if (!StringUtils.isBlank(userInfo.getPlaceholder())) {
                rootLayout.setVisibility(View.INVISIBLE);
            } else {
                // The row must be made visible again because a recycled holder may have been
                // hidden by an earlier placeholder.
                rootLayout.setVisibility(View.VISIBLE);
                // The rank shown is the number passed in, so list index 3 shows 4.
                rankNumView.setText(String.valueOf(position));
                SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(costMode
                        ? context.getString(R.string.el_rank_contribution_content,
                        userInfo.getCostcoins()) : userInfo.getContent()));
                // Colours all but the last 2 characters, or the last 3 with hideSuffix, exactly as
                // in the top rows.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_color_ff5046)), 0, Math.max(0, (String.valueOf(costMode
                        ? context.getString(R.string.el_rank_contribution_content,
                        userInfo.getCostcoins()) : userInfo.getContent())).length() + 0 - (hideSuffix ? 3 : 2)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contributeView.setText(builder);
                if (type == 1) {
                    levelView.setImageResource(LevelIconHelper.getUserLevelIcon(userInfo.getUserLevel()));
                } else if (type == 0) {
                    levelView.setImageResource(LevelIconHelper.getAnchorLevelIcon(userInfo.getAnchorLevel()));
                }
                ChatSpanHelper.setTextSafe(nameView, userInfo.getNickName());
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.userInfo.getGender() == 0
                        ? R.drawable.el_icon_female : R.drawable.el_icon_male, 0);

                headView.setHeadPhotoWithoutDecor(userInfo.getHeadPhoto(), "_100_100.jpg");
                // Highlighted only for the signed-in user's own entry.
                rootLayout.setBackgroundColor(context.getResources().getColor(UserSession.getUserInfo().getUserId() == userInfo.getUserId()
                        ? R.color.el_rank_item_selected_bg : R.color.el_transparent));
                // Same live-badge rule as the top rows: a positive session id shows the badge and
                // starts its frame animation.
                if (userInfo.getSessionid() > 0) {
                    livingLayout.setVisibility(View.VISIBLE);
                    AnimationDrawable anim = (AnimationDrawable) livingAnim.getBackground();
                    anim.start();
                } else {
                    livingLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Logs the personal or live event on a row click by the same rule as the top rows, then
         * routes to the entry's url.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.rank_common_rl) {
                if (costMode || userInfo.getSessionid() <= 0) {
                    AnalyticsHelper.onEvent(context, context.getString(R.string.el_statis_ranklist_personal, statSource));
                } else
                    AnalyticsHelper.onEvent(context, context.getString(R.string.el_statis_ranklist_live, statSource));
                SchemeRouter.handleUrl((Activity) context, userInfo.getUrl());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Row pairing two users, left and right. It shows a relationship level icon and colour, the
     * score, and a medal or a number for the rank. Each head opens that user's page.
     */
    class RelationshipRankHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView numIcon;
        private TextView numText;
        private ELCommonHeadView leftHead;
        private TextView leftName;
        private ELCommonHeadView rightHead;
        private TextView rightName;
        private ImageView levelIcon;
        private TextView levelText;

        private ContributionUserInfo userInfo;

        public RelationshipRankHolder(View itemView) {
            super(itemView);

            numIcon = (ImageView) itemView.findViewById(R.id.rank_relationship_num_iv);
            numText = (TextView) itemView.findViewById(R.id.rank_relationship_num_tv);
            leftHead = (ELCommonHeadView) itemView.findViewById(R.id.rank_relationship_user_iv);
            leftName = (TextView) itemView.findViewById(R.id.rank_relationship_user_tv);
            rightHead = (ELCommonHeadView) itemView.findViewById(R.id.rank_relationship_anchor_iv);
            rightName = (TextView) itemView.findViewById(R.id.rank_relationship_anchor_tv);
            levelIcon = (ImageView) itemView.findViewById(R.id.rank_relationship_level_iv);
            levelText = (TextView) itemView.findViewById(R.id.rank_relationship_level_tv);

            leftHead.setOnClickListener(this);
            rightHead.setOnClickListener(this);
        }


        /**
         * Expects a non-null entry. A missing left or right user leaves that side's head and name
         * as they were.
         */
        private void bind(ContributionUserInfo userInfo, int position) {
            this.userInfo = userInfo;
            final BaseUserInfo left = userInfo.getLeft();
            final BaseUserInfo right = userInfo.getRight();
            if (ValidateUtils.isNotNull(left)) {
                leftHead.setHeadPhotoWithoutDecor(left.getHeadPhoto(), "_100_100.jpg");
                leftName.setText(left.getNickName());
            }
            if (ValidateUtils.isNotNull(right)) {
                rightHead.setHeadPhotoWithoutDecor(right.getHeadPhoto(), "_100_100.jpg");
                rightName.setText(right.getNickName());
            }
            numText.setText(String.valueOf(position));
            // The relationship level is passed as a string to both the title-icon lookup and the
            // text-colour lookup.
            levelIcon.setImageResource(LevelIconHelper.getRelationshipTitleIcon(String.valueOf(userInfo.getRelationshiplevel())));
            levelText.setText(String.valueOf(userInfo.getScore()));
            levelText.setTextColor(LevelIconHelper.getRelationshipColor(context, String.valueOf(userInfo.getRelationshiplevel())));

            // the first three ranks show an icon, the others show their number
            String showText = null;
            // Ranks 1 to 3 keep their medal and hide the number. Any other rank drops the icon and
            // shows the number, so rank 5 shows the text 5 with no icon.
            int showIcon = RelationshipRankIcons.getRelationshipRankIcon(position);
            if (position != 1 && position != 2 && position != 3) {
                showIcon = 0;
                showText = String.valueOf(position);
            }

            // GONE frees the icon's space, while INVISIBLE keeps the number's space even when the
            // number is blank.
            numIcon.setVisibility(showIcon == 0 ? View.GONE : View.VISIBLE);
            numText.setVisibility(showText != null ? View.VISIBLE : View.INVISIBLE);
            numIcon.setImageResource(showIcon);
            numText.setText(showText);
        }

        /**
         * Each head opens the personal page of its own user, and a missing side does nothing.
         * Unlike the other rows, no ranking event is logged; only the click tracking runs.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.rank_relationship_user_iv) {

                final BaseUserInfo left = userInfo.getLeft();
                if (ValidateUtils.isNotNull(left)) {
                    SchemeRouter.openPersonal(context, left.getUserId());
                }
            } else if (v.getId() == R.id.rank_relationship_anchor_iv) {

                final BaseUserInfo right = userInfo.getRight();
                if (ValidateUtils.isNotNull(right)) {
                    SchemeRouter.openPersonal(context, right.getUserId());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
