/*
 * Holds one hotfix patch description that Gson fills from JSON keys such as patch_url and
 * patch_md5. toString renders it as text unless a Robust patch takes over that method.
 */
package com.obtara.easylive.model.hotfix;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class HotfixResult implements Serializable {
    /**
     * Static Robust redirect consulted by toString; a loaded patch can supply that method's body
     * through it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("patch_md5")
    public String md5;
    @SerializedName("patch_url")
    public String patchUrl;
    @SerializedName("patch_version")
    public String patchVersion;
    @SerializedName("patch_title")
    public String title;
    @SerializedName("userid")
    public String userid;
    @SerializedName("hx_version")
    public String version;

    @Override
    public String toString() {
        // If the patch claims this call, its String result is returned; otherwise the fields are
        // joined, and any null field prints as the text null.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16456, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "HotfixResult{patchUrl='" + this.patchUrl + "', title='" + this.title + "', version='" + this.version + "', patchVersion='" + this.patchVersion + "', userid='" + this.userid + "', md5='" + this.md5 + "'}";
    }
}
