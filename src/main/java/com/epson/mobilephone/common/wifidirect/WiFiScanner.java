/*
 * Requests a Wi-Fi scan. Before Android 9 the scan starts immediately; from API 28 it runs 30
 * seconds later on a shared Handler, and each new request cancels the pending one, so repeated
 * requests within that window collapse into one scan.
 */
package com.epson.mobilephone.common.wifidirect;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class WiFiScanner {
    private String TAG = WiFiScanner.class.getSimpleName();
    private WeakReference<WifiManager> refWiFiManager = null;
    // Delay in seconds before a scan is started on Android 9 and later
    static private final int INTERVAL_SCAN  = 30;
    /**
     * Static, so every WiFiScanner shares one Handler and token; new Handler() binds to the Looper
     * of the thread that makes the first API 28 call.
     */
    static private Handler wifiScannerHandler;
    static private Object wifiScannerToken;

    boolean startScan(WifiManager wifiManager ) {
        boolean result;
        if ( Build.VERSION.SDK_INT >= 28 ) {
            if (wifiScannerHandler == null) {
                wifiScannerHandler = new Handler();
                wifiScannerToken = new Object();
            }

            wifiScannerHandler.removeCallbacksAndMessages(wifiScannerToken);
            // Held weakly, so if the manager is collected before the delay ends, the scan is
            // silently skipped.
            refWiFiManager  = new WeakReference<WifiManager>(wifiManager);;

            wifiScannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiManager wifiManager = refWiFiManager.get();
                    if (wifiManager != null) {
                        EPLog.d(TAG, "Started Delayed startScan()");
                        if (!wifiManager.startScan()) {
                            EPLog.e(TAG, "Failed Delayed startScan()");
                        }
                    }
                }
            }, wifiScannerToken,INTERVAL_SCAN * 1000);

            // Reports only that the scan was scheduled; the outcome of the later startScan is just
            // logged.
            result = true;
        } else {
            if (!wifiManager.startScan()) {
                EPLog.e(TAG, "Failed startScan()");
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }
}
