package com.epson.PFinder;

import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInPrinters;

/**
 * The start command (see README): the phone on the stand-in home router with Wi-Fi and location
 * on, runs the app from the launcher, prints each screen, and taps the button texts given in
 * -Dtaps="A,B,..." in order; "Allow" and "Deny" answer the system's permission request, "type:TEXT" types into the
 * first text field, and "Back" presses the phone's Back button. A button that is not enabled takes no tap.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver.echo = true;
        StandInPrinters.phoneJoins(StandInPrinters.routerSsid);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AppDriver app = AppDriver.launch();
        // An unset property gives one empty entry, which is skipped. Spaces around the commas are
        // trimmed.
        for (String text : System.getProperty("taps", "").split(",")) {
            if (!text.trim().isEmpty()) {
                System.out.println("== Tap: " + text.trim());
                // The "type:" prefix is checked first, so "type:Allow" types the text instead of
                // answering a permission.
                if (text.trim().startsWith("type:")) {
                    app.type(text.trim().substring("type:".length()));
                } else if (text.trim().equals("Allow") || text.trim().equals("Deny")) {
                    app.answerPermissions(text.trim().equals("Allow"));
                } else if (text.trim().equals("Back")) {
                    app.back();
                } else if (!app.tap(text.trim())) {
                    System.out.println("== " + text.trim() + " is disabled: nothing happens");
                }
            }
        }
    }
}
