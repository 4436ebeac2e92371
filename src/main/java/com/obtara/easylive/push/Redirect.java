/*
 * Push message parsed from a JSON string. build reads id, title, content, url, iscb and image, and
 * keeps the raw JSON in data, which toString and getJsonString return. isMessage looks for two
 * chat codes in the url's "ac" query parameter, and isCallBack tests the iscb flag. Serializable,
 * so instances can be put into intents or bundles.
 */
package com.obtara.easylive.push;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redirect实体类
 *
 */
public class Redirect implements Serializable {

    /**
     * A fixed serialVersionUID lets previously serialized instances still deserialize as long as
     * this value is unchanged.
     */
    private static final long serialVersionUID = 5992389219098051257L;
    public static final String ACTION_LOCALMESSAGE = "message";
    public static final int ACTION_LOCALMESSAGE_ID = 1020;

    private String title; // ppns标题
    private String content; // ppns内容
    private String redirectUrl; // ppns转跳地址
    private String isCallBack; // 是否回调
    private String image = "";
    private int messageid;
    private boolean soundConfig;

    /**
     * The raw JSON as it was at parse time. The setters don't touch it, so toString keeps showing
     * the original values after setTitle and similar calls.
     */
    public final String data;

    private Redirect(String title, String content, String redirectUrl, String isCallBack, String data, String image) {
        this.title = title;
        this.content = content;
        this.redirectUrl = redirectUrl;
        this.isCallBack = isCallBack;
        this.data = data;
        this.image = image;
    }

    /**
     * Returns null when str is not valid JSON or lacks an integer "id", since getInt throws
     * JSONException. optString gives "" for other missing keys. Example: {"id":5,"url":"x"} yields
     * message id 5 with an empty title.
     */
    public static Redirect build(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 17756, new Class[]{String.class}, Redirect.class);
        if (result.isSupported) return (Redirect) result.result;
        Redirect redirect = null;
        try {
            JSONObject object = new JSONObject(str);
            int id = object.getInt("id");
            String title = object.optString("title");
            String content = object.optString("content");
            String url = object.optString("url");
            String isCallBack = object.optString("iscb");
            String image = object.optString("image");
            redirect = new Redirect(title, content, url, isCallBack, str, image);
            // The message id is set separately because the constructor takes no id.
            redirect.setMessageId(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return redirect;
    }

    public boolean isMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17754, new Class[0], Boolean.TYPE);
        if (result.isSupported) return (Boolean) result.result;
        // A null or blank url always gives false.
        if (!StringUtils.isBlank(redirectUrl)) {
            try {
                Uri uri = Uri.parse(redirectUrl);
                String code = uri.getQueryParameter("ac");
                if (!uri.isHierarchical() ||
                        StringUtils.isBlank(code)) {
                    return false;
                }
                if ("familychat".equals(code) || "userchat".equals(code)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getJsonString() {
        return data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean isCallBack() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17755, new Class[0], Boolean.TYPE);
        if (result.isSupported) return (Boolean) result.result;
        // Only the exact string "1" counts, so a missing flag ("") gives false.
        return "1".equals(isCallBack);
    }

    public int getMessageId() {
        return messageid;
    }

    public void setMessageId(int messageid) {
        this.messageid = messageid;
    }

    public void setSoundConfig(boolean soundConfig) {
        this.soundConfig = soundConfig;
    }

    @Override
    public String toString() {
        return data;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
