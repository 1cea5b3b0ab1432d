/*
 * Tests the printer setup step by driving the app from the QR reader screen to the end, with the
 * printer library answered by ShadowEscprLib from the StandInPrinters data. Each test picks a
 * printer by name, types its MAC address, and enters a router password. Assertions then check what
 * was written into the printer, which network it ends on, and the screens and result the user
 * sees. The printers' written values, networks and stored passwords are shared state that the
 * library shadow and these tests both read and change.
 */
package com.epson.PFinder.easyconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.epson.PFinder.AppDriver;
import com.epson.PFinder.PrinterFinder;
import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.fragment.InputRouterPasswordFragment;
import com.epson.PFinder.easyconnect.fragment.SetupPrinterErrorFragment;
import com.epson.PFinder.easyconnect.fragment.SetupPrinterFragment;
import com.epson.PFinder.utils.SecurePassFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInAndroidKeyStore;
import standin.StandInPrinters;

/** The setup step, end to end with the stand-in printers. */
@RunWith(RobolectricTestRunner.class)
public class SetupPrinterTest {

    /**
     * Used only to look up the app's string resources, so the assertions compare against the same
     * texts the screens show.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        SetupFlow.phone();
    }

    /** From the main screen to the setup step of the printer with this MAC address. */
    private static AppDriver setUp(String mac, String routerPassword) {
        AppDriver app = SetupFlow.qrReader();
        SetupFlow.typeCode(app, mac);
        SetupFlow.setUp(app, routerPassword);
        return app;
    }

    /**
     * Passing texts() as the assertion message prints every text on the screen when the expected
     * one is missing.
     */
    private void rejoinTheRouterAndFinish(AppDriver app, StandInPrinters.Printer printer) {
        assertTrue(app.texts().toString(), app.texts().contains(context.getString(R.string.string_user_manual_wifi_setting_title)));
        app.tap("Next");
        // The name label is the prefix string, one space, then the printer's name.
        assertTrue(app.texts().toString(), app.texts().contains(context.getString(R.string.string_setup_printer_name_prefix) + " " + printer.name));
        assertTrue(app.texts().contains(context.getString(R.string.string_setup_printer_message3)));
        app.tap("Next");
        assertTrue(app.top() instanceof PrinterFinder);
        assertEquals(Activity.RESULT_OK, app.lastResultCode());
    }

    @Test
    public void aPrinterThatIsNotLockedIsSetUpOnTheRouter() {
        StandInPrinters.Printer printer = StandInPrinters.byName("Stand-in Printer A");
        AppDriver app = setUp(printer.mac, StandInPrinters.routerPassword);

        // The shadow's secRebootNWwithSNMP sets network to the router SSID only when both the
        // written SSID and the written password match the router's, so this proves a complete and
        // correct write.
        assertEquals(StandInPrinters.routerSsid, printer.writtenSsid);
        assertEquals(0xFF, printer.writtenSecurityType);
        assertEquals(StandInPrinters.routerPassword, printer.writtenPassword);
        assertEquals(StandInPrinters.routerSsid, printer.network);
        // Back does not cancel the guide to rejoin the router: the setup goes on through its buttons
        app.back();
        rejoinTheRouterAndFinish(app, printer);
    }

    @Test
    public void aLockedPrinterAsksForItsPasswordAndRemembersIt() {
        StandInPrinters.Printer printer = StandInPrinters.byName("Stand-in Printer B");
        AppDriver app = setUp(printer.mac, StandInPrinters.routerPassword);
        // The shadow's secLogin returns -3100 when the printer has an administrator password and
        // the one given differs, and the app shows its login-failed text for that.
        app.type("wrong");
        app.tap("OK");
        assertTrue(app.texts().contains(context.getString(R.string.ec_login_failed)));
        app.type(printer.adminPassword);
        app.tap("OK");
        rejoinTheRouterAndFinish(app, printer);
        // The accepted password is stored encrypted under the printer's serial number.
        assertEquals(printer.adminPassword, SecurePassFactory.getDecryptedSharedPreferencesVal(printer.serial));

        // Putting the printer back on its own access point lets a second setup run. That run must
        // not prompt again, because the remembered password is used.
        printer.network = printer.accessPointSsid();
        app = setUp(printer.mac, StandInPrinters.routerPassword);
        assertFalse(app.texts().contains(context.getString(R.string.ec_admin_pass_UK_message)));
        rejoinTheRouterAndFinish(app, printer);
    }

    @Test
    public void aPasswordThePrinterCannotTakeEndsOnTheErrorScreen() {
        AppDriver app = setUp(StandInPrinters.byName("Stand-in Printer B").mac, StandInPrinters.routerPassword);
        // A 129-character password is expected to end on the error screen, not on another login
        // prompt.
        app.type("x".repeat(129));
        app.tap("OK");
        assertTrue(app.texts().toString(), SetupFlow.fragment(app) instanceof SetupPrinterErrorFragment);
    }

    @Test
    public void closingTheAppDuringTheSetupEndsTheSetupsWork() {
        AppDriver app = setUp(StandInPrinters.byName("Stand-in Printer B").mac, StandInPrinters.routerPassword);
        // The fragment is captured before the activity finishes so its timer handler can still be
        // inspected afterwards.
        SetupPrinterFragment setup = (SetupPrinterFragment) SetupFlow.fragment(app);
        app.top().finish();
        app.settle();
        // Reads the private field by name, so renaming mTimerHandler breaks this test. Any message
        // with what 0 still queued would mean the timer outlived the screen.
        assertFalse(((Handler) ReflectionHelpers.getField(setup, "mTimerHandler")).hasMessages(0));
    }

    @Test
    public void aPasswordIsKeptForAUserNameWithAnUnderscore() {
        // The key store must be registered before any value is encrypted.
        StandInAndroidKeyStore.register();
        SecurePassFactory.savePassToEncryptedSharedPrefs("X_1", "first");
        // Saving twice under the same key must keep only the later value.
        SecurePassFactory.savePassToEncryptedSharedPrefs("X_1", "second");
        assertEquals("second", SecurePassFactory.getDecryptedSharedPreferencesVal("X_1"));
    }

    @Test
    public void aPrinterWhoseAccessPointIsNotFoundEndsOnTheErrorScreenAndRetryAsksForThePasswordAgain() {
        // With this printer, setUp already ends on the error screen without a further tap.
        AppDriver app = setUp(StandInPrinters.byName("Stand-in Printer C").mac, StandInPrinters.routerPassword);
        assertTrue(SetupFlow.fragment(app) instanceof SetupPrinterErrorFragment);
        app.tap(context.getString(R.string.string_retry));
        assertTrue(SetupFlow.fragment(app) instanceof InputRouterPasswordFragment);
    }

    @Test
    public void aPrinterNotFoundOnTheRouterEndsOnTheErrorScreenAndBackCancels() {
        StandInPrinters.Printer printer = StandInPrinters.byName("Stand-in Printer A");
        // A wrong router password makes the shadow's reboot leave the printer on no network, so
        // the app cannot find it on the router.
        AppDriver app = setUp(printer.mac, "not-the-router-password");
        app.tap("Next");
        // the app looks for the printer on the router for two minutes
        app.settle();
        assertTrue(app.texts().toString(), SetupFlow.fragment(app) instanceof SetupPrinterErrorFragment);
        app.tap(context.getString(R.string.string_back));
        assertTrue(app.top() instanceof PrinterFinder);
        assertEquals(Activity.RESULT_CANCELED, app.lastResultCode());
    }
}
