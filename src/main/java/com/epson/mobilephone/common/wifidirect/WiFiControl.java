/*
 * Decides whether the phone is already joined to a given printer, and turns printer network names
 * and addresses into the forms used for that comparison. Saved names carry a "#S " (access point)
 * or "#P " (peer-to-peer) tag; the static helpers read, add and strip that tag. The instance
 * methods compare the untagged name, or an address derived from it, with what WiFiUtils and
 * WifiP2pUtils report. The address helpers flip bits in the parsed MAC bytes, and whether they do
 * depends on whether the name has the "DIRECT-xx-" form. One shared instance, created by the first
 * getInstance call, holds the application context.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.Context;

import java.util.regex.Pattern;

public class WiFiControl {

    private static final String TAG = "WiFiControl";

    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    /**
     * Byte index of the fifth octet, whose top bit the address conversions flip. getEstimateSSID
     * also uses it as a character offset into the address string.
     */
    private static final int MACADDR2SSID_OFFSET = 4;

    public static final String SSID_WIFIDIRECTMODE_FY13 = "^DIRECT-..EPSON..$";

    /**
     * The trailing space is part of the pattern: "EPSON", any six characters, then a space,
     * anchored at the start.
     */
    public static final String P2P_FY14_17_DEFAULT = "^EPSON...... ";

    public static final String SSID_SIMPLEAP_PREFIX = "DIRECT-";

    public static final String SSID_P2P_FY18 = "^DIRECT-..-";
    public static final String SSID_P2P_FY18_DEFAULT = "^DIRECT-..-EPSON-";
    /**
     * Matches a whole name ending in six uppercase hex digits after "-EPSON-";
     * getPrinterNetworkName leaves such names unshortened.
     */
    public static final String SSID_P2P_FY18_LCD = "^DIRECT-..-EPSON-[0-9A-F]{6}$";

    /**
     * Both tags are three characters including the space; replaceFirst treats them as regexes,
     * which is harmless since neither holds a special character.
     */
    private static final String PREFIX_SIMPLEAP = "#S ";
    private static final String PREFIX_WIFIP2P = "#P ";


    public enum ConnectType {
        SimpleAP,
        WiFiP2P,
        NONE
    }

    /**
     * Once set, later getInstance calls return this object and ignore the context they are given.
     */
    public static WiFiControl instance = null;

    private WiFiControl(Context context) {
        // Storing the application context keeps the long-lived shared instance from referring to
        // the caller's component.
        mAppContext = context.getApplicationContext();
    }

    private Context mAppContext = null;

    public static WiFiControl getInstance(Context context) {
        if (instance != null)
            return instance;

        instance = new WiFiControl(context);
        return instance;
    }
    /**
     * 現在の接続状態と指定されたアドレスが一致しているか
     * @param deviceInfo 比較するアドレス
     * @return 一致した場合は #S / #P 付きの接続中 SSID、それ以外は null
     */
    public String getCurConnectInfo(String deviceInfo) {
        WiFiUtils wifiManager = WiFiUtils.getInstance(mAppContext);

        if (deviceInfo == null || deviceInfo.isEmpty()) {
            return null;
        }

        // P2Pの接続チェック
        WifiP2pUtils p2pmanager = WifiP2pUtils.getInstance(mAppContext);
        WifiP2pUtils.ConnectionInfo info = p2pmanager.getConnectionInfo();

        if (info != null) {
            // p2pAddr2PtrAddr clears bit 1 of the first octet, and flips the top bit of the fifth
            // octet when the name is missing or in "DIRECT-xx-" form.
            String pairAddr = WiFiControl.p2pAddr2PtrAddr(info.p2PMacAdder, info.printerName);
            // 除外対象のアドレスと一致した場合は接続情報なし
            if (MacAddrFilter.getInstance(mAppContext).isExcludedMacAddress(pairAddr) && pairAddr.equals(deviceInfo)) {
                return null;
            }
            if (info.isGroupOwnerThisDevice) {
                if (deviceInfo.equals(pairAddr)) {
                    return WiFiControl.addSSIDPrefix(info.printerName, WiFiControl.ConnectType.WiFiP2P);
                }
            }
            else {
                // As a client the address is re-derived without clearing bit 1, and the flip rule
                // is inverted: it flips only for a named, non "DIRECT-xx-" group.
                pairAddr = WiFiControl.p2pAddr2PtrAddrP2P(info.p2PMacAdder, info.printerName);
                if (deviceInfo.equals(pairAddr)) {
                    return WiFiControl.addSSIDPrefix(info.printerName, WiFiControl.ConnectType.WiFiP2P);
                }
            }
        }

        // P2P非接続 または P2P接続先が一致しなかった
        String curSSID = wifiManager.getCurSSID();
        // Fallback for an access-point link, or when the peer-to-peer address did not match; a
        // null address gives null.
        String curP2PMacAdder = wifiManager.getCurP2PMacAdder();
        if (curP2PMacAdder != null) {
            if (!DEFAULT_MAC_ADDRESS.equals(curP2PMacAdder)) {
                String p2pBssid = MacAddrUtils.p2pAddr2MacAddrStr(curP2PMacAdder);
                if (deviceInfo.equals(p2pBssid)) {
                    return WiFiControl.addSSIDPrefix(curSSID, ConnectType.SimpleAP);
                }
            } else {
                // With the placeholder address no comparison is possible, so any current name
                // starting with "DIRECT-" is returned whatever deviceInfo is.
                if (WiFiControl.isSimpleAP(curSSID)) {
                    return WiFiControl.addSSIDPrefix(curSSID, ConnectType.SimpleAP);
                }
            }
        }
        return null;
    }

    /**
     * 指定したSSIDに接続する必要があるか
     * 現在接続しているSSIDと比較し、一致する場合は false
     * 一致しない場合は true
     * param ssid 比較するSSID
     * return true : 接続が必要 | false : 接続済み
     */
    public boolean isNeedConnect(String ssid) {
        // No name means nothing to join, so no connection is needed.
        if (ssid == null || ssid.isEmpty()) {
            return false;
        }
        String estimateSsid = WiFiControl.removeSSIDPrefix(ssid);
        ConnectType type = WiFiControl.getSSIDType(ssid);
        // A match here also adjusts the default network before returning: P2P resets it, SimpleAP
        // points it at the access point. Untagged names fall to default and count as needing a
        // connection.
        switch (type) {
            case WiFiP2P:
                WifiP2pUtils pUtils = WifiP2pUtils.getInstance(mAppContext);
                WifiP2pUtils.ConnectionInfo info = pUtils.getConnectionInfo();
                if (info != null) {
                    if (estimateSsid.equals(info.printerName)) {
                        // 接続済み
                        EPLog.w(TAG,"Already connected : P2P");
                        ManageDefaultNetwork manager = ManageDefaultNetwork.getInstance(mAppContext);
                        manager.resetDefaultNetwork();
                        return false;
                    }
                }
                return true;
            case SimpleAP:
                WiFiUtils wUtils = WiFiUtils.getInstance(mAppContext);
                String curSsid = wUtils.getCurSSID();

                if (estimateSsid.equals(curSsid)) {
                    EPLog.w(TAG,"Already connected : SimpleAP");
                    ManageDefaultNetwork manager = ManageDefaultNetwork.getInstance(mAppContext);
                    manager.setDefaultNetworkSimpleAp();
                    return false;
                }
                return true;
            default:
                EPLog.w(TAG,"Unknown Type");
                break;
        }
        return true;
    }

    /**
     * SSID からプリンタのネットワーク名を取得する
     * @param ssid #S | #P が付いていてもよい SSID
     * @return 既定の接頭部を取り除いたネットワーク名
     */
    public static String getPrinterNetworkName(String ssid) {
        // Examples: "#P EPSON123456 Office" gives "Office", "DIRECT-ab-EPSON-Series" gives
        // "Series", while "DIRECT-abEPSONcd" and "DIRECT-ab-EPSON-12ABCD" come back unchanged.
        String networkName = removeSSIDPrefix(ssid);
        if (isSimpleAPFY13WiFiDirect(networkName)) {
            return networkName;
        }
        if (Pattern.matches(P2P_FY14_17_DEFAULT + ".*", networkName)) {
            networkName = networkName.replaceFirst(P2P_FY14_17_DEFAULT, "");
        } else if (Pattern.matches(SSID_P2P_FY18_DEFAULT + ".*", networkName)
                && !Pattern.matches(SSID_P2P_FY18_LCD, networkName)) {
            networkName = networkName.replaceFirst(SSID_P2P_FY18_DEFAULT, "");
        }
        return networkName;
    }

    /**
     * 推測 SSID の取得
     * @param associateSSID #S | #P 付きの SSID
     * @param estBssid 推測に使うアドレス
     * @return 推測 SSID
     */
    public String getEstimateSSID(String associateSSID, String estBssid) {

        //　#S | #P が付いている場合の対応
        String estSsid = associateSSID;
        // Untagged names hit no case and are returned as given.
        ConnectType type = WiFiControl.getSSIDType(estSsid);
        switch(type) {
            case SimpleAP:
                estSsid = WiFiControl.removeSSIDPrefix(associateSSID);
                break;
            case WiFiP2P:
                estSsid = WiFiControl.removeSSIDPrefix(associateSSID);
                if (Pattern.matches(WiFiControl.P2P_FY14_17_DEFAULT + ".*", estSsid)) {
                    // FY14 - FY17 の SSID は SimpleAP の SSID に置き換える
                    String macAddress = estBssid;
                    // Drops the first four characters of estBssid; for example "AABBCCDDEEFF"
                    // would give "DIRECT-CCDDEEFF".
                    String ssid = WiFiControl.SSID_SIMPLEAP_PREFIX + (macAddress.substring(MACADDR2SSID_OFFSET));
                    estSsid = ssid;
                }
                break;
        }
        return estSsid;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 汎用系
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * SimpleAP 接続 ?
     */
    public static boolean isSimpleAP(String ssid) {
        boolean isSimple = false;
        if (ssid != null) {
            // True for any "DIRECT-" name after tag removal, including peer-to-peer forms such as
            // "DIRECT-ab-EPSON-".
            isSimple = removeSSIDPrefix(ssid).startsWith(SSID_SIMPLEAP_PREFIX);
        }
        return isSimple;
    }

    /**
     * 印刷用Wi-Fi Direct 接続 ?
     * @param ssid "DIRECT-..EPSON.." の 場合 印刷用Wi-Fi Direct 接続 が true
     */
    public static boolean isSimpleAPFY13WiFiDirect(String ssid) {
        boolean isSimple = false;
        if (ssid != null) {
            String estSsid = removeSSIDPrefix(ssid);
            isSimple = estSsid.matches(SSID_WIFIDIRECTMODE_FY13);
        }
        return isSimple;
    }

    public static ConnectType getSSIDType(String ssid) {
        if (ssid == null || ssid.isEmpty()) {
            return ConnectType.NONE;
        }
        // Case-sensitive and needs the exact tag with its space at position 0; "#s x" or "#Sx"
        // count as NONE.
        if (ssid.startsWith(PREFIX_SIMPLEAP)) {
            return ConnectType.SimpleAP;
        } else if (ssid.startsWith(PREFIX_WIFIP2P)) {
            return ConnectType.WiFiP2P;
        } else {
            return ConnectType.NONE;
        }
    }

    /**
     *プリンタが出力しているSSIDに#Sプレフィックスを付ける(プレフィックスが無い場合のみ付ける）
     * @param ssid
     * @return #Sを付けたSSID
     */
    public static String rebuildSSID(String ssid) {
        // Already-tagged names keep their tag, so a "#P " name is never re-tagged as "#S ".
        if (hasSSIDPrefix(ssid)) {
            return ssid;
        }
        return addSSIDPrefix(ssid, ConnectType.SimpleAP);
    }
    /////
    //   #S | #P  追加・削除・チェック
    /////
    public static String addSSIDPrefix(String ssid, ConnectType type) {
        if (hasSSIDPrefix(ssid)) {
            return ssid;
        }
        String addPrefixSSID = ssid;
        switch (type) {
            case SimpleAP:
                addPrefixSSID = PREFIX_SIMPLEAP + ssid;
                break;
            case WiFiP2P:
                addPrefixSSID = PREFIX_WIFIP2P + ssid;
                break;
            // NONE adds no tag, so the name is returned unchanged.
            default :
                EPLog.w(TAG,"Unknown Type");
                break;
        }
        return addPrefixSSID;
    }

    /**
     *SSID の先頭にプレフィックス (#S / #P ) が付いているかチェックする
     * @param ssid
     * @return true:付いている, false:付いていない
     */
    public static boolean hasSSIDPrefix(String ssid) {
        if (ssid == null) {
            return false;
        } else if (ssid.equals(removeSSIDPrefix(ssid))) {
            return false;
        }
        return true;
    }

    /**
     * SSIDのプレフィックス (#S / #P ) を取り除く
     * @param ssid
     * @return 取り除いた場合はその結果を、取り除く必要がない場合はそのまま
     */
    public static String removeSSIDPrefix(String ssid) {
        if (ssid == null) {
            return null;
        }
        // Only one leading tag is removed: "#S #P x" becomes "#P x".
        if (ssid.startsWith(PREFIX_SIMPLEAP)) {
            ssid = ssid.replaceFirst(PREFIX_SIMPLEAP, "");

        } else if (ssid.startsWith(PREFIX_WIFIP2P)) {
            ssid = ssid.replaceFirst(PREFIX_WIFIP2P, "");
        }
        return ssid;
    }

    public static String p2pAddr2PtrAddrP2P(String p2pAddr, String ssid) {

        byte[] p2pAddrBin = MacAddrUtils.getMacAdressBytes(p2pAddr);

        if (ssid != null) {
            ssid = removeSSIDPrefix(ssid);
        }
        // FY18 形式の SSID または SSID なしの場合は変換しない
        if (ssid != null && !ssid.matches(SSID_P2P_FY18 + ".*")) {
            // 5 オクテット目の最上位ビットを反転
            p2pAddrBin[MACADDR2SSID_OFFSET] ^= (byte)0x80;
        }

        String addr = MacAddrUtils.getMacAdressStr(p2pAddrBin);
        return addr;
    }

    public static String p2pAddr2PtrAddr(String p2pAddr, String ssid) {

        byte[] p2pAddrBin = MacAddrUtils.getMacAdressBytes(p2pAddr);

        {
            // 先頭オクテットの bit1 を "0" にする
            p2pAddrBin[0] = (byte)((p2pAddrBin[0]) & ~(byte)(0x2));
        }
        // SSID なし または FY18 形式の SSID の場合
        if (ssid == null || removeSSIDPrefix(ssid).matches(SSID_P2P_FY18 + ".*")) {
            // 5 オクテット目の最上位ビットを反転
            p2pAddrBin[MACADDR2SSID_OFFSET] ^= (byte)0x80;
        }


        String addr = MacAddrUtils.getMacAdressStr(p2pAddrBin);
        return addr;
    }
    public static String p2pPtrAddr2PtrAddr(String ptrAddr) {
        byte[] ptrAdrdBin = MacAddrUtils.getMacAdressBytes(ptrAddr);

        // mac address の解析
        if( 0 == (ptrAdrdBin[0] & 0x2)) {
            // Globalなので変換しない
        } else {
            // ローカル管理アドレス
            ptrAdrdBin[0] = (byte)((ptrAdrdBin[0]) & ~(byte)(0x2));
            // 5 オクテット目の最上位ビットを反転
            ptrAdrdBin[MACADDR2SSID_OFFSET] ^= (byte)0x80;
        }

        String addr = MacAddrUtils.getMacAdressStr(ptrAdrdBin);
        return addr;
    }
}
