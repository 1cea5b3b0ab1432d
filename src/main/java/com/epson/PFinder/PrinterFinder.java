package com.epson.PFinder;

import android.os.Bundle;

/**
 * Main screen, opened once the licence is agreed.
 */
public class PrinterFinder extends ActivityIACommon {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(R.string.app_name, false);
    }
}
