/*
 * Shows the QR-code decode error screen, with the action-bar home button disabled for as long as
 * it exists; its return button sends STATE_BACK to mNotifyFragmentListener.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;

/** QRコードのデコードエラー表示フラグメント */
public class QrCodeDecodeErrorFragment extends EasyConnectBaseFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setActionBarHomeButtonEnable(false);

		View view = inflater.inflate(R.layout.easyconnect_fragment_qrcode_decode_error, container, false);


		{
			View to_camera_view = view.findViewById(R.id.return_button);

			to_camera_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					mNotifyFragmentListener.onNotifyChangeStage(QrCodeDecodeErrorFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK, null);
				}
			});
		}

		return view;
	}

	@Override
	public void onDestroy() {

		// Re-enabled before super.onDestroy, so the screens shown afterwards get the home button
		// back.
		setActionBarHomeButtonEnable(true);
		super.onDestroy();
	}

	@Override
	public void onEventBackPressed() {}
}
