/*
 * Connects the phone to one printer over Wi-Fi Direct, driven by a Handler state machine keyed on
 * status. onCreate reads the target SSID and options from the launch intent, then asks for
 * nearby-device or location permission. Once that is granted, the activity checks whether Wi-Fi is
 * on. onEnabledWifi and checkCurrentConnection then try to remove a Simple AP connection, reuse or
 * leave any existing P2P group, and start a scan. A scan hit builds a WifiP2pConfig and calls
 * connect; a broadcast receiver confirms the group by device address and posts ID_CONNECTED_WIFI.
 * If printer info is wanted, a FindPrinterTask looks for the printer whose MAC matches one derived
 * from the P2P address, while onError undoes whichever stage status names. Dialogs are shown and
 * dismissed only through a view-model queue observed in onCreate.
 */
package com.epson.mobilephone.common.wifidirect;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.epson.PFinder.CustomAlertDialogViewModel;

import com.epson.mobilephone.common.wifidirect.permission.NearbyPermissionManagerActivity;

import java.util.Deque;

////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Wi-Fi Direct接続を行うActivity
 *
 */
public class ActivityConnectP2P extends ActivityConnectBase implements DialogProgressWiFiDirect.DialogButtonClick {
    private static final String TAG = "ActivityConnectP2P";
    /**
     * Fragment tag and view-model key of the error dialog, which onError queues only when
     * showErrorDlg is set.
     */
    private static final String IDD_WIFI_ERROR = "idd_wifi_error";
    /**
     * Waitingダイアログ
     */
    private static final String IDD_WIFI_WAITING = "idd_wifi_waiting";

    private static final int ID_RESULT = 0;                  // スキャンの結果
    private static final int ID_FOUND = 1;                    // プリンタを見つけた
    private static final int ID_NOT_FOUND = 2;              // プリンタを見つけられない
    /**
     * Also used as the request code of the location prompt for the SSID check, so its result comes
     * back through onActivityResult next to request codes 2, 3 and 5.
     */
    private static final int ID_LOCATION_PERMISSION_FOR_SSID_CHECK = 4;         // SSIDチェックするために位置情報許可を要求する
    private static final int ID_CONNECTED_WIFI = 10;        // WiFiに接続された
    private static final int ID_CHECK_WIIFISTATE = 11;      // 遅延チェック
    private static final int ID_CONNECT_P2P = 12;           // Wi-Fi Direct接続

    /**
     * Milliseconds between retries. It is used only on the BUSY path, and that path has no retry
     * limit.
     */
    private static final int DELAY_P2P_CONNECT = 1000;   // P2P接続のリトライ間隔

    /**
     * Caps only the ERROR-path restarts. p2pRetryCount is only ever incremented in this class, so
     * the cap counts restarts over the whole life of the activity.
     */
    private static final int MAX_P2P_CONNECT = 5; // P2P接続の最大リトライ回数

    /**
     * Holds the queue of dialog jobs. Dialogs are requested with doShow/doDismiss and actually
     * shown or dismissed by the observer set up in onCreate.
     */
    private CustomAlertDialogViewModel mModelDialog;

    //////////////////////////////////////////////////////////////////
    // WiFi Direct Variables
    //////////////////////////////////////////////////////////////////

    /**
     * WiFiP2p Lib Manager
     */
    WifiP2pManager mWiFiP2PManager = null;
    /**
     * Managerに与えるチャンネル
     */
    WifiP2pManager.Channel p2pChannnel = null;

