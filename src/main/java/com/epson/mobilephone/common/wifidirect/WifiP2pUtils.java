/*
 * Queries the Wi-Fi P2P group this device belongs to and picks out the printer or scanner in it.
 * The single instance owns a HandlerThread whose looper receives WifiP2pManager callbacks, so
 * getP2POwnerInfo can block the caller on a lock until the group-info callback arrives or 5
 * seconds pass. getConnectionInfo, isConnectedWiFiP2P and getP2PInterfaceInfo all build on that
 * blocking query, and PrimaryDeviceType classifies peers from their device-type string. If the P2P
 * service or channel is unavailable, the manager is left null and queries return null.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.HandlerThread;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;

public class WifiP2pUtils {

    private static final String TAG = "WifiP2pUtils";
    /**
     * Upper bound in milliseconds for waiting on the group-info callback.
     */
    private static final int TIMEOUT_CONNECTIONINFO = 5000;

    private Context mAppContext = null;
    private WifiP2pManager mWiFiP2PManager = null;
    private WifiP2pManager.Channel p2pChannnel = null;
    private HandlerThread handlerThread = null;

    private static WifiP2pUtils instance;

    private WifiP2pUtils(Context context) {
        mAppContext = context.getApplicationContext();

        // Callbacks arrive on this thread, so they can be delivered while the caller of
        // getP2POwnerInfo is blocked in wait; on the caller's own looper the callback could not
        // run until the wait timed out.
        handlerThread = new HandlerThread("Thread for WiFip2p");
        handlerThread.start();

        mWiFiP2PManager = (WifiP2pManager) mAppContext.getSystemService(Context.WIFI_P2P_SERVICE);
        if(mWiFiP2PManager!=null){
            p2pChannnel = mWiFiP2PManager.initialize(mAppContext,handlerThread.getLooper(),null);
            // A null channel also nulls the manager, so every method then treats P2P as
            // unavailable.
            if(p2pChannnel==null)
                mWiFiP2PManager=null;
        }
    }

    public static WifiP2pUtils getInstance(Context context){
        if(instance != null){
            return instance;
        }
        instance = new WifiP2pUtils(context);
        return instance;
    }

    //判定に使うのはコストがかかる。
    public boolean isConnectedWiFiP2P(){
        // Each call performs the blocking group query and can take up to 5 s.
        return (getConnectionInfo()!=null);
    }

    //WiFiDirectでこちらがOwnerの場合は、Clientのプリンターの情報
    //WiFiDirectでこちらがClientの場合は、Ownerの情報
    //WiFiDirect以外の場合は、nullを返す
    public ConnectionInfo getConnectionInfo(){
        ConnectionInfo info = null;

        WifiP2pGroup group = getP2POwnerInfo();
        if( group == null ) return info;

        WifiP2pDevice device = getP2PPrinterInfo(group);
        if( device == null ) return info;

        info = new ConnectionInfo();
        info.isGroupOwnerThisDevice = group.isGroupOwner();
        info.p2PMacAdder = device.deviceAddress;
        info.printerName = device.deviceName;
        return info;
    }

    public WifiP2pDevice getP2PPrinterInfo(WifiP2pGroup group) {
        if( group == null ) return null;
        WifiP2pDevice device = null;

        // When this device is a client, the group owner is taken if it is a printer or scanner.
        // Otherwise the client list is scanned and the first printer or scanner in list order
        // wins.
        if(group.isGroupOwner() == false) {
            // ROUTER
            // PrimaryDeviceTypeがScannerまたはPrinter場合のみ
            if(group.getOwner() != null &&
                    (PrimaryDeviceType.isPrinter(group.getOwner().primaryDeviceType)
                    ||PrimaryDeviceType.isScanner(group.getOwner().primaryDeviceType))
            ) {
                device = group.getOwner();
            }
        }
        if (device == null) {
            // CLIENT
            for(WifiP2pDevice clientDevice : group.getClientList()){
                if(PrimaryDeviceType.isPrinter(clientDevice.primaryDeviceType)){
                    device = clientDevice;
                    break;
                }
                if(PrimaryDeviceType.isScanner(clientDevice.primaryDeviceType)){
                    device = clientDevice;
                    break;
                }
            }
        }
        return device;
    }

    /**
     * Resolves the group's interface name to a NetworkInterface; returns null when there is no
     * group or the lookup fails.
     */
    public NetworkInterface getP2PInterfaceInfo() {
        WifiP2pGroup group = getP2POwnerInfo();
        if( group == null ) return null;

        NetworkInterface nif = null;
        try {
            nif = NetworkInterface.getByName(group.getInterface());
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return nif;
    }

    /**
     * Parses a type string of category hex, the marker constant and subcategory hex. For example
     * "0003-0050F204-0001" is cleaned to "00030050F2040001", the marker sits at index 4, the
     * category is 3 and the subcategory is 1, which makes it a printer.
     */
    public static class PrimaryDeviceType{

        private static final String DEMIRITA_WIFI_OUI = "0050F204";
        public static final int P2P_CATEGORY_PRINTER = 3;
        public static final int P2P_SUBCATEGORY_PRINTER = 1;
        public static final int P2P_SUBCATEGORY_SCANNER = 2;
        public static final int P2P_SUBCATEGORY_MFP = 5;

        private int categoryId = 0;
        private int subCategoryId = 0;

        /**
         * True only for category 3 with subcategory 1 (printer) or 5 (MFP).
         */
        public static boolean isPrinter(String _primaryDeviceType){
            boolean ret = false;
            PrimaryDeviceType type = parsePrimaryDeviceType(_primaryDeviceType);
            if(type == null){
                return ret;
            }

            if(P2P_CATEGORY_PRINTER != type.categoryId){
                return ret;
            }

            if( (P2P_SUBCATEGORY_PRINTER == type.subCategoryId)
                    || (P2P_SUBCATEGORY_MFP == type.subCategoryId) ) {
                ret = true;
            }
            return ret;
        }

        /**
         * True only for category 3 with subcategory 2.
         */
        public static boolean isScanner(String _primaryDeviceType){
            boolean ret = false;
            PrimaryDeviceType type = parsePrimaryDeviceType(_primaryDeviceType);
            if(type == null){
                return ret;
            }
            if(P2P_CATEGORY_PRINTER != type.categoryId){
                return ret;
            }
            if(P2P_SUBCATEGORY_SCANNER == type.subCategoryId){
                ret = true;
            }
            return ret;
        }

        private static PrimaryDeviceType parsePrimaryDeviceType(String _primaryDeviceType){
            // Never returns null; null, empty or marker-less input yields category 0 and
            // subcategory 0, which matches neither printer nor scanner.
            PrimaryDeviceType type = new PrimaryDeviceType();
            type.categoryId = 0;
            type.subCategoryId = 0;

            if(_primaryDeviceType == null || _primaryDeviceType.isEmpty()){
                return type;
            }

            // 大文字に戻す
            _primaryDeviceType = _primaryDeviceType.toUpperCase(Locale.ENGLISH);

            // テコ入れ : "0x" とかが途中に入っていた時にも対応
            _primaryDeviceType = _primaryDeviceType.replaceAll("[^0-9A-F]", "");

            // Only the first occurrence of the marker splits the string.
            int index = _primaryDeviceType.indexOf(DEMIRITA_WIFI_OUI);
            if(index < 0) {
                return type;
            }

            String categoryStr = _primaryDeviceType.substring(0, index);
            String subCategoryStr = _primaryDeviceType.substring(index + DEMIRITA_WIFI_OUI.length());

            // Only hex digits are left above, so "0X0003" reads as 3. A part left empty throws
            // here; then category and subcategory both stay 0, or only the subcategory does, and
            // the type matches neither printer nor scanner.
            try{
                type.categoryId = Integer.parseInt(categoryStr, 16);
                type.subCategoryId= Integer.parseInt(subCategoryStr, 16);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }

            return type;
        }

    }

    enum STATUS{
        IDLE,
        REQUEST_GROUPINFO
    }

    private volatile Object lock = new Object();
    private volatile STATUS status = STATUS.IDLE;
    private volatile WifiP2pGroup groupInfo = null;
    /**
     * Clears the previous result, requests group info and waits on the lock. It returns null on
     * timeout or when no group exists.
     */
    private WifiP2pGroup getP2POwnerInfo() {
        if (mWiFiP2PManager == null) {
            return null;
        }

        groupInfo = null;

        synchronized(lock) {

            status = STATUS.REQUEST_GROUPINFO;
            // The request is issued while the lock is held, and the callback needs that lock to
            // notify, so the notify cannot happen before wait releases the lock and the wakeup is
            // not lost.
            mWiFiP2PManager.requestGroupInfo(p2pChannnel, new WifiP2pManager.GroupInfoListener() {
                @Override
                public void onGroupInfoAvailable(WifiP2pGroup _groupInfo) {
                    groupInfo = _groupInfo;
                    if (groupInfo != null) {
                        EPLog.d(TAG, "Received EXTRA_WIFI_P2P_GROUP = " + groupInfo.toString());
                    } else {
                        EPLog.d(TAG, "Received EXTRA_WIFI_P2P_GROUP = null");
                    }
                    resumeThread();
                }
            });
            try {
                lock.wait(TIMEOUT_CONNECTIONINFO);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so that callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
            status = STATUS.IDLE;
        }
        return groupInfo;
    }

    /**
     * Runs on the P2P callback thread; it must hold the lock to call notifyAll.
     */
    void resumeThread(){
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    // P2Pグループを解散する
    public void disconnect(){
        if(mWiFiP2PManager==null)
            return;

        mWiFiP2PManager.removeGroup(p2pChannnel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                EPLog.d(TAG, "Success removeGroup");
            }

            @Override
            public void onFailure(int reason) {
                EPLog.d(TAG, "Failed removeGroup");
            }
        });
    }

    /**
     * Filled only by getConnectionInfo; isGroupOwnerThisDevice is visible only inside this
     * package.
     */
    public class ConnectionInfo{
        public String p2PMacAdder;
        public String printerName;
        boolean isGroupOwnerThisDevice;
    }
}
