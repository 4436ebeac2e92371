package com.tortavio.songstudio;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Entry to the song studio's audio engine: its context, debug logging, version and leak-tracer log. The native
 * engine is not loaded here, so there is no version and the leak-tracer log is written empty.
 */
public final class Songstudio {
    private static final Songstudio INSTANCE = new Songstudio();
    private Context context;

    private Songstudio() {
    }

    public static Songstudio getInstance() {
        return INSTANCE;
    }

    public void initWithContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDebug(boolean debug) {
        Logger.setEnabled(debug);
    }

    public String getCommitVersion() {
        return "";
    }

    public void saveLeakTracerLog(String path, int delaySecond) {
        File file = new File(path);
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            Logger.e("Songstudio", "saveLeakTracerLog: " + e.getMessage());
        }
    }
}
