/*
 * Shows a bottom-anchored profile card for one user in a live room, from which the viewer can
 * follow, chat, mention, open the user's page or room, and run moderation actions from a "more"
 * menu. onCreate reads ids, the session and flags from the arguments, and onCreateView sets up the
 * window, binds the views and starts three requests. The user-info response drives bindUserInfo
 * and the follow-up requests for room permissions, follow relation and, when showAngel is false,
 * angel level. The integer showType decides, through the role predicates, which buttons, tags,
 * menu arrays and menu listeners apply. User actions are handed to a ProfileCardListener; the
 * fragment itself only confirms, reports analytics and dismisses.
 */
package com.obtara.easylive.live.fragment;

import com.obtara.easylive.api.NewResponse;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.adapter.ELProfileCardModuleAdapter;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.DrawableCenterTextView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.RoomUserStatus;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELFanClubSimpleInfo;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.MapUtils.Pair2;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用户资料卡
 */

public class ELProfileCardDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle keys read in onCreate. newInstance puts none of them into its bundle, so a key that
     * is missing leaves its field at the Bundle default: 0 for getInt, false for getBoolean, null
     * for getSerializable.
     */
    private static final String ARG_TARGET_USER_ID = "targetUserId";
    private static final String ARG_CURRENT_ANCHOR_ID = "currentAnchorId";
    private static final String ARG_PK_TARGET_ANCHOR_USER_ID = "pkTargetAnchorUserId";
    private static final String ARG_SESSION_INFO = "sessionInfo";
    private static final String ARG_SHOW_ANGEL = "showAngel";
    private static final String ARG_IS_PKING = "isPKing";
    private static final String ARG_IS_BLACK = "isBlack";
    private static final String ARG_IS_MIC_ROOM = "isMicRoom";
    private static final String ARG_SHOW_TYPE = "profileCardShowType";

    // 用户信息卡弹出类型
    private static final int SHOW_TYPE_AUDIENCE_AUDIENCE = 1;
    private static final int SHOW_TYPE_AUDIENCE_PK_GUEST = 2;
    private static final int SHOW_TYPE_AUDIENCE_GUEST = 3;
    private static final int SHOW_TYPE_AUDIENCE_SUPER_MANAGER = 4;
    private static final int SHOW_TYPE_MANAGER = 5;
    private static final int SHOW_TYPE_AUTH_AUDIENCE = 6;
    private static final int SHOW_TYPE_AUTH_PK_GUEST = 7;
    private static final int SHOW_TYPE_AUTH_GUEST = 8;
    private static final int SHOW_TYPE_AUTH_SELF = 9;
    private static final int SHOW_TYPE_PK_AUDIENCE_AUDIENCE = 10;
    private static final int SHOW_TYPE_PK_AUDIENCE_PK_GUEST = 11;
    private static final int SHOW_TYPE_PK_HOST_PK_GUEST = 12;
    private static final int SHOW_TYPE_PK_HOST_MANAGER = 13;
    private static final int SHOW_TYPE_PK_MANAGER = 14;

    /**
     * Receives every user action from the card. Each call site checks it for null, so when no
     * listener is set the buttons only report analytics.
     */
    protected ProfileCardListener listener;
    protected int targetUserId;
    protected int currentAnchorId;
    /**
     * Used only to build the go-to-room route in onClick.
     */
    protected int pkTargetUserId;
    protected SessionInfo sessionInfo;
    /**
     * When false, bindUserInfo fetches the angel level, and that response is the only path that
     * applies the noble border background.
     */
    protected boolean showAngel;
    /**
     * Written by the arguments, by setBlackRoom, by the room-permission response (black time above
     * 0) and by the follow-status response (status 4 or 6). The last write wins. It chooses the
     * menu arrays and the blacklist dialog wording.
     */
    protected boolean isBlack;
    protected boolean isMicRoom;
    /**
     * Raw relation code from checkUserRelation, and 0 until that response arrives. Codes 1 and 3
     * count as followed and pick different icons, codes 4 and 6 set isBlack, and onChat receives
     * the value unchanged.
     */
    protected int followStatus;
    /**
     * Set from the arguments and matched against the SHOW_TYPE_* constants by isSelfCard,
     * isGuestType, isViewerType, isHostRole, isPkType and isAdminRole. Groups overlap:
     * SHOW_TYPE_AUTH_SELF is self, viewer and host at once. A value of 0 matches no case.
     */
    protected int showType;

    /**
     * Null until loadUserInfo succeeds. loadRoomStatus and loadAngelLevel then mutate this same
     * object, and the module adapter is given the same reference.
     */
    protected SimpleUserInfo userInfo;
    /**
     * Needed only by the go-to-room click, which does nothing but track when it is null.
     */
    protected ObtaRaBaseActivity activity;

    protected ELProfileCardModuleAdapter moduleAdapter;

    /**
     * Bubble that showAuthTip adds to the tag layout's parent; dismissTipPopup hides it but does
     * not remove it.
     */
    private View popupView;
    /**
     * showTimer delays showAuthTip by 1 second, and dismissTimer hides the bubble 5 seconds after
     * it appears. Both are disposed in dismissTipPopup.
     */
    private DisposableBag showTimer;
    private DisposableBag dismissTimer;

    private View borderView;
    protected ELCommonHeadView avatarView;
    protected TextView nicknameView;
    protected ImageView genderView;
    private TextView signatureView;
    protected ImageView moreView;
    protected LinearLayout unfollowLayout;
    protected LinearLayout followedLayout;
    protected DrawableCenterTextView unfoldFollowView;
    protected ImageView foldFollowView;
    protected TextView chatView;
    protected TextView atView;
    protected TextView fansCountView;
    protected TextView followCountView;
    private LinearLayout tagLayout;
    private TextView tagView;
    private RecyclerView moduleRecycler;
    protected TextView gotoRoomView;
    private ConstraintLayout bottomLayout;
    private View splitLineView;

    /**
     * Target of dismissTimer; the emitted tick value is ignored.
     */
    private void onDismissTick(Long aLong) throws Exception {
        dismissTipPopup();
    }

    /**
     * Target of showTimer; the emitted tick value is ignored.
     */
    private void onShowTick(Long aLong) throws Exception {
        showAuthTip();
    }

    /**
     * The analytics label follows the current admin state. Removing admin goes through a
     * confirmation dialog, while granting it goes straight to notifyListenerAndDismiss.
     */
    private void toggleAdmin() {
        reportClick("用户资料卡-更多", isAdminRole() ? "取消管理" : "设为管理");
        if (isAdminRole()) {
            DialogHelper.showConfirmDialogWithButtons(this.getContext(), AppResources.getString(R.string.el_admin_cancel_content), "", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Confirmation path: notifies the listener and closes the card.
                    notifyListenerAndDismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes only the confirmation; the profile card stays open.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        } else {
            notifyListenerAndDismiss();
        }

    }

    /**
     * Returns early without userInfo, because both the label and the prompt depend on isNoSpeak.
     * Confirming calls the listener but leaves the card open and does not change userInfo's flag
     * here.
     */
    private void toggleNoSpeak() {
        if (userInfo == null) {
            return;
        }
        reportClick("用户资料卡-更多", userInfo.isNoSpeak() ? "取消禁言" : "禁言");
        DialogHelper.showConfirmDialogWithButtons(getContext(), userInfo.isNoSpeak() ? AppResources.getString(R.string.el_nospeak_cancel_content) : "该用户将禁言30分钟？", "", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onToggleNoSpeak(userInfo);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Reached only from the manager and anchor menu listeners. The menu is enabled only after
     * bindUserInfo, so userInfo has been assigned by then. The prompt is chosen by the current
     * isOutRoom flag.
     */
    private void kickOut() {
        reportClick("用户资料卡-更多", userInfo.isOutRoom() ? "取消踢出" : "踢出直播间");
        DialogHelper.showConfirmDialogWithButtons(getContext(), userInfo.isOutRoom() ? AppResources.getString(R.string.el_outroom_cancel_content) : "踢出该用户1小时内不能进入直播间？", "", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null && userInfo != null) {
                    listener.onKickOut(userInfo);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle, so every argument field starts at its
     * default.
     */
    public static ELProfileCardDialogFragment newInstance() {
        Bundle args = new Bundle();
        ELProfileCardDialogFragment fragment = new ELProfileCardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps each of the five noble vip ids in LiveMessage to its own border drawable. A vipId of 0,
     * or any id not listed, leaves the border background as the layout set it.
     */
    private void setNobleBackground(int vipId) {
        // 设置背景
        if (vipId != 0) {
            if (vipId == LiveMessage.NOBLE_KNIGHT_ERRANT_TYPE) {
                borderView.setBackground(borderView.getResources().getDrawable(R.drawable.el_profile_card_noble_knight_errant));
            } else if (vipId == LiveMessage.NOBLE_KNIGHT_TYPE) {
                borderView.setBackground(borderView.getResources().getDrawable(R.drawable.el_profile_card_noble_knight));
            } else if (vipId == LiveMessage.NOBLE_FEUDAL_LORD_TYPE) {
                borderView.setBackground(borderView.getResources().getDrawable(R.drawable.el_profile_card_noble_lord));
            } else if (vipId == LiveMessage.NOBLE_MONARCH_TYPE) {
                borderView.setBackground(borderView.getResources().getDrawable(R.drawable.el_profile_card_noble_monarch));
            } else if (vipId == LiveMessage.NOBLE_KING_TYPE) {
                borderView.setBackground(borderView.getResources().getDrawable(R.drawable.el_profile_card_noble_king));
            }
        }
    }

    /**
     * Shows or hides the bottom-bar buttons by showType. Types 1, 5, 6, 9, 10 and 14 hide the
     * whole bar. The two PK-guest types show only go-to-room. Guest, super manager and the two
     * PK-host types show only @. The two auth-guest types show chat, plus @ and the divider in
     * audio live sessions. Unknown types keep the layout's defaults.
     */
    private void updateButtonVisibility() {
        switch (showType) {
            case SHOW_TYPE_AUDIENCE_AUDIENCE:
            case SHOW_TYPE_MANAGER:
            case SHOW_TYPE_AUTH_AUDIENCE:
            case SHOW_TYPE_AUTH_SELF:
            case SHOW_TYPE_PK_AUDIENCE_AUDIENCE:
            case SHOW_TYPE_PK_MANAGER:
                gotoRoomView.setVisibility(View.GONE);
                atView.setVisibility(View.GONE);
                splitLineView.setVisibility(View.GONE);
                chatView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case SHOW_TYPE_PK_AUDIENCE_PK_GUEST:
            case SHOW_TYPE_AUDIENCE_PK_GUEST:
                gotoRoomView.setVisibility(View.VISIBLE);
                atView.setVisibility(View.GONE);
                splitLineView.setVisibility(View.GONE);
                chatView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_AUDIENCE_GUEST:
            case SHOW_TYPE_AUDIENCE_SUPER_MANAGER:
            case SHOW_TYPE_PK_HOST_PK_GUEST:
            case SHOW_TYPE_PK_HOST_MANAGER:
                gotoRoomView.setVisibility(View.GONE);
                atView.setVisibility(View.VISIBLE);
                splitLineView.setVisibility(View.GONE);
                chatView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_AUTH_PK_GUEST:
            case SHOW_TYPE_AUTH_GUEST:
                gotoRoomView.setVisibility(View.GONE);
                // Dereferences sessionInfo, so these two show types need a session in the
                // arguments.
                atView.setVisibility(sessionInfo.isAudioLiveType() ? View.VISIBLE : View.GONE);
                splitLineView.setVisibility(sessionInfo.isAudioLiveType() ? View.VISIBLE : View.GONE);
                chatView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setFansAndFollowCounts(int fansNum, int followNum) {
        // The formatted count is inserted into a string resource and then parsed with
        // Html.fromHtml, so the resource may carry markup.
        fansCountView.setText(Html.fromHtml(fansCountView.getResources().getString(R.string.el_personal_card_fans_count, StringUtils.formatWanCount(String.valueOf(fansNum)))));
        followCountView.setText(Html.fromHtml(followCountView.getResources().getString(R.string.el_personal_card_follow_count, StringUtils.formatWanCount(String.valueOf(followNum)))));
    }

    /**
     * Its only caller is the angel-level success callback, so the border is refreshed after that
     * request completes.
     */
    private void refreshNobleBackground() {
        setNobleBackground(userInfo.getVipid());
    }

    /**
     * Self cards get the array unchanged. Otherwise an ID entry is inserted at position 0 and a
     * report entry is appended, which shifts every array entry up by one. For example, a one-entry
     * array becomes [id, entry, report], which matches normalMenuListener handling index 1 and
     * index 2 and ignoring index 0.
     */
    private String[] appendMenuItems(String[] items) {
        if (isSelfCard()) {
            return items;
        }
        ArrayList<String> menuItems = new ArrayList<>(Arrays.asList(items));

        // Reads userInfo, which is why the more button stays disabled until user info is bound.
        String marsIdItem = moreView.getResources().getString(R.string.el_profile_card_mars_id, userInfo.getUserId());
        menuItems.add(0, marsIdItem);

        String report = moreView.getResources().getString(R.string.el_profile_card_more_item_report);
        menuItems.add(report);

        String[] retArray = new String[menuItems.size()];
        menuItems.toArray(retArray);
        return retArray;
    }

    /**
     * Everything that depends on the user is chained from this response. userInfo must be assigned
     * before bindUserInfo runs and before the room and follow requests start, because their
     * callbacks write into userInfo.
     */
    protected void loadUserInfo(final int userId) {
        ApiFactory.getInstance().getUserApi().getUserInfo(userId)
                .compose(ApiTransformers.bind(this))
                .subscribe(new ResponseObserver<SimpleUserInfo>() {
                    @Override
                    public void onSuccess(SimpleUserInfo baseUserInfo) {
                        userInfo = baseUserInfo;
                        bindUserInfo();
                        moduleAdapter.setUserInfo(userInfo);
                        loadRoomStatus(userId);
                        loadFollowStatus(userId);
                    }
                });
    }

    /**
     * Fetches the target's moderation state in the current anchor's room. A remaining time above 0
     * counts as active; for example, forbiddenWordsTime 0 means not muted. The adapter is not
     * refreshed afterwards.
     */
    protected void loadRoomStatus(int userId) {
        Observable<NewResponse<RoomUserStatus>> roomUserStatusObservable = ApiFactory.getInstance().getLiveRoomService().fetchRoomPersonalPage(currentAnchorId, userId)
                .compose(ApiTransformers.bind(this));
        ResponseObserver<RoomUserStatus> userStatusResponseObserver = new ResponseObserver<RoomUserStatus>() {
            @Override
            public void onSuccess(RoomUserStatus roomUserStatus) {
                if (roomUserStatus != null) {
                    userInfo.setNoSpeak(roomUserStatus.getPermission().getForbiddenWordsTime() > 0);
                    userInfo.setOutRoom(roomUserStatus.getPermission().getKickOutTime() > 0);
                    userInfo.setBlackRoom(roomUserStatus.getPermission().getBlackTime() > 0);
                    // Overrides any isBlack value taken from the arguments or from setBlackRoom.
                    isBlack = userInfo.isBlackRoom();
                }
            }
        };
        // Makes a failed request show an error toast; no other error handling happens here.
        userStatusResponseObserver.setShowErrorToast(true);
        roomUserStatusObservable.subscribe(userStatusResponseObserver);
    }

    /**
     * Refreshes followStatus, isBlack and the follow buttons together. For example, status 3 shows
     * the followed layout with the mutual icon, and status 4 sets isBlack and shows the follow
     * button.
     */
    private void loadFollowStatus(int userId) {
        ApiFactory.getInstance().getRelationApi().checkUserRelation(userId)
                .compose(ApiTransformers.bind(this))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        followStatus = status;
                        isBlack = followStatus == 4 || followStatus == 6;
                        updateFollowButton(followStatus == 1 || followStatus == 3);
                    }
                });
    }

    /**
     * The response is a string parsed into the angel level. The same userInfo is then pushed to
     * the adapter again and the noble border is applied.
     */
    private void loadAngelLevel() {
        ApiFactory.getInstance().getBroadcastApi().getAnchorAngelLevel(currentAnchorId, targetUserId)
                .compose(ApiTransformers.bind(this))
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        userInfo.setAngellevel(ParseUtils.parseInt(result));
                        moduleAdapter.setUserInfo(userInfo);
                        refreshNobleBackground();
                    }
                });

    }

    /**
     * Requests the anchor's guard list. The result is discarded, so the only visible effect is the
     * error toast on failure.
     */
    private void loadAnchorGuards() {
        Observable<NewResponse<List<AnchorGuard>>> listObservable = ApiFactory.getInstance().getLiveRoomService().fetchAnchorGuardList(currentAnchorId)
                .compose(ApiTransformers.bind(this));
        ResponseObserver<List<AnchorGuard>> observer = new ResponseObserver<List<AnchorGuard>>() {
            @Override
            protected void onSuccess(List<AnchorGuard> anchorGuards) {
                // 结果不做处理
            }
        };
        observer.setShowErrorToast(true);
        listObservable.subscribe(observer);

    }

    /**
     * Reads sessionInfo.getAnchorid() and is called unconditionally from onCreateView, so a
     * session must be present in the arguments.
     */
    private void loadFanClub() {
        Observable<NewResponse<ELFanClubSimpleInfo>> simpleInfoObservable = ApiFactory.getInstance().getLiveRoomService().fetchFansSimpleInfo(targetUserId, sessionInfo.getAnchorid())
        .compose(ApiTransformers.bind(this));
        ResponseObserver<ELFanClubSimpleInfo> observer = new ResponseObserver<ELFanClubSimpleInfo>() {
            @Override
            protected void onSuccess(ELFanClubSimpleInfo elFanClubSimpleInfo) {
                moduleAdapter.setFanClubInfo(elFanClubSimpleInfo);
            }
        };
        observer.setShowErrorToast(true);
        simpleInfoObservable.subscribe(observer);
    }

    /**
     * Self cards hide both layouts. When followed is true but followStatus is neither 1 nor 3, the
     * unfollow layout is hidden and the followed layout keeps its previous visibility;
     * loadFollowStatus passes true only for those two codes.
     */
    protected void updateFollowButton(boolean followed) {
        if (isSelfCard()) {
            unfollowLayout.setVisibility(View.GONE);
            followedLayout.setVisibility(View.GONE);
        } else {
            if (followed) {
                unfollowLayout.setVisibility(View.GONE);
                if (followStatus == 3) {
                    foldFollowView.setImageDrawable(foldFollowView.getResources().getDrawable(R.drawable.el_profile_card_both_follow_icon));
                    followedLayout.setVisibility(View.VISIBLE);
                } else if (followStatus == 1) {
                    foldFollowView.setImageDrawable(foldFollowView.getResources().getDrawable(R.drawable.el_profile_card_follow_icon));
                    followedLayout.setVisibility(View.VISIBLE);
                }
            } else {
                unfollowLayout.setVisibility(View.VISIBLE);
                followedLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Tag used for viewer and guest cards: the certification icon with its name, then the PK rank
     * icon. It returns "" when there is neither a name nor a rank, so showTag hides the row.
     * getPkRankLevel returns either an icon id or -1, so the < 0 and > 0 tests split the same
     * cases.
     */
    private CharSequence buildCertTag(String tag) {
        if (TextUtils.isEmpty(tag) && getPkRankLevel() < 0) {
            return "";
        }
        // Icon size handed to createDrawableSpan for every icon in the tag.
        int iconSize = 12;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // 构建认证标签
        if (!TextUtils.isEmpty(tag)) {
            stringBuilder.append(ChatSpanHelper.createDrawableSpan(tagView.getContext(), iconSize, R.drawable.el_profile_card_auth_icon, "el_profile_card_auth_icon"));
            stringBuilder.append(buildSpacer());
            stringBuilder.append(tag);
            stringBuilder.append(buildSpacer());
        }
        // 构建 pk 标签
        if (getPkRankLevel() > 0) {
            // The rank value serves both as the drawable resource and as the suffix of the span's
            // cache key.
            stringBuilder.append(ChatSpanHelper.createDrawableSpan(tagView.getContext(), iconSize, getPkRankLevel(), "el_profile_card_auth_pk_icon_" + getPkRankLevel()));
        }
        return stringBuilder;
    }

    /**
     * Fuller tag for the other card types, in this order: certification, admin, noble, upstar,
     * potential. The early return covers exactly those five conditions all being absent, so the
     * row is hidden rather than left empty.
     */
    private CharSequence buildTagText(String tag) {
        if (TextUtils.isEmpty(tag) && !isAdminRole() && userInfo.getVipid() == 0 && !userInfo.isLabel_upstar() && !userInfo.isLabel()) {
            return "";
        }
        int iconSize = 12;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // 构建认证标签
        if (!TextUtils.isEmpty(tag)) {
            stringBuilder.append(ChatSpanHelper.createDrawableSpan(tagView.getContext(), iconSize, R.drawable.el_profile_card_auth_icon, "el_profile_card_auth_icon"));
            stringBuilder.append(buildSpacer());
            stringBuilder.append(tag);
            stringBuilder.append(buildSpacer());
        }
        // 构建管理员标签
        if (isAdminRole()) {
            stringBuilder.append(ChatSpanHelper.createDrawableSpan(tagView.getContext(), iconSize, R.drawable.el_ic_admin_chat_height_14_icon, "admin_chat_icon"));
            stringBuilder.append(buildSpacer());
        }
        // 构建贵族图标
        if (userInfo.getVipid() != 0) {
            stringBuilder.append(ChatSpanHelper.createDrawableSpan(tagView.getContext(), iconSize, ChatSpanHelper.getNobleIcon(userInfo.getVipid()), "level_chat_icon_" + userInfo.getVipid()));
            stringBuilder.append(buildSpacer());
        }
        // 构建大星图标
        if (userInfo.isLabel_upstar()) {
            stringBuilder.append(ChatSpanHelper.createDrawableSpan(tagView.getContext(), iconSize, R.drawable.el_chat_up_star_user, "el_chat_up_star_user"));
            stringBuilder.append(buildSpacer());
        }
        // 构建潜力股图标
        if (userInfo.isLabel()) {
            stringBuilder.append(ChatSpanHelper.createDrawableSpan(tagView.getContext(), iconSize, R.drawable.el_chat_potential_user, "el_chat_potential_user"));
        }
        return stringBuilder;
    }

    /**
     * Four show types count as admin. This decides the toggleAdmin direction, the cancel-admin or
     * add-admin menu arrays, and whether the admin icon appears.
     */
    protected boolean isAdminRole() {
        return showType == SHOW_TYPE_PK_MANAGER
                || showType == SHOW_TYPE_AUTH_GUEST || showType == SHOW_TYPE_PK_HOST_MANAGER
                || showType == SHOW_TYPE_AUDIENCE_SUPER_MANAGER;
    }

    /**
     * enablepkranktime from server config is treated as epoch milliseconds. While it is positive
     * and still in the future, ranks are hidden; for example, a value one hour ahead hides them
     * until then. Otherwise the icon is shown when the level is at least 1 and experience is above
     * 0; -1 means no icon.
     */
    private int getPkRankLevel() {
        boolean shouldHidPkRank = false;
        long endTime = ServerConfigManager.getInstance().getServerConfig().enablepkranktime;
        if (endTime > 0) {
            Date endDate = new Date(endTime);
            Date nowDate = new Date(System.currentTimeMillis());
            shouldHidPkRank = endDate.after(nowDate);
        }
        if (userInfo.getPKLevel() >= 1 && userInfo.getPKExperience() > 0 && !shouldHidPkRank) {
            return LevelIconHelper.getPkLevelIcon(userInfo.getPKLevel());
        }
        return -1;
    }

    /**
     * Viewer and guest cards get the certification tag, and every other type gets the full tag. On
     * a self card with a certification name, a 1-second timer then calls showAuthTip.
     */
    private void showTag(String tagText) {
        CharSequence finalTag;
        if (isViewerType() || isGuestType()) {
            finalTag = buildCertTag(tagText);
        } else {
            finalTag = buildTagText(tagText);
        }
        tagView.setText(finalTag);
        tagLayout.setVisibility(TextUtils.isEmpty(finalTag) ? View.GONE : View.VISIBLE);
        tagView.setVisibility(TextUtils.isEmpty(finalTag) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(tagText) && isSelfCard()) {
            showTimer = new DisposableBag(Observable.timer(1, TimeUnit.SECONDS).subscribeOn(IoSchedulers.io())
                    .compose(ApiTransformers.bind(this))
                    .subscribe(this::onShowTick));
        }
    }

    /**
     * Turns the dialog into a full-width sheet pinned to the bottom, with no padding, no dim and a
     * transparent background, and lets a touch outside cancel it. It returns early when the dialog
     * has no window.
     */
    private void setupWindow() {
        Window win = this.getDialog().getWindow();
        if (win == null) {
            return;
        }

        win.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        this.getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        win.setDimAmount(0);
        win.setWindowAnimations(R.style.ActionSheetAnimation);
        this.getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Looks up every view and routes all clicks to onClick. The module row scrolls horizontally
     * and forwards module clicks to the listener with targetUserId.
     */
    private void bindViews(View rootView) {
        borderView = rootView.findViewById(R.id.el_profile_card_border_view);
        avatarView = rootView.findViewById(R.id.el_profile_card_avatar_chv);
        nicknameView = rootView.findViewById(R.id.el_profile_card_nickname_tv);
        signatureView = rootView.findViewById(R.id.el_profile_card_signature_tv);
        moreView = rootView.findViewById(R.id.el_profile_card_more_iv);
        unfollowLayout = rootView.findViewById(R.id.el_profile_card_unfollow_ll);
        followedLayout = rootView.findViewById(R.id.el_profile_card_followed_ll);
        unfoldFollowView = rootView.findViewById(R.id.el_profile_card_unfold_follow_tv);
        foldFollowView = rootView.findViewById(R.id.el_profile_card_fold_follow_iv);
        tagLayout = rootView.findViewById(R.id.el_profile_card_tag_ll);
        tagView = rootView.findViewById(R.id.el_profile_card_tag_tv);
        fansCountView = rootView.findViewById(R.id.el_profile_card_fans_count_tv);
        followCountView = rootView.findViewById(R.id.el_profile_card_follow_count_tv);
        moduleRecycler = rootView.findViewById(R.id.el_profile_card_module_rv);
        bottomLayout = rootView.findViewById(R.id.el_personal_card_bottom_cl);
        atView = rootView.findViewById(R.id.el_profile_card_at_tv);
        splitLineView = rootView.findViewById(R.id.el_profile_card_split_line_view);
        chatView = rootView.findViewById(R.id.el_profile_card_chat_tv);
        gotoRoomView = rootView.findViewById(R.id.el_profile_card_goto_room_tv);
        genderView = rootView.findViewById(R.id.el_profile_card_gender_iv);
        avatarView.setOnClickListener(this);
        // Stays disabled until bindUserInfo re-enables it, because the menu builders read
        // userInfo.
        moreView.setEnabled(false);
        moreView.setOnClickListener(this);
        unfoldFollowView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        atView.setOnClickListener(this);
        gotoRoomView.setOnClickListener(this);

        // 绑定功能模块
        LinearLayoutManager layoutManager = new LinearLayoutManager(moduleRecycler.getContext(), RecyclerView.HORIZONTAL, false);
        moduleRecycler.setLayoutManager(layoutManager);
        moduleRecycler.setAdapter(moduleAdapter);
        moduleAdapter.setModuleClickListener(new ELProfileCardModuleAdapter.ModuleClickListener() {
            @Override
            public void onModuleClicked() {
                if (listener != null) {
                    listener.onModuleClick(targetUserId);
                }
            }
        });

    }

    /**
     * Hides the bubble and disposes both timers. Each is null-checked, so this can run before any
     * bubble or timer exists.
     */
    public void dismissTipPopup() {
        if (popupView != null) {
            popupView.setVisibility(View.GONE);
        }
        if (showTimer != null) {
            showTimer.dispose();
        }
        if (dismissTimer != null) {
            dismissTimer.dispose();
        }
    }

    /**
     * Dispatches on the view id. Every path ends in the click-tracking call; the early return in
     * the go-to-room branch makes that call itself.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.el_profile_card_unfold_follow_tv) { // 关注
            // The fast-click check drops repeated taps so the follow request is not sent twice.
            if (listener != null && userInfo != null && !AppUtil.isFastClick()) {
                unfoldFollowView.getText().toString();
                reportClick("用户资料卡", "关注");
                listener.onFollowClick(this, userInfo);
            }
        } else if (v.getId() == R.id.el_profile_card_avatar_chv) { // 头像
            reportClick("用户资料卡", "头像");
            SchemeRouter.openPersonal(avatarView.getContext(), targetUserId);
            // Opening the personal page closes the card, using the state-loss-tolerant dismiss.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.el_profile_card_at_tv) { // @TA
            if (listener != null && userInfo != null) {
                reportClick("用户资料卡", "@TA");
                listener.onAtClick(userInfo);
            }
        } else if (v.getId() == R.id.el_profile_card_chat_tv) { // 私信
            reportClick("用户资料卡", "私信");
            if (listener != null) {
                listener.onChat(userInfo, followStatus);
            }
        } else if (v.getId() == R.id.el_profile_card_more_iv) { // 更多
            reportClick("用户资料卡", "更多");
            showMoreMenu();
        } else if (v.getId() == R.id.el_profile_card_goto_room_tv) { // 去TA直播间
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Route to the PK target's room, with session id -1.
            String url = "xiaochangmars://?ac=live&uid=" + pkTargetUserId + "&sid=-1";
            SchemeRouter.handleUrl(activity, url);
            reportClick("用户资料卡", "去TA直播间");
            dismiss();
        } else if (v.getId() == R.id.el_profile_card_tag_tv) {
            if (isSelfCard()) {
                reportClick("用户资料卡", "认证");
                SchemeRouter.handleUrl(getActivity(), "https://certify.example/site/certification/index/main?refsrc=livepersonalcard");
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Self cards hide the more button and the follow buttons, and appendMenuItems adds no ID or
     * report entry for them.
     */
    protected boolean isSelfCard() {
        return showType == SHOW_TYPE_AUTH_SELF || showType == SHOW_TYPE_PK_MANAGER || showType == SHOW_TYPE_MANAGER;
    }

    /**
     * Guest types share the certification-style tag with viewer types and force the mic-room menu
     * for host cards.
     */
    protected boolean isGuestType() {
        return showType == SHOW_TYPE_AUTH_AUDIENCE || showType == SHOW_TYPE_PK_AUDIENCE_PK_GUEST || showType == SHOW_TYPE_AUDIENCE_PK_GUEST;
    }

    /**
     * Viewer types get the certification-style tag and the normal menu arrays in PK mode.
     */
    protected boolean isViewerType() {
        return showType == SHOW_TYPE_AUTH_SELF || showType == SHOW_TYPE_PK_AUDIENCE_AUDIENCE || showType == SHOW_TYPE_AUDIENCE_AUDIENCE;
    }

    /**
     * The four SHOW_TYPE_AUTH_* types; these open the anchor menu and get the wording about all of
     * the anchor's rooms when blacklisting.
     */
    protected boolean isHostRole() {
        return showType == SHOW_TYPE_AUTH_AUDIENCE || showType == SHOW_TYPE_AUTH_GUEST || showType == SHOW_TYPE_AUTH_PK_GUEST || showType == SHOW_TYPE_AUTH_SELF;
    }

    /**
     * The five SHOW_TYPE_PK_* types, which use the manager menu unless the card is host-role.
     */
    protected boolean isPkType() {
        return showType == SHOW_TYPE_PK_AUDIENCE_AUDIENCE || showType == SHOW_TYPE_PK_AUDIENCE_PK_GUEST || showType == SHOW_TYPE_PK_HOST_PK_GUEST || showType == SHOW_TYPE_PK_HOST_MANAGER || showType == SHOW_TYPE_PK_MANAGER;
    }

    /**
     * Indices follow appendMenuItems: 0 is the ID line and is ignored, 1 is blacklist and 2 is
     * report.
     */
    ActionDialog.ActionSheetListener normalMenuListener = new ActionDialog.ActionSheetListener() {
        @Override
        public void onItemClick(ActionDialog dialog, int index) {
            if (index == 1) {
                // 拉黑
                toggleBlacklist();
            } else if (index == 2) {
                // 举报
                if (listener != null && userInfo != null) {
                    reportClick("用户资料卡-更多", "举报");
                    listener.onReport(userInfo);
                }
            }
        }
    };

    /**
     * Used with the eight manager arrays; index 0 is the ID line and indices 1 to 4 are mute,
     * kick, blacklist and report.
     */
    ActionDialog.ActionSheetListener managerMenuListener = new ActionDialog.ActionSheetListener() {
        @Override
        public void onItemClick(ActionDialog dialog, int index) {
            if (index == 1) {
                // 禁言
                toggleNoSpeak();
            } else if (index == 2) {
                // 踢出
                kickOut();
            } else if (index == 3) {
                // 拉黑
                toggleBlacklist();
            } else if (index == 4) {
                // 举报
                if (listener != null && userInfo != null) {
                    reportClick("用户资料卡-更多", "举报");
                    listener.onReport(userInfo);
                }
            }
        }
    };

    /**
     * Used with the non-mic anchor arrays; index 1 toggles admin and indices 2 to 5 match the
     * manager menu shifted by one.
     */
    ActionDialog.ActionSheetListener anchorMenuListener = new ActionDialog.ActionSheetListener() {
        @Override
        public void onItemClick(ActionDialog dialog, int index) {
            if (index == 1) {
                // 设置管理员
                toggleAdmin();
            } else if (index == 2) {
                // 禁言
                toggleNoSpeak();
            } else if (index == 3) {
                // 踢出
                kickOut();
            } else if (index == 4) {
                // 拉黑
                toggleBlacklist();
            } else if (index == 5) {
                // 举报
                if (listener != null && userInfo != null) {
                    reportClick("用户资料卡-更多", "举报");
                    listener.onReport(userInfo);
                }
            }
        }
    };

    /**
     * The wording and the confirm label come from the current isBlack, and host-role cards get the
     * text about all of the anchor's rooms. The listener receives isBlack as it stood before the
     * toggle.
     */
    protected void toggleBlacklist() {
        reportClick("用户资料卡-更多", isBlack ? "取消拉黑" : "拉黑");
        String content;
        if (isBlack) {
            content = "该用户将被取消拉黑";
        } else {
            if (isHostRole()) {
                content = "拉黑后该用户不能进入主播所有直播间";
            } else {
                content = "拉黑后该用户不能进入你的直播间";
            }
        }
        String confirmBtn = isBlack ? "取消拉黑" : "拉黑";
        DialogHelper.showConfirmDialogWithButtons(getContext(),
                content,
                "", confirmBtn, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null && userInfo != null) {
                            listener.onToggleBlacklist(isBlack, ELProfileCardDialogFragment.this, userInfo);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * Viewer cards and the PK host manager type get the two normal arrays. Other types get one of
     * eight arrays chosen by black, muted and kicked; for example, not black, muted and not kicked
     * picks el_profile_more_manager_notblack_nospeak.
     */
    protected String[] getManagerMenuItems() {
        String[] items;

        if (isViewerType() || showType == SHOW_TYPE_PK_HOST_MANAGER) {
            items = moreView.getResources().getStringArray(
                    isBlack ? R.array.el_profile_more_normal_isblack : R.array.el_profile_more_normal_notblack
            );

        } else {
            if (isBlack) {
                items = userInfo.isNoSpeak()
                        ? moreView.getResources().getStringArray(
                        userInfo.isOutRoom() ? R.array.el_profile_more_manager_isblack_nospeak_outroom : R.array.el_profile_more_manager_isblack_nospeak)
                        : moreView.getResources().getStringArray(
                        userInfo.isOutRoom() ? R.array.el_profile_more_manager_isblack_outroom : R.array.el_profile_more_manager_isblack);
            } else {
                if (userInfo.isNoSpeak()) {
                    items = moreView.getResources().getStringArray(
                            userInfo.isOutRoom() ? R.array.el_profile_more_manager_notblack_nospeak_outroom : R.array.el_profile_more_manager_notblack_nospeak);
                } else {
                    items = moreView.getResources().getStringArray(
                            userInfo.isOutRoom() ? R.array.el_profile_more_manager_notblack_outroom : R.array.el_profile_more_manager_notblack);
                }
            }
        }

        return appendMenuItems(items);
    }

    /**
     * Mic rooms and guest types get the two mic arrays. Otherwise the admin state chooses the
     * cancel-admin or add-admin family, and black, muted and kicked pick one of eight arrays
     * inside it.
     */
    protected String[] getAnchorMenuItems() {
        String[] items;

        if (isMicRoom || isGuestType()) {
            items = moreView.getResources().getStringArray(
                    isBlack ? R.array.el_profile_more_anchor_mic_black : R.array.el_profile_more_anchor_mic_notblack
            );

        } else {
            if (isAdminRole()) {
                if (isBlack) {
                    items = userInfo.isNoSpeak()
                            ? moreView.getResources().getStringArray(
                            userInfo.isOutRoom() ? R.array.el_profile_more_anchor_cancel_admin_isblack_nospeak_outroom : R.array.el_profile_more_anchor_cancel_admin_isblack_nospeak)
                            : moreView.getResources().getStringArray(
                            userInfo.isOutRoom() ? R.array.el_profile_more_anchor_cancel_admin_isblack_outroom : R.array.el_profile_more_anchor_cancel_admin_isblack);
                } else {
                    if (userInfo.isNoSpeak()) {
                        items = moreView.getResources().getStringArray(
                                userInfo.isOutRoom() ? R.array.el_profile_more_anchor_cancel_admin_notblack_nospeak_outroom : R.array.el_profile_more_anchor_cancel_admin_notblack_nospeak);
                    } else {
                        items = moreView.getResources().getStringArray(
                                userInfo.isOutRoom() ? R.array.el_profile_more_anchor_cancel_admin_notblack_speak_outroom : R.array.el_profile_more_anchor_cancel_admin_notblack_speak);
                    }
                }
            } else {
                if (isBlack) {
                    items = userInfo.isNoSpeak()
                            ? moreView.getResources().getStringArray(
                            userInfo.isOutRoom() ? R.array.el_profile_more_anchor_add_admin_isblack_nospeak_outroom :R.array.el_profile_more_anchor_add_admin_isblack_nospeak)
                            : moreView.getResources().getStringArray(
                            userInfo.isOutRoom() ? R.array.el_profile_more_anchor_add_admin_isblack_outroom : R.array.el_profile_more_anchor_add_admin_isblack);
                } else {
                    if (userInfo.isNoSpeak()) {
                        items = moreView.getResources().getStringArray(
                                userInfo.isOutRoom() ? R.array.el_profile_more_anchor_add_admin_notblack_nospeak_outroom : R.array.el_profile_more_anchor_add_admin_notblack_nospeak);
                    } else {
                        items = moreView.getResources().getStringArray(
                                userInfo.isOutRoom() ? R.array.el_profile_more_anchor_add_admin_notblack_outroom : R.array.el_profile_more_anchor_add_admin_notblack);
                    }
                }
            }
        }

        return appendMenuItems(items);
    }

    /**
     * Used for every card that is neither host-role nor PK; only the black state varies.
     */
    protected String[] getNormalMenuItems() {
        String[] items = moreView.getResources().getStringArray(
                isBlack ? R.array.el_profile_more_normal_isblack : R.array.el_profile_more_normal_notblack
        );
        return appendMenuItems(items);
    }

    /**
     * Without a listener or user info nothing happens and the card stays open.
     */
    protected void notifyListenerAndDismiss() {
        if (listener != null && userInfo != null) {
            listener.onToggleAdmin(this, userInfo);
            dismiss();
        }
    }

    /**
     * Builds a gap: one character painted transparent at a 12-pixel absolute size, so it takes up
     * width without a visible glyph.
     */
    protected CharSequence buildSpacer() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("1");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(tagView.getResources().getColor(R.color.el_transparent));
        builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(12, false), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Creates the adapter here so that it exists before bindViews attaches it and before any
     * response callback uses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        if (getArguments() != null) {
            targetUserId = getArguments().getInt(ARG_TARGET_USER_ID);
            currentAnchorId = getArguments().getInt(ARG_CURRENT_ANCHOR_ID);
            pkTargetUserId = getArguments().getInt(ARG_PK_TARGET_ANCHOR_USER_ID);
            sessionInfo = (SessionInfo) getArguments().getSerializable(ARG_SESSION_INFO);
            showAngel = getArguments().getBoolean(ARG_SHOW_ANGEL);
            getArguments().getBoolean(ARG_IS_PKING);
            isBlack = getArguments().getBoolean(ARG_IS_BLACK);
            isMicRoom = getArguments().getBoolean(ARG_IS_MIC_ROOM);
            showType = getArguments().getInt(ARG_SHOW_TYPE);
        }
        moduleAdapter = new ELProfileCardModuleAdapter();
    }

    /**
     * Order matters: the window is configured, then the views are bound, and only then do the
     * requests start, because their callbacks write into those views and into the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_dialog_profile_card_layout, container, false);

        bindViews(rootView);

        // 加载用户信息
        loadUserInfo(targetUserId);
        // 加载守护列表
        loadAnchorGuards();
        // 加载粉丝团
        loadFanClub();


        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setListener(ProfileCardListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the black state directly; a later room-status or follow-status response can still
     * overwrite it.
     */
    public void setBlackRoom(boolean black) {
        isBlack = black;
    }

    /**
     * Fills the card from userInfo and does nothing until it is loaded. The more button becomes
     * usable only at this point.
     */
    protected void bindUserInfo() {
        if (userInfo == null) {
            return;
        }

        // The suffix passed with the photo URL requests a sized avatar image.
        avatarView.setHeadPhotoWithBorder(userInfo.getHeadPhoto(), userInfo.getHeadphotoborder(), "_200_200.jpg");
        moreView.setEnabled(true);
        nicknameView.setText(userInfo.getNickName());
        genderView.setImageResource(ChatSpanHelper.getGenderIcon(userInfo.getGender()));

        if (isSelfCard()) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
        updateButtonVisibility();
        // Passes the same showType and session the card uses to the adapter, so the module row
        // follows the card type.
        moduleAdapter.setCardInfo(showType, sessionInfo, isMicRoom);
        setSignatureText(userInfo.getSignature());
        setFansAndFollowCounts(userInfo.getFanNum(), userInfo.getFollowNum());
        // The tag is clickable only when a certification name exists.
        tagView.setOnClickListener(TextUtils.isEmpty(userInfo.getvName()) ? null : this);
        showTag(userInfo.getvName());

        // Accessibility text: gender 1 reads as male and any other value reads as female.
        nicknameView.setContentDescription("昵称" + userInfo.getNickName() + ", 性别" + (1 == userInfo.getGender() ? "男" : "女"));
        genderView.setContentDescription("昵称" + userInfo.getNickName() + ", 性别" + (1 == userInfo.getGender() ? "男" : "女"));

        // The angel-level request starts from here because its callback writes into userInfo,
        // which is non-null at this point.
        if (!showAngel) {
            loadAngelLevel();
        }
    }

    public void setActivity(ObtaRaBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the certification tip at most once per logged-in user, through a preference key
     * suffixed with that user's id. The flag is stored as soon as the bubble is added, so closing
     * early still counts as shown.
     */
    public void showAuthTip() {
        //展示气泡提示
        boolean hasShowWin = PrefsUtils.getBoolean("el_profile_card_auth_tip_pop_bubble_showed" + UserSession.getUserInfo().getUserId(), false);
        if (!hasShowWin) {
            LayoutInflater inflater = LayoutInflater.from(tagLayout.getContext());
            popupView = inflater.inflate(R.layout.el_usertask_popview_layout, null);
            BubbleTextView popupBubble = popupView.findViewById(R.id.popup_bubble);
            popupBubble.setText(popupBubble.getResources().getString(R.string.el_profile_card_auth_tip));
            popupBubble.setArrowPosDelta(DisplayUtil.dpToPx(18));
            popupBubble.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.SelfBegin);
            popupBubble.setArrowDirection(BubbleStyle.ArrowDirection.Down);
            popupBubble.setCornerRadius(DisplayUtil.dpToPx(10));
            // The constraints place the bubble above the tag row, aligned to its start edge, which
            // relies on the tag row's parent being a ConstraintLayout.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.startToStart = R.id.el_profile_card_tag_ll;
            lp.bottomToTop = R.id.el_profile_card_tag_ll;
            ViewGroup layout = (ViewGroup) tagLayout.getParent();
            layout.addView(popupView, lp);

            PrefsUtils.putBooleanDirect("el_profile_card_auth_tip_pop_bubble_showed" + UserSession.getUserInfo().getUserId(), true);

            dismissTimer = new DisposableBag(Observable.timer(5, TimeUnit.SECONDS).subscribeOn(IoSchedulers.io())
                    .compose(ApiTransformers.bind(this))
                    .subscribe(this::onDismissTick));
        }
    }

    /**
     * Each branch picks its menu listener with the same condition the matching items builder uses
     * to pick its arrays, so the tapped indices line up with the entries.
     */
    protected void showMoreMenu() {
        if (isHostRole()) {
            // 主播资料菜单
            DialogHelper.showListDialog(moreView.getContext(), getAnchorMenuItems(), (isMicRoom || isGuestType()) ? normalMenuListener : anchorMenuListener);
        } else if (isPkType()) {
            DialogHelper.showListDialog(moreView.getContext(), getManagerMenuItems(), (isViewerType() || showType == SHOW_TYPE_PK_HOST_MANAGER) ? normalMenuListener : managerMenuListener);
        } else {
            DialogHelper.showListDialog(moreView.getContext(),
                    getNormalMenuItems(),
                    normalMenuListener);
        }
        reportShow("用户资料卡-更多", "界面展示");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a display event every time the card resumes.
        reportShow("用户资料卡", "界面展示");
    }

    /**
     * source is the anchor label for viewer and guest cards and the user label otherwise; roletype
     * is the anchor label for host-role cards.
     */
    private void reportShow(String page, String button) {
        ELActionNodeReport.reportShow(page, button, MapUtils.newHashMap(Pair2.of("source",
                isViewerType() || isGuestType() ? "主播" : "用户"), Pair2.of("roletype", isHostRole() ? "主播" : "用户")));
    }

    private void reportClick(String page, String button) {
        ELActionNodeReport.reportClick(page, button, MapUtils.newHashMap(Pair2.of("source", isViewerType() || isGuestType() ? "主播" : "用户"), Pair2.of("roletype", isHostRole() ? "主播" : "用户")));
    }

    /**
     * A blank signature hides the view instead of leaving an empty line.
     */
    private void setSignatureText(String signatureStr) {
        if (StringUtils.isBlank(signatureStr)) {
            signatureView.setVisibility(View.GONE);
        } else {
            signatureView.setVisibility(View.VISIBLE);
            signatureView.setText(signatureStr);
        }

    }

    /**
     * Public entry that re-runs loadFollowStatus for targetUserId, refreshing followStatus,
     * isBlack and the follow buttons.
     */
    public void loadFollowState() {
        loadFollowStatus(targetUserId);
    }

    /**
     * Callbacks through which the card hands its actions to the host. Several receive the fragment
     * itself so the implementation can act on the card.
     */
    public interface ProfileCardListener {

        void onFollowClick(ELProfileCardDialogFragment dialog, SimpleUserInfo userInfo);

        void onAtClick(SimpleUserInfo userInfo);

        void onModuleClick(int targetUserId);

        void onReport(SimpleUserInfo userInfo);

        void onToggleNoSpeak(SimpleUserInfo userInfo);

        void onChat(SimpleUserInfo userInfo, int followStatus);

        /**
         * isBlack is the state before the toggle, not the requested new state.
         */
        void onToggleBlacklist(boolean isBlack, ELProfileCardDialogFragment dialog, SimpleUserInfo userInfo);

        void onKickOut(SimpleUserInfo userInfo);

        void onToggleAdmin(ELProfileCardDialogFragment dialog, SimpleUserInfo userInfo);
    }
}
