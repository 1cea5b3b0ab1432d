/*
 * Base for the connection-wizard fragments: it binds the host as the listener that receives stage
 * changes and gives subclasses access to data held by the host activity. Each accessor casts
 * getActivity() to EasyConnectActivity and returns an empty string, false or null when the
 * fragment is detached, so callers must accept those fallbacks. Helpers toggle the activity's
 * progress bar, hide the soft keyboard, build and show a non-cancelable dialog, and join string
 * resources with newlines. onAttach must have run before any handler uses mNotifyFragmentListener.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.activity.EasyConnectActivity;
import com.epson.PFinder.easyconnect.data.PrinterInfo;

public class EasyConnectBaseFragment extends Fragment 
							implements EasyConnect.EasyConnectDefine {
	/**
	 * Set in onAttach; every stage change and finish request from subclasses goes through it.
	 */
	protected OnNotifyFragmentListener mNotifyFragmentListener;
    private String LOGTAG = "Log_" + getClass().getSimpleName();

	/**
	 * onNotifyChangeStage carries the sending fragment, the requested transition and an optional
	 * result Bundle, which subclasses pass as null when there is nothing to return.
	 */
	public interface OnNotifyFragmentListener {
		void onNotify();
		void onNotifyChangeStage(Fragment fragment, FRAGMENT_STATE fragmentState, Bundle data);
		void onNotifyFinish();
	}

	/**
	 * Default back handling ends the flow; subclasses override it to report STATE_BACK or to
	 * ignore back entirely.
	 */
	public void onEventBackPressed() {
		mNotifyFragmentListener.onNotifyFinish();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement OnNotifyFragmentListener, so
		// every host of these fragments must implement it.
		mNotifyFragmentListener = (OnNotifyFragmentListener)context;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	Context getApplicationContext(){
		Context context = null;
		Activity activity = getActivity();
		if (activity != null){
			context = activity.getApplicationContext();
		}
		return context;
	}

	ProgressBar getProgressBar(){
		ProgressBar progressBar = null;
		// Requires the host to be an EasyConnectActivity; when detached this returns null and
		// showProgress then does nothing.
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		if (activity != null){
			progressBar = activity.getProgressBar();
		}
		return progressBar;
	}

	void showProgress(boolean isShow){
		ProgressBar progressBar = getProgressBar();
		if (progressBar != null){
			// INVISIBLE rather than GONE keeps the bar's space in the layout, so toggling it does
			// not move surrounding views.
			progressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		}
	}

	void setActionBarHomeButtonEnable(boolean enable){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		if (activity != null){
			activity.setActionBarHomeButtonEnable(enable);
		}
	}

	boolean isActionBarHomeButtonEnable(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.isActionBarHomeButtonEnable() : false;
	}

	public String getQrCode12(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		// Like the string getters below, returns an empty string when detached, which callers
		// cannot tell apart from an empty stored value.
		return activity != null ? activity.getQrCode12() : "";
	}

	String getRouterWifiSsid(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getRouterWifiSsid() : "";
	}

	String getRouterWifiPassword(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getRouterWifiPassword() : "";
	}

	String getWifiDirectSsid_type1(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getWifiDirectSsid_type1() : "";
	}

	String getWifiDirectPassword_type1(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getWifiDirectPassword_type1() : "";
	}

	String getWifiDirectSsid_type2(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getWifiDirectSsid_type2() : "";
	}

	String getWifiDirectPassword_type2(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getWifiDirectPassword_type2() : "";
	}

	String getPrinterName(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getPrinterName() : "";
	}

	String getPrinterIP(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getPrinterIP() : "";
	}

	String getPrinterID(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getPrinterID() : "";
	}

	String getPrinterSerialNo(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getPrinterSerialNo() : "";
	}

	String getPrinterAdminPassword(){
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		return activity != null ? activity.getPrinterAdminPassword() : "";
	}

	PrinterInfo getPrinterInfo(){
		PrinterInfo printerInfo = null;
		EasyConnectActivity activity = (EasyConnectActivity)getActivity();
		if (activity != null){
			// Null here means either a detached fragment or no printer info held by the activity.
			printerInfo = activity.gePrinterInfo();
		}
		return printerInfo;
	}

	void closeInputMethod(View view) {
		// The token comes from the passed view, so that view must be attached to a window for the
		// keyboard to close; flag 0 hides it regardless of how it was opened.
		IBinder iBinder = view.getWindowToken();
		Activity activity = EasyConnectBaseFragment.this.getActivity();
		if (activity != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
			}
		}
	}

	/**
	 * Same as the full overload with no custom view.
	 */
	AlertDialog AlertDialog(String title, String message,
							int positiveButton, DialogInterface.OnClickListener positiveListener,
							int negativeButton, DialogInterface.OnClickListener negativeListener,
							int neutralButton, DialogInterface.OnClickListener neutralListener){
		return AlertDialog(title, message, positiveButton, positiveListener, negativeButton, negativeListener, neutralButton, neutralListener, null);
	}

    AlertDialog AlertDialog(String title, String message,
							int positiveButton, DialogInterface.OnClickListener positiveListener,
							int negativeButton, DialogInterface.OnClickListener negativeListener,
							int neutralButton, DialogInterface.OnClickListener neutralListener, View viewLayout){
    	// Builds and shows the dialog in one step and returns it so the caller can dismiss it
    	// later; with no context nothing is shown and null is returned.
    	AlertDialog.Builder builder = null;
		AlertDialog alertDialog = null;
		Context context = getContext();
		if (context != null) {
			builder = new AlertDialog.Builder(context);
			// Back presses and outside taps do not close it, so callers should supply at least one
			// button or dismiss it in code.
			builder.setCancelable(false);

			if (title != null) {
				builder.setTitle(title);
			}
			if (message != null){
				builder.setMessage(message);
			}

			// A button is added only when its string resource id is above -1 and its listener is
			// non-null; pass -1 or a null listener to omit it.
			if (positiveButton > -1 && positiveListener != null) {
				builder.setPositiveButton(positiveButton, positiveListener);
			}
			if (negativeButton > -1 && negativeListener != null) {
				builder.setNegativeButton(negativeButton, negativeListener);
			}
			if (neutralButton > -1 && neutralListener != null) {
				builder.setNeutralButton(neutralButton, neutralListener);
			}
			if (viewLayout != null){
				builder.setView(viewLayout);
			}
			alertDialog = builder.create();
			alertDialog.show();
		}
		return alertDialog;
	}

	// テキストを連結して１つの文字列にする
	String concatenateText(int[] textResourceNoList) {
		// Puts a newline between strings and none at the end: ids for "A", "B", "C" give
		// "A\nB\nC", a single id gives its text alone, and an empty array gives "".
		String text = "";

		if (textResourceNoList.length > 0){
			text = getResources().getString(textResourceNoList[0]);
			for (int i = 1; i < textResourceNoList.length; ++i){
				text += "\n" + getResources().getString(textResourceNoList[i]);
			}
		}
		return text;
	}
}
