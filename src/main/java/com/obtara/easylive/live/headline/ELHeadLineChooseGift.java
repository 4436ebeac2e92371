/*
 * Holds a gift id and gift count that Gson reads from the keys "giftid" and "giftnum"; only the id
 * has a getter. Two instances are equal when both the id and the count match. hashCode is built
 * from the same two fields, so equal objects hash alike. hashCode and toString first let a
 * PatchProxy redirect supply the result; equals has no such check.
 */
package com.obtara.easylive.live.headline;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ELHeadLineChooseGift {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("giftid")
    private int giftId;
    @SerializedName("giftnum")
    private int giftNum;


    public final int getGiftId() {
        return this.giftId;
    }

    /**
     * The same reference is equal at once; null or any other type is not. Otherwise both fields
     * must match.
     */
    public boolean equals(Object obj) { 
        if (this != obj) { 
            if (obj instanceof ELHeadLineChooseGift) { 
                ELHeadLineChooseGift other = (ELHeadLineChooseGift)obj; 
                if (this.giftId == other.giftId) { 
                    return this.giftNum == other.giftNum; 
                } 
            } 
            return false; 
        } else { 
            return true; 
        } 
    }

    public int hashCode() { 
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9834, new Class[0], Integer.TYPE); 
        // Example: giftId 5 and giftNum 2 give 5 * 31 + 2 = 157.
        return proxyResult.isSupported ?  (int)proxyResult.result:  this.giftId * 31 + this.giftNum; 
    } 

    public String toString() { 
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9833, new Class[0], String.class); 
        return proxyResult.isSupported ?  (String)proxyResult.result:  "ELHeadLineChooseGift(giftId=" + this.giftId + ", giftNum=" + this.giftNum + ")"; 
    }

}
