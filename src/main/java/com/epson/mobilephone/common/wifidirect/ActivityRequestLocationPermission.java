/*
 * Runs a short-lived, title-less activity that makes sure location access can be used for Wi-Fi,
 * BLE or Wi-Fi P2P work, then finishes with RESULT_OK or RESULT_CANCELED for the caller. onCreate
 * decides from the app's target SDK whether a runtime permission is needed and shows its own
 * explanation dialog before the system prompt. A granted permission goes to innerHandler, which
 * checks the device location setting and, if it is off, uses the Play services settings check or
 * the system location screen. Refusals and "don't ask again" are kept in this activity's private
 * SharedPreferences; canAccessWiFiInfo tests the same conditions without UI.
 */
package com.epson.mobilephone.common.wifidirect;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.ref.WeakReference;

/**
 * WiFi/WiFiP2Pを開始する際に位置情報許可の確認をするクラス<br>
 *    ・位置情報許可のダイアログ表示<br>
 *      ダイアログの実装は本クラスで行う<br>
 *      targetSDKがM未満の場合は位置情報の許可が不要なので、ダイアログが表示されない<br>
 *      「今後表示しない」が設定された際は<br>
 *      設定アプリを呼び出す<br>
 *    ・位置情報設定が有効か判断<br>
 *      されていない場合、ダイアログを表示し設定アプリを呼び出す<br>
 *
 * 呼び出し例
 *   Activity,Fragmentから呼び出す場合は下記のstatic関数を使用する<br>
 *       ActivityRequestLocationPermission.requestLocationPermission(this, REQUEST_CODE);<br>
 *  Intentを作成して呼び出す場合<br>
 *      Intent intent = new Intent(context, ActivityRequestLocationPermission.class);<br>
 *      ActivityのみstartActivityForResult(intent, REQUEST_CODE);<br>
 *      Fragmentのみfragment.startActivityForResult(intent, REQUEST_CODE);<br>
 *
 * 許可機能を利用する判定について<br>
 * static boolean canAccessWiFiInfo() ⇒ 各機能のフラグを渡して判定<br>
 *   ACCESS_SIMPLEPAPとACCESS_WIFIは同じ値<br>
 */
public class ActivityRequestLocationPermission extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {
    private static final String TAG = "ActivityRequestLocationPermission";

    /**
     * 処理に成功したことを示すID
     */
    private static final int ID_ENABLED_PERMISSION = 1;
    private static final int ID_ENABLED_LOCATION_SETTINGS = 1;
    /**
     * Request code for the system location screen and for Play services resolutions started from
     * onConnectionFailed; when it returns, onActivityResult rechecks the setting itself.
     */
    private static final int ID_RECHECK_LOCATION_SETTINGS = 2;
    /**
     * Request code for the resolution dialog from the location settings check. It shares the value
     * 1 with ID_ENABLED_PERMISSION, but it only arrives through onActivityResult, while the other
     * is used as a permission request code and a handler message.
     */
    private static final int ID_CHECK_LOCATION_SETTINGS = 1;
    /**
     * 設定アプリで戻ってきた場合のIntentID
     */
    private static final int ID_RESULT_APPSETTINGS = 3;

    /**
     * ユーザーが「今後表示しない」をチェックしたか保存するキー
     */
    private static final String DONOTASKAGAIN = "DONOTASKAGAIN";

    /**
     * ユーザーがキャンセルボタンを押した場合に処理をとらない為のキー
     */
    private static final String REJECTED_REQUEST = "REJECTED_REQUEST";

    /**
     * 強制的に許可ダイアログを表示するためのキー
     */
    private static final String INTENT_FORCE_REQUEST = "INTENT_FORCE_REQUEST";

