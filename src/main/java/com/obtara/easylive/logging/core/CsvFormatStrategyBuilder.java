/*
 * Each build creates one strategy, bound to a single file in the JVM temporary directory. The name
 * is tag_timestamp.csv, for example PRETTY_LOGGER_X.csv when the timestamp is X. Every call
 * formats one line and opens the file in append mode, writes the line, and closes the file again.
 */
package com.obtara.easylive.logging.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the file strategy: one csv line (time, level, tag, message) a call, appended to
 * TAG_TIMESTAMP.csv in the temporary folder.
 */
public class CsvFormatStrategyBuilder {
    private String tag = "PRETTY_LOGGER";
    private String timestamp = "";

    public static CsvFormatStrategyBuilder newBuilder() {
        return new CsvFormatStrategyBuilder();
    }

    public CsvFormatStrategyBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public CsvFormatStrategyBuilder timestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public LogFormatStrategy build() {
        String dir = System.getProperty("java.io.tmpdir");
        // With no temporary directory property set, build returns null instead of a strategy.
        if (dir == null) {
            return null;
        }
        final File file = new File(dir, tag + "_" + timestamp + ".csv");
        final String baseTag = tag;
        // SimpleDateFormat is not thread-safe, so the one shared instance is locked while it
        // formats.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);
        return (priority, logTag, message) -> {
            final String time;
            synchronized (format) {
                time = format.format(new Date());
            }
            // A call's tag is joined to the base tag, so tag X becomes PRETTY_LOGGER-X by default.
            // Newlines become " <br> " so each entry stays on one line, and a null message is
            // written as "null".
            String line = time + "," + level(priority) + ","
                    + (logTag == null ? baseTag : baseTag + "-" + logTag) + ","
                    + String.valueOf(message).replace("\n", " <br> ") + "\n";
            // Locking on this strategy's File object keeps lines from concurrent calls to the same
            // strategy from mixing.
            synchronized (file) {
                try (Writer writer = new FileWriter(file, true)) {
                    writer.write(line);
                } catch (IOException ignored) {
                }
            }
        };
    }

    private static String level(int priority) {
        // The values 2 to 6 match android.util.Log's VERBOSE to ERROR; any other value, 7
        // included, is written as ASSERT.
        switch (priority) {
            case 2: return "VERBOSE";
            case 3: return "DEBUG";
            case 4: return "INFO";
            case 5: return "WARN";
            case 6: return "ERROR";
            default: return "ASSERT";
        }
    }
}
