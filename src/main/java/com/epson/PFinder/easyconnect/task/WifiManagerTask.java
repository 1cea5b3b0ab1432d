/*
 * A one-shot background job that turns Wi-Fi on or simply waits, then reports a status code to a
 * callback on the foreground. executeJob runs onPreExecute on the caller's thread, doInBackground
 * on the background executor, and then onPostExecute, which posts the callback to the foreground
 * executor. The step given to the constructor picks the path: step 2 only waits, and any other
 * step tries to enable Wi-Fi and then waits 10 seconds. mStatus is written in the background run
 * and read in the foreground run.
 */
package com.epson.PFinder.easyconnect.task;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.epson.PFinder.easyconnect.fragment.SetupPrinterFragment;
import com.epson.PFinder.utils.JavaConcurrent;

public class WifiManagerTask extends JavaConcurrent<Void, Integer, Void> implements JavaConcurrent.concurrentJobCallback  {
    String LOGTAG = "Log_" + this.getClass().getSimpleName();
    private Context mContext;
    private SetupPrinterFragment mFragment;
    private WifiManagerTaskCallback mWifiManagerTaskCallback;

    private String mWifiDirectSsid;
    private String mWifiDirectPassword;
    private String[] mWifiDirectSsidList;
    private String[] mWifiDirectPasswordList;
    public String mRouterSsid;
    public String mRouterPassword;
    /**
     * Set only when this task's own polling saw Wi-Fi come on.
     */
    private boolean mWifiEnableFlag;

    private WifiManager mWifiManager;
    ConnectivityManager mConnectivityManager;

    /**
     * Written in doInBackground and read later in the foreground runnable posted by onPostExecute.
     */
    private int mStatus;

    /**
     * Bit flags that can be combined with |. The fatal bit is the int sign bit, so any status
     * carrying it is negative.
     */
    public static final int STATUS_FATAL_ERROE =                    0x80000000;
    public static final int STATUS_CANCEL_RESTORE =                 0x00020000;
    public static final int STATUS_CANCEL_DISABLE =                 0x00040000;
    public static final int STATUS_USER_CANCEL =                    0x00010000;
    public static final int STATUS_SET_SCANNER =                    0x00000080;
    public static final int STATUS_RESTORE_NETWORK =                0x00000040;
    public static final int STATUS_NOT_ENABLED =                    0x00000020;
    public static final int STATUS_NOT_CONNECTED =                  0x00000010;
    public static final int STATUS_CHANGE_NETWORK =                 0x00000008;
    public static final int STATUS_ENABLE_NETWORK =                 0x00000004;
    public static final int STATUS_ADD_NETWORK =                    0x00000002;
    public static final int STATUS_WIFI_ENABLED =                   0x00000001;
    public static final int STATUS_INIT =                           0x00000000;

    /**
     * Poll interval while enabling Wi-Fi: 30000 / 100 gives at most 300 polls of 100 ms.
     */
    private static final int WAIT_TIME =        100; // 100ms
    private static final int TIMEOUT_WIFI_ENABLE =          30000;
    private static final int TIMEOUT_SEARCH_SCANNER =       30000;
    private static final int TIMEOUT_CONNECT_NETWORK =      30000;

    // ==============================
    private boolean mCancel;
    /**
     * Chooses both the background path and which callback onPostExecute sends.
     */
    private int mStep;
    private static final int NFC_TOUCH_STARTUP =       0;
    private static final int NFC_TOUCH_CONNECT =       1;

    // ==============================
    // Dialog ID
    private static final int DIALOG_ID_SETUP =               20;
    private static final int DIALOG_ID_NFC_ERROR =           21;
    private static final int DIALOG_ID_WIFI_SETTINGS =       22;

    private static final int MESSAGE_NFC_NEC_TAG = 9001;
    private static final int DIALOG_LOCAL_3G_LOGGER_CONFIRM = 1000;
    private static final int DIALOG_LOCAL_3G_LOGGER_CONFIRM2 = 1001;

    public interface WifiManagerTaskCallback {
        void notifyWifiManager(int status, boolean wifiDirectConnect);
    }

    public WifiManagerTask(Context context, SetupPrinterFragment fragment, int step, WifiManagerTaskCallback callback) {
        init(context, fragment, step, callback);
    }
    /**
     * Without a fragment the step is -1, so onPostExecute always reports 0.
     */
    public WifiManagerTask(Context context, WifiManagerTaskCallback callback) {
        init(context, null, -1, callback);
    }

