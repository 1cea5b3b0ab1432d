package standin;

/*
 * STAND-IN (stubs/): what Robolectric's Wi-Fi shadows do not give the Wi-Fi Direct library, for the
 * stand-in printers of StandInPrinters: scan results (the home router and the access point of each
 * printer that is not set up), joining a requested network (a printer's own access point), the phone
 * rejoining its network when Wi-Fi is turned on, and Wi-Fi P2P, in which such a printer shows as a
 * peer named after its access point and the phone is in no P2P group. Listed in
 * robolectric.properties. Not real radios.
 */

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiSsid;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StandInWifi {

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A request for a printer's access point joins it when it is on the air, or is unavailable; any
     * other request is met by the Wi-Fi network the phone is on.
     */
    @Implements(ConnectivityManager.class)
    public static class StandInConnectivityManager extends ShadowConnectivityManager {
        @Override
        @Implementation
        protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback networkCallback) {
            super.requestNetwork(request, networkCallback);
            if (!(request.getNetworkSpecifier() instanceof WifiNetworkSpecifier)) {
                if (StandInPrinters.phoneSsid() != null) {
                    StandInPrinters.tellJoined(networkCallback);
                }
            } else {
                // Joins without the user approval dialog that Android shows for a
                // WifiNetworkSpecifier request.
                String ssid = ((WifiNetworkSpecifier) request.getNetworkSpecifier()).ssidPatternMatcher.getPath();
                post(() -> {
                    if (StandInPrinters.accessPointInRange(ssid) != null) {
                        StandInPrinters.phoneJoins(ssid);
                    } else {
                        networkCallback.onUnavailable();
                    }
                });
            }
        }
    }

    /** Turning Wi-Fi on connects the phone again to the network it was on. */
    @Implements(WifiManager.class)
    public static class StandInWifiManager extends ShadowWifiManager {
        @Override
        @Implementation
        protected boolean setWifiEnabled(boolean enabled) {
            WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
            boolean wasEnabled = wifi.isWifiEnabled();
            boolean result = super.setWifiEnabled(enabled);
            if (enabled && !wasEnabled && wifi.getConnectionInfo().getBSSID() != null) {
                StandInPrinters.phoneJoins(wifi.getConnectionInfo().getSSID().replace("\"", ""),
                        wifi.getConnectionInfo().getBSSID());
            }
            return result;
        }

        /** The home router and each printer access point on the air, as just scanned. */
        @Implementation
        protected List<ScanResult> getScanResults() {
            List<ScanResult> results = new ArrayList<>();
            results.add(scanResult(StandInPrinters.routerSsid, "02:00:00:00:00:01"));
            for (StandInPrinters.Printer printer : StandInPrinters.all()) {
                if (StandInPrinters.accessPointInRange(printer.accessPointSsid()) != null) {
                    results.add(scanResult(printer.accessPointSsid(), printer.bssid()));
                }
            }
            return results;
        }

        private static ScanResult scanResult(String ssid, String bssid) {
            // Every entry has the same security, signal and channel, with a fresh timestamp; no
            // scan has to run first.
            ScanResult result = ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", -50, 2437);
            result.timestamp = SystemClock.elapsedRealtime() * 1000;
            ReflectionHelpers.callInstanceMethod(result, "setWifiSsid",
                    ClassParameter.from(WifiSsid.class, WifiSsid.fromBytes(ssid.getBytes(StandardCharsets.UTF_8))));
            return result;
        }
    }

    /** P2P discovery finds the printers whose own access point is on the air. */
    @Implements(WifiP2pManager.class)
    public static class StandInWifiP2pManager extends ShadowWifiP2pManager {
        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            if (listener != null) {
                listener.onSuccess();
            }
            post(() -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName())));
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
            List<WifiP2pDevice> devices = new ArrayList<>();
            for (StandInPrinters.Printer printer : StandInPrinters.all()) {
                if (StandInPrinters.accessPointInRange(printer.accessPointSsid()) != null) {
                    WifiP2pDevice device = new WifiP2pDevice();
                    device.deviceName = printer.accessPointSsid();
                    device.deviceAddress = printer.p2pAddress();
                    device.primaryDeviceType = "3-0050F204-1";
                    devices.add(device);
                }
            }
            WifiP2pDeviceList list = ReflectionHelpers.callConstructor(WifiP2pDeviceList.class,
                    ClassParameter.from(ArrayList.class, devices));
            post(() -> listener.onPeersAvailable(list));
        }

        @Override
        @Implementation
        protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
            succeed(listener);
        }

        @Override
        @Implementation
        protected void removeGroup(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            succeed(listener);
        }

        /** The phone is in no P2P group (answered from another thread, as Android does). */
        @Override
        @Implementation
        protected void requestGroupInfo(WifiP2pManager.Channel channel, WifiP2pManager.GroupInfoListener listener) {
            new Thread(() -> listener.onGroupInfoAvailable(null)).start();
        }

        @Implementation
        protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            succeed(listener);
        }

        @Implementation
        protected void cancelConnect(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            succeed(listener);
        }

        private static void succeed(WifiP2pManager.ActionListener listener) {
            if (listener != null) {
                post(listener::onSuccess);
            }
        }
    }
}
