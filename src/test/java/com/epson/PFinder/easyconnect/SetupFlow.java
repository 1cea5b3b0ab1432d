package com.epson.PFinder.easyconnect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.epson.PFinder.AppDriver;
import com.epson.PFinder.PrinterFinder;
import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.activity.EasyConnectActivity;
import com.epson.PFinder.easyconnect.permission.ActivityRequestPermission;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import standin.ShadowEscprLib;
import standin.StandInPrinters;

/** Test helper: walks the printer setup flow from the main screen to a given step. */
class SetupFlow {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone (with a back camera) on the home router, Wi-Fi and location on, every stand-in printer as new. */
    static void phone() {
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, camera);
        ShadowEscprLib.reset();
        StandInPrinters.phoneJoins(StandInPrinters.routerSsid);
        LocationManager location = context().getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Main screen, "Set Up a Printer". */
    static AppDriver start() {
        AppDriver app = AppDriver.start(new Intent(context(), PrinterFinder.class));
        app.tap(context().getString(R.string.title_setup_printer));
        return app;
    }

    /** Nearby devices and location allowed (asked the first time): "connect to this router?". */
    static AppDriver routerQuestion() {
        AppDriver app = start();
        if (!app.texts().contains(context().getString(R.string.string_current_ssid_title))) {
            app.tap("Next");
            app.answerPermissions(true);
            app.tap("OK");
            app.answerPermissions(true);
        }
        return app;
    }

    /** The router taken, no LCD panel, a Direct mark, a QR seal, the camera allowed (asked the first time): the QR reader. */
    static AppDriver qrReader() {
        AppDriver app = routerQuestion();
        app.tap("OK");
        app.tap("No");
        app.tap("Yes");
        app.tap("Yes");
        if (app.top() instanceof ActivityRequestPermission) {
            app.answerPermissions(true);
        }
        return app;
    }

    /** The QR code typed in the direct-input dialog. */
    static void typeCode(AppDriver app, String code) {
        app.tap(context().getString(R.string.string_direct_input));
        app.type(code);
        app.tap("OK");
    }

    /** The router password given, the guidance read: the setup step starts. */
    static void setUp(AppDriver app, String routerPassword) {
        app.type(routerPassword);
        app.tap("Next");
        app.tap("Next");
    }

    static Fragment fragment(AppDriver app) {
        return ((EasyConnectActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
