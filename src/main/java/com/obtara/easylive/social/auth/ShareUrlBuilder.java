/*
 * Adds an encrypted tracking code to a share URL. It first builds a query-style string of share
 * entry, current user, platform, app version and device id. It then encodes that string with DES
 * for URL use and attaches it as the code parameter. URLs that contain add_param=false are
 * returned as they are.
 */
package com.obtara.easylive.social.auth;

import com.tortavio.songstudio.util.DesEncode;
import com.obtara.easylive.api.ApiCommonParams;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.StringUtils;

public class ShareUrlBuilder {


    public static String appendShareParams(String url, String shareEntry) {
        // A blank url does not return here and goes on to be built on.
        if (!StringUtils.isBlank(url) && url.contains("add_param=false")) {
            //add_param=false 表示此链接禁止添加拓展参数
            return url;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("&source=").append(shareEntry);
        builder.append("&curuser=").append(ApiCommonParams.getUserId());
        builder.append("&device=android");
        builder.append("&version=").append(DeviceInfoUtils.getVersionName());
        builder.append("&n1=").append(DeviceInfoUtils.getUuid());

        String code = encodeShareCode(builder.toString());
        // The builder is reused: clearing it drops the plain parameters, so only their encoded
        // form reaches the URL.
        builder.setLength(0);
        builder.append(url);
        // Picks the separator: "a.html" becomes "a.html?code=X", while "a.html?x=1" becomes
        // "a.html?x=1&code=X".
        if(url.indexOf("?")>-1) {
            builder.append("&code=").append(code);
        }else {
            builder.append("?code=").append(code);
        }
        return builder.toString();
    }

    /**
     * If encoding throws, the error is printed and "" is returned, so the URL still gets a code
     * parameter with an empty value.
     */
    private static String encodeShareCode(String code) {
        try {
            return DesEncode.encodeUrl("YOUR_DES_KEY", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
