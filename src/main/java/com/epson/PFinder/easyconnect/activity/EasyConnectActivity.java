/*
 * Runs a multi-screen printer setup wizard in which each screen is a fragment placed in one
 * container. When a fragment reports a stage change, the activity picks the next fragment from
 * that fragment's class and the reported state, and keeps any values the fragment handed back.
 * Fragment swaps are posted as messages to a pause-aware handler instead of being committed
 * directly. The values collected along the way are held in activity fields, saved and restored
 * across recreation, and read back by fragments through the getters. These include the router SSID
 * and password, the QR code, the Wi-Fi Direct credentials and the printer identity. After the
 * printer's access point is joined, results from other activities and an admin-password login
 * decide which setup message goes to the current SetupPrinterFragment's handler, and the activity
 * ends with RESULT_OK on success or RESULT_CANCELED otherwise.
 */
package com.epson.PFinder.easyconnect.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.epson.PFinder.ActivityIACommon;
import com.epson.PFinder.CustomAlertDialog;
import com.epson.PFinder.CustomAlertDialogViewModel;
import com.epson.PFinder.LoginManager;
import com.epson.PFinder.LoginManagerFactory;
import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.data.PrinterInfo;
import com.epson.PFinder.easyconnect.fragment.CheckDirectMarkFragment;
import com.epson.PFinder.easyconnect.fragment.CheckLcdPanelFragment;
import com.epson.PFinder.easyconnect.fragment.CheckQrSealFragment;
import com.epson.PFinder.easyconnect.fragment.EasyConnectBaseFragment;
import com.epson.PFinder.easyconnect.fragment.EasyConnectBaseFragment.OnNotifyFragmentListener;
import com.epson.PFinder.easyconnect.fragment.InputQrCodeFragment;
import com.epson.PFinder.easyconnect.fragment.InputRouterPasswordFragment;
import com.epson.PFinder.easyconnect.fragment.QrCodeDecodeErrorFragment;
import com.epson.PFinder.easyconnect.fragment.QrCodeReadFragment;
import com.epson.PFinder.easyconnect.fragment.SelectPrinterTypeFragment;
import com.epson.PFinder.easyconnect.fragment.SetupPrinterErrorFragment;
import com.epson.PFinder.easyconnect.fragment.SetupPrinterFragment;
import com.epson.PFinder.easyconnect.fragment.SetupStartGuidanceFragment;
import com.epson.PFinder.easyconnect.fragment.WebSnSiteFragment;
import com.epson.PFinder.easyconnect.fragment.WiFiEnableFragment;
import com.epson.PFinder.easyconnect.fragment.WiFiFindDirectPrinterFragment;
import com.epson.PFinder.easyconnect.fragment.WiFiFindSsidFragment;
import com.epson.PFinder.easyconnect.viewmodel.EasyConnectViewModel;
import com.epson.PFinder.utils.Utils;
import com.epson.PFinder.utils.ViewUtils;
import com.epson.mobilephone.common.escpr.EscprError;
import com.epson.mobilephone.common.escpr.EscprLib;
import com.epson.mobilephone.common.wifidirect.WiFiDirectManager;

import java.util.Locale;

/**
 * Serves as the notification listener for every wizard fragment and as both callbacks of the
 * shared dialog view model. Unqualified names such as FLOW_MODE, FRAGMENT_STATE,
 * REQUEST_DIRECT_CONNECT_SIMPLE_AP and the MESSAGE_SETUP_* codes are not declared here and come
 * from a supertype.
 */
public class EasyConnectActivity extends ActivityIACommon implements EasyConnect.EasyConnectDefine, EasyConnectBaseFragment.OnNotifyFragmentListener, CustomAlertDialog.DialogButtonClick, CustomAlertDialogViewModel.showDialogCallback {

    /**
     * Built from the runtime class, so for this class it reads "Log_EasyConnectActivity", and a
     * subclass gets its own name.
     */
    String LOGTAG = "Log_" + getClass().getSimpleName();

    /**
     * Keys for the instance-state bundle. The other saved fields use literal keys such as
     * "KEY_QR_CODE_12", the same strings that fragments put into their result bundles.
     */
    private final static String KEY_PROGRESS = "key_progress";
    private final static String KEY_PRINTER_NAME = "key_printer_name";
    private final static String KEY_PRINTER_IP = "key_printer_ip";
    private final static String KEY_PRINTER_ID = "key_printer_id";
    private final static String KEY_PRINTER_SERIAL_NO = "key_printer_serial_no";
    private final static String KEY_PRINTER_ADMIN_PASS = "key_printer_admin_password";
    private final static String KEY_PRINTER_COMMON_DEVICE_NAME = "key_printer_common_device_name";

    /**
     * Static so that the static showDialog(listener, ssid) can reach it. It is reassigned in every
     * onCreate, so it always refers to the model of the most recently created instance.
     */
    static CustomAlertDialogViewModel mDialogModel;

    /** プログレス中か? */
    private boolean mProgress = false;

    /** プログレスBar */
    private ProgressBar mProgressBar;

    /** 12桁QRコード */
    private String mQrCode12 = "";

    /** ルーターSSID */
    private String mRouterSsid = "";
    /** ルーターPASS */
    private String mRouterPassword = "";

    /** 印刷機WifiDirectSSID(type1:DIRECT-RS，type2:DIRECT-RC) */
    private String mWifiDirectSsid_type1 = "";
    /** 印刷機WifiDirectPassword(type1:DIRECT-RS，type2:DIRECT-RC) */
    private String mWifiDirectPassword_type1 = "";

    /** 印刷機WifiDirectSSID(type1:DIRECT-RS，type2:DIRECT-RC) */
    private String mWifiDirectSsid_type2 = "";
    /** 印刷機WifiDirectPassword(type1:DIRECT-RS，type2:DIRECT-RC) */
    private String mWifiDirectPassword_type2 = "";

    /** フローモード */
    private FLOW_MODE mFlowMode = FLOW_MODE.FLOW_MODE_QR;

    /** 印刷機名 */
    private String mPrinterName = "";

    /** 印刷機IP */
    private String mPrinterIP = "";

    /** 印刷機ID */
    private String mPrinterID = "";
    /** 印刷機Serial_No */
    private String mPrinterSerial_No = "";

    /** 管理者パスワード */
    private String mPrinterAdminPassword = "";

