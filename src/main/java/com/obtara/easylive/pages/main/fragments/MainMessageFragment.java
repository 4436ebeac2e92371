/*
 * Builds the message tab's list from two kinds of rows: one per notice big type in the user event,
 * and one per private chat group taken from stored notices, whose titles and icons come from user
 * info fetched by id and kept in memory. reloadMessages rebuilds the rows whenever the
 * user-reminds broadcast reaches the receiver registered in createContentView and unregistered in
 * onDestroyView. onUserVisible and the clear dialog call BroadcastSender.sendUserRemindsBroadcast.
 * Rows are sorted by ChatNoticeMessage's natural ordering before they reach the adapter, and the
 * launcher badge is set to the unread count on each reload.
 */
package com.obtara.easylive.pages.main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.dao.NoticeMessage;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ChatNoticeMessage;
import com.obtara.easylive.pages.main.adapters.MainMessageAdapter;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.NoticeManager;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.special.model.NoticeBigType;
import com.obtara.easylive.special.model.UserEvent;
import com.obtara.easylive.special.model.UserSimpleInfo;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.launcherbadge.BadgeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页 - 消息
 */
public class MainMessageFragment extends LazyLoadBaseFragment {
    private MainMessageAdapter messageAdapter;
    /**
     * Big type ids whose user info has been returned. This list is never cleared, so each id is
     * fetched again only until its user info arrives.
     */
    private List<String> seenBigTypeIds = new ArrayList<>();
    /**
     * Ids of chat groups with no cached user info, rebuilt on each reload and sent as one JSON
     * array.
     */
    private List<String> pendingBigTypeIds = new ArrayList<>();
    /**
     * Keyed by user id as returned; applyUserInfo looks rows up by String.valueOf of their big
     * type, so a chat row's big type id doubles as the sender's user id.
     */
    private Map<String, UserSimpleInfo> userInfoMap = new HashMap<>();

    public static MainMessageFragment newInstance() {
        return new MainMessageFragment();
    }

    /** --------------------------------------------------------------- 中间分割线，上面是初始化时基本信息和状态更新，下面是进入时刷新更新各种状态 ---------------------------------------------------------------  */
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the page node is set; rows are built by reloadMessages.
        setPageNode(new PageNameInfo("消息tab"));
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Live polling stops while this tab is shown; the hot tab restarts it in onUserVisible.
        LiveResultPoller.getInstance().stopPolling();
        ELActionNodeReport.reportShow(ReportPageHelper.getFragmentPageName(this));
        BroadcastSender.sendUserRemindsBroadcast();

