package com.epson.PFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from the launcher, prints each screen, and taps
 * the button texts given in -Dtaps="A,B,..." in order.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver.echo = true;
        AppDriver app = AppDriver.launch();
        for (String text : System.getProperty("taps", "").split(",")) {
            if (!text.trim().isEmpty()) {
                System.out.println("== Tap: " + text.trim());
                app.tap(text.trim());
            }
        }
    }
}
