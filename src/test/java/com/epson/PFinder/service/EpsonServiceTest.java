/*
 * Tests the printer search service through a real binding and the library's admin and MIB calls,
 * both answered by ShadowEscprLib. bind() connects to EpsonService and registers a callback that
 * records each found printer as "name|ip|id". Searches are started through the service, and
 * awaitFound() polls until the first record arrives. The private fields timeout and
 * searchingPrinter on the service instance are read by reflection. Static shadow and printer state
 * is reset before each test because it survives from one test to the next.
 */
package com.epson.PFinder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.epson.PFinder.AppDriver;
import com.epson.PFinder.utils.Utils;
import com.epson.mobilephone.common.escpr.EscprLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ShadowEscprLib;
import standin.StandInPrinters;

/** The printer search service and the printer library's admin and MIB calls, on the stand-in printers. */
@RunWith(RobolectricTestRunner.class)
public class EpsonServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the search callback and read by the test, which may be on different threads, so a
     * thread-safe list is used.
     */
    private final List<String> found = new CopyOnWriteArrayList<>();
    private IEpsonService service;
    /**
     * The service instance behind the binding, kept so private fields can be read and onUnbind
     * called directly.
     */
    private EpsonService host;

    @Before
    public void phoneOnTheHomeRouter() {
        // Puts every printer back as the data gives it and clears the selected MIB printer and
        // login, which would otherwise carry over from earlier tests.
        ShadowEscprLib.reset();
        // Only printers on the phone's network are reported by a search, so the result depends on
        // this network.
        StandInPrinters.phoneJoins(StandInPrinters.routerSsid);
    }

    /**
     * Returns the service proxy with the recording callback already registered.
     */
    private IEpsonService bind() throws Exception {
        host = AppDriver.hostServices();
        context.bindService(new Intent(context, EpsonService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IEpsonService.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // Idling the main looper delivers onServiceConnected; without it service is still null and
        // registerCallback throws.
        shadowOf(Looper.getMainLooper()).idle();
        // Only found printers are recorded; the other callbacks are ignored.
        service.registerCallback(new IEpsonServiceCallback.Stub() {
            @Override
            public void onFindPrinterResult(String name, String ipAddress, String id, String serialNo, String commonDeviceName) {
                found.add(name + "|" + ipAddress + "|" + id);
            }

            @Override
            public void onNotifyPage(int page) {
            }

            @Override
            public void onNotifyContinueable(int continueable) {
            }

            @Override
            public void onNotifyEndJob(int delayTime) {
            }

            @Override
            public void onNotifyError(int errorType, int errorCode, boolean isEnd) {
            }

            @Override
            public void onGetStatusState() {
            }

            @Override
            public void onGetInkState() {
            }
        });
        return service;
    }

    /**
     * Polls at most 250 times at 20 ms, about 5 seconds. Each round idles the main looper so
     * posted callbacks are delivered. It returns quietly on timeout, leaving the later assertions
     * to fail.
     */
    private void awaitFound() throws InterruptedException {
        for (int i = 0; i < 250 && found.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchReportsThePrinterOnThePhonesNetworkOnly() throws Exception {
        IEpsonService service = bind();
        assertEquals(0, service.searchPrinters(null, false));
        awaitFound();
        // The shadow search reports its printers and then waits out its timeout, so the search is
        // still running here.
        assertTrue(service.isSearchingPrinter());
        service.cancelSearchPrinter();
        shadowOf(Looper.getMainLooper()).idle();
        // The "FINISH" record is not expected because the search is cancelled before its timeout
        // ends.
        assertEquals(List.of("Stand-in Printer C|127.0.0.4|SP-300 Series"), found);
    }

    @Test
    public void cancelEndsARunningSearchAtOnce() throws Exception {
        IEpsonService service = bind();
        service.searchPrinters(null, false);
        awaitFound();
        long start = System.currentTimeMillis();
        // cancel_search_device wakes the waiting search at once, so this must return well within 2
        // seconds instead of waiting out the timeout.
        service.cancelSearchPrinter();
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertFalse(service.isSearchingPrinter());
    }

    @Test
    public void aSearchContinuedAfterAnotherGetsWhatIsLeftOfTheMinute() throws Exception {
        IEpsonService service = bind();
        service.searchPrinters(null, false);
        awaitFound();
        found.clear();
        // The second search passes true, which is expected to continue from the first rather than
        // start a fresh minute.
        service.searchPrinters(null, true);
        awaitFound();
        int timeout = ReflectionHelpers.getField(host, "timeout");
        service.cancelSearchPrinter();
        // The remaining time must be in seconds between 1 and 60.
        assertTrue(String.valueOf(timeout), timeout >= 1 && timeout <= 60);
    }

    @Test
    public void theLastClientLeavingEndsARunningSearchBeforeTheDriverIsReleased() throws Exception {
        IEpsonService service = bind();
        service.searchPrinters(null, false);
        awaitFound();
        // Called directly, without unbinding, so the search thread must already have ended when
        // onUnbind returns.
        host.onUnbind(new Intent(context, EpsonService.class));
        assertFalse(((Thread) ReflectionHelpers.getField(host, "searchingPrinter")).isAlive());
    }

    @Test
    public void adminAndMibCallsAnswerFromThePrintersData() {
        // Admin lock comes from whether the printer at that address has an administrator password.
        assertFalse(Utils.isAdminModeLib("127.0.0.2"));
        assertTrue(Utils.isAdminModeLib("127.0.0.3"));
        // The printer's "random" password type maps to 1 in the shadow, which the app reads as
        // EPS_APT_RANDOM.
        assertEquals(EscprLib.passwordType.EPS_APT_RANDOM, Utils.getDefaultPasswordType("127.0.0.3"));
        assertFalse(Utils.isCheckTryAdminLogin("127.0.0.3", context));
        // -3100 is the shadow's login-failed code for a wrong password.
        assertEquals(-3100, Utils.isCheckTryAdminLoginExLib("127.0.0.3", "wrong"));
        assertEquals(0, Utils.isCheckTryAdminLoginExLib("127.0.0.3", "B-admin-7351"));

        EscprLib lib = EscprLib.getInstance();
        // Selects the printer by its address and logs out any earlier session.
        assertEquals(0, lib.setMibIOInformation(1, 1, "127.0.0.2", null));
        // An empty password is accepted because this printer has no administrator password.
        assertEquals(0, lib.secLogin(lib.getEngineId(context), ""));
        assertEquals(0, lib.secSetSSID(StandInPrinters.routerSsid));
        assertEquals(0, lib.secSetSecurityType(0xFF));
        assertEquals(0, lib.secSetPassword(StandInPrinters.routerPassword));
        // The router SSID and password were both written, so the reboot puts the printer on the
        // router.
        assertEquals(0, lib.secRebootNWwithSNMP());
        StandInPrinters.Printer printer = StandInPrinters.byIp("127.0.0.2");
        assertEquals(StandInPrinters.routerSsid, printer.writtenSsid);
        assertEquals(0xFF, printer.writtenSecurityType);
        assertEquals(StandInPrinters.routerPassword, printer.writtenPassword);
        assertEquals(StandInPrinters.routerSsid, printer.network);

        assertEquals(0, lib.setMibIOInformation(1, 1, "127.0.0.4", null));
        assertEquals(0, lib.secLogin(lib.getEngineId(context), ""));
        lib.secSetSSID(StandInPrinters.routerSsid);
        // A password other than the router's makes the reboot leave the printer on no network.
        lib.secSetPassword("not the router's");
        lib.secRebootNWwithSNMP();
        assertNull(StandInPrinters.byIp("127.0.0.4").network);
    }
}
