/*
 * URL-encodes one value as UTF-8 form data, so a space becomes a plus sign: "a b" gives "a+b".
 */
package com.obtara.easylive.share.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 链接参数编码（UTF-8）
 */
public class UrlParamEncoder {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
