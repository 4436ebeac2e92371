/*
 * Wraps Logger2 in a static logging facade. init or init4BugFix installs Logger2's adapters: a
 * logcat adapter with pretty formatting and a CSV adapter stamped with TempFileManager's
 * timestamp. The d, e, i, v and w methods, with or without a tag, all check one global switch that
 * setIsPrintLog changes. commonLog and commonLog4Error skip both the switch and Logger2 and write
 * straight to android.util.Log.
 */
package com.obtara.easylive.live.util;

import android.util.Log;

import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.logfile.TempFileManager;
import com.obtara.easylive.logging.core.AndroidLogAdapter;
import com.obtara.easylive.logging.core.CsvFormatStrategyBuilder;
import com.obtara.easylive.logging.core.CsvLogAdapter;
import com.obtara.easylive.logging.core.LogFormatStrategy;
import com.obtara.easylive.logging.core.Logger2;
import com.obtara.easylive.logging.core.PrettyFormatStrategyBuilder;

public class KTVLog {
    /**
     * Printing is on by default; turning it off silences every leveled method here, but not the
     * commonLog methods.
     */
    private static boolean isPrintLog = true;
    public static int current_level;
    public static final int SHOW_STATS_TOAST_LEVEL = 8;

	public static void commonLog(String tag, String msg) {
		Log.v(tag, msg);
	}

    public static void commonLog4Error(String tag, String msg) {
        Log.e(tag, msg);
    }

	public static void d(String msg) {
		if (isPrintLog()) {
			Logger2.debug(msg);
		}
	}

    public static void e(String msg){
        if (isPrintLog()) {
            Logger2.error(msg);
        }
    }

    public static void i(String msg){
        if (isPrintLog()) {
            Logger2.info(msg);
        }
    }

    public static void init() {
        // Clearing first stops repeated init calls from stacking duplicate adapters.
        Logger2.clearLogAdapters();

        // logcat output only when the debug switch is on; the csv output is always added
        if (CommonFlags.isDebug()) {
            // No thread info and a methodCount of 0 keep stack frames out of normal debug output.
            LogFormatStrategy lpfs = initPrettyFormatStrategy(false, 0, "Easylive");
            Logger2.addLogAdapter(new AndroidLogAdapter(lpfs));
        }
        LogFormatStrategy lcfs = initCsvFormatStrategy("Easylive");
        // The CSV adapter is added only when the builder returns a strategy; a null strategy
        // leaves logcat output in place.
        if (lcfs != null) {
            Logger2.addLogAdapter(new CsvLogAdapter(lcfs));
        }
    }

    /**
     * Unlike init, this installs logcat output whatever the debug flag says, with thread info and
     * up to 100 stack frames, and uses the "Easylive_BugFix" tag for both adapters.
     */
    public static void init4BugFix() {
        Logger2.clearLogAdapters();

        LogFormatStrategy lpfs = initPrettyFormatStrategy(true, 100, "Easylive_BugFix");
        Logger2.addLogAdapter(new AndroidLogAdapter(lpfs));

        LogFormatStrategy lcfs = initCsvFormatStrategy("Easylive_BugFix");
        if (lcfs != null) {
            Logger2.addLogAdapter(new CsvLogAdapter(lcfs));
        }
    }

    /**
     * A methodCount of 0 prints no call-stack lines and 100 prints up
     * to 100 frames.
     */
    private static LogFormatStrategy initPrettyFormatStrategy(boolean showThreadInfo,
                                                                     int methodCount, String tag) {
        return PrettyFormatStrategyBuilder
                .newBuilder()
                .showThreadInfo(showThreadInfo)
                .methodCount(methodCount)
                .methodOffset(0)
                .tag(tag)
                .build();
    }

    private static LogFormatStrategy initCsvFormatStrategy(String tag) {
        return CsvFormatStrategyBuilder.newBuilder()
                .tag(tag)
                .timestamp(TempFileManager.getTimestamp())
                .build();
    }

    private static boolean isPrintLog() {
        return isPrintLog;
    }

    public static void setIsPrintLog(boolean isPrintLog) {
        KTVLog.isPrintLog = isPrintLog;
    }

    public static void v(String msg){
        if (isPrintLog()) {
            Logger2.verbose(msg);
        }
    }

    public static void w(String msg){
        if (isPrintLog()) {
            Logger2.warn(msg);
        }
    }

    public static void d(String tag, String msg) {
		if (isPrintLog()) {
            // The tag goes through Logger2.tag before the debug call; the other tagged overloads
            // below follow the same pattern.
            Logger2.tag(tag).debug(msg);
		}
	}

    public static void e(String tag, String msg){
        if (isPrintLog()) {
            Logger2.tag(tag).error(msg);
        }
    }

    public static void i(String tag, String msg){
        if (isPrintLog()) {
            Logger2.tag(tag).info(msg);
        }
    }

    public static void v(String tag, String msg){
        if (isPrintLog()) {
            Logger2.tag(tag).verbose(msg);
        }
    }

    public static void w(String tag, String msg){
        if (isPrintLog()) {
            Logger2.tag(tag).warn(msg);
        }
    }
}
