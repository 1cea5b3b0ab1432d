/*
 * Connects the device to a printer's own access point, named by the SSID and passphrase in the
 * intent extras, and then either returns RESULT_OK at once or goes on to search for the printer on
 * that network. onCreate queues the waiting dialog and sends ID_CHECK_WIIFISTATE to mHandler,
 * which leads to onEnabledWifi (direct request or profile plus callback) or to a
 * location-permission request followed by a scan. Each path ends in an ID_CONNECTED_WIFI message,
 * and onConnectedWiFi then either finishes or starts FindPrinterTask, whose results come back to
 * mHandler. The status field from the base class decides which messages mHandler acts on at each
 * step. Dialogs are shown and dismissed through a queue in CustomAlertDialogViewModel that the
 * observer in onCreate drains.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiNetworkSpecifier;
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

import java.util.Deque;

/**
 * WiFi connect help class.<br>
 *
 */
public class ActivityConnectSimpleAP extends ActivityConnectBase implements DialogProgressWiFiDirect.DialogButtonClick{
    private static final String TAG = "ActivityConnectSimpleAP";

    /**
     * Each name serves as the fragment tag in showDialog and dismissDialog and as the key that
     * onPositiveClick and onNegativeClick switch on.
     */
    private static final String IDD_WIFI_SIMPLEAP = "idd_wifi_simpleap";
    private static final String IDD_WIFI_PROFILE_FAILED = "idd_wifi_profile_failed";
    private static final String IDD_WIFI_WAITING = "idd_wifi_waiting";
    private static final String IDD_WIFI_ERROR = "idd_wifi_error";



    /**
     * ID_RESULT carries scan results from searchWiFiDirectPrinter, while ID_FOUND and ID_NOT_FOUND
     * come from FindPrinterTask; mHandler only reads them in the matching status.
     */
    private static final int ID_RESULT = 0;
    private static final int ID_FOUND = 1;
    private static final int ID_NOT_FOUND = 2;
    /**
     * onSupplicantState compares with ">", so the sixth ASSOCIATING report while connecting
     * triggers onError.
     */
    private static final int MAX_RETRY_CONNECTING = 5;
    /**
     * Milliseconds networkCallback waits before posting ID_CONNECTED_WIFI once the target SSID is
     * current.
     */
    private static final int DELAY_CONNECTED_WIFI = 1000;

    private static final int ID_CONNECTED_WIFI = 10;
    private static final int ID_CHECK_WIIFISTATE = 11;
    /**
     * Replaced by the intent extra in onCreate; Bundle.getString gives null if the key is absent.
     */
    String targetPass = "";
    /**
     * True selects the path where this activity itself joins the access point in onEnabledWifi;
     * false goes through location permission and a scan instead.
     */
    boolean createSimpleAP = false;	// become simpleAP or not
    private CustomAlertDialogViewModel mModelDialog;

    private int retryConnecting = 0;
    /**
     * Stays -1 while no profile is known; set by createSimpleAP or by a scan result, and onError
     * removes that profile only when it is not -1.
     */
    private int connectingNetworkId = -1;
    /**
     * Non-null only after setupObserver has run, so onDestroy unregisters networkCallback only if
     * it was registered.
     */
    private ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModelDialog = ViewModelProviders.of(this).get(CustomAlertDialogViewModel.class);

        // Each change pops one entry from the view-model queue; an entry holds the dialog name at
        // index 0 and the action, "do_show" or "do_dismiss", at index 1.
        mModelDialog.getDialogJob().observe(this,new Observer<Deque<String[]>>() {

            @Override
            public void onChanged(Deque<String[]> strings) {

                String[] checkQueue = mModelDialog.checkQueue();
                // A null entry means the queue is already empty, so there is nothing to do.
                if(checkQueue == null){
                    return;
                }

                String dialogName = checkQueue[0];
                String tag        = checkQueue[1];

                if (tag.equals("do_show")) {
                    showDialog(dialogName);
                }

                if (tag.equals("do_dismiss")) {
                    dismissDialog(dialogName);
                }

            }
        });

        // The waiting dialog is queued before anything else, so closeWaitingDialog can later
        // dismiss it on any exit path.
        mModelDialog.doShow(IDD_WIFI_WAITING);

