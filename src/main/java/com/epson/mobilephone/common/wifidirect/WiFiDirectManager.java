package com.epson.mobilephone.common.wifidirect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.epson.PFinder.utils.Utils;

/**
 *
 * Wi-Fi Direct に関わる接続 UI を司るクラス
 *
 */

public class WiFiDirectManager {
    private static final String TAG = "WiFiDirectManager";

    public static final String DEVICE_TYPE_OTHER            = "other";
    public static final String DEVICE_TYPE_PRINTER          = "printer";
    public static final String DEVICE_TYPE_SCANNER          = "scanner";

    /**
     * Sentinel for an unknown Wi-Fi state.
     */
    public static final int INVALID_WIFI_CONDITION          = -1;

    /**
     * Both timeouts are in seconds, per the values passed to the connect screens and the printer.
     */
    public static final int TIMEOUT_CONNECTING              = 90; // 接続処理タイムアウト
    public static final int TIMEOUT_WIFIDIRECTMODE          = 120; // タイムアウト(AutoGO)

    /**
     * デバッグ属性チェック済みか
     **/
    static boolean bCheckDebuggable = false;

    /**
     * EPLog のデバッグ属性を１回のみチェックします。
     */
    static void checkDebuggable(Context context) {
        if (!bCheckDebuggable) {
            EPLog.isDebuggable(context);
            bCheckDebuggable = true;
        }
    }

    /**
     * Wi-Fi が有効であるか否かを判定します。
     *
     * @param context
     * @return boolean true = Wi-Fi 有効 false = Wi-Fi 無効
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wfm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wfm.isWifiEnabled();
    }

    public static boolean isSimpleAP(Context context) {
        checkDebuggable(context);

        WiFiUtils wifi = WiFiUtils.getInstance(context);
        // Above API 28 the SSID is read from the current connection instead of from the saved
        // network by id.
        String ssid = (Build.VERSION.SDK_INT > 28) ?
                        wifi.getCurSSID() :
                        wifi.getSSID(wifi.getCurNetworkId());

        return WiFiControl.isSimpleAP(ssid);
    }

    public static boolean isWifiDirectFY13(Context context) {
        checkDebuggable(context);

        WiFiUtils wifi = WiFiUtils.getInstance(context);
        String ssid =   (Build.VERSION.SDK_INT > 28) ?
                        wifi.getCurSSID() :
                        wifi.getSSID(wifi.getCurNetworkId());

        return WiFiControl.isSimpleAPFY13WiFiDirect(ssid);
    }

    public static boolean isWifiDirectP2P(Context context) {

        WifiP2pUtils p2pUtils = WifiP2pUtils.getInstance(context);
        return p2pUtils.isConnectedWiFiP2P();
    }

    public static String getCurSSID(Context context) {
        WiFiUtils wifi = WiFiUtils.getInstance(context);
        String ssid =   (Build.VERSION.SDK_INT > 28) ?
                        wifi.getCurSSID() :
                        wifi.getSSID(wifi.getCurNetworkId());
        return ssid;
    }

            /**
             * Opens only the enable-Wi-Fi screen with progress shown; the caller gets the result
             * in onActivityResult for requestCode.
             */
            public static void enableWiFi(Activity parent, int requestCode) {
        // Wi-Fi 有効化 Activity を起動
        Intent intent = new Intent(parent, ActivityControlWiFi.class);
        intent.putExtra("com.epson.iprint.wifidirect.progress",
                true); // プログレスダイアログ表示
        intent.putExtra("com.epson.iprint.wifidirect.wifisettings",
                false); // 設定画面表示なし
        parent.startActivityForResult(intent, requestCode);
    }

    // true: SimpleAP を既定のネットワークにする
    // false: 既定のネットワークを戻す
        public static void setPriorityToSimpleAP(Context context, boolean override) {
        if (override) {
            // プリンタSimpleAPを既定のネットワークにする
            ManageDefaultNetwork networkManager = ManageDefaultNetwork.getInstance(context);
            networkManager.setDefaultNetworkSimpleAp();
        } else {
            // 既定のネットワークを戻しておく
            ManageDefaultNetwork networkManager = ManageDefaultNetwork.getInstance(context);
            networkManager.resetDefaultNetwork();
        }
    }

