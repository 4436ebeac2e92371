/*
 * Static helpers that track an analytics event with optional property maps. The Context overloads
 * always track the event by name and do not read the context. The page and button overloads route
 * to a node report when the button name is non-empty.
 */
package com.tortavio.framework.component.statistics.model;

import android.content.Context;
import android.text.TextUtils;

import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.statistics.sensorsdata.BaseSensorEvent;

import java.util.Map;

/**
 * Sensors reports: a named event with its properties, or a page-node show/click when a button
 * name is given.
 */
public class SensorsEventReport {

    @SafeVarargs
    public static void reportShow(Context context, String event, Map<String, ?>... properties) {
        new BaseSensorEvent(event).track(properties);
    }

    @SafeVarargs
    public static void reportClick(Context context, String event, Map<String, ?>... properties) {
        new BaseSensorEvent(event).track(properties);
    }

    @SafeVarargs
    public static void reportShow(String pname, String bname, Map<String, ?>... properties) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to a plain event
        // named after the page.
        if (TextUtils.isEmpty(bname)) {
            new BaseSensorEvent(pname).track(properties);
        } else {
            ELActionNodeReport.reportShow(pname, bname, properties);
        }
    }

    @SafeVarargs
    public static void reportClick(String pname, String bname, Map<String, ?>... properties) {
        if (TextUtils.isEmpty(bname)) {
            new BaseSensorEvent(pname).track(properties);
        } else {
            ELActionNodeReport.reportClick(pname, bname, properties);
        }
    }
}
