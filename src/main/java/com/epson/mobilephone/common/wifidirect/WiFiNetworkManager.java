/*
 * Gives shared access to the device's ConnectivityManager to check whether a Wi-Fi network is
 * present and validated. getInsetance creates the single instance on first use and keeps the
 * context from that call. isWiFiValidated finds the first Wi-Fi network through getWifiNetwork and
 * checks its capabilities, logging the current SSID either way.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class WiFiNetworkManager {

    private static final String TAG = "WiFiNetworkManager";
    private static WiFiNetworkManager instance;

    Context context;
    ConnectivityManager connectivityManager;
    private WiFiNetworkManager(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Later calls ignore the context argument and return the instance built with the first one.
     */
    static public WiFiNetworkManager getInsetance(Context context) {
        if(instance == null) {
            instance = new WiFiNetworkManager(context);
        }
        return instance;
    }

    /**
     * Returns null when no network reports the Wi-Fi transport; if several do, only the first in
     * the order given by getAllNetworks is used.
     */
    protected Network getWifiNetwork() {
        Network wifiNetwork = null;
        // Returns the first network using the Wi-Fi transport.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities nwInfo = connectivityManager.getNetworkCapabilities(network);
            if (nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                wifiNetwork = network;
                break;
            }
        }
        return wifiNetwork;
    }

    /**
     * Description:
     *     Checks WifiNetwork on the device whether it has NET_CAPABILITY_VALIDATED.
     * @return
     *     true : the Wi-Fi network has NET_CAPABILITY_VALIDATED.
     *     false: there is no Wi-Fi network or it does not have NET_CAPABILITY_VALIDATED.
     */
    public boolean isWiFiValidated() {
        boolean ret = false;
        Network wifiNetwork = getWifiNetwork();
        if (wifiNetwork != null) {
            NetworkCapabilities nwInfo = connectivityManager.getNetworkCapabilities(wifiNetwork);
            if(nwInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                EPLog.d(TAG,"capabilities :"+nwInfo.toString());
                EPLog.d(TAG,"isWiFiValidated = OK : " + WiFiUtils.getInstance(context).getCurSSID());
                ret = true;
            }
        }
        // Reached both when no Wi-Fi network exists and when the network is not validated.
        if(!ret) {
            EPLog.d(TAG, "isWiFiValidated = NG :" + WiFiUtils.getInstance(context).getCurSSID());
        }
        return ret;
    }
}