    /**
     * 再接続が必要か否かを判断します。
     * 保存されている接続情報の SSID を現在の接続と比較し、一致しなければ接続が必要との判断を下します。
     *
     *
     * @param context
     * @param deviceType デバイスタイプ
     * @return boolean true = 再接続が必要 false = 再接続が不要
     */
    public static boolean isNeedConnect(Context context, String deviceType) {

        checkDebuggable(context);

        String connectSsid = getConnectInfo(context, deviceType);
        if (connectSsid == null) {
            // No saved target is treated as nothing to reconnect, not as a reason to connect.
            return false; // 接続情報なし。つまり接続不要。
        }else{
            WiFiControl wifiControl = WiFiControl.getInstance(context);
            return wifiControl.isNeedConnect(connectSsid);
        }

    }

    /**
     * The context is unused; the type comes only from the "#S "/"#P " tag.
     */
    public static WiFiControl.ConnectType getConnectType(Context context, String rowSsid) {
        return WiFiControl.getSSIDType(rowSsid);
    }

    public static String getCurConnectInfo(Context context, String deviceInfo) {
        WiFiControl wifiC = WiFiControl.getInstance(context);
        return wifiC.getCurConnectInfo(deviceInfo);
    }

    public static String getConnectString(Context context, String associateSSID, String estBssid) {
        WiFiControl wifiC = WiFiControl.getInstance(context);
        return wifiC.getEstimateSSID(associateSSID, estBssid);
    }

    /**
     * 印刷用 Wi-Fi Direct 接続を開始します。
     *
     * アプリ側では接続完了や失敗、キャンセルを onActivityResult で検知して下さい。
     *
     * @param parent 親となる Activity
     * @param rowSsid 接続を要求する ssid (#S / #P 付き)
     * @param cancelable 接続 Activity へ渡す needinfo の値
     * @return boolean 常に true
     */
        public static boolean connect(Activity parent, String rowSsid, boolean cancelable, int requestCode) {

        // start connecting to the printer
        checkDebuggable(parent); // Loglevel upd.

        EPLog.d(TAG, "connect()");


        // 接続ステータス通知ダイアログ
        Intent intent;

        // #S, #P の有無で接続モードの選択および、名前を抜く
        String estSsid = WiFiControl.removeSSIDPrefix(rowSsid);
        switch (WiFiControl.getSSIDType(rowSsid)) {
            case WiFiP2P:
                // removeSSIDPrefix on a null rowSsid yields null, which is passed as the AP name.
                intent = new Intent(parent, ActivityConnectP2P_EasyConnect.class);
                break;
            case SimpleAP:
            default:
                intent = new Intent(parent,ActivityConnectSimpleAP_EasyConnect.class);
                break;
        }

        // ステータスダイアログの States をセット
        intent.putExtra("com.epson.iprint.wifidirect.apname", estSsid);
        intent.putExtra("com.epson.iprint.wifidirect.create", false);
        intent.putExtra("com.epson.iprint.wifidirect.showerror", true);
        intent.putExtra("com.epson.iprint.wifidirect.timeout", TIMEOUT_CONNECTING);
        intent.putExtra("com.epson.iprint.wifidirect.needinfo", cancelable);

        parent.startActivityForResult(intent, requestCode);

        return true;
    }

