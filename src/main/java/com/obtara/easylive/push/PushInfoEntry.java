/*
 * Holds three string keys and gives them value semantics. equals compares all three null-safely
 * through isEqual, hashCode hashes the same three fields so equal entries hash alike, and toString
 * prints them.
 */
package com.obtara.easylive.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;

public class PushInfoEntry {
    String spTokenKey;
    String spTokenSyncKey;
    String apiParamKey;

    /**
     * Package-private, so only code in this package can create entries.
     */
    PushInfoEntry(String spTokenKey, String spTokenSyncKey, String apiParamKey) {
        this.spTokenKey = spTokenKey;
        this.spTokenSyncKey = spTokenSyncKey;
        this.apiParamKey = apiParamKey;
    }

    /**
     * Returns true when both values are null or the same reference, or when obj1.equals(obj2)
     * holds. A null obj1 paired with a non-null obj2 gives false.
     */
    private boolean isEqual(Object obj1, Object obj2) {
        // When PatchProxy reports isSupported, its result is returned instead of running the code
        // below. The same guard opens each method here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj1, obj2}, this, changeQuickRedirect, false, 17720, new Class[]{Object.class, Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(obj1 == obj2 || (obj1 != null && obj1.equals(obj2))){
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17719, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if(this == obj){
            return true;
        }
        // Uses an exact class check rather than instanceof, so a subclass instance never equals a
        // PushInfoEntry and the comparison stays symmetric.
        if(obj == null || obj.getClass() != PushInfoEntry.class){
            return false;
        }
        PushInfoEntry tmp = (PushInfoEntry) obj;
        if(!isEqual(spTokenKey, tmp.spTokenKey)){
            return false;
        }
        if(!isEqual(spTokenSyncKey, tmp.spTokenSyncKey)){
            return false;
        }
        if(!isEqual(apiParamKey, tmp.apiParamKey)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17721, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Arrays.hashCode hashes null elements as 0, so entries with null keys are still hashed.
        return Arrays.hashCode(new Object[]{this.spTokenKey, this.spTokenSyncKey, this.apiParamKey});
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17718, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return "PushInfoEntry{" +
                "spTokenKey='" + spTokenKey + '\'' +
                ", spTokenSyncKey='" + spTokenSyncKey + '\'' +
                ", apiParamKey='" + apiParamKey + '\'' +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
