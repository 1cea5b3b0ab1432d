/*
 * Keeps a UI printer list free of duplicate rows for one physical printer found over several
 * routes: USB, the local network, and Wi-Fi Direct or SimpleAP SSIDs. Each discovered printer goes
 * through addPrinter. addPrinter classifies it by SSID with getType and then adds it, replaces an
 * older row or drops it, changing the UI list only through the ListController callbacks. An
 * internal list of PrinterInfo records keeps the LOCAL and WIFIDIRECT printers processed so far,
 * so that later arrivals can be compared by MAC address. A cached P2P printer MAC, refreshed by
 * updateP2pPrinterMacAddr, hides local printers already reached over P2P; clearPrinterInfoList
 * resets both, and the constructor calls it once.
 */
package com.epson.mobilephone.common.wifidirect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.AbstractList;
import java.util.ArrayList;

public class WiFiDirectPrinterListUtils {

    private static final String TAG = "WiFiDirectPrinterListUtils";

    private Context mAppContext = null;
    private ListController listController = null;
    private WiFiControl wiFiControl = null;
    /**
     * SSID of the connection currently in use, supplied by the caller and compared against
     * incoming SSIDs when choosing which duplicate to keep.
     */
    private String curConnectInfo;

    public WiFiDirectPrinterListUtils(Context context, AbstractList<Object> uiPrinterList, ListController listController, String curConnectInfo) {
        // Only the application context is kept, so this object does not hold an Activity alive.
        mAppContext = context.getApplicationContext();
        this.wiFiControl = WiFiControl.getInstance(mAppContext);
        innerPrinterList = new ArrayList<PrinterInfo>();
        this.uiPrinterList = uiPrinterList;
        this.listController = listController;
        this.curConnectInfo = curConnectInfo;
        // Must come after innerPrinterList is created and mAppContext is set, because it clears
        // that list and queries P2P state through the context.
        clearPrinterInfoList();
    }

    /*
	//************************************************************************************
	// Printer List Information
	//************************************************************************************
     */
    enum PRINTER_TYPE {
        USB,
        LOCAL,
        WIFIDIRECT,
    }

    /**
     * Record of one printer handled by addPrinter. LOCAL records are built with the SSID argument
     * in the ip slot and a null ssid, while WIFIDIRECT records have a null ip and the SSID in
     * ssid; this is why the duplicate logs print info.ip for non-WIFIDIRECT entries. printer holds
     * the same object handed to the UI, so the row can be found again with indexOf.
     */
    private class PrinterInfo {
        PRINTER_TYPE type;
        String macAddr;
        String ip;
        String ssid;
        Object printer;
        public PrinterInfo(PRINTER_TYPE type, String macAddr, String ip, String ssid, Object printer) {
            this.type = type;
            this.macAddr = macAddr;
            this.ip = ip;
            this.ssid = ssid;
            this.printer = printer;
        }
    }

    /**
     * LOCAL and WIFIDIRECT printers that reached the recording step, including ones that replaced
     * a row or were suppressed; USB printers are never stored here.
     */
    private ArrayList<PrinterInfo> innerPrinterList = null;
    private AbstractList<Object> uiPrinterList = null;

    /**
     * Callbacks that change the UI list; this class only reads uiPrinterList. replacePrinter
     * receives the index of the row to overwrite, the new printer object and the position the
     * caller requested.
     */
    public interface ListController {
        void addPrinter(Object obj, int position);
        void replacePrinter(int position, Object Fro, int to);
    }

    public void clearPrinterInfoList() {
        EPLog.d(TAG ,"clearPrinterInfoList()");
        innerPrinterList.clear();
        updateP2pPrinterMacAddr();
    }

    /**
     * MAC of the printer this device is joined to over Wi-Fi P2P, as compared in the LOCAL branch
     * of addPrinter; null when there is no P2P connection or when the printer's address is
     * excluded by MacAddrFilter.
     */
    private String p2pPrinterMacAddr;
    public void updateP2pPrinterMacAddr() {
        EPLog.d(TAG ,"updateP2pPrinterMacAddr()");

        WifiP2pUtils wifiP2pUtils  = WifiP2pUtils.getInstance(mAppContext);
        WifiP2pUtils.ConnectionInfo info = wifiP2pUtils.getConnectionInfo();

        if(info == null){
            p2pPrinterMacAddr = null;
            return;
        }

        // The conversion depends on the group role: the plain form when this device owns the
        // group, the P2P form otherwise.
        if(info.isGroupOwnerThisDevice){
            p2pPrinterMacAddr = WiFiControl.p2pAddr2PtrAddr(info.p2PMacAdder,info.printerName);
        }else{
            p2pPrinterMacAddr = WiFiControl.p2pAddr2PtrAddrP2P(info.p2PMacAdder,info.printerName);
        }

        // The exclusion check always uses the group-owner style conversion, whichever form was
        // stored above.
        String simpleApMacAddr = WiFiControl.p2pAddr2PtrAddr(info.p2PMacAdder,info.printerName);
        if (MacAddrFilter.getInstance(mAppContext).isExcludedMacAddress(simpleApMacAddr)) {
            p2pPrinterMacAddr = null;
        }
    }

