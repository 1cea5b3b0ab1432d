package com.epson.mobilephone.common.wifidirect.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message dialog that its activity describes by tag ({@link DialogCallback}) each time it is
 * created, so it is rebuilt the same way after the activity is recreated. Button clicks go to the
 * {@link ClickListener} given for that button, with the dialog's tag.
 */
public class CustomDialog extends DialogFragment {

    /**
     * The activity must implement this and return a Builder for every tag it shows; otherwise the
     * cast in onCreateDialog fails.
     */
    public interface DialogCallback {
        Builder onCreateDialog(String tag);
    }

    public interface ClickListener {
        /**
         * which is the DialogInterface button constant that was tapped.
         */
        void onClickDialog(String tag, int which);
    }

    /** What the dialog shows; a null text leaves that part out. */
    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        /**
         * Fields are read directly by CustomDialog; each button given text needs a listener, which
         * is called on its tap.
         */
        private ClickListener positiveListener;
        private String negativeText;
        private ClickListener negativeListener;
        private boolean notDefaultButtonStyle;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, ClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, ClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Buttons keep their text as given instead of the default all capitals. */
        public Builder setNotDefaultButtonStyle(boolean notDefaultButtonStyle) {
            this.notDefaultButtonStyle = notDefaultButtonStyle;
            return this;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Asked anew on every creation, including after recreation, so no listener has to survive
        // in saved state.
        Builder content = ((DialogCallback) requireActivity()).onCreateDialog(getTag());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(content.title)
                .setMessage(content.message);
        // A button is added only when it has text; a button without text is left out.
        if (content.positiveText != null) {
            // The tag is read when tapped, so the listener learns which dialog it came from.
            builder.setPositiveButton(content.positiveText, (dialog, which) -> content.positiveListener.onClickDialog(getTag(), which));
        }
        if (content.negativeText != null) {
            builder.setNegativeButton(content.negativeText, (dialog, which) -> content.negativeListener.onClickDialog(getTag(), which));
        }
        // Back and touches outside do not close the dialog; only its buttons do.
        setCancelable(false);
        AlertDialog dialog = builder.create();
        if (content.notDefaultButtonStyle) {
            // The buttons are reached only once the dialog is shown, hence the show listener.
            dialog.setOnShowListener(shown -> {
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    dialog.getButton(which).setAllCaps(false);
                }
            });
        }
        return dialog;
    }
}
