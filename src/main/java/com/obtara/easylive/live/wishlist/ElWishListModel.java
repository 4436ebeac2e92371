/*
 * Carries a whole wish list: gift tasks, ranking section, a first-time flag, an auto-open flag and
 * a frequency. The two flags are stored as the ints 1 or 0 but exposed as booleans. deepClone
 * makes an independent copy by writing the object graph to bytes with Java serialization and
 * reading it back, so every element in both lists must be Serializable.
 */
package com.obtara.easylive.live.wishlist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ElWishListModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2756280499923087220L;

    private ArrayList<ElWishListGiftModel> taskList;
    /**
     * The constructor and setters only ever store 1 or 0 here, and the boolean getters treat only
     * 1 as true.
     */
    private int isFirst;
    private int autoOpenStatus;
    /**
     * The constructor does not set frequency, so it stays 0 until setFrequency is called.
     */
    private int frequency;
    private ArrayList<ElWishListRankModel> section;

    /**
     * Both lists are stored by reference, not copied. Use deepClone to get a copy that shares
     * nothing.
     */
    public ElWishListModel(ArrayList<ElWishListGiftModel> taskList, boolean isFirst, boolean autoOpenStatus,
                           ArrayList<ElWishListRankModel> section) {
        this.taskList = taskList;
        this.isFirst = isFirst ? 1 : 0;
        this.autoOpenStatus = autoOpenStatus ? 1 : 0;
        this.section = section;
    }

    // deep copy through Java serialization; returns null if the copy fails
    public ElWishListModel deepClone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16124, new Class[0], ElWishListModel.class);
        if (result.isSupported) {
            return (ElWishListModel) result.result;
        }

        // Stays null if writing or reading fails, so callers must check the result before using
        // it.
        ElWishListModel copyModel = null;
        try {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            ObjectOutputStream objOutput = new ObjectOutputStream(byteOutput);
            // Writing walks both lists and every gift and rank entry. A non-serializable element
            // throws NotSerializableException, which is an IOException and ends up in the catch.
            objOutput.writeObject(this);
            ByteArrayInputStream byteInput = new ByteArrayInputStream(byteOutput.toByteArray());
            ObjectInputStream objInput = new ObjectInputStream(byteInput);

            // Reading back builds new objects throughout, so the copy shares no list or entry with
            // this model.
            copyModel = (ElWishListModel) objInput.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return copyModel;
    }

    public int getFrequency() {
        return frequency;
    }

    public ArrayList<ElWishListRankModel> getSection() {
        return section;
    }

    public ArrayList<ElWishListGiftModel> getTaskList() {
        return taskList;
    }

    public boolean isAutoOpenStatus() {
        return autoOpenStatus == 1;
    }

    public boolean isFirst() {
        return isFirst == 1;
    }

    public void setAutoOpenStatus(boolean autoOpenStatus) {
        this.autoOpenStatus = autoOpenStatus ? 1 : 0;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst ? 1 : 0;
    }

    public void setSection(ArrayList<ElWishListRankModel> section) {
        this.section = section;
    }

    public void setTaskList(ArrayList<ElWishListGiftModel> taskList) {
        this.taskList = taskList;
    }
}
