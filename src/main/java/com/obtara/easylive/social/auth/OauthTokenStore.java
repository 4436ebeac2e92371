/*
 * Saves a Weibo SDK OAuth token to a private SharedPreferences file under the given name and
 * rebuilds it from the same keys. saveToken and loadToken only meet when they get the same
 * prefsName. The key names must match on both sides. Expiry is kept as a long and turned back into
 * a string for the SDK's bundle parser.
 */
package com.obtara.easylive.social.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class OauthTokenStore {

    // 从SharedPreferences读取accessToken
    public static Oauth2AccessToken loadToken(Context context, String prefsName) {
        // With no context it returns null. Keys that were never saved are filled with empty
        // strings, and expiry is filled with "0", before the bundle is parsed.
        if(context == null) return null;
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("uid", pref.getString("uid", ""));
        bundle.putString("userName", pref.getString("userName", ""));
        bundle.putString("access_token", pref.getString("access_token", ""));
        bundle.putString("refresh_token",pref.getString("refresh_token",""));
        // expires_in is stored with putLong, so it is read as a long and turned into a string for
        // the bundle.
        bundle.putString("expires_in", String.valueOf(pref.getLong("expires_in", 0)));
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        return token;
    }

    public static void saveToken(Context context, String prefsName, Oauth2AccessToken token) {
        if (context == null || token == null)
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("userName", token.getScreenName());
        editor.putString("access_token", token.getAccessToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so a loadToken right after sees the new values.
        editor.apply();
    }
}
