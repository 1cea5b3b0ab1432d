/*
 * Finds, creates, connects to, disables and removes saved Wi-Fi profiles for printer access points
 * whose SSIDs start with "DIRECT-", using WifiManager and ConnectivityManager. One shared instance
 * holds both managers, and static helpers normalize SSIDs without needing it. Creating or enabling
 * a profile disables the current network, enables the target with a connect attempt and then
 * persists the configuration. Removing or invalidating a profile first disconnects it if it is the
 * current one, then reConnectNetwork re-enables the other saved networks while keeping SimpleAP
 * profiles disabled. Several lookups branch on API level, because from Android 10 only the
 * connected network can be resolved to an ID.
 */
package com.epson.mobilephone.common.wifidirect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.UUID;

public class WiFiUtils {
    private static final String TAG = "WiFiUtils";
    /**
     * Placeholder SSID that WifiInfo reports when the SSID cannot be read; getCurSSID treats it
     * the same as an empty SSID and returns null.
     */
    final static String WifiSsid_NONE = "<unknown ssid>";

    /* SimpleAP SSID prefix */
    final static String PREFIX_SIMPLEAP_UNUSED = "UNUSED-";
    final static String PREFIX_SIMPLEAP_DIRECT = "DIRECT-";
    final static String PREFIX_SIMPLEAP_DISALBED = "DISABLED-";
    /**
     * Suffix form that getExistSimpleApDisabled tries as its second candidate.
     */
    final static String SUFIX_SIMPLEAP_DISALBED = "-DISABLED";

    /**
     * Shared "not found / failed" value, equal to the -1 that addNetwork and updateNetwork return
     * on error and that WifiInfo reports when not associated.
     */
    final static int INVALID_NETWORKID = -1;

    private WifiManager wm = null;
    private ConnectivityManager cm = null;

    private static WiFiUtils instance;


    /**
     * Started lazily by the first toast request and not quit anywhere in this class, so every
     * later toast reuses the same looper.
     */
    private static HandlerThread htforToast = new HandlerThread("Thread for Toast");

