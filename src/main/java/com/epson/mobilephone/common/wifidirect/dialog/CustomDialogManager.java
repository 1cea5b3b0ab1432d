package com.epson.mobilephone.common.wifidirect.dialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows an activity's {@link CustomDialog}s by tag; the activity describes each one through
 * {@link CustomDialog.DialogCallback}.
 */
public class CustomDialogManager {
    private final AppCompatActivity mActivity;

    /**
     * Built only through initDialog.
     */
    private CustomDialogManager(AppCompatActivity activity) {
        mActivity = activity;
    }

    public static CustomDialogManager initDialog(AppCompatActivity activity) {
        return new CustomDialogManager(activity);
    }

    public void showDialog(String tag) {
        // A new fragment on every call; showing the same tag twice shows two dialogs. Called after
        // the activity saved its state, this throws IllegalStateException.
        new CustomDialog().show(mActivity.getSupportFragmentManager(), tag);
    }
}
