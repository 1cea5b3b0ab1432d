package com.epson.mobilephone.common.wifidirect.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.epson.mobilephone.common.wifidirect.R;
import com.epson.mobilephone.common.wifidirect.dialog.CustomDialog;
import com.epson.mobilephone.common.wifidirect.dialog.CustomDialogManager;
import com.epson.mobilephone.common.wifidirect.utils.StartActivityForResult;

/**
 * Transparent activity that asks for one runtime permission and reports back through setResult:
 * RESULT_OK when it is held or not needed, RESULT_CANCELED otherwise. It always finishes itself
 * after one outcome.
 */
public class NearbyPermissionManagerActivity extends AppCompatActivity implements
		CustomDialog.DialogCallback, CustomDialog.ClickListener,
		StartActivityForResult.ActivityResultCallback<ActivityResult> {
	/**
	 * Preference key prefix for the flag set when the user presses Cancel in the explanation
	 * dialog; the enum name is appended, e.g. "requests_cancelled_key_NEARBY_WIFI_DEVICES".
	 */
	private static final String REQUESTS_CANCELLED_KEY = "requests_cancelled_key";

	// Requested permission identifier
	public enum PermissionRequest {
		NEARBY_WIFI_DEVICES
	}
	private static final int REQUEST_CODE_NEARBY_PERMISSION = 0x10;

	// Request for using WiFi P2P permission
	private static final String REQUEST_PERMISSION_KEY = "request_permission";

	// Keys for data written to SharedPreference.
	private static final String GO_TO_SETTINGS_KEY = "go_to_settings_key";

	// Associated with the return result of the setting.
	private static final int ID_RESULT_APPSETTINGS = 3;

	/**
	 * Intent extra set only by requestPermissionForce; it skips the stored Cancel flag so the
	 * dialog can be shown again.
	 */
	private static final String REQUESTS_FORCED_KEY = "requests_forced_key";

	private static final String PERMISSION_DIALOG_TAG = "permission_dialog";

	private PermissionRequest mPermissionRequest;

	private boolean isGranted    = false;
	private boolean isPermissionForced = false;

	private SharedPreferences mPref;

	private String mTitle;
	private String mDesc;

	private String[] mPermissions;
	private int mRequestCode;

	private CustomDialogManager mCustomDialogManager;

	/**
	 * Registered as a field initializer so registration happens before the activity is started, as
	 * the Activity Result API requires.
	 */
	private final StartActivityForResult<Intent, ActivityResult> activityLauncher = 
			StartActivityForResult.registerActivityForResult(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();

		mCustomDialogManager = CustomDialogManager.initDialog(this);

		// getPreferences is scoped to this activity class, so the flags are only shared between
		// launches of this activity.
		mPref = getPreferences(MODE_PRIVATE);

		if (bundle != null) {
			// Without extras nothing is requested and the activity stays open with no result set.
			mPermissionRequest   = (PermissionRequest)bundle.getSerializable(REQUEST_PERMISSION_KEY);
			isPermissionForced   = bundle.getBoolean(REQUESTS_FORCED_KEY, false);

			identifyPermission();
			setRequestPermission();
		}
	}

	/**
	 * @see Activity#onRequestPermissionsResult(int, String[], int[]) Override
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for other request codes are ignored here.
		if(mRequestCode == requestCode) {
			for (int result : grantResults) {
				// If no permissions are granted, run the failure process.
				if (result != PackageManager.PERMISSION_GRANTED) {
					// Go to "Settings" when the deny flag (NO_ASK_AGAIN) has been set.
					if (mPref.getBoolean(GO_TO_SETTINGS_KEY + "_" + mPermissionRequest, false)) {
						goToSettingDevice();
						return;
					} else {
						// failed() only sets the result and calls finish(), so the loops below
						// still run and a later granted entry can still call success() and
						// override the result.
						failed();
					}

				} else {
					isGranted = true;
				}
			}

			// After a denial, shouldShowRequestPermissionRationale returns false when the system
			// will no longer prompt, so this marks the next denial to go to the settings screen.
			for (String permission : permissions) {
				// Set deny flag when permission is denied due to NO_ASK_AGAIN.
				if (! shouldShowRequestPermissionRationale(permission)) {
					setRejectRequestPermission();
				}
			}

			// Run success if at least one item is allowed among the selected permissions.
			if(isGranted) {
				success();
			} else if (grantResults.length == 0) {
				// An interrupted request grants nothing.
				failed();
			}
		}
	}

	/**
	 * Set the information that will be required to allow the permission.
	 * Proceed with the next process if the necessary permissions are not required for the VersionCode.
	 */
	private void identifyPermission() {

		switch (mPermissionRequest) {
			case NEARBY_WIFI_DEVICES:
				mRequestCode = REQUEST_CODE_NEARBY_PERMISSION;
				mDesc = getString(R.string.str_need_nearby_wifi_devices_permission);
				// NEARBY_WIFI_DEVICES exists only from API 33; below that mPermissions stays null,
				// so setRequestPermission does nothing after success().
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					mPermissions = new String[] {
							Manifest.permission.NEARBY_WIFI_DEVICES
					};
				} else {
					// Processing is complete because it is unnecessary if VersionCode is smaller than 33.
					success();
				}
				break;
		}
	}

	/**
	 * Check if the selected permission has been allowed.
	 * If it has been allowed, run it with success.
	 * If permission is not granted, check the permission flag and run failed if rejected.
	 */
	private void setRequestPermission() {

		// Null here means success() has already been called.
		if(mPermissions != null) {

			if(checkPermissions()) {
				// If you have permissions, clear the deny flag.
				if(mPref.getBoolean(REQUESTS_CANCELLED_KEY + "_" + mPermissionRequest, false)) {
					setCancelledRequestPermission(false);
				}
				success();
			} else {
				// Do not display permission acquisition confirmation dialog if the permission has been rejected.
				if (!isPermissionForced && mPref.getBoolean(REQUESTS_CANCELLED_KEY + "_" + mPermissionRequest, false)) {
					failed();

				} else {
					if (mPermissionRequest == PermissionRequest.NEARBY_WIFI_DEVICES) {
						// If either Bluetooth permission is already granted, the system prompt is
						// shown directly without the explanation dialog.
						if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) ||
								(ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
							requestPermissions(mPermissions, mRequestCode);
						} else {
							mCustomDialogManager.showDialog(PERMISSION_DIALOG_TAG);
						}
					} else {
						mCustomDialogManager.showDialog(PERMISSION_DIALOG_TAG);
					}
				}
			}
		}
	}

	/**
	 * Used when requesting the permission for Activity
	 * @param activity     Requesting permission
	 * @param permission   Requested permission
	 * @param resultCode   Identifier of the result of the permission request.
	 */
	public static void requestPermission(Activity activity, PermissionRequest permission, int resultCode) {

		Intent intent = new Intent(activity, NearbyPermissionManagerActivity.class);

		intent.putExtra(REQUEST_PERMISSION_KEY, permission);
		activity.startActivityForResult(intent, resultCode);
		// Zero animations keep the transparent activity from visibly flashing in.
		activity.overridePendingTransition(0,0);
	}

	/**
	 * Used when requesting the permission for Activity
	 * Display confirmation dialog even if it is rejected.
	 * @param activity     Requesting permission
	 * @param permission   Requested permission
	 * @param resultCode   Identifier of the result of the permission request.
	 */
	public static void requestPermissionForce(Activity activity, PermissionRequest permission, int resultCode) {

		Intent intent = new Intent(activity, NearbyPermissionManagerActivity.class);

		intent.putExtra(REQUEST_PERMISSION_KEY, permission);
		intent.putExtra(REQUESTS_FORCED_KEY, true);
		activity.startActivityForResult(intent, resultCode);
		activity.overridePendingTransition(0,0);
	}

	/**
	 * Check if permission is allowed
	 * @return If at least one permission is granted true, all rejections return false.
	 */
	private boolean checkPermissions() {
		// Returns true if any listed permission is granted, not only when all are.
		for (String permission : mPermissions) {
			if(ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Permission acquisition success.
	 */
	private void success() {
		// setResult must come before finish so the caller receives the code.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Permission acquisition failure.
	 */
	private void failed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Set the deny flag when permission is denied by NO_ASK_AGAIN.
	 */
	private void setRejectRequestPermission() {

		if(mPermissionRequest != null) {
			Editor prefEditor = mPref.edit();

			prefEditor.putBoolean(GO_TO_SETTINGS_KEY + "_" + mPermissionRequest, true);
			prefEditor.apply();
		}
	}

	/**
	 * Clear or set the deny flag for permission denied.
	 * @param cancelled    Success(false) or Failure(true)
	 */
	private void setCancelledRequestPermission(boolean cancelled) {

		if(mPermissionRequest != null) {
			Editor prefEditor = mPref.edit();

			prefEditor.putBoolean(REQUESTS_CANCELLED_KEY + "_" + mPermissionRequest, cancelled);
			prefEditor.apply();
		}
	}

	/**
	 * Launch the application information screen(Intent)
	 */
	private void goToSettingDevice() {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", getPackageName(), null));
			// The settings result code is ignored; permissions are checked again when the user
			// returns.
			activityLauncher.startActivityForResultLauncher(intent, ID_RESULT_APPSETTINGS);
		} catch (Exception e) {
			// Go to failed if the settings screen cannot be launched.
			failed();
		}
	}

	/****************************************************
	 * CustomDialog.DialogCallback Override
	 ****************************************************/
	@Override
	public CustomDialog.Builder onCreateDialog(String tag) {
		switch (tag) {
			case PERMISSION_DIALOG_TAG:
				// mTitle is never assigned in this class, so the title passed is null.
				return new CustomDialog.Builder()
						.setTitle(mTitle)
						.setMessage(mDesc)
						.setPositiveButton(getString(R.string.str_next), this)
						.setNegativeButton(getString(R.string.str_cancel), this)
						.setNotDefaultButtonStyle(true);
			default:
				return null;
		}
	}

	/****************************************************
	 * CustomDialog.ClickListener Override
	 ****************************************************/
	@Override
	public void onClickDialog(String tag, int which) {
		switch (tag) {
			case PERMISSION_DIALOG_TAG:
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// mPermissions is non-null here because the dialog is only shown after
						// identifyPermission set it.
						requestPermissions(mPermissions, mRequestCode);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						// Stored so later non-forced requests fail at once without showing the
						// dialog.
						setCancelledRequestPermission(true); // Set the deny flag
						failed();
						break;
				}
				break;
		}
	}

	/******************************************************
	 * ActivityResultCallback<ActivityResult>
	 *****************************************************/
	@Override
	public void onActivityResultLauncher(ActivityResult result, int requestCode) {
		switch(requestCode) {
			case ID_RESULT_APPSETTINGS:
				if(checkPermissions()) {
					success();
				} else {
					failed();
				}
				break;
		}
	}

	/**
	 * Processable for P2P
	 * @return Processable(true) or not(false)
	 */
	public static boolean canProcessP2P(Context context) {
		// Below API 33 no runtime permission is needed for P2P, so this returns true whatever the
		// grants are.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
				context.checkSelfPermission(Manifest.permission.NEARBY_WIFI_DEVICES) == PackageManager.PERMISSION_GRANTED);
	}
}
