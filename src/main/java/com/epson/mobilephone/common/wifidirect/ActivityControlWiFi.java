/*
 * Makes sure Wi-Fi is on, then finishes with RESULT_OK or RESULT_CANCELED for the calling
 * activity. onCreate does one of three things: opens the OS Wi-Fi settings, finishes at once if
 * Wi-Fi is already enabled, or shows a dialog that turns Wi-Fi on. After that, the outcome comes
 * from a ConnectivityManager callback and from WifiInfo supplicant states. ScanningObserver runs a
 * background timer that finishes with RESULT_OK after SCANNING_TIMEOUT ms unless it is cancelled.
 * onDestroy unregisters the callback and cancels the timer.
 */
package com.epson.mobilephone.common.wifidirect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

public class ActivityControlWiFi extends Activity {
    public final static String TAG = "ActivityControlWiFi";
    /**
     * Dialog id passed to showDialog and matched again in onCreateDialog.
     */
    final int IDD_NO_WIFI=0;
    /**
     * Once scancount goes above this, at the sixth SCANNING state, the activity finishes with
     * RESULT_OK instead of restarting the timer.
     */
    final int MAX_RETRY_SCANNING = 5;
    /**
     * Milliseconds the ScanningObserver waits, polled in 100 ms steps, so about 100 loop passes.
     */
    public final static int SCANNING_TIMEOUT = 10000;
    /**
     * Intent extra keys read in onCreate; both default to false when absent.
     */
    public static final String SHOWPROGRESS = "com.epson.iprint.wifidirect.progress";
    public static final String SHOWWIFISETTINGS = "com.epson.iprint.wifidirect.wifisettings";
    /**
     * Request code for the OS Wi-Fi settings screen, checked in onActivityResult; it shares the
     * value 0 with IDD_NO_WIFI but is used as a different kind of id.
     */
    final int ID_SHOWWIFISETTINGS=0;
    /**
     * Stays null until registerReciever runs, so a non-null value doubles as the "callback
     * registered" flag checked there and in onDestroy.
     */
    private ConnectivityManager connectivityManager;

    WifiManager mWifiManager= null;

    ScanningObserver scannigObserver= new ScanningObserver();

    /**
     * Counts SCANNING supplicant states; it is never reset while the activity lives.
     */
    int scancount= 0;