    /**  common device name */
    private String mPrinterCommonDeviceName = "";

    /** 印刷機情報。*/
    private PrinterInfo mPrinterInfo = null;

    /**
     * Static holder for the SSID passed to the static showDialog. It is read later when the dialog
     * text is built and when the positive button is pressed.
     */
    private static String mCurrentSSID;

    /**
     * Static holder for the listener passed to showDialog. onClick reports the user's dialog
     * choice to this listener, not to the activity directly.
     */
    private static OnNotifyFragmentListener mNotifyFragmentListener;

    /**
     * Scoped to this activity through ViewModelProvider, so the manual-connect retry count
     * survives a configuration change.
     */
    private EasyConnectViewModel easyConnectViewModel;

    /**
     * Built by LoginManagerFactory for the ECConfig function. It loads and saves admin passwords
     * keyed by the default password, which here is the printer's serial number.
     */
    private LoginManager mLoginManager;

    // region -------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.easyconnect_activity_easy_connect);

        // The temporary instance is only used to call DialogViewModel, whose result bound to this
        // activity and "common_dialog" replaces it. Dialogs shown through it come back via
        // showDialog(String) and onClick.
        mDialogModel = new CustomAlertDialogViewModel();
        mDialogModel = mDialogModel.DialogViewModel(this, "common_dialog");

        // Scoping to this activity keeps the same EasyConnectViewModel across recreation, so the
        // retry counter is not reset by a rotation.
        easyConnectViewModel = new ViewModelProvider(this).get(EasyConnectViewModel.class);
        mLoginManager = new ViewModelProvider(this, new LoginManagerFactory(LoginManager.Function.ECConfig)).get(LoginManager.class);
        mProgressBar = findViewById(R.id.progress);

        /** ActivityインテントからFlowMode取得 */
        Intent intent = getIntent();
        if (intent != null) {
            // The launching intent must carry a FLOW_MODE under "KEY_FLOW_MODE". It replaces the
            // default FLOW_MODE_QR and may itself be overridden by the saved state below.
            mFlowMode = (FLOW_MODE) (intent.getExtras().get("KEY_FLOW_MODE"));
        }

        setSupportActionBar(findViewById(R.id.navigation_bar));
        setActionBarHomeButtonEnable(true);
        setActionBar(getString(R.string.title_addprint),true);

        ViewUtils.setWindowInsets(this);

