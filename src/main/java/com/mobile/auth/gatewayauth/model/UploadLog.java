/*
 * Holds three string values, a log level and start and end times, and converts them to and from a
 * JSONObject by handing this object to JsonHelper. Every method catches any Throwable, passes it
 * to ErrorReporter and does not rethrow it, so the getters, toJson and toString return null on
 * failure instead of throwing.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ErrorReporter;
import com.mobile.auth.x.DataBindingComponent;
import com.mobile.auth.x.JsonHelper;

import org.json.JSONObject;

public class UploadLog implements DataBindingComponent {
    private String end_time;
    private String level;
    private String start_time;

    @Override // com.mobile.auth.x.DataBindingComponent
    public void fromJson(JSONObject json) {
        try {
            // Nothing is returned or thrown, so a caller cannot tell a failed parse from a
            // successful one.
            JsonHelper.parse(json, this, null);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    public String getEnd_time() {
        try {
            return this.end_time;
        } catch (Throwable th) {
            ErrorReporter.report(th);
            return null;
        }
    }

    public String getLevel() {
        try {
            return this.level;
        } catch (Throwable th) {
            ErrorReporter.report(th);
            return null;
        }
    }

    public String getStart_time() {
        try {
            return this.start_time;
        } catch (Throwable th) {
            ErrorReporter.report(th);
            return null;
        }
    }

    public void setEnd_time(String end_time) {
        try {
            this.end_time = end_time;
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    public void setLevel(String level) {
        try {
            this.level = level;
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    public void setStart_time(String start_time) {
        try {
            this.start_time = start_time;
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.x.DataBindingComponent
    public JSONObject toJson() {
        try {
            // Callers must check for null before using the result, since a failed build yields
            // null rather than a JSONObject.
            return JsonHelper.build(this, null);
        } catch (Throwable th) {
            ErrorReporter.report(th);
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            // Unset fields print as the text null, e.g. level "INFO" with no times gives
            // UploadLog{end_time='null', level='INFO', start_time='null'}.
            return "UploadLog{end_time='" + this.end_time + "', level='" + this.level + "', start_time='" + this.start_time + "'}";
        } catch (Throwable th) {
            ErrorReporter.report(th);
            return null;
        }
    }
}
