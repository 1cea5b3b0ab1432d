package com.epson.PFinder.easyconnect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.epson.PFinder.AppDriver;
import com.epson.PFinder.PrinterFinder;
import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.activity.EasyConnectActivity;
import com.epson.PFinder.easyconnect.fragment.QrCodeReadFragment;
import com.epson.PFinder.easyconnect.permission.ActivityRequestPermission;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.ShadowEscprLib;
import standin.StandInPrinters;

/** Test helper: walks the printer setup flow from the main screen to a given step. */
class SetupFlow {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone (with a back camera) on the home router, Wi-Fi and location on, every stand-in printer as new. */
    static void phone() {
        // Registering a back camera at id 0 lets the QR reader find a camera to open.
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
        // The permission questions come only the first time. Otherwise the router question is
        // already showing.
        if (!app.texts().contains(context().getString(R.string.string_current_ssid_title))) {
            app.tap("Next");
            app.answerPermissions(true);
            app.tap("OK");
            app.answerPermissions(true);
        }
        return app;
    }

    /** The router taken, no LCD panel, a Direct mark, a QR seal: the camera asked for the first time. */
    static AppDriver cameraRequest() {
        AppDriver app = routerQuestion();
        // OK takes the router, No says there is no LCD panel, and the two Yes answers confirm the
        // Direct mark and the QR seal.
        app.tap("OK");
        app.tap("No");
        app.tap("Yes");
        app.tap("Yes");
        return app;
    }

    /** The camera allowed (asked the first time): the QR reader. */
    static AppDriver qrReader() {
        AppDriver app = cameraRequest();
        // The permission screen appears only while the camera is not yet granted.
        if (app.top() instanceof ActivityRequestPermission) {
            app.answerPermissions(true);
        }
        return app;
    }

    /** The camera opened, focused and shown a QR code that holds this text. */
    static void scan(AppDriver app, String text) throws Exception {
        QrCodeReadFragment reader = (QrCodeReadFragment) fragment(app);
        SurfaceView preview = app.top().findViewById(R.id.surface_view);
        // Robolectric creates no real surface, so surfaceCreated is called by hand to make the
        // reader open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        app.settle();
        // The reader's private field is read by name, so renaming mCamera breaks this helper.
        Camera camera = ReflectionHelpers.getField(reader, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the preview size so it fills the whole frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // The default preview format is NV21: a luma plane of width*height bytes plus half as many
        // chroma bytes. For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the luma bytes are overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and light modules 255.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // Focus success is reported before the frame is delivered, the order a real camera
        // follows.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(camera).invokePreviewCallback(frame);
        // Settling lets the decode result reach the screen before the caller checks it.
        app.settle();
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
        // The first Next accepts the password; the second leaves the guidance screen.
        app.tap("Next");
        app.tap("Next");
    }

    static Fragment fragment(AppDriver app) {
        return ((EasyConnectActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