    /**
     * 印刷用 Wi-Fi Direct 接続を開始します。
     * アプリ側で保持している接続情報をベースにした再接続を行います。
     *
     * アプリ側では接続完了や失敗、キャンセルを onActivityResult で検知して下さい。
     *
     * @param parent 親となる Activity
     * @param deviceType デバイスタイプ
     * @return boolean 接続を試みたら true, 接続情報がない場合は false
     */
    public static boolean reconnect(Activity parent, String deviceType, int requestCode) {
        // start connecting to the printer
        checkDebuggable(parent);

        EPLog.d(TAG, "reconnect()");

        // アプリで保持している接続情報を確認
        String rowSsid = getConnectInfo(parent, deviceType);
        if (rowSsid == null) {
            EPLog.d(TAG, "getConnectInfo == null");
            return false; // 接続情報がないので諦める
        }


                // 接続ステータス通知ダイアログ
        Intent intent;

        // #S, #P の有無で接続モードの選択および、名前を抜く
        String estSsid = WiFiControl.removeSSIDPrefix(rowSsid);

        switch (WiFiControl.getSSIDType(rowSsid)) {
            case WiFiP2P:
                intent = new Intent(parent, ActivityConnectP2P_EasyConnect.class);
                // Unlike connect, no needinfo extra is set here.
                break;
            case SimpleAP:
            default:
                intent = new Intent(parent,ActivityConnectSimpleAP_EasyConnect.class);
                break;
        }

        // ステータスダイアログの States をセット
        intent.putExtra("com.epson.iprint.wifidirect.apname", estSsid);
        intent.putExtra("com.epson.iprint.wifidirect.create", false);
        intent.putExtra("com.epson.iprint.wifidirect.showerror", true);
        intent.putExtra("com.epson.iprint.wifidirect.timeout", TIMEOUT_CONNECTING);

        parent.startActivityForResult(intent, requestCode);

        return true;
    }

    /**
     * 印刷用 Wi-Fi Direct から切断します。
     * @param context
     * @param deviceType ここで指定した deviceType の接続情報をもとに接続先を割り出します。
     * @param printerIpAddress AutoGO タイムアウトを設定するプリンタの IP アドレス
     * @return boolean 接続情報がない場合、SimpleAP でない場合、切断に失敗した場合は false
     */
    public static boolean disconnect(Context context, String deviceType, String printerIpAddress) {

        checkDebuggable(context);

        String connectSsid = getConnectInfo(context, deviceType);
        if (connectSsid == null) {
            return false; // 接続情報なし
        }else{

            // #S, #P の有無で接続モードの選択および、名前を抜く
            String estSsid = WiFiControl.removeSSIDPrefix(connectSsid);

            switch (WiFiControl.getSSIDType(connectSsid)) {
                case WiFiP2P:
                    // P2P の場合は切断処理なし
                    break;
                case SimpleAP:
                default:
                    if (WiFiControl.isSimpleAP(estSsid)) {
                        WiFiUtils wifi = WiFiUtils.getInstance(context);

                        // 接続しているネットワークIDを取得
                        int curNetworkId = Utils.getPrinterWiFiId(context, estSsid, wifi);

                        EPLog.d(TAG, "disconnect() deviceType = " + deviceType + " printerIp = "
                                + printerIpAddress);

                        // NetworkId の Disable を行う前に Auto GO タイムアウトを設定
                        WiFiUtils.setAutoGoTimeout(printerIpAddress, TIMEOUT_WIFIDIRECTMODE);

                        if (!wifi.disableSimpleAP(context, curNetworkId)) {
                            return false;
                        }
                    }else{
                        // A "#S"-tagged saved SSID that does not start with "DIRECT-" is refused.
                        return false; // SimpleAP ではない
                    }

                    break;
            }
            return true;
        }
    }
    /**
     * 印刷用 Wi-Fi Direct プリンタの探索を開始します。
     *
     * @return 探索を開始したタスク、開始できなかった場合は null
     */
    public static SearchWiFiDirectPrinterTask searchWiFiDirectPrinter(
            Context context, Handler handler, int directSearchScope, int searchIntervalMs) {

        // SSID の探索を開始します。
        SearchWiFiDirectPrinterTask searchWiFiDirectTask =
                SearchWiFiDirectPrinterTask.getInstance(context);

        // The first argument 3 is passed through to the task unchanged.
        if (searchWiFiDirectTask.start(3, handler, directSearchScope, searchIntervalMs)) {
            return searchWiFiDirectTask;
        } else {
            return null;
        }
    }

