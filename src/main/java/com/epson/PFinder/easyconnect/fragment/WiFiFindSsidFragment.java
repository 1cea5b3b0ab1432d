/*
 * Lets the user choose the Wi-Fi network (SSID) for setup, but only after runtime permissions and
 * the system location switch are both in place. onCreateView hides the root view and posts a
 * permission request to the inherited mPermissionHandler. The permissionReady override then gets
 * the WifiManager and checks the location switch, and locationReady shows the view, builds the
 * SSID list and passes the connected SSID to EasyConnectActivity.showDialog. Results from the
 * permission and settings screens all return through onActivityResultLauncher, which picks the
 * next step by request code. The chosen SSID leaves through confirmSsid as a stage change; back,
 * cancel, quit and manual input send other stage states to mNotifyFragmentListener.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.EasyConnect.EasyConnectDefine;
import com.epson.PFinder.easyconnect.activity.EasyConnectActivity;
import com.epson.PFinder.easyconnect.permission.ActivityRequestPermission;
import com.epson.PFinder.utils.StartActivityForResult;
import com.epson.PFinder.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * 端末のSSIDを選択するためのFragment.
 */
public class WiFiFindSsidFragment extends PermissionFragment implements StartActivityForResult.ActivityResultCallback<ActivityResult> {

    public static final String DIALOG_CURRENT_WIFI = "dialog_current_wifi";

    /**
     * Bundle key under which the array of permission names to request travels with each
     * MESSAGE_PERMISSION_CHECK_REQUEST_PERMISSION message.
     */
    public static final String PERMISSION_STRING_DATA_TAG = "permission_string_data_tag";

    /**
     * Stays null until the scan receiver stores a list; while it is null, getCurrentSSID accepts
     * the connected SSID without checking it against any scan.
     */
    private List<ScanResult> mScanResults;
    private WifiManager mWifiManager;

    private SelectSsidRecyclerViewAdapter mSelectSsidRecyclerViewAdapter;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Empty string means no usable current network; only getCurrentSSID assigns it, and it resets
     * it to "" first on every call.
     */
    private String mCurrentSsid;

    private String LOGTAG = "Log_" + getClass().getSimpleName();

    /**
     * Static, so one flag is shared by every instance of this fragment; it is set to true just
     * before each showDialog call.
     */
    public static boolean isAbleShowDialog = false;

