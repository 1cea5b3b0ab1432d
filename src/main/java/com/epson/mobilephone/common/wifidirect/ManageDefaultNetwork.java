/*
 * Keeps one process-wide instance that, when the current Wi-Fi network is judged offline, asks the
 * system for a Wi-Fi network without the internet capability and binds the whole process to it.
 * setDefaultNetworkSimpleAp caches the last checked SSID and its online result, then registers
 * ManageDefaultNetworkCallback. onAvailable does the binding, and onLost undoes it through
 * resetDefaultNetwork. resetDefaultNetwork releases both the binding and the callback
 * registration, after which a new request can be made.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class ManageDefaultNetwork {

    private static final String TAG = "ManageDefaultNetwork";

    private ManageDefaultNetworkCallback manageDefaultNetworkCallback = null;
    private Context mContext = null;
    /**
     * Keeps the application context, so the singleton does not hold on to an activity that was
     * passed in.
     */
    private ManageDefaultNetwork(Context context) {
        mContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }
    private static ManageDefaultNetwork manageDefaultNetwork = null;
    private ConnectivityManager connectivityManager = null;
    private WifiManager wifiManager = null;
    public static ManageDefaultNetwork getInstance(Context context) {
        if(manageDefaultNetwork != null) {
            return manageDefaultNetwork;
        }

        manageDefaultNetwork = new ManageDefaultNetwork(context);
        return manageDefaultNetwork;
    }

    private String checkedSSID = null;
    private boolean isOnline = false;
    volatile boolean canConnected = false;
    /**
     * Returns true only when the active default network is Wi-Fi with the internet capability. A
     * SSID that WiFiControl.isSimpleAP accepts, a cellular default network, or no active network
     * gives false. canConnected is cleared on entry and serves as the fallback result.
     */
    synchronized boolean checkCurSSIDisOnline(String curSSID ) {
        canConnected = false;
        if (WiFiControl.isSimpleAP(curSSID)) {
            return false;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                EPLog.d(TAG, "WiFi connected, But default network is cellular. " + curSSID + "is offline.");
                return false;
            }
            if (networkCapabilities != null
                    && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return true;
                }
            }
        }
        EPLog.d(TAG, "Checking whether isOnline : " + curSSID);
        return canConnected;
    }

    public synchronized void setDefaultNetworkSimpleAp() {
        WiFiUtils wiFiUtils = WiFiUtils.getInstance(mContext);
        String curSSID = wiFiUtils.getCurSSID();
        if (curSSID == null) {
            EPLog.d(TAG, "Not connected");
            return;
        }

        // The online check runs once per SSID: a new SSID is checked again and cached, while a
        // repeat of a cached offline SSID skips the check and goes straight to binding.
        if(curSSID.equals(checkedSSID)) {
            if(isOnline) {
                EPLog.d(TAG, curSSID + "is online.");
                return;
            }
        } else {
            checkedSSID = curSSID;
            isOnline = checkCurSSIDisOnline(checkedSSID);
            if(isOnline) {
                EPLog.d(TAG, curSSID + "is online.");
                return;
            }
        }

        // An existing process binding, whether from onAvailable or elsewhere, ends the call here,
        // so a second request is not made.
        if (connectivityManager.getBoundNetworkForProcess() != null) {
            EPLog.d(TAG, "Already bindProcessToNetwork called");
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The internet capability is removed from the request so that a Wi-Fi network with no
        // internet access can still satisfy it.
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        try {
            // One callback object is reused until resetDefaultNetwork unregisters it and clears
            // the field.
            if (manageDefaultNetworkCallback == null) {
                manageDefaultNetworkCallback = new ManageDefaultNetworkCallback();
            }
            connectivityManager.requestNetwork(builder.build(), manageDefaultNetworkCallback);
        } catch (SecurityException se) {
            se.printStackTrace();
            try {
                // After a SecurityException, the user is sent to the system screen that lets this
                // package modify system settings. NEW_TASK is required because the start comes
                // from the application context, not from an activity.
                if (!Settings.System.canWrite(mContext)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void resetDefaultNetwork() {
        if (connectivityManager.getBoundNetworkForProcess() != null) {
            EPLog.d(TAG, "resetProcessDefaultNetwork");
            // Binding to null gives the process the system default network again.
            connectivityManager.bindProcessToNetwork(null);
        }
        try {
            if (manageDefaultNetworkCallback != null) {
                // Unregistering also ends the network request. The field is nulled so the next
                // setDefaultNetworkSimpleAp registers a fresh callback. An
                // IllegalArgumentException for a callback that is not registered is caught and
                // logged.
                connectivityManager.unregisterNetworkCallback(manageDefaultNetworkCallback);
                manageDefaultNetworkCallback = null;
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ManageDefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            EPLog.d(TAG, "Call onAvailable");
            super.onAvailable(network);
            // Binds only while nothing is bound, so a later available network does not replace the
            // first binding.
            if (connectivityManager.getBoundNetworkForProcess() == null) {
                if (connectivityManager.bindProcessToNetwork(network)) {
                    EPLog.d(TAG, "bindProcessToNetwork");
                }
            }
        }
        @Override
        public void onLost(Network network) {
            EPLog.d(TAG, "Call onLost");
            super.onLost(network);
            // Losing the network drops the binding and the callback registration together, leaving
            // setDefaultNetworkSimpleAp free to request again.
            resetDefaultNetwork();
        }
    }
}
