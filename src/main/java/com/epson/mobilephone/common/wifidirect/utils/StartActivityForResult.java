package com.epson.mobilephone.common.wifidirect.utils;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Handle ActivityResult
 * <Input> Intent
 * <Result> ActivityResult
 */
public class StartActivityForResult<Input, Result> {

	/**
	 * Generic wrapper over an ActivityResultLauncher that passes a caller-chosen request code
	 * back, like the older startActivityForResult.
	 */
	private final ActivityResultLauncher<Input> launcher;
	private OnActivityResult<Result> onActivityResult;
	private ActivityResultCallback<Result> mActivity;
	private ActivityResultCaller mActivityCaller;

	/**
	 * Internalize Register Activity
	 * @param caller              Return the result of ComponentActivity / Fragment for RegistryOwner that can access ActivityResultRegistry
	 * @param activityResultContract   ActivityResultsContracts.StartActivityForResult's
	 * @return            StartActivityForResult
	 */
	private static <Input, Result> StartActivityForResult<Input, Result> registerActivityForResult(ActivityResultCaller caller,
																								  ActivityResultContract activityResultContract) {
		// Passes no callback; one is supplied later by launch.
		return new StartActivityForResult<>(caller, activityResultContract, null);
	}

	/**
	 * Register the Activity to call ActivityResultLauncher.
	 * @param activityResultCaller         Return result to ComponentActivity of Activity / Owner of ActivityResultRegistry itself, which is Fragment
	 * @param ActivityResultContract       ActivityResultsContracts.StartActivityForResult's
	 * @param onActivityResult             Callback when returning the result of StartActivityForResult
	 */
	private StartActivityForResult(ActivityResultCaller activityResultCaller,
								   ActivityResultContract<Input, Result> ActivityResultContract,
								   OnActivityResult<Result> onActivityResult) {
		this.onActivityResult = onActivityResult;
		// registerForActivityResult must be called before the caller is STARTED, so instances must
		// be created during construction or onCreate.
		launcher              = activityResultCaller.registerForActivityResult(ActivityResultContract, this::callOnActivityResult);
		mActivityCaller       = activityResultCaller;
	}

	/**
	 * Register Activity
	 * @param Activity         Return result(ComponentActivity)
	 * @return              StartActivityForResult
	 */
	public static StartActivityForResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller Activity) {
		return registerActivityForResult(Activity, new ActivityResultContracts.StartActivityForResult());
	}

	/**
	 * Callback when returning the result of StartActivityForResult
	 * @param result the output of an StartActivityForResult
	 */
	private void callOnActivityResult(Result result) {
		// Results that arrive before any launch set a callback are dropped.
		if (onActivityResult != null) {
			onActivityResult.onActivityResult(result);
		}
	}

	/**
	 * Launch the Activity for launch operation
	 * @param input        Input parameters
	 * @param activityResult  the output of an StartActivityForResult
	 */
	public void launch(Input input, OnActivityResult<Result> activityResult) {
		if (activityResult != null) {
			// A null callback keeps the one from the previous launch.
			this.onActivityResult = activityResult;
		}
		launcher.launch(input);
	}

	/**
	 * launch StartActivityForResult
	 * @param requestCode   request ID
	 */
	public void startActivityForResultLauncher(Input input, int requestCode) {
		try {
			// This unchecked cast is not checked at runtime for generic types, so the catch only
			// fires if the caller does not implement the interface at all.
			mActivity = (ActivityResultCallback<Result>) mActivityCaller;
		} catch (ClassCastException e) {
			mActivity = null;
		}
		// requestCode is captured by this lambda and is not saved in instance state, so it is lost
		// if the activity is recreated.
		launch(input, result -> {
			if (mActivity != null) {
				mActivity.onActivityResultLauncher(result, requestCode);
			}
		});
	}

	/**
	 * Create a callback function for StartActivityForResult
	 * @param <O> the output type of an StartActivityForResult
	 */
	public interface OnActivityResult<O> {
		void onActivityResult(O result);
	}

	/**
	 * call back interface
	 * @param <Result> the output type of an StartActivityForResult
	 */
	public interface ActivityResultCallback<Result> {
		void onActivityResultLauncher(Result result, int requestCode);
	}
}
