/*
 * Builds the row of modules on a user profile card (anchor level, user level, fan club and guard),
 * each one third of the screen wide. Callers set the card type and ownership with setCardInfo,
 * then the user with setUserInfo. Only setUserInfo rebuilds the set of modules, so calling them
 * the other way round keeps the list built for the old card type. setFanClubInfo only refreshes
 * the rows. Each bind copies the adapter's current state into the holder. The holder's onClick
 * reports the tap, then opens the guard page or calls the module listener for the fan club.
 */
package com.obtara.easylive.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.model.ELFanClubSimpleInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * @ClassName: ELProfileCardModuleAdapter
 * @Description: 用户资料卡模块列表适配器。
 */
public class ELProfileCardModuleAdapter extends RecyclerView.Adapter<ELProfileCardModuleAdapter.InnerViewHolder> {
    private SessionInfo sessionInfo;
    protected SimpleUserInfo userInfo;
    protected boolean isMyCard;
    /**
     * Module codes shown in order, one per item. It stays null, and the list stays empty, until
     * setUserInfo runs for a card type handled in updateModuleTypes.
     */
    private int[] moduleTypes;
    private ELFanClubSimpleInfo fanClubInfo;
    private ModuleClickListener moduleClickListener;
    /**
     * This code picks the module set here, and the text, arrow and click behaviour in each holder.
     */
    private int cardType; //资料卡类型

    /**
     * Stores the card state and redraws, but does not rebuild moduleTypes. Call it before
     * setUserInfo so the module list matches the new card type.
     */
    public void setCardInfo(int cardType, SessionInfo sessionInfo, boolean isMyCard) {
        this.cardType = cardType;
        this.sessionInfo = sessionInfo;
        this.isMyCard = isMyCard;
        notifyDataSetChanged();
    }

    /**
     * 是否特殊卡牌
     */
    protected boolean isSpecialCardType() {
        // These are the same three codes as isGuestRole in the holder. On these cards only the
        // level module is chosen, never the fan club.
        return cardType == 6 || cardType == 11 || cardType == 2;
    }

