/*
 * Drives a printer setup screen through a chain of steps posted as messages to mSetupHandler: find
 * the printer by Wi-Fi Direct search and QR code match, join its simple access point, send MIB
 * commands giving it the router's SSID and password, guide the user back to the router, then
 * search for the printer there and show the result. Each step posts the next one, often delayed,
 * so the order lives in the message codes rather than in direct calls. mMibHandler runs the
 * command chain and returns through proc_step2_finish. Flags such as bMibCommandSuccess,
 * bChangedWifi and bHitPrinter carry results between steps. proc_step4_end fixes
 * mEasyConnectStatus once, and proc_step5 turns it into a success view or an error stage.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.EasyConnect.EasyConnectDefine;
import com.epson.PFinder.easyconnect.data.PrinterInfo;
import com.epson.PFinder.easyconnect.utility.TimerHandler;
import com.epson.PFinder.easyconnect.view.SignalView;
import com.epson.PFinder.service.EpsonService;
import com.epson.PFinder.service.IEpsonService;
import com.epson.PFinder.service.IEpsonServiceCallback;
import com.epson.PFinder.utils.Utils;
import com.epson.mobilephone.common.escpr.EscprError;
import com.epson.mobilephone.common.escpr.EscprLib;
import com.epson.mobilephone.common.wifidirect.SearchWiFiDirectPrinterTask;
import com.epson.mobilephone.common.wifidirect.WiFiDirectManager;

public class SetupPrinterFragment
        extends EasyConnectBaseFragment {
    String LOGTAG = "Log_"+this.getClass().getSimpleName();

    // local
    private boolean                                 mUseProgressSignalView = false;

    // UI
    private ImageView                               mSetupPrinterIcon;
    private TextView                                mPrinterNameTextview;
    private TextView                                mMessage1Textview;
    private TextView                                mMessage2Textview;
    private Button                                  mNextButton;

    private SignalView                              mProgressSignal1;
    private SignalView                              mProgressSignal2;
    private SignalView                              mProgressSignal3;
    private SignalView                              mProgressSignal4;

    // timer
    private ProgressBar                             mProgressCircle;
    private ProgressBar                             mProgressTimeBar;   // 0 - 210
    private int                                     mProgressTimeIndex;
    private TimerHandler                            mTimerHandler;
    /**
     * Runs on each 1000 ms tick set up in onCreateView and adds one step to the bar per tick. Once
     * the reported time reaches TIMER_PROGRESS_TIME seconds, the timer is suspended and the bar is
     * pinned at its maximum, which setMax also uses, so it ends full even if a tick was missed.
     */
    TimerHandler.TimerHandlerCallback mTimerHandlerCallback = new TimerHandler.TimerHandlerCallback() {
        @Override
        public void notifyTimerHandler(long millisec) {
            if (millisec < EasyConnectDefine.TIMER_PROGRESS_TIME * 1000L) {
                mProgressTimeBar.setProgress(++mProgressTimeIndex);
            } else {
                mTimerHandler.suspend();
                mProgressTimeBar.setProgress(EasyConnectDefine.TIMER_PROGRESS_TIME);
            }
        }
    };

    // EpsonServiceとの接続
    private IEpsonService mEpsonService = null;

    // Mib
    private EscprLib mEscprlib;

    // etc.
    private WifiInfo mWifiInfo;
    private WifiManager mWifiManager;
    /**
     * Read from the base class in onCreateView; proc_step1_SearchPrinter_p2p_found_simpleap
     * compares it with each found printer's infrastructure address to pick the target.
     */
    public String mQrCode12;
    public String mRouterSsid;
    /**
     * Both the security type and the MIB chain branch on whether this is empty, so an empty
     * password skips the set-password and logout commands.
     */
    public String mRouterPassword;
    public String mWifiDirectSsid;
    public String mWifiDirectPswd;
    public int mWifiDirectType;
    /**
     * Stays EASY_CONNECT_UNKNOWN until proc_step4_end; search_printer retries and proc_step4_end
     * acts only while it is still unknown.
     */
    private EasyConnect.EasyConnectDefine.EASY_CONNECT_STATUS mEasyConnectStatus;

    /**
     * These printer details are filled by mibCommandSecLogin; checkConnectedPrinter later matches
     * search results against mPrinterName.
     */
    private String mPrinterName;
    private String mPrinterIP;
    private String mPrinterID;
    private String mPrinterSerial_No;
    private byte[] mIpAddress;
    private byte[] mEngineID;

    /**
     * Set by proc_step2 once the MIB phase starts; proc_step4 only binds the service and searches
     * when it is true.
     */
    private boolean bChangedWifi;
    /**
     * Becomes true when a Wi-Fi Direct result matches the QR code, after which further search
     * results are ignored.
     */
    private boolean bSearchP2P;
    /**
     * True only when the last MIB command, the network reboot, returns 0, because any earlier
     * failure ends the chain with a nonzero code.
     */
    private boolean bMibCommandSuccess;
    private boolean bHitPrinter;
    /**
     * Index of the next row of mWifiDirectFindSsidTable to try; each connect attempt consumes one
     * row.
     */
    private int mWifiDirectIndex;
    private String mWifiDirectFindSsidTable[][];
    /**
     * Watchdog thread of step 4; interrupting it ends the printer search early, and it posts
     * MESSAGE_SETUP_SEARCH_END on exit.
     */
    private Thread mThreadCheckConnect;
    private int mCurError;
    /**
     * Seconds left to wait for the router connection, set to 30 by proc_step2_finish and counted
     * down by proc_step3_check_ssid.
     */
    private int mCheckSsidCount;
    /**
     * The lock and the flag are static, so all instances of this fragment share them when
     * onNotifyError reads the preference.
     */
    private static final Object mLock = new Object();
    private static boolean mFoundPrinter;

    public SetupPrinterFragment() {
        super();
    }

    public void setWifiInfo(WifiInfo wifiInfo) {
        this.mWifiInfo = wifiInfo;
    }

    //*****************************************************************************
    // 初期処理
    //*****************************************************************************
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setActionBarHomeButtonEnable(false);

        // The whole setup runs only when the layout inflates; if view is null, the first step
        // message is never posted.
        View view = inflater.inflate(R.layout.easyconnect_fragment_setup_printer, container, false);
        if (view != null) {
            // UIとの接続
            mSetupPrinterIcon = (ImageView) view.findViewById(R.id.setup_printer_icon);
            mPrinterNameTextview = (TextView) view.findViewById(R.id.printer_name_textview);
            mMessage1Textview = (TextView) view.findViewById(R.id.message1_textview);
            mMessage2Textview = (TextView) view.findViewById(R.id.message2_textview);
            mNextButton = (Button) view.findViewById(R.id.next_button);

            // 非表示
            mSetupPrinterIcon.setVisibility(View.INVISIBLE);
            mPrinterNameTextview.setVisibility(View.INVISIBLE);
            mMessage1Textview.setVisibility(View.INVISIBLE);
            mMessage2Textview.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);

            // Activity上の表示処理
            mNextButton.setOnClickListener(getOkClickListener());

            // etcの準備
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mQrCode12 = getQrCode12(); // QRコードをセットする
            mRouterSsid = getRouterWifiSsid(); // アクセスポイントのSSIDをセットする
            mRouterPassword = getRouterWifiPassword(); // アクセスポイントのパスワードをセットする
            // Empty until a simple access point row is chosen; the disconnect in proc_step3 uses
            // whichever SSID was last tried.
            mWifiDirectSsid = "";
            mWifiDirectPswd = "";

            // 検索状態の表示
            mProgressCircle = (ProgressBar) view.findViewById(R.id.progress_circle);
            mProgressCircle.setVisibility(View.VISIBLE);

            mProgressTimeIndex = 0;
            mProgressTimeBar = (ProgressBar) view.findViewById(R.id.progress_time_bar);
            mProgressTimeBar.setVisibility(View.VISIBLE);
            mProgressTimeBar.setMax(EasyConnectDefine.TIMER_PROGRESS_TIME);
            mProgressTimeBar.setProgress(mProgressTimeIndex);

            // The bar counts whole seconds, so the tick period has to match the one-step-per-tick
            // logic in mTimerHandlerCallback.
            mTimerHandler = new TimerHandler(1000L, mTimerHandlerCallback); // 1000ms単位で処理する
            mTimerHandler.resume();

            if (mUseProgressSignalView) {
                View signal_layout = view.findViewById(R.id.signal_layout);
                signal_layout.setVisibility(View.VISIBLE);

                mProgressSignal1 = (SignalView) view.findViewById(R.id.signal_1);
                mProgressSignal2 = (SignalView) view.findViewById(R.id.signal_2);
                mProgressSignal3 = (SignalView) view.findViewById(R.id.signal_3);
                mProgressSignal4 = (SignalView) view.findViewById(R.id.signal_4);
                mProgressSignal1.setVisibility(View.VISIBLE);
                mProgressSignal2.setVisibility(View.VISIBLE);
                mProgressSignal3.setVisibility(View.VISIBLE);
                mProgressSignal4.setVisibility(View.VISIBLE);

                mProgressSignal1.setText("1", 64);
                mProgressSignal2.setText("2", 64);
                mProgressSignal3.setText("3", 64);
                mProgressSignal4.setText("4", 64);
            }

            // etcの初期化
            mThreadCheckConnect = null;
            mWifiDirectIndex = 0;
            bChangedWifi = false;
            bMibCommandSuccess = false;
            bHitPrinter = false;

            mEasyConnectStatus = EasyConnect.EasyConnectDefine.EASY_CONNECT_STATUS.EASY_CONNECT_UNKNOWN;

            // 初期処理の開始
            mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_1);
        }

        return view;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The MIB commands in mMibHandler call this library, so it is fetched on attach, before
        // onCreateView posts any step.
        mEscprlib = EscprLib.getInstance();
    }

    /**
     * Dispatches each setup message code to its step. STEP_1, STEP_2, STEP_3 and STEP_4 also
     * advance the optional signal views. STEP_4 skips the printer search and goes straight to
     * STEP_5 when the MIB commands did not all succeed. MESSAGE_SETUP_SEARCH_PRINTER_P2P_CHECK is
     * consumed without action.
     */
    public Handler mSetupHandler =new Handler(Utils.getAppropriateLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == EasyConnectDefine.MESSAGE_SETUP_STEP_1) {
                if (mUseProgressSignalView) {
                    mProgressSignal1.signalOn();
                }
                proc_step1();
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_P2P) {
                proc_step1_SearchPrinter_p2p(msg);
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_P2P_FOUND_SIMPLEAP) {
                proc_step1_SearchPrinter_p2p_found_simpleap(msg);
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_P2P_CONNECT_SIMPLEAP) {
                proc_step1_SearchPrinter_connect_simpleap();
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_P2P_CHECK) {
                // 何もしない
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_STEP_2) {
                if (mUseProgressSignalView) {
                    mProgressSignal1.signalMax();
                    mProgressSignal2.signalOn();
                }
                proc_step2();
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_STEP_3) {
                if (mUseProgressSignalView) {
                    mProgressSignal2.signalMax();
                    mProgressSignal3.signalOn();
                }

                proc_step3_wifi_manual_setting();
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_CHECK_SSID) {
                proc_step3_check_ssid();
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_STEP_4) {
                if (mUseProgressSignalView) {
                    mProgressSignal3.signalMax();
                    mProgressSignal4.signalOn();
                }
                if (bMibCommandSuccess) {
                    proc_step4();
                } else {
                    mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_5);
                }
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER) {
                proc_step4_SearchPrinter(msg);
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_UPDATE_PRINTER) {
                proc_step4_SearchPrinterUpdatePrinter(msg);
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_INFORM_DIALOG) {
                proc_step4_SearchPrinterInformDialog(msg);
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_SEARCH_END) {
                proc_step4_SearchPrinterEnd(msg);
            } else if (msg.what == EasyConnectDefine.MESSAGE_SETUP_STEP_5) {
                proc_step5();
            }
            return true;
        }
    });

    /**
     * Shows the working icon and first message, then waits five seconds before posting the Wi-Fi
     * Direct search.
     */
    private void proc_step1() {
        mSetupPrinterIcon.setVisibility(View.VISIBLE);
        mSetupPrinterIcon.setImageResource(R.drawable.easyconnect_icon_progress);

        mMessage1Textview.setVisibility(View.VISIBLE);
        mMessage1Textview.setText(R.string.string_setup_printer_message1);

        mMessage2Textview.setVisibility(View.VISIBLE);

        {
            // 5.0秒後にPrinterSearch開始
            mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_P2P, 5000);
        }

    }

    /**
     * Kept so the search can be interrupted once a match is found and again in onDestroy.
     */
    private SearchWiFiDirectPrinterTask mSearchWiFiDirectPrinterTask;

    /**
     * Clears the match flag and starts the Wi-Fi Direct search, which reports results to
     * mSetupHandler as MESSAGE_SETUP_SEARCH_PRINTER_P2P_FOUND_SIMPLEAP messages; the last argument
     * is passed through as 60.
     */
    private void proc_step1_SearchPrinter_p2p(Message msg) {
        bSearchP2P = false;

        mSearchWiFiDirectPrinterTask = WiFiDirectManager.searchWiFiDirectPrinter(getApplicationContext(), mSetupHandler, EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_P2P_FOUND_SIMPLEAP, 60);

    }

    /**
     * Handles one search result. A missing or empty bundle while nothing has matched yet sends the
     * flow to step 4. Once bSearchP2P is true, every later message, empty or not, is ignored.
     * Otherwise the result is a candidate whose infrastructure address is checked against the QR
     * code.
     */
    private void proc_step1_SearchPrinter_p2p_found_simpleap(Message msg) {
        Bundle bundle = msg.getData();
        if (bSearchP2P || (bundle == null) || bundle.isEmpty()) {
            if (bSearchP2P == false) {
                mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_4);
            }
            return;
        }

        String ssid = bundle.getString("ssid");
        String name = bundle.getString("name");
        String addr_i = bundle.getString("addr_infra");
        String addr_p2p = bundle.getString("addr_p2p");
        int wps_config = bundle.getInt("id");

        // equalsIgnoreCase returns false for a null addr_infra, so a result without that key never
        // matches.
        bSearchP2P = mQrCode12.equalsIgnoreCase(addr_i);

        if (bSearchP2P) {
            // Stops further results once the target is found, so no second match can rebuild the
            // table.
            mSearchWiFiDirectPrinterTask.interrupt();

            // A device name starting with "DIRECT-" favours the type 2 credentials, but a
            // PrinterInfo with a defined QR logic type overrides this guess. For example, name
            // "DIRECT-AB" with an undefined logic type gives protocol_simpleap true, while any
            // defined type uses isQrLogicType2 instead.
            boolean protocol_simpleap = false;
            if ((name != null) && (name.isEmpty() == false)) {
                if (name.startsWith("DIRECT-", 0)) {
                    protocol_simpleap = true;
                }
            }

            PrinterInfo printerinfo = getPrinterInfo();
            if ((printerinfo != null) && (printerinfo.isQrLogicTypeUndefined() == false)) {
                protocol_simpleap = printerinfo.isQrLogicType2();
            }

            // 問い合わせ先をセットするのだ。
            mWifiDirectFindSsidTable = new String[][] {
                    { (protocol_simpleap == true ? getWifiDirectSsid_type2(): getWifiDirectSsid_type1()), (protocol_simpleap == true ? getWifiDirectPassword_type2(): getWifiDirectPassword_type1()) },
                    { (protocol_simpleap == true ? getWifiDirectSsid_type1(): getWifiDirectSsid_type2()), (protocol_simpleap == true ? getWifiDirectPassword_type1(): getWifiDirectPassword_type2()) },
            };

            mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_P2P_CONNECT_SIMPLEAP, 5000);
        }

    }

    /**
     * Each call tries the next row of the table and connects to that simple access point. With two
     * rows, the third call finds mWifiDirectIndex equal to 2 and moves on to step 3, the manual
     * Wi-Fi dialog.
     */
    private void proc_step1_SearchPrinter_connect_simpleap() {
        if (mWifiDirectIndex < mWifiDirectFindSsidTable.length) {
            mWifiDirectSsid = mWifiDirectFindSsidTable[mWifiDirectIndex][0];
            mWifiDirectPswd = mWifiDirectFindSsidTable[mWifiDirectIndex][1];
            mWifiDirectIndex++;
            WiFiDirectManager.connectSimpleAP(getActivity(), mWifiDirectSsid, mWifiDirectPswd, true, EasyConnectDefine.REQUEST_DIRECT_CONNECT_SIMPLE_AP, true);


        } else {
            mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_3);
        }
    }

    /**
     * Marks that the network was changed, so step 4 later searches, and starts the MIB command
     * chain one second later.
     */
    private void proc_step2() {
        bChangedWifi = true;
        mMessage1Textview.setText(R.string.string_setup_printer_message2);

        if (getApplicationContext() != null) {
            mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_SEC_LOGIN, 1000);
        }
    }

    /**
     * Common end of the MIB chain: success is recorded only for a zero code, the router wait
     * budget is reset to 30 seconds, and the flow moves to step 3.
     */
    private void proc_step2_finish(int rc) {
        bMibCommandSuccess = rc == 0;
        mCheckSsidCount = 30;
        mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_3);
    }


    /**
     * Disconnects from the printer's simple access point and then the network id it returns, on a
     * separate thread, before polling for the router SSID; without a network change it goes
     * straight to step 4.
     */
    private void proc_step3() {
        if (bChangedWifi) {
            new Thread(){
                public void run(){
                    int netid = WiFiDirectManager.disconnectSimpleAP(getApplicationContext(), mWifiDirectSsid, mPrinterIP);
                    WiFiDirectManager.disconnectRealAp(getApplicationContext(), netid);
                    mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_CHECK_SSID, 1000);
                }
            }.start();
        } else {
            mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_4);
        }

    }

    /**
     * Polls once a second for a completed connection to the router. WifiInfo.getSSID wraps the
     * name in double quotes, hence the quoted search string. On a match, step 4 waits for the
     * remaining budget: matched on the first poll with 30 left, it waits 30 seconds; after 10
     * misses, 20. When the count reaches zero, step 4 runs at once. If the count was never set it
     * starts at 0, so the first miss goes straight on.
     */
    private void proc_step3_check_ssid() {
        if (mWifiInfo != null) {
            SupplicantState supl_state = mWifiInfo.getSupplicantState();
            String strSearchString = "\"" + getRouterWifiSsid() + "\"";
            boolean contains = strSearchString.equalsIgnoreCase(mWifiInfo.getSSID());
            // A matching SSID alone is not enough; the supplicant must be COMPLETED so the link is
            // actually up.
            if ((supl_state != null) && (supl_state.equals(SupplicantState.COMPLETED)) && contains) {
                mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_STEP_4, (1000*mCheckSsidCount));
                return;
            }
        }
        if ((--mCheckSsidCount) > 0) {
            mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_CHECK_SSID, 1000);
        } else {
            mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_4);
        }
    }

    /**
     * Asks the user to join the router by hand. Cancel skips to step 4 without waiting. Next opens
     * the system Wi-Fi picker and starts the SSID polling one second later.
     */
    private void proc_step3_wifi_manual_setting() {
        // Create the Alert dialog
        AlertDialog.Builder UserManualDialog = new AlertDialog.Builder(getContext());
        UserManualDialog.setTitle(R.string.string_user_manual_wifi_setting_title);
        String guide1 = String.format(getActivity().getString(R.string.string_user_manual_wifi_setting_message), mRouterSsid);
        String guide2 = getString(R.string.string_setup_error_message1);
        UserManualDialog.setMessage(guide1+"\n"+"\n"+"\n"+guide2);

        UserManualDialog.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_STEP_4);
                    }
                });

        UserManualDialog.setPositiveButton(R.string.str_next,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent wifi_intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                        startActivity(wifi_intent);

                        mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_CHECK_SSID, 1000);
                    }
                });
        AlertDialog alertDialog = UserManualDialog.create();
        // The dialog cannot be dismissed by back or an outside tap, because only its two buttons
        // post the next step and any other dismissal would leave the flow stuck.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }
    
    /**
     * With a changed network, binds the service, which schedules the first search, and starts a
     * watchdog that ends the search after at most 120 seconds or when interrupted. Without a
     * change, the search ends at once and step 4 finishes with no printer hit.
     */
    private void proc_step4() {
        if (bChangedWifi) {
            search_init();

            mThreadCheckConnect = new Thread() {
                public void run() {
                    for (int i = 0; i < 120; i++) { // 120 sec
                        // interrupted() also clears the flag, so an interrupt that lands between
                        // checks is caught by sleep throwing instead.
                        if (interrupted() == true) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // Dropping queued searches before posting the end keeps a delayed search from
                    // starting after the search has been closed.
                    mSetupHandler.removeMessages(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER);
                    mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_SEARCH_END);
                }
            };
            mThreadCheckConnect.start();

        } else {
            mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_SEARCH_END);
        }

    }

    private void proc_step4_SearchPrinter(Message msg) {
        search_printer();
    }

    /**
     * Handles one search result while bound and before a hit. A name match stops queued searches
     * and interrupts the watchdog, whose exit posts SEARCH_END. A non-matching result whose name
     * is neither null nor "FINISH" schedules another search in five seconds, so those two values
     * stop the repeat.
     */
    private void proc_step4_SearchPrinterUpdatePrinter(Message msg) {
        if ((mEpsonService != null) && (bHitPrinter == false)) {
            boolean bHit = checkConnectedPrinter(msg);
            if (bHit) {
                mSetupHandler.removeMessages(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER);
                if ((mThreadCheckConnect != null) && (mThreadCheckConnect.isAlive())) {
                    mThreadCheckConnect.interrupt();
                }
                bHitPrinter = true;
            } else {
                Bundle data = msg.getData();
                String mfcompletion = data.getString("name");
                if ((mfcompletion != null) && (mfcompletion.contentEquals("FINISH") == false)) {
                    mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER, 5000);
                }
            }
        }
    }

    /**
     * Reached when an error arrives with no watchdog running; it ends the search the same way as
     * SEARCH_END.
     */
    private void proc_step4_SearchPrinterInformDialog(Message msg) {
        search_end();
        proc_step4_end();

    }

    private void proc_step4_SearchPrinterEnd(Message msg) {
        search_end();
        proc_step4_end();

    }

    /**
     * Asks the bound service to search. Before the binding is up, it retries every second, but
     * only while no printer was hit and the result is still unknown.
     */
    private void search_printer() {
        if (mEpsonService != null) {
            try {
                mEpsonService.searchPrinters(null, false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if ((bHitPrinter == false) && mEasyConnectStatus.equals(EasyConnect.EasyConnectDefine.EASY_CONNECT_STATUS.EASY_CONNECT_UNKNOWN)) {
                mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER, 1000);
            }
        }

    }

    /**
     * Registers mCallback as soon as the service binds, so search results and errors flow back; on
     * disconnect it unregisters and drops the reference.
     */
    private ServiceConnection mEpsonConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mEpsonService = IEpsonService.Stub.asInterface(service);
            if (mEpsonService != null) {
                try {
                    mEpsonService.registerCallback(mCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        public void onServiceDisconnected(ComponentName className) {
            try {
                mEpsonService.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mEpsonService = null;
        }
    };

    /**
     * Service callbacks arrive through the Binder stub, so results are posted to mSetupHandler
     * rather than handled here, keeping the matching on the handler's looper.
     */
    private IEpsonServiceCallback mCallback = new IEpsonServiceCallback.Stub() {
        @Override
        public void onFindPrinterResult(String name, String ipAddress, String ID, String serial_No, String common_device_name) throws RemoteException {
            // Only name, ip and id are forwarded; checkConnectedPrinter compares just the name.
            if (mEpsonService != null) {
                Message msg = Message.obtain();
                msg.what = EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_UPDATE_PRINTER;

                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("ip", ipAddress);
                bundle.putString("id", ID);
                msg.setData(bundle);

                mSetupHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNotifyEndJob(int nDelayTime) throws RemoteException {

        }

        @Override
        public void onNotifyError(int errorType, int errorCode, boolean isEnd) throws RemoteException {

            // Rewrites the error code by the RE_SEARCH preference. With it false, not-found or
            // not-set becomes a communication error. With it true, those two codes and a
            // communication error all become -11001. Any other code passes through unchanged.
            synchronized (mLock) {
                mFoundPrinter = Utils.getPrefBoolean(SetupPrinterFragment.this.getApplicationContext(), "PrintSetting", "RE_SEARCH");
                if (((errorCode == EscprError.EPS_ERR_PRINTER_NOT_FOUND) || (errorCode == EscprError.EPS_ERR_PRINTER_NOT_SET)) && (mFoundPrinter == false))  {
                    errorCode =  EscprError.EPS_ERR_COMM_ERROR;
                } else {
                    if (((errorCode == EscprError.EPS_ERR_PRINTER_NOT_FOUND) || (errorCode == EscprError.EPS_ERR_PRINTER_NOT_SET)|| (errorCode == EscprError.EPS_ERR_COMM_ERROR))&&
                        (mFoundPrinter == true)) {
                        errorCode = -11001;
                    }
                }
            }

            mCurError = errorCode;

            // プリンターが確認できなかった。
            if ((mThreadCheckConnect != null) && mThreadCheckConnect.isAlive()) {
                mThreadCheckConnect.interrupt();
            } else {
                mSetupHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER_INFORM_DIALOG);
            }
        }

        @Override
        public void onNotifyPage(int nPage) throws RemoteException {

        }

        @Override
        public void onNotifyContinueable(int contFlag) throws RemoteException {

        }

        @Override
        public void onGetStatusState() throws RemoteException {

        }

        @Override
        public void onGetInkState() throws RemoteException {

        }
    };

    /**
     * A result counts as the target only when its name equals mPrinterName ignoring case; a
     * message or bundle that is null gives false.
     */
    private boolean checkConnectedPrinter(Message msg) {
        if (msg != null) {
            Bundle printerinfo = msg.getData();
            if (printerinfo != null) {
                String name = printerinfo.getString("name");
                String ip = printerinfo.getString("ip");
                String id = printerinfo.getString("id");
                String serial_no = printerinfo.getString("serial_no");
                String common_device_name = printerinfo.getString("common_device_name");

                // 一致するか
                if (mPrinterName.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finishes step 4: stops the timer and fills the bar. The status is fixed only while still
     * unknown, so when both an error and a watchdog end arrive, only the first posts STEP_5.
     * Success needs both a successful MIB chain and a printer hit.
     */
    private void proc_step4_end() {
        mTimerHandler.suspend();
        mProgressTimeBar.setProgress(EasyConnectDefine.TIMER_PROGRESS_TIME);

        if (mUseProgressSignalView) {
            mProgressSignal1.signalMax();
            mProgressSignal2.signalMax();
            mProgressSignal3.signalMax();
            mProgressSignal4.signalMax();
        }


        if (mEasyConnectStatus.equals(EasyConnect.EasyConnectDefine.EASY_CONNECT_STATUS.EASY_CONNECT_UNKNOWN)) {
            mEasyConnectStatus = (bMibCommandSuccess && bHitPrinter) ?
                    EasyConnect.EasyConnectDefine.EASY_CONNECT_STATUS.EASY_CONNECT_SUCCESS:
                    EasyConnect.EasyConnectDefine.EASY_CONNECT_STATUS.EASY_CONNECT_FAILED;

            mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_STEP_5, 3000);
        }
    }

    /**
     * Binds the service only when not already bound and the fragment has an activity; the first
     * search is posted 15 seconds later, and search_printer retries every second if the binding is
     * still not up.
     */
    private void search_init() {
        if (mEpsonService == null) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent service = new Intent(getApplicationContext(),EpsonService.class);
                activity.bindService(service, mEpsonConnection, Context.BIND_AUTO_CREATE);

                mSetupHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_SETUP_SEARCH_PRINTER, 15000);
            }
        }

    }

    /**
     * Cancels the search, unregisters the callback and unbinds, in that order, while the service
     * reference is still valid; it does nothing when not bound.
     */
    private void search_end() {
        if (mEpsonService != null) {
            try {
                mEpsonService.cancelSearchPrinter();
                mEpsonService.unregisterCallback(mCallback);

                Activity activity = getActivity();
                if (activity != null) {
                    activity.unbindService(mEpsonConnection);
                }

                mEpsonService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides the progress widgets, then shows the printer name and Next button on success, or
     * reports STATE_ERROR_1 to the listener on any other status.
     */
    private void proc_step5() {
        mProgressCircle.setVisibility(View.INVISIBLE);
        mProgressTimeBar.setVisibility(View.INVISIBLE);
        if (mUseProgressSignalView) {
            mProgressSignal1.setVisibility(View.INVISIBLE);
            mProgressSignal2.setVisibility(View.INVISIBLE);
            mProgressSignal3.setVisibility(View.INVISIBLE);
            mProgressSignal4.setVisibility(View.INVISIBLE);
        }

        if (mEasyConnectStatus.equals(EasyConnect.EasyConnectDefine.EASY_CONNECT_STATUS.EASY_CONNECT_SUCCESS)) {
            mSetupPrinterIcon.setImageResource(R.drawable.easyconnect_icon_consent);
            mPrinterNameTextview.setVisibility(View.VISIBLE);
            String printername_visible = getResources().getString(R.string.string_setup_printer_name_prefix) + " " + mPrinterName;
            mPrinterNameTextview.setText(printername_visible);
            mMessage1Textview.setText(R.string.string_setup_printer_message3);
            mMessage2Textview.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.VISIBLE);
        } else {
            mNotifyFragmentListener.onNotifyChangeStage(this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_ERROR_1, null);
        }
    }

    private View.OnClickListener getOkClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first keeps a quick second tap from sending STATE_NEXT
                // again.
                v.setEnabled(false);
                mNotifyFragmentListener.onNotifyChangeStage(SetupPrinterFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT, null);
            }
        };
    }

    //*****************************************************************************
    // MIB Command
    //*****************************************************************************

    private Handler mMibHandler = new Handler(Utils.getAppropriateLooper(), new Handler.Callback() {
        // Runs the MIB commands one per message, one second apart: login, set SSID, set security
        // type, then set password and logout only when a password exists, then enable Wi-Fi and
        // reboot the network. Any nonzero code ends the chain through proc_step2_finish; the
        // reboot's code always ends it.
        @Override
        public boolean handleMessage(Message msg) {
            // secLogin
            if (msg.what == EasyConnectDefine.MESSAGE_MIB_COMMAND_SEC_LOGIN) {
                int rc = mibCommandSecLogin();
                if (rc == 0) {
                    mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_SET_SSID, 1000);
                } else {
                    proc_step2_finish(rc);
                }
            } else if (msg.what == EasyConnectDefine.MESSAGE_MIB_COMMAND_SET_SSID) {
                int rc = mibCommandSetSSID();
                if (rc == 0) {
                    mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_SET_SECURRITY_TYPE, 1000);
                } else {
                    proc_step2_finish(rc);
                }
            } else if (msg.what == EasyConnectDefine.MESSAGE_MIB_COMMAND_SET_SECURRITY_TYPE) {
                int rc = mibCommandSetSecurityType();
                if (rc == 0) {
                    if (mRouterPassword.isEmpty()) {
                        mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_ENABLE_WIFI, 1000);
                    } else {
                        mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_SEC_SET_PASSWORD, 1000);
                    }
                } else {
                    proc_step2_finish(rc);
                }
            } else if (msg.what == EasyConnectDefine.MESSAGE_MIB_COMMAND_SEC_SET_PASSWORD) {
                int rc = mibCommandSecSetPassword();
                if (rc == 0) {
                    mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_SEC_LOG_OUT, 1000);
                } else {
                    proc_step2_finish(rc);
                }
            } else if (msg.what == EasyConnectDefine.MESSAGE_MIB_COMMAND_SEC_LOG_OUT) {
                int rc = mibCommandSecLogout();
                if (rc == 0) {
                    mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_ENABLE_WIFI, 1000);
                } else {
                    proc_step2_finish(rc);
                }
            } else if (msg.what == EasyConnectDefine.MESSAGE_MIB_COMMAND_ENABLE_WIFI) {
                // With a password the chain logged out after setting it, so enabling Wi-Fi needs a
                // fresh login first.
                if (mRouterPassword.isEmpty() == false) {
                    int rc = mibCommandSecLogin();
                    if (rc != 0) {
                        proc_step2_finish(rc);
                        return true;
                    }
                }

                int rc = mibCommandEnableWiFi();
                if (rc == 0) {
                    mMibHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_MIB_COMMAND_REBOOT_NW, 1000);
                } else {
                    proc_step2_finish(rc);
                }
            } else if (msg.what == EasyConnectDefine.MESSAGE_MIB_COMMAND_REBOOT_NW) {
                int rc = mibCommandRebootNW();
                proc_step2_finish(rc);
            }
            return true;
        }
    });

    private int mibCommandSetSSID() {
        // SSIDを設定する（引数:String : SSID）
        int rc = mEscprlib.secSetSSID(mRouterSsid);
        if (rc != 0) {
            return rc;
        }
        return 0;
    }
    
    /**
     * The security type follows the same empty-password test that the handler uses to skip the
     * password step.
     */
    private  int mibCommandSetSecurityType() {
        // セキュリティタイプを設定する（引数:int : NONE = 0x00, NA = 0xFF）
        int type = mRouterPassword.isEmpty() ? 0x00 : 0xFF;
        int rc = mEscprlib.secSetSecurityType(type);
        if (rc != 0) {
            return rc;
        }
        return 0;
    }

    /**
     * Loads the printer's name, address, ID and serial number, which later steps reuse, then
     * points the library at the printer's IP and logs in with the engine ID and admin password;
     * the login code is the result.
     */
    private int mibCommandSecLogin() {
        Context context = getApplicationContext();

        mPrinterName = getPrinterName();
        mPrinterIP = getPrinterIP();
        mPrinterID = getPrinterID();
        mPrinterSerial_No = getPrinterSerialNo();

        mIpAddress = SetupPrinterFragment.toArray(mPrinterIP);
        mEngineID = mEscprlib.getEngineId(context);
        String security_password = getPrinterAdminPassword();

        mEscprlib.setMibIOInformation(1, 1, mPrinterIP, null);

	    // ログインする
        int rc = mEscprlib.secLogin(mEngineID, security_password);
        if (rc != 0) {
            return rc;
        }
        return 0;
    }
    
    private int mibCommandSecSetPassword() {
        // パスワードを設定する（引数:String : パスワード）
        int rc = mEscprlib.secSetPassword(mRouterPassword);
        if (rc != 0) {
            return rc;
        }
        return 0;
    }
    
    private int mibCommandSecLogout() {
        // ログアウトする
        int rc = mEscprlib.SecLogout();
        if (rc != 0) {
            return rc;
        }
        return 0;
    }

    private int mibCommandEnableWiFi() {
        // 無線LANを使用するを有効にする
        int rc = mEscprlib.secEnableWifi();
        if (rc != 0) {
            return rc;
        }
        return 0;
    }

    private int mibCommandRebootNW() {
        // NWを再起動する
        int rc = mEscprlib.secRebootNWwithSNMP();
        if (rc != 0) {
            return rc;
        }
        return 0;
    }

    //*****************************************************************************

    public static byte[] toArray(String mIpString) {
        // Copies each character's low 8 bits into a byte and adds a trailing 0, so the array is
        // one longer than the string; a null string throws.
        byte[] mIpArray = new byte[mIpString.length() + 1];
        for (int i = 0; i < mIpString.length(); i++) {
            mIpArray[i] = ((byte)mIpString.charAt(i));
        }
        mIpArray[mIpString.length()] = 0;
        return mIpArray;
    }

    //*****************************************************************************

    @Override
    public void onEventBackPressed() {
        // なにもしない
    }

    /**
     * Registers a listener that refreshes mWifiInfo, which proc_step3_check_ssid reads on every
     * poll.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.initWifiInfo(getApplicationContext(), new Utils.NetworkInfoListener() {
            @Override
            public void networkInfo(android.net.wifi.WifiInfo wifiInfo) {
                setWifiInfo(wifiInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Back to ActionBar Home Button
        setActionBarHomeButtonEnable(true);

        // The setup flow ends with the screen: the watchdog ends before the pending steps are
        // dropped, so it posts none after them.
        mTimerHandler.suspend();
        // The Wi-Fi Direct search and the watchdog are stopped before the service is released, and
        // joining the watchdog lets its final SEARCH_END post land before the queue is cleared
        // below.
        if (mSearchWiFiDirectPrinterTask != null) {
            mSearchWiFiDirectPrinterTask.interrupt();
        }
        if (mThreadCheckConnect != null) {
            mThreadCheckConnect.interrupt();
            try {
                mThreadCheckConnect.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Unbinds the service if still bound, then clears both handlers so no delayed step or MIB
        // command runs against the destroyed view.
        search_end();
        mSetupHandler.removeCallbacksAndMessages(null);
        mMibHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

}
