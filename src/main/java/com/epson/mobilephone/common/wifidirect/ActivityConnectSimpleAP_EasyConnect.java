package com.epson.mobilephone.common.wifidirect;

import android.os.Bundle;

/**
 * WiFiDirect connection for EasyConnect.<br>
 */
public class ActivityConnectSimpleAP_EasyConnect extends ActivityConnectSimpleAP {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // The parent shows the waiting dialog during onCreate. This subclass removes it
            // straight away so no progress dialog stays on screen.
            closeWaitingDialog();   // for removing waiting dialog
    }
}
