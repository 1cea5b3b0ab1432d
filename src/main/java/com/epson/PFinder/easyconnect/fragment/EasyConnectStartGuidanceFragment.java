/*
 * Shows the introductory guidance screen and hands control to the host: its next button sends
 * STATE_NEXT and back sends STATE_BACK.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.PFinder.R;

public class EasyConnectStartGuidanceFragment extends EasyConnectBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.easyconnect_fragment_easy_connect_start_guidance, container, false);
        
        view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mNotifyFragmentListener.onNotifyChangeStage(EasyConnectStartGuidanceFragment.this, FRAGMENT_STATE.STATE_NEXT, null);
			}
		});
        return view;
    }

	@Override
	public void onEventBackPressed() {
		// Overrides the base finish so back is an ordinary stage change the host decides on.
		mNotifyFragmentListener.onNotifyChangeStage(EasyConnectStartGuidanceFragment.this, FRAGMENT_STATE.STATE_BACK, null);
	}
}
