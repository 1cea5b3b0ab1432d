/*
 * Static helpers for private SharedPreferences values, Wi-Fi state and SSID lookups, asset text,
 * keyboard hiding, and printer admin queries through the EscprLib singleton. Wi-Fi details reach
 * callers through NetworkInfoListener. Below Android 12 they come synchronously from WifiManager.
 * On 12 and later they come from a network callback kept in sNetworkCallback, so the listener may
 * fire several times or never. On Android 10 and later isConnectedWifi reads cached state from
 * Variables, which must be filled first.
 */
package com.epson.PFinder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.epson.mobilephone.common.escpr.EscprLib;
import com.epson.mobilephone.common.wifidirect.WiFiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {

    private static final String TAG = "epson.common.Utils";

    public static final String WIFI_SSID_NONE = "<unknown ssid>";
    private static final String STAGE_FFE = "FFE";
    private static final String STAGE_FC = "FC";
    private static final String STAGE_BETA = "Beta";
    /**
     * Returned by isConnectStaging; as a compile-time false it makes that method always return
     * false.
     */
    private static final boolean CONNECT_STAGING = false;

    private Utils() {
    }

    /**
     * Receives null on Android 12 and later when the active network has no capabilities, or when a
     * capability change comes from a network that is not Wi-Fi.
     */
    public interface NetworkInfoListener {
        void networkInfo(WifiInfo info);
    }

    /**
     * apply() writes to disk in the background, but the value is visible at once to the getPref
     * methods on the same preference file.
     */
    public static void savePref(Context context, String preName, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void savePref(Context context, String preName, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void savePref(Context context, String preName, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string when the key is missing; a key stored with another type makes
     * getString throw ClassCastException.
     */
    @Nullable
    public static String getPrefString(Context context, String preName, String key) {
        SharedPreferences pref = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * A missing key reads as 0, the same as a stored 0; getPrefBoolean likewise cannot tell a
     * missing key from false.
     */
    public static int getPrefInt(Context context, String preName, String key) {
        SharedPreferences pref = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public static boolean getPrefBoolean(Context context, String preName, String key) {
        SharedPreferences pref = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    /**
     * On Android 10 and later no system query is made: the result is true only when Variables says
     * connected and its cached capabilities carry Wi-Fi transport. Below that, a null NetworkInfo
     * from the per-type lookup means false.
     */
    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Variables.isNetworkConnected() && Variables.getNetworkCapabilities().hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            //noinspection deprecation
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
        }
    }

    public static String getSSID(@NonNull WifiInfo info) {
        String ssid = getCurSSID(info);
        return ssid == null ? "" : ssid;
    }

    /**
     * readLine drops each line ending and one newline is appended per line, so "a\r\nb" becomes
     * "a\nb\n". On IOException the text read so far is returned, which is empty if open itself
     * failed.
     */
    public static String getAssetsFileContents(Context context, String filename) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        InputStream input = null;
        try {
            input = context.getAssets().open(filename);
            reader = new BufferedReader(new InputStreamReader(input));
            String str;
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (null != input) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Below Android 12 the listener is called once before return, unless WifiManager is missing.
     * On 12 and later it gets null at once when the active network has no capabilities. With
     * Internet or validated capability it is called later from the registered callback, possibly
     * many times. With capabilities lacking both, it is never called.
     */
    public static void initWifiInfo(Context context, @NonNull NetworkInfoListener networkInfoListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNw = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(activeNw);
            if (nc != null) {
                if(nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    || nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
                    setConnectivityManager(context, networkInfoListener);
                }
            } else {
                networkInfoListener.networkInfo(null);
            }
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            networkInfoListener.networkInfo(wifiInfo);
        }
    }

    /**
     * Gives a value only when the supplicant state is COMPLETED. One pair of surrounding quotes is
     * stripped, so a quoted Office becomes Office. An unquoted value such as WIFI_SSID_NONE is
     * returned unchanged.
     */
    @Nullable
    public static String getCurSSID(WifiInfo info) {
        if (info != null && SupplicantState.COMPLETED.equals(info.getSupplicantState())) {
            String ssid = info.getSSID();
            if (ssid != null) {
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the SSID from wifiUtils differs from printerWifiSsid (including when it is
     * null), or when WifiManager or its connection info is missing. Otherwise it returns the
     * network id of the current connection.
     */
    public static int getPrinterWiFiId(Context context, @NonNull String printerWifiSsid, WiFiUtils wifiUtils) {
        String currentWiFiSsid = wifiUtils.getCurSSID();
        if (!printerWifiSsid.equals(currentWiFiSsid) ) {
            return -1;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return -1;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return -1;
        }
        return info.getNetworkId();
    }

    /**
     * Holds at most one registered callback for all callers. It is null until the first
     * setConnectivityManager call and nothing here clears it, so the last callback stays
     * registered.
     */
    private static ConnectivityManager.NetworkCallback sNetworkCallback;

    private static void setConnectivityManager(Context context, @NonNull NetworkInfoListener networkInfoListener) {
        // Each call replaces the callback of the call before, which keeps firing on capability
        // changes until then.
        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (sNetworkCallback != null) {
            cm.unregisterNetworkCallback(sNetworkCallback);
        }
        // FLAG_INCLUDE_LOCATION_INFO asks the system to keep location-sensitive fields such as the
        // SSID in the WifiInfo handed to onCapabilitiesChanged, rather than redacting them.
        sNetworkCallback = new ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
            @Override
            public void onCapabilitiesChanged(@NonNull Network network,
                                              @NonNull NetworkCapabilities networkCapabilities) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On a network that is not Wi-Fi the listener gets null.
                    WifiInfo wifiInfo = networkCapabilities.getTransportInfo() instanceof WifiInfo
                            ? (WifiInfo) networkCapabilities.getTransportInfo() : null;
                    networkInfoListener.networkInfo(wifiInfo);
                }
            }
        };
        // The request names only Internet capability, so any Internet-capable network, not just
        // Wi-Fi, triggers the callback.
        cm.requestNetwork(request, sNetworkCallback);
    }

    /**
     * A Handler built on the result posts back to the calling thread when it has a Looper, and to
     * the UI thread otherwise.
     */
    public static Looper getAppropriateLooper() {
        Looper looper = Looper.myLooper();
        return (looper != null) ? looper : Looper.getMainLooper();
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * The engine id comes from the library for this context and is passed with the password; only
     * a status of 0 counts as success.
     */
    public static boolean isCheckTryAdminLogin(String password, Context context) {
        EscprLib lib = EscprLib.getInstance();
        byte[] engineId = lib.getEngineId(context);
        int result = lib.epwWrapperTryAdminLogin(password, engineId);
        return result == 0;
    }

    public static int isCheckTryAdminLoginExLib(String password, String adminKey) {
        EscprLib lib = EscprLib.getInstance();
        return lib.epwWrapperTryAdminLoginEx(password, adminKey);
    }

    /**
     * The MIB I/O target is set to printerIp first so the lock query goes to that printer. The
     * library fills the one-slot array; a nonzero status returns false, so a failed query looks
     * like an unlocked printer.
     */
    public static boolean isAdminModeLib(String printerIp) {
        EscprLib.nicFlg[] isAdminLocked = new EscprLib.nicFlg[1];
        EscprLib lib = EscprLib.getInstance();
        lib.getInstance().setMibIOInformation(1, 1, printerIp, null);

        int result = lib.epwWrapperIsAdminLocked(isAdminLocked);
        if (result != 0) {
            return false;
        }
        return isAdminLocked[0] == EscprLib.nicFlg.EPS_NICPASSWORD_ENABLE;
    }

    /**
     * Same pattern as isAdminModeLib, but a failed query gives null, which callers must check.
     */
    public static EscprLib.passwordType getDefaultPasswordType(String printerIp) {
        EscprLib.passwordType[] passwordType = new EscprLib.passwordType[1];
        EscprLib lib = EscprLib.getInstance();
        lib.getInstance().setMibIOInformation(1, 1, printerIp, null);

        int result = lib.epwWrapperGetDefaultAdminPasswordType(passwordType);
        if (result != 0) {
            return null;
        }
        return passwordType[0];
    }

    public static boolean isConnectStaging() {
        return CONNECT_STAGING;
    }
}
