package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/** Stand-in for Megvii's LivenessLicenseManager (com.megvii.livenessdetection): holds no valid licence. */
public class LivenessLicenseManager implements ILicenseManager {
    private final Context context;

    public LivenessLicenseManager(Context context) {
        this.context = context;
    }

    @Override
    public String getContext(String uuid) {
        return uuid;
    }

    @Override
    public long setLicense(String license) {
        return 0;
    }

    /**
     * Always 0; the SDK returns a positive value for a valid licence.
     */
    public long checkCachedLicense() {
        return 0;
    }
}
