/*
 * Maps the system's active network to an int code and maps codes back to short names. The codes
 * are -1 for no network, 1 for Wi-Fi, a set of mobile codes chosen by matching the network's extra
 * info against fixed names, 8 when that extra info is absent, and 10 for anything else, including
 * any exception. isDisabled treats only -1 as offline.
 */
package com.obtara.easylive.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.AppContextHolder;

public class NetworkType {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static int getNetworkType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16514, new Class[0], Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getAppContext().getApplicationContext().getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, gives -1, the only value isDisabled
            // reports as offline.
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                }

                if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = networkInfo.getSubtype();
                    String netMode = networkInfo.getExtraInfo();
                    KTVLog.i("NetworkState", "netMode ================== " + netMode);
                    if (netMode != null) {
                        // Lowercased, so "CMNET" and "cmnet" match the same branch.
                        netMode = netMode.toLowerCase();
                        if (netMode.equals("cmwap")) {
                            return 3;
                        }

                        if (netMode.equals("cmnet")) {
                            // On LTE, "cmnet" gives 12 and "3gnet" below gives 11. Otherwise they
                            // give 2 and 6.
                            if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                                return 12;
                            }

                            return 2;
                        }

                        if (netMode.equals("uniwap")) {
                            return 5;
                        }

                        if (netMode.equals("uninet")) {
                            return 4;
                        }

                        if (netMode.equals("3gwap")) {
                            return 7;
                        }

                        if (netMode.equals("3gnet")) {
                            if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                                return 11;
                            }

                            return 6;
                        }
                        // A mobile network whose extra info matches none of the names gives 10.
                        return 10;
                    } else {
                        // A mobile network with no extra info gives 8.
                        return 8;
                    }
                }
                // Types other than Wi-Fi and mobile, such as Ethernet, also give 10.
                return 10;
            } else {
                KTVLog.d("NetworkState", "=====================>无网络");
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 10;
        }
    }

    public static boolean isDisabled(int netType) {
        return netType == -1;
    }

    /**
     * Codes 10, 11 and 12 have no case and all map to "other", so the LTE codes lose their
     * distinction here.
     */
    public static String getNetworkTypeName(int type) {
        String result = "other";
        switch (type) {
            case -1:
                result = "disable";
                break;
            case 1:
                result = "wifi";
                break;
            case 2:
                result = "cmnet";
                break;
            case 3:
                result = "cmwap";
                break;
            case 4:
                result = "uninet";
                break;
            case 5:
                result = "uniwap";
                break;
            case 6:
                result = "3gnet";
                break;
            case 7:
                result = "3gwap";
                break;
            case 8:
                result = "ctnet";
                break;
            case 9:
                result = "ctwap";
                break;
            default:
                break;
        }

        return result;
    }
}