    /**
     * 保存されている接続先の SSID を返します。
     *
     * 戻りの SSID にはプレフィックスが付いていない場合 #S を付加します。
     *
     * @param context
     * @param deviceType デバイスタイプ
     * @return String 保存されている SSID、ない場合は null
     */
    public static String getConnectInfo(Context context, String deviceType) {
        // Stored values are keyed "AUTOCONNECT_SSID.<deviceType>" in the private "PREFS_WIFI"
        // file.
        String rowSsid;

        SharedPreferences prefs =
                context.getSharedPreferences("PREFS_WIFI", Activity.MODE_PRIVATE);

        if (deviceType != null && deviceType.length() != 0) {

            rowSsid = prefs.getString("AUTOCONNECT_SSID" + "." + deviceType, null);
            if (rowSsid == null) {
                // 指定タイプの情報がない場合のフォールバック処理
                // "printer" と "other" は互いの情報を参照する
                if (DEVICE_TYPE_PRINTER.equals(deviceType)) {
                    rowSsid = prefs.getString("AUTOCONNECT_SSID" +
                            "." + DEVICE_TYPE_OTHER, null);
                } else if (DEVICE_TYPE_OTHER.equals(deviceType)) {
                    rowSsid = prefs.getString("AUTOCONNECT_SSID" +
                            "." + DEVICE_TYPE_PRINTER, null);
                }
            }
        } else {
            EPLog.e(TAG, "getConnectInfo Ilegal param");
            return null;
        }

        // 戻りの SSID にプレフィックスを付加しておきます
        if (rowSsid != null) {
            // Values saved without a tag come back tagged "#S ".
            rowSsid = WiFiControl.rebuildSSID(rowSsid);
        }

        return rowSsid;
    }

    /**
     * プリンタの接続情報を保存、接続種別がない場合はリセットします。
     * @param context
     * @param printerName プリンタ名称
     * @param associateSSID #S, #Pを含むSSID
     *
     */
    public static void setConnectInfo(Context context, String printerName, String associateSSID) {

        // A tag on associateSSID is what marks saved data; an untagged or null SSID wipes the
        // printer entry instead.
        WiFiControl.ConnectType type = getConnectType(context, associateSSID);

        if (WiFiControl.ConnectType.NONE != type) {//接続情報がある
            setConnectInfo(context, associateSSID, WiFiDirectManager.DEVICE_TYPE_PRINTER, printerName);
        } else {//情報はない 接続情報のリセット
            resetConnectInfo(context, WiFiDirectManager.DEVICE_TYPE_PRINTER);
        }
    }

            /**
     * 印刷用 Wi-Fi Direct に使用する SSID を保存します。
     * あわせて SimpleAPInfoDB を更新します。
     *
     * @param context
     * @param ssid プリンタから受け取った SSID
     * @param deviceType 接続機器の種類
     * @param printerName ユーザ向けに表示するプリンタ名称
     */

