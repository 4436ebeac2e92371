/*
 * Holds one page of song search results: the list of item rows plus a feedback type and a preview
 * flag.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELSongSearchInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list so callers can iterate without a null check, though setDataList can
     * still store null.
     */
    private ArrayList<ELSongSearchItemInfo> dataList = new ArrayList<ELSongSearchItemInfo>();
    private int feedbackType;//反馈类型
    private boolean isPreview;//是否预览

    public ArrayList<ELSongSearchItemInfo> getDataList() {
        return dataList;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setDataList(ArrayList<ELSongSearchItemInfo> dataList) {
        this.dataList = dataList;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

}
