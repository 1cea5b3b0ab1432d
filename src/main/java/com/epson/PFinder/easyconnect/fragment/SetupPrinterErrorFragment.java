/*
 * Inflates the error layout and wires its two buttons to the listener held by the base fragment.
 * Neither button changes screens itself: each reports a stage and leaves the move to the listener.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;

/** セットアップ失敗表示フラグメント: Retry returns to the router password, Back ends the flow. */
public class SetupPrinterErrorFragment extends EasyConnectBaseFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.easyconnect_fragment_setup_printer_error, container, false);

		// Both taps go through mNotifyFragmentListener, so it must be set before a tap; the null
		// passes no data with the stage.
		view.findViewById(R.id.retry_button).setOnClickListener(v -> mNotifyFragmentListener.onNotifyChangeStage(
				SetupPrinterErrorFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_FUNCTION_1, null));
		view.findViewById(R.id.back_button).setOnClickListener(v -> mNotifyFragmentListener.onNotifyChangeStage(
				SetupPrinterErrorFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK, null));

		return view;
	}
}
