/*
 * Builds and sends one "tortavio_page_record" sensor event per call to report. The method copies
 * the anchor id, line, operation code and page and block names into a new event, logs each field,
 * and then tracks the event.
 */
package com.obtara.easylive;

import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.statistics.sensorsdata.BaseSensorEvent;

import java.util.HashMap;

public class ElLiveFeedSensorEvent extends BaseSensorEvent {
    public static final String REPORT = "tortavio_page_record";
    private int anchorid;
    private int line;
    private String pname;
    private String bname;
    private int op;

    public ElLiveFeedSensorEvent() {
        super(REPORT);
    }

    public static void report(int anchorId, int line, int op, String pageName, String reportBlockName, HashMap<String, Object> sensorMap){
        ElLiveFeedSensorEvent feedSensor = new ElLiveFeedSensorEvent();
        feedSensor.anchorid = anchorId;
        feedSensor.line = line;
        feedSensor.pname = pageName;
        feedSensor.bname = reportBlockName;
        feedSensor.op = op;

        KTVLog.d(REPORT, "reportShow : anchorid" + feedSensor.anchorid);
        KTVLog.d(REPORT, "reportShow : pname" + feedSensor.pname);
        KTVLog.d(REPORT, "reportShow : bname" + feedSensor.bname);
        KTVLog.d(REPORT, "reportShow : op" + feedSensor.op);
        KTVLog.d(REPORT, "reportShow : line" + feedSensor.line);
        KTVLog.d(REPORT, "reportShow : map" + sensorMap);
        // A null or empty map uses the plain track(); otherwise the map is passed along as extra
        // properties.
        if (sensorMap == null || sensorMap.size() == 0) {
            feedSensor.track();
        } else {
            feedSensor.track(sensorMap);
        }
    }
}