    /**
     * Set in onCreate and sent as message.obj with permission requests, so it must exist before
     * onCreateView posts the first one.
     */
    StartActivityForResult<Intent, ActivityResult> activityLauncher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.easyconnect_fragment_wifi_find_ssid, container, false);
        // Kept hidden until locationReady confirms permissions and the location switch, so the
        // list never shows before setup can proceed.
        view.setVisibility(View.GONE);

        // Resets per view so an SSID or scan list from an earlier view is not reused.
        mCurrentSsid = "";
        mScanResults = null;

        // パーミッション確認開始
        Message message;
        Bundle bundle = new Bundle();
        // Both branches send the same message code; only the permission list differs,
        // NEARBY_WIFI_DEVICES on API 33 and up, fine and coarse location below that.
        if(Build.VERSION.SDK_INT >= 33){
            message = Message.obtain(mPermissionHandler, EasyConnectDefine.MESSAGE_PERMISSION_CHECK_REQUEST_PERMISSION);
            String[] reqPermission = {Manifest.permission.NEARBY_WIFI_DEVICES};
            bundle.putStringArray(PERMISSION_STRING_DATA_TAG, reqPermission);
        }
        else{
            message = Message.obtain(mPermissionHandler, EasyConnectDefine.MESSAGE_PERMISSION_CHECK_REQUEST_PERMISSION);
            String[] reqPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            bundle.putStringArray(PERMISSION_STRING_DATA_TAG, reqPermission);
        }
        // Carries the launcher so the permission request can return its result to
        // onActivityResultLauncher.
        message.obj = activityLauncher;
        message.setData(bundle);
        mPermissionHandler.sendMessage(message);

        return view;
    }

    @Override
    protected void permissionReady() {

        // On API 33 and up the first request covered only NEARBY_WIFI_DEVICES, so location is
        // requested here as a second step; permissionReady runs again once that one is granted,
        // and the check then passes.
        String[] reqPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if(Build.VERSION.SDK_INT >= 33 && !ActivityRequestPermission.checkPermission(getContext(), reqPermission)) {
            Message message = Message.obtain(mPermissionHandler, EasyConnectDefine.MESSAGE_PERMISSION_CHECK_REQUEST_PERMISSION);
            message.obj = activityLauncher;

            Bundle bundle = new Bundle();
            bundle.putStringArray(PERMISSION_STRING_DATA_TAG, reqPermission);
            message.setData(bundle);

            mPermissionHandler.sendMessage(message);
            return;
        }

        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(mWifiManager != null) {
            // When the switch is off, checkEnableSystemLocationSetting has already shown the
            // location dialog, so nothing more happens here.
            if( checkEnableSystemLocationSetting() ) {
                locationReady();
            }
        }
    }

    // システムのLocation設定確認
    private boolean checkEnableSystemLocationSetting() {
        // Only the network location provider is checked; if the context is gone the result stays
        // false and the dialog is still shown.
        boolean result = false;
        Context context = getContext();
        if ( context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if( locationManager != null ) {
                result = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        }

        // The dialog's OK path opens location settings, whose return re-enters this check through
        // onActivityResultLauncher.
        if( !result ) {
            // ALERTを出す
            AlertDialog_Location();
        }
        return result;
    }

    // システムのLocation設定がOnになったときの処理
    // あらかじめ、パーミッションOnと、システムのLocation Onの確認がとれている状態での処理
    private void locationReady() {
        View view = getView();
        Context context = getContext();
        if (null == view || null == context) {
            return;
        }
        // Shown before the remaining null checks, so the view can become visible even when the
        // activity or WifiManager is missing.
        view.setVisibility(View.VISIBLE);
        // Clears the reference so onDestroy does not try to unregister a receiver this view did
        // not register.
        mBroadcastReceiver = null;

        if (null == getActivity()) {
            return;
        }

        if (null == mWifiManager) {
            return;
        }

        TextView message_textview = (TextView) view.findViewById(R.id.message_textview);
        // The message, manual-input button and list stay hidden until setScanResultList makes them
        // visible.
        message_textview.setVisibility(View.GONE);

        Button ssid_input_button = (Button) view.findViewById(R.id.ssid_input_button);
        ssid_input_button.setVisibility(View.GONE);
        // getClickListener disables the button on its first tap, so this listener is attached anew
        // for each view.
        ssid_input_button.setOnClickListener(getClickListener());

        final RecyclerView ssid_list_view = (RecyclerView) view.findViewById(R.id.ssid_list_view);
        ssid_list_view.setVisibility(View.GONE);

        // Span count 1 with orientation 1 (RecyclerView.VERTICAL) and no reverse layout gives a
        // single-column vertical list, so the divider decoration draws horizontal lines between
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, 1, false);
        ssid_list_view.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        ssid_list_view.addItemDecoration(dividerItemDecoration);

        // SSID一覧
        mSelectSsidRecyclerViewAdapter = new SelectSsidRecyclerViewAdapter(context);
        ssid_list_view.setAdapter(mSelectSsidRecyclerViewAdapter);

        SelectSsidRecyclerViewAdapter.OnNotifyListener onNotifyListener = getNotifyListener();
        mSelectSsidRecyclerViewAdapter.setOnItemClickListener(onNotifyListener);

        // サブクラスによって実装
        initView(view);

        // At this point mScanResults is still null from onCreateView unless a scan has arrived, so
        // the callback's getCurrentSSID takes the connected SSID as is.
        isAbleShowDialog = true;
        Utils.initWifiInfo(getApplicationContext(), new Utils.NetworkInfoListener() {
            @Override
            public void networkInfo(WifiInfo wifiInfo) {
                getCurrentSSID(wifiInfo);
                EasyConnectActivity.showDialog(mNotifyFragmentListener, mCurrentSsid);
            }
        });

        return;
    }

    // Wifi情報取得用の Broadcast Receiver
    private BroadcastReceiver getBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // All three must exist, since the receiver can fire before locationReady has set
                // up the manager and adapter.
                if(getApplicationContext() != null && mWifiManager != null
                        && mSelectSsidRecyclerViewAdapter != null) {

                    // With a scan list stored, the repeated lookup below only accepts the
                    // connected SSID if it appears in this scan.
                    mScanResults = mWifiManager.getScanResults();
                    if( mScanResults != null ) {
                        isAbleShowDialog = true;
                        Utils.initWifiInfo(getApplicationContext(), new Utils.NetworkInfoListener() {
                            @Override
                            public void networkInfo(WifiInfo wifiInfo) {
                                getCurrentSSID(wifiInfo);
                                EasyConnectActivity.showDialog(mNotifyFragmentListener, mCurrentSsid);
                            }
                        });
                    }
                }

                // Runs for every broadcast, so the progress indicator is hidden even when the scan
                // list is null or setup is incomplete.
                showProgress(false);

            }
        };
    }
    // 現在の接続状態からSSIDを取得
    protected boolean getCurrentSSID(WifiInfo wifiInfo) {
        // Returns true only when the state is COMPLETED and a non-empty SSID passes the scan
        // check; every other state leaves the field empty.
        mCurrentSsid = "";
        if( wifiInfo == null){
            return !mCurrentSsid.isEmpty();
        }
        // Wifiの接続の状態を取得する
        SupplicantState supState = wifiInfo.getSupplicantState();
        if( supState == null) {
            return !mCurrentSsid.isEmpty();
        }
        if( supState.equals(SupplicantState.DISCONNECTED) ) {
            return false;
        }
        if( supState.equals(SupplicantState.COMPLETED) ) {
            String currentSsid = wifiInfo.getSSID();
            if( (currentSsid != null) && !(currentSsid.isEmpty()) ) {
                // WifiInfo reports SSIDs in double quotes, so "\"Home\"" becomes Home before
                // comparing.
                currentSsid = currentSsid.replace("\"","");
                if( mScanResults != null ) {
                    for (ScanResult scanResult : mScanResults) {
                        String resultSsid;
                        if(Build.VERSION.SDK_INT >= 33){
                            resultSsid = scanResult.getWifiSsid().toString();
                        } else{
                            resultSsid = scanResult.SSID;
                        }
                        if (resultSsid == null) {
                            continue;
                        }
                        // Case-insensitive, so a scan entry "home" matches the connected Home and
                        // stores the connected spelling; if no entry matches, the field stays ""
                        // and the method returns false.
                        if (resultSsid.equalsIgnoreCase(currentSsid)) {
                            mCurrentSsid = currentSsid;
                            break;
                        }
                    }
                } else {
                    mCurrentSsid = currentSsid;
                }
            }
        }
        return !mCurrentSsid.isEmpty();
    }
    // 現在のSSIDが見つからなかった場合
    protected void notFoundCurrentSsid() {
        AlertDialog_NotFoundCurrentSsid();
    }
    // BroadcastReceiverから来たSSIDリストの適用
    void setScanResultList() {
        // Expects the receiver to have stored mScanResults already, since size() is read below
        // without a null check.
        View view = getView();
        if (null != view) {
            TextView message_textview = (TextView) view.findViewById(R.id.message_textview);
            message_textview.setVisibility(View.VISIBLE);
            Button ssid_input_button = (Button) view.findViewById(R.id.ssid_input_button);
            ssid_input_button.setVisibility(View.VISIBLE);
            RecyclerView ssid_list_view = (RecyclerView) view.findViewById(R.id.ssid_list_view);
            ssid_list_view.setVisibility(View.VISIBLE);
        }

        // An empty scan leaves the adapter's previous contents as they are, while the views are
        // still made visible.
        if (0 < mScanResults.size()) {
            mSelectSsidRecyclerViewAdapter.setScanResultList(mScanResults, mCurrentSsid);
        }
    }

    // SSIDリストのアイテムがクリックされたときに呼ばれるNotifyListener
    private SelectSsidRecyclerViewAdapter.OnNotifyListener getNotifyListener() {
        return new SelectSsidRecyclerViewAdapter.OnNotifyListener() {
            @Override
            public void onNotifyClickItem(int position, ScanResult scanResult) {
                String selectSsid;
                // The SSID is read the same way as in getCurrentSSID, by API level, so both paths
                // compare and report names alike.
                if(Build.VERSION.SDK_INT >= 33){
                    selectSsid = scanResult.getWifiSsid().toString();
                } else{
                    selectSsid = scanResult.SSID;
                }
                confirmSsid(selectSsid);
            }
        };
    }
    // SSIDを選択、確認完了した場合の処理
    protected void confirmSsid(String ssid){
        // The next stage reads the choice from the key KEY_ROUTER_SSID.
        Bundle ssidBundle = new Bundle();
        ssidBundle.putString("KEY_ROUTER_SSID", ssid);
        mNotifyFragmentListener.onNotifyChangeStage(this, EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT, ssidBundle);
    }

    // Input ssidボタンが押された場合の処理
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first stops a second tap from sending STATE_FUNCTION_1
                // again.
                view.setEnabled(false);
                mNotifyFragmentListener.onNotifyChangeStage(WiFiFindSsidFragment.this,
                        EasyConnectDefine.FRAGMENT_STATE.STATE_FUNCTION_1, null);
            }
        };
    }

    // パーミッション要求結果・設定画面からの戻りの受け取り
    @Override
    public void onActivityResultLauncher(ActivityResult result, int requestCode) {
        // Replaced by the result's own data in the denied branch; when that data is null, control
        // falls through to the request-code checks below.
        Intent data = new Intent();

        if (requestCode == ActivityRequestPermission.RESULT_RUNTIMEPERMMISSION) {
            if(result.getResultCode() == Activity.RESULT_OK){
                // 権限付与を済ませた時に処理開始
                mPermissionHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_PERMISSION_PERMISSION_READY);
            } else {
                //結果を取得
                data = result.getData();
                if(data != null){
                    mRequestPermissions = data.getStringArrayExtra("KEY_REQUEST_PERMISSIONS");
                    if(Build.VERSION.SDK_INT >= 33) {
                        // On API 33 and up, a denial whose first requested permission is
                        // NEARBY_WIFI_DEVICES ends the flow with MESSAGE_PERMISSION_FINISH instead
                        // of a rationale dialog.
                        if(mRequestPermissions[0].equals(Manifest.permission.NEARBY_WIFI_DEVICES)){
                            mPermissionHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_PERMISSION_FINISH);
                            return;
                        }
                    }
                    // Reset before recounting so a value from an earlier denial cannot decide
                    // which dialog appears.
                    mNeverAskAgainCount = 0;

                    mRequestPermissions = data.getStringArrayExtra("KEY_REQUEST_PERMISSIONS");
                    mGrantResults = data.getIntArrayExtra("KEY_GRANT_RESULTS");
                    mNeverAskAgains = data.getBooleanArrayExtra("KEY_NEVER_ASK_AGAINS");
                    mNeverAskAgain = data.getBooleanExtra("KEY_NEVER_ASK_AGAIN", false);

                    // Denied permissions and never-ask-again flags are reduced to groups and a
                    // count; the count alone picks the dialog message below.
                    mNotAllowedPermissionGroup = getNotAllowedPermissionGroup(mRequestPermissions, mGrantResults);
                    mNeverAskAgainCount = getNeverAskAgainCount(mNeverAskAgains, mGrantResults);

                    mRequestPermissionsIndex = getPermissionGroup(mRequestPermissions);
                    mNotAllowedPermissionGroupIndex = getPermissionGroup(mNotAllowedPermissionGroup);

                    // 表示するメッセージがNeverAskAgainか否か
                    if (mNeverAskAgainCount > 0) {
                        mPermissionHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_PERMISSION_DIALOG_NEVER_ASK_AGAIN);
                    }else {
                        mPermissionHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_PERMISSION_DIALOG_REQUEST_PERMISSION);
                    }
                    return;
                }
            }
        }

        // SettingLocation窓
        if (requestCode == EasyConnectDefine.REQUEST_PERMISSION_CODE_DETAILS_SETTINGS) {
            // mLocationGroup comes from the base class; when it is false the permission state is
            // rechecked after 500 ms instead.
            if (mLocationGroup) {
                // On API 31 and up, returning from app settings without fine location goes
                // straight to the never-ask-again dialog rather than asking again.
                if (Build.VERSION.SDK_INT >= 31) {
                    int permissionFineLocation = getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permissionFineLocation != PackageManager.PERMISSION_GRANTED) {
                        // NeverAskAgain状態へ
                        AlertDialog_Dialog_NeverAskAgain();
                        return;
                    }
                }

                // 権限チェック再開
                Message message = Message.obtain(mPermissionHandler, EasyConnectDefine.MESSAGE_PERMISSION_REQUEST_PERMISSION);
                message.obj = activityLauncher;
                mPermissionHandler.sendMessage(message);


            } else {
                mPermissionHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_PERMISSION_CHECK_PERMISSION, 500);
            }
        }

        if (requestCode == EasyConnectDefine.REQUEST_NEARBY_WIFI_PERMISSION_CODE_DETAILS_SETTINGS) {
            if (Build.VERSION.SDK_INT >= 33) {
                // Not granted: rechecks after 500 ms; granted: permissionReady, which on API 33
                // may still request location next.
                int permissionNearByWifi = getContext().checkSelfPermission(Manifest.permission.NEARBY_WIFI_DEVICES);
                if (permissionNearByWifi != PackageManager.PERMISSION_GRANTED) {
                    mPermissionHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_PERMISSION_CHECK_PERMISSION, 500);
                    return;
                }else {
                    permissionReady();
                }
            }
        }

        // システムのLocation設定画面からの戻り
        if (requestCode == EasyConnectDefine.REQUEST_LOCATION_ENABLE_LOCATION) {
            // Both outcomes re-check the location switch: OK through mLocationHandler, any other
            // result through permissionReady, which shows the dialog again if the switch is still
            // off.
            if (result.getResultCode() == Activity.RESULT_OK) {
                // システムのLocationの状態から再開する
                mLocationHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_LOCATION_ENABLE);
            } else {

                // 権限チェックへ進む
                permissionReady();
            }
        }
    }

    /**
     * The handler is built with Utils.getAppropriateLooper, so 351 runs on whatever looper that
     * returns. Its only job is to recheck the location switch, which shows the dialog again if it
     * is still off and goes on with the setup if it is on.
     */
    Handler mLocationHandler = new Handler(Utils.getAppropriateLooper(),new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case EasyConnectDefine.MESSAGE_LOCATION_ENABLE:
                    // システムのLocation設定を再確認
                    if (checkEnableSystemLocationSetting()) {
                        locationReady();
                    }
                    break;
            }
            // Every message, including unknown codes, is reported as handled.
            return true;
        }
    });

    @Override
    public void onEventBackPressed() {
        // Back always moves to the previous stage, with no pending state saved.
        mNotifyFragmentListener.onNotifyChangeStage(this, EasyConnectDefine.FRAGMENT_STATE.STATE_BACK, null);
    }

    @Override
    protected String[] getPermissionMessage(int index, int neverAskAgainCount, boolean isNeverAskAgain) {

        // Content is the location reason, a blank line, then the plain or never-ask-again
        // recommendation chosen by whether neverAskAgainCount is zero; API 31 and up appends one
        // more paragraph.
        String title = getResources().getString(R.string.string_permission_status_access_location);
        String content = getResources().getString(R.string.string_permission_reason_access_location) + "\n\n";

        if (neverAskAgainCount == 0) {
            content += getResources().getString(R.string.string_permission_recommend_permission_location);
        } else {
            content += getResources().getString(R.string.string_permission_recommend_neveraskagain_location);
        }

        // Android12以上の際は追加文言あり
        if(Build.VERSION.SDK_INT >= 31){
            content += "\n\n" + getResources().getString(R.string.str_need_location_permission_title_and12);
        }
        // Two elements, title first, then content.
        return new String[]{title,content};
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because onCreateView, which runs after it, already sends this
        // launcher with the first permission request.
        activityLauncher = StartActivityForResult.registerActivityForResult(this);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        if (activity != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so that case is caught and logged instead of ending onDestroy with an
            // exception.
            if(mBroadcastReceiver != null) {
                try {
                    activity.unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 現在接続しているWi-Fiの確認ALERTの表示
    private void AlertDialog_CurrentWifi() {
        boolean isChinaSpec = EasyConnect.isChinaSpec();
        // China spec shows no title, only the message text.
        String title = isChinaSpec ? null : getResources().getString(R.string.string_current_ssid_title);
        // The second paragraph is a format string filled with the title_addprint text.
        String message2 = String.format(Locale.getDefault(), getResources().getString(R.string.string_current_ssid_message2),
                getResources().getString(R.string.title_addprint));
        // Three paragraphs: intro, the SSID label followed by mCurrentSsid, then the formatted
        // second message.
        String content = getResources().getString(R.string.string_current_ssid_message1) + "\n\n"
                + getResources().getString(R.string.string_ssid) + mCurrentSsid + "\n\n" + message2;

        // SSIDが取得できている場合のみOKボタンを表示
        int positiveId = -1;
        DialogInterface.OnClickListener positiveListener = null;
        // With an empty SSID the positive id stays -1 and the listener null, so there is nothing
        // to confirm.
        if (!mCurrentSsid.isEmpty()) {
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmSsid(mCurrentSsid);
                }
            };
            positiveId = R.string.string_ok;
        }
        AlertDialog(title, content,
                positiveId,
                positiveListener,
                R.string.string_quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quit opens the system Wi-Fi settings and then tells the activity to quit
                        // the app; the settings screen is opened with plain startActivity, so its
                        // return is not handled here.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.WIFI_SETTINGS");
                        startActivity(intent);
                        mNotifyFragmentListener.onNotifyChangeStage(WiFiFindSsidFragment.this,
                                EasyConnectDefine.FRAGMENT_STATE.STATE_APP_QUIT, null);
                    }
                },
                -1, null);
    }

    // システムのLoction Onを促すALERTの表示
    private void AlertDialog_Location() {
        // Message one and two are joined by a blank line into one body.
        String title = getResources().getString(R.string.string_location_device_sw_title);
        String content = getResources().getString(R.string.string_location_device_sw_message1_1) + "\n\n"
                + getResources().getString(R.string.string_location_device_sw_message1_2);
        AlertDialog(title, content,
                R.string.string_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK opens location settings; the return arrives with
                        // REQUEST_LOCATION_ENABLE_LOCATION in onActivityResultLauncher.
                        enableLocation_User();
                    }
                },
                R.string.string_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationCancel();
                    }
                },
                -1, null);
    }
    private void locationCancel() {
        // Cancelling the location prompt leaves this stage with STATE_CANCEL rather than going
        // back.
        mNotifyFragmentListener.onNotifyChangeStage(this, EasyConnectDefine.FRAGMENT_STATE.STATE_CANCEL, null);
    }

    // Location用のSetting画面へ遷移
    // System Location Onを促す
    private void enableLocation_User() {
        Intent intent = new Intent();
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        // Started through activityLauncher, not startActivity, so the return is routed to
        // onActivityResultLauncher.
        activityLauncher.startActivityForResultLauncher(intent, EasyConnectDefine.REQUEST_LOCATION_ENABLE_LOCATION);
    }

    // 現在のSSIDと異なることを伝える
    private void AlertDialog_ChangeCurrentSsid() {
    }
    // 現在のSSIDが取得できないことを伝える
    private void AlertDialog_NotFoundCurrentSsid() {
    }

    /**
     * Empty by default; locationReady calls it after the list and adapter are set up and before
     * the current SSID is read, passing the now-visible root view.
     */
    protected void initView(View view) {
    }
}
