/*
 * Notice category keyed by bigtype, title and icon, optionally carrying a NoticeMessage. Equality
 * and hashing use the three key fields and ignore the message.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.dao.NoticeMessage;

import java.io.Serializable;

public class NoticeBigType implements Serializable{
    private static final long serialVersionUID = -1258568538486181487L;
    private int bigtype;
    private String title;
    private String icon;
    /**
     * The constructor does not set this, and equals and hashCode ignore it, so attaching a message
     * never changes how the object compares.
     */
    private NoticeMessage message;
    public NoticeBigType(int bigType, String title, String icon) {
        this.bigtype = bigType;
        this.title = title;
        this.icon = icon;
    }
    @Override
    public boolean equals(Object o){

        if(this == o)
            return true;
        // instanceof returns false for null and accepts subclasses, unlike an exact getClass
        // check.
        if(!(o instanceof NoticeBigType))
            return false;
        NoticeBigType noticeBigType = (NoticeBigType) o;
        if(this.bigtype != noticeBigType.bigtype)
            return false;
        // Null-aware comparison: two null titles count as equal, while a null title and a non-null
        // one do not.
        if (this.title != null ? !this.title.equals(noticeBigType.title) : noticeBigType.title != null)
            return false;
        return this.icon != null ? this.icon.equals(noticeBigType.icon) : noticeBigType.icon == null;
    }

    @Override
    public int hashCode(){
        // Starts from bigtype, then folds in title and icon. For example, bigtype 1 with both
        // strings null gives 31*(31*1+0)+0 = 961.
        int result = bigtype;
        final int hashPrime = 31;

        result = hashPrime * result + (title != null ? title.hashCode() : 0);
        result = hashPrime * result + (icon != null ? icon.hashCode() : 0);

        return result;
    }

    public int getBigtype() {
        return bigtype;
    }

    public String getIcon() {
        return icon;
    }

    public NoticeMessage getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters change fields that equals and hashCode use, so mutate an instance only while it is
     * not serving as a hash key.
     */
    public void setBigtype(int bigtype) {
        this.bigtype = bigtype;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMessage(NoticeMessage message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
