/*
 * Shows a dialog whose choices are a list of tappable text rows instead of standard buttons, with
 * its layout chosen by the dialog tag. newInstance stores the tag, message, title, button labels
 * and a mail address in the arguments. onCreateDialog inflates the registered or not-registered
 * layout, fills in the title and message, builds a ListView adapter over the labels, and forwards
 * row taps to the host activity through DialogButtonListClick with the tag and position. show
 * dismisses any showing dialog under the same tag before showing synchronously.
 */
package com.epson.PFinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class CustomAlertDialogECC extends DialogFragment {
    private static final String TAG_BUTTON_LIST = "button_list";
    private static final String TAG_DELETE_REGISTRATION = "delete_registration";
    private static final String TAG_DIALOG = "tag";
    private static final String TAG_MAIL_ADDRESS = "mai_address";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_TITLE_MESSAGE = "title_message";
    private DialogButtonListClick mActivity;
    private String mTag;

    /**
     * buttonList supplies the rows in order, and the position later passed to the callback indexes
     * into it. mailAddress is read only when the tag is "ec_registered".
     */
    public static CustomAlertDialogECC newInstance(String tag, String message, String titleMessage, CharSequence[] buttonList, String mailAddress) {
        CustomAlertDialogECC customAlertDialogECC = new CustomAlertDialogECC();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_DIALOG, tag);
        bundle.putString(TAG_MESSAGE, message);
        bundle.putString(TAG_TITLE_MESSAGE, titleMessage);
        bundle.putCharSequenceArray(TAG_BUTTON_LIST, buttonList);
        bundle.putString(TAG_MAIL_ADDRESS, mailAddress);
        customAlertDialogECC.setArguments(bundle);
        return customAlertDialogECC;
    }

    private void deleteFragment(FragmentManager fragmentManager, String tag) {
        CustomAlertDialogECC customAlertDialogECC = (CustomAlertDialogECC) fragmentManager.findFragmentByTag(tag);
        if (customAlertDialogECC != null) {
            Dialog dialog = customAlertDialogECC.getDialog();
            if (dialog != null && dialog.isShowing()) {
                customAlertDialogECC.dismiss();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.mTag = getArguments().getString(TAG_DIALOG);
        String message = getArguments().getString(TAG_MESSAGE);
        String titleMessage = getArguments().getString(TAG_TITLE_MESSAGE);
        final CharSequence[] buttonList = getArguments().getCharSequenceArray(TAG_BUTTON_LIST);
        String mailAddress = getArguments().getString(TAG_MAIL_ADDRESS);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.drawable.round_rectangle_shape);
        // The content root is passed as the parent only so the inflated layout gets matching
        // layout params. Because attachToRoot is false, the view is not added to the activity.
        ViewGroup viewGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
        int layoutId;
        View dialogView;
        // The tag chooses the layout. "ec_registered" gets the registered layout plus the
        // formatted message; every other tag gets the not-registered layout, whose message view
        // keeps what the layout itself defines.
        if ("ec_registered".equals(this.mTag)) {
            layoutId = R.layout.ecc_registered_custom_dialog;
            dialogView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(layoutId, viewGroup, false);
            // Only the registered layout shows the message with the mail address filled in
            if (message != null && mailAddress != null) {
                TextView textView = (TextView) dialogView.findViewById(R.id.message_string);
                // The message is a format string. For example, a message of "Registered: %s" with
                // address value A shows "Registered: A". A message without a specifier shows
                // unchanged, because extra format arguments are ignored.
                textView.setText(String.format(message, mailAddress));
                textView.setTextSize(18.0f);
                textView.setTextColor(Color.BLACK);
            }
        } else {
            layoutId = R.layout.ecc_not_registered_custom_dialog;
            dialogView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(layoutId, viewGroup, false);
        }
        try {
            // If the host activity does not implement DialogButtonListClick, mActivity stays null
            // and row taps only dismiss (or, for the copy row, do nothing).
            this.mActivity = (DialogButtonListClick) getActivity();
        } catch (ClassCastException unused) {
            this.mActivity = null;
        }
        if (titleMessage != null) {
            TextView titleTextView = (TextView) dialogView.findViewById(R.id.title_message);
            titleTextView.setText(titleMessage);
            titleTextView.setTextColor(Color.BLACK);
        }
        ListView listView = (ListView) dialogView.findViewById(R.id.ecc_button_list);
        // layoutId is passed as the adapter's row resource, but getView never uses it: every row
        // is inflated from ecc_button_adapter.
        listView.setAdapter(new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), layoutId, buttonList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated anew and coloured blue. A row is set in bold when its label
                // equals the platform Cancel string.
                View buttonView = CustomAlertDialogECC.this.getActivity().getLayoutInflater().inflate(R.layout.ecc_button_adapter, null);
                TextView textView = (TextView) buttonView.findViewById(R.id.button_text);
                textView.setText(buttonList[position]);
                textView.setTextColor(Color.BLUE);
                if (TextUtils.equals(buttonList[position], CustomAlertDialogECC.this.getActivity().getString(android.R.string.cancel))) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
                // The list displays the TextView found inside the row, not the inflated row root.
                return textView;
            }
        });
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row whose label matches the copy-address string leaves the dialog open,
                // while every other row dismisses it. The activity callback runs in both cases,
                // after any dismiss.
                if (!TextUtils.equals(buttonList[position], CustomAlertDialogECC.this.getActivity().getString(R.string.ec_address_clip_copy))) {
                    CustomAlertDialogECC.this.dismiss();
                }
                if (CustomAlertDialogECC.this.mActivity != null) {
                    CustomAlertDialogECC.this.mActivity.onItemClick(CustomAlertDialogECC.this.mTag, adapterView, view, position, id);
                }
            }
        });
        // Wrap-content size, centred, with a transparent window
        // background so the rounded layout shows without the default frame.
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Same replace-then-showNow rule as CustomAlertDialog: a dialog already showing under this
        // tag is dismissed first.
        deleteFragment(fragmentManager, tag);
        super.showNow(fragmentManager, tag);
    }

    /**
     * position is the index into the buttonList given to newInstance; tag identifies which dialog
     * raised the tap.
     */
    public interface DialogButtonListClick {
        void onItemClick(String tag, AdapterView<?> adapterView, View view, int position, long id);
    }
}