        // parse intent
        Bundle bundle = getIntent().getExtras();
        // With no extras, targetSsid, timeout and the flags keep the values they were given in the
        // base class.
        if(bundle != null) {
            targetSsid = bundle.getString("com.epson.iprint.wifidirect.apname");
            targetPass = bundle.getString("com.epson.iprint.wifidirect.appass");
            showErrorDlg = bundle.getBoolean("com.epson.iprint.wifidirect.showerror",false);
            showConnectedTip = bundle.getBoolean("com.epson.iprint.wifidirect.showconnecttip",true);
            createSimpleAP = bundle.getBoolean("com.epson.iprint.wifidirect.create",false);
            // 以前のプリンタ接続ロジックを使う場合は true
            needInfo = bundle.getBoolean("com.epson.iprint.wifidirect.needinfo", false);

            // タイムアウト
            timeout = bundle.getInt("com.epson.iprint.wifidirect.timeout", 30); //default 30s
        }

        EPLog.i(TAG, "Starting connect :" + targetSsid + " timeout = " + timeout);

        /* SDK26以上、SimpleAP設定の確認 **********************************************************/
        mHandler.sendEmptyMessage(ID_CHECK_WIIFISTATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The scan posts ID_RESULT messages, and status has to be WIFI_SCANNING for mHandler
            // to read them; a failed start goes straight to onError.
            case 2:
                if (resultCode != RESULT_OK) {
                    closeWaitingDialog();
                    setResult(RESULT_CANCELED);	// send to parent
                    // Across the code, 1 is stored when the user cancels, 2 when connecting fails
                    // and -1 on success.
                    setLastDetailResult(1);
                    finish();
                } else {
                    if (!searchWiFiDirectPrinter.start(1, mHandler, ID_RESULT, timeout)) {
                        onError();
                    } else {
                        status = ActivityConnectBase.Status.WIFI_SCANNING;
                    }
                }
                break;

            case 4:
                // After the user returns from the OS settings, success is judged only by whether
                // the current SSID equals targetSsid.
                if (targetSsid.equals(WiFiUtils.getInstance(this).getCurSSID())) {
                    onConnectedWiFi();
                } else {
                    setResult(RESULT_CANCELED);	// send to parent
                    setLastDetailResult(2);
                    finish();
                }
                break;

            case 5:
                // Runs the whole connect step again after the user has had a chance to fix the
                // duplicate profile in the settings.
                onEnabledWifi();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onEnabledWifi() {
        // If the device is already on the target SSID, no new request is made and the connected
        // message is posted right away.
        if (targetSsid.equals(WiFiUtils.getInstance(this).getCurSSID())) {
            EPLog.d(TAG, "Already Connected!!");
            status = Status.WIFI_CONNECTING;
            mHandler.sendEmptyMessage(ID_CONNECTED_WIFI);
        } else {
            // already connected p2p, then disconnect it
            if (WifiP2pUtils.getInstance(this).isConnectedWiFiP2P()) {
                WifiP2pUtils.getInstance(this).disconnect();
            }

            if (createSimpleAP) {
                // On API 29 and above the connection is requested through a WifiNetworkSpecifier.
                // Removing NET_CAPABILITY_INTERNET lets a printer access point with no internet
                // access satisfy the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
                    builder.setSsid(targetSsid);
                    builder.setWpa2Passphrase(targetPass);
                    WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

                    NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
                    requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                    requestBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    requestBuilder.setNetworkSpecifier(wifiNetworkSpecifier);
                    NetworkRequest request = requestBuilder.build();

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                    // onAvailable posts ID_CONNECTED_WIFI, which mHandler takes only while status
                    // is WIFI_CONNECTING; onLost and onBlockedStatusChanged only log.
                    cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            EPLog.d(TAG, "onAvailable()");
                            mHandler.sendEmptyMessage(ID_CONNECTED_WIFI);
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            EPLog.d(TAG, "onUnavailable()");
                            // onUnavailable may run off the main thread; onError works on the UI.
                            runOnUiThread(() -> onError());
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            EPLog.d(TAG, "onLost()");
                        }

                        @Override
                        public void onBlockedStatusChanged(Network network, boolean blocked) {
                            super.onBlockedStatusChanged(network, blocked);
                            EPLog.d(TAG, "onBlockedStatusChanged()");
                        }
                    });
                } else {
                    // support below ANDROID Q (API29) ----------------------------------------------
                    if ((connectingNetworkId = WiFiUtils.getInstance(this).createSimpleAP(targetSsid, targetPass)) == -1) {
                        // A -1 result means the profile could not be created. The dialog offers
                        // the OS settings (request code 5) or cancel.
                        mModelDialog.doShow(IDD_WIFI_PROFILE_FAILED);
                        return;
                    }
                    // Enabled WiFi ⇒ Connecting simpleAP
                    setupObserver();
                }

