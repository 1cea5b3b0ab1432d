/*
 * Runs a runtime-permission check as a chain of messages on mPermissionHandler. A
 * MSG_PERMISSION_START message carries the permission list, checkPermission picks the next step,
 * and each dialog button posts the following message instead of acting directly. Missing
 * permissions lead either to a location explanation dialog or straight to a request. Granted ones
 * reach the permissionReady hook, and a cancel reaches onEventBackPressed. On API 33 and later the
 * nearby Wi-Fi permission is checked first and holds up the rest until it is granted. The launcher
 * created in onCreate travels in each message's obj to the request and settings calls.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.permission.ActivityRequestPermission;
import com.epson.PFinder.utils.StartActivityForResult;
import com.epson.PFinder.utils.Utils;

import java.util.ArrayList;

/**
 * <p>Androidアプリケーションのパーミッションに関するクラス</p>
 */
public class PermissionFragment extends EasyConnectBaseFragment
{

	/**
	 * mPermissionHandler compares these codes with equality, so each one must be distinct.
	 */
	private static final int MSG_PERMISSION_START = 951;
	private static final int MSG_PERMISSION_REQUEST_CHECK = 952;
	private static final int MSG_PERMISSION_REQUEST = 953;
	private static final int MSG_PERMISSION_READY = 954;
	private static final int MSG_PERMISSION_START_NG = 955;
	private static final int MSG_PERMISSION_ALERTDIALOG_REQUEST_PERMISSION = 956;
	private static final int MSG_PERMISSION_ALERTDIALOG_NEVER_ASK_AGAIN = 957;
	private static final int MSG_PERMISSION_SETTINGS = 958;
	private static final int MSG_PERMISSION_SETTINGS_EASY_CONNECT = 959;
	private static final int MSG_PERMISSION_BACK_PRESSED = 999;

	/**
	 * Request codes for the application-details settings screen: 901 for the general path, 902 for
	 * the nearby Wi-Fi path.
	 */
	private static final int REQUEST_CODE_PERMISSION_SETTINGS = 901;
	private static final int REQUEST_CODE_PERMISSION_EASY_CONNECT_SETTINGS = 902;

	/**
	 * Bundle key under which MSG_PERMISSION_START carries the String[] of permissions to check.
	 */
	private static final String PERMISSION_STRING_DATA_TAG = "permission_string_data_tag";

	private String LOGTAG = "Log_" + getClass().getSimpleName();

	/**
	 * Null input does nothing: no dialog is shown and no message is sent.
	 */
	private void checkPermission(String[] check_permissions){

		if(check_permissions != null){
			// On API 33+, a missing NEARBY_WIFI_DEVICES grant returns early, so the requested
			// permissions are not checked on this pass.
			if(Build.VERSION.SDK_INT >= 33){
				if(!ActivityRequestPermission.checkPermission(getContext(), new String[]{Manifest.permission.NEARBY_WIFI_DEVICES})){
					showDialogRequestNearbyWifiPermissionDialog();
					return;
				}
			}

			if(!ActivityRequestPermission.checkPermission(getContext(), check_permissions)){
				// パーミッション無し
				// パーミッションを確認する。
				mLocationGroup = isLocationGroup(check_permissions);
				if(mLocationGroup){

					AlertDialog_LocationPermissionExplanation();
				}
				else{
					Message m = Message.obtain(mPermissionHandler, MSG_PERMISSION_REQUEST);
					m.obj = activityLauncher;
					mPermissionHandler.sendMessage(m);
				}

			}
			else{
				// パーミッション有り
				mPermissionHandler.sendEmptyMessage(MSG_PERMISSION_READY);
			}
		}
	}
	/**
	 * Kept from MSG_PERMISSION_START and reused by later re-checks and requests.
	 */
	String[] mRequestPermissions;

