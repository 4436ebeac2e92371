package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for Megvii's LivenessActivity (com.megvii.livenesslib): without a licence it closes as cancelled. */
public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