    private WiFiUtils(Context context){
        wm = (WifiManager) context.getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        cm = (ConnectivityManager) context.getApplicationContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the first caller's context is used to fetch the managers; contexts passed on later
     * calls are ignored.
     */
    public static WiFiUtils getInstance(Context context){
        if(instance != null){
            return instance;
        }
        instance = new WiFiUtils(context);
        return instance;
    }

    /** "DIRECT-10D8367AC814-EP-PX-049A" -> "UNUSED-10D8367AC814-EP-PX-049A" */
    public static String replaceUnusedSSID(String ssid) {
        if (ssid != null && ssid.startsWith(WiFiUtils.PREFIX_SIMPLEAP_DIRECT)) {
            ssid = PREFIX_SIMPLEAP_UNUSED + ssid.substring(PREFIX_SIMPLEAP_DIRECT.length());
        }
        return ssid;
    }

    /** "\"DIRECT-10D8367AC814-EP-PX-049A\"" -> "DIRECT-10D8367AC814-EP-PX-049A" */
    public static String removeQuotationsInSSID(String ssid) {
        if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Deprecated
    public int getExistSimpleApDisabled(String ssid) {
        // Tries three candidates in order and returns the first ID found: for "DIRECT-X" these are
        // "UNUSED-X", "DIRECT-X-DISABLED" and "DISABLED-DIRECT-X". From Android 10 getNetworkId
        // matches only the connected SSID, so this finds a profile only while it is connected.
        int networkId = INVALID_NETWORKID;

        // SSIDのパターンは 「DIRECT-～」、「DISABLED-(DIRECT-～)」、「UNUSED-～」 のいずれか
        networkId = getNetworkId(replaceUnusedSSID(ssid));
        if (networkId == INVALID_NETWORKID) {
            networkId = getNetworkId(ssid + SUFIX_SIMPLEAP_DISALBED);
        }
        if (networkId == INVALID_NETWORKID) {
            networkId = getNetworkId(PREFIX_SIMPLEAP_DISALBED + ssid);
        }
        return networkId;
    }

    @Deprecated
    public int getCurNetworkId()   {
        int networkId = INVALID_NETWORKID;
        WifiInfo info = wm.getConnectionInfo();
        // A network ID counts only when the supplicant state is COMPLETED, so a network that is
        // still associating or authenticating reports INVALID_NETWORKID.
        if(info!=null &&
                (networkId = info.getNetworkId())!=INVALID_NETWORKID &&
                SupplicantState.COMPLETED.equals(info.getSupplicantState())) {
            return networkId;
        }
        return INVALID_NETWORKID;
    }

    /**
     * @return 失敗したらnullを返す
     */
    public String getCurSSID()   {
        // On Android 9 and lower this prefers the SSID saved in the configuration for the current
        // network ID and falls back to WifiInfo when that is missing or empty; later versions read
        // only WifiInfo. It returns null when the connection is not complete or the SSID is empty
        // or the unknown placeholder.
        WifiInfo info = wm.getConnectionInfo();
        if (info != null && SupplicantState.COMPLETED.equals(info.getSupplicantState())) {
            String ssid;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (info.getNetworkId() != WiFiUtils.INVALID_NETWORKID) {
                    ssid = getSSID(info.getNetworkId());
                    ssid = removeQuotationsInSSID(ssid);
                    // 取得できなかった場合は WifiInfo の SSID を使う
                    if (ssid != null && ssid.length() > 0) {
                        return ssid;
                    }
                }
            }
            // WifiInfo.SSIDには`"`が付与されることがあるため removeQuotationsInSSIDが必要
            ssid = removeQuotationsInSSID(info.getSSID());
            if (ssid == null || ssid.length() <= 0 || WifiSsid_NONE.equals(ssid)) {
                // SSIDの読み取りに失敗した場合
                EPLog.e(TAG, "Error getCurSSID() : Do you have location permission?");
                return null;
            }
            return ssid;
        }
        return null;
    }

    /**
     * Returns the BSSID of the current connection, which is null when WifiInfo or its BSSID is
     * unavailable.
     */
    public String getCurP2PMacAdder(){
        String p2PMacAdder = null;

        WifiInfo info = wm.getConnectionInfo();
        if(info!=null) {
            p2PMacAdder = info.getBSSID();
        }

        return p2PMacAdder;
    }

    @Deprecated
    public int getNetworkId(String ssid){
        if(ssid==null)
            return INVALID_NETWORKID;

        // From Android 10 the configured-network list is not consulted, so only the currently
        // connected SSID can yield an ID. Quotes are stripped before comparing, so "\"X\"" and "X"
        // match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (removeQuotationsInSSID(ssid).equals(getCurSSID())) {
                // 接続中のSSIDの場合は getConnectionInfo() のIDを返す
                return getCurNetworkId();
            } else {
                // 未接続の場合
                return INVALID_NETWORKID;
            }
        } else {
            // Returns the ID of the first saved configuration whose unquoted SSID matches.
            List<WifiConfiguration> list = wm.getConfiguredNetworks();
            if (list != null) {
                for (WifiConfiguration config : list) {
                    if (removeQuotationsInSSID(ssid).equals(removeQuotationsInSSID(config.SSID))) {
                        return config.networkId;
                    }
                }
            }
            return INVALID_NETWORKID;
        }
    }

    @Deprecated
    public WifiConfiguration getWifiConfig(int networkId){
        WifiConfiguration config = null;
        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        if (list != null) {
            for (WifiConfiguration configiter : list) {
                if (configiter.networkId == networkId) {
                    config = configiter;
                    break;
                }
            }
        }
        return config;
    }

    @Deprecated
    public String getSSID(int networkId){
        String ssid = null;
        if(networkId==INVALID_NETWORKID)
            return null;

        WifiConfiguration config = getWifiConfig(networkId);
        if(config!=null){
            ssid = removeQuotationsInSSID(config.SSID);
        }

        return ssid;
    }

    /**
     * Returns the network ID it connected to, or INVALID_NETWORKID if adding, updating or
     * connecting fails. After Android 7.1.1 an existing profile with the same SSID is removed so
     * that a fresh one is added; on older versions the existing ID is kept and updateNetwork
     * overwrites that profile.
     */
    public int createSimpleAP(String ssid, String pwd) {
        WifiConfiguration config = new WifiConfiguration();
        int nid = getNetworkId(ssid);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // 既存のSimpleAPのWifiConfigurationを削除した後に addNetwork() する
            if (nid != INVALID_NETWORKID) {
                if (!removeNetwork(nid)) {
                    return INVALID_NETWORKID;
                }
                nid = INVALID_NETWORKID;
            }
        }
        // WifiConfiguration expects ASCII SSID and passphrase strings wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + pwd + "\"";
        config.status = WifiConfiguration.Status.ENABLED;
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP); /* WPA-TKIPを許可 */
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP); /* WPA2-CCMPを許可 */
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK); /* WPA-PSKを許可 */
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP); /* TKIPを許可 */
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP); /* CCMPを許可 */
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN); /* RSN(WPA2)を許可 */
        // Stays -1 for a new profile; for an update it selects which saved profile updateNetwork
        // overwrites.
        config.networkId = nid;

        int result;
        if (nid == INVALID_NETWORKID) {
            EPLog.i(TAG, "call addNetwork!!");
            // SimpleAPの設定が無いときは、新規設定作成
            result = wm.addNetwork(config);
            // addNetwork()はエラー時は -1 を返してくる
            if (result == -1) {
                EPLog.w(TAG, "Failed addNetwork. Try ramdam ssid!");
                // もう一度 UUID入りのSSIDで試す
                config.SSID = "\"" + UUID.randomUUID().toString().replace("-", "") + "\"";
                result = wm.addNetwork(config);
                if (result != -1) {
                    // 見せかけのWifiConfigurationにしてあるので、SSIDと netID を上書きしてupdateNetwork() する
                    config.SSID = "\"" + ssid + "\"";
                    config.networkId = result;
                    // updateNetwork also returns the network ID or -1, so result keeps the same
                    // meaning on this path.
                    result = wm.updateNetwork(config);
                }
            }
        } else {
            EPLog.i(TAG, "call updateNetwork!!");
            result = wm.updateNetwork(config);
        }

        if (result == -1) {
            EPLog.e(TAG, "Failed addNetwork or updateNetwork");
            return INVALID_NETWORKID;
        }

        // The current network is disabled before connecting so that the system does not rejoin it
        // instead of the new profile.
        int cur = getCurNetworkId();
        if(cur!=INVALID_NETWORKID)
            wm.disableNetwork(cur);

        if(!wifiManager_connect(result)){
            EPLog.e(TAG, "Failed  wifiManager_connect");
            return INVALID_NETWORKID;
        }

        return result;
    }

    /**
     * The result reports only whether a saved profile with this ID exists; a failed connect is
     * logged but still returns true.
     */
    public boolean enableSimpleAP(int networkId, String bssid){
        boolean ret = true;

        WifiConfiguration config = null;
        if((config = getWifiConfig(networkId)) != null){
            EPLog.i(TAG, "Enable Wifi Profile: SSID = "+config.SSID);
            int cur = getCurNetworkId();
            if(cur!=INVALID_NETWORKID)
                wm.disableNetwork(cur);
            if(!wifiManager_connect(networkId)) {
                EPLog.e(TAG, "Failed  wifiManager_connect");
            }
        }else{
            ret = false;
        }

        return ret;
    }

    /**
     * Enables the network with a connect attempt, then persists the configuration; both steps must
     * succeed for true.
     */
    private boolean wifiManager_connect(int networkid){
        if(!wm.enableNetwork(networkid, true)){
            EPLog.e(TAG, "Failed  enableNetwork");
            return false;
        }
        if(!saveWifiConfiguration(wm)){
            EPLog.e(TAG, "Failed  saveConfiguration");
            return false;
        }
        return true;
    }

    /**
     * A current network is disconnected before removal, and a failed disconnect aborts with false.
     * After a successful removal the other saved networks are re-enabled.
     */
    public boolean removeSimpleAP(int networkId){
        boolean ret = true;

        if(networkId == INVALID_NETWORKID) {
            ret = false;
        } else {
            if(networkId == getCurNetworkId()) {
                if(!wm.disconnect()) {
                    EPLog.e(TAG, "Failed  disconnect");
                    ret = false;
                }
            }

            if(ret) {
                if(!removeNetwork(networkId)){
                    ret = false;
                }else{
                    reConnectNetwork();
                }
            }
        }

        return ret;
    }

    /**
     * Returns false when no saved configuration has this ID, or when removing or saving fails.
     */
    public boolean removeNetwork(int networkId){
        boolean ret;
        WifiConfiguration config = getWifiConfig(networkId);
        if(config!=null){
            EPLog.d(TAG, "Remove Wifi Profile : SSID = "+config.SSID+" networkid = "+config.networkId +" status = "+config.status);
            if(!wm.removeNetwork(networkId)){
                EPLog.e(TAG, "Failed  removeNetwork");
                ret = false;
            }else{
                if(!saveWifiConfiguration(wm)){
                    EPLog.e(TAG, "Failed  saveConfiguration");
                    ret = false;
                }else {
                    ret = true;
                }
            }
        }else{
            ret = false;
        }
        return ret;
    }

    public boolean disableSimpleAP(Context context, int networkId) {
        EPLog.d(TAG, "Enter disableSimpleAP()");

        // API 25 is N_MR1, the same boundary createSimpleAP uses. From API 26 this only resets the
        // default network through ManageDefaultNetwork and always returns true.
        if (Build.VERSION.SDK_INT <= 25) {
            // API25以前の場合
            if (!invalidateSimpleAP(context, networkId)) {
                return false;
            }
        } else {
            // API26以降の場合
            ManageDefaultNetwork.getInstance(context).resetDefaultNetwork();
        }

        return true;
    }

    /**
     * Acts only when the ID is the current network; for any other valid ID it returns true without
     * changing anything. When it does act, it blocks for up to 5 s waiting for the disconnect,
     * then posts a toast and re-enables the other networks.
     */
    public boolean invalidateSimpleAP(Context context, int networkId){
        boolean ret;
        boolean toast = false;
        EPLog.d(TAG, "Enter invalidateSimpleAP()");
        if(networkId == INVALID_NETWORKID)
            return false;

        if(networkId == getCurNetworkId()) {
            if (wm.disableNetwork(networkId)) {
                // STATUS_DISABLED　にする
                if (wm.disconnect()) {
                    ret = true;
                    toast = true;
                    waitDisconnect();
                } else {
                    EPLog.e(TAG, "Failed  disconnect");
                    ret = false;
                }
            } else {
                EPLog.e(TAG, "Failed  disableNetwork");
                ret = false;
            }
        } else {
            ret = true;
        }
        if(ret && toast){
            displayToastThroughHandlerThread(context, R.string.str_notice_wifi_disconnected);
            reConnectNetwork();
        }
        return ret;
    }

    /**
     * SimpleAP profiles are disabled and every other saved profile not in ENABLED status is
     * enabled without forcing a connection. The configuration is then saved and reassociate lets
     * the system choose a network.
     */
    public void reConnectNetwork(){
        EPLog.i(TAG, "called reConnectNetwork");

        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        for (WifiConfiguration config : list) {
            if(WiFiControl.isSimpleAP(removeQuotationsInSSID(config.SSID))) {
                // SimpleAPのSSIDプロファイルは無効化のみにしておく
                wm.disableNetwork(config.networkId);
            } else if(config!=null && config.status != WifiConfiguration.Status.ENABLED){
                wm.enableNetwork(config.networkId, false);
            }
        }
        if(!saveWifiConfiguration(wm)){
            EPLog.e(TAG, "Failed  saveConfiguration");
        }
        if(!wm.reassociate()) {
            EPLog.e(TAG, "Failed  reassociate");
        }
    }

    /**
     * From API 26 saveConfiguration is not called and the method reports success, so callers need
     * no version check of their own.
     */
    boolean saveWifiConfiguration(WifiManager wifiManager) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // SDKバージョンが26（Android 8.0）以上の場合、本APIは不要呼び出しのため成功とする
            EPLog.d(TAG, "Needless call saveConfiguration");
        } else {
            if (!wifiManager.saveConfiguration()) {
                EPLog.e(TAG, "Failed  saveConfiguration");
                return false;
            }
        }

        return true;
    }

    /**
     * Polls every 200 ms for at most 5000 ms, that is up to 25 checks; an interrupt ends the wait
     * early.
     */
    private void waitDisconnect() {
        int timeout = 5000;
        int timer = 0;

        try {
            while (timer < timeout && isConnectedWifi()) {
                EPLog.w(TAG, "Waiting wifi disconnected");
                Thread.sleep(200);
                timer = timer + 200;
            }
            if(timer >= timeout) {
                EPLog.e(TAG, "TIMEOUT wifi disconnected");
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Polls every 500 ms for at most 10000 ms, that is up to 20 checks, and blocks the calling
     * thread while it waits.
     */
    public void waitConnected() {
        int timeout = 10000;
        int timer = 0;

        try {
            while (timer < timeout && !isConnectedWifi()) {
                EPLog.w(TAG, "Waiting wifi connected");
                Thread.sleep(500);
                timer = timer + 500;
            }
            if(timer >= timeout) {
                EPLog.e(TAG, "TIMEOUT wifi connected");
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posting to a dedicated looper thread lets callers on threads without a looper show a toast;
     * getLooper waits until the started thread has prepared its looper.
     */
    static void displayToastThroughHandlerThread(final Context context, final int msgId) {
        if(htforToast.getState()== Thread.State.NEW){
            htforToast.start();
        }
        Handler handler = new Handler(htforToast.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(msgId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true for the first network of type Wi-Fi or Ethernet in CONNECTED state, so a wired
     * connection also counts.
     */
    public boolean isConnectedWifi() {
        Network [] nw = cm.getAllNetworks();
        for(int i=0;i<nw.length;i++){
            Network n = nw[i];
            NetworkInfo ni = cm.getNetworkInfo(n);
            if (ni != null) {
                int type = ni.getType();
                if(type==ConnectivityManager.TYPE_WIFI || type==ConnectivityManager.TYPE_ETHERNET) {
                    if(ni.getState().equals(NetworkInfo.State.CONNECTED)) {
                        EPLog.i(TAG, String.format("isConnectedWifi = true : TypeName = %s", ni.getTypeName()));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * WirelessMCSを介してepsonCommに対しseroAutoGoTimeOutをセットします。
     */
    public static int setAutoGoTimeout(String bssid, int sec) {
        int ret;

        if (bssid == null) {
            return -1;
        }

        escprLib wms = new escprLib();
        //ドライバーリソース確保要求
        ret = wms.epsWrapperInitDriver(escprLib.EPS_PROTOCOL_NET);
        if(ret != escprLib.EPS_ERR_LIB_INTIALIZED && ret != 0) {
            return ret;
        }
        // autoGoTimeOut設定
        ret = wms.epsWrapperSetAutoGoTimeOut(bssid.toCharArray(), sec);
        EPLog.i(TAG, "epsWrapperSetAutoGoTimeOut ret = " + ret);
        //ドライバーリソース開放要求
        wms.epsWrapperReleaseDriver();

        return ret;
    }

    public static void showOsWifiSettings(Activity activity, int requestCode) {
        // WiFiの設定画面を開く
        Intent wifi_intent= new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(wifi_intent, requestCode);
    }

    /**
     * Probes the DHCP server address of the current Wi-Fi network with a 1000 ms reachability
     * check; the outcome is only logged.
     */
    public void pingWiFiDirectPrinter() {
        DhcpInfo dhcp = wm.getDhcpInfo();
        if (dhcp == null) return;

        StringBuffer strBuffer = new StringBuffer();
        putAddress(strBuffer, dhcp.serverAddress);

        try {
            InetAddress InetObj = InetAddress.getByName(strBuffer.toString());
            if (InetObj != null) {
                if(InetObj.isReachable(1000)) {
                    EPLog.d(TAG, "Success ping "+strBuffer);
                } else {
                    EPLog.d(TAG, "Failed ping "+strBuffer);
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static void putAddress(StringBuffer strbuff, int paramInt) {
        strbuff.append(paramInt & 0xFF).append('.').append(0xFF & paramInt >>> 8).append('.')
                .append(0xFF & paramInt >>> 16).append('.').append(0xFF & paramInt >>> 24);
    }

    /**
     * Uses the calling thread's looper when it has one and the main looper otherwise.
     */
    static Looper getAppropriateLooper(){
        Looper mainLooper = Looper.getMainLooper();
        Looper curLooper = Looper.myLooper();
        return  curLooper!=null ? curLooper : mainLooper;
    }

}