    /**
     * 更新模块list
     * 模块类型：1 主播等级，2 用户等级，3 粉丝团，4 守护
     */
    private void updateModuleTypes() {
        // Codes 1, 2, 6, 9, 10 and 11 get the anchor-level module. Codes 3, 4, 5, 7, 8, 12, 13 and
        // 14 get the user-level module, plus guard and fan club as below. Any other code leaves
        // moduleTypes as it was. Example: someone else's card of type 2 is special and yields {1},
        // while type 1 yields {1, 3}.
        switch (cardType) {
            case 1:
            case 2:
            case 6:
            case 9:
            case 10:
            case 11: {
                if (isMyCard) {
                    moduleTypes = new int[]{1};
                } else {
                    if (isSpecialCardType()) {
                        moduleTypes = new int[]{1};
                    } else {
                        moduleTypes = new int[]{1, 3};
                    }
                }
                break;
            }

            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 12:
            case 13:
            case 14: {
                if (isMyCard) {//自己
                    // The guard module appears when the user has a nonzero guard level, and for
                    // card 5 in any case. This branch reads userInfo without a null check, so
                    // setUserInfo must pass a user for these card types.
                    if (userInfo.getAngellevel() != 0) {
                        moduleTypes = new int[]{2, 4};
                    } else {
                        if (cardType == 5) {
                            moduleTypes = new int[]{2, 4};
                        } else {
                            moduleTypes = new int[]{2};
                        }
                    }
                } else {
                    if (isSpecialCardType()) {
                        if (userInfo.getAngellevel() != 0) {
                            moduleTypes = new int[]{2, 4};
                        } else {
                            if (cardType == 5) {
                                moduleTypes = new int[]{2, 4};
                            } else {
                                moduleTypes = new int[]{2};
                            }
                        }
                    } else {
                        // Other people's cards add the fan club between user level and guard.
                        // Example: card 14 with guard level 0 still gets {2, 3, 4}, while card 12
                        // with level 0 gets {2, 3}.
                        if (userInfo.getAngellevel() != 0) {
                            moduleTypes = new int[]{2, 3, 4};
                        } else {
                            if (cardType == 5 || cardType == 14) {
                                moduleTypes = new int[]{2, 3, 4};
                            } else {
                                moduleTypes = new int[]{2, 3};
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InnerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.el_profile_card_module_item_layout, parent, false));
    }

    public void setFanClubInfo(ELFanClubSimpleInfo fanClubInfo) {
        this.fanClubInfo = fanClubInfo;
        notifyDataSetChanged();
    }

    public void setModuleClickListener(ModuleClickListener moduleClickListener) {
        this.moduleClickListener = moduleClickListener;
    }

    @Override
    public int getItemCount() {
        // Zero until moduleTypes has been built, so an adapter with no user shows nothing.
        return moduleTypes == null ? 0 : moduleTypes.length;
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        // The whole adapter state is passed on each bind because holders are recycled across
        // positions and must not keep a previous module's values.
        holder.bind(isMyCard, cardType, moduleTypes[position], sessionInfo, userInfo, fanClubInfo, moduleClickListener);
    }

    public void setUserInfo(SimpleUserInfo userInfo) {
        this.userInfo = userInfo;
        // Rebuilding before notifying means getItemCount and onBindViewHolder read the same array.
        updateModuleTypes();
        notifyDataSetChanged();
    }

    protected static class InnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameTv;
        private TextView descTv;
        private ImageView arrowIv;
        private ImageView iconIv;
        /**
         * Copied in on each bind. The level modules and the guard text check it for null before
         * reading it.
         */
        protected SimpleUserInfo userInfo;
        private SessionInfo sessionInfo;
        private int cardType;//资料卡类型
        private int moduleType;
        private ConstraintLayout parentLayout;
        //守护等级名称
        private final String[] angelLevelNames = new String[]{
                AppResources.getString(R.string.el_profile_card_grant_guard),
                AppResources.getString(R.string.el_guard_yin_abbr),
                AppResources.getString(R.string.el_guard_jin_abbr),
                AppResources.getString(R.string.el_guard_zuan_abbr)
        };
        /**
         * True on the viewer's own card. The guard page then targets the anchor now live instead
         * of the session's anchor, and needs one to be present.
         */
        private boolean isSelf;
        private ModuleClickListener moduleClickListener;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = (ConstraintLayout) itemView.findViewById(R.id.el_profile_card_module_item_parent_cl);
            nameTv = (TextView) itemView.findViewById(R.id.el_profile_card_module_item_name_tv);
            descTv = (TextView) itemView.findViewById(R.id.el_profile_card_module_item_desc_tv);
            arrowIv = (ImageView) itemView.findViewById(R.id.el_profile_card_module_item_arrow_iv);
            iconIv = (ImageView) itemView.findViewById(R.id.el_profile_card_module_item_icon_iv);
            // Each item takes a third of the screen after 12dp of padding on both sides, so three
            // modules fill one row. On a 360dp-wide screen that is (360 - 24) / 3 = 112dp.
            itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth() - DisplayUtil.dpToPx(12f) - DisplayUtil.dpToPx(12f)) / 3;
            // Setting the params object back requests a new layout with the changed width.
            itemView.setLayoutParams(itemView.getLayoutParams());
            // The inner layout is 4dp narrower on each side (104dp in the example above), which
            // leaves a gap between neighbouring cards.
            parentLayout.getLayoutParams().width = itemView.getLayoutParams().width - DisplayUtil.dpToPx(4f) - DisplayUtil.dpToPx(4f);
            parentLayout.setLayoutParams(parentLayout.getLayoutParams());
        }

        /**
         * Uses the guard level as a direct index into angelLevelNames, so the level must stay
         * within 0 to 3. A null user counts as level 0, which shows the entry for no guard.
         */
        private String getAngelLevelName() {
            int level = 0;
            if (ValidateUtils.isNotNull(userInfo)) {
                level = userInfo.getAngellevel();
            }
            return angelLevelNames[level];
        }

        /**
         * 天使卡片点击
         */
        private void onAngelCardClick() {
            //天使等级
            int angelLevel = 0;
            // The guard page counts levels the other way round. Level 3 becomes 0 and level 1
            // becomes 2, while no guard stays 0.
            if (ValidateUtils.isNotNull(userInfo) && userInfo.getAngellevel() != 0) {
                //等级转换
                angelLevel = 3 - userInfo.getAngellevel();
            }

            // Own cards open the page for the anchor that LiveMicController reports as live; other
            // cards use the session's anchor. sessionInfo is read in both cases, so it must be
            // non-null when the guard module is tapped.
            WXELAngelActivity.start(itemView.getContext(), isSelf ? LiveMicController.getInstance().getCurLiveAnchorId() : sessionInfo.getAnchorid(),
                    sessionInfo.getSessionid(), angelLevel, "用户资料卡");
        }

        /**
         * 绑定粉丝团信息
         */
        private void bindFanClub(ELFanClubSimpleInfo fanClubSimpleInfo) {
            // Audience cards (1, 9, 10) always show the club name, member count and arrow. On
            // other cards a joined viewer sees the club name and their fan level, with arrow and
            // click only for fan-club roles. A viewer who has not joined sees an invitation,
            // tappable only on cards 5 and 14.
            if (cardType == 9
                    || cardType == 10
                    || cardType == 1) {
                nameTv.setText(fanClubSimpleInfo.getFansName());
                descTv.setText(descTv.getResources().getString(R.string.el_profile_card_fan_club_fans_count, fanClubSimpleInfo.getFansNum()));
                arrowIv.setVisibility(View.VISIBLE);
            } else {
                if (fanClubSimpleInfo.getJoinStatus()) {
                    nameTv.setText(fanClubSimpleInfo.getFansName());
                    descTv.setText(descTv.getResources().getString(R.string.el_profile_card_level, fanClubSimpleInfo.getFansLevel().getLevel()));
                    if (isFanClubRole()) {
                        arrowIv.setVisibility(View.VISIBLE);
                    } else {
                        arrowIv.setVisibility(View.GONE);
                        // Clearing the listener undoes the one bind set, so a hidden arrow also
                        // means the module ignores taps.
                        itemView.setOnClickListener(null);
                    }
                } else {
                    nameTv.setText(nameTv.getResources().getString(R.string.el_profile_card_fan_club_title));
                    descTv.setText(descTv.getResources().getString(R.string.el_profile_card_fan_club_desc));
                    if (cardType == 5
                            || cardType == 14) {
                        arrowIv.setVisibility(View.VISIBLE);
                    } else {
                        arrowIv.setVisibility(View.GONE);
                        itemView.setOnClickListener(null);
                    }
                }
            }
        }

        /**
         * 是否主播身份
         */
        protected boolean isAnchorRole() {
            // isAnchorRole, isGuestRole and isAudienceRole feed only the analytics values in
            // onClick, while isFanClubRole gates the fan-club arrow.
            return cardType == 6 || cardType == 7
                    || cardType == 8 || cardType == 9;
        }

        /**
         * 是否嘉宾身份
         */
        protected boolean isGuestRole() {
            return cardType == 6 || cardType == 11 ||
                    cardType == 2;
        }

        /**
         * 是否观众角色
         */
        protected boolean isAudienceRole() {
            return cardType == 9 || cardType == 10
                    || cardType == 1;
        }

        /**
         * 是否粉丝团角色
         */
        protected boolean isFanClubRole() {
            return cardType == 9 || cardType == 14
                    || cardType == 5;
        }

        public void bind(boolean myCard, int cardType, int moduleType, SessionInfo sessionInfo, SimpleUserInfo userInfo, ELFanClubSimpleInfo fanClubSimpleInfo, ModuleClickListener moduleClickListener) {
            this.isSelf = myCard;
            this.cardType = cardType;
            this.moduleType = moduleType;
            this.userInfo = userInfo;
            this.sessionInfo = sessionInfo;
            this.moduleClickListener = moduleClickListener;
            // Set first so every module starts clickable; the fan-club and guard branches may then
            // clear it. This also restores a listener that an earlier bind on the recycled holder
            // removed.
            itemView.setOnClickListener(this);

            switch (moduleType) {
                case 1: {//主播等级
                    parentLayout.setBackground(itemView.getResources().getDrawable(R.drawable.el_profile_card_module_anchor_level));
                    // With a null user the name and level keep whatever an earlier bind left in
                    // the recycled views.
                    if (ValidateUtils.isNotNull(this.userInfo)) {
                        nameTv.setText(this.userInfo.getLevelinfo().getAnchorlevel().getTitleName());
                        descTv.setText(descTv.getResources().getString(R.string.el_profile_card_level, this.userInfo.getLevelinfo().getAnchorlevel().getLevel()));
                    }
                    arrowIv.setVisibility(View.GONE);
                    iconIv.setImageDrawable(iconIv.getResources().getDrawable(R.drawable.el_profile_card_module_anchor_level_icon));
                    break;
                }
                case 2: {//用户等级
                    parentLayout.setBackground(itemView.getResources().getDrawable(R.drawable.el_profile_card_module_user_level));
                    if (ValidateUtils.isNotNull(this.userInfo)) {
                        nameTv.setText(this.userInfo.getLevelinfo().getUserlevel().getTitleName());
                        descTv.setText(descTv.getResources().getString(R.string.el_profile_card_level, this.userInfo.getLevelinfo().getUserlevel().getLevel()));
                    }
                    arrowIv.setVisibility(View.GONE);
                    iconIv.setImageDrawable(iconIv.getResources().getDrawable(R.drawable.el_profile_card_module_user_level_icon));
                    break;
                }
                case 3: {//粉丝团
                    parentLayout.setBackground(itemView.getResources().getDrawable(R.drawable.el_profile_card_module_fan_club));
                    // Without fan club info the texts and arrow are left untouched and the item
                    // stays clickable.
                    if (ValidateUtils.isNotNull(fanClubSimpleInfo)) {
                        bindFanClub(fanClubSimpleInfo);
                    }
                    iconIv.setImageDrawable(iconIv.getResources().getDrawable(R.drawable.el_profile_card_module_fan_club_icon));
                    break;
                }
                case 4: {//守护
                    parentLayout.setBackground(itemView.getResources().getDrawable(R.drawable.el_profile_card_module_guard));
                    nameTv.setText(nameTv.getResources().getString(R.string.el_guard_name));
                    descTv.setText(getAngelLevelName());
                    // Only cards 5 and 14 keep the guard module tappable with an arrow. Cards 3,
                    // 4, 7, 8, 12 and 13 hide the arrow and drop the click, and any other code
                    // leaves the arrow as it was.
                    switch (cardType) {
                        case 3:
                        case 4:
                            arrowIv.setVisibility(View.GONE);
                            itemView.setOnClickListener(null);
                            break;
                        case 5:
                            arrowIv.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                        case 8:
                            arrowIv.setVisibility(View.GONE);
                            itemView.setOnClickListener(null);
                            break;
                        case 12:
                        case 13:
                            arrowIv.setVisibility(View.GONE);
                            itemView.setOnClickListener(null);
                            break;
                        case 14:
                            arrowIv.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                    iconIv.setImageDrawable(iconIv.getResources().getDrawable(R.drawable.el_profile_card_module_guard_icon));
                    break;
                }
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            //粉丝团及守护模块点击统计
            switch (moduleType) {
                // Both tappable modules log the same two parameters: source is the anchor label
                // for audience and guest cards, and roletype is the anchor label for anchor cards.
                case 4: {
                    ELActionNodeReport.reportClick("用户资料卡", "天使",
                            MapUtils.newHashMap(MapUtils.Pair2.of("source", (isAudienceRole() || isGuestRole()) ? "主播" : "用户"),
                            MapUtils.Pair2.of("roletype", isAnchorRole() ? "主播" : "用户")));
                    // On one's own card the guard page needs a live anchor to target, so when no
                    // anchor is live a toast is shown instead.
                    if (isSelf) {
                        //当前没有主播时给出提示
                        if (LiveMicController.getInstance().isLiveAnchorEmpty()) {
                            ToastUtils.showShortMessage(itemView.getContext().getString(R.string.el_no_anchor_now));
                        } else {
                            onAngelCardClick();
                        }
                    } else {
                        onAngelCardClick();
                    }
                    break;
                }
                case 3: {
                    ELActionNodeReport.reportClick("用户资料卡", "粉丝团",
                            MapUtils.newHashMap(MapUtils.Pair2.of("source", (isAudienceRole() || isGuestRole()) ? "主播" : "用户"),
                            MapUtils.Pair2.of("roletype", isAnchorRole() ? "主播" : "用户")));
                    // The fan-club action is left to the listener; without one the tap is only
                    // reported.
                    if (moduleClickListener != null) {
                        moduleClickListener.onModuleClicked();
                    }
                    break;
                }
            }
            // Runs after every tap, including the level modules, which have no action of their
            // own.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 模块点击监听
     */
    public interface ModuleClickListener {
        /**
         * Called when the fan-club module is tapped; bind hands the listener to each holder.
         */
        void onModuleClicked();
    }

}
