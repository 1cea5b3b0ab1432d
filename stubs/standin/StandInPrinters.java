package standin;

/*
 * STAND-IN (stubs/): the printers and the home router of stand-in-printers.json, for the Robolectric
 * shadows that take the place of the printer maker's native libraries. Not the real devices.
 */

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.epson.PFinder.easyconnect.data.MD5_Hash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The stand-in printers and home router, as stand-in-printers.json describes them. */
public class StandInPrinters {

    /** One stand-in printer and what has been written into it. */
    public static class Printer {
        public final String name;
        public final String model;
        public final String serial;
        public final String mac;
        public final String ip;
        /** null when the administrator password is not locked */
        public final String adminPassword;
        public final String passwordType;
        /** the SSID of the network it is on; null when it is on none */
        public volatile String network;
        public volatile String writtenSsid;
        public volatile int writtenSecurityType = -1;
        public volatile String writtenPassword;

        Printer(JSONObject json) throws JSONException {
            name = json.getString("name");
            model = json.getString("model");
            serial = json.getString("serial");
            mac = json.getString("mac");
            ip = json.getString("ip");
            adminPassword = json.isNull("adminPassword") ? null : json.getString("adminPassword");
            passwordType = json.getString("passwordType");
            String on = json.getString("network");
            network = "own".equals(on) ? accessPointSsid() : on;
        }

        /** The name of its own access point: the app's own derivation from the MAC address. */
        public String accessPointSsid() {
            return new MD5_Hash(mac).getSsid_type2();
        }

        /** Its Wi-Fi P2P device address: the MAC address, locally administered, bit 7 of byte 4 flipped. */
        public String p2pAddress() {
            byte[] bytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                bytes[i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
            }
            bytes[0] |= 0x02;
            bytes[4] ^= (byte) 0x80;
            StringBuilder address = new StringBuilder();
            for (byte b : bytes) {
                address.append(address.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return address.toString();
        }

        /** Its MAC address in the colon form (the BSSID of its access point). */
        public String bssid() {
            return mac.toLowerCase().replaceAll("(..)(?!$)", "$1:");
        }

        /** The record the printer search reports: name||ip||id||serial||model||lang (1: ESC/P-R). */
        public String searchRecord() {
            return name + "||" + ip + "||" + model + "||" + serial + "||" + model + "||1";
        }
    }

    public static String routerSsid;
    public static String routerPassword;
    private static final List<Printer> printers = new ArrayList<>();

    static {
        reset();
    }

    /** Reads the data file again: every printer as it was before any setup. */
    public static synchronized void reset() {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("stubs", "stand-in-printers.json")), StandardCharsets.UTF_8));
            routerSsid = json.getJSONObject("router").getString("ssid");
            routerPassword = json.getJSONObject("router").getString("password");
            printers.clear();
            JSONArray list = json.getJSONArray("printers");
            for (int i = 0; i < list.length(); i++) {
                printers.add(new Printer(list.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/stand-in-printers.json", e);
        }
    }

    public static synchronized List<Printer> all() {
        return new ArrayList<>(printers);
    }

    public static synchronized Printer byIp(String ip) {
        for (Printer printer : printers) {
            if (printer.ip.equals(ip)) {
                return printer;
            }
        }
        return null;
    }

    public static Printer byName(String name) {
        for (Printer printer : all()) {
            if (printer.name.equals(name)) {
                return printer;
            }
        }
        return null;
    }

    /** The printers on the network the phone's Wi-Fi is connected to now. */
    public static List<Printer> onPhoneNetwork() {
        List<Printer> found = new ArrayList<>();
        String ssid = phoneSsid();
        for (Printer printer : all()) {
            if (ssid != null && ssid.equals(printer.network)) {
                found.add(printer);
            }
        }
        return found;
    }

    /** The printer whose own access point has this SSID and is on the air (it is not set up yet). */
    public static Printer accessPointInRange(String ssid) {
        for (Printer printer : all()) {
            if (printer.accessPointSsid().equals(ssid) && ssid.equals(printer.network)) {
                return printer;
            }
        }
        return null;
    }

    /** The SSID the phone's Wi-Fi is connected to, or null. */
    public static String phoneSsid() {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        if (!wifi.isWifiEnabled() || info == null || info.getSupplicantState() != SupplicantState.COMPLETED) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }

    /** Turns the phone's Wi-Fi on and connects it to this network, as a phone would be. */
    public static void phoneJoins(String ssid) {
        // Joins at once, with no password or security check, unlike a real network.
        Printer printer = accessPointInRange(ssid);
        // The same BSSID that the router's scan result carries.
        phoneJoins(ssid, printer != null ? printer.bssid() : "02:00:00:00:00:01");
    }

    /**
     * Connects the phone's Wi-Fi to this network: its connection info, its Wi-Fi network
     * (connected and active), and the network callbacks the app registered are told.
     */
    public static void phoneJoins(String ssid, String bssid) {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setNetworkId(ssid.hashCode() & 0xffff);
        shadowOf(wifi).setConnectionInfo(info);

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = null;
        for (Network candidate : cm.getAllNetworks()) {
            NetworkInfo candidateInfo = cm.getNetworkInfo(candidate);
            if (candidateInfo != null && candidateInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                network = candidate;
            }
        }
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).addNetwork(network, connected);
        shadowOf(cm).setActiveNetworkInfo(connected);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).setTransportInfo(info);
        // Only the home router's network is marked as having internet.
        if (ssid.equals(routerSsid)) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(network, capabilities);

        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            tellJoined(callback);
        }
    }

    /** Tells a network callback of the Wi-Fi network the phone is on, as Android does. */
    public static void tellJoined(ConnectivityManager.NetworkCallback callback) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        });
    }
}
