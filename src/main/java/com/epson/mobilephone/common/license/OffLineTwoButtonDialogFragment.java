/*
 * Shows a two-button alert saying a license document could not be shown, with the document's title
 * and URL placed in the message; the tag chooses EULA or privacy statement. The show overloads put
 * the URL in the arguments, make the dialog non-cancelable and add it under the tag. Button taps
 * go through OnClickDialogButtonListener, offered first to a parent fragment and then to the host
 * activity, with the dialog's tag so the receiver can tell which document was involved.
 */
package com.epson.mobilephone.common.license;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * ライセンス表示のオフライン対応ダイアログ
 */
public class OffLineTwoButtonDialogFragment extends DialogFragment {
    public static final String DIALOG_TAG_UNABLE_EULA_DISPLAY = "unable_eula_display";
    public static final String DIALOG_TAG_UNABLE_PRIVACY_DISPLAY = "unable_privacy_display";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        String message = null;
        String positive = null;
        String negative = null;

        // Stays empty when there are no arguments; both show methods always supply the URL.
        String licensesUrl = "";
        if(getArguments() != null){
            licensesUrl = getArguments().getString(Keys.LICENSES_URL);
        }

        // Both tags use one format string with the title twice and the URL; an unknown tag leaves
        // message and buttons null, so no buttons are added.
        switch (Objects.requireNonNull(getTag())) {
            case DIALOG_TAG_UNABLE_EULA_DISPLAY:
                message = getString(R.string.caution_message_license_reconfirmation, getString(R.string.EULA_Title), getString(R.string.EULA_Title), licensesUrl);
                positive = getString(R.string.str_btn_close);
                negative = getString(R.string.str_btn_copy_url);
                break;
            case DIALOG_TAG_UNABLE_PRIVACY_DISPLAY:
                message = getString(R.string.caution_message_license_reconfirmation, getString(R.string.Privacy_Statement_Title), getString(R.string.Privacy_Statement_Title), licensesUrl);
                positive = getString(R.string.str_btn_close);
                negative = getString(R.string.str_btn_copy_url);
                break;
            default:
        }

        builder.setMessage(message);

        // Dismisses, then notifies the parent fragment if it implements the listener, otherwise
        // the activity if it does; when neither does, the tap only closes the dialog.
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(getParentFragment() instanceof OnClickDialogButtonListener){
                        OnClickDialogButtonListener listener = (OnClickDialogButtonListener)getParentFragment();
                        listener.onClickPositive(OffLineTwoButtonDialogFragment.this, getTag());
                    }else
                        if(getActivity() instanceof OnClickDialogButtonListener){
                            OnClickDialogButtonListener listener = (OnClickDialogButtonListener)getActivity();
                            listener.onClickPositive(OffLineTwoButtonDialogFragment.this, getTag());
                    }
                }
            });
        }

        if (negative != null) {
            // Uses cancel rather than dismiss, so a cancel listener also fires; the fragment does
            // no URL copying itself and only reports the tap through onClickNegative.
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if(getParentFragment() instanceof OnClickDialogButtonListener){
                        OnClickDialogButtonListener listener = (OnClickDialogButtonListener)getParentFragment();
                        listener.onClickNegative(OffLineTwoButtonDialogFragment.this, getTag());
                    }else
                        if(getActivity() instanceof OnClickDialogButtonListener){
                            OnClickDialogButtonListener listener = (OnClickDialogButtonListener)getActivity();
                            listener.onClickNegative(OffLineTwoButtonDialogFragment.this, getTag());
                    }
                }
            });
        }

        return builder.create();
    }


    /**
     * 表示メソッド。
     *
     * @param childFragManger 表示させるフラグメントの親フラグメント
     * @param tag             表示させるダイアログのタグ
     * @param licensesUrl     URLコピーボタン押下時にコピーするライセンスのURL
     */
    public static void show(@NonNull Fragment childFragManger, String tag, String licensesUrl) {
        OffLineTwoButtonDialogFragment ds = new OffLineTwoButtonDialogFragment();
        Bundle args = new Bundle();
        args.putString(Keys.LICENSES_URL, licensesUrl);
        ds.setArguments(args);
        ds.setCancelable(false);
        // Adding it to the child manager makes getParentFragment return this fragment, so that
        // fragment can receive the button callbacks.
        ds.show(childFragManger.getChildFragmentManager(), tag);
    }

    /**
     * 表示メソッド。
     *
     * @param activity    表示させるアクティビティ
     * @param tag         表示させるダイアログの識別タグ
     * @param licensesUrl URLコピーボタン押下時にコピーするライセンスのURL
     */
    public static void show(@NonNull AppCompatActivity activity, String tag, String licensesUrl) {
        OffLineTwoButtonDialogFragment ds = new OffLineTwoButtonDialogFragment();
        Bundle args = new Bundle();
        args.putString(Keys.LICENSES_URL, licensesUrl);
        ds.setArguments(args);
        ds.setCancelable(false);
        ds.show(activity.getSupportFragmentManager(), tag);
    }

    private static class Keys {
        /**
         * The class name prefix keeps this argument key from clashing with other keys in the
         * bundle.
         */
        static final String LICENSES_URL = OffLineTwoButtonDialogFragment.class.getCanonicalName() + ".Keys.LICENSES_URL";
    }

    /**
     * Implemented by the parent fragment or activity; fragmentTag is one of the DIALOG_TAG
     * constants given to show.
     */
    public interface OnClickDialogButtonListener {
        void onClickNegative(OffLineTwoButtonDialogFragment dialogFragment, String fragmentTag);
        void onClickPositive(OffLineTwoButtonDialogFragment dialogFragment, String fragmentTag);
    }
}