        // Two classes named NoticeManager are used in this file: the imported special one and the
        // fully qualified global one; remind refresh, user events and per-type counts go through
        // the global one.
        com.obtara.easylive.global.NoticeManager.getInstance().refreshRemind(true);
    }

    /**
     * Rebuilds every row from local notice storage and the user event, then shows them at once;
     * private chat rows missing user info are shown with placeholders and shown again after the
     * info request succeeds.
     */
    public void reloadMessages() {
        List<ChatNoticeMessage> messages = new ArrayList<>();
        UserEvent event = com.obtara.easylive.global.NoticeManager.getInstance().getUserEvent();
        //红点数量，和消息tab提醒数量
        int unreadCount = (int) NoticeManager.getInstance().getUnreadCount();
        BadgeManager.getInstance().updateBadgeCount(unreadCount, getContext());
        // An empty notice map is treated as an error: default notices are installed through the
        // global NoticeManager, an analytics event is logged and debug builds show a toast.
        if (ValidateUtils.isEmptyList(event.getNoticemap())) {
            //兜底方案，必显消息
            com.obtara.easylive.global.NoticeManager.setDefaultNotices();
            AnalyticsHelper.onEvent(getContext(), "main_message_error", "message_update");
            if (DebugConfig.isDebug()) {
                ToastUtils.showShort("消息UserEvent出错，让开发看日志");
            }
        }
        // One row per big type: unread count from the global manager, newest stored notice as
        // preview (limit 1), and the type itself for title and icon.
        for (NoticeBigType type : event.getNoticemap()) {
            ChatNoticeMessage message = new ChatNoticeMessage();
            //类型
            int bigtypeid = type.getBigtype();
            //未读
            message.setUnReadNum(com.obtara.easylive.global.NoticeManager.getInstance().getCountByType(bigtypeid));
            //预览文本
            List<NoticeMessage> messagePreviews = NoticeManager.getInstance().queryByBigTypeWithLimit(bigtypeid, 1);
            //这里走的是按类型拉，可能数量为0，所以做一下判空处理
            if (ValidateUtils.isNotEmptyList(messagePreviews)) {
                message.setNoticeMessage(messagePreviews.get(0));
            }
            //标题和图标
            message.setNoticeBigType(type);
            messages.add(message);
        }
        // Cleared on each reload so only this pass's missing ids are requested.
        pendingBigTypeIds.clear();
        List<ChatNoticeMessage> chatMessages = new ArrayList<>();
        List<NoticeMessage> unReadMessages = NoticeManager.getInstance().queryUnreadGrouped();
        List<NoticeMessage> messageGroups = NoticeManager.getInstance().queryGroupedSummary();
        //合并有新消息的 好像会破环原来的顺序
        Map<Integer, NoticeMessage> messageGroupMap = new HashMap<>();
        // Grouped summaries keyed by big type id; a later summary with the same id overwrites an
        // earlier one.
        for (NoticeMessage message : messageGroups) {
            messageGroupMap.put(message.getBigtypeid(), message);
        }
        for (int i = 0; i < unReadMessages.size(); i++) {
            NoticeMessage message = unReadMessages.get(i);
            // An unread message replaces the summary of its group only when that group already has
            // one; unread groups without a summary are dropped. Example: summaries {12:a, 15:b}
            // and unread {15:c, 20:d} give {12:a, 15:c}.
            if (messageGroupMap.get(message.getBigtypeid()) != null) {
                messageGroupMap.put(message.getBigtypeid(), message);
            }
        }
        // HashMap values come back in no set order; sorting happens later when rows are shown.
        messageGroups = new ArrayList<>(messageGroupMap.values());


        //私聊消息没有头像，需要拉取用户信息
        if (messageGroups.size() > 0) {
            //转换
            for (NoticeMessage noticeMessage : messageGroups) {
                ChatNoticeMessage message = new ChatNoticeMessage();
                //类型
                int bigtypeid = noticeMessage.getBigtypeid();
                //未读
                message.setUnReadNum(com.obtara.easylive.global.NoticeManager.getInstance().getCountByType(bigtypeid));
                //预览文本
                if (ValidateUtils.isNotNull(noticeMessage)) {
                    message.setNoticeMessage(noticeMessage);
                }
                //标题和图标
                message.setNoticeBigType(new NoticeBigType(bigtypeid, "私聊", ""));
                chatMessages.add(message);

                // Ids are compared as strings, matching the string keys stored in seenBigTypeIds.
                if (!seenBigTypeIds.contains(String.valueOf(noticeMessage.getBigtypeid()))) {
                    pendingBigTypeIds.add(String.valueOf(noticeMessage.getBigtypeid()));
                }
            }
            if (pendingBigTypeIds.size() > 0) {
                // Gson turns the list into a JSON array of strings, e.g. ["12","15"].
                String ids = new Gson().toJson(pendingBigTypeIds);
                // The list is shown again once this request succeeds with a non-empty result.
                fetchUserInfoAndShow(ids, chatMessages, messages);
            }
            // Cached user info is applied synchronously and the list is shown right away.
            showWithUserInfo(chatMessages, messages);
        } else {
            //排序
            Collections.sort(messages);
            // Only the big-type rows are shown on this path.
            messageAdapter.setMessages(messages);
        }
    }

    /** --------------------------------------------------------------- 中间分割线，上面是刷新更新消息，下面都是接口 ---------------------------------------------------------------  */

    private void fetchUserInfoAndShow(String pendingStrings, List<ChatNoticeMessage> chatMessages, List<ChatNoticeMessage> messages) {
        // The callback reuses the row lists of the reload that sent this request and reapplies the
        // cached user info to them; the subscription is bound to the fragment lifecycle.
        ApiManager.getInstance().getMainApi().getUserSimpleInfos(pendingStrings)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResponseObserver<ArrayList<UserSimpleInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<UserSimpleInfo> result) {
                        // On a null or empty result nothing is shown again and no id is marked
                        // seen, so the same ids are requested on the next reload.
                        if (ValidateUtils.isNotEmptyList(result)) {
                            for (int i = 0; i < result.size(); i++) {
                                // Each result is cached by user id; applyUserInfo fills the matching rows.
                                userInfoMap.put(result.get(i).getUserid(), result.get(i));
                                // Ids are marked seen from the returned user ids, so a requested
                                // id with no returned user stays pending.
                                if (!seenBigTypeIds.contains(String.valueOf(result.get(i).getUserid()))) {
                                    seenBigTypeIds.add(String.valueOf(result.get(i).getUserid()));
                                }
                            }
                            showWithUserInfo(chatMessages, messages);
                        }
                    }
                });
    }

    /** --------------------------------------------------------------- 中间分割线，上面是接口，下面是基本view初始化 ---------------------------------------------------------------  */

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.el_fragment_message_main, container, false);
        initViews(contentView);
        // Registered with the view; onDestroyView unregisters it, so each created view holds one
        // registration.
        registerMessageReceiver();
        return contentView;
    }

    private void initViews(View view) {
        AppUtil.applyStatusBarPadding(getContext(), view.findViewById(R.id.iv_title));
        PullToRefreshView recyclerView = (PullToRefreshView) view.findViewById(2131297935);
        // Pull-to-refresh is off; the list changes only through reloadMessages.
        recyclerView.setSwipeEnable(false);
        recyclerView.setItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new MainMessageAdapter(getActivity());
        messageAdapter.setListener(new MainMessageAdapter.MessageActionListener() {
            @Override
            public void onIconClick(ChatNoticeMessage message) {
                //大于10的类型是用户id，打开个人页
                if (message.getNoticeBigType().getBigtype() > 10) {
                    SchemeRouter.openPersonal(getActivity(), message.getNoticeBigType().getBigtype());
                }
            }

            @Override
            public void onItemLongClick(ChatNoticeMessage message) {
                // Long press only asks for confirmation; deletion happens in the dialog's positive
                // button.
                confirmClearMessage(message);
            }
        });
        recyclerView.setAdapter(messageAdapter);
        // Debug builds only: a long press inserts demo messages into notice storage.
        if (DebugConfig.isDebug()) {
            view.findViewById(2131297564).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NoticeManager.getInstance().insertDemoMessages();
                    ToastUtils.showShort("测试数据");
                    return true;
                }
            });
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtara.easylive.broadcastuser_reminds");
        // onReceive checks for this same action before reloading.
        BroadcastSender.registerReceiver2(messageReceiver, filter);
    }

    /** Fills the chat rows from the cached user info and shows them with the other messages, sorted. */
    private void showWithUserInfo(List<ChatNoticeMessage> chatMessages, List<ChatNoticeMessage> messages) {
        applyUserInfo(chatMessages);
        List<ChatNoticeMessage> totalMessages = new ArrayList<>();
        //合并且排序
        totalMessages.addAll(chatMessages);
        totalMessages.addAll(messages);
        // Chat rows and big-type rows are merged and sorted together by ChatNoticeMessage's
        // natural ordering.
        Collections.sort(totalMessages);
        messageAdapter.setMessages(totalMessages);
    }

    /**
     * Matches each chat row to cached info by its big type id as a string; rows without a match
     * keep their placeholders. Matched rows get icon and nickname, and the same values go to
     * NoticeManager.fillSenderAndIcon with the user id.
     */
    private void applyUserInfo(List<ChatNoticeMessage> chatMessages) {
        for (int i = 0; i < chatMessages.size(); i++) {
            UserSimpleInfo simpleInfo = userInfoMap.get(String.valueOf(chatMessages.get(i).getNoticeBigType().getBigtype()));
            if (simpleInfo != null) {
                chatMessages.get(i).getNoticeBigType().setIcon(simpleInfo.getHeadphoto());
                chatMessages.get(i).getNoticeBigType().setTitle(simpleInfo.getNickname());
                NoticeManager.getInstance().fillSenderAndIcon(chatMessages.get(i).getNoticeBigType().getBigtype(),
                        String.valueOf(simpleInfo.getUserid()),
                        simpleInfo.getHeadphoto(),
                        simpleInfo.getNickname());
            }
        }
    }

    /**
     * Does nothing when the message or its big type is null. Confirming deletes stored notices of
     * that big type and sends the reminds broadcast; cancelling only dismisses.
     */
    private void confirmClearMessage(ChatNoticeMessage message) {
        if (!ValidateUtils.isNull(message) && !ValidateUtils.isNull(message.getNoticeBigType())) {
            DialogHelper.showConfirmDialog(getContext(), getString(R.string.el_clear_message), "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            NoticeManager.getInstance().deleteByBigType(message.getNoticeBigType().getBigtype());
                            BroadcastSender.sendUserRemindsBroadcast();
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
    }

    /**
     * 注销广播接收器
     */
    private void unregisterMessageReceiver() {
        BroadcastSender.unregisterReceiver2(messageReceiver);
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook runs first, even for intents that are then ignored.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // A null intent or action is ignored; only the reminds action triggers a reload.
            if (intent != null && intent.getAction() != null) {
                if ("com.obtara.easylive.broadcastuser_reminds".equals(intent.getAction())) {
                    reloadMessages();
                }
            }
        }
    };

    /**
     * Pairs with the receiver registration in createContentView so a recreated view does not add a
     * second receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterMessageReceiver();
    }
}