    /**
     * Returns curPrinter only when no SSID is known, or when the SSID is SimpleAP, the device runs
     * Android 8.0 or later, the joined Wi-Fi is also SimpleAP and coarse location permission is
     * missing. Every other case returns the SSID; for example, on Android 7 a SimpleAP SSID is
     * returned with no permission check.
     */
    public static String getCurPrinterString(Activity activity, String curPrinter, String curConnectInfoSSID) {
        if (curConnectInfoSSID == null) {
            return curPrinter;
        }

        WiFiControl.ConnectType curConnectInfoSSIDType = WiFiControl.getSSIDType(curConnectInfoSSID);
        if (WiFiControl.ConnectType.SimpleAP.equals(curConnectInfoSSIDType)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WiFiUtils wiFiUtils = WiFiUtils.getInstance(activity);
                if (WiFiControl.isSimpleAP(wiFiUtils.getCurSSID())) {
                    if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Android8.0以上かつローケーションのアクセス許可あり
                        return curConnectInfoSSID;
                    } else {
                        // アクセス許可なし
                        return curPrinter;
                    }
                } else {
                    return curConnectInfoSSID;
                }
            } else {
                return curConnectInfoSSID;
            }
        } else {
            return curConnectInfoSSID;
        }
    }

    /**
     * Passes one discovered printer through de-duplication, with position handed unchanged to the
     * controller. USB printers are shown at once and never recorded. LOCAL and WIFIDIRECT printers
     * are compared with earlier records by MAC and then recorded, even when no row was added.
     */
    public void addPrinter(Object obj, int position, String ssid, String macAddr) {
        //*************************************************************
        // 表に出す、表に出さない、または表示しているPrinterInfoを取得する
        // Get a decision whether shows the information or not, or shows PrinterInfo.
        //*************************************************************
        switch (getType(ssid)) {
            case USB:
                listController.addPrinter(obj, position);
                break;
            case LOCAL:
                // A LOCAL printer without a MAC cannot be compared, so it is dropped: neither
                // shown nor recorded.
                if (macAddr == null || macAddr.isEmpty()) {
                    EPLog.w(TAG, "Invalid MacAddress");
                    break;
                }
                // Ignore the printer connected via P2P.
                if (macAddr.equals(p2pPrinterMacAddr)) {
                    // Such a printer is not recorded either, so later Wi-Fi Direct arrivals never
                    // match it.
                    EPLog.d(TAG ,"Ignore Printer. This printer communicates via P2P:" + ssid);
                }
                else {
                    // MACアドレスの重複はあるのか？ある場合にはListViewの追加を行うのか？
                    // Is the duplication of the Mac address? If So, is ListView added?
                    boolean isAdd = true;
                    // Only non-LOCAL records are compared, in practice WIFIDIRECT ones since USB
                    // is never stored. The first match whose row still exists in the UI list is
                    // replaced and ends the search; a match whose row is gone only logs, and the
                    // search goes on.
                    for (PrinterInfo info : innerPrinterList) {
                        if (!PRINTER_TYPE.LOCAL.equals(info.type)) {
                            String addr = info.macAddr;
                            if (macAddr != null && macAddr.equals(addr)) {
                                EPLog.d(TAG ,"Replace Duplicate Printer:" + info.ssid +  "->" + ssid);
                                int i = uiPrinterList.indexOf(info.printer);
                                if (-1 != i) {
                                    // Replace the existing printer with the printer.
                                    listController.replacePrinter(i, obj, position);
                                    isAdd = false;
                                    break;
                                } else {
                                    EPLog.e(TAG, "Illegal curPrinterList1 (Maybe replaced):" + ssid);
                                }
                            }
                        }
                        else {
                            continue;
                        }
                    }
                    if (isAdd) {
                        listController.addPrinter(obj, position);
                    }
                    // Recorded even after replacing a row, so later Wi-Fi Direct arrivals can
                    // match this MAC.
                    innerPrinterList.add(new PrinterInfo(PRINTER_TYPE.LOCAL, macAddr, ssid, null, obj));
                }
                break;
            case WIFIDIRECT:
                // MACアドレスの重複はあるのか？ある場合にはListViewの追加を行うのか？
                // Is the duplication of the Mac address? If So, is ListView added?
                boolean isAdd = true;
                // Every earlier record is examined. The WiFiP2P replacement below does not break
                // out of the loop, so later records are still checked.
                for (PrinterInfo info : innerPrinterList) {
                    String p_macAddr_p2p = info.macAddr;
                    // Records without a MAC are skipped rather than ending the search.
                    if (p_macAddr_p2p == null || p_macAddr_p2p.isEmpty()) {
                        EPLog.w(TAG, "Invalid MacAddress");
                        continue;
                    }

                    if (PRINTER_TYPE.WIFIDIRECT.equals(info.type)) {
                        if (p_macAddr_p2p != null && p_macAddr_p2p.equals(macAddr)) {
                            WiFiControl.ConnectType contype2 = WiFiControl.getSSIDType(ssid);
                            // Both records are Wi-Fi Direct for the same MAC; the type of the new
                            // SSID decides which one is shown.
                            switch (contype2) {
                                case WiFiP2P:
                                    // A new P2P SSID takes over the old row unless the old row is
                                    // the current connection; in that case the old row stays and
                                    // the new printer is still added.
                                    if (!info.ssid.equals(curConnectInfo)) {
                                        EPLog.d(TAG ,"Replace Duplicate Printer:" + info.ssid +  "->" + ssid);
                                        int i = uiPrinterList.indexOf(info.printer);
                                        if (-1 != i) {
                                            // Replace the existing printer with the printer.
                                            listController.replacePrinter(i, obj, position);
                                            isAdd = false;
                                        } else {
                                            EPLog.e(TAG, "Illegal curPrinterList2 (Maybe replaced):" + ssid);
                                        }
                                    }
                                    break;
                                case SimpleAP:
                                    // A new SimpleAP SSID is hidden behind the existing row unless
                                    // it is the current connection, in which case it is added
                                    // beside it.
                                    if (!ssid.equals(curConnectInfo)) {
                                        EPLog.d(TAG ,"Found Duplicate Printer:" + info.ssid + "(" + ssid + ")");
                                        isAdd = false;
                                    }
                                    break;
                                default:
                                    EPLog.w(TAG, "Invalid Type");
                                    break;
                            }
                        }
                    } else {
                        // The old record is LOCAL, and its MAC is matched both as stored and after
                        // p2pPtrAddr2PtrAddr.
                        String macAddr_p2p = WiFiControl.p2pPtrAddr2PtrAddr(p_macAddr_p2p);
                        if (p_macAddr_p2p != null && p_macAddr_p2p.equals(macAddr)||
                                macAddr_p2p != null && macAddr_p2p.equals(macAddr)) {
                            boolean isContinue = true;
                            // SSID that WiFiControl reports for a connection to this MAC, or null
                            // when it has none.
                            String p_ssid = wiFiControl.getCurConnectInfo(p_macAddr_p2p);
                            if( p_ssid != null) {
                                WiFiControl.ConnectType contype2 = WiFiControl.getSSIDType(ssid);
                                switch (contype2) {
                                    case SimpleAP:
                                        // Example: a LOCAL row with MAC M is listed and a SimpleAP
                                        // SSID for M arrives. If the connection reported for M
                                        // equals curConnectInfo, the LOCAL row becomes the
                                        // SimpleAP one and no row is added; otherwise the new
                                        // printer is hidden.
                                        if (p_ssid.equals(curConnectInfo)) {
                                            // SimpleAPと同じ(自分と接続済み)
                                            // Same (with yourself) as SimpleAP
                                            EPLog.d(TAG, "Replace Duplicate Printer:" + info.ip + "->" + ssid);
                                            int i = uiPrinterList.indexOf(info.printer);
                                            if (-1 != i) {
                                                // Replace the existing printer with the printer.
                                                listController.replacePrinter(i, obj, position);
                                            } else {
                                                EPLog.e(TAG, "Illegal curPrinterList3 (Maybe replaced):" + ssid);
                                                // The LOCAL row is already gone, so this record is
                                                // abandoned and the search continues with isAdd
                                                // unchanged.
                                                continue;
                                            }
                                            break;
                                        }
                                        EPLog.d(TAG, "Found Duplicate Printer:" + info.ip + "(" + ssid + ")");
                                        break;
                                    default:
                                        // Any other SSID type leaves the LOCAL row alone and stops
                                        // the search with isAdd as it stands, so the new printer
                                        // is normally added beside it.
                                        isContinue = false;
                                }
                                if(!isContinue){
                                    break;
                                }
                            } else {
                                // When no connection is known for that MAC, the new printer is
                                // treated as a duplicate and hidden.
                                EPLog.d(TAG ,"Found Duplicate Printer:" + info.ip + "(" + ssid + ")");
                            }
                            isAdd = false;
                            break;
                        }
                    }
                }
                if (isAdd) {
                    listController.addPrinter(obj, position);
                }
                // Recorded with its SSID even when no row was added.
                innerPrinterList.add(new PrinterInfo(PRINTER_TYPE.WIFIDIRECT, macAddr, null, ssid, obj));
                break;
            default:
                EPLog.w(TAG, "Un known Type");
        }
    }

    /**
     * Any SSID that WiFiControl classifies as something other than NONE becomes WIFIDIRECT; among
     * the rest, the literal "USB" becomes USB and everything else becomes LOCAL.
     */
    private PRINTER_TYPE getType(String ssid) {
        PRINTER_TYPE type;
        WiFiControl.ConnectType contype = WiFiControl.getSSIDType(ssid);
        if (WiFiControl.ConnectType.NONE.equals(contype)) {
            if ("USB".equals(ssid)) {
                type = PRINTER_TYPE.USB;
            }
            else {
                type = PRINTER_TYPE.LOCAL;
            }
        } else {
            type = PRINTER_TYPE.WIFIDIRECT;
        }
        return type;
    }
}
