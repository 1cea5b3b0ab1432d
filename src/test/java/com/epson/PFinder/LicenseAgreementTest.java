/*
 * Drives the app's first-start licence flow under Robolectric through AppDriver, checking which
 * activity is on top, the texts on screen and the agreement that IprintAppRecord and
 * IprintLicenseInfo store. Tests that reach the licence server first give the phone Internet with
 * Network.online and answer its requests with Network.serve; they stop that server in a finally
 * block. The stored preferences carry over between launches inside one test, so a second launch
 * sees what the first one wrote. agreeToVersionOneYesterday seeds an earlier agreement and an
 * earlier stored day, so the next launch checks the server again.
 */
package com.epson.PFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.epson.PFinder.license.IprintAppRecord;
import com.epson.PFinder.license.IprintLicenseInfo;
import com.epson.mobilephone.common.license.LicenseTopActivity;
import com.epson.mobilephone.common.license.SharedPreferencesHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The start: splash, licence agreement and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LicenseAgreementTest {

    /**
     * Robolectric's application context, used to read string resources and the agreement records
     * the app writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheAgreementScreen() {
        // No agreement is stored yet, so the launch stays on the agreement screen; the list is
        // compared in on-screen order, so adding or moving a view changes the expected list.
        AppDriver app = AppDriver.launch();
        assertTrue(app.top() instanceof LicenseTopActivity);
        assertEquals(Arrays.asList("Printer Setup", "End User License Agreement", "Privacy Statement",
                "Disagree", "Agree"), app.texts());
    }

    @Test
    public void agreeOpensTheMainScreenAndTheNextStartSkipsTheAgreement() {
        AppDriver app = AppDriver.launch();
        app.tap("Agree");
        assertTrue(app.top() instanceof PrinterFinder);
        assertTrue(IprintLicenseInfo.isAgreedCurrentVersion(context));
        // With no server reply, agreeing stores version code 1.
        assertEquals(1, new IprintAppRecord().getLicenseAgreeVersionCode(context));

        // The second launch reads the preferences the first one wrote and goes straight to
        // PrinterFinder.
        AppDriver second = AppDriver.launch();
        assertTrue(second.top() instanceof PrinterFinder);
    }

    @Test
    public void disagreeClosesTheAppWithoutAgreementAndBackDoesNothing() {
        AppDriver app = AppDriver.launch();
        // Back on the agreement screen is swallowed and the activity stays on top.
        app.back();
        assertTrue(app.top() instanceof LicenseTopActivity);

        app.tap("Disagree");
        assertTrue(app.texts().contains(context.getString(R.string.Disagree_License_Button_Message)));
        app.tap("OK");
        // After OK on the disagree message no activity is left, and the agreement flag stays
        // false, so the next launch shows the agreement again.
        assertNull(app.top());
        assertFalse(new IprintAppRecord().getLicenseAgreementValue(context));

        assertTrue(AppDriver.launch().top() instanceof LicenseTopActivity);
    }

    @Test
    public void newerTermsFromTheServerBringTheUpdateNotice() throws Exception {
        agreeToVersionOneYesterday();
        Network.online();
        // The body reports EULA version 2 and privacy version 1 for English, so only the EULA is
        // newer and the notice lists just the EULA title after its bullet.
        HttpServer server = Network.serve(200, "{\"eula\":{\"versions\":[{\"lang\":\"en\",\"version\":2}]},"
                + "\"privacy\":{\"versions\":[{\"lang\":\"en\",\"version\":1}]}}");
        try {
            AppDriver app = AppDriver.launch();
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains(context.getString(R.string.Update_Message)
                    + "\n・" + context.getString(R.string.EULA_Title)));
            // lastRequest holds the https URL as the app built it, captured before the loopback
            // redirect, so this checks the app parameter the app sent.
            assertTrue(Network.lastRequest.contains("app=finder"));
            app.tap("OK");
            app.tap("Agree");
            assertTrue(app.top() instanceof PrinterFinder);
            // Agreeing after the notice stores the server's version 2.
            assertEquals(2, new IprintAppRecord().getLicenseAgreeVersionCode(context));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedCheckOnTheFirstStartAgreesToVersionOne() throws Exception {
        Network.online();
        // Status 500 with an empty body makes the check fail, yet agreeing on the first start
        // still stores version 1.
        HttpServer server = Network.serve(500, "");
        try {
            AppDriver app = AppDriver.launch();
            assertTrue(app.top() instanceof LicenseTopActivity);
            app.tap("Agree");
            assertEquals(1, new IprintAppRecord().getLicenseAgreeVersionCode(context));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineOnANewDayShowsTheCannotGetUpdateNotice() {
        // Network.online is not called, so the phone has no Internet; the earlier stored day makes
        // this launch try the check and show the cannot-get-update caution.
        agreeToVersionOneYesterday();
        AppDriver app = AppDriver.launch();
        assertTrue(app.top() instanceof LicenseTopActivity);
        assertTrue(app.texts().contains(context.getString(R.string.caution_message_license_acquisition_failure)));
    }

    /**
     * Sets both latest versions to 1, marks them agreed, then stores an earlier day as a numeric
     * date, so the next launch counts as a new day.
     */
    private void agreeToVersionOneYesterday() {
        IprintLicenseInfo info = new IprintLicenseInfo();
        info.setLatestLicencesVersion(context, 1, 1);
        info.setLicenceAgreement(context);
        SharedPreferencesHelper.saveNumericCurrentDate(context, 20000101);
    }
}
