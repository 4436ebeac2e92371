package com.tortavio.webview;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The display parameters a common H5 page reads from its url, and their bundle.
 */
public class CommonWebViewUtils {

    public static final String[] UriParameterArray = {"show_mode", "businesstype", "background_color", "height",
            "width", "cannotback", "is_cover_face", "window_transparent"};

    /**
     * Values in the order of UriParameterArray; null values are left out.
     */
    public static Bundle getUriParameterBundle(String showMode, String businessType, String backgroundColor,
                                               String height, String width, String cannotBack,
                                               String isCoverFace, String windowTransparent) {
        String[] values = {showMode, businessType, backgroundColor, height, width, cannotBack, isCoverFace,
                windowTransparent};
        Bundle bundle = new Bundle();
        for (int i = 0; i < UriParameterArray.length; i++) {
            if (values[i] != null) {
                bundle.putString(UriParameterArray[i], values[i]);
            }
        }
        return bundle;
    }

    public static void LogError(Context context, String message) {
        Log.e("CommonWebView", message);
    }
}
