/*
 * Builds a one-image yes/no question screen on the shared question layout and turns the user's
 * answer into a stage change for the host. onCreateView fills only the first form section, wires
 * two visible answer buttons and hides the third. Each button reports branch A or B through the
 * listener bound in onAttach, and back reports STATE_BACK instead of finishing the flow.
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

public class CheckDirectMarkFragment extends AskFormFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        if (view != null){
        	// Only the first form section is used here: it is made visible, its description line
        	// is removed and the third answer button is hidden further down.
        	view.findViewById(R.id.ask_form1_layout).setVisibility(View.VISIBLE);
        	((TextView)view.findViewById(R.id.ask_form1_message_textview)).setText(R.string.string_direct_mark_message1);
        	view.findViewById(R.id.ask_form1_description_textview).setVisibility(View.GONE);
        	((ImageView)view.findViewById(R.id.ask_form1_imageview)).setImageResource(R.drawable.easyconnect_directmark);

        	Button button = (Button)view.findViewById(R.id.branch_a_button);
        	button.setVisibility(View.VISIBLE);
        	button.setText(R.string.string_direct_mark_branch_a);
        	button.setOnClickListener(getBranch_a_ClickListener());
        	
        	button = (Button)view.findViewById(R.id.branch_b_button);
        	button.setVisibility(View.VISIBLE);
        	button.setText(R.string.string_direct_mark_branch_b);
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
				// Disabling the tapped button means a second quick tap on it cannot send the same
				// stage change again.
				view.setEnabled(false);
				mNotifyFragmentListener.onNotifyChangeStage(CheckDirectMarkFragment.this, FRAGMENT_STATE.STATE_BRANCH_A, null);
			}
		};
	}

	private View.OnClickListener getBranch_b_ClickListener() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				mNotifyFragmentListener.onNotifyChangeStage(CheckDirectMarkFragment.this, FRAGMENT_STATE.STATE_BRANCH_B, null);
			}
		};
	}

	@Override
	public void onEventBackPressed() {
		// Overrides the base handler, which would call onNotifyFinish, so back is reported as
		// STATE_BACK for the host to handle.
		mNotifyFragmentListener.onNotifyChangeStage(CheckDirectMarkFragment.this, FRAGMENT_STATE.STATE_BACK, null);
	}
}
