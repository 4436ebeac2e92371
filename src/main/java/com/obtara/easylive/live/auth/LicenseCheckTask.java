/*
 * Runnable that requests a liveness license for the given uuid and records in the activity's
 * licenseValid flag whether the cached license checks out.
 */
package com.obtara.easylive.live.auth;

import com.megvii.livenessdetection.LivenessLicenseManager;
import com.obtara.easylive.live.badge.LiveLog;

class LicenseCheckTask implements Runnable {
    final ZhimaAuthActivity activity;
    final String uuid;

    LicenseCheckTask(ZhimaAuthActivity activity, String uuid) {
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        com.megvii.licensemanager.Manager livenessLicenseManager = new com.megvii.licensemanager.Manager(activity);
        LivenessLicenseManager manager = new LivenessLicenseManager(activity);
        livenessLicenseManager.registerLicenseManager(manager);
        // The network fetch runs before the cache check. A check result above 0 marks the license
        // valid, and zero or below marks it invalid.
        livenessLicenseManager.takeLicenseFromNetwork(uuid);
        long result = manager.checkCachedLicense();
        if (result > 0) {
            activity.licenseValid = true;
            LiveLog.debug("ZhimaAuthActivity", "checkCachedLicense passed.");
        } else {
            activity.licenseValid = false;
            LiveLog.debug("liveauth", "checkCachedLicense error.");
        }
    }
}