    public static void setConnectInfo(Context context, String ssid, String deviceType, String
            printerName) {
        if (ssid == null) {
            EPLog.e(TAG, "SSID Ilegal param");
            return;
        }

        String saveSsid;
        // The SSID is stored with a tag; an untagged one becomes "#S ".
        saveSsid = WiFiControl.rebuildSSID(ssid);

        EPLog.d(TAG, "setConnectInfo :" + saveSsid);

        if (deviceType != null && deviceType.length() != 0){
            SharedPreferences prefs = context.getSharedPreferences("PREFS_WIFI",Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("AUTOCONNECT_SSID"
                    + "." + deviceType, saveSsid);
            // commit is synchronous, so the value is on disk before the DB update below.
            editor.commit();

            // 保存対象の SSID でＤＢを更新しておく
            SimpleAPInfoDB.SimpleAPInfo info = new SimpleAPInfoDB.SimpleAPInfo();
            info.ssid = saveSsid;
            info.printerName = printerName;

            // The DB is updated only when the preference was written; an empty deviceType skips
            // both.
            SimpleAPInfoDB.updateSimpleAPInfoDB(context,info);
        }else{
            EPLog.e(TAG, "setConnectInfo Ilegal param");
        }
    }

    /**
     * 接続情報をリセットします。
     * @param context
     * @param deviceType デバイスタイプ
     */
    public static void resetConnectInfo(Context context, String deviceType) {

        EPLog.d(TAG, "resetConnectInfo :" + deviceType);


        if (deviceType != null && deviceType.length() != 0) {
            SharedPreferences prefs = context.getSharedPreferences("PREFS_WIFI", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("AUTOCONNECT_SSID" + "." + deviceType);
            editor.commit();
        } else {
            EPLog.e(TAG, "resetConnectInfo Ilegal param");
        }
    }

    /**
     * 印刷用 Wi-Fi Direct SimpleAP 接続を開始します。
     *
     * アプリ側では接続完了や失敗、キャンセルを onActivityResult で検知して下さい。
     *
     * @param parent 親となる Activity
     * @param ssid 接続を要求するSimpleAP の ssid
     * @param password 接続を要求するSimpleAP の password
     * @param cancelable 接続 Activity へ渡す needinfo の値
     * @param apcreate 接続 Activity へ渡す create の値
     * @return boolean 常に true
     */
    public static boolean connectSimpleAP(Activity parent, String ssid,
                                          String password, boolean cancelable, int requestCode, boolean apcreate) {

        // start connecting to the printer
        checkDebuggable(parent); // Loglevel upd.

        EPLog.d(TAG, "connectSimpleAP()");

        String estSSID = WiFiControl.removeSSIDPrefix(ssid);
        // SimpleAP 用の EasyConnect 版を使用
        Intent intent = new Intent(parent,ActivityConnectSimpleAP_EasyConnect.class);

        // ステータスダイアログの States をセット
        intent.putExtra("com.epson.iprint.wifidirect.apname", estSSID);
        intent.putExtra("com.epson.iprint.wifidirect.appass", password);
        intent.putExtra("com.epson.iprint.wifidirect.create", apcreate);
        // Errors are not shown by the connect screen here, unlike connect and reconnect.
        intent.putExtra("com.epson.iprint.wifidirect.showerror", false);
        intent.putExtra("com.epson.iprint.wifidirect.timeout", TIMEOUT_CONNECTING);
        intent.putExtra("com.epson.iprint.wifidirect.needinfo", cancelable);

        parent.startActivityForResult(intent, requestCode);

        return true;
    }

    /**
     * 印刷用 Wi-Fi Direct SimpleAP 接続を解除します。
     *
     * @param context
     * @param ssid 接続している SSID
     * @param printerIpAddress AutoGO タイムアウトを設定するプリンタの IP アドレス
     * @return 切断した NetworkId、失敗した場合は -1
     */
    public static int disconnectSimpleAP(Context context, String ssid, String printerIpAddress) {

        checkDebuggable(context);


        if (ssid != null) {
            String estSSID = WiFiControl.removeSSIDPrefix(ssid);

            if (WiFiControl.isSimpleAP(estSSID)) {
                WiFiUtils wifi = WiFiUtils.getInstance(context);

                // 接続しているネットワークIDを取得
                int curNetworkId = Utils.getPrinterWiFiId(context, estSSID, wifi);

                EPLog.d(TAG, "disconnectSimpleAP() ssid = " + estSSID + " printerIp = " + printerIpAddress);

                // NetworkId の Disable を行う前に Auto GO タイムアウトを設定
                WiFiUtils.setAutoGoTimeout(printerIpAddress, TIMEOUT_WIFIDIRECTMODE);

                if (!wifi.disableSimpleAP(context, curNetworkId)) {
                    return -1;
                }

                // The caller may later pass this id to disconnectRealAp to delete the saved
                // network.
                return curNetworkId;
            }
        }
        return -1;
    }

    /**
     * 指定した NetworkId の SimpleAP 設定を削除します。
     * @param context
     * @param networkId 削除する NetworkId
     */
    public static void disconnectRealAp(Context context, int networkId) {
        // Removes the saved network configuration, not just the current connection.
        WiFiUtils wifi = WiFiUtils.getInstance(context);
        wifi.removeSimpleAP(networkId);
    }
}
