/*
 * Keeps the notice type list and reminder counters in one static UserEvent. The type list is
 * loaded from a local JSON file on the first getInstance call, and three built-in types are used
 * when that file is missing, blank or malformed. refreshRemind runs at most once every 15 seconds
 * and fetches the remind data. It replaces and saves the type list only when the server sends a
 * non-empty list that differs from the current one, and it always copies the bag-gift and notice
 * counts. When notices are pending it fetches them, passes them to the same-named NoticeManager in
 * the special.global package, and broadcasts. Unread counts per type are also read from that other
 * manager.
 */
package com.obtara.easylive.global;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.dao.NoticeMessage;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.special.model.NoticeBigType;
import com.obtara.easylive.special.model.UserEvent;
import com.obtara.easylive.special.notice.NoticeApi;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoticeManager {
    private static NoticeManager instance;

    /**
     * Static, so the type list and counters are shared by the whole process.
     */
    private static UserEvent userEvent = new UserEvent();
    /**
     * Time of the last remind request, in milliseconds, used for the 15 second throttle.
     */
    private static long lastRequestTime = 0;

    /**
     * Synchronized so the local notices are loaded only once, when the single instance is first
     * created.
     */
    public synchronized static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
            loadLocalNotices();
        }
        return instance;
    }

    private static void loadLocalNotices() {
        // The returned path is read and written as a single JSON file.
        File file = PathUtils.getUserEventDir();
        if (file.exists()) {
            String json = PathUtils.readFileToString(file);
            if (StringUtils.isBlank(json)) {
                setDefaultNotices();
            } else {
                try {
                    // Parses the file as a list of NoticeBigType, in the same form saveNotices
                    // writes it.
                    userEvent.setNoticemap(new Gson()
                            .fromJson(json,
                                    new TypeToken<ArrayList<NoticeBigType>>() {
                                    }.getType()));
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is reported as an analytics event and replaced by the
                    // built-in types rather than thrown.
                    AnalyticsHelper.onEvent(AppUtils2.getAppContext(), "main_message_error", "user_event_init");
                    setDefaultNotices();
                    e.printStackTrace();
                }
            }
        } else {
            setDefaultNotices();
        }
    }

    /**
     * Replaces the whole type list with three fixed entries; the file on disk is left unchanged.
     */
    public static void setDefaultNotices() {
        List<NoticeBigType> tmp = new ArrayList<>();
        tmp.add(new NoticeBigType(2, "官方公告", "http://images.example/photo/banner/icon_chat_notice.png"));
        tmp.add(new NoticeBigType(3, "官方活动", "http://images.example/photo/banner/icon_chat_activity.png"));
        tmp.add(new NoticeBigType(4, "火星情报", "http://images.example/photo/banner/icon_chat_info.png"));
        userEvent.setNoticemap(tmp);
    }

    private void saveNotices(List<NoticeBigType> tmp) {
        File file = PathUtils.getUserEventDir();
        if (file.exists()) {
            // Removes the old file before FileUtils writes the new JSON to the same path.
            file.delete();
        }
        FileUtils.writeStringToFile(new Gson().toJson(tmp), file.getAbsolutePath());
    }

    /**
     * 获取大类型下的总未读数
     */
    public long getCountByType(int type) {
        // Per-type unread counts come from the other NoticeManager, not from the UserEvent kept
        // here.
        return com.obtara.easylive.special.global.NoticeManager.getInstance().countUnreadByBigType(type);
    }

    public UserEvent getUserEvent() {
        return userEvent;
    }

    /**
     * 刷新消息提醒状态
     */
    public void refreshRemind(boolean showToast) {
        // Example: a call at 0 s runs, a call at 10 s returns at once, and a call at 16 s runs
        // again.
        if (System.currentTimeMillis() - lastRequestTime < 15 * 1000) {
            return;
        }
        // Stamped before the request is sent, so a failed request also blocks retries for 15
        // seconds.
        lastRequestTime = System.currentTimeMillis();

        Observable<RetrofitResponse<UserEvent>> eventObservable = ApiManager.getInstance().getNoticeApi().getRemind().subscribeOn(IoSchedulers.get()).observeOn(MainSchedulers.get());
        ResultObserver<UserEvent> resultObserver = new ResultObserver<UserEvent>() {
            @Override
            public void onSuccess(UserEvent data) {
                // An empty type list is only reported; the counters below are still updated.
                if (ValidateUtils.isEmptyList(data.getNoticemap())) {
                    if (showToast) {
                        ToastUtils.showShort("remind服务器异常");
                    }
                    KTVLog.e("BadgeInner", "remind服务器异常");
                    AnalyticsHelper.onEvent(AppUtils2.getAppContext(), "main_message_error", "get_remind_num");
                }
                // 类型列表有变化时才更新并存储
                if (ValidateUtils.isNotEmptyList(data.getNoticemap()) && !data.getNoticemap().equals(userEvent.getNoticemap())) {
                    userEvent.setNoticemap(data.getNoticemap());
                    NoticeManager.this.saveNotices(data.getNoticemap());
                }
                // Counters are always overwritten with the server values, even when the type list
                // was rejected.
                userEvent.setBaggiftnum(data.getBaggiftnum());
                userEvent.setNoticenum(data.getNoticenum());
                if (data.getNoticenum() > 0) {
                    // Only a positive notice count triggers fetching the messages themselves.
                    fetchNotices();
                }
            }
        };
        // The same flag controls both the empty-list toast above and the observer's error toast.
        resultObserver.setShowErrorToast(showToast);
        eventObservable.subscribe(resultObserver);
    }

    /**
     * 提醒数大于0，取最新消息
     */
    private void fetchNotices() {
        // No observeOn is set, so the save and the broadcast run on the io thread that delivers
        // the response.
        NoticeApi.getService().getUserNotice().subscribeOn(Schedulers.io())
                .subscribe(new ResultObserver<List<NoticeMessage>>() {
                    @Override
                    public void onSuccess(List<NoticeMessage> data) {
                        if (ValidateUtils.isNotEmptyList(data)) {
                            com.obtara.easylive.special.global.NoticeManager.getInstance().saveMessages(data);
                            BroadcastSender.sendUserRemindsBroadcast();
                        }
                    }
                });
    }
}
