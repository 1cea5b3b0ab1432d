/*
 * Provides the shared base for screens that connect the device to a Wi-Fi Direct printer. It holds
 * the Wi-Fi manager, a printer search task, a printer-finding task and a connection timeout
 * observer, and subclasses drive the connect flow through onEnabledWifi, closeWaitingDialog and
 * onError. The outcome goes back through setResult and also through a static last-detail result
 * that outlives the activity. Leaving by back or destruction calls interrupt, which resets status
 * to IDLE and stops all three background jobs. setupObserver bounds a connection attempt: its
 * timer calls onError unless interruptConnecting cancels it first.
 */
package com.epson.mobilephone.common.wifidirect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public abstract class ActivityConnectBase extends FragmentActivity {
    private final static String TAG = "ActivityConnectBase";
    static final public int RESULT_USERCANCEL = 1;
    static final public int RESULT_ERROR = 2;

    enum Status {
        IDLE, WIFI_SCANNING, WIFI_CONNECTING, WIFI_CONNECTED, PRINTER_FINDING
    }

    protected static final int ID_ENABLED_WIFI = 1;
    protected static final int ID_ENABLED_LOCATIONSETTINGS = 2;
    protected static final int ID_ENABLED_NEARBYSETTINGS = 3;
    public static final int ID_SHOWWIFISETTINGS = 4;
    public static final int ID_SHOWWIFISETTINGS_PROFILEFAILED = 5;

    static final public String APNAME = "com.epson.iprint.wifidirect.apname";
    static final public String APPASS = "com.epson.iprint.wifidirect.appass";
    static final public String NEEDINFO = "com.epson.iprint.wifidirect.needinfo";
    static final public String SHOWERROR = "com.epson.iprint.wifidirect.showerror";
    static final public String SHOWTIP = "com.epson.iprint.wifidirect.showconnecttip";
    static final public String CREATE = "com.epson.iprint.wifidirect.create";
    static final public String TIMEOUT = "com.epson.iprint.wifidirect.timeout";


    /**
     * Static, so the outcome of the last connect screen can still be read after the activity
     * finishes; it stays -1 until a result is first set.
     */
    static private int sLastDetailResult = -1;

    static public int getLastDetailResult() {
        return sLastDetailResult;
    }

    static public void setLastDetailResult(int result) {
        sLastDetailResult = result;
    }

    WifiManager mWifiManager = null;
    ConnectingObserver connectingObserver = new ConnectingObserver();
    SearchWiFiDirectPrinterTask searchWiFiDirectPrinter = null;
    FindPrinterTask taskFindPrinter = null;

    String targetSsid = "";
    boolean showErrorDlg = false;

    boolean needInfo = false;
    boolean showConnectedTip = true;
    static public final int CONNECTING_TIMEOUT = 30;
    /**
     * Connection timeout in seconds. setupObserver multiplies it by 1000, so the default 30 gives
     * a 30000 ms observer.
     */
    int timeout = CONNECTING_TIMEOUT;
    String expectedPrtMacAddr = "";

    /**
     * This class only ever resets status to IDLE.
     */
    protected Status status = Status.IDLE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiManager = (WifiManager) getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // requestWindowFeature only takes effect before content is set on the window, so it must
        // stay ahead of any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchWiFiDirectPrinter = SearchWiFiDirectPrinterTask.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Wi-Fi enable request is handled here. A non-OK result counts as the user
        // declining, so the screen finishes cancelled instead of going on to connect.
        if (requestCode == ID_ENABLED_WIFI) {
            if (resultCode != Activity.RESULT_OK) {
                closeWaitingDialog();
                setResult(RESULT_CANCELED);
                setLastDetailResult(RESULT_USERCANCEL);
                finish();
            } else {
                onEnabledWifi();
            }
        }
    }

    @Override
    protected void onResume() {
        EPLog.d(TAG, "onResume()");
        super.onResume();
        // Foreground NFC dispatch and keep-screen-on are paired with onPause, which removes both,
        // so they apply only while the activity is in front.
        NfcDispatchUtils.enableForegroundDispatch(this, 0, null, null);

        EPLog.d(TAG, "addFlags : FLAG_KEEP_SCREEN_ON ");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        EPLog.d(TAG, "onPause()");
        super.onPause();
        NfcDispatchUtils.disableForegroundDispatch(this);

        EPLog.e(TAG, "clearFlags : FLAG_KEEP_SCREEN_ON ");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        EPLog.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EPLog.d(TAG, "onDestroy()");
        super.onDestroy();

        interrupt();
    }

    @Override
    public void onBackPressed() {
        EPLog.d(TAG, "onBackPressed()");

        // Recorded before super.onBackPressed, which finishes the activity, so a caller reading
        // the static result sees the user cancel.
        setLastDetailResult(RESULT_USERCANCEL);
        super.onBackPressed();

        interrupt();
    }

    /**
     * Can run more than once, for example from both onBackPressed and onDestroy. Each reference is
     * null-checked, and the search task is dropped after being interrupted, so a second call skips
     * it.
     */
    void interrupt() {
        status = Status.IDLE;

        if (null != searchWiFiDirectPrinter) {
            searchWiFiDirectPrinter.interrupt();
            searchWiFiDirectPrinter = null;
        }
        interruptConnecting();
        interruptFindingPrinter();
    }

    void interruptFindingPrinter() {
        if (null != taskFindPrinter) {
            taskFindPrinter.cancel();
            taskFindPrinter = null;
        }
    }

    protected void interruptConnecting() {
        // A cancelled AsyncTask does not run onPostExecute, so cancelling the observer here keeps
        // onError from firing for this timeout.
        connectingObserver.interrupt();
    }

    void onConnectedPrinter(Intent targetPrinterInfo) {
        EPLog.d(TAG, "finish():RESULT_OK");

        closeWaitingDialog();
        // The result intent carries the target printer info back to the caller, and the static
        // result is set to RESULT_OK alongside it.
        setResult(RESULT_OK, targetPrinterInfo);
        setLastDetailResult(RESULT_OK);
        finish();
    }

    void setupObserver( ) {
        connectingObserver.start(timeout * 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    protected abstract void onEnabledWifi();


    abstract void closeWaitingDialog();

    abstract void onError();

    class ConnectingObserver {
        AsyncTask<Void, Void, Void> observerTask = null;

        void start(final int timeout) {
            // Any earlier observer is cancelled first, so only one timeout runs at a time. The
            // timeout argument here is in milliseconds.
            interrupt();

            EPLog.d(TAG, "Start " + "ConnectingObserver");
            observerTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Sleeps in 100 ms steps and checks for cancellation after each one, so
                        // cancel(false) stops the loop within about 100 ms. A 30000 ms timeout
                        // takes 300 steps.
                        int mSec = 0;
                        while (true) {
                            if (mSec >= timeout) {
                                break;
                            }
                            Thread.sleep(100);
                            mSec += 100;
                            if (this.isCancelled()) {
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    EPLog.i(TAG, "Timeout " + "ConnectingObserver");

                    onError();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
        }

        void interrupt() {
            if (null != observerTask) {
                // Only a running task that is not already cancelled is cancelled. cancel(false)
                // does not interrupt the sleep; the loop stops when it next checks isCancelled.
                if (observerTask.getStatus() == AsyncTask.Status.RUNNING && !observerTask.isCancelled()) {
                    EPLog.d(TAG, "Stop " + "ConnectingObserver");
                    observerTask.cancel(false);
                }
            }
        }
    };
}
