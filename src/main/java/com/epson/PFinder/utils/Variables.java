/*
 * Holds process-wide network state in static fields that the setters fill and
 * Utils.isConnectedWifi reads on Android 10 and later. The fields start as false and null, and
 * access is not synchronized.
 */
package com.epson.PFinder.utils;

import android.net.NetworkCapabilities;

public class Variables {
    private static boolean mNetworkConnected;
    private static NetworkCapabilities mNetworkCapabilities;

    public static boolean isNetworkConnected() {
        return mNetworkConnected;
    }

    public static void setNetworkConnected(boolean networkConnected) {
        mNetworkConnected = networkConnected;
    }

    public static NetworkCapabilities getNetworkCapabilities() {
        return mNetworkCapabilities;
    }

    public static void setNetworkCapabilities(NetworkCapabilities networkCapabilities) {
        Variables.mNetworkCapabilities = networkCapabilities;
    }
}
