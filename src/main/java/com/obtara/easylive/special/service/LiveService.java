package com.obtara.easylive.special.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Keeps the app in the foreground while a live room plays, through PlayerService.
 */
public class LiveService {
    private final Context context;

    public LiveService(Context context) {
        this.context = context;
    }

    public void start() {
        ContextCompat.startForegroundService(context, new Intent(context, PlayerService.class));
    }
}
