/*
 * Builds the QR-code question screen from the shared question layout and reports the user's answer
 * to the host. onCreateView composes the message, shows a sample image and a second image chosen
 * from the activity's printer info, wires two answer buttons and hides the third. Both buttons
 * disable themselves and send branch A or B; back sends STATE_BACK.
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
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.data.PrinterInfo;

public class CheckQrSealFragment extends AskFormFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        if (view != null){
        	view.findViewById(R.id.ask_form1_layout).setVisibility(View.VISIBLE);

        	String message1 = getResources().getString(R.string.string_qr_seal_message1_1);

        	// The second message part is appended only when EasyConnect.isChinaSpec() is false,
        	// separated by a blank line; otherwise only the first part is shown.
        	if (!EasyConnect.isChinaSpec()){
            	String message1_2 = getResources().getString(R.string.string_qr_seal_message1_2);
            	message1 += "\n\n" + message1_2;
            }
        	
        	((TextView)view.findViewById(R.id.ask_form1_message_textview)).setText(message1);
        	((TextView)view.findViewById(R.id.ask_form1_description_textview)).setText(R.string.string_qr_seal_description1);
        	((ImageView)view.findViewById(R.id.ask_form1_imageview)).setImageResource(R.drawable.easyconnect_qr_sample);

        	PrinterInfo printerInfo = getPrinterInfo();
            // Printer info comes from the host activity and is null when the fragment is detached
            // or the activity has none; the generic printers drawable is then used instead of the
            // printer's own resource.
            int resourceNo = (printerInfo != null) ? printerInfo.getQrPlaceTypeResourceNo() : R.drawable.easyconnect_qr_printers;
            ImageView imageView = (ImageView)view.findViewById(R.id.ask_form2_imageview);
            imageView.setImageResource(resourceNo);
        	// The second image view is shown explicitly, unlike in the other question screens,
        	// which leave it untouched.
        	imageView.setVisibility(View.VISIBLE);

            Button button = (Button)view.findViewById(R.id.branch_a_button);
        	button.setVisibility(View.VISIBLE);
        	button.setText(R.string.string_qr_seal_branch_a);
        	button.setOnClickListener(getBranch_a_ClickListener());
        	
        	button = (Button)view.findViewById(R.id.branch_b_button);
        	button.setVisibility(View.VISIBLE);
        	button.setText(R.string.string_qr_seal_branch_b);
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
				// Disabled before notifying so a double tap does not send branch A twice.
				view.setEnabled(false);
				mNotifyFragmentListener.onNotifyChangeStage(CheckQrSealFragment.this, FRAGMENT_STATE.STATE_BRANCH_A, null);
			}
		};
	}

	private View.OnClickListener getBranch_b_ClickListener() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				mNotifyFragmentListener.onNotifyChangeStage(CheckQrSealFragment.this, FRAGMENT_STATE.STATE_BRANCH_B, null);
			}
		};
	}

	@Override
	public void onEventBackPressed() {
		// Back becomes a STATE_BACK stage change instead of the base onNotifyFinish.
		mNotifyFragmentListener.onNotifyChangeStage(CheckQrSealFragment.this, FRAGMENT_STATE.STATE_BACK, null);
	}
}
