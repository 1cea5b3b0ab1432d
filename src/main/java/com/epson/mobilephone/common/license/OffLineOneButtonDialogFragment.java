/*
 * Shows a single-button alert whose message is chosen by the fragment tag: one tag for failing to
 * get update info, one for a missing internet connection. The show overloads make it
 * non-cancelable and add it to the activity's manager or a parent fragment's child manager under
 * that tag, so the Close button is the only way out.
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

public class OffLineOneButtonDialogFragment extends DialogFragment {
    public static final String DIALOG_TAG_UNABLE_GET_UPDATE_INFO = "unable_get_legal_version";
    public static final String DIALOG_TAG_UNABLE_USE_FUNCTION = "unable_use_function";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        String message = null;

        // The tag must be set, as both show methods do; an unknown tag leaves the message null and
        // shows only the button.
        switch (Objects.requireNonNull(getTag())) {
            case DIALOG_TAG_UNABLE_GET_UPDATE_INFO:
                message = getString(R.string.caution_message_license_acquisition_failure);
                break;
            case DIALOG_TAG_UNABLE_USE_FUNCTION:
                message = getString(R.string.ERR_INTERNET_CONNECTION_ERROR_MSG);
                break;
            default:
        }

        builder.setMessage(message);


        String positive = getString(R.string.str_btn_close);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }


    /**
     * 表示メソッド。
     *
     * @param childFragManger 表示させるフラグメントの親フラグメント
     * @param tag             表示させるダイアログのタグ
     */
    public static void show(@NonNull Fragment childFragManger, String tag) {
        OffLineOneButtonDialogFragment ds = new OffLineOneButtonDialogFragment();
        // Back and outside touches do not dismiss it; only Close does.
        ds.setCancelable(false);
        ds.show(childFragManger.getChildFragmentManager(), tag);
    }

    /**
     * 表示メソッド。
     *
     * @param activity 表示させるアクティビティ
     * @param tag      表示させるダイアログの識別タグ
     */
    public static void show(@NonNull AppCompatActivity activity, String tag) {
        OffLineOneButtonDialogFragment ds = new OffLineOneButtonDialogFragment();
        ds.setCancelable(false);
        ds.show(activity.getSupportFragmentManager(), tag);
    }

}