    boolean showWifiSettings =false;
    boolean showProgress= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        EPLog.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        mWifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Intentから値の取得
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            showProgress = extras.getBoolean(SHOWPROGRESS, false);
            showWifiSettings = extras.getBoolean(SHOWWIFISETTINGS, false);
        }
        // Without the progress extra no content view is set at all.
        if(showProgress){
            setContentView(R.layout.progress);
        }

        if( showWifiSettings ) {
            WiFiUtils.showOsWifiSettings(this, ID_SHOWWIFISETTINGS);
        }else {

            //WiFi ON
            if (!mWifiManager.isWifiEnabled()) {
                // The flow continues from the dialog buttons; returning here keeps onOK from
                // finishing the activity early.
                showDialog(IDD_NO_WIFI);
                return;
            } else {
                EPLog.d(TAG, "Already WiFi Enabled");
                // Wi-Fi is already on, so there is nothing to wait for.
                onOK();
            }
        }
    }

    @Override
    protected void onResume() {
        EPLog.d(TAG, "onResume()");
        super.onResume();
        // Foreground NFC dispatch is held only while the activity is resumed and released again in
        // onPause.
        NfcDispatchUtils.enableForegroundDispatch(this,null,null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcDispatchUtils.disableForegroundDispatch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EPLog.d(TAG, "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);

        if( requestCode ==ID_SHOWWIFISETTINGS ){
            int wifidirectState= mWifiManager.getWifiState();
            switch (wifidirectState) {
                case WifiManager.WIFI_STATE_ENABLED:
                case WifiManager.WIFI_STATE_ENABLING:
                    // If WiFiUtils reports no current SSID, the timer is stopped and the activity
                    // finishes with RESULT_CANCELED.
                    if(WiFiUtils.getInstance(this).getCurSSID()==null){
                        scannigObserver.interrunpt();
                        onCancel();
                    }
                    // The callback is registered so that onAvailable can report the connection,
                    // and startScan asks for a new scan.
                    registerReciever();
                    mWifiManager.startScan();
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                case WifiManager.WIFI_STATE_UNKNOWN:
                default:
                    // Wi-Fi that is off, turning off or unknown after the settings screen counts
                    // as a cancel.
                    onCancel();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EPLog.d(TAG, "onDestroy()");
        super.onDestroy();
        // Unregisters only if registerReciever actually registered the callback.
        if(connectivityManager != null){
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        scannigObserver.interrunpt();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Ids other than IDD_NO_WIFI keep the superclass result.
        Dialog dialog = super.onCreateDialog(id);

        if (id == IDD_NO_WIFI) {
            dialog = new AlertDialog.Builder(this).setPositiveButton(
                    getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The callback is registered before Wi-Fi is enabled, so an
                            // onAvailable that arrives quickly is not missed.
                            registerReciever();
                            boolean result= mWifiManager.setWifiEnabled(true);
                            EPLog.d(TAG, "setWifiEnabled return "+result );
                            if (result) {
                                WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                                // The current supplicant state is checked right away, because a
                                // state change may already have happened before any callback.
                                callSupplicantStateFromWiFiInfo(mWifiInfo);
                            } else {
                                // If enabling is refused, the user is sent to the OS Wi-Fi
                                // settings and the flow continues in onActivityResult.
                                WiFiUtils.showOsWifiSettings(ActivityControlWiFi.this, ID_SHOWWIFISETTINGS);
                            }
                        }

                    }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancel();
                }

            }).setMessage(getString(R.string.str_no_wifi)).
                    setCancelable(false).
                    create();
        }
        return dialog;
    }

    /**
     * RESULT_OK を返してイベント終了する
     */
    void onOK(){
        EPLog.d(TAG, "finish():RESULT_OK");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * RESULT_CANCELED を返してイベント終了する
     */
    void onCancel(){
        EPLog.d(TAG, "finish():RESULT_CANCELED");
        setResult(RESULT_CANCELED);
        finish();
    }

    void registerReciever(){
        // Registered once: the callback may not be registered again when the settings screen
        // returns.
        if(connectivityManager != null){
            return;
        }

        // Matches any network that has Wi-Fi transport.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        connectivityManager
                = getSystemService (ConnectivityManager.class);

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    /**
     * A Wi-Fi network becoming available stops the timer and finishes with RESULT_OK, and losing
     * it finishes with RESULT_CANCELED. Capability changes feed the supplicant state logic.
     */
    private final ConnectivityManager.NetworkCallback networkCallback
        = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    EPLog.d(TAG, "Supplicant State Changed: State = "+network);
                    scannigObserver.interrunpt();
                    onOK();
                }
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    onCancel();
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);

                    // getTransportInfo exists only from Android Q, where it carries the WifiInfo
                    // for a Wi-Fi network.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WifiInfo  mWifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                        callSupplicantStateFromWiFiInfo( mWifiInfo );
                    }
                }
            };

    private void callSupplicantStateFromWiFiInfo( WifiInfo mWifiInfo ){
        // Null info, for example from a transport without WifiInfo, is ignored.
        if(mWifiInfo != null) {

            SupplicantState state = mWifiInfo.getSupplicantState();
            onSupplicantState(state);
        }
    }

    /**
     * Maps supplicant states to outcomes. SCANNING restarts the timer up to five times; for
     * example, six SCANNING events start the timer five times and then finish with RESULT_OK.
     * ASSOCIATING stops the timer, DISCONNECTED restarts it, and DORMANT finishes with RESULT_OK.
     * INACTIVE finishes with RESULT_OK from Honeycomb on.
     */
    private void onSupplicantState(SupplicantState state ){

        EPLog.d(TAG, "Supplicant State Changed: State = "+state.toString());
        switch( state ){

            case SCANNING:
                scancount++;
                if( scancount >MAX_RETRY_SCANNING ){
                    onOK();
                }else {
                    scannigObserver.start();
                }
                break;

            case ASSOCIATING:
                scannigObserver.interrunpt();
                break;

            case DISCONNECTED:
                scannigObserver.start();
                break;
            case DORMANT:
                onOK();
                break;
            case INACTIVE:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    onOK();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Single background timer that finishes the activity with RESULT_OK unless interrunpt cancels
     * it first.
     */
    class ScanningObserver{

        AsyncTask<Void, Void, Void> observerTask =null;
        ScanningObserver(){
        }

        void start(){
            // Cancels any running task first, so each start restarts the full timeout and at most
            // one running timer stays uncancelled.
            interrunpt();
            EPLog.d(TAG, "Start ScanningObserver");
            observerTask= new AsyncTask<Void,Void,Void>(){

                @Override
                protected Void doInBackground(Void... params) {
                    int time = 0;
                    while(time< SCANNING_TIMEOUT ){

                        try {
                            Thread.sleep(100);
                            time+=100;
                            // cancel(false) does not interrupt the sleeping thread, so the loop
                            // checks isCancelled every 100 ms and returns early; a cancelled
                            // AsyncTask does not run onPostExecute.
                            if( isCancelled() ){
                                return null;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v){
                    EPLog.i(TAG, "Timeout ScanningObserver");
                    onOK();
                }
            };

            observerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        void interrunpt(){

            // Only a task that is running and not yet cancelled gets cancelled; a finished or
            // never-started task is left alone.
            if( observerTask != null && observerTask.getStatus()== AsyncTask.Status.RUNNING
                    && !observerTask.isCancelled() ) {
                EPLog.d(TAG, "Stop ScanningObserver");
                observerTask.cancel(false);
            }
        }
    }


}
