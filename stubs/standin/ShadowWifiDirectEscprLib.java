package standin;

/*
 * STAND-IN (stubs/): takes the place of the printer maker's native library "escpr-wifidirect"
 * behind com.epson.mobilephone.common.wifidirect.escprLib, as a Robolectric shadow of its native
 * methods (listed in robolectric.properties). Its printer search finds the stand-in printers of
 * StandInPrinters on the phone's current network.
 */

import com.epson.mobilephone.common.wifidirect.escprLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(escprLib.class)
public class ShadowWifiDirectEscprLib {

    @RealObject
    private escprLib realLib;

    @Implementation
    protected int epsWrapperInitDriver(int protocol) {
        return 0;
    }

    @Implementation
    protected int epsWrapperReleaseDriver() {
        return 0;
    }

    @Implementation
    protected int epsWrapperCancelFindPrinter() {
        return 0;
    }

    /**
     * Reports each printer on the phone's network as the record escprLib parses:
     * ..||manufacturer||name||ip||..||mac||printer id (its 4th '#' field "NET?mac")||scanner id||type||serial.
     */
    @Implementation
    protected int epsWrapperFindPrinter(int protocol, int timeout) {
        for (StandInPrinters.Printer printer : StandInPrinters.onPhoneNetwork()) {
            String printerId = "MFG:Stand-in#MDL:" + printer.model + "#CMD:ESCPR#NET?" + printer.mac;
            ReflectionHelpers.setField(realLib, "printerList", "1||0||0||Stand-in||" + printer.name + "||"
                    + printer.ip + "||0||" + printer.mac + "||" + printerId + "||||0||" + printer.serial);
            ReflectionHelpers.callInstanceMethod(realLib, "findPrinterCB");
        }
        return 0;
    }
}
