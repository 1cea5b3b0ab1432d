/*
 * Pulls a MAC address out of printer and scanner ID strings, and turns device addresses into
 * twelve upper-case hex digits with no separators. A device address goes from string to six bytes
 * through getMacAdressBytes, then back to text through getMacAdressStr.
 */
package com.epson.mobilephone.common.wifidirect;

import java.nio.ByteBuffer;
import java.util.Locale;

@SuppressWarnings({"RegExpRedundantEscape"})
public class MacAddrUtils {
    protected static final int LENGTH_MAC_ADRESS = 6;
    protected static final int LENGTH_STR_MAC_ADRESS = (LENGTH_MAC_ADRESS * 2);
    // split takes a regular expression, so the question mark is escaped to match literally; the
    // hash separator needs no escape.
    private static final String EPS_NETID_SEP = "\\?";
    private static final String EPS_PID_SEP = "#";
    private static final int EPS_MACADRESS_POS = 1;
    private static final int EPS_NETID_POS = 3;

    public static String getMacAddressFromPrinterId(String printerId) {
        if (printerId != null) {
            // Example: "a#b#c#x?0011aabbccdd" splits into four fields, field 3 is
            // "x?0011aabbccdd", and the part after its question mark gives "0011AABBCCDD"; too few
            // fields or no question mark returns null.
            String[] pid_list = printerId.split(EPS_PID_SEP);
            if (pid_list.length > EPS_NETID_POS) {
                String[] netid = pid_list[EPS_NETID_POS].split(EPS_NETID_SEP);
                if (netid.length > EPS_MACADRESS_POS) {
                    return netid[EPS_MACADRESS_POS].toUpperCase(Locale.US);

                }
            }
        }
        return null;
    }

    public static String getMacAddressFromScannerId(String scannerId) {
        if (scannerId != null) {
            String[] pid_list = scannerId.split(EPS_NETID_SEP);
            if (pid_list.length > EPS_MACADRESS_POS) {
                return pid_list[EPS_MACADRESS_POS].toUpperCase(Locale.US);
            }
        }
        return null;
    }

    // The address must be non-null. Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes twelve
    // digits parsed pairwise as hex into six bytes; any other length returns the six bytes
    // untouched, and a non-hex pair throws NumberFormatException.
    static byte[] getMacAdressBytes(String p2pDevAddr){
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH_MAC_ADRESS);
        if(p2pDevAddr.contains(":")) {
            p2pDevAddr = p2pDevAddr.replaceAll(":", "");
        }
        if(p2pDevAddr.length() == LENGTH_STR_MAC_ADRESS){
            for(int idx = 0; idx < LENGTH_STR_MAC_ADRESS; idx=idx+2){
                buffer.put(
                        (byte)Integer.parseInt(
                                p2pDevAddr.substring(idx,idx+2),16
                        )
                );
            }
        }
        return buffer.array();
    }

    // %02x prints a negative byte as its unsigned two-digit form, so 0xAA comes out as "AA" rather
    // than a sign-extended string.
    static String getMacAdressStr(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for(int idx = 0; idx < bytes.length; idx++){
            sb.append(
                    String.format("%02x",bytes[idx]).toUpperCase(Locale.US)
            );
        }
        return sb.toString();
    }

    /**
     * WiFi Direct や BLE のデバイスアドレスをMacAddressに変換する
     * 出力文字列は大文字である。
     * @param p2pDevAddr デバイスアドレス
     * @return MacAddress 文字列
     */
    public static String p2pAddr2MacAddrStr(String p2pDevAddr){
        return getMacAdressStr(getMacAdressBytes(p2pDevAddr));
    }
}
