/*
 * Shows a simple alert as a DialogFragment built from a message, an optional title and up to two
 * optional buttons. newInstance passes all of these through the argument bundle, so they survive
 * fragment recreation. onCreateDialog reads them, builds an AlertDialog around an inflated layout,
 * and reports button presses to the host activity through DialogButtonClick along with the
 * dialog's tag. show first dismisses any showing dialog registered under the same tag, then shows
 * synchronously with showNow.
 */
package com.epson.PFinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class CustomAlertDialog extends DialogFragment {
    private static final String TAG_DIALOG = "tag";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_NEGATIVE_BUTTON = "negative_button";
    private static final String TAG_POSITIVE_BUTTON = "positive_button";
    private static final String TAG_TITLE_MESSAGE = "title_message";
    private static final int TITLES_COLOR = R.color.epson_blue;
    private DialogButtonClick mActivity;
    private String mTag;

    /**
     * Any string may be null. A null title or button text leaves that part out of the dialog, and
     * the tag is handed back unchanged in every button callback.
     */
    public static CustomAlertDialog newInstance(String tag, String message, String titleMessage, String positiveButton, String negativeButton) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_DIALOG, tag);
        bundle.putString(TAG_MESSAGE, message);
        bundle.putString(TAG_TITLE_MESSAGE, titleMessage);
        bundle.putString(TAG_POSITIVE_BUTTON, positiveButton);
        bundle.putString(TAG_NEGATIVE_BUTTON, negativeButton);
        customAlertDialog.setArguments(bundle);
        return customAlertDialog;
    }

    /**
     * Looks up the fragment under the tag and dismisses it only if its dialog is currently
     * showing. A fragment of another type under the same tag makes the cast throw
     * ClassCastException.
     */
    private void deleteFragment(FragmentManager fragmentManager, String tag) {
        CustomAlertDialog customAlertDialog = (CustomAlertDialog) fragmentManager.findFragmentByTag(tag);
        if (customAlertDialog != null) {
            Dialog dialog = customAlertDialog.getDialog();
            if (dialog != null && dialog.isShowing()) {
                customAlertDialog.dismiss();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The tag is kept in a field so the button listeners, which run later, can pass it back to
        // the activity.
        this.mTag = getArguments().getString(TAG_DIALOG);
        String message = getArguments().getString(TAG_MESSAGE);
        String titleMessage = getArguments().getString(TAG_TITLE_MESSAGE);
        String positiveButton = getArguments().getString(TAG_POSITIVE_BUTTON);
        String negativeButton = getArguments().getString(TAG_NEGATIVE_BUTTON);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        try {
            // If the host activity does not implement DialogButtonClick, mActivity stays null and
            // button presses only dismiss the dialog.
            this.mActivity = (DialogButtonClick) getActivity();
        } catch (ClassCastException unused) {
            this.mActivity = null;
        }
        if (titleMessage != null) {
            builder.setTitle(titleMessage);
        }
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Dismisses before calling back, so the activity's handler runs with this
                    // dialog already closing. Here which is DialogInterface.BUTTON_POSITIVE.
                    CustomAlertDialog.this.dismiss();
                    if (CustomAlertDialog.this.mActivity != null) {
                        CustomAlertDialog.this.mActivity.onClick(CustomAlertDialog.this.mTag, which);
                    }
                }
            });
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Same flow as the positive handler, but which is
                    // DialogInterface.BUTTON_NEGATIVE, so one callback can tell the two buttons
                    // apart.
                    CustomAlertDialog.this.dismiss();
                    if (CustomAlertDialog.this.mActivity != null) {
                        CustomAlertDialog.this.mActivity.onClick(CustomAlertDialog.this.mTag, which);
                    }
                }
            });
        }
        TextView textView = (TextView) view.findViewById(R.id.message_dialog);
        textView.setText(message);
        Resources resources = getContext().getResources();
        if (resources != null) {
            // The message body, not the builder title, is the text drawn in the TITLES_COLOR
            // colour.
            textView.setTextColor(resources.getColor(TITLES_COLOR, null));
        }
        textView.setVisibility(View.VISIBLE);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Dismissing a showing dialog with the same tag first keeps two copies from stacking.
        // showNow commits at once, so findFragmentByTag finds this fragment right after the call.
        deleteFragment(fragmentManager, tag);
        super.showNow(fragmentManager, tag);
    }

    /**
     * Implemented by the host activity to receive the dialog tag and the DialogInterface button
     * constant that was pressed.
     */
    public interface DialogButtonClick {
        void onClick(String tag, int which);
    }
}