    /**
     * Wifi情報取得が利用する許可を指定するフラグ<br>
     * 許可しない値を追加するとcanAccessの実装と合わせて許可判定対象とならないので注意
     */
    public static final int ACCESS_WIFI = 1;    //SIMPLEPAPと同じ値
    /**
     * ACCESS_SIMPLEPAP and ACCESS_WIFI are both 1, so kind cannot tell them apart, while 4 and 16
     * sit on their own bits so callers can OR the flags together.
     */
    public static final int ACCESS_SIMPLEPAP= 1;
    public static final int ACCESS_BLE = 4;
    public static final int ACCESS_WIFIP2P = 16;

    /**
     * 許可ダイアログで許可されている許可
     */
    private boolean hasLocationPermission = false;

    /**
     * 承認を求めているPermissionの文字列
     */
    private String requestPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //インテントフラグの取得
        boolean forceRequest = false;
        Intent intent = getIntent();
        if(null != intent) {
            forceRequest = intent.getBooleanExtra(INTENT_FORCE_REQUEST,false);
        }

        // The force extra is only set by requestLocationPermissionForce. Without it, a cancel
        // already stored for the same caller finishes the activity with RESULT_CANCELED at once,
        // before any window feature or dialog is set up.
        if(isRejectedRequestPermission() && !forceRequest) {
            onError();
            return;
        }

        // requestWindowFeature has to be called before content is added to the window, so it comes
        // before any dialog is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   // タイトルを消す

