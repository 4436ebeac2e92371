/*
 * Pairs a notice category with its latest notice and a ready-to-show unread badge string, and
 * orders instances so that the notice with the newest add time sorts first. In compareTo, an entry
 * with a null notice sorts after any entry that has one, and two null notices compare equal.
 */
package com.obtara.easylive.model;

import androidx.annotation.NonNull;

import com.obtara.easylive.dao.NoticeMessage;
import com.obtara.easylive.special.model.NoticeBigType;

import java.io.Serializable;

public class ChatNoticeMessage implements Serializable, Comparable<ChatNoticeMessage> {

    private static final long serialVersionUID = -7815269681278072945L;

    private NoticeBigType mNoticeBigType;

    private NoticeMessage mNoticeMessage;

    private String unReadNum;

    public NoticeBigType getNoticeBigType() {
        return mNoticeBigType;
    }

    public NoticeMessage getNoticeMessage() {
        return mNoticeMessage;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setNoticeBigType(NoticeBigType mNoticeBigType) {
        this.mNoticeBigType = mNoticeBigType;
    }

    public void setNoticeMessage(NoticeMessage mNoticeMessage) {
        this.mNoticeMessage = mNoticeMessage;
    }

    /**
     * Turns the count into badge text: zero or below gives an empty string, 1 to 99 give their
     * digits, and anything above 99, such as 150, gives "99+".
     */
    public void setUnReadNum(long mUnReadNum) {
        if (mUnReadNum <= 0) {
            this.unReadNum = "";
        } else if (mUnReadNum > 99) {
            this.unReadNum = "99+";
        } else {
            this.unReadNum = String.valueOf(mUnReadNum);
        }

    }

    @Override
    public int compareTo(@NonNull ChatNoticeMessage o) {
        // If the other entry has no notice, this one sorts first when it has a notice; otherwise
        // the two are equal.
        if (o.getNoticeMessage() == null) {
            return getNoticeMessage() != null ? -1 : 0;
        }
        if (getNoticeMessage() == null) {
            return 1;
        }

        // Subtracting this from the other makes later add times sort earlier: with this at 100 and
        // the other at 200, the difference is 100, so this returns 1 and sorts after.
        long differenceTime = o.getNoticeMessage().getAddtime() - getNoticeMessage().getAddtime();
        if (differenceTime > 0)
            return 1;
        else if (differenceTime < 0)
            return -1;
        return 0;
    }
}
