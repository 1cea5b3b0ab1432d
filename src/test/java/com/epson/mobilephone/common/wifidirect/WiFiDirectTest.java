/*
 * Tests the Wi-Fi Direct library against the StandInPrinters data and Robolectric's Wi-Fi. Each
 * test starts PrinterFinder with the phone on the home router and Printer A as the target.
 * connectSimpleAP and connect open connection screens, and their results come back to
 * PrinterFinder. search() collects the messages a Wi-Fi Direct search posts to a main-thread
 * handler. Permission screens are driven by tapping and by answering or interrupting the system
 * request.
 */
package com.epson.mobilephone.common.wifidirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.epson.PFinder.AppDriver;
import com.epson.PFinder.PrinterFinder;
import com.epson.mobilephone.common.wifidirect.permission.NearbyPermissionManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ShadowEscprLib;
import standin.StandInPrinters;

/** The Wi-Fi Direct library on the stand-in printers and Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class WiFiDirectTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInPrinters.Printer printer;
    private AppDriver app;

    @Before
    public void phoneOnTheHomeRouter() {
        // Restores every printer's network and clears library state left by earlier tests.
        ShadowEscprLib.reset();
        StandInPrinters.phoneJoins(StandInPrinters.routerSsid);
        printer = StandInPrinters.byName("Stand-in Printer A");
        // PrinterFinder is the screen the connection and permission screens return their results
        // to.
        app = AppDriver.start(new Intent(context, PrinterFinder.class));
    }

    private void connect() {
        // Joins the printer's access point with passphrase "12345678" under request code 301, then
        // settle() runs the connection screens to the end.
        WiFiDirectManager.connectSimpleAP(app.top(), printer.accessPointSsid(), "12345678", true, 301, true);
        app.settle();
    }

    @Test
    public void connectSimpleAPJoinsThePrintersAccessPoint() {
        connect();
        assertTrue(app.top() instanceof PrinterFinder);
        assertEquals(Activity.RESULT_OK, app.lastResultCode());
        Bundle found = app.lastResultData().getExtras();
        assertEquals(printer.name, found.getString("name"));
        assertEquals(printer.ip, found.getString("ip"));
        assertEquals(printer.serial, found.getString("serial_no"));
        // Only the end of the id is checked: a "?" followed by the printer's MAC address.
        assertTrue(found.getString("id").endsWith("?" + printer.mac));
        // The phone must now be on the printer's access point.
        assertEquals(printer.accessPointSsid(), StandInPrinters.phoneSsid());
    }

    @Test
    public void withWiFiOffTheWiFiIsTurnedOnFirst() {
        // With Wi-Fi off, the connect screen first shows a dialog. Tapping OK turns Wi-Fi on, and
        // the connection then goes on.
        context.getSystemService(WifiManager.class).setWifiEnabled(false);
        connect();
        assertTrue(app.texts().contains(context.getString(R.string.str_no_wifi)));
        app.tap("OK");
        assertEquals(Activity.RESULT_OK, app.lastResultCode());
        assertEquals(printer.accessPointSsid(), StandInPrinters.phoneSsid());
    }

    @Test
    public void cancelledTheConnectScreenReturnsCanceled() {
        context.getSystemService(WifiManager.class).setWifiEnabled(false);
        connect();
        // Cancelling that dialog returns RESULT_CANCELED to PrinterFinder.
        app.tap("Cancel");
        assertTrue(app.top() instanceof PrinterFinder);
        assertEquals(Activity.RESULT_CANCELED, app.lastResultCode());
    }

    /**
     * Returns the messages a search posted. It polls at most 100 times at 50 ms until the first
     * arrives, and interrupts the task afterwards.
     */
    private List<Message> search(int timeoutSeconds) throws InterruptedException {
        List<Message> messages = new CopyOnWriteArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a message once handleMessage returns, which
                // would clear what and its data.
                messages.add(Message.obtain(msg));
            }
        };
        // 767 is the message code the search posts with, checked in the tests below.
        SearchWiFiDirectPrinterTask task = WiFiDirectManager.searchWiFiDirectPrinter(context, handler, 767, timeoutSeconds);
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers messages posted after the first one.
        shadowOf(Looper.getMainLooper()).idle();
        task.interrupt();
        return messages;
    }

    @Test
    public void searchReportsThePrintersAccessPointAndTheEndWhenNoneIsInRange() throws Exception {
        List<String> found = new ArrayList<>();
        for (Message message : search(5)) {
            assertEquals(767, message.what);
            found.add(message.getData().getString("ssid"));
        }
        // The access point is reported as "#P " followed by its SSID.
        assertTrue(found.toString(), found.contains("#P " + printer.accessPointSsid()));

        // Once every printer is on the router, no access point is in range.
        for (StandInPrinters.Printer each : StandInPrinters.all()) {
            each.network = StandInPrinters.routerSsid;
        }
        List<Message> messages = search(1);
        assertEquals(767, messages.get(0).what);
        // The end of a search without results is a message with an empty bundle.
        assertTrue(messages.get(0).getData().isEmpty());
    }

    @Test
    public void connectOpensTheP2PConnectScreenWhichAsksForNearbyDevices() {
        // Request code 302. The P2P connect screen opens first and then asks for the
        // nearby-devices permission on top of itself.
        WiFiDirectManager.connect(app.top(), "#P " + printer.accessPointSsid(), true, 302);
        app.settle();
        assertTrue(app.screens().get(1) instanceof ActivityConnectP2P_EasyConnect);
        assertTrue(app.top() instanceof NearbyPermissionManagerActivity);
    }

    @Test
    public void nearbyPermissionScreenAsksAndReportsTheAnswer() {
        // Request code 5. Denying the system request returns RESULT_CANCELED.
        NearbyPermissionManagerActivity.requestPermission(app.top(), NearbyPermissionManagerActivity.PermissionRequest.NEARBY_WIFI_DEVICES, 5);
        app.settle();
        assertTrue(app.texts().contains(context.getString(R.string.str_need_nearby_wifi_devices_permission)));
        app.tap("Next");
        app.answerPermissions(false);
        assertEquals(Activity.RESULT_CANCELED, app.lastResultCode());

        // The forced request is interrupted instead of answered, and the screen must still close
        // with RESULT_CANCELED.
        NearbyPermissionManagerActivity.requestPermissionForce(app.top(), NearbyPermissionManagerActivity.PermissionRequest.NEARBY_WIFI_DEVICES, 5);
        app.settle();
        app.tap("Next");
        app.interruptPermissions();
        assertTrue(app.top() instanceof PrinterFinder);
        assertEquals(Activity.RESULT_CANCELED, app.lastResultCode());

        // Granting returns RESULT_OK.
        NearbyPermissionManagerActivity.requestPermissionForce(app.top(), NearbyPermissionManagerActivity.PermissionRequest.NEARBY_WIFI_DEVICES, 5);
        app.settle();
        app.tap("Next");
        app.answerPermissions(true);
        assertEquals(Activity.RESULT_OK, app.lastResultCode());
    }

    @Test
    public void locationPermissionScreenReturnsTheUsersAnswer() {
        // With location services and the network provider enabled, the screen shows the permission
        // text, a blank line, and the text about not getting the location.
        shadowOf(context.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityRequestLocationPermission.requestLocationPermissionForce(app.top(), 6);
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains(context.getString(R.string.str_need_location_permission)
                + "\n\n" + context.getString(R.string.str_neet_location_permission_no_get_location)));
        // Cancelling on the first screen returns RESULT_CANCELED without asking the system.
        app.tap("Cancel");
        assertEquals(Activity.RESULT_CANCELED, app.lastResultCode());

        ActivityRequestLocationPermission.requestLocationPermissionForce(app.top(), 6);
        app.settle();
        // Tapping Next and granting returns RESULT_OK.
        app.tap("Next");
        app.answerPermissions(true);
        assertEquals(Activity.RESULT_OK, app.lastResultCode());
    }
}