    @Override
    public void executeJob() {
        onPreExecute();
        getBackgroundJob().execute(new Runnable() {
            @Override
            public void run() {
                Void result = doInBackground();
                onPostExecute(result);
            }
        });
    }

    private void init(Context context, SetupPrinterFragment fragment, int step, WifiManagerTaskCallback callback) {
        mContext = context;
        mFragment = fragment;
        mStep = step;
        mWifiManagerTaskCallback = callback;
        // The WifiManager is taken from the application context.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != mFragment) {
            // Router credentials are copied only when mWifiDirectType is positive; otherwise both
            // stay null.
            if(mFragment.mWifiDirectType > 0) {
                mRouterSsid = mFragment.mRouterSsid;
                mRouterPassword = mFragment.mRouterPassword;
            }
        }
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Void doInBackground(Void... params) {
        mStatus = STATUS_INIT;
        if (mStep == 2) {
            // The count is 30000 / 3000 = 10, so the loop sleeps 10 × 1000 ms, and with the extra
            // second below the wait is about 11 s. An interrupt is only printed, and the wait goes
            // on.
            int count = TIMEOUT_WIFI_ENABLE / 3000;
            for (int i = 0; i < count; i++) {
                try {
                    Thread.sleep(1000);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(1000);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // ===== Check Wifi Status =====
            mStatus = getWifiNetworkEnable(mWifiManager);
            try {
                Thread.sleep(10000);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Posting to the foreground executor makes the callback run there and not on the
        // background thread.
        getForegroundJob().execute(new Runnable() {
            @Override
            public void run() {
                if (null != mFragment) {
                    // Steps 1 and 9 map any status with the STATUS_ENABLE_NETWORK bit to 0 and
                    // pass other values unchanged. For example, STATUS_WIFI_ENABLED (1) lacks the
                    // 0x4 bit, so 1 is reported. Any other step with a fragment sends no callback.
                    if(mStep == 1) {
                        if (null != mWifiManagerTaskCallback) {
                            mWifiManagerTaskCallback.notifyWifiManager(((mStatus & STATUS_ENABLE_NETWORK) != 0)? 0: mStatus, true);
                        }
                    } else if (mStep == 2) {
                        if (null != mWifiManagerTaskCallback) {
                            mWifiManagerTaskCallback.notifyWifiManager(0, true);
                        }
                    } else if(mStep == 9) {
                        if (null != mWifiManagerTaskCallback) {
                            mWifiManagerTaskCallback.notifyWifiManager(((mStatus & STATUS_ENABLE_NETWORK) != 0)? 0: mStatus, true);
                        }
                    }
                } else {
                    // With no fragment the result is always 0, whatever mStatus holds.
                    if (null != mWifiManagerTaskCallback) {
                        mWifiManagerTaskCallback.notifyWifiManager(0, true);
                    }
                }
            }
        });
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    // ==========================================================================
    // Wifi Setting
    //
    /**
     * Wifi Enable
     */
    private int getWifiNetworkEnable(WifiManager wifiManager) {
        int ret = STATUS_INIT;

        // Cancellation is checked before starting and again on each poll, and returns STATUS_INIT.
        if (mCancel == true) {
            return STATUS_INIT;
        }

        try {
            if (!wifiManager.isWifiEnabled()) {
                // Up to Android P the enable call is repeated on every poll, up to 300 times 100
                // ms apart (about 30 s). If Wi-Fi never comes on, STATUS_INIT is returned.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    for (int i = 0; i < TIMEOUT_WIFI_ENABLE / 100; i++) {
                        wifiManager.setWifiEnabled(true);
                        if (mCancel == true) {
                            return STATUS_INIT;
                        }

                        try {
                            Thread.sleep(WAIT_TIME);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (wifiManager.isWifiEnabled()) {
                            mWifiEnableFlag = true;
                            ret = STATUS_WIFI_ENABLED;
                            break;
                        }
                    }
                } else {
                    // From Android Q on, the system Internet connectivity panel is opened instead,
                    // and STATUS_INIT is returned at once without waiting for the user.
                    mContext.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                }
            }
        } catch (NullPointerException e){
            // A NullPointerException anywhere above becomes the fatal bit, ORed into whatever ret
            // already holds.
            ret |= STATUS_FATAL_ERROE;
        }

        return ret;
    }
}
