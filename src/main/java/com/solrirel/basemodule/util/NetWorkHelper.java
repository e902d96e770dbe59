package com.solrirel.basemodule.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state from ConnectivityManager.
 */
public class NetWorkHelper {

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The name of the NetWorkType constant for the active network: NET_INVALID when none is
     * connected, NET_WIFI for Wi-Fi, NET_WAP for a mobile WAP access point, otherwise NET_2G,
     * NET_3G or NET_4G from the mobile network's subtype.
     */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetWorkType.NET_INVALID.name();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.NET_WIFI.name();
        }
        String apn = info.getExtraInfo();
        if (apn != null && apn.toLowerCase().contains("wap")) {
            return NetWorkType.NET_WAP.name();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetWorkType.NET_2G.name();
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetWorkType.NET_4G.name();
            default:
                return NetWorkType.NET_3G.name();
        }
    }
}
