/*
 * Holds a wish-list snapshot as Gson fills it: an auto-open flag, rank entries under "section" and
 * gift tasks under "taskList". It has plain getters and setters with no checks, so either list may
 * be null.
 */
package com.obtara.easylive.live.wishlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ELWishListViewerModel implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -8210112156066430136L;
    private int                     autoOpenStatus;
    @SerializedName("section")
    private List<ElWishListRankModel> section;
    @SerializedName("taskList")
    private List<ElWishListGiftModel> taskList;
    public int getAutoOpenStatus() {
        return autoOpenStatus;
    }

    public void setAutoOpenStatus(int autoOpenStatus) {
        this.autoOpenStatus = autoOpenStatus;
    }

    public List<ElWishListRankModel> getSection() {
        return section;
    }

    public void setSection(List<ElWishListRankModel> section) {
        this.section = section;
    }

    public List<ElWishListGiftModel> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<ElWishListGiftModel> taskList) {
        this.taskList = taskList;
    }
}
