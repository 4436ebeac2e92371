/*
 * Static helpers that give a page name or page parameters for a context, view, fragment or page
 * object, each passing the call to PageNameUtils. Several context methods return the same full
 * page name under different method names. getRootPageNode alone calls getPageName instead.
 */
package com.obtara.easylive.report;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.tracking.PageNameUtils;
import com.obtara.easylive.tracking.PageNodeProvider;

import java.util.Collections;
import java.util.Map;

public class ReportPageHelper {

    public static String getPageName(Context context) {
        return PageNameUtils.getFullPageName(context);
    }

    /**
     * A null view gives an empty string. A view with no page name of its own falls back to the
     * full page name of its context.
     */
    public static String getPageName(View view) {
        if (view == null) {
            return "";
        }
        String name = PageNameUtils.getViewPageName(view);
        return name.isEmpty() ? PageNameUtils.getFullPageName(view.getContext()) : name;
    }

    public static String getPageName(Fragment fragment) {
        return PageNameUtils.getFragmentPageName(fragment);
    }

    public static String getPageNode(Context context) {
        return PageNameUtils.getFullPageName(context);
    }

    public static String getPageNodeName(Context context) {
        return PageNameUtils.getFullPageName(context);
    }

    public static String getClickPageName(Context context) {
        return PageNameUtils.getFullPageName(context);
    }

    public static String getShowPageName(Context context) {
        return PageNameUtils.getFullPageName(context);
    }

    public static String getRootPageNode(Context context) {
        return PageNameUtils.getPageName(context);
    }

    public static String getFragmentPageName(Fragment fragment) {
        return PageNameUtils.getFragmentPageName(fragment);
    }

    public static String getPageNodeInfo(Fragment fragment) {
        return PageNameUtils.getFragmentPageName(fragment);
    }

    public static String getViewPageName(View view) {
        return PageNameUtils.getViewPageName(view);
    }

    /**
     * Any object that isn't a PageNodeProvider, null included, gets an empty immutable map.
     */
    public static Map<String, ?> getPageParams(Object page) {
        if (page instanceof PageNodeProvider) {
            return PageNameUtils.getPageParams((PageNodeProvider) page);
        }
        return Collections.emptyMap();
    }

    /**
     * Same result as getPageParams for every input.
     */
    public static Map<String, ?> getReportParams(Object page) {
        return getPageParams(page);
    }
}