        // Only on first creation is a start screen queued. Both supported modes begin at
        // WiFiEnableFragment. On recreation the FragmentManager restores the shown fragment
        // itself, so only the fields are reloaded, and any other flow mode shows no fragment.
        if ( savedInstanceState == null ){
            if ( mFlowMode.equals(FLOW_MODE.FLOW_MODE_QR) ){

                nextFragment(WiFiEnableFragment.class);

            } else if ( mFlowMode.equals(FLOW_MODE.FLOW_MODE_QR_BLE) ) {

                nextFragment(WiFiEnableFragment.class);

            }
        }
        else {
            // Each key must match the one written in onSaveInstanceState, or the field comes back
            // null.
            mQrCode12 = savedInstanceState.getString("KEY_QR_CODE_12");
            mRouterSsid = savedInstanceState.getString("KEY_ROUTER_SSID");
            mRouterPassword = savedInstanceState.getString("KEY_ROUTER_PASSWORD");
            mWifiDirectSsid_type1 = savedInstanceState.getString("KEY_WIFI_DIRECT_SSID_TYPE1");
            mWifiDirectPassword_type1 = savedInstanceState.getString("KEY_WIFI_DIRECT_PASSWORD_TYPE1");
            mWifiDirectSsid_type2 = savedInstanceState.getString("KEY_WIFI_DIRECT_SSID_TYPE2");
            mWifiDirectPassword_type2 = savedInstanceState.getString("KEY_WIFI_DIRECT_PASSWORD_TYPE2");
            mPrinterName = savedInstanceState.getString(KEY_PRINTER_NAME);
            mPrinterIP = savedInstanceState.getString(KEY_PRINTER_IP);
            mPrinterID = savedInstanceState.getString(KEY_PRINTER_ID);
            mPrinterSerial_No = savedInstanceState.getString(KEY_PRINTER_SERIAL_NO);
            mPrinterAdminPassword = savedInstanceState.getString(KEY_PRINTER_ADMIN_PASS);
            mPrinterCommonDeviceName = savedInstanceState.getString(KEY_PRINTER_COMMON_DEVICE_NAME);
            // From API 33 the typed getParcelable and getSerializable overloads are used. Older
            // releases need the untyped forms and a cast.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
                mPrinterInfo = savedInstanceState.getParcelable("KEY_PRINTER_INFO",PrinterInfo.class);
                // The saved mode wins over the one just read from the intent.
                mFlowMode = savedInstanceState.getSerializable("KEY_FLOW_MODE",FLOW_MODE.class);
            }else{
                mPrinterInfo = savedInstanceState.getParcelable("KEY_PRINTER_INFO");
                mFlowMode = (FLOW_MODE) savedInstanceState.getSerializable(("KEY_FLOW_MODE"));
            }
            mProgress = savedInstanceState.getBoolean(KEY_PROGRESS);
        }

        // Reapplies the progress bar's visibility: the restored flag after recreation, or false on
        // first creation.
        showProgress(mProgress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pause() in onPause, so fragment changes posted by changeFragment are handled
        // by mPauseHandler between these two calls.
        mPauseHandler.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPauseHandler.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);

        // Saves every value the flow has gathered, including the passwords, so a recreated
        // activity can resume the wizard. onCreate reads them back under the same keys.
        outBundle.putString("KEY_QR_CODE_12", mQrCode12);
        outBundle.putString("KEY_ROUTER_SSID", mRouterSsid);
        outBundle.putString("KEY_ROUTER_PASSWORD", mRouterPassword);
        outBundle.putString("KEY_WIFI_DIRECT_SSID_TYPE1", mWifiDirectSsid_type1);
        outBundle.putString("KEY_WIFI_DIRECT_PASSWORD_TYPE1", mWifiDirectPassword_type1);
        outBundle.putString("KEY_WIFI_DIRECT_SSID_TYPE2", mWifiDirectSsid_type2);
        outBundle.putString("KEY_WIFI_DIRECT_PASSWORD_TYPE2", mWifiDirectPassword_type2);
        outBundle.putString(KEY_PRINTER_NAME, mPrinterName);
        outBundle.putString(KEY_PRINTER_IP, mPrinterIP);
        outBundle.putString(KEY_PRINTER_ID, mPrinterID);
        outBundle.putString(KEY_PRINTER_SERIAL_NO, mPrinterSerial_No);
        outBundle.putString(KEY_PRINTER_ADMIN_PASS, mPrinterAdminPassword);
        outBundle.putString(KEY_PRINTER_COMMON_DEVICE_NAME,mPrinterCommonDeviceName);
        outBundle.putParcelable("KEY_PRINTER_INFO", mPrinterInfo);
        outBundle.putSerializable("KEY_FLOW_MODE", mFlowMode);
        outBundle.putBoolean(KEY_PROGRESS, mProgress);
    }

    // endregion ----------------------------------------------------------------

    // region  -----------------------------------------------------------------
    private void nextFragmentAndProgress(Class<?> _class, boolean isProgress ){
        // The bar's visibility changes at once, while the fragment switch itself is only queued.
        // The bar therefore appears before the new screen replaces the old one.
        showProgress( isProgress );
        nextFragment( _class );
    }

    private void nextFragment(Class<?> _class){
        // Each switch starts from a fresh Bundle, so the new fragment's arguments hold only
        // KEY_FRAGMENT_NAME.
        nextFragment(_class, new Bundle());
    }

    /**
     * The target class is stored as a Serializable under KEY_FRAGMENT_NAME. changeFragmentExecute
     * later reads it back and also hands this same bundle to the new fragment as its arguments.
     */
    private void nextFragment(Class<?> _class, Bundle args ){
        // 次のステート
        args.putSerializable("KEY_FRAGMENT_NAME",_class);
        this.changeFragment(args);
    }

    /**
     * デフォルトのアクションメニューボタン（戻る矢印）を設定する
     * @param  on 可視状態の設定
     * @return 設定前の表示状態
     */
    public boolean setActionBarHomeButtonEnable( boolean on ) {
        // Stays false and changes nothing when there is no support action bar.
        boolean prev = false;
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ) {
            // The previous state is the DISPLAY_HOME_AS_UP bit of the current display options,
            // tested before setDisplayHomeAsUpEnabled changes it.
            prev = ( actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP ) != 0;
            actionBar.setDisplayHomeAsUpEnabled( on );
        }
        return  prev;
    }

    /**
     * デフォルトのアクションメニューボタン（戻る矢印）の設置状況を取得する
     * @return 設置状態
     */
    public boolean isActionBarHomeButtonEnable() {
        boolean enable = false;
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            // The same bit test as in setActionBarHomeButtonEnable, without changing anything. The
            // result is false when there is no action bar.
            enable = ( ( ab.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP ) != 0 );
        }
        return enable;
    }

    /** プログレスBar */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }
    /** 12桁QRコード */
    public String getQrCode12(){
        return mQrCode12;
    }

    /** ルータSSID */
    public String getRouterWifiSsid() {
        return mRouterSsid;
    }
    /** ルータパスワード */
    public String getRouterWifiPassword() {
        return mRouterPassword;
    }

    /** 印刷機WifiDirectSSID(type1:DIRECT-RS，type2:DIRECT-RC) */
    public String getWifiDirectSsid_type1() {
        return mWifiDirectSsid_type1;
    }
    /** 印刷機WifiDirectPassword(type1:DIRECT-RS，type2:DIRECT-RC) */
    public String getWifiDirectPassword_type1() {
        return mWifiDirectPassword_type1;
    }

    /** 印刷機WifiDirectSSID(type1:DIRECT-RS，type2:DIRECT-RC) */
    public String getWifiDirectSsid_type2() {
        return mWifiDirectSsid_type2;
    }
    /** 印刷機WifiDirectPassword(type1:DIRECT-RS，type2:DIRECT-RC) */
    public String getWifiDirectPassword_type2() {
        return mWifiDirectPassword_type2;
    }

    /** 印刷機名 */
    public String getPrinterName() {
        return mPrinterName;
    }
    /** 印刷機IP */
    public String getPrinterIP() {
        return mPrinterIP;
    }
    /** 印刷機ID */
    public String getPrinterID() {
        return mPrinterID;
    }
    /** 印刷機Serial_No */
    public String getPrinterSerialNo() {
        return mPrinterSerial_No;
    }

    /** 管理者パスワード */
    public String getPrinterAdminPassword() {
        return mPrinterAdminPassword;
    }

    /** 印刷機情報 */
    public PrinterInfo gePrinterInfo() {
        // Holds whatever SelectPrinterTypeFragment last passed back, and is null before that
        // screen has reported.
        return mPrinterInfo;
    }

    /** ルータパスワードのリセット */
    public void resetRouterWifiPassword(){
        // Called before InputRouterPasswordFragment is shown after a fresh QR read, so a password
        // typed for an earlier attempt is not prefilled.
        mRouterPassword = "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow goes through the same fragment-driven back handling as the
        // hardware back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down is consumed and routed to onBackPressed, so the default handling never
        // finishes the activity; the current fragment decides.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Delegates back to the current fragment's onEventBackPressed. With an empty container,
        // back does nothing at all.
        EasyConnectBaseFragment _fragment = getCurrentFragment();
        if ( _fragment != null ) {
            _fragment.onEventBackPressed();
        }
    }

    // endregion ----------------------------------------------------------------

    // region -----------------------------------------------------------------
    @Nullable
    EasyConnectBaseFragment getCurrentFragment(){
        FragmentManager fm = getSupportFragmentManager();
        if ( fm !=null) {
            // The cast requires whatever sits in R.id.container to extend EasyConnectBaseFragment.
            // Every getCurrentFragment caller depends on this.
            return (EasyConnectBaseFragment)fm.findFragmentById(R.id.container);
        }
        return null;
    }

    // Fragmentからの通知を受け取るlistener
    @Override
    public void onNotifyChangeStage(Fragment fragment, FRAGMENT_STATE state, Bundle args) {
        // Picks the transition table by flow mode. A mode other than these two produces no
        // transition.
        if ( mFlowMode.equals(FLOW_MODE.FLOW_MODE_QR) ){
            onNotifyChangeStage_qr(fragment,state,args);
        } else if ( mFlowMode.equals(FLOW_MODE.FLOW_MODE_QR_BLE) ) {
            onNotifyChangeStage_qr_ble(fragment,state,args);
        }
    }

    /**
     * The body is empty, so in FLOW_MODE_QR_BLE a stage notification leaves the current screen as
     * it is.
     */
    private void onNotifyChangeStage_qr_ble(Fragment fragment, FRAGMENT_STATE state, @Nullable Bundle args ) {

    }

    @Override
    public void onNotify() {

    }

    private void onNotifyChangeStage_qr(Fragment fragment, FRAGMENT_STATE state, @Nullable Bundle args ) {
        // getName gives the fully qualified class name, and each branch compares it
        // case-insensitively with a known fragment class. An unknown fragment, or a state its
        // branch does not handle, leaves the screen unchanged. For example, CheckLcdPanelFragment
        // with STATE_BRANCH_B moves on to CheckDirectMarkFragment.
        String simplename = fragment.getClass().getName();

        if ( simplename.equalsIgnoreCase(WiFiEnableFragment.class.getName()) ){

            if ( state.equals(FRAGMENT_STATE.STATE_NEXT) ) {
                nextFragment(WiFiFindSsidFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                finishEasyConnect();
            }

        } else if ( simplename.equalsIgnoreCase(WiFiFindSsidFragment.class.getName()) ) {

            if (state.equals(FRAGMENT_STATE.STATE_NEXT)) {

                // On STATE_NEXT, args must be non-null. They come either from the fragment or from
                // onClick's positive button, whose bundle carries the confirmed SSID.
                mRouterSsid = args.getString("KEY_ROUTER_SSID");

                // The China-spec build asks for the printer type first; every other build goes to
                // the LCD-panel check.
                if ( EasyConnect.isChinaSpec() ) {
                    nextFragment(SelectPrinterTypeFragment.class);
                }else{
                    nextFragment(CheckLcdPanelFragment.class);
                }

            } else if (state.equals(FRAGMENT_STATE.STATE_BACK)) {
                finishEasyConnect();
            } else if (state.equals(FRAGMENT_STATE.STATE_CANCEL)) {
                finishEasyConnect();
            } else if ( state.equals(FRAGMENT_STATE.STATE_APP_QUIT) ){
                // Reached when onClick's negative button has opened the system Wi-Fi settings. The
                // activity closes with the KEY_APP_QUIT flag so the caller can tell this apart
                // from a plain cancel.
                finishAppQuit();
            }

        } else if ( simplename.equalsIgnoreCase(SelectPrinterTypeFragment.class.getName()) ) {

            // Read before the state is examined, so any bundle from this screen, even with a back
            // state, replaces mPrinterInfo. A bundle without KEY_PRINTER_INFO sets it to null.
            if ( args != null ) {

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
                    mPrinterInfo = args.getParcelable("KEY_PRINTER_INFO",PrinterInfo.class);
                }else{
                    mPrinterInfo = args.getParcelable("KEY_PRINTER_INFO");
                }
            }

            // Branch A leads to the web site screen with the progress bar shown; branch B goes to
            // the QR seal check.
            if (state.equals(FRAGMENT_STATE.STATE_BRANCH_A)) {
                nextFragmentAndProgress(WebSnSiteFragment.class,true);
            } else if (state.equals(FRAGMENT_STATE.STATE_BRANCH_B)) {
                nextFragment(CheckQrSealFragment.class);
            } else if (state.equals(FRAGMENT_STATE.STATE_BACK)) {
                finishEasyConnect();
            }

        } else if ( simplename.equalsIgnoreCase(CheckLcdPanelFragment.class.getName()) ) {

            // Branch A shows the web site screen with progress, branch B asks about the direct
            // mark, and back returns to printer-type selection.
            if (state.equals(FRAGMENT_STATE.STATE_BRANCH_A)) {
                nextFragmentAndProgress(WebSnSiteFragment.class,true);
            } else if (state.equals(FRAGMENT_STATE.STATE_BRANCH_B)) {
                nextFragment(CheckDirectMarkFragment.class);
            } else if (state.equals(FRAGMENT_STATE.STATE_BACK)) {
                nextFragment(SelectPrinterTypeFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(CheckDirectMarkFragment.class.getName()) ) {

            // Here branch A goes on to the QR seal check and branch B to the web site screen, the
            // reverse of the LCD-panel screen's mapping.
            if ( state.equals(FRAGMENT_STATE.STATE_BRANCH_A) ){
                nextFragment(CheckQrSealFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BRANCH_B) ){
                nextFragmentAndProgress(WebSnSiteFragment.class,true);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                nextFragment(CheckLcdPanelFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(CheckQrSealFragment.class.getName()) ) {

            if (state.equals(FRAGMENT_STATE.STATE_BRANCH_A)) {
                nextFragment(QrCodeReadFragment.class);
            } else if (state.equals(FRAGMENT_STATE.STATE_BRANCH_B)) {
                nextFragmentAndProgress(WebSnSiteFragment.class,true);
            } else if (state.equals(FRAGMENT_STATE.STATE_BACK)) {
                // Back returns to printer-type selection only when a PrinterInfo with a defined QR
                // logic type is held, which that screen supplies. In every other case it returns
                // to CheckDirectMarkFragment.
                if ( mPrinterInfo != null && !mPrinterInfo.isQrLogicTypeUndefined() ){
                    nextFragment(SelectPrinterTypeFragment.class);
                } else {
                    nextFragment(CheckDirectMarkFragment.class);
                }

            }

        } else if ( simplename.equalsIgnoreCase(WebSnSiteFragment.class.getName()) ) {

            // Back is the only state handled here, and it cancels the whole flow with
            // RESULT_CANCELED.
            if (state.equals(FRAGMENT_STATE.STATE_BACK)) {
                finishEasyConnect();
            }

        } else if ( simplename.equalsIgnoreCase(QrCodeReadFragment.class.getName()) ) {

            if ( state.equals(FRAGMENT_STATE.STATE_NEXT) ) {
                // The scanned values are accepted only if validityCheck passes. Because
                // validityCheck copies them into the fields before testing, the fields change even
                // when the check fails.
                if ( validityCheck(args) ){
                    // A fresh scan clears any stored router password before the password screen
                    // opens.
                    resetRouterWifiPassword();
                    nextFragment(InputRouterPasswordFragment.class);
                }else{
                    nextFragment(QrCodeDecodeErrorFragment.class);
                }
            } else if ( state.equals(FRAGMENT_STATE.STATE_ERROR_1) ) {
                // STATE_ERROR_1 shows the decode error screen without any validity check.
                nextFragment(QrCodeDecodeErrorFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                nextFragment(CheckQrSealFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_DIALOG) ) {
                // STATE_DIALOG switches to manual QR code entry, and STATE_BRANCH_A to the search
                // for a direct printer.
                nextFragment(InputQrCodeFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BRANCH_A) ){
                nextFragment(WiFiFindDirectPrinterFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(InputQrCodeFragment.class.getName()) ) {

            // Typed-in codes pass through the same validityCheck as scanned ones. Cancel returns
            // to the scanner.
            if ( state.equals(FRAGMENT_STATE.STATE_OK) ) {
                if ( validityCheck(args) ){
                    resetRouterWifiPassword();
                    nextFragment(InputRouterPasswordFragment.class);
                }else{
                    nextFragment(QrCodeDecodeErrorFragment.class);
                }
            } else if ( state.equals(FRAGMENT_STATE.STATE_CANCEL) ) {
                nextFragment(QrCodeReadFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(WiFiFindDirectPrinterFragment.class.getName()) ){

            if ( state.equals(FRAGMENT_STATE.STATE_NEXT) ) {
                // Called for its effect of copying the type1 SSID and password from args into the
                // fields. The flow moves on to the router password screen either way.
                validityCheckDirect(args);
                nextFragment(InputRouterPasswordFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                nextFragment(QrCodeReadFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(QrCodeDecodeErrorFragment.class.getName()) ) {

            if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                nextFragment(CheckQrSealFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(InputRouterPasswordFragment.class.getName()) ) {

            if ( state.equals(FRAGMENT_STATE.STATE_NEXT) ) {
                // The typed router password is stored, and the flow continues to the setup
                // guidance.
                mRouterPassword = args.getString("KEY_ROUTER_PASSWORD");
                nextFragment(SetupStartGuidanceFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                nextFragment(QrCodeReadFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(SetupStartGuidanceFragment.class.getName()) ) {

            if ( state.equals(FRAGMENT_STATE.STATE_NEXT) ) {
                nextFragment(SetupPrinterFragment.class);
            } else if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                nextFragment(InputRouterPasswordFragment.class);
            }

        }  else if ( simplename.equalsIgnoreCase(SetupPrinterFragment.class.getName()) ) {

            if ( state.equals(FRAGMENT_STATE.STATE_NEXT) ) {
                // Completing the printer setup is the only path in this table that ends with
                // RESULT_OK.
                finishEasyConnectSuccess();
            } else if ( state.equals(FRAGMENT_STATE.STATE_ERROR_1) ) {
                // Resets the manual-connect retry count to 0 before the error screen. A later
                // attempt from there (STATE_FUNCTION_1, back to router password entry) then again
                // gets one reconnect in onActivityResult.
                easyConnectViewModel.setCountManualConnect(0);
                nextFragment(SetupPrinterErrorFragment.class);
            }

        } else if ( simplename.equalsIgnoreCase(SetupPrinterErrorFragment.class.getName()) ) {

            if ( state.equals(FRAGMENT_STATE.STATE_BACK) ) {
                finishEasyConnect();
            } else if ( state.equals(FRAGMENT_STATE.STATE_FUNCTION_1) ) {
                nextFragment(InputRouterPasswordFragment.class);
            }

        }

    }

    /** 妥当性チェック */
    private boolean validityCheck(@Nullable Bundle args) {

        // Returns false and leaves the fields untouched when args is null. Otherwise all five
        // values are overwritten from args first, so a failed check still replaces the stored code
        // and credentials.
        boolean ret = false;
        if ( args != null ) {

            /** 12桁QRコード */
            mQrCode12 = args.getString("KEY_QR_CODE_12");

            /** 印刷機WifiDirectSSID(type1:DIRECT-RS，type2:DIRECT-RC) */
            mWifiDirectSsid_type1 = args.getString("KEY_WIFI_DIRECT_SSID_TYPE1");
            /** 印刷機WifiDirectPassword(type1:DIRECT-RS，type2:DIRECT-RC) */
            mWifiDirectPassword_type1 = args.getString("KEY_WIFI_DIRECT_PASSWORD_TYPE1");

            /** 印刷機WifiDirectSSID(type1:DIRECT-RS，type2:DIRECT-RC) */
            mWifiDirectSsid_type2 = args.getString("KEY_WIFI_DIRECT_SSID_TYPE2");
            /** 印刷機WifiDirectPassword(type1:DIRECT-RS，type2:DIRECT-RC) */
            mWifiDirectPassword_type2 = args.getString("KEY_WIFI_DIRECT_PASSWORD_TYPE2");

            // Passes only for a code of exactly 12 characters together with four non-empty Wi-Fi
            // Direct strings. For example, "ABCDEF123456" with both type pairs set gives true,
            // while an 11-character code, or an empty type2 password, gives false.
            if ( mQrCode12 != null
                    && !mQrCode12.isEmpty()
                    && mQrCode12.length() == 12 ) {
                if ( mWifiDirectSsid_type1 != null
                        && !mWifiDirectSsid_type1.isEmpty() ) {
                    if ( mWifiDirectPassword_type1 != null
                            && !mWifiDirectPassword_type1.isEmpty() ) {

                        if ( mWifiDirectSsid_type2 != null
                                && !mWifiDirectSsid_type2.isEmpty() ) {
                            if ( mWifiDirectPassword_type2 != null
                                    && !mWifiDirectPassword_type2.isEmpty() ) {
                                ret = true;
                            }
                        }
                    }
                }
            }

        }
        return ret;
    }

    /** 妥当性チェック(WiFi Direct) */
    private boolean validityCheckDirect(@Nullable Bundle args) {

        // Only the type1 pair is read and checked. The QR code and the type2 pair keep their
        // previous values, and null args give false.
        boolean ret = false;
        if ( args != null ) {

            /** 印刷機WifiDirectSSID(type1:DIRECT-RS，type2:DIRECT-RC) */
            mWifiDirectSsid_type1 = args.getString("KEY_WIFI_DIRECT_SSID_TYPE1");
            /** 印刷機WifiDirectPassword(type1:DIRECT-RS，type2:DIRECT-RC) */
            mWifiDirectPassword_type1 = args.getString("KEY_WIFI_DIRECT_PASSWORD_TYPE1");

            if ( mWifiDirectSsid_type1 != null
                    && !mWifiDirectSsid_type1.isEmpty() ) {
                if ( mWifiDirectPassword_type1 != null
                        && !mWifiDirectPassword_type1.isEmpty() ) {

                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * アクティビティ終了
     * ResultCodeをOKにして通知
     */
    public void finishEasyConnectSuccess(){
        // The result intent carries no extras; the result code alone signals success.
        Intent result = new Intent();
        setResult(RESULT_OK,result);
        finish();
    }

    /**
     * AppQuitで終了
     */
    private void finishAppQuit(){
        Intent result = new Intent();
        // The boolean extra is the only thing that tells this cancel apart from
        // finishEasyConnect's, whose intent carries no extras.
        result.putExtra("KEY_APP_QUIT", true);
        setResult(RESULT_CANCELED,result);
        finish();
    }

    /**
     * アクティビティ終了
     * ResultCodeをCANCELEDにして通知
     */
    private void finishEasyConnect(){
        Intent result = new Intent();
        setResult(RESULT_CANCELED,result);
        finish();
    }

    @Override
    public void onNotifyFinish() {
        // Finishes without calling setResult, so the caller gets whatever result was set earlier,
        // or RESULT_CANCELED if none was.
        finish();
    }

    // endregion ----------------------------------------------------------------

    // region  -----------------------------------------------------------------
    private void showProgress(boolean isProgress){
        // The flag is stored even when the bar is missing, so the state saved in
        // onSaveInstanceState stays correct. INVISIBLE keeps the bar's layout space.
        mProgress = isProgress;

        if ( mProgressBar != null ){
            mProgressBar.setVisibility(isProgress ? View.VISIBLE : View.INVISIBLE);
        }
    }
    // endregion ----------------------------------------------------------------

    // region  -----------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // After a successful direct connection the printer's identity is taken from the extras
            // and SimpleAP priority is set. The admin-password check then runs with the serial
            // number as the default password.
            case REQUEST_DIRECT_CONNECT_SIMPLE_AP:
                if ( resultCode == RESULT_OK ) {
                    mPrinterName = data.getStringExtra("name");
                    mPrinterIP = data.getStringExtra("ip");
                    mPrinterID = data.getStringExtra("id");
                    mPrinterSerial_No = data.getStringExtra("serial_no");
                    mPrinterCommonDeviceName = data.getStringExtra("common_device_name");
                    WiFiDirectManager.setPriorityToSimpleAP(getApplicationContext(), true);

                    showInputPasswordIfNeeded(mPrinterIP,mPrinterSerial_No);

                } else if (resultCode == RESULT_CANCELED) {

                    // 手動接続は1回まで再試行する
                    SetupPrinterFragment fragment = (SetupPrinterFragment) getCurrentFragment();
                    if ( fragment != null ) {
                        // One manual reconnect is allowed after a cancel. If the count is 0, it
                        // becomes 1 and connectSimpleAP is retried with the fragment's SSID and
                        // password; if the count is 1, MESSAGE_SETUP_STEP_4 is sent instead. The
                        // cast assumes the current fragment is a SetupPrinterFragment.
                        int count = easyConnectViewModel.getCountManualConnect();
                        if ( count < 1 ) {
                            easyConnectViewModel.setCountManualConnect(count + 1);
                            WiFiDirectManager.connectSimpleAP(this, fragment.mWifiDirectSsid, fragment.mWifiDirectPswd, true, REQUEST_DIRECT_CONNECT_SIMPLE_AP, false);
                        } else {
                            fragment.mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_4);
                        }
                    } else {
                        // With no fragment to report to, the whole flow is cancelled.
                        finishEasyConnect();
                    }
                }else{
                    // Any other result code schedules the SimpleAP printer search again after 5000
                    // ms.
                    SetupPrinterFragment fragment = (SetupPrinterFragment) getCurrentFragment();
                    if ( fragment != null ) {
                        fragment.mSetupHandler.sendEmptyMessageDelayed(MESSAGE_SETUP_SEARCH_PRINTER_P2P_CONNECT_SIMPLEAP,5000);
                    }
                }
                break;
            case 768:
                // Acted on only while SetupPrinterFragment is showing. Non-null data stores the
                // printer identity and jumps straight to MESSAGE_SETUP_STEP_2, without the
                // admin-password check used for the direct-connect request. Null data sends
                // MESSAGE_SETUP_STEP_4.
                EasyConnectBaseFragment fragment = getCurrentFragment();
                if ( fragment instanceof SetupPrinterFragment ) {
                    if ( data != null ) {
                        mPrinterName = data.getStringExtra("name");
                        mPrinterIP = data.getStringExtra("ip");
                        mPrinterID = data.getStringExtra("id");
                        mPrinterSerial_No = data.getStringExtra("serial_no");
                        mPrinterCommonDeviceName = data.getStringExtra("common_device_name");
                        WiFiDirectManager.setPriorityToSimpleAP(getApplicationContext(), true);

                        ((SetupPrinterFragment) fragment).mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_2);
                    }else{
                        ((SetupPrinterFragment) fragment).mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_4);
                    }
                }
                break;
            case 11:
                // Whatever the result code, MESSAGE_SETUP_STEP_4 is sent to the current setup
                // fragment if there is one.
                SetupPrinterFragment setupFragment = (SetupPrinterFragment) getCurrentFragment();
                if ( setupFragment != null ) {
                    setupFragment.mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_4);
                }
                break;
        }
    }

    // endregion -----------------------------------------------------------------

    // region -----------------------------------------------------------------

    /**
     * Fragmentの切り替えをPauseHandler経由のメッセージで行う
     * @param args Fragment起動時パラメータ
     */
    private void changeFragment(@NonNull Bundle args) {
        if (mPauseHandler != null) {
            // The args bundle rides as the message object, with MSG_CHANGE_STAGE as its what code.
            // processMessage in ConcretePauseHandler unpacks it.
            mPauseHandler.sendMessage(mPauseHandler.obtainMessage(MSG_CHANGE_STAGE, 0, 0, args));
        }
    }

    /**
     * 渡された名称のFragmentを起動する
     * @param args 名称を含むバンドル情報
     */
    private void changeFragmentExecute(@Nullable Bundle args) {

        // Null args or a missing class name does nothing. The class is instantiated through its
        // no-argument constructor, and if that throws InstantiationException or
        // IllegalAccessException, the stack trace is printed and the screen stays as it is.
        if (args != null) {

            Class<?> mFragmentClass = null;

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
                mFragmentClass = args.getSerializable("KEY_FRAGMENT_NAME", Class.class);
            }else{
                mFragmentClass = (Class<?>)args.getSerializable("KEY_FRAGMENT_NAME");
            }

            if (mFragmentClass != null) {
                Fragment mNewFragment = null;

                try {
                    mNewFragment = (Fragment)mFragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                if (mNewFragment != null) {
                    // The whole bundle, including KEY_FRAGMENT_NAME, becomes the new fragment's
                    // arguments. replace removes the previous fragment from the container.
                    mNewFragment.setArguments(args);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.container, mNewFragment);
                    transaction.commit();
                }
            }
        }
    }
    // endregion -----------------------------------------------------------------

    class ConcretePauseHandler extends PauseHandler {
        @Override
        protected boolean storeMessage(Message message) {
            // Returns true for every message it is asked about.
            return true;
        }

        @Override
        protected void processMessage(Message msg) {
            // Only MSG_CHANGE_STAGE is acted on; messages with any other what code are dropped.
            switch (msg.what) {
                case MSG_CHANGE_STAGE:
                    Bundle args = (Bundle) msg.obj;
                    changeFragmentExecute(args);
                    break;
            }
        }
    }
    /**
     * Identifies fragment-change messages. It is the value changeFragment sends and processMessage
     * checks.
     */
    protected final int MSG_CHANGE_STAGE = 1;
    /**
     * Created in the field initializer, so it exists before onCreate and before any lifecycle call
     * that uses it.
     */
    protected PauseHandler mPauseHandler = new ConcretePauseHandler();

    /**
     * 現在接続中のWi-Fiの確認ダイアログを表示する
     */
    public static void showDialog(OnNotifyFragmentListener listener,String ssid){

        // Gated by WiFiFindSsidFragment's static isAbleShowDialog flag, which is cleared after
        // showing, so repeated calls open no second dialog until that flag is set true again. The
        // SSID and listener are kept statically for the later callbacks.
        if (WiFiFindSsidFragment.isAbleShowDialog) {

            mCurrentSSID = ssid;
            mNotifyFragmentListener = listener;

            mDialogModel.doShow("dialog_current_wifi");

            WiFiFindSsidFragment.isAbleShowDialog = false;
        }
    }

    /**
     *
     * 未接続の場合に設定画面に誘導する用のダイアログ onClick
     */
    @Override
    public void onClick(String key, int button) {
        switch (key){
            case "dialog_current_wifi":{

                switch ( button ) {
                    // Positive: dismisses the dialog and reports STATE_NEXT for the current
                    // fragment, with the SSID under KEY_ROUTER_SSID. This is the bundle the
                    // WiFiFindSsidFragment branch reads.
                    case DialogInterface.BUTTON_POSITIVE:

                        mDialogModel.doDismiss("dialog_current_wifi");

                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_ROUTER_SSID", mCurrentSSID);

                        mNotifyFragmentListener.onNotifyChangeStage(getCurrentFragment(), FRAGMENT_STATE.STATE_NEXT, bundle);

                        break;
                    // Negative: opens the system Wi-Fi settings screen, then reports
                    // STATE_APP_QUIT with null args. In the QR flow on WiFiFindSsidFragment, this
                    // closes the activity through finishAppQuit.
                    case DialogInterface.BUTTON_NEGATIVE:
                        mDialogModel.doDismiss("dialog_current_wifi");

                        Intent intent = new Intent();
                        intent.setAction("android.settings.WIFI_SETTINGS");
                        startActivity(intent);

                        mNotifyFragmentListener.onNotifyChangeStage(getCurrentFragment(), FRAGMENT_STATE.STATE_APP_QUIT,null);

                        break;
                    default:
                        break;
                }

                break;
            }
            default:{
                break;
            }
        }

    }

    @Override
    public void showDialog(String key) {
        CustomAlertDialog dialog = null;

        switch (key) {
            case "dialog_current_wifi":{
                String title = null;
                // China-spec builds show no title.
                if ( !EasyConnect.isChinaSpec() ) {
                    title = getResources().getString(R.string.string_current_ssid_title);

                }
                String message2 = String.format(
                        Locale.getDefault(),
                        getResources().getString(R.string.string_current_ssid_message2),
                        getResources().getString(R.string.title_addprint));
                // Joins message1, a blank line, the SSID label and SSID, another blank line, and
                // message2, which has the add-printer title formatted into it.
                String text = getResources().getString(R.string.string_current_ssid_message1)
                        + "\n\n"
                        + getResources().getString(R.string.string_ssid)
                        + mCurrentSSID + "\n\n"
                        + message2;
                // With an empty SSID there is nothing to confirm, so only the quit button is
                // offered.
                if ( !mCurrentSSID.isEmpty() ) {
                    dialog = CustomAlertDialog.newInstance(key, text, title, getString(R.string.string_ok), getString(R.string.string_quit));
                }else{
                    dialog = CustomAlertDialog.newInstance(key, text, title, null, getString(R.string.string_quit));
                }
                break;
            }
            default:{
                break;
            }
        }

        if (dialog != null) {
            // Not cancelable, so the dialog can only be closed through a button, and each button
            // reports a stage.
            dialog.setCancelable(false);
            dialog.show( getSupportFragmentManager(), key);
        }

    }

    /**
     * 管理者パスワード入力ダイアログ表示
     */
    public void showDialogAdminPassInput(LoginManager.Request request, String defaultPass, boolean isLogInFailed ) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.alert_dialog_pass, null);
        EditText editPassText =  dialogLayout.findViewById(R.id.editPassText1);
        TextView messageTextView =  dialogLayout.findViewById(R.id.messageText);
        // Masks the typed text as a password.
        editPassText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // TryRandomLogin gets the random-password message. Every other request gets the
        // serial-number message.
        String message = getApplicationContext().getResources().getString(
                request == LoginManager.Request.TryRandomLogin ? R.string.ec_admin_pass_UK_message : R.string.ec_admin_pass_Serial_message);

        messageTextView.setText(message);

        String title = "";
        // The title stays empty on the first prompt and reads as a login failure on a retry.
        if (isLogInFailed) {
            title = getApplicationContext().getResources().getString(R.string.ec_login_failed);
        }

        final AlertDialog webConPassDialog = new AlertDialog.Builder(this)
                .setTitle(title).setView(dialogLayout)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {

                    // Cancel abandons the admin login and sends MESSAGE_SETUP_STEP_4 to the setup
                    // fragment.
                    dialog.dismiss();

                    SetupPrinterFragment fragment = (SetupPrinterFragment) getCurrentFragment();
                    if ( fragment != null ) {
                        fragment.mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_4);
                    }

                })
                .setPositiveButton(R.string.str_ok,
                        (dialog, which) -> {

                            String adminPass = editPassText.getText().toString();

                            // If the typed text equals the default password (the serial number)
                            // and Utils.isCheckTryAdminLogin approves the printer's IP, the
                            // password is accepted without a library login. Otherwise it goes to
                            // tryAdminLoginExLib.
                            if (adminPass.equals(defaultPass)) {

                                if (Utils.isCheckTryAdminLogin(mPrinterIP, getApplicationContext())) {
                                    mPrinterAdminPassword = adminPass;

                                    goToNextProcessAfterConnectSimpleAP();
                                } else {
                                    tryAdminLoginExLib(adminPass,defaultPass);
                                }

                            } else {

                                tryAdminLoginExLib(adminPass,defaultPass);
                            }
                        }).create();
        // The positive button is disabled once the dialog is shown, when getButton can return it,
        // because the field starts empty.
        webConPassDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // 未入力の間はOKボタンを無効にする
                webConPassDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        });

        // 入力がある場合のみOKボタンを有効にする
        editPassText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Re-enabled on every edit whenever the field holds at least one character.
                webConPassDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(text));
            }
        });

        // Neither an outside touch nor back closes the dialog, so the flow always continues
        // through OK or Cancel.
        webConPassDialog.setCanceledOnTouchOutside(false);
        webConPassDialog.setCancelable(false);

        webConPassDialog.show();
    }

    /**
     * 入力フォーム表示
     */
    public void showInputPasswordIfNeeded(String printerIP, String defaultPass) {

        // When Utils.isAdminModeLib says no admin login is needed, the admin password is cleared
        // and setup continues at once.
        if (Utils.isAdminModeLib(printerIP)) {

            // First looks for a password saved under this default password. If one is found, it is
            // tried through the library, so a printer configured before skips the dialog when its
            // login succeeds.
            mLoginManager.loadAdminPassword(defaultPass, adminPassword -> {

                if (adminPassword != null) {
                    tryAdminLoginExLib(adminPassword,defaultPass);
                }
                else {

                    // With no saved password, the default password type decides. A non-random type
                    // that Utils.isCheckTryAdminLogin approves uses the default directly. A random
                    // type, or an unapproved one, opens the dialog with the random or serial
                    // message. A null type ends in MESSAGE_SETUP_STEP_4.
                    EscprLib.passwordType passwordType = Utils.getDefaultPasswordType(printerIP);

                    if ( passwordType != null ) {

                        boolean isRandomPass = passwordType == EscprLib.passwordType.EPS_APT_RANDOM;

                        if (Utils.isCheckTryAdminLogin(printerIP, this) && !isRandomPass) {

                            mPrinterAdminPassword = defaultPass;
                            goToNextProcessAfterConnectSimpleAP();


                        } else {

                            if (isRandomPass) {
                                showDialogAdminPassInput(LoginManager.Request.TryRandomLogin, defaultPass, false);
                            } else {
                                showDialogAdminPassInput(LoginManager.Request.TrySerialLogin, defaultPass, false);
                            }
                        }

                    } else {

                        // パスワード種別が取得できない場合はエラーとする
                        SetupPrinterFragment fragment = (SetupPrinterFragment) getCurrentFragment();
                        if ( fragment != null ) {
                            fragment.mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_4);
                        }
                    }
                }

                return null;
            }, null);

        } else {
            mPrinterAdminPassword = "";
            goToNextProcessAfterConnectSimpleAP();
        }
    }

    /**
     * ライブラリで管理者パスワード確認
     */
    public void tryAdminLoginExLib(String password,String defaultPassword) {

        // After a successful login the password is saved under the default password, which is the
        // key loadAdminPassword uses in showInputPasswordIfNeeded.
        int ret = Utils.isCheckTryAdminLoginExLib(mPrinterIP, password);

        // 0 means login succeeded and the password is saved under the default as key. -3100 and
        // -1000 ask again with the login-failed title, and -1100 or any other code sends error
        // 754.
        switch (ret) {
            case 0:
                // 管理者認証可能
                mLoginManager.saveAdminPassword(defaultPassword, password, null);
                mPrinterAdminPassword = password;
                goToNextProcessAfterConnectSimpleAP();
                break;
            case EscprError.EPS_ERR_PRINTER_AUTHENTICATION:
            case EscprError.EPS_ERR_OPR_FAIL:
                showDialogAdminPassInput(LoginManager.Request.TrySerialLogin, defaultPassword, true);
                break;
            case EscprError.EPS_ERR_COMM_ERROR:
            default:
                SetupPrinterFragment _instance = (SetupPrinterFragment) getCurrentFragment();
                if ( _instance != null ) {
                    _instance.mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_4);
                }
                break;
        }
    }

    public void goToNextProcessAfterConnectSimpleAP() {
        // A null or empty printer IP counts as unknown.
        boolean ipExist = mPrinterIP != null && !mPrinterIP.isEmpty() ;
        SetupPrinterFragment fragment = (SetupPrinterFragment) getCurrentFragment();
        // Does nothing unless a fragment is showing; the cast assumes it is SetupPrinterFragment.
        if ( fragment != null) {
            // A known IP moves straight to MESSAGE_SETUP_STEP_2. Without one, the SimpleAP printer
            // search is scheduled after 5000 ms.
            if ( ipExist ) {
                fragment.mSetupHandler.sendEmptyMessage(MESSAGE_SETUP_STEP_2);
            } else {
                fragment.mSetupHandler.sendEmptyMessageDelayed(MESSAGE_SETUP_SEARCH_PRINTER_P2P_CONNECT_SIMPLEAP,5000);
            }
        }
    }
}