    /**
     * WiFiP2pの状態変化Receiver
     */
    WiFiDirectBroadcastReceiver p2pStateChangeReciever = null;
    /**
     * Group設定
     */
    private WifiP2pConfig p2pConnectConfig = null;
    /**
     * P2P接続のリトライカウント
     */
    private int p2pRetryCount = 0;
    /**
     * ネットワーク通信のコールバック
     */
    private final ConnectivityManager.NetworkCallback networkCallback =
        new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Unregistered on the first callback, so each registration from onEnabledWifi
                // leads to exactly one SSID check.
                unregisterNetworkCallback();
                // A Wi-Fi network with validated internet goes straight to checkCurrentConnection.
                // Otherwise location permission is requested first, and the answer returns as
                // ID_LOCATION_PERMISSION_FOR_SSID_CHECK in onActivityResult.
                if (isConnectedToInternetViaWifi(network)) {
                    //
                    // 通信経由でSSIDチェックした場合
                    //
                    checkCurrentConnection();
                } else {
                    //
                    // WiFi接続された時(SSIDをチェックして同じならこの通信経路用に設定する)
                    // SSIDチェックのため、位置情報許可を要求する
                    //
                    ActivityRequestLocationPermission.requestLocationPermissionForce(
                        ActivityConnectP2P.this,
                        ID_LOCATION_PERMISSION_FOR_SSID_CHECK);
                }
            }
        };

    //////////////////////////////////////////////////////////////////
    // WiFi Direct Variables END
    //////////////////////////////////////////////////////////////////

    Handler mHandler = new Handler(WiFiUtils.getAppropriateLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages are filtered by status first and by msg.what second, so an id takes effect
            // only in the states that list it. For example, ID_CONNECT_P2P arriving while IDLE is
            // dropped.
            super.handleMessage(msg);

            // ステースマシン
            switch (status) {
                case WIFI_SCANNING:
                    switch (msg.what) {
                        case ID_RESULT: {
                            Bundle data = msg.getData();
                            // Each scan hit carries ssid and addr_p2p. A null or empty bundle is
                            // treated as not found: status drops back to IDLE before onError.
                            if (data != null && !data.isEmpty()) {
                                String name = data.getString("ssid");

                                // The prefix is stripped so the scanned name can equal targetSsid.
                                // Names that don't match are ignored and scanning goes on.
                                name = WiFiControl.removeSSIDPrefix(name);
                                if (targetSsid.equals(name)) {
                                    // 電波を見つけた、接続設定を準備します
                                    p2pConnectConfig = new WifiP2pConfig();
                                    p2pConnectConfig.deviceAddress = data.getString("addr_p2p");
                                    p2pConnectConfig.groupOwnerIntent = -1; // -1だと対向と交渉, 0:クライアント、15だとGO
                                    // A setup value of 0 is WpsInfo.PBC, push-button
                                    // configuration.
                                    p2pConnectConfig.wps.setup = 0;
                                    status = Status.WIFI_CONNECTING;
                                    // The P2P receiver is registered before ID_CONNECT_P2P is
                                    // posted, so the connection-change broadcast that follows
                                    // connect is already being listened for.
                                    setupObserver();
                                    mHandler.sendEmptyMessage(ID_CONNECT_P2P);
                                }
                            } else {
                                EPLog.e(TAG, "Not Found Network");
                                status = Status.IDLE;
                                onError();
                            }
                            break;
                        }
                        case ID_FOUND:
                        case ID_NOT_FOUND:
                            // この状態では無効
                            break;
                    }
                    // スキャン中は以下の接続中のメッセージも処理する
                case WIFI_CONNECTING:
                    // Reached from WIFI_CONNECTING and by fall-through from WIFI_SCANNING. In the
                    // fall-through case ID_RESULT ends in the default branch below and does
                    // nothing more.
                    switch (msg.what) {
                        case ID_CONNECTED_WIFI: {
                            // Posted by the receiver once the group matches, or by
                            // checkCurrentConnection when the phone is already in the target's
                            // group.
                            status = Status.WIFI_CONNECTED;
                            onConnectedWiFi();
                            break;
                        }
                        case ID_CONNECT_P2P:
                            EPLog.d(TAG, "connect() " + targetSsid);
                            // connect only starts negotiation. Success is learned later from the
                            // WIFI_P2P_CONNECTION_CHANGED broadcast, so onSuccess just logs.
                            mWiFiP2PManager.connect(p2pChannnel, p2pConnectConfig, new WifiP2pManager.ActionListener() {
                                @Override
                                public void onSuccess() {
                                    EPLog.d(TAG, "P2PConnect_Operation Success");
                                }

                                @Override
                                public void onFailure(int reason) {
                                    switch (reason) {
                                        case WifiP2pManager.BUSY:   // BUSYはリトライするのみ
                                            EPLog.w(TAG, "P2PConnect_Operation BUSY");
                                            // Re-posted every DELAY_P2P_CONNECT ms, and acted on
                                            // while status is still WIFI_SCANNING or
                                            // WIFI_CONNECTING.
                                            mHandler.sendEmptyMessageDelayed(ID_CONNECT_P2P, DELAY_P2P_CONNECT);
                                            break;
                                        case WifiP2pManager.ERROR: {
                                            EPLog.w(TAG, "P2PConnect_Operation Error " + reason);
                                            // P2PAPIのエラーは繰り返す.....potentialFailure
                                            if (searchWiFiDirectPrinter != null) {
                                                // Up to MAX_P2P_CONNECT times, the scan is stopped
                                                // and the P2P receiver unregistered, then request
                                                // code 1 is fed back through onActivityResult. In
                                                // this class that code reaches only the default
                                                // branch, so the restart itself is left to
                                                // super.onActivityResult.
                                                if (p2pRetryCount < MAX_P2P_CONNECT) {
                                                    searchWiFiDirectPrinter.interrupt(); // インターバルスキャン停止
                                                    interruptConnecting();
                                                    onActivityResult(1, RESULT_OK, null); // インターバルスキャン再開
                                                    p2pRetryCount++;
                                                } else {
                                                    onError();
                                                }
                                            } else {
                                                // With no scanner there is nothing to restart, so
                                                // ERROR fails at once.
                                                onError();
                                            }
                                            break;
                                        }
                                        default:
                                            EPLog.w(TAG, "P2PConnect_Operation Fail " + reason);
                                            // Any other reason, such as P2P_UNSUPPORTED, fails
                                            // without a retry.
                                            onError();
                                            break;
                                    }

                                }
                            });
                            break;
                        default:
                            break;
                    }
                    break;
                case IDLE:
                    // Posted once permission is granted. If Wi-Fi is off, ActivityControlWiFi is
                    // launched with request code 1; otherwise the flow goes on in onEnabledWifi.
                    if (msg.what == ID_CHECK_WIIFISTATE) {
                        if (!mWifiManager.isWifiEnabled()) {
                            Intent intent = new Intent(ActivityConnectP2P.this, ActivityControlWiFi.class);
                            startActivityForResult(intent, 1);
                        } else {
                            onEnabledWifi();
                        }
                    }
                    break;
                case PRINTER_FINDING:
                    switch (msg.what) {
                        case ID_FOUND: {
                            // プリンタが見つかったのでインテントを作成して終了
                            Bundle data = msg.getData();
                            if (data != null) {
                                String name = data.getString("name");
                                String addr = data.getString("ip");
                                String id = data.getString("id");
                                String scanId = data.getString("scanner_id");

                                // A hit needs name, ip and at least one of id or scanner_id.
                                // Anything less is skipped without stopping the search.
                                if (name != null && addr != null && (id != null || scanId != null)) {
                                    EPLog.i(TAG,"epsWrapperFindPrinter Success" + name);
                                    String prtMacAddr = "";

                                    // The MAC comes from the printer id when it is non-empty,
                                    // otherwise from the scanner id. For example, an empty id with
                                    // scanner_id set uses getMacAddressFromScannerId, and with
                                    // neither the MAC stays "" and cannot match.
                                    if (id != null && !id.isEmpty()) {
                                        prtMacAddr = MacAddrUtils.getMacAddressFromPrinterId(id);
                                    } else if (scanId != null && !scanId.isEmpty()) {
                                        prtMacAddr = MacAddrUtils.getMacAddressFromScannerId(scanId);
                                    }

                                    // Only the printer whose MAC equals expectedPrtMacAddr, set in
                                    // onConnectedWiFi, is accepted. Any other printer just ends
                                    // this message and later hits are still handled.
                                    if (!expectedPrtMacAddr.equals(prtMacAddr)) {
                                        EPLog.i(TAG,"This Printer is not expected " + name);
                                        break; // <== 想定外のプリンタはbreak
                                    }

                                    // The search is stopped before reporting, and the whole result
                                    // bundle is handed on in the Intent.
                                    interruptFindingPrinter();

                                    Intent intent = new Intent();
                                    intent.putExtras(data);
                                    onConnectedPrinter(intent);
                                }
                            }
                            break;
                        }
                        case ID_NOT_FOUND:
                            onError();
                            break;
                        default:
                            break;
                    }
                    break;
            }// end of switch(status)
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Scoped to this activity, so the dialog queue outlives configuration changes.
        mModelDialog = ViewModelProviders.of(this).get(CustomAlertDialogViewModel.class);

        // Queueを監視しキューがあればshow/dismissを実行する
        final Observer<Deque<String[]>> observer = new Observer<Deque<String[]>>() {
            @Override
            public void onChanged(Deque<String[]> queue) {
                String[] itemStack = mModelDialog.checkQueue();
                if(itemStack != null) {
                    // Each entry is a two-element array of dialog tag and job. Only "do_show" and
                    // "do_dismiss" are acted on.
                    String dialogType = itemStack[0];
                    String job = itemStack[1];
                    if(job.equals("do_show")) {
                        showDialog(dialogType);
                    }
                    if(job.equals("do_dismiss")) {
                        dismissDialog(dialogType);
                    }
                }
            }
        };
        // A LiveData observer with the activity as owner receives changes only while the activity
        // is at least started.
        mModelDialog.getDialogJob().observe(this, observer);

        // The waiting dialog is queued first, so it is up while permission prompts and scanning
        // run.
        mModelDialog.doShow(IDD_WIFI_WAITING);


        //////////////////////////////////////////////////////////////////
        // WiFi Direct Initialization
        //////////////////////////////////////////////////////////////////
        // Manager Initialization
        mWiFiP2PManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        if (mWiFiP2PManager != null) {
            // The channel is bound to the main looper, so P2P listeners such as connect results
            // and group info run on the main thread.
            p2pChannnel = mWiFiP2PManager.initialize(this, getMainLooper(), null);
        }

        //////////////////////////////////////////////////////////////////
        // WiFi Direct Initialization END
        //////////////////////////////////////////////////////////////////

        if (mWiFiP2PManager == null || p2pChannnel == null) {
            // This fails before the extras are read, so the dialog-or-finish choice in onError
            // does not see the caller's showerror extra.
            onError();
            return;
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            targetSsid = bundle.getString("com.epson.iprint.wifidirect.apname");                            // 接続するAP名
            showErrorDlg = bundle.getBoolean("com.epson.iprint.wifidirect.showerror", false);             // エラー時にエラーダイアログを表示するか
            showConnectedTip = bundle.getBoolean("com.epson.iprint.wifidirect.showconnecttip", true);         // 接続完了を表示するか
            needInfo = bundle.getBoolean("com.epson.iprint.wifidirect.needinfo", false);                  // Prtの属性情報が必要か、trueの場合はPrinterの情報まで取得する
            timeout = bundle.getInt("com.epson.iprint.wifidirect.timeout", 30); // タイムアウトまでの秒数
        }
        EPLog.i(TAG, "Starting connect :" + targetSsid + " timeout = " + timeout);

        // Android 13(API 33)以上の場合は許諾申請（Android 12以下は位置情報）
        if (Build.VERSION.SDK_INT >= 33) {
            // Request code 3 (nearby devices, API 33 and up) and request code 2 (location, older
            // versions) both end in the same branch of onActivityResult.
            NearbyPermissionManagerActivity.requestPermissionForce(this,
                NearbyPermissionManagerActivity.PermissionRequest.NEARBY_WIFI_DEVICES, 3);
        } else {
            ActivityRequestLocationPermission.requestLocationPermissionForce(this, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
            case 3:
                // A refused permission finishes with RESULT_CANCELED and detail result 1, the same
                // outcome as refusing the SSID-check permission.
                if (resultCode != RESULT_OK) {
                    closeWaitingDialog();
                    setResult(RESULT_CANCELED);
                    setLastDetailResult(1);
                    finish();
                } else {
                    mHandler.sendEmptyMessage(ID_CHECK_WIIFISTATE);
                }
                break;
            case 5:
                // Code 5 is the return from the OS Wi-Fi settings opened by the Simple AP dialog
                // in checkCurrentConnection, so the whole connection check runs again.
                onEnabledWifi();
                break;
            case ID_LOCATION_PERMISSION_FOR_SSID_CHECK:
                if (resultCode == RESULT_OK) {
                    checkCurrentConnection();
                } else {
                    // WiFi接続について位置情報を許可しなかった場合
                    closeWaitingDialog();
                    setResult(RESULT_CANCELED);
                    setLastDetailResult(1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wi-Fiを有効化した際、前Wi-Fi接続が有効か判定する
     */
    @Override
    protected void onEnabledWifi() {
        // WiFi通信から確認
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        SupplicantState supplicantState = connectionInfo.getSupplicantState();
        // COMPLETED means the supplicant is associated with an access point. Only then is a
        // Wi-Fi-only request registered, so networkCallback can test that network for validated
        // internet; otherwise the check runs at once.
        if (SupplicantState.COMPLETED.equals(supplicantState)) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI); // WIFI限定
            ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        } else {
            //
            // SSIDチェックなし
            //
            checkCurrentConnection();
        }
    }

    /**
     * 通信経由でSSIDチェックで取得したネットワークコールバックの解除
     */
    private void unregisterNetworkCallback() {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reached only from onAvailable, which fires while the callback is registered.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Wi-Fi経由でインターネット接続しているか判定する
     * 通信経由でSSIDチェックで取得したネットワーク用
     */
    private boolean isConnectedToInternetViaWifi(Network network) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities =
            connectivityManager.getNetworkCapabilities(network);
        // NET_CAPABILITY_VALIDATED means the system confirmed internet access on this network.
        // Null capabilities, as for a network already lost, count as not connected.
        return networkCapabilities != null
            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Prepares a fresh P2P attempt. It tries to remove a Simple AP connection, returns early if
     * the current P2P group is already the target, and otherwise leaves any group and starts the
     * scan.
     */
    private void checkCurrentConnection() {
        WiFiUtils instance = WiFiUtils.getInstance(this);
        String curSSID = instance.getCurSSID();
        // すでにSimpleAP接続の場合は削除する
        if (WiFiControl.isSimpleAP(curSSID)) {
            int oldNetworkId = instance.getCurNetworkId();
            // If the Simple AP cannot be removed, the user must remove it by hand. The positive
            // button opens OS Wi-Fi settings with request code 5, which re-enters onEnabledWifi,
            // and the negative button ends in onError with detail result 1.
            if (!instance.invalidateSimpleAP(this, oldNetworkId)) {
                new AlertDialog.Builder(this)
                    .setTitle(R.string.str_error_wifi_connecting_failed)
                    .setPositiveButton(getString(R.string.str_goto_wifi_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EPLog.d(TAG, "finish():GOTO_WIFI_SETTINGS");
                            WiFiUtils.showOsWifiSettings(ActivityConnectP2P.this, 5);
                        }
                    })
                    .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EPLog.d(TAG, "finish():RESULT_CANCELED");
                            onError();
                            ActivityConnectBase.setLastDetailResult(1);
                        }
                    })
                    .setMessage(getString(R.string.str_notice_delete_simpleAP) + "\n\nSSID: " + curSSID)
                    .setCancelable(false)
                    .show();
                return; // 以降で接続処理
            }
        }

        // P2Pすでにグループ化されている場合は、そのグループを抜ける必要がある
        WifiP2pUtils p2pI = WifiP2pUtils.getInstance(this);
        WifiP2pUtils.ConnectionInfo connectionInfo = p2pI.getConnectionInfo();
        if (connectionInfo != null) {
            String p2pConnectedSsid = connectionInfo.printerName;
            // The current group is matched by printer name. A match skips scanning and posts
            // ID_CONNECTED_WIFI, with status set to WIFI_CONNECTING so the handler accepts it.
            if (targetSsid.equals(p2pConnectedSsid)) {
                // 接続済み
                EPLog.d(TAG, "Already Connected!!");
                status = Status.WIFI_CONNECTING;
                mHandler.sendEmptyMessage(ID_CONNECTED_WIFI);
                return; // 以降で接続処理
            }
            // Any group that is not the target is left before scanning, as is the case where no
            // connection info came back.
            WifiP2pUtils.getInstance(this).disconnect();
        } else {
            WifiP2pUtils.getInstance(this).disconnect();
        }

        // WiFi 検索
        if (!searchWiFiDirectPrinter.start(34, mHandler, ID_RESULT, timeout)) {
            onError();
        } else {
            status = Status.WIFI_SCANNING;
        }
    }

    private void showDialog(String dialogType) {
        DialogProgressWiFiDirect dialog = null;
        // Builds one of the two known dialogs by tag; any other tag shows nothing.
        switch (dialogType) {
            case IDD_WIFI_WAITING:
                dialog = DialogProgressWiFiDirect.newInstance(
                    IDD_WIFI_WAITING,
                    3,
                    getString(R.string.str_connecting_device_consent)
                        + "\n\n"
                        + getString(R.string.str_connecting_device_consent2),
                    null,
                    getString(R.string.str_cancel),
                    null,
                    null);
                break;
            case IDD_WIFI_ERROR:
                dialog = DialogProgressWiFiDirect.newInstance(
                    IDD_WIFI_ERROR,
                    2,
                    getString(R.string.str_error_connecting_printer_p2p),
                    null,
                    getString(android.R.string.ok),
                    null,
                    null);
                break;
            default:
                break;
        }
        if(dialog != null) {
            // Non-cancelable, so back presses and outside touches do not close it and leaving goes
            // through the button callbacks.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), dialogType);
        }
    }

    private void dismissDialog(String dialogType) {
        // Looked up by the same tag used in showDialog. If no such fragment is attached, nothing
        // happens.
        DialogFragment dialogFragment = (DialogFragment)getSupportFragmentManager().findFragmentByTag(dialogType);
        if(dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void interruptConnecting() {
        super.interruptConnecting();

        // After the base cleanup, the P2P receiver is unregistered. The field is nulled so a
        // repeated call skips this, and the catch covers a receiver the system no longer holds.
        if (p2pStateChangeReciever != null) {
            try {
                unregisterReceiver(p2pStateChangeReciever);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            p2pStateChangeReciever = null;
        }
    }

    /**
     * SSID接続完了
     */
    void onConnectedWiFi() {
        EPLog.d(TAG, "onConnect()");
        interruptConnecting();
        ManageDefaultNetwork.getInstance(this).resetDefaultNetwork();
        if (showConnectedTip) {
            Toast.makeText(this, getString(R.string.str_notice_wifi_connected), Toast.LENGTH_SHORT).show();
        }
        // Without needInfo, the activity finishes with RESULT_OK and detail result -1 as soon as
        // the Wi-Fi Direct link is up.
        if (!needInfo) {
            // Printerのネットワーク情報が欲しくない場合(以降の処理必要なし)
            closeWaitingDialog();
            status = Status.IDLE;
            setResult(RESULT_OK);
            setLastDetailResult(-1);
            finish();
            return;
        }
        if(taskFindPrinter != null) {
            EPLog.w(TAG,"Already called onConnect()");
        }

        WifiP2pUtils p2pI = WifiP2pUtils.getInstance(this);
        WifiP2pUtils.ConnectionInfo connectionInfo = p2pI.getConnectionInfo();
        // The conversion depends on whether this phone owns the group. Either one derives, from
        // the P2P MAC and targetSsid, the printer MAC that the ID_FOUND branch compares against.
        if (connectionInfo.isGroupOwnerThisDevice) {
            expectedPrtMacAddr = WiFiControl.p2pAddr2PtrAddr(connectionInfo.p2PMacAdder, targetSsid);
        } else {
            expectedPrtMacAddr = WiFiControl.p2pAddr2PtrAddrP2P(connectionInfo.p2PMacAdder, targetSsid);
        }

        status = Status.PRINTER_FINDING;
        // Results come back to mHandler as ID_FOUND or ID_NOT_FOUND, handled only in
        // PRINTER_FINDING.
        taskFindPrinter = new FindPrinterTask(mHandler, timeout, ID_FOUND, ID_NOT_FOUND);
        taskFindPrinter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 処理が順調にいかなかったとき
     */
    @Override
    void onError() {
        closeWaitingDialog();
        Toast.makeText(this, getString(R.string.str_error_connecting_printer_short), Toast.LENGTH_LONG).show();
        // The scan is stopped and dropped in every state, so this is all that WIFI_SCANNING needs.
        if (searchWiFiDirectPrinter != null) {
            searchWiFiDirectPrinter.interrupt();
            searchWiFiDirectPrinter = null;
        }
        switch (status) {
            case WIFI_SCANNING:
                break;
            case WIFI_CONNECTING:
                // A pending connect is cancelled only if a config was built, meaning a scan hit or
                // a restart reached the connect stage.
                if (p2pConnectConfig != null) {
                    interruptConnecting();

                    if (mWiFiP2PManager != null) {
                        EPLog.d(TAG, "cancelConnect() " + targetSsid);
                        // A null listener means the outcome of cancelConnect is not reported.
                        mWiFiP2PManager.cancelConnect(p2pChannnel, null);
                        p2pConnectConfig = null;
                    }
                }
                break;
            case PRINTER_FINDING:
                if (taskFindPrinter != null) {
                    taskFindPrinter.cancel();
                    taskFindPrinter = null;
                }
                break;
        }

        // With showErrorDlg set, the activity stays open until the error dialog's positive button
        // finishes it.
        if (showErrorDlg) {
            mModelDialog.doShow(IDD_WIFI_ERROR);
        } else {
            EPLog.d(TAG, "finish():RESULT_CANCELED");
            setResult(RESULT_CANCELED);
            setLastDetailResult(2);
            finish();
        }
    }

    /**
     * Waitingダイアログクローズ
     */
    @Override
    void closeWaitingDialog() {
        EPLog.d(TAG, "Called closeWaitingDialog()");
        try {
            mModelDialog.doDismiss(IDD_WIFI_WAITING);
        } catch (IllegalArgumentException ie) {
            // 既にダイアログが閉じられていた
            EPLog.d(TAG, "IDD_WIFI_WAITING already closed");
        }
    }

    /**
     * WiFi & Local Network状態確認用のObserverをセットアップする
     */
    @Override
    void setupObserver() {
        // Base observers are set up first. Then only WIFI_P2P_CONNECTION_CHANGED_ACTION is
        // listened for, until interruptConnecting unregisters it.
        super.setupObserver();

        // P2Pの状態を確認するレシーバ(WiFi接続の完了を待つ)
        p2pStateChangeReciever = new WiFiDirectBroadcastReceiver();
        registerReceiver(p2pStateChangeReciever, new IntentFilter(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
    }

    //////////////////////////////////////////////////////////////////
    // WiFi Direct Class
    //////////////////////////////////////////////////////////////////

    /**
     * WiFi Directの状態変化を受け取るレシーバ
     */
    class WiFiDirectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            EPLog.d(TAG, "WiFiDirectBroadcastReceiver:onReceive() action = " + action);

            if (action != null) {
                if (action.equals(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)) {     // 接続状態の変更
                    if (mWiFiP2PManager != null) {
                        // Each connection change asks for the current group instead of reading the
                        // broadcast extras.
                        mWiFiP2PManager.requestGroupInfo(p2pChannnel, new WifiP2pManager.GroupInfoListener() {
                            @Override
                            public void onGroupInfoAvailable(WifiP2pGroup group) {
                                WifiP2pUtils instance = WifiP2pUtils.getInstance(getBaseContext());
                                WifiP2pDevice printerInfo = instance.getP2PPrinterInfo(group);
                                EPLog.d(TAG, "EXTRA_WIFI_P2P_GROUP = " + group);
                                if (printerInfo != null) {
                                    // Only a group whose printer has the address being connected
                                    // to counts; other groups are ignored. On the scan path
                                    // p2pConnectConfig is set before this receiver is registered.
                                    if (p2pConnectConfig.deviceAddress.equals(printerInfo.deviceAddress)) {
                                        EPLog.d(TAG, "P2P Established " + printerInfo.deviceName);
                                        if (searchWiFiDirectPrinter != null) {
                                            searchWiFiDirectPrinter.interrupt(); // インターバルスキャン停止
                                            searchWiFiDirectPrinter = null;
                                        }
                                        // Acted on only while status is WIFI_SCANNING or
                                        // WIFI_CONNECTING.
                                        mHandler.sendEmptyMessage(ID_CONNECTED_WIFI);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////
    // WiFi Direct Class END
    //////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////
    // DialogProgressWIFIDirect ButtonClick
    //////////////////////////////////////////////////////////////////

    /**
     * 肯定ボタンが押されたときコールバックされる
     */
    @Override
    public void onPositiveClick(String tag) {
        switch(tag) {
            case IDD_WIFI_WAITING:
                // showErrorDlg is cleared first, so cancelling from the waiting dialog finishes at
                // once instead of opening the error dialog.
                showErrorDlg = false;
                onError(); // ユーザー押下はエラーと一緒
                break;
            case IDD_WIFI_ERROR:
                EPLog.d(TAG, "finish():RESULT_CANCELED");
                // Confirming the error dialog gives the same result as onError without a dialog:
                // RESULT_CANCELED with detail result 2.
                setResult(RESULT_CANCELED);
                setLastDetailResult(2);
                finish();
                break;
        }
    }

    /**
     * 中立ボタンが押されたときコールバックされる
     */
    @Override
    public void onNeutralClick(String tag) {
    }

    /**
     * 否定ボタンが押されたときコールバックされる
     */
    @Override
    public void onNegativeClick(String tag) {
    }

    /**
     * ダイアログがキャンセルされたときコールバックされる
     */
    @Override
    public void onCancelDialog(String tag) {
    }

    //////////////////////////////////////////////////////////////////
    // DialogProgressWIFIDirect ButtonClick END
    //////////////////////////////////////////////////////////////////
}
