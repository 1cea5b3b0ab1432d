/*
 * Searches nearby Wi-Fi for printers and scanners in two modes that can run together: scan results
 * filtered to SimpleAP SSIDs that have a saved network id, and Wi-Fi Direct peer discovery
 * filtered by device type. start registers a broadcast receiver for each requested mode, and
 * serarchingStatus gets one bit per mode that is active. Each find is deduplicated in
 * onFindPrinterResult and posted to the caller's Handler with a Bundle. An empty message with the
 * same what value signals the end. The search ends when all modes have cleared their bits, when
 * P2P discovery fails with nothing else running, or when ScanningObserver's timeout fires; each
 * path calls interrupt, which undoes all registrations and resets the status so start can run
 * again.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchWiFiDirectPrinterTask {
    public static final String TAG = "SearchWiFiDirectPrinterTask";

    public static final String PRINTER_SSID = "ssid";
    public static final String PRINTER_NAME = "name";
    public static final String NETWORK_ID = "id";
    public static final String MACADDR_P2P = "addr_p2p";
    public static final String MACADDR_INFRA = "addr_infra";

    /**
     * Single shared instance created lazily by getInstance; it outlives each search, so per-search
     * fields such as listFoundSSID keep their values until the next start resets them.
     */
    private static SearchWiFiDirectPrinterTask searchWiFiDirectPrinterTask =  null;

    public static SearchWiFiDirectPrinterTask getInstance(Context context) {
        if(searchWiFiDirectPrinterTask != null ) {
            return searchWiFiDirectPrinterTask;
        } else {
            searchWiFiDirectPrinterTask = new SearchWiFiDirectPrinterTask(context);
        }
        return searchWiFiDirectPrinterTask;
    }

    private final int DISCOVER_PEERS = 0;
    private static final int DELEY_SEARCH = 1000;

    /**
     * Number of scan-result passes for SimpleAP before that mode stops; the pass run directly from
     * start counts as the first.
     */
    private static final int MAX_RETRY_SCANNING = 5;
    private static final int MAX_RETRY_SCANNING_P2P = 30;

    // 保持した結果よりも最新のものをこの期間内で利用する。
    // この期間より古いものは、スキャンのリトライ回数が少ないうちは無視する。
    private static final int MAX_SCANRESULT_TIME = (30* 1000);
    /**
     * While fewer than this many passes have run, results older than MAX_SCANRESULT_TIME are
     * skipped; from the fourth pass on, results of any age are accepted.
     */
    private static final int MAX_RETRY_SCANNING_CHECKINGTIME = 3;

    /**
     * Default observer timeout in seconds; start converts the timeout it is given to milliseconds
     * for ScanningObserver.
     */
    public static final int SCANNING_TIMEOUT = 15;
    /** Scan Printer P2P mode. */
    public static final int PRINTER_P2P = 0x02;
    /**
     * Bit flags ORed into the search_target passed to start; serarchingStatus reuses the same bits
     * to record which modes are still running.
     */
    public static final int PRINTER_SIMPLEAP = 0x01;
    /** Scan Scanner P2P mode. */
    public static final int SCANNER_P2P = 0x20;

    Context context = null;
    WifiManager mWifiManager = null;
    WifiP2pManager mWiFiP2PManager = null;
    WifiP2pManager.Channel p2pChannnel = null;

    ScanningObserver scannigObserver = new ScanningObserver();

    NetworkStateChangeReciever networkStateChangeReciever = null;
    WiFiDirectBroadcastReceiver p2pStateChangeReciever = null;

    Handler mHandler = null;
    int idResult = 0;
    int timeout = SCANNING_TIMEOUT;
    int retryScaning = 0;
    int retryScaningP2P = 0;
    /**
     * Bitmask of modes still running; zero means idle, which is what lets start proceed and what
     * the end-of-mode checks test for.
     */
    volatile int serarchingStatus = 0;
    /**
     * Elapsed-realtime milliseconds of the most recent scan-result pass.
     */
    protected static long lastScan;

    /**
     * Prefixed SSIDs already reported in the current search; start clears it, so each device is
     * posted at most once per search.
     */
    ArrayList<String> listFoundSSID = new ArrayList<String>();

    /**
     * Limits the busy-case disconnect-and-retry of discoverPeers to one attempt per search; it is
     * also preset when the current P2P connection is to an excluded address, which suppresses that
     * disconnect.
     */
    boolean bDisConnectP2P = false;

    /**
     * Keeps the application context so the long-lived singleton holds no Activity; the P2P channel
     * is created on the main looper and stays null without a P2P service, which makes start skip
     * the P2P mode.
     */
    private SearchWiFiDirectPrinterTask(Context context) {
        this.context = context.getApplicationContext();
        this.mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWiFiP2PManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        if(mWiFiP2PManager != null) {
            this.p2pChannnel = mWiFiP2PManager.initialize(context, context.getMainLooper(), null);
        }
    }

    int search_target = 0;

    /**
     * Returns true without changes if a search is already running, and false only when Wi-Fi is
     * off. Otherwise it resets per-search state and starts the timeout observer. For SimpleAP it
     * registers the scan receiver, sets the bit and processes current results at once; for P2P it
     * registers the peers receiver and queues DISCOVER_PEERS, whose bit is set only after
     * discovery succeeds. A P2P-only request on a device without P2P starts only the observer, so
     * completion arrives at timeout.
     */
    boolean start(int search_target, Handler handler, int id, int timeout) {
        if (serarchingStatus != 0) {
            EPLog.d(TAG,  "Already started");
            return true;
        }

        EPLog.d(TAG,  "start()");
        this.mHandler = handler;
        this.idResult = id;
        this.timeout = timeout;

        if (!mWifiManager.isWifiEnabled())  return false;

        listFoundSSID.clear();
        retryScaning = 0;
        retryScaningP2P = 0;

        scannigObserver.start(timeout * 1000);

        if ((search_target & PRINTER_SIMPLEAP) != 0) {
            networkStateChangeReciever = new NetworkStateChangeReciever();
            context.registerReceiver(networkStateChangeReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            serarchingStatus |= PRINTER_SIMPLEAP;
            // Processes results already available; this counts as the first pass and triggers the
            // next startScan.
            onScanResultAvailable();
        }

        if ((search_target & (PRINTER_P2P|SCANNER_P2P)) != 0 && mWiFiP2PManager != null && p2pChannnel != null) {
            p2pStateChangeReciever = new WiFiDirectBroadcastReceiver();
            context.registerReceiver(p2pStateChangeReciever,
                    new IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            );
            bDisConnectP2P = false;
            // Discovery runs from searchHandler so the busy case can re-post the same message
            // after a delay.
            searchHandler.sendEmptyMessage(DISCOVER_PEERS);
        }
        this.search_target = search_target;
        return true;
    }

    Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == DISCOVER_PEERS) {

                // Checks whether the current P2P connection's derived address is excluded; if it
                // is, the busy handling below will not disconnect it.
                WifiP2pUtils.ConnectionInfo con_info= WifiP2pUtils.getInstance(context).getConnectionInfo();
                if(con_info != null) {
                    String addr = WiFiControl.p2pAddr2PtrAddr(con_info.p2PMacAdder, con_info.printerName);
                    if(MacAddrFilter.getInstance(context).isExcludedMacAddress(addr)) {
                        bDisConnectP2P = true;
                    }
                }
                mWiFiP2PManager.discoverPeers(p2pChannnel, new WifiP2pManager.ActionListener() {

                    @Override
                    public void onSuccess() {
                        EPLog.d(TAG, "discoverPeers Start");
                        // Marks active only the P2P bits that were requested.
                        serarchingStatus |= (search_target & (PRINTER_P2P|SCANNER_P2P));
                    }

                    @Override
                    public void onFailure(int reason) {
                        switch (reason) {
                            case WifiP2pManager.P2P_UNSUPPORTED:
                                EPLog.w(TAG, "P2P_Operation P2P_UNSUPPORTED");
                                break;
                            case WifiP2pManager.ERROR:
                                EPLog.w(TAG, "P2P_Operation ERROR");
                                break;
                            case WifiP2pManager.BUSY:
                                EPLog.w(TAG, "P2P_Operation BUSY");
                                // When busy because of an existing P2P connection, disconnects
                                // once and retries discovery after DELEY_SEARCH (1000 ms); the
                                // return skips the end-of-search check below.
                                if(!bDisConnectP2P && WifiP2pUtils.getInstance(context).isConnectedWiFiP2P()) {
                                    EPLog.w(TAG, "Disconnect P2P and And Retry");
                                    WifiP2pUtils.getInstance(context).disconnect();
                                    bDisConnectP2P = true;
                                    searchHandler.sendEmptyMessageDelayed(DISCOVER_PEERS, DELEY_SEARCH);
                                    return;
                                }
                                break;
                        default:
                                EPLog.w(TAG, "P2P_Operation Fail");
                        }

                        // A failure ends the whole search only when no other mode is active, for
                        // example when SimpleAP was not requested or has finished; otherwise the
                        // remaining mode carries on.
                        if(serarchingStatus == 0) {
                            mHandler.sendEmptyMessage(idResult);
                            interrupt();
                        }
                    }
                });
            }
            return true;
        }
    });

    /**
     * Stops every mode and the observer, and can be called repeatedly: receivers are unregistered
     * only while non-null and the observer is cancelled only while running. Clearing
     * serarchingStatus lets the next start proceed. It sends no completion message; the paths that
     * end a search send idResult before calling it.
     */
    public void interrupt() {
        EPLog.d(TAG, "interrupt()");
        if (searchHandler != null) {
            searchHandler.removeMessages(DISCOVER_PEERS);
        }
        scannigObserver.interrunpt();
        if (mWiFiP2PManager != null && p2pChannnel != null) {
            EPLog.d(TAG, "stopPeerDiscovery");
            mWiFiP2PManager.stopPeerDiscovery(p2pChannnel, null);
        }
        unRegisterReceiverSimpleAp();
        unRegisterReceiverP2P();
        serarchingStatus = 0;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged and ignored; nulling the field prevents a second attempt.
     */
    private void unRegisterReceiverSimpleAp() {
        if (networkStateChangeReciever != null) {
            try {
                context.unregisterReceiver(networkStateChangeReciever);
            } catch ( IllegalArgumentException e) {
                e.printStackTrace();
            }
            networkStateChangeReciever = null;
        }
    }

    private void unRegisterReceiverP2P() {
        if (p2pStateChangeReciever != null) {
            try {
                context.unregisterReceiver(p2pStateChangeReciever);
            } catch ( IllegalArgumentException e) {
                e.printStackTrace();
            }
            p2pStateChangeReciever = null;
        }
    }

    /**
     * One SimpleAP pass: reads the scan results, reports each SimpleAP SSID with a saved network
     * id, then requests another scan or, after MAX_RETRY_SCANNING passes, ends this mode. Each
     * scan-results broadcast runs another pass through NetworkStateChangeReciever.
     */
    private void onScanResultAvailable() {
        long current = SystemClock.elapsedRealtime();

        // Starts as an empty list so that a SecurityException from getScanResults leaves zero
        // results to process.
        List<ScanResult> results = new ArrayList<ScanResult>();

        try {
            results= mWifiManager.getScanResults();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (results.size() != 0) {
            for (ScanResult result : results) {
                if(retryScaning < MAX_RETRY_SCANNING_CHECKINGTIME) {
                    // ScanResult.timestamp is microseconds since boot, so dividing by 1000 makes
                    // it comparable with elapsedRealtime milliseconds; e.g. current 100000 ms and
                    // timestamp 60000000 µs give t = 40000 ms, which reaches 30000 and is skipped
                    // during the first three passes.
                    long t = current - (result.timestamp/1000);
                    if( t >= MAX_SCANRESULT_TIME) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            EPLog.w(TAG, "onScanResultAvailable, Ignore for timeout : SSID =" + result.getWifiSsid().toString() + " past " + t + " msec");
                        } else {
                            EPLog.w(TAG, "onScanResultAvailable, Ignore for timeout : SSID =" + result.SSID + " past " + t + " msec");
                        }
                        continue;
                    }
                }

                String ssid;

                // From API 33 the SSID is read through getWifiSsid; both branches strip
                // surrounding quotes before the SimpleAP check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ssid = WiFiUtils.removeQuotationsInSSID(result.getWifiSsid().toString());
                } else {
                    ssid = WiFiUtils.removeQuotationsInSSID(result.SSID);
                }

                if (WiFiControl.isSimpleAP(ssid)) {
                    // Only networks saved on the device (id not -1) are reported, with the SSID
                    // given the SimpleAP prefix.
                    int network_id = WiFiUtils.getInstance(context).getNetworkId(ssid);
                    if (network_id != -1) {
                        onFindPrinterResult( WiFiControl.addSSIDPrefix(ssid, WiFiControl.ConnectType.SimpleAP), network_id, result.BSSID);
                    }
                }
            }
        }

        lastScan = current;
        retryScaning++;

        // With MAX_RETRY_SCANNING at 5, passes 1 to 4 each request a new scan and pass 5 ends the
        // mode, clearing its bit and finishing the search if no P2P bit is set.
        if (retryScaning < MAX_RETRY_SCANNING) {
            EPLog.i(TAG, "Retry startScan()");
            mWifiManager.startScan();
        } else {
            EPLog.i(TAG, "MAX_RETRY_SCANING");
            unRegisterReceiverSimpleAp();
            serarchingStatus &= ~PRINTER_SIMPLEAP;
            if(serarchingStatus == 0) {
                mHandler.sendEmptyMessage(idResult);
                interrupt();
            }
        }
    }

    /**
     * Posts one found device to the caller's Handler with what = idResult and a Bundle, dropping
     * repeats of the same prefixed SSID. A stored SimpleAPInfo row supplies the printer name when
     * one exists; otherwise WiFiControl derives it. netword_id is -1 for P2P peers and the saved
     * network id for SimpleAP.
     */
    void onFindPrinterResult(String ssid, int netword_id, String bssid) {
        if(listFoundSSID.contains(ssid)) return;
        listFoundSSID.add(ssid);
        SimpleAPInfoDB.SimpleAPInfo apInfo = SimpleAPInfoDB
                .getSimpleAPInfoDB(context, ssid);
        if (apInfo == null) {
            apInfo = new SimpleAPInfoDB.SimpleAPInfo();
            apInfo.ssid = ssid;
            apInfo.printerName = WiFiControl.getInstance(context).getPrinterNetworkName(ssid);
        }

        Message msg = Message.obtain();
        msg.what = idResult;
        Bundle bundle = new Bundle();
        bundle.putString(PRINTER_SSID, apInfo.ssid);
        bundle.putString(PRINTER_NAME, apInfo.printerName);
        bundle.putInt(NETWORK_ID, netword_id);
        bundle.putString(MACADDR_P2P, bssid);
        // The infra address is derived from the BSSID alone for SimpleAP results and from the
        // BSSID plus SSID for P2P results.
        if(-1 != netword_id){
            bundle.putString(MACADDR_INFRA, WiFiControl.p2pAddr2PtrAddr(bssid, null));
        } else {
            bundle.putString(MACADDR_INFRA, WiFiControl.p2pAddr2PtrAddr(bssid, apInfo.ssid));
        }
        EPLog.d(TAG, "onFindPrinterResult() data = "+ bundle.getString(PRINTER_SSID) + "/"+ bundle.getString(PRINTER_NAME) + "/"+bundle.getString(MACADDR_INFRA)+ "/"+bundle.getString(MACADDR_P2P));
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Each peer-list change requests the full list and reports matching devices; a device seen
     * again is dropped by the duplicate check in onFindPrinterResult.
     */
    class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)) {

                if (mWiFiP2PManager != null) {
                    mWiFiP2PManager.requestPeers(p2pChannnel, new WifiP2pManager.PeerListListener() {
                        @Override
                        public void onPeersAvailable(WifiP2pDeviceList peers) {
                            if (peers != null) {
                                Collection<WifiP2pDevice> deviceList = peers.getDeviceList();
                                if(deviceList.size() == 0)  {
                                    EPLog.d(TAG, "No devices found");
                                    return;
                                }

                                for (WifiP2pDevice device : deviceList) {
                                    // Devices without a name are skipped, since the reported SSID
                                    // is built from the name.
                                    if(device.deviceName == null ||device.deviceName.trim().isEmpty()) {
                                        EPLog.w(TAG, "deviceName is empty" + device.deviceAddress);
                                        continue;
                                    }

                                    boolean bPrinter = ((search_target & PRINTER_P2P) != 0 && WifiP2pUtils.PrimaryDeviceType.isPrinter(device.primaryDeviceType));

                                    // Scanners must also have a name of DIRECT-, any two
                                    // characters, a hyphen and anything after, e.g.
                                    // DIRECT-AB-Scan.
                                    boolean bScanner = ((search_target & SCANNER_P2P) != 0 && WifiP2pUtils.PrimaryDeviceType.isScanner(device.primaryDeviceType)
                                            && device.deviceName.matches("^DIRECT-..-.*")
                                    );

                                    if (bPrinter || bScanner) {
                                        // The exclusion check uses the address derived from the
                                        // device MAC and name; the value reported is the name with
                                        // the P2P prefix.
                                        String ssid = WiFiControl.p2pAddr2PtrAddr(device.deviceAddress, device.deviceName);
                                        if(MacAddrFilter.getInstance(context).isExcludedMacAddress(ssid)) {
                                            EPLog.i(TAG, "Excluded Printer " + device.deviceName);
                                            continue;
                                        }
                                        ssid = WiFiControl.addSSIDPrefix(device.deviceName, WiFiControl.ConnectType.WiFiP2P);
                                        onFindPrinterResult(ssid, -1, device.deviceAddress);
                                    } else {
                                        EPLog.i(TAG, "Category Not expected " + device.deviceName);
                                    }
                                }

                                // The P2P bit is never cleared here, so discovery results keep
                                // arriving until timeout or interrupt.
                                EPLog.i(TAG, "Continue discover Peers()");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs one onScanResultAvailable pass for each scan-results broadcast while SimpleAP search is
     * registered.
     */
    class NetworkStateChangeReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                EPLog.d(TAG, "Scan Results Available");
                onScanResultAvailable();
            }
        }
    }

    /**
     * Timeout for the whole search: a background task sleeps in 100 ms steps until the timeout in
     * milliseconds is reached, then on the main thread sends the completion message and calls
     * interrupt. The default 15 s gives 150 steps.
     */
    class ScanningObserver {
        AsyncTask<Void,Void,Void> observerTask = null;

        void start(final int timeout) {
            // Cancels any earlier observer first so that only one can fire the timeout.
            interrunpt();
            EPLog.d(TAG, "Start ScanningObserver");

            observerTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        int n = 0;
                        while (n < timeout) {
                            Thread.sleep(100);
                            n += 100;
                            // Checked each step, so cancel(false) ends the wait within about 100
                            // ms; a cancelled AsyncTask gets no onPostExecute, so no completion
                            // message is sent.
                            if (isCancelled()) {
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    EPLog.i(TAG, "Timeout ScanningObserver");

                    mHandler.sendEmptyMessage(idResult);
                    interrupt();
                }
            };
            observerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Cancels only a running task not yet cancelled; cancel(false) does not interrupt the
         * thread, so the stop depends on the isCancelled check in the loop.
         */
        void interrunpt() {
            if(observerTask != null) {
                if(observerTask.getStatus() == AsyncTask.Status.RUNNING && !observerTask.isCancelled()) {
                    EPLog.d(TAG, "Stop ScanningObserver");
                    observerTask.cancel(false);
                }
            }
        }
    }
}
