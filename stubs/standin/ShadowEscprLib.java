package standin;

/*
 * STAND-IN (stubs/): takes the place of the printer maker's native library "escprlib" behind
 * com.epson.mobilephone.common.escpr.EscprLib, as a Robolectric shadow of its native methods
 * (listed in robolectric.properties). It answers for the stand-in printers of StandInPrinters.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.mobilephone.common.escpr.EscprLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;

@Implements(EscprLib.class)
public class ShadowEscprLib {

    /** What a cancelled search returns. */
    public static final int SEARCH_CANCELLED = 42;
    private static final int ERR_PRINTER_NOT_FOUND = -1300;
    private static final int ERR_LOGIN_FAILED = -3100;
    private static final int ERR_NO_PRINTER = -1012;

    private static final Object searchLock = new Object();
    private static boolean cancelled;
    /** The printer the MIB calls go to, as setMibIOInformation names it. */
    private static volatile StandInPrinters.Printer mibPrinter;
    private static volatile boolean loggedIn;

    @RealObject
    private EscprLib realLib;

    /** Every stand-in printer back as the data file gives it; no search or login under way. */
    public static void reset() {
        StandInPrinters.reset();
        mibPrinter = null;
        loggedIn = false;
    }

    @Implementation
    protected int init_driver(Context context, String version, byte appType, byte appId) {
        return 0;
    }

    @Implementation
    protected int release_driver() {
        return 0;
    }

    @Implementation
    protected boolean is64bit() {
        return true;
    }

    /**
     * A search for one printer id answers at once; an open search reports each printer on the
     * phone's network, then waits out its timeout, reports "FINISH" and returns 0, unless it is
     * cancelled first.
     */
    @Implementation
    protected int search_printer_common(String printerID, String printerIP, int searchStandard, int timeout) {
        synchronized (searchLock) {
            cancelled = false;
        }
        if (printerID != null) {
            for (StandInPrinters.Printer printer : StandInPrinters.onPhoneNetwork()) {
                if (printer.model.equals(printerID)) {
                    return 0;
                }
            }
            return ERR_PRINTER_NOT_FOUND;
        }
        for (StandInPrinters.Printer printer : StandInPrinters.onPhoneNetwork()) {
            findPrinterCallback(printer.searchRecord());
        }
        long end = System.currentTimeMillis() + timeout * 1000L;
        synchronized (searchLock) {
            while (!cancelled && System.currentTimeMillis() < end) {
                try {
                    searchLock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (cancelled) {
                return SEARCH_CANCELLED;
            }
        }
        findPrinterCallback("FINISH");
        return 0;
    }

    private void findPrinterCallback(String record) {
        ReflectionHelpers.callInstanceMethod(realLib, "findPrinterCallback", ClassParameter.from(String.class, record));
    }

    @Implementation
    protected int cancel_search_device() {
        synchronized (searchLock) {
            cancelled = true;
            searchLock.notifyAll();
        }
        return 0;
    }

    /** The printer is named by its address, as the app passes it (NUL-terminated). */
    @Implementation
    protected int setMibIOInformation(int dir, int access, byte[] password) {
        String ip = new String(password, StandardCharsets.US_ASCII).replace("\0", "");
        mibPrinter = StandInPrinters.byIp(ip);
        loggedIn = false;
        return mibPrinter == null ? ERR_NO_PRINTER : 0;
    }

    @Implementation
    protected int epwIsAdminLocked(int[] arrAdminLocked) {
        if (mibPrinter == null) {
            return ERR_NO_PRINTER;
        }
        arrAdminLocked[0] = mibPrinter.adminPassword != null ? 1 : 0;
        return 0;
    }

    @Implementation
    protected int epwGetDefaultAdminPasswordType(int[] arrAdminPasswordType) {
        if (mibPrinter == null) {
            return ERR_NO_PRINTER;
        }
        switch (mibPrinter.passwordType) {
            case "serial":
                arrAdminPasswordType[0] = 0;
                break;
            case "random":
                arrAdminPasswordType[0] = 1;
                break;
            default:
                arrAdminPasswordType[0] = 255;
        }
        return 0;
    }

    @Implementation
    protected String getSerial(int[] arrErrCode) {
        arrErrCode[0] = mibPrinter == null ? ERR_NO_PRINTER : 0;
        return mibPrinter == null ? null : mibPrinter.serial;
    }

    /** Accepts the printer's administrator password; a printer that is not locked takes any. */
    @Implementation
    protected int secLogin(byte[] key, String seedValue) {
        if (mibPrinter == null) {
            return ERR_NO_PRINTER;
        }
        if (mibPrinter.adminPassword != null && !mibPrinter.adminPassword.equals(seedValue)) {
            return ERR_LOGIN_FAILED;
        }
        loggedIn = true;
        return 0;
    }

    @Implementation
    protected int SecLogout() {
        loggedIn = false;
        return 0;
    }

    @Implementation
    protected int secEnableWifi() {
        return loggedIn ? 0 : ERR_LOGIN_FAILED;
    }

    @Implementation
    protected int secSetSSID(String ssid) {
        if (!loggedIn) {
            return ERR_LOGIN_FAILED;
        }
        mibPrinter.writtenSsid = ssid;
        return 0;
    }

    @Implementation
    protected int secSetSecurityType(int type) {
        if (!loggedIn) {
            return ERR_LOGIN_FAILED;
        }
        mibPrinter.writtenSecurityType = type;
        return 0;
    }

    @Implementation
    protected int secSetPassword(String pass) {
        if (!loggedIn) {
            return ERR_LOGIN_FAILED;
        }
        mibPrinter.writtenPassword = pass;
        return 0;
    }

    /**
     * Restarts the printer's network: it joins the network written into it, which it finds only
     * when that is the home router and the password is the router's. A phone that was on the
     * printer's access point goes back to the home router.
     */
    @Implementation
    protected int secRebootNWwithSNMP() {
        if (!loggedIn) {
            return ERR_LOGIN_FAILED;
        }
        StandInPrinters.Printer printer = mibPrinter;
        boolean joins = StandInPrinters.routerSsid.equals(printer.writtenSsid)
                && StandInPrinters.routerPassword.equals(printer.writtenPassword == null ? "" : printer.writtenPassword);
        boolean phoneOnItsAccessPoint = printer.accessPointSsid().equals(StandInPrinters.phoneSsid());
        printer.network = joins ? printer.writtenSsid : null;
        if (phoneOnItsAccessPoint) {
            // the access point is gone: the phone goes back to the network it knows
            new Handler(Looper.getMainLooper()).post(() -> StandInPrinters.phoneJoins(StandInPrinters.routerSsid));
        }
        return 0;
    }
}
