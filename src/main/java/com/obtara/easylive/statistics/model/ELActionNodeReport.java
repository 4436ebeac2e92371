/*
 * Analytics events for page exposure (op 1) and button clicks (op 2). The static report methods
 * check the names, build an event and hand it, together with optional attribute maps, to track.
 * The body is serialized with a Gson that includes only fields marked Expose, so op, pname and
 * bname are sent while the base class's eventName and attributes are left out. runExcludeReport
 * drops every report made while its runnable runs.
 */
package com.obtara.easylive.statistics.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.statistics.sensorsdata.BaseSensorEvent;
import com.obtara.easylive.utils.MapUtils;

import java.util.Map;

public class ELActionNodeReport extends BaseSensorEvent {

    public static final String REPORT = "tortavio_page_record";

    public static final int ACTION_SHOW = 1; // 显示曝光
    public static final int ACTION_CLICK = 2; // 按钮点击


    /**
     * Written as "op"; "action" is also accepted when reading.
     */
    @Expose
    @SerializedName(value = "op", alternate = "action")
    private final int op;

    @Expose
    private final String pname;

    @Expose
    private final String bname;

    private static Gson sExposeGson;

    /**
     * Kept out of the JSON body by Expose(serialize = false); reportWithAttributes passes it to
     * track as a separate attribute map instead.
     */
    @Keep
    @Expose(serialize = false)
    private Map<String, ?> attributes;

    public void reportWithAttributes() {
        track(attributes);
    }

    static {
        GsonBuilder builder = new GsonBuilder();
        // Only fields marked Expose are written; eventName in the base class has no such mark, so
        // it stays out of the body and reaches the reporter as a separate argument.
        builder.excludeFieldsWithoutExposeAnnotation();
        sExposeGson = builder.create();
    }

    private ELActionNodeReport(int op, String pname, String bname) {
        super(REPORT);
        this.op = op;
        this.pname = pname;
        this.bname = bname;
    }

    private ELActionNodeReport(int op, String pname) {
        this(op, pname, null);
    }

    @SafeVarargs
    public static void reportShow(String pname, Map<String, ?>... attribute) {
        // Set only while runExcludeReport is running its runnable.
        if (sReportFrozen) {
            return;
        }
        // Only pname is required here; bname stays null.
        if (TextUtils.isEmpty(pname)) {
            return;
        }
        ELActionNodeReport report = new ELActionNodeReport(ACTION_SHOW, pname);
        report.track(attribute);
    }

    @SafeVarargs
    public static void reportClick(String pname, String bname, Map<String, ?>... attribute) {
        if (sReportFrozen) {
            return;
        }
        // Unlike the show reports, a click needs both names.
        if (TextUtils.isEmpty(pname) || TextUtils.isEmpty(bname)) {
            return;
        }
        ELActionNodeReport report = new ELActionNodeReport(ACTION_CLICK, pname, bname);
        report.track(attribute);
        KTVLog.d(REPORT, "reportClick : " + report.toString() + " maps = " + MapUtils.mapsToString(attribute));
    }

    @SafeVarargs
    public static void reportShow(String pname, String bname, Map<String, ?>... attribute) {
        if (sReportFrozen) {
            return;
        }
        // bname may be empty or null here; only pname is checked.
        if (TextUtils.isEmpty(pname)) {
            return;
        }
        ELActionNodeReport report = new ELActionNodeReport(ACTION_SHOW, pname, bname);
        report.track(attribute);
        KTVLog.d(REPORT, "reportShow : " + report.toString() + " maps = " + MapUtils.mapsToString(attribute));
    }

    /**
     * Reports issued while the runnable runs are dropped, and the flag is cleared in finally even
     * if the runnable throws.
     */
    public static void runExcludeReport(Runnable runnable) {
        try {
            sReportFrozen = true;
            runnable.run();
        } finally {
            sReportFrozen = false;
        }
    }

    private static boolean sReportFrozen = false;

    @Override
    @NonNull
    protected Gson getGsonStrategy() {
        return sExposeGson;
    }


    @Override
    public String toString() {
        return "ELActionNodeReport{" +
                "op=" + op +
                ", pname='" + pname + '\'' +
                ", bname='" + bname + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
