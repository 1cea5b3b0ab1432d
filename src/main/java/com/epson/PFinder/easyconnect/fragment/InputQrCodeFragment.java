/*
 * Lets the user type the QR code text by hand, decodes it and hands the parts to the host. On OK
 * the text goes through EasyConnect.qrCodeDecode, null parts become empty strings, and five keyed
 * values are sent in a Bundle with STATE_OK; cancel sends STATE_CANCEL with no data. The
 * action-bar home button is disabled while this fragment exists and re-enabled in onDestroy, and
 * back presses are ignored.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;

public class InputQrCodeFragment extends EasyConnectBaseFragment {
    private String LOGTAG = "Log_" + getClass().getSimpleName();
	private EditText mQrCodeEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with the re-enable in onDestroy; removing either leaves the home button in the
		// wrong state after this screen.
		setActionBarHomeButtonEnable(false);

		View view = inflater.inflate(R.layout.easyconnect_fragment_input_qr_code, container, false);
        if (view != null){
        	mQrCodeEditText = (EditText)view.findViewById(R.id.qr_code_editText);

        	view.findViewById(R.id.qrcode_input_button).setOnClickListener(new View.OnClickListener() {
        		@Override
				public void onClick(View view) {
					closeIME();

					String text = mQrCodeEditText.getText().toString();
					// Indexes 0 to 4 are read, so the decoder must return at least five entries;
					// any of them may be null.
					String[] qrCodes = EasyConnect.qrCodeDecode(text);
					String qrCode12 = qrCodes[0];
					String wifiDirectSsid_type1 = qrCodes[1];
					String wifiDirectPassword_type1 = qrCodes[2];
					String wifiDirectSsid_type2 = qrCodes[3];
					String wifiDirectPassword_type2 = qrCodes[4];

					// The first part is kept only at exactly 12 characters; an 11-character value,
					// for instance, is sent as "".
					if (qrCode12 == null || qrCode12.length() != 12){
						qrCode12 = "";
					}

					if (wifiDirectSsid_type1 == null){
						wifiDirectSsid_type1 = "";
					}
					if (wifiDirectPassword_type1 == null){
						wifiDirectPassword_type1 = "";
					}
					if (wifiDirectSsid_type2 == null){
						wifiDirectSsid_type2 = "";
					}
					if (wifiDirectPassword_type2 == null){
						wifiDirectPassword_type2 = "";
					}

					// Every key is always present, so the host never has to handle a missing
					// value, only an empty one.
					Bundle data = new Bundle();
					data.putString("KEY_QR_CODE_12", qrCode12);
					data.putString("KEY_WIFI_DIRECT_SSID_TYPE1", wifiDirectSsid_type1);
					data.putString("KEY_WIFI_DIRECT_PASSWORD_TYPE1", wifiDirectPassword_type1);
					data.putString("KEY_WIFI_DIRECT_SSID_TYPE2", wifiDirectSsid_type2);
					data.putString("KEY_WIFI_DIRECT_PASSWORD_TYPE2", wifiDirectPassword_type2);
					mNotifyFragmentListener.onNotifyChangeStage(InputQrCodeFragment.this, FRAGMENT_STATE.STATE_OK, data);
				}
			});
        	
        	view.findViewById(R.id.qrcode_cancel_textview).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					closeIME();
					mNotifyFragmentListener.onNotifyChangeStage(InputQrCodeFragment.this, FRAGMENT_STATE.STATE_CANCEL, null);
				}
			});
        }

        return view;
    }

	private void closeIME(){
		Context context = getContext();
		if (context != null) {
			InputMethodManager inputMethodMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodMgr != null) {
				// Uses the edit text's token, so this must not run before onCreateView has set
				// mQrCodeEditText; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
				inputMethodMgr.hideSoftInputFromWindow(mQrCodeEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
    public void onDestroy() {
    	setActionBarHomeButtonEnable(true);
    	super.onDestroy();
    }

	/**
	 * Empty body: back neither finishes the flow nor changes stage, so the screen is left only
	 * through the OK or cancel controls.
	 */
	@Override
	public void onEventBackPressed() {
	}

}
