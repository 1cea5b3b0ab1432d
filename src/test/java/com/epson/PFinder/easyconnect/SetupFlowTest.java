package com.epson.PFinder.easyconnect;

import static com.epson.PFinder.easyconnect.SetupFlow.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.epson.PFinder.AppDriver;
import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.activity.EasyConnectActivity;
import com.epson.PFinder.easyconnect.fragment.CheckQrSealFragment;
import com.epson.PFinder.easyconnect.fragment.InputRouterPasswordFragment;
import com.epson.PFinder.easyconnect.fragment.QrCodeDecodeErrorFragment;
import com.epson.PFinder.easyconnect.fragment.SelectPrinterTypeFragment;
import com.epson.PFinder.easyconnect.fragment.WebSnSiteFragment;
import com.epson.PFinder.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInPrinters;

/** The printer setup flow from the main screen to the router password. */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // Runs before each test, so state left by one test's phone setup never carries into the
        // next.
        SetupFlow.phone();
    }

    @Test
    public void withWiFiOffTheFlowAsksToTurnItOn() {
        // Wi-Fi is turned off after phone() joined the router and before the flow starts, so the
        // first step is the enable message, whose two parts are joined by a blank line.
        context.getSystemService(WifiManager.class).setWifiEnabled(false);
        AppDriver app = SetupFlow.start();
        assertTrue(app.texts().toString(), app.texts().contains(context.getString(R.string.string_wifi_enable_message1_1)
                + "\n\n" + context.getString(R.string.string_wifi_enable_message1_2)));
    }

    @Test
    public void theCurrentNetworkIsOfferedAndOkTakesIt() {
        // routerQuestion answers the permission requests only if the router question is not
        // already showing.
        AppDriver app = SetupFlow.routerQuestion();
        assertTrue(app.texts().toString(), app.texts().contains(context.getString(R.string.string_current_ssid_title)));
        app.tap("OK");
        // HomeRouter is the network the phone joined in phone(), taken as the router SSID.
        assertEquals("HomeRouter", ((EasyConnectActivity) app.top()).getRouterWifiSsid());
        assertTrue(app.texts().contains(context.getString(R.string.string_lcd_panel_message1)));
    }

    @Test
    public void quitOpensTheWiFiSettingsAndClosesTheApp() {
        AppDriver app = SetupFlow.routerQuestion();
        app.tap("Quit");
        // Quit sends the Wi-Fi settings action as its last outside intent and closes every
        // activity.
        assertEquals("android.settings.WIFI_SETTINGS", app.outside().get(app.outside().size() - 1).getAction());
        assertNull(app.top());
    }

    @Test
    public void theAnswersLeadToTheQrSealQuestionOrTheSupportPage() {
        AppDriver app = SetupFlow.routerQuestion();
        app.tap("OK");
        // No answers the LCD-panel question and leads to the Direct-mark question; Yes there leads
        // to the QR-seal check, and No at that check leads to the support page.
        app.tap("No");
        assertTrue(app.texts().contains(context.getString(R.string.string_direct_mark_message1)));
        app.tap("Yes");
        assertTrue(fragment(app) instanceof CheckQrSealFragment);
        app.tap("No");
        assertTrue(fragment(app) instanceof WebSnSiteFragment);
    }

    @Test
    public void printerTypeSelectionShowsWhereTheQrCodeOfTheChosenModelsIs() {
        AppDriver app = SetupFlow.routerQuestion();
        app.tap("OK");
        // Back from the LCD-panel question opens the printer-type list: three model groups and an
        // other item.
        app.back();
        assertTrue(fragment(app) instanceof SelectPrinterTypeFragment);
        assertTrue(app.texts().containsAll(Arrays.asList("L3158/L3156/L3153/L3151", "L4158/L4156/L4153/L4151",
                "M1128/M1129", context.getString(R.string.string_select_printer_type_other_item))));
        app.tap("L4158/L4156/L4153/L4151");
        assertTrue(fragment(app) instanceof CheckQrSealFragment);
        ImageView position = app.top().findViewById(R.id.ask_form2_imageview);
        // The second model group shows its QR position picture, matched by the drawable's resource
        // id.
        assertEquals(R.drawable.easyconnect_qr_printers_2, shadowOf(position.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theQrCodeSeenByTheCameraLeadsToTheRouterPassword() throws Exception {
        AppDriver app = SetupFlow.qrReader();
        // From the twelve characters 0026AB112233: type 1 SSID is DIRECT- plus the last eight,
        // AB112233; type 2 is DIRECT-AB-EPSON-112233, splitting those as AB and 112233; the type-2
        // password is only checked to be eight digits.
        SetupFlow.scan(app, "0026AB112233");

        assertTrue(fragment(app) instanceof InputRouterPasswordFragment);
        EasyConnectActivity flow = (EasyConnectActivity) app.top();
        assertEquals("0026AB112233", flow.getQrCode12());
        assertEquals("DIRECT-AB112233", flow.getWifiDirectSsid_type1());
        assertEquals("DIRECT-AB-EPSON-112233", flow.getWifiDirectSsid_type2());
        assertTrue(flow.getWifiDirectPassword_type2().matches("[0-9]{8}"));
    }

    @Test
    public void aBadScannedCodeLeadsToTheDecodeErrorAndOnlyATypedCodeOf12HexDigitsIsTaken() throws Exception {
        AppDriver app = SetupFlow.qrReader();
        // Eleven characters cannot be decoded, so the decode-error screen follows.
        SetupFlow.scan(app, "0026AB11223");
        assertTrue(fragment(app) instanceof QrCodeDecodeErrorFragment);
        app.tap("Return");
        assertTrue(fragment(app) instanceof CheckQrSealFragment);

        app.tap("Yes");
        app.tap(context.getString(R.string.string_direct_input));
        app.type("0026ab11223x");
        // The field drops lowercase letters and other non-hex characters: 0026ab11223x keeps only
        // 002611223, nine characters, so OK stays disabled and the tap returns false.
        assertEquals("002611223", ((EditText) app.dialogs().get(0).findViewById(R.id.qr_code_editText)).getText().toString());
        assertFalse(app.tap("OK"));
        app.tap("Cancel");
        SetupFlow.typeCode(app, "0026AB112233");
        assertTrue(fragment(app) instanceof InputRouterPasswordFragment);
        assertEquals("DIRECT-AB112233", ((EasyConnectActivity) app.top()).getWifiDirectSsid_type1());
    }

    @Test
    public void aRefusedCameraShowsTheExplanation() {
        AppDriver app = SetupFlow.cameraRequest();
        // Refusing the camera shows a text that contains the camera permission reason.
        app.answerPermissions(false);
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(text ->
                text.contains(context.getString(R.string.string_permission_reason_access_camera))));
    }

    @Test
    public void anInterruptedCameraRequestLeavesTheSetupRunning() {
        AppDriver app = SetupFlow.cameraRequest();
        // A request ended without an answer leaves the setup activity on top.
        app.interruptPermissions();
        assertTrue(app.top() instanceof EasyConnectActivity);
    }

    @Test
    public void theWiFiInfoIsWatchedOnceHoweverOftenItIsAsked() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Callbacks registered earlier are counted first; three calls to initWifiInfo must add
        // exactly one more.
        int before = shadowOf(cm).getNetworkCallbacks().size();
        for (int i = 0; i < 3; i++) {
            Utils.initWifiInfo(context, wifiInfo -> { });
        }
        assertEquals(before + 1, shadowOf(cm).getNetworkCallbacks().size());
    }

    @Test
    public void nextNeedsARouterPasswordOf0Or5Or8To63PrintableCharacters() {
        AppDriver app = SetupFlow.qrReader();
        SetupFlow.typeCode(app, "0026AB112233");
        Button next = app.top().findViewById(R.id.password_input_finish_button);
        // Lengths 4, 6 and 7 disable Next, and a tap on it is refused while the password screen
        // stays.
        for (String password : new String[]{"1234", "123456", "1234567"}) {
            app.type(password);
            assertFalse(password, next.isEnabled());
        }
        assertFalse(app.tap("Next"));
        assertTrue(fragment(app) instanceof InputRouterPasswordFragment);
        // Empty, 5, 8 and 63 characters all enable Next.
        for (String password : new String[]{"", "12345", "12345678", "x".repeat(63)}) {
            app.type(password);
            assertTrue(password, next.isEnabled());
        }
        app.type("pässwort1");
        // Text with a non-ASCII letter leaves the field empty, so the whole input is refused
        // rather than filtered.
        assertEquals("", ((EditText) app.top().findViewById(R.id.router_password_editText)).getText().toString());

        app.type(StandInPrinters.routerPassword);
        app.tap("Next");
        // The router password that matches the printers leads to the Direct guidance, whose two
        // title parts are joined by a newline.
        assertTrue(app.texts().contains(context.getString(R.string.string_direct_guidance_title1)
                + "\n" + context.getString(R.string.string_direct_guidance_title2)));
    }

}
