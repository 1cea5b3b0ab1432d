/*
 * Tracks the system default network by registering a ConnectivityManager callback that writes into
 * the shared Variables state. When a network becomes available the connected flag goes true, when
 * it is lost the flag goes false, and each capability change stores the latest
 * NetworkCapabilities.
 */
package com.epson.PFinder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

/**
 * Responsible for Confirm the following :
 * <ul>
 * <li>Network(Whether the network is available or not)</li>
 * </ul>
 */
public class CheckNetwork {

    /**
     * Each call registers one more callback, and nothing here unregisters it; registration needs
     * the ACCESS_NETWORK_STATE permission.
     */
    public void registerNetwork(Context ctx)
    {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and in that case nothing is registered and the
        // Variables state is left unchanged.
        if (connMgr != null) {
            connMgr.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    Variables.setNetworkConnected(true);
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    // onLost does not clear these, so after a loss Variables still holds the last
                    // network's capabilities.
                    Variables.setNetworkCapabilities(networkCapabilities);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    Variables.setNetworkConnected(false);
                }
            });
        }
    }

}