	StartActivityForResult<Intent,ActivityResult> activityLauncher;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, before any message needs it, then passed along in
		// Message.obj.
		activityLauncher = StartActivityForResult.registerActivityForResult(this);
	}

	private void requestPermission(StartActivityForResult<Intent,ActivityResult> activityLauncher, String[] requestPermissios){
		ActivityRequestPermission.requestPermission(activityLauncher, this, requestPermissios);
	}

	private void applicationDetailsSettings(@NonNull StartActivityForResult<Intent,ActivityResult> activityLauncher, int requestCode){
		FragmentActivity activity = getActivity();
		// With no attached activity the settings screen is not opened and the flow stops here.
		if(activity != null){
			ActivityRequestPermission.ApplicationDetailsSettings(activityLauncher, activity, this, requestCode);
		}
	}

	int mRequestPermissionsIndex;

	String[] mNotAllowedPermissionGroup;

	boolean[] mNeverAskAgains;

	int mNeverAskAgainCount;
	boolean mNeverAskAgain;

	boolean mLocationGroup;
	int mNotAllowedPermissionGroupIndex;

	int[] mGrantResults;

	protected void AlertDialog_Dialog_RequestPermission(){
		AlertDialog_RequestPermission();
	}

	protected void AlertDialog_Dialog_NeverAskAgain(){
		AlertDialog_RequestPermission();
	}

	void AlertDialog_RequestPermission(){
		// Needs a subclass getPermissionMessage that returns {title, message}; this line indexes
		// the result directly, and the base version returns null.
		String[] alertMessage = getPermissionMessage(mNotAllowedPermissionGroupIndex, mNeverAskAgainCount, true);

		AlertDialog(alertMessage[0], alertMessage[1], R.string.string_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// A never-ask-again count of zero leads to a re-request for location or a re-check
				// otherwise; any higher count opens app settings with code 901.
				if(mNeverAskAgainCount == 0){
					if(mLocationGroup){
						Message m = Message.obtain(mPermissionHandler, MSG_PERMISSION_REQUEST);
						m.obj = activityLauncher;
						mPermissionHandler.sendMessage(m);
					}
					else{
						mPermissionHandler.sendEmptyMessage(MSG_PERMISSION_REQUEST_CHECK);
					}
				}
				else{
					Message m = Message.obtain(mPermissionHandler, MSG_PERMISSION_SETTINGS);
					m.obj = activityLauncher;
					mPermissionHandler.sendMessage(m);
				}

			}
		}, R.string.string_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPermissionHandler.sendEmptyMessage(MSG_PERMISSION_START_NG);
			}
		}, -1, null);
	}

	void AlertDialog_LocationPermissionExplanation(){
		// The message starts with a newline and puts the two resource strings on separate lines.
		String alertMeassage = "\n" + getResources().getString(R.string.string_permission_location_1st_message1_1) + "\n" + getResources().getString(R.string.string_permission_location_1st_message1_2);
		// Only an OK button, and it always goes on to the permission request.
		AlertDialog(null, alertMeassage, R.string.str_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Message m = Message.obtain(mPermissionHandler, MSG_PERMISSION_REQUEST);
				m.obj = activityLauncher;
				mPermissionHandler.sendMessage(m);
			}
		}, -1, null, -1, null);
	}

	/**
	 * Hook reached once every requested permission is granted; empty in this class.
	 */
	protected void permissionReady(){

	}

	/**
	 * Hook for dialog texts as {title, message}; the base version returns null.
	 */
	protected String[] getPermissionMessage(int permissionGroupIndex, int neverAskAgainCount, boolean permissionCheckFlag){
		return null;
	}

	/**
	 * Posting each step lets the dialog callbacks return first. Every message is reported as
	 * handled, unknown codes included.
	 */
	Handler mPermissionHandler = new Handler(Utils.getAppropriateLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(@NonNull Message msg) {

			if(msg.what == MSG_PERMISSION_START){

				Bundle bundle = msg.getData();
				mRequestPermissions = bundle.getStringArray(PERMISSION_STRING_DATA_TAG);
				checkPermission(mRequestPermissions);
			}
			else if(msg.what == MSG_PERMISSION_REQUEST_CHECK){
				checkPermission(mRequestPermissions);
			}
			else if(msg.what == MSG_PERMISSION_REQUEST){
				// Unchecked cast: obj must be the launcher, and every sender in this class sets
				// it.
				StartActivityForResult activityLauncher = (StartActivityForResult<Intent,ActivityResult>)msg.obj;
				requestPermission(activityLauncher, mRequestPermissions);
			}
			else if(msg.what == MSG_PERMISSION_READY){
				permissionReady();
			}
			else if(msg.what == MSG_PERMISSION_ALERTDIALOG_REQUEST_PERMISSION){
				AlertDialog_Dialog_RequestPermission();

			}
			else if(msg.what == MSG_PERMISSION_ALERTDIALOG_NEVER_ASK_AGAIN){
				AlertDialog_Dialog_NeverAskAgain();
			}
			else if(msg.what == MSG_PERMISSION_SETTINGS){
				applicationDetailsSettings((StartActivityForResult<Intent,ActivityResult>)msg.obj, REQUEST_CODE_PERMISSION_SETTINGS);
			}
			else if(msg.what == MSG_PERMISSION_SETTINGS_EASY_CONNECT){
				applicationDetailsSettings((StartActivityForResult<Intent,ActivityResult>)msg.obj, REQUEST_CODE_PERMISSION_EASY_CONNECT_SETTINGS);
			}
			else if(msg.what == MSG_PERMISSION_BACK_PRESSED){
				// Back-pressed and start-failure share the same exit.
				onEventBackPressed();
			}
			else if(msg.what == MSG_PERMISSION_START_NG){
				onEventBackPressed();
			}

			return true;
		}
	});

	/**
	 * The loop walks grantResults, so permissions must be at least as long. Example: {A, B, C}
	 * with {GRANTED, DENIED, DENIED} gives {B, C}.
	 */
	protected static String[] getNotAllowedPermissionGroup(String[] permissions, int[] grantResults){
		ArrayList<String> notAllowed = new ArrayList<String>();
		for(int i = 0; i < grantResults.length; i++){
			if(grantResults[i] == PackageManager.PERMISSION_DENIED){
				notAllowed.add(permissions[i]);
			}
		}
		return notAllowed.toArray(new String[notAllowed.size()]);
	}

	/**
	 * Counts indices that are both denied and flagged. Example: flags {true, false, true} with
	 * results {DENIED, DENIED, GRANTED} gives 1. grantResults must be at least as long as the
	 * flags.
	 */
	protected static int getNeverAskAgainCount(boolean[] neverAskAgains, int[] grantResults){
		int nerverAskAgainCount = 0;
		for(int i = 0; i < neverAskAgains.length; i++){
			int permissionResult = grantResults[i];
			boolean readTimeRationale = neverAskAgains[i];
			if((permissionResult == PackageManager.PERMISSION_DENIED) && readTimeRationale){
				nerverAskAgainCount += 1;
			}
		}
		return nerverAskAgainCount;
	}

	private boolean isLocationGroup(String[] requestPermissions){
		boolean ret = false;
		int permissionGroup = getPermissionGroup(requestPermissions);

		//位置情報PermissionGroupが含まれているかチェックする。
		if((permissionGroup & 0x08) != 0){
			ret = true;
		}
		return ret;
	}

	/**
	 * ORs in one bit per group found, comparing names case-insensitively, so repeats are harmless.
	 * Example: {ACCESS_FINE_LOCATION, CAMERA} gives 0x08 | 0x02 = 0x0A, and an empty array gives
	 * 0.
	 */
	protected static int getPermissionGroup(String[] permissions) {
		int permissionGroup = 0;

		for (String permission : permissions) {
			if (permission.equalsIgnoreCase(Manifest.permission.READ_CALENDAR) || permission.equalsIgnoreCase(Manifest.permission.WRITE_CALENDAR)) {
				permissionGroup |= 0x01;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
				permissionGroup |= 0x02;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS) || permission.equalsIgnoreCase(Manifest.permission.WRITE_CONTACTS) || permission.equalsIgnoreCase(Manifest.permission.GET_ACCOUNTS)) {
				permissionGroup |= 0x04;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				permissionGroup |= 0x08;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
				permissionGroup |= 0x10;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE) || permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)
					|| permission.equalsIgnoreCase(Manifest.permission.READ_CALL_LOG) || permission.equalsIgnoreCase(Manifest.permission.WRITE_CALL_LOG)
					|| permission.equalsIgnoreCase("com.android.voicemail.permission.ADD_VOICEMAIL") || permission.equalsIgnoreCase(Manifest.permission.USE_SIP)) {
				permissionGroup |= 0x20;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.BODY_SENSORS)) {
				permissionGroup |= 0x40;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.SEND_SMS) || permission.equalsIgnoreCase(Manifest.permission.RECEIVE_SMS) || permission.equalsIgnoreCase(Manifest.permission.READ_SMS)
					|| permission.equalsIgnoreCase(Manifest.permission.RECEIVE_WAP_PUSH) || permission.equalsIgnoreCase(Manifest.permission.RECEIVE_MMS)) {
				permissionGroup |= 0x80;
			}
			if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionGroup |= 0x100;
			}
		}
		return permissionGroup;
	}

	void showDialogRequestNearbyWifiPermissionDialog(){
		SharedPreferences sharedPreferences
				= getApplicationContext().getSharedPreferences("NearbyWifiPrefs", Activity.MODE_PRIVATE);
		// Read once when the dialog is built, so the button acts on that value; nothing in this
		// class writes the key.
		boolean bDonotAskAgainNearby = sharedPreferences.getBoolean("DONOTASKAGAINNEARBY", false);
		String alertMessage = getResources().getString(R.string.str_need_nearby_wifi_devices_permission);
		AlertDialog(null, alertMessage, R.string.str_next, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Message message;
				// When the flag is unset this sends the usual request message; when it is set it
				// opens settings with code 902.
				if(!bDonotAskAgainNearby){
					message = Message.obtain(mPermissionHandler, MSG_PERMISSION_REQUEST);
				}else{
					message = Message.obtain(mPermissionHandler, MSG_PERMISSION_SETTINGS_EASY_CONNECT);
				}
				message.obj = activityLauncher;
				mPermissionHandler.sendMessage(message);
			}
		}, R.string.string_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				mPermissionHandler.sendEmptyMessage(MSG_PERMISSION_START_NG);
			}
		}, -1, null);
	}
}
