package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Megvii's licence Manager (com.megvii.licensemanager): the licence server refuses this app, so no
 * licence is taken.
 */
public class Manager {
    private final Context context;
    private final List<ILicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
        this.context = context;
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    public String takeLicenseFromNetwork(String uuid) {
        return null;
    }
}