                // Set on both API paths so that mHandler accepts the later ID_CONNECTED_WIFI and
                // onError knows to remove connectingNetworkId.
                status = Status.WIFI_CONNECTING;
            } else {
                // The scan path starts here; the result returns through onActivityResult with
                // request code 2.
                ActivityRequestLocationPermission.requestLocationPermissionForce(this, 2);
            }
        }

    }


    /**
     * Creates the DialogProgressWiFiDirect that matches the name and creates nothing for unknown
     * names. The name is also used as the fragment tag, and button clicks come back through
     * DialogButtonClick with that same tag.
     */
    private void showDialog(String dialogName){
        DialogFragment newFragment = null;

        switch (dialogName){
            case IDD_WIFI_SIMPLEAP:
                newFragment = DialogProgressWiFiDirect.newInstance(dialogName, 2,
                        getString(R.string.str_notice_connecting_simpleAP) +
                                "\n\n" + "SSID: " + targetSsid,
                        getString(R.string.str_error_wifi_connecting_simpleAP), getString(R.string.str_goto_wifi_setting),
                        null, getString(R.string.str_cancel));
                break;

            case IDD_WIFI_PROFILE_FAILED:
                newFragment = DialogProgressWiFiDirect.newInstance(dialogName, 2,
                        getString(R.string.str_notice_duplicated_simpleAP) +
                                "\n\n" + "SSID: " + targetSsid,
                        getString(R.string.str_error_wifi_connecting_failed), getString(R.string.str_goto_wifi_setting),
                        null, getString(R.string.str_cancel));
                break;

            case IDD_WIFI_ERROR:
                newFragment = DialogProgressWiFiDirect.newInstance(dialogName, 2,
                        getString(R.string.str_error_connecting_printer),
                        null, getString(android.R.string.ok), null, null);
                break;

            case IDD_WIFI_WAITING:
                newFragment = DialogProgressWiFiDirect.newInstance(dialogName, 0, getString(R.string.str_connecting_printer));
                break;
        }

        if (newFragment != null) {
            // Non-cancelable, so the dialogs close only through their buttons or dismissDialog.
            newFragment.setCancelable(false);
            newFragment.show(getSupportFragmentManager(), dialogName);
        }
    }

    private void dismissDialog(String dialogName){
        // Looks the fragment up by the tag used in showDialog; if that dialog is not shown,
        // nothing happens.
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialogName);
        if(dialogFragment != null){
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onPositiveClick(String tag) {
        switch (tag) {
            case IDD_WIFI_SIMPLEAP:
                EPLog.d(TAG, "finish():GOTO_WIFI_SETTINGS");
                // Request codes 4 and 5 decide which branch of onActivityResult checks the result
                // after the user leaves the settings.
                WiFiUtils.showOsWifiSettings(ActivityConnectSimpleAP.this, 4);
                break;

            case IDD_WIFI_PROFILE_FAILED:
                EPLog.d(TAG, "finish():GOTO_WIFI_SETTINGS");
                WiFiUtils.showOsWifiSettings(ActivityConnectSimpleAP.this, 5);
                break;

            case IDD_WIFI_ERROR:
                EPLog.d(TAG, "finish():RESULT_CANCELED");
                setResult(RESULT_CANCELED);
                setLastDetailResult(2);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(String tag) {
        switch (tag) {
            case IDD_WIFI_SIMPLEAP:
                EPLog.d(TAG, "finish():RESULT_CANCELED");
                setResult(RESULT_CANCELED);
                setLastDetailResult(1);
                finish();
                break;

            case IDD_WIFI_PROFILE_FAILED:
                EPLog.d(TAG, "finish():RESULT_CANCELED");
                // onError stores detail 2 and normally finishes. The call after it runs second, so
                // the stored value ends up as 1.
                onError();
                setLastDetailResult(1);
                break;
        }
    }

    @Override
    public void onNeutralClick(String tag) {

    }

    @Override
    public void onCancelDialog(String tag) {

    }

    /**
     * Fed from networkCallback.onCapabilitiesChanged. For example, with status WIFI_CONNECTING,
     * six ASSOCIATING reports raise retryConnecting to 6, which exceeds 5, so onError runs.
     */
    private void onSupplicantState(SupplicantState supl_state) {
        EPLog.d(TAG, "Supplicant State Changed: State = " + supl_state.toString());
        if ((supl_state == SupplicantState.ASSOCIATING) && (Status.WIFI_CONNECTING == status)) {
            retryConnecting++;
            if (retryConnecting > MAX_RETRY_CONNECTING) {
                EPLog.d(TAG, "Connecting Retry timeout");
                onError();
            }
        }
    }

    /**
     * Drives the connection steps according to the current status.<br>
     */
    Handler mHandler = new Handler(WiFiUtils.getAppropriateLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (status) {
                case IDLE:
                    switch (msg.what) {
                        case ID_CHECK_WIIFISTATE:
                            // Above N_MR1 means API 26 or higher. In that case, without
                            // createSimpleAP, the user is asked to connect through the OS settings
                            // instead of the app joining the network itself.
                            if((Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) && (!createSimpleAP)){
                                mModelDialog.doShow(IDD_WIFI_SIMPLEAP);
                            } else {
                                if (!mWifiManager.isWifiEnabled()) {
                                    // wifi is off--start Activity for on
                                    Intent intent = new Intent(ActivityConnectSimpleAP.this, ActivityControlWiFi.class);
                                    // Request code 1 opens the screen that switches Wi-Fi on.
                                    startActivityForResult(intent, 1);
                                } else {
                                    onEnabledWifi();
                                }
                            }
                        break;

                        default:
                            break;
                    }

                break;

                case WIFI_SCANNING:
                    switch (msg.what) {
                        case ID_RESULT:
                            Bundle bundle = msg.getData();
                            // An empty bundle means the scan ended without a match, which counts
                            // as a failure.
                            if (bundle != null && !bundle.isEmpty()) {
                                String gotSsid = WiFiControl.removeSSIDPrefix(bundle.getString("ssid"));
                                // Results for other SSIDs are ignored and the scan keeps running.
                                if (targetSsid.equals(gotSsid)) {
                                    if (searchWiFiDirectPrinter != null) {
                                        searchWiFiDirectPrinter.interrupt();
                                        searchWiFiDirectPrinter = null;
                                    }
                                    // The network id from the scan becomes the profile that
                                    // onError removes if the connection fails.
                                    connectingNetworkId = bundle.getInt("id");
                                    if (WiFiUtils.getInstance(ActivityConnectSimpleAP.this).enableSimpleAP(connectingNetworkId, gotSsid)) {
                                        status = Status.WIFI_CONNECTING;
                                        setupObserver();
                                    } else {
                                        onError();
                                    }
                                }
                            } else {
                                EPLog.e(TAG, "Not Found Network");
                                // Resetting to IDLE first makes onError skip the profile-removal
                                // branch and go straight to cancelling.
                                status = Status.IDLE;
                                onError();
                            }
                        break;

                        default:
                            break;
                    }
                    // falls through to the connected check

                case WIFI_CONNECTING:
                // Also reached from WIFI_SCANNING by fall-through; only ID_CONNECTED_WIFI does
                // anything here.
                if (msg.what == ID_CONNECTED_WIFI) {
                    // The status changes before the call, so later duplicate ID_CONNECTED_WIFI
                    // messages land in WIFI_CONNECTED and are ignored.
                    status = Status.WIFI_CONNECTED;
                    onConnectedWiFi();
                }
                break;

                case PRINTER_FINDING:
                switch (msg.what) {
                    case ID_FOUND:
                        Bundle PrInfo = msg.getData();
                        if (PrInfo != null) {
                            String name = PrInfo.getString("name");	// printer name
                            String pAddr = PrInfo.getString("ip");// IP address
                            String id = PrInfo.getString("id");	// printer ID
                            // A result that lacks the name, ip or id key is skipped, and the
                            // search goes on.
                            if (name != null && pAddr != null && id != null) {
                                EPLog.i(TAG, "epsWrapperFindPrinter Success");
                                String currentPrtMacAddr = MacAddrUtils.getMacAddressFromPrinterId(id);
                                // Compares the MAC derived from the found printer's ID with the
                                // one derived in onConnectedWiFi, so only the printer that owns
                                // this access point is accepted.
                                if (expectedPrtMacAddr.equals(currentPrtMacAddr)) {
                                    interruptFindingPrinter();

                                    Intent intent = new Intent();
                                    intent.putExtras(PrInfo);
                                    onConnectedPrinter(intent);	// finish here
                                } else {
                                    EPLog.i(TAG, "This Printer is not expected " + name);
                                }
                            }
                        }
                        break;

                    case ID_NOT_FOUND:
                        // With status PRINTER_FINDING, onError skips profile removal and finishes
                        // with RESULT_CANCELED.
                        onError();
                        break;

                    default:
                        break;
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Update default network.
     */
    void onConnectedWiFi() {
        // Called once the device is on the target network, either from mHandler or from
        // onActivityResult.
        EPLog.d(TAG, "onConnect()");
        interruptConnecting();

        // waitConnected blocks, so it runs on the thread pool; onPostExecute then continues on the
        // main thread.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                WiFiUtils.getInstance(ActivityConnectSimpleAP.this).waitConnected();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                ManageDefaultNetwork.getInstance(ActivityConnectSimpleAP.this).setDefaultNetworkSimpleAp();

                if(showConnectedTip) {
                    Toast.makeText(ActivityConnectSimpleAP.this, getString(R.string.str_notice_wifi_connected), Toast.LENGTH_SHORT).show();
                }
                // Without needInfo the task ends here: the waiting dialog closes, status is reset,
                // and the result is RESULT_OK with detail -1.
                if(!needInfo) {
                    closeWaitingDialog();
                    status = ActivityConnectBase.Status.IDLE;
                    setResult(RESULT_OK);	// send to parent
                    setLastDetailResult(-1);
                    finish();
                    return;
                }

                if (taskFindPrinter != null) {
                    EPLog.w(TAG, "Already called onConnect()");
                }
                String currentP2PAddr = WiFiUtils.getInstance(ActivityConnectSimpleAP.this).getCurP2PMacAdder();
                // The expected printer MAC is computed from the device's current P2P MAC and later
                // checked in the PRINTER_FINDING case of mHandler.
                expectedPrtMacAddr = WiFiControl.p2pAddr2PtrAddrP2P(currentP2PAddr, null);
                status = ActivityConnectBase.Status.PRINTER_FINDING;
                // Status is set before the task starts, so its ID_FOUND and ID_NOT_FOUND messages
                // reach the PRINTER_FINDING case.
                taskFindPrinter = new FindPrinterTask(mHandler, timeout, ID_FOUND, ID_NOT_FOUND);
                taskFindPrinter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    void onError() {
        closeWaitingDialog();
        Toast.makeText(ActivityConnectSimpleAP.this,
                getString(R.string.str_error_connecting_printer_short), Toast.LENGTH_LONG).show();
        if (searchWiFiDirectPrinter != null) {
            searchWiFiDirectPrinter.interrupt();
            searchWiFiDirectPrinter = null;
        }

        if (Status.WIFI_CONNECTING == status && connectingNetworkId != -1) {
            interruptConnecting();
            WiFiUtils.getInstance(ActivityConnectSimpleAP.this).removeNetwork(connectingNetworkId);
            connectingNetworkId = -1;

            // reconnect
            WiFiUtils.getInstance(ActivityConnectSimpleAP.this).reConnectNetwork();

            // show dialog if needed
            if (showErrorDlg) {
                // With showErrorDlg set, the activity stays open; pressing OK in the dialog
                // finishes it with detail 2.
                mModelDialog.doShow(IDD_WIFI_ERROR);
                return;
            }
        }
        EPLog.d(TAG, "finish():RESULT_CANCELED");
        setResult(RESULT_CANCELED);	// send to parent
        setLastDetailResult(2);
        finish();
    }

    @Override
    void closeWaitingDialog() {
        EPLog.d(TAG, "Called closeWaitingDialog()");
        try {
            mModelDialog.doDismiss(IDD_WIFI_WAITING);
        }catch (IllegalArgumentException e){
            EPLog.d(TAG, "IDD_WIFI_WATING already closed");
        }
    }

    @Override
    void setupObserver() {
        super.setupObserver();

        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        connectivityManager = getSystemService(ConnectivityManager.class);
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    /**
     * Callback used by the profile-based paths. It reports a connection only when the current SSID
     * matches and feeds supplicant states into the retry counter.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            EPLog.d(TAG, "Supplicant State Changed: State = AVAILABLE");
            // already connected target
            if (targetSsid.equals(WiFiUtils.getInstance(ActivityConnectSimpleAP.this).getCurSSID())) {
                EPLog.i(TAG, "Wi-Fi connected.");
                mHandler.sendEmptyMessageDelayed(ID_CONNECTED_WIFI, DELAY_CONNECTED_WIFI);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            if (Status.WIFI_CONNECTING == status) {
                EPLog.d(TAG, "Connection lost!");
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // NetworkCapabilities.getTransportInfo exists only from API 29, so below that level
            // supplicant states are not reported and the retry limit is never reached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                if (wifiInfo != null) {
                    SupplicantState state = wifiInfo.getSupplicantState();
                    onSupplicantState(state);
                }
            }
        }
    };

}