        if(isNeedLocationPermission(this)) {
            if(!hasLocationPermission(this)) {
                // On Android 12 and later the user may grant approximate location only. Recording
                // whether either location permission is already held lets
                // onRequestPermissionsResult spot a new coarse-only grant and show the dialog one
                // more time.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (checkSelfPermission(ACCESS_FINE_LOCATION) == PERMISSION_GRANTED ||
                            checkSelfPermission(ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
                        hasLocationPermission = true;
                    } else {
                        hasLocationPermission = false;
                    }
                }
                showRequestPermissionDialog();
            }
            else {
                //許可済みの場合は位置情報設定を確認する
                mHandler.sendEmptyMessage(ID_ENABLED_PERMISSION);
            }
        }
        else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Even when the target SDK needs no runtime permission, Android 10 and later still
            // check the device location setting through the handler; older versions succeed
            // straight away.
            mHandler.sendEmptyMessage(ID_ENABLED_PERMISSION);
        }
        else {
            onSuccess();
        }
    }

    /**
     * Built while the activity is constructed, so it uses that thread's looper. Messages run after
     * the current callback returns, which lets onCreate finish before the settings dialog appears.
     */
    private Handler mHandler = new ActivityRequestLocationPermission.innerHandler(this);

    private static class innerHandler extends Handler{
        /**
         * Held weakly so a queued message does not keep a finished activity alive; if the
         * reference is cleared, the message does nothing.
         */
        private final WeakReference<ActivityRequestLocationPermission> mActivity;

        innerHandler(ActivityRequestLocationPermission activity){
            super(Looper.myLooper());
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what) {
                // Runs once the permission is held. If location is already on, the activity
                // succeeds; otherwise it asks the user to turn location on. Next hands over to
                // checkLocationPreference, and cancel stores a refusal for this caller and
                // finishes with an error.
                case ID_ENABLED_PERMISSION:
                    final ActivityRequestLocationPermission activity = mActivity.get();
                    if (activity != null) {
                        if (isNeedChangeLocationSettings(activity)) {
                            // Not cancelable, so back cannot dismiss it; the activity only leaves
                            // through one of the two buttons.
                            new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.str_need_location_setting)
                                    + "\n\n" + activity.getString(R.string.str_neet_location_permission_no_get_location))
                                    .setPositiveButton(R.string.str_next, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            activity.checkLocationPreference();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            activity.setRejectRequestPermission();
                                            dialog.dismiss();
                                            activity.onError();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create().show();
                        } else {
                            activity.onSuccess();
                        }
                    }
                default:

                    break;
            }
        }
    }

    /**
     * Permissionの許可を求めるダイアログを表示する
     */
    void showRequestPermissionDialog() {
        // Recomputed on each call so onRequestPermissionsResult compares the grants against the
        // same string that was requested.
        requestPermission = getNeededPermissionString(this);
        final boolean doNotAskAgain;
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        // Read once when the dialog is built and captured by the listener, so a flag written later
        // only affects the next dialog.
        doNotAskAgain = pref.getBoolean(DONOTASKAGAIN, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.str_need_location_permission)
                + "\n\n" + getString(R.string.str_neet_location_permission_no_get_location))
                .setPositiveButton(R.string.str_next, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!doNotAskAgain) {
                            // On Android 12 and later, fine location is asked together with coarse
                            // so the system prompt can offer both precise and approximate. The
                            // answer arrives in onRequestPermissionsResult under
                            // ID_ENABLED_PERMISSION.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                    && ACCESS_FINE_LOCATION.equals(requestPermission)){
                                requestPermissions(new String[]{requestPermission,
                                        ACCESS_COARSE_LOCATION}, ID_ENABLED_PERMISSION);
                            }else{
                                requestPermissions(new String[]{requestPermission}, ID_ENABLED_PERMISSION);
                            }
                        } else {
                            //「今後表示しない」が保存されている場合、設定アプリを起動
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            // Once the system prompt has been blocked, the app details screen is
                            // the only place left to grant the permission; onActivityResult checks
                            // it again when ID_RESULT_APPSETTINGS returns.
                            startActivityForResult(intent, ID_RESULT_APPSETTINGS);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored per calling class, so the next launch from the same caller ends
                        // at once unless it is forced.
                        setRejectRequestPermission();
                        dialog.dismiss();
                        onError();
                    }
                }).setCancelable(false)
                .create().show();
    }

    /**
     * Title表示用のViewGroupを作成する.
     *
     * @param context    表示するViewを作成する契機となったActivityのContext.
     * @param resourceId タイトルの文字列を指定するリソースId
     */
    private static LinearLayout getTitleLayout(Context context, int resourceId) {
        // Resolves the string resource and delegates to the String overload.
        return getTitleLayout(context, context.getResources().getString(resourceId));
    }

    /**
     * Title表示用のViewGroupを作成する.
     *
     * @param context 表示するViewを作成する契機となったActivityのContext.
     * @param text    タイトルとして表示する文字列
     */
    private static LinearLayout getTitleLayout(Context context, String text) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 40 and 25 gaps change size with screen density; the text
        // size of 17 is in sp, TextView's default unit, and titles are capped at five lines.
        layoutParams.setMargins(40, 25, 40, 25);

        TextView txt = new TextView(context);
        txt.setText(text);
        txt.setTextSize(17f);
        txt.setMaxLines(5);
        txt.setLayoutParams(layoutParams);

        layout.addView(txt);

        return layout;
    }

    /**
     * すでにRequestPermissionのダイアログに対してキャンセルボタンを押したかチェック
     */
    private boolean isRejectedRequestPermission() {
        boolean result = false;
        // getCallingActivity is only non-null when this activity was started for a result;
        // otherwise nothing is read and the answer is false.
        ComponentName callName = this.getCallingActivity();
        if(null != callName) {
            SharedPreferences pref = getPreferences(MODE_PRIVATE);
            // The key is the prefix, an underscore and the caller's full class name, for example
            // REJECTED_REQUEST_a.b.Main for a caller a.b.Main.
            result = pref.getBoolean(REJECTED_REQUEST + "_" + callName.getClassName(), false);
        }
        return result;
    }
    private void setRejectRequestPermission(){
        // Without a calling activity nothing is written, so a refusal is not remembered for
        // launches made with plain startActivity.
        ComponentName callName = this.getCallingActivity();
        if(null != callName) {
            SharedPreferences pref = getPreferences(MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(REJECTED_REQUEST + "_" + callName.getClassName(), true);
            editor.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // parentメソッドの呼び出し
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only the entry equal to requestPermission decides success; the extra coarse entry
            // requested on Android 12 and later is skipped. An interrupted request gives empty
            // arrays, so the loop finds nothing and the denial path runs.
            case ID_ENABLED_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    if(!requestPermission.equals(permissions[i])) {
                        continue;
                    }

                    if (grantResults[i] == PERMISSION_GRANTED) {
                        // Permissionの許可がされた時の処理
                        EPLog.d(TAG, "PERMISSION_GRANTED " + requestPermission);
                        // A grant goes on to the location setting check instead of finishing
                        // directly.
                        mHandler.sendEmptyMessage(ID_ENABLED_PERMISSION);
                        return;
                    }
                }
                // Permissionの許可がキャンセルされた時の処理

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && hasLocationPermission == false
                        && checkSelfPermission(ACCESS_FINE_LOCATION) != PERMISSION_GRANTED
                        && checkSelfPermission(ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
                    // When fine location was denied but coarse was granted, and coarse was not
                    // already held on entry, the explanation dialog is shown once more so precise
                    // access can be asked for. Setting the flag afterwards stops this from
                    // repeating on the next denial.
                    showRequestPermissionDialog();
                    hasLocationPermission = true;
                    return;
                }

                //許可ダイアログで「今後表示しない」を選択したか判断
                boolean doNotAskAgain = false;
                // After a denial, shouldShowRequestPermissionRationale returns false once the user
                // chose not to be asked again, so false is read as that choice. On Android 12 and
                // later, false for either fine or coarse counts.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if(!shouldShowRequestPermissionRationale(requestPermission)
                    || !shouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION))
                        doNotAskAgain = true;
                    else
                        doNotAskAgain = false;
                }
                else {
                    if(!shouldShowRequestPermissionRationale(requestPermission))
                        doNotAskAgain = true;
                    else
                        doNotAskAgain = false;
                }

                //「今後表示しない」が押されていた場合、次回対応する為SharedPreferencesに保存する
                if (doNotAskAgain){
                    // The flag is shared by every caller, and nothing here clears it; from then on
                    // the dialog sends the user to app settings instead of the system prompt.
                    SharedPreferences pref  = getPreferences(MODE_PRIVATE);

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean(DONOTASKAGAIN, true);
                    editor.apply();
                }
                // Any denial that was not handled above finishes with RESULT_CANCELED.
                onError();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Wifi情報取得の許可が通っているか判定する<br>
     *
     * @param context
     * @param kind 以下の値を論理和で指定する
     *                ACCESS_WIFI,ACCESS_BLE
     *                           ,ACCESS_SIMPLEPAP ACCESS_WIFIP2Pもこのmethodを利用する
     * @return true : WiFi情報を取得することが可能<br>
     *         false : WiFi情報を取得するには許可が不足<br>
     */
    public static boolean canAccessWiFiInfo(Context context, int kind) {
        // Example on Android 13 and later: kind = ACCESS_WIFIP2P (16) has no bit of 1|4, so it
        // returns true without checks; kind = 17 still carries the Wi-Fi bit and goes on to the
        // checks below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((kind & (ACCESS_WIFI | ACCESS_BLE)) == 0) {
                if ((kind & ACCESS_WIFIP2P) != 0) {
                    //WiFiP2Pのみの場合は制限なし
                    return true;
                }
            }
        }

        // On Android 10 and later, any flagged kind needs the permission (when the target SDK
        // requires it) and the location setting turned on, even if no permission is needed. A kind
        // of 0 skips every check and returns true.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            //ANDROID10以降の制限
            if ((kind & (ACCESS_WIFI | ACCESS_BLE | ACCESS_SIMPLEPAP | ACCESS_WIFIP2P)) != 0) {
                //必要であればFineLocationが許可されている事
                //位置情報設定がONになっている事
                if(isNeedLocationPermission(context) && hasLocationPermission(context) == false){
                    return false;
                }

                if(isNeedChangeLocationSettings(context)) {
                    return false;
                }
            }
        }
        else
        {
            // Before Android 10, the location setting is only checked when the target SDK requires
            // the runtime permission.
            if ((kind & (ACCESS_WIFI | ACCESS_BLE | ACCESS_SIMPLEPAP | ACCESS_WIFIP2P)) != 0) {
                if(isNeedLocationPermission(context) == true) {
                    if(hasLocationPermission(context) == false){
                        return false;
                    }

                    //位置情報設定の変更が必要な場合false
                    if (isNeedChangeLocationSettings(context)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void checkLocationPreference(){
        //GooglePlayServiceが利用可能か確認
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
            // A new client is built on each call and is disconnected only from the result
            // callback.
            GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            try {
                // connect returns before the connection exists; a failure is reported through
                // onConnectionFailed, not through this callback.
                mGoogleApiClient.connect();

                LocationRequest request = new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                LocationSettingsRequest.Builder requestBuilder = new LocationSettingsRequest.Builder().setAlwaysShow(true).addLocationRequest(request);

                PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, requestBuilder.build());
                pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult) {
                        Status status = locationSettingsResult.getStatus();

                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS: {
                                onSuccess();
                                break;
                            }
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                                try {
                                    // Shows the system dialog for turning location on; its answer
                                    // reaches onActivityResult with ID_CHECK_LOCATION_SETTINGS, so
                                    // the activity stays open until then.
                                    status.startResolutionForResult(ActivityRequestLocationPermission.this, ID_CHECK_LOCATION_SETTINGS);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                    onError();
                                }
                                break;
                            }
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: {
                                EPLog.e(TAG, "Receive LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;");
                                onError();
                                break;
                            }
                            default: {
                                onError();
                                break;
                            }
                        }
                        // Runs after every status, including the resolution case, because the
                        // resolution dialog no longer needs the client.
                        mGoogleApiClient.disconnect();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                onError();
            }
        } else {
            // Without Play services the user is sent to the system location screen. On return,
            // onActivityResult runs the handler check if the result is RESULT_OK, and otherwise
            // reads the setting directly.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                startActivityForResult(intent, ID_RECHECK_LOCATION_SETTINGS);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                onError();
            }
        }
    }

    void onSuccess(){
        // setResult comes before finish so the caller's onActivityResult receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    void onError(){
        this.setResult(RESULT_CANCELED);
        finish();
    }

    /*
     * 位置情報設定画面から戻った場合
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case ID_CHECK_LOCATION_SETTINGS:
                // The resolution dialog reports the user's choice directly, so its result code
                // alone decides the outcome.
                if (resultCode != RESULT_OK) {
                    onError();
                } else {
                    onSuccess();
                }
                break;
            case ID_RECHECK_LOCATION_SETTINGS:
                // RESULT_OK goes back through the handler, which may show the setting dialog again
                // if location is still off; any other code is settled by reading the setting once.
                if(resultCode == RESULT_OK) {
                    mHandler.sendEmptyMessage(ID_ENABLED_PERMISSION);
                }
                else {
                    if(false == isNeedChangeLocationSettings(this)) {
                        onSuccess();
                    }
                    else {
                        onError();
                    }
                }
                break;
            case ID_RESULT_APPSETTINGS:
                //設定アプリから戻ってきた場合、権限を取得できたか確認
                if(hasLocationPermission(this)) {
                    mHandler.sendEmptyMessage(ID_ENABLED_PERMISSION);
                }
                else {
                    onError();
                }
                break;
        }
    }

    /**
     * Callback:GoogleApiClientのConnection接続エラー時
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        EPLog.e(TAG, "onConnectionFailed() connectionResult=" + connectionResult.toString());
        if (connectionResult.hasResolution()) {
            EPLog.e(TAG, "connectionResult has resolution. Try resolution.");
            try {
                // A resolvable connection failure starts its resolution with
                // ID_RECHECK_LOCATION_SETTINGS, so on return onActivityResult checks the setting
                // directly instead of retrying the settings API.
                connectionResult.startResolutionForResult(this, ID_RECHECK_LOCATION_SETTINGS);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                onError();
            }
        } else {
            EPLog.e(TAG, "connectionResult do'nt has resolution");
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            if (null != googleApiAvailability) {
                // If Play services reports itself available yet the failure has no resolution, the
                // activity gives up. A user-resolvable problem gets the Play services error
                // dialog, and cancelling that dialog ends the activity.
                int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
                if (resultCode == ConnectionResult.SUCCESS) {
                    EPLog.e(TAG, "resultCode is SUCCESS. No resolution");
                    onError();
                } else if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    //ユーザーが解決可能なエラーの場合はエラーダイアログを表示する
                    googleApiAvailability.showErrorDialogFragment(this, resultCode, ID_RECHECK_LOCATION_SETTINGS
                            , new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    onError();
                                }
                            });

                } else {
                    EPLog.e(TAG, "No userResolvableError.");
                    onError();
                }
            } else {
                EPLog.e(TAG, "GoogleApiAvailability.getInstance() failed.");
                onError();
            }
        }
    }

    /**
     * Nothing is done on connect; the settings request was already issued in
     * checkLocationPreference.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * 位置情報許可ダイアログを一時的なActivityで起動する<br>
     */
    public static void requestLocationPermission(Activity activity, int requestCode) {
        // The caller receives RESULT_OK or RESULT_CANCELED under its own requestCode in
        // onActivityResult.
        Intent intent  = new Intent(activity,ActivityRequestLocationPermission.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 位置情報許可ダイアログを強制的に表示する
     */
    public static void requestLocationPermissionForce(Activity activity, int requestCode) {
        Intent intent  = new Intent(activity,ActivityRequestLocationPermission.class);
        // Skips a stored cancel for this caller; a stored don't-ask-again flag still sends the
        // user to app settings.
        intent.putExtra(INTENT_FORCE_REQUEST,true);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void requestLocationPermission(Fragment fragment, int requestCode) {
        Intent intent  = new Intent(fragment.getActivity(),ActivityRequestLocationPermission.class);
        // Started through the fragment so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent,requestCode);
    }


    /**
     * Permission許可が必要か判定<br>
     * targetSDKがMarshmallow未満の場合は必要ない
     */
    private static boolean isNeedLocationPermission(Context context) {
        //target sdkのバージョンを取得
        PackageManager pm = context.getPackageManager();
        // If the package lookup throws, the version stays 0, which is below M, so no permission
        // counts as needed.
        int targetSdkVersion = 0;//defaultを0にしておく

        try {
            ApplicationInfo applicationInfo = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 added the overload that takes a flags object; older versions use the
                // int-flags call.
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.ApplicationInfoFlags.of(0));
            }
            else {
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            }

            if(null != applicationInfo) {
                targetSdkVersion = applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
        }

        //targetSDKのバージョンがMarshmallow以上の場合は位置情報許可が必要
        return targetSdkVersion >= Build.VERSION_CODES.M ? true : false;
    }

    private static boolean hasLocationPermission(Context context) {
        // Only the permission from getNeededPermissionString counts, so on Android 10 and later an
        // approximate-only grant returns false.
        return (context.checkSelfPermission(getNeededPermissionString(context)) == PERMISSION_GRANTED
        );
    }

    private static String getNeededPermissionString(Context context){
        String permission = "";
        // Android 10 and later need fine location; earlier versions need coarse.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            permission = ACCESS_FINE_LOCATION;
        }
        else {
            permission = ACCESS_COARSE_LOCATION;
        }
        return permission;
    }

    /**
     * 位置情報設定の変更が必要かを判定<br>
     * @param context
     * @return true 必要 false 不要
     */
    private static boolean isNeedChangeLocationSettings(Context context) {
        // On Android 9 and later, location must be on and the network provider enabled; if either
        // is off, a change is needed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager
            = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if(locationManager.isLocationEnabled() && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return false;
            }

            EPLog.i(TAG,"isNeedChangeLocationSettings() return true");
            return true;
        }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                // Below Android 9 the secure LOCATION_MODE setting is read: off or sensors-only
                // needs a change, while the other modes do not. If the setting is missing, the
                // method falls through to false.
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (locationMode == Settings.Secure.LOCATION_MODE_OFF || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                    EPLog.i(TAG,"isNeedChangeLocationSettings() return true;");
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
