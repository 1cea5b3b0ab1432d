/*
 * Shows a progress dialog whose settings are stored as fragment arguments by newInstance and read
 * back in onCreateDialog. That method inflates the layout, adds a button only for each non-null
 * label, and chooses which views to show from position. Button clicks and cancels go to the
 * hosting activity when it implements DialogButtonClick, each passing the tag given to
 * newInstance. show first dismisses a visible dialog under the same fragment tag, then adds this
 * one synchronously.
 */
package com.epson.mobilephone.common.wifidirect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogProgressWiFiDirect extends DialogFragment {
	/**
	 * Layout choices for position; any value other than 0, 1 or 3, including MESSAGE_ONLY, takes
	 * the text-only branch.
	 */
	public static final int MESSAGE_RIGHT = 0;
	public static final int MESSAGE_BOTTOM = 1;
	public static final int MESSAGE_ONLY = 2;
	public static final int MESSAGE_GENERIC_DEVICE = 3;
	
	private static final String TAG_TITLE_MESSAGE = "title_message";
	private static final String TAG_DIALOG = "tag";
	private static final String TAG_POSITIVE_MESSAGE = "positive_dialog_message";
	private static final String TAG_NEUTRAL_MESSAGE = "neutral_dialog_message";
	private static final String TAG_NEGATIVE_MESSAGE = "negative_dialog_message";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_POSITION = "position";
	
	/**
	 * Filled in onCreateDialog from the arguments and passed back with every callback so the host
	 * can tell dialogs apart.
	 */
	private String mTag;
	/**
	 * Stays null when the host activity does not implement DialogButtonClick, and then clicks and
	 * cancels are not reported.
	 */
	private DialogButtonClick mActivity;
	public interface DialogButtonClick {
		void onPositiveClick(String tag);
		void onNeutralClick(String tag);
		void onNegativeClick(String tag);
		void onCancelDialog(String tag);
	}
	
	public static DialogProgressWiFiDirect newInstance (
			String tag, int position, String message) {
		// Passes null for the title and all three labels, so the dialog has no title and no
		// buttons and can only be cancelled or dismissed.
		return newInstance(tag, position, message, null, null, null, null);
	}
	
	public static DialogProgressWiFiDirect newInstance (
			String tag, int position, String message, String title, 
			String pMessage, String neMessage, String nMessage) {
		DialogProgressWiFiDirect fragment = new DialogProgressWiFiDirect();
		Bundle args = new Bundle();

		// Settings go into the arguments Bundle rather than fields so that a fragment recreated by
		// the system builds the same dialog.
		args.putString(TAG_DIALOG, tag);
		args.putInt(TAG_POSITION, position);
		args.putString(TAG_MESSAGE, message);
		args.putString(TAG_TITLE_MESSAGE, title);
		args.putString(TAG_POSITIVE_MESSAGE, pMessage);
		args.putString(TAG_NEUTRAL_MESSAGE, neMessage);
		args.putString(TAG_NEGATIVE_MESSAGE, nMessage);
		
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState) {
		mTag = getArguments().getString(TAG_DIALOG);
		int position = getArguments().getInt(TAG_POSITION);
		String message = getArguments().getString(TAG_MESSAGE);
		String titleMessage = getArguments().getString(TAG_TITLE_MESSAGE);
		String pMessage = getArguments().getString(TAG_POSITIVE_MESSAGE);
		String neMessage = getArguments().getString(TAG_NEUTRAL_MESSAGE);
		String nMessage = getArguments().getString(TAG_NEGATIVE_MESSAGE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_progress_wifi_direct, null);
		
		// The cast is tried at creation time; a host that does not implement the interface throws
		// ClassCastException, which is caught to mean "no listener".
		try {
			mActivity = (DialogButtonClick) getActivity();
		} catch (ClassCastException e) {
			mActivity = null;
		}
		
		if(titleMessage != null) {
			builder.setTitle(titleMessage);
		}
		
		if(pMessage != null) {
			builder.setPositiveButton(pMessage, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed before the host is told, so the host's handler runs
					// with the dialog already closing.
					dismiss();

					if(mActivity != null) {
						mActivity.onPositiveClick(mTag);
					}
				}
			});
		}
		
		if(neMessage != null) {
			builder.setNeutralButton(neMessage, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismiss();

					if(mActivity != null) {
						mActivity.onNeutralClick(mTag);
					}
				}
			});
		}
		
		if(nMessage != null) {
			builder.setNegativeButton(nMessage, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismiss();

					if(mActivity != null) {
						mActivity.onNegativeClick(mTag);
					}
				}
			});
		}

		ProgressBar progress = (ProgressBar) view.findViewById(R.id.dialog_progress_id);

		// Bottom layout: the progress bar gets a CENTER_HORIZONTAL rule, which needs its layout
		// params to be RelativeLayout.LayoutParams, and the message uses the bottom text view.
		if (position == MESSAGE_BOTTOM) {
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams)progress.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			progress.setLayoutParams(params);

			TextView text = (TextView) view.findViewById(R.id.dialog_progress_text_bottom);
			text.setText(message);
			
			progress.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
		} else if (position == MESSAGE_RIGHT) {			
			TextView text = (TextView) view.findViewById(R.id.dialog_progress_text_right);
			text.setText(message);
			
			progress.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
		} else if (position == MESSAGE_GENERIC_DEVICE) {
			TextView text = (TextView) view.findViewById(R.id.dialog_progress_text_right);
			text.setText(message);
			text.setVisibility(View.VISIBLE);

			ImageView imageview = (ImageView)view.findViewById(R.id.dialog_progress_image);
			imageview.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
		} else {
			TextView text = (TextView) view.findViewById(R.id.dialog_progress_text_right);
			text.setText(message);

			text.setVisibility(View.VISIBLE);
		}
		
		builder.setView(view);

		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reached when the dialog is cancelled, not when a button dismisses it, so the host gets
		// exactly one of the click or cancel callbacks.
		if(mActivity != null) {
			mActivity.onCancelDialog(mTag);
		}

		super.onCancel(dialog);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Dismisses an earlier showing dialog under the same tag, then showNow commits at once, so
		// the fragment can be found by tag as soon as this returns.
		deleteFragment(manager, tag);
		super.showNow(manager, tag);
	}

	private void deleteFragment(FragmentManager fm,String tag) {
		// Any fragment under this tag must be a DialogProgressWiFiDirect, or the cast throws.
		DialogProgressWiFiDirect prevDialogFragment =
				(DialogProgressWiFiDirect)fm.findFragmentByTag(tag);

		if (prevDialogFragment == null) {
			return;
		}

		Dialog dialog = prevDialogFragment.getDialog();
		// A fragment with no dialog, or one not showing, is left alone.
		if ((dialog == null) || !dialog.isShowing()){
			return;
		}

		prevDialogFragment.dismiss();
	}
}
