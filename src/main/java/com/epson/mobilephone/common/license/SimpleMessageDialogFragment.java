/*
 * Shows a non-cancelable alert with one message and a single OK button, and reports the press to
 * the hosting activity by a caller-chosen dialog id. newInstance puts the message and id into the
 * arguments bundle, and onCreate reads them back, so they survive fragment re-creation.
 * onCreateDialog builds the alert. onAttach and onDetach set and clear the host callback that the
 * OK handler calls.
 */
package com.epson.mobilephone.common.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class SimpleMessageDialogFragment extends DialogFragment {
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String PARAM_DIALOG_ID = "dialog_id";
    private static final String PARAM_MESSAGE_STRING = "message_string";

    private int mDialogId;
    private String mMessageString;

    interface DialogCallback {
        void onButtonClicked(int id);
    }

    private DialogCallback mDialogCallback;

    /**
     * Create instances through this factory so the arguments exist before onCreate reads them.
     */
    public static SimpleMessageDialogFragment newInstance(String messageString, int dialogId) {
        SimpleMessageDialogFragment fragment = new SimpleMessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_DIALOG_ID, dialogId);
        args.putString(PARAM_MESSAGE_STRING, messageString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getInt yields 0 if the id was not stored.
        mDialogId = args.getInt(PARAM_DIALOG_ID);
        mMessageString = args.getString(PARAM_MESSAGE_STRING);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Dialog d = new AlertDialog.Builder(getActivity())
                .setMessage(mMessageString)
                .setPositiveButton(
                        R.string.OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                onOkClicked();
                            }
                        }
                ).create();

        // Set on the fragment, so the back key and outside taps do not dismiss it. OK is the only
        // way to close it.
        setCancelable(false);

        return d;
    }

    private void onOkClicked() {
        // Passing the id back lets a host that shows several of these dialogs tell which one was
        // answered.
        mDialogCallback.onButtonClicked(mDialogId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DialogCallback. Otherwise the cast failure is
            // rethrown with a message naming the activity.
            mDialogCallback = (DialogCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DialogCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it is no longer attached to.
        mDialogCallback = null;
    }
}
