/*
 * Builds the panel-check question screen from the shared question layout, with one message, one
 * image and two answer buttons. onCreateView shows only the first form section and hides the third
 * button; the two remaining buttons send branch A or B to the host through the listener bound in
 * onAttach. Back sends STATE_BACK rather than ending the flow.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.PFinder.R;

public class CheckLcdPanelFragment extends AskFormFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        if (view != null){
        	// The first form section is made visible with its description removed, so the screen
        	// shows just the message and the panel image.
        	view.findViewById(R.id.ask_form1_layout).setVisibility(View.VISIBLE);
        	((TextView)view.findViewById(R.id.ask_form1_message_textview)).setText(R.string.string_lcd_panel_message1);
        	view.findViewById(R.id.ask_form1_description_textview).setVisibility(View.GONE);
        	((ImageView)view.findViewById(R.id.ask_form1_imageview)).setImageResource(R.drawable.easyconnect_lcdpanel);

        	Button button = (Button)view.findViewById(R.id.branch_a_button);
        	button.setVisibility(View.VISIBLE);
        	button.setText(R.string.string_lcd_panel_branch_a);
        	button.setOnClickListener(getBranch_a_ClickListener());

        	button = (Button)view.findViewById(R.id.branch_b_button);
        	button.setVisibility(View.VISIBLE);
        	button.setText(R.string.string_lcd_panel_branch_b);
        	button.setOnClickListener(getBranch_b_ClickListener());

        	button = (Button)view.findViewById(R.id.branch_c_button);
        	button.setVisibility(View.GONE);
        }

        return view;
    }

	private View.OnClickListener getBranch_a_ClickListener() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The pressed button is disabled first so repeated taps on it do not deliver a
				// duplicate branch notification.
				view.setEnabled(false);
				mNotifyFragmentListener.onNotifyChangeStage(CheckLcdPanelFragment.this, FRAGMENT_STATE.STATE_BRANCH_A, null);
			}
		};
	}

	private View.OnClickListener getBranch_b_ClickListener() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				mNotifyFragmentListener.onNotifyChangeStage(CheckLcdPanelFragment.this, FRAGMENT_STATE.STATE_BRANCH_B, null);
			}
		};
	}

	@Override
	public void onEventBackPressed() {
		// Replaces the base finish behaviour with a STATE_BACK stage change.
		mNotifyFragmentListener.onNotifyChangeStage(CheckLcdPanelFragment.this, FRAGMENT_STATE.STATE_BACK, null);
	}
}
