/*
 * Runs the same Wi-Fi Direct flow, but dismisses the waiting dialog right after onCreate queues
 * it, so no progress dialog stays up.
 */
package com.epson.mobilephone.common.wifidirect;

import android.os.Bundle;

////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Wi-Fi Direct接続(EasySetup用)を行うActivity
 *
 */
public class ActivityConnectP2P_EasyConnect extends ActivityConnectP2P {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // プログレスダイアログは閉じる
        closeWaitingDialog();

    }
}
