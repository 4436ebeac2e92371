package com.obtara.easylive.special.global;

import android.content.Context;

import com.obtara.easylive.dao.DaoMaster;
import com.obtara.easylive.dao.DaoSession;
import com.obtara.easylive.dao.NoticeMessage;
import com.obtara.easylive.dao.NoticeMessageDao;
import com.obtara.easylive.utils.AppUtils2;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's notice messages, kept in the local database: saving what the server sends,
 * unread counts, the latest message of each type for the message tab, and marking read.
 */
public class NoticeManager {

    private static final String DATABASE_NAME = "el_notice.db";
    private static NoticeManager instance;

    private DaoSession daoSession;

    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public synchronized void setupDatabase() {
        if (daoSession == null) {
            Context context = AppUtils2.getAppContext();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    private NoticeMessageDao dao() {
        setupDatabase();
        return daoSession.getNoticeMessageDao();
    }

    private static String currentUserId() {
        return String.valueOf(UserSession.getUserInfo().getUserId());
    }

    private QueryBuilder<NoticeMessage> mine() {
        return dao().queryBuilder().where(NoticeMessageDao.Properties.Userid.eq(currentUserId()));
    }

    /**
     * Stores a message for the signed-in user; one the store already holds (same notice id) is
     * replaced, keeping its read state.
     */
    public void saveMessage(NoticeMessage message) {
        if (message == null) {
            return;
        }
        message.setUserid(currentUserId());
        NoticeMessage stored = mine().where(NoticeMessageDao.Properties.Noticeid.eq(message.getNoticeid())).limit(1).unique();
        if (stored != null) {
            message.setId(stored.getId());
            if (message.getReadstatus() == null) {
                message.setReadstatus(stored.getReadstatus());
            }
        }
        if (message.getReadstatus() == null) {
            message.setReadstatus(NoticeMessage.READ_UNREAD);
        }
        dao().insertOrReplace(message);
    }

    public void saveMessages(List<NoticeMessage> messages) {
        if (messages == null) {
            return;
        }
        for (NoticeMessage message : messages) {
            saveMessage(message);
        }
    }

    public long getUnreadCount() {
        return mine().where(NoticeMessageDao.Properties.Readstatus.eq(NoticeMessage.READ_UNREAD)).count();
    }

    public long countUnreadByBigType(int bigType) {
        return mine().where(NoticeMessageDao.Properties.Bigtypeid.eq(bigType),
                NoticeMessageDao.Properties.Readstatus.eq(NoticeMessage.READ_UNREAD)).count();
    }

    /**
     * The newest messages of a type, newest first.
     */
    public List<NoticeMessage> queryByBigTypeWithLimit(int bigType, int limit) {
        return mine().where(NoticeMessageDao.Properties.Bigtypeid.eq(bigType))
                .orderDesc(NoticeMessageDao.Properties.Addtime).limit(limit).list();
    }

    /**
     * The newest page of a type, marked read once it is shown.
     */
    public List<NoticeMessage> getAndMarkRead(int bigType, int pageSize) {
        List<NoticeMessage> messages = queryByBigTypeWithLimit(bigType, pageSize);
        markRead(messages);
        return messages;
    }

    /**
     * The messages of a type older than the one with notice id sinceId, newest first, a page at a
     * time; marked read once they are shown.
     */
    public List<NoticeMessage> loadNewer(int bigType, long sinceId, int pageSize) {
        NoticeMessage since = mine().where(NoticeMessageDao.Properties.Noticeid.eq(sinceId)).limit(1).unique();
        QueryBuilder<NoticeMessage> query = mine().where(NoticeMessageDao.Properties.Bigtypeid.eq(bigType));
        if (since != null) {
            query.where(NoticeMessageDao.Properties.Addtime.lt(since.getAddtime()));
        }
        List<NoticeMessage> messages = query.orderDesc(NoticeMessageDao.Properties.Addtime).limit(pageSize).list();
        markRead(messages);
        return messages;
    }

    private void markRead(List<NoticeMessage> messages) {
        List<NoticeMessage> changed = new ArrayList<>();
        for (NoticeMessage message : messages) {
            if (message.getReadstatus() == null || message.getReadstatus() != NoticeMessage.READ_ISREAD) {
                message.setReadstatus(NoticeMessage.READ_ISREAD);
                changed.add(message);
            }
        }
        if (!changed.isEmpty()) {
            dao().updateInTx(changed);
        }
    }

    /**
     * The newest unread message of each private chat that has unread messages. A chat's type is its peer's user
     * id; the notice types (10 and below, as the message list reads them) have rows of their own.
     */
    public List<NoticeMessage> queryUnreadGrouped() {
        return newestOfEachType(mine().where(NoticeMessageDao.Properties.Readstatus.eq(NoticeMessage.READ_UNREAD),
                NoticeMessageDao.Properties.Bigtypeid.gt(10)));
    }

    /**
     * The newest message of each private chat.
     */
    public List<NoticeMessage> queryGroupedSummary() {
        return newestOfEachType(mine().where(NoticeMessageDao.Properties.Bigtypeid.gt(10)));
    }

    private static List<NoticeMessage> newestOfEachType(QueryBuilder<NoticeMessage> query) {
        Map<Integer, NoticeMessage> newest = new LinkedHashMap<>();
        for (NoticeMessage message : query.orderDesc(NoticeMessageDao.Properties.Addtime).list()) {
            if (!newest.containsKey(message.getBigtypeid())) {
                newest.put(message.getBigtypeid(), message);
            }
        }
        return new ArrayList<>(newest.values());
    }

    /**
     * Writes the sender of a chat type (its id, head photo and name) into its stored messages.
     */
    public void fillSenderAndIcon(int bigType, String senderId, String icon, String sendName) {
        List<NoticeMessage> messages = mine().where(NoticeMessageDao.Properties.Bigtypeid.eq(bigType)).list();
        for (NoticeMessage message : messages) {
            message.setSenderid(senderId);
            message.setIcon(icon);
            message.setSendName(sendName);
        }
        if (!messages.isEmpty()) {
            dao().updateInTx(messages);
        }
    }

    public void deleteByBigType(int bigType) {
        dao().deleteInTx(mine().where(NoticeMessageDao.Properties.Bigtypeid.eq(bigType)).list());
    }

    /**
     * Adds one unread message to each of the official types, for checking the message tab.
     */
    public void insertDemoMessages() {
        long now = System.currentTimeMillis() / 1000;
        for (int bigType = 2; bigType <= 4; bigType++) {
            NoticeMessage message = new NoticeMessage();
            message.setBigtypeid(bigType);
            message.setNoticeid(-(now * 10 + bigType));
            message.setAddtime(now);
            message.setTitle("test " + bigType);
            message.setContent("test " + bigType);
            message.setReadstatus(NoticeMessage.READ_UNREAD);
            saveMessage(message);
        }
    }
}
