package com.megvii.licensemanager;

/** Stand-in for Megvii's ILicenseManager (com.megvii.licensemanager): a licence a Manager fetches for. */
public interface ILicenseManager {
    String getContext(String uuid);

    long setLicense(String license);
}
