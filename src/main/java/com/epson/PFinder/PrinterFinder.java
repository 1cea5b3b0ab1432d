package com.epson.PFinder;

import android.content.Intent;
import android.os.Bundle;

import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.support.SupportActivity;
import com.epson.PFinder.support.preference.PreferenceSettingActivity;

/**
 * Main screen, opened once the licence is agreed.
 */
public class PrinterFinder extends ActivityIACommon {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // No Up on the main screen: through ActivityIACommon, Up would only close it and so the
        // app.
        setActionBar(R.string.app_name, false);

        // The setup flow is started from this activity, so its result comes back to
        // onActivityResult below.
        findViewById(R.id.setup_printer).setOnClickListener(v -> EasyConnect.launchModeQr(this));
        findViewById(R.id.support).setOnClickListener(v -> startActivity(new Intent(this, SupportActivity.class)));
        findViewById(R.id.settings).setOnClickListener(v -> startActivity(new Intent(this, PreferenceSettingActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked: any result carrying the quit extra closes
        // this screen. data is null when the closed screen set no result.
        super.onActivityResult(requestCode, resultCode, data);
        // The setup flow asks to close the app when the user went to the Wi-Fi settings.
        if (data != null && data.getBooleanExtra(EasyConnect.EasyConnectDefine.KEY_APP_QUIT, false)) {
            finish();
        }
    }
}
