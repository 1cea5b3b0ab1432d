/*
 * Checks the legal documents, the support menu, About and the survey invitation by driving
 * activities with AppDriver. It then reads back what the shadowed WebView loaded and which
 * Authorization header it sent, the intents sent outside the app, and the clipboard. The
 * licence-server preference switches the document addresses between the production and Staging
 * ones, and only Staging adds a Basic Authorization header. Server calls are answered by Network's
 * loopback server, which each test stops in finally. Survey is a minimal UserSurveyInfo kept in
 * the default preferences, so the survey tests can see what the invitation stored.
 */
package com.epson.PFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.epson.PFinder.license.IprintLicenseInfo;
import com.epson.PFinder.support.SupportAboutActivity;
import com.epson.mobilephone.common.license.InfoDisplayActivity;
import com.epson.mobilephone.common.license.InfoWebDisplayActivity;
import com.epson.mobilephone.common.license.LicenseTopActivity;
import com.epson.mobilephone.common.license.SharedPreferencesHelper;
import com.epson.mobilephone.common.license.UserSurveyInfo;
import com.epson.mobilephone.common.license.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Legal documents, the support menu, About, the licence-server setting and the survey invitation. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Expected production document addresses; the tests compare exact strings, so any change to
     * host, path or query must be mirrored here.
     */
    private static final String EULA = "https://support.vendor.example/appinfo/legal/eula/index.php";
    private static final String PRIVACY = "https://support.vendor.example/appinfo/finder/privacy/PrivacyStatement.php";
    /**
     * The Staging EULA address carries a query parameter, which is part of the exact match.
     */
    private static final String EULA_STAGING = "https://support.vendor.example/staging/appinfo/licensecheck/eula/index.php?has_adobe=1";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asserts the web viewer is on top before reading, so a tap that opened something else fails
     * here rather than with a null view.
     */
    private static String loaded(AppDriver app) {
        assertTrue(app.top() instanceof InfoWebDisplayActivity);
        WebView webView = app.top().findViewById(com.epson.mobilephone.common.license.R.id.mainWebView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Returns null both when no extra headers were passed and when they lack Authorization; the
     * production case below expects null.
     */
    private static String authorization(AppDriver app) {
        WebView webView = app.top().findViewById(com.epson.mobilephone.common.license.R.id.mainWebView);
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        return headers == null ? null : headers.get("Authorization");
    }

    @Test
    public void agreementScreenOpensTheDocumentsOfTheChosenServer() throws Exception {
        // A 404 answers every https request, so any version check during these launches fails at
        // once instead of leaving the machine.
        HttpServer server = Network.serve(404, "");
        try {
            Network.online();
            AppDriver app = AppDriver.launch();
            app.tap("End User License Agreement");
            assertEquals(EULA, loaded(app));
            assertNull(authorization(app));
            app.back();
            app.tap("Privacy Statement");
            assertEquals(PRIVACY, loaded(app));

            // commit writes before returning, so the relaunch on the next step already reads
            // Staging.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(IprintLicenseInfo.PREFERENCE_LICENSE_SERVER_KEY, "Staging").commit();
            app = AppDriver.launch();
            app.tap("End User License Agreement");
            assertEquals(EULA_STAGING, loaded(app));
            // The expected value is "Basic " followed by the Base64 of a user:password pair, the
            // HTTP Basic scheme.
            assertEquals("Basic " + Base64.getEncoder().encodeToString("appinfo:YOUR_APPLICATION_SECRET".getBytes()),
                    authorization(app));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void supportMenuDocumentsFollowTheSettingAndTheNextStartChecksThatServer() throws Exception {
        // The server starts before the first launch, but Network.online is called only after
        // agreeing, so that launch runs offline.
        HttpServer server = Network.serve(404, "");
        try {
            AppDriver app = AppDriver.launch();
            app.tap("Agree");
            Network.online();
            app.tap("Support");
            app.tap("End User License Agreement");
            assertEquals(EULA, loaded(app));
            app.back();
            app.tap("Privacy Statement");
            assertEquals(PRIVACY, loaded(app));
            app.back();
            // Two Backs close the viewer and then the support menu, returning to the main screen
            // where Settings is.
            app.back();

            app.tap("Settings");
            app.tap("License server");
            // Choosing Staging in the setting changes the document addresses opened from Support
            // afterwards.
            app.tap("Staging");
            app.back();
            app.tap("Support");
            app.tap("End User License Agreement");
            assertEquals(EULA_STAGING, loaded(app));
            assertEquals("Basic " + Base64.getEncoder().encodeToString("appinfo:PASSWORD_PLACEHOLDER".getBytes()),
                    authorization(app));

            // Storing an earlier numeric date makes the next launch a new day, so it runs the
            // version check whose URL lastRequest records for the Staging setting.
            SharedPreferencesHelper.saveNumericCurrentDate(context, 20000101);
            AppDriver.launch();
            assertEquals("https://license.example/appinfo/api/v1/legals/?app=licensecheck&act=version_android",
                    Network.lastRequest);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void supportMenuShowsLicencesAndOpensTheBrowserAndAbout() {
        AppDriver app = AppDriver.launch();
        app.tap("Agree");
        app.tap("Support");

        app.tap("Open Source Software License");
        assertTrue(app.top() instanceof InfoDisplayActivity);
        // The OSS screen shows the whole raw resource as one text, compared as a single string.
        assertTrue(app.texts().contains(Util.getStringFromRawResource(context, R.raw.oss_license)));
        app.back();

        app.tap("Trademarks");
        app.tap("Unsubscribe");
        // outside() lists the intents sent out of the app in order, so index 0 is the Trademarks
        // page and index 1 is Unsubscribe.
        List<Intent> browser = app.outside();
        assertEquals(Intent.ACTION_VIEW, browser.get(0).getAction());
        assertEquals("https://support.epson.net/appinfo/trademark/", browser.get(0).getDataString());
        assertEquals("https://support.epson.net/appinfo/finder/unsubscribe", browser.get(1).getDataString());

        app.tap("About");
        assertTrue(app.top() instanceof SupportAboutActivity);
        assertTrue(app.texts().contains("Version 1.8.0 (R1080000)"));
        // Exactly three texts on About in this locale, so any added line makes this fail.
        assertEquals(3, app.texts().size());
    }

    @Test
    public void aboutShowsTheRegistrationLinesInSimplifiedChineseChina() {
        Locale locale = Locale.getDefault();
        // The default locale is changed before the activity starts so it reads zh-Hans-CN, and it
        // is restored in finally so later tests keep theirs.
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        try {
            AppDriver app = AppDriver.start(new Intent(context, SupportAboutActivity.class));
            assertTrue(app.texts().contains("APP备案编号: 沪ICP备14007641号-14A"));
            assertTrue(app.texts().contains("https://beian.miit.gov.cn/"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void offlineTheWebViewerOffersToCopyTheUrl() {
        // Started directly with document index 2 and no Internet, the viewer shows the
        // reconfirmation caution instead of the page; its format arguments are the privacy title
        // twice and the privacy address.
        AppDriver app = AppDriver.start(InfoWebDisplayActivity.getStartIntent(context, new IprintLicenseInfo(), 2));
        assertTrue(app.texts().toString(), app.texts().contains(context.getString(
                R.string.caution_message_license_reconfirmation, "Privacy Statement", "Privacy Statement", PRIVACY)));
        app.tap("Copy URL");
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals(PRIVACY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copy URL puts the address on the clipboard and closes the viewer.
        assertNull(app.top());
    }

    /** A caller's survey: it keeps the answer in the app's preferences. */
    public static class Survey implements UserSurveyInfo {
        @Override
        public int getResponseStatus(Context context) {
            // Counts as responded as soon as the key exists, whatever its value, so a stored false
            // also suppresses the invitation.
            return PreferenceManager.getDefaultSharedPreferences(context).contains("survey") ? RESPONDED_CURRENT_VERSION : NOT_RESPONDED;
        }

        @Override
        public String getUserSurveyInvitationText(Context context) {
            // Returns null; with this survey the invitation shows the text of the user_survey raw
            // resource, as the test below expects.
            return null;
        }

        @Override
        public String getButtonString(Context context, int button) {
            return null;
        }

        @Override
        public void setUserSurveyAgreement(Context context, boolean isAgreed) {
            // commit writes before returning, so the assertions made right after the screen closes
            // see the answer.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("survey", isAgreed).commit();
        }
    }

    @Test
    public void theSurveyInvitationRecordsTheAnswer() {
        // The first Agree accepts the licence and brings the survey invitation; Disagree there
        // stores false and closes the screen.
        AppDriver app = AppDriver.start(LicenseTopActivity.getStartIntent(context, new IprintLicenseInfo(), new Survey()));
        app.tap("Agree");
        assertTrue(app.texts().contains(Util.getStringFromRawResource(context, R.raw.user_survey)));
        app.tap("Disagree");
        assertNull(app.top());
        // The default is true, so reading false proves that false was stored.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("survey", true));

        // Removing the key makes getResponseStatus report NOT_RESPONDED again, so the invitation
        // returns; the second Agree answers it with true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("survey").commit();
        app = AppDriver.start(LicenseTopActivity.getStartIntent(context, new IprintLicenseInfo(), new Survey()));
        app.tap("Agree");
        app.tap("Agree");
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("survey", false));
    }
}
