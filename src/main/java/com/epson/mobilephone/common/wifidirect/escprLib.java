package com.epson.mobilephone.common.wifidirect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class is a adapter class for the call libEscprWifidirect, call the
 * libEscprWifidirect by java JNI interface;<br>
 * 
 */
public class escprLib {
	static {
		System.out.println("begin load escpr-wifidirect lib");
		System.loadLibrary("escpr-wifidirect");
		System.out.println("load escpr-wifidirect lib finish");
	}

	// PROTOCOL used for wifi connection
	public static final int EPS_PROTOCOL_RAW = 0x80;
	public static final int EPS_PROTOCOL_LPR = 0x40;
	/**
	 * Combined mask of both protocols, 0xC0.
	 */
	public static final int EPS_PROTOCOL_NET = EPS_PROTOCOL_RAW | EPS_PROTOCOL_LPR;

	public static final int EPS_ERR_NONE = 0;
	// common error
	public static final int EPS_ERR_COMM_ERROR = -1100;

	public static final int EPS_ERR_PRINTER_NOT_FOUND = -1300;
	/**
	 * Positive, unlike the error codes, so a cancelled search is not reported as an error.
	 */
	public static final int EPS_FIND_CANCELED = 42;

	public static final int EPS_ERR_LIB_INTIALIZED = -1050;

	//
	// Keys to retrieve information from PrinterInfo
	//
	public static final String SCANNER_ID = "scanner_id";
	public static final String DEVICE_TYPE = "type";
	public static final String PRINTER_MANIFACTURER = "manufacturer";
	public static final String PRINTER_NAME = "name";
	public static final String PRINTER_IP = "ip";
	public static final String PRINTER_MACADDRESS = "mac";
	public static final String PRINTER_SUPPORTFUNC = "supportfunc";
	public static final String PRINTER_ID = "id";
	public static final String PRINTER_PROTCOL = "protcol";
	/// Serial number 
	public static final String PRINTER_SERIAL_NO = "serial_no";


	public static final String PRINTER_FRIENDLYNAME = "friendlyname";

	public static class AutoGoTimeoutInfo {
		/**
		 * Filled in by epsWrapperGetAutoGoTimeOutValues.
		 */
		int cur;
		int min;
		int max;
	}

	public static class ConnectStrings {
		/**
		 * Filled in by the native connect-string calls.
		 */
		String ssid;
		String password;
		String modelName;
		String friendlyName;
		String printerId;
		String printerIp;
		String serialNo;
	}

	//
	// Handler of found printer information, set by user with setHanlder
	//
	private Handler mHandler;
	int mIdFound;
	private boolean mIsSearch;

	public void setHanlder(Handler h, int idFound) {
		mHandler = h;
		mIdFound = idFound;
	}

	public void setSearchStt(boolean isSearch) {
		mIsSearch = isSearch;
	}

	/**
	 * Initialize library.
	 * 
	 * @param priotocol
	 */
	public native int epsWrapperInitDriver(int priotocol);

	/**
	 * Find printer with specified protocol.
	 * 
	 * @param priotocol
	 * @param notifyAll
	 */
	public native int epsWrapperFindPrinter(int priotocol, int notifyAll);

	/**
	 * Cancel find printer.
	 */
	public native int epsWrapperCancelFindPrinter();

	/**
	 * Start wifi direct.
	 * 
	 * @param ssid
	 */
	public native int epsWrapperStartWifiDirect(char[] ssid);

	/**
	 * 
	 * @param macAddr
	 * @param connectStrings
	 *            OUT: return the ssid and password
	 */
	public native int epsWrapperGetConnectStrings(byte[] macAddr,
			ConnectStrings connectStrings);

	/**
	 * Get the credentials of the setup connection.
	 * 
	 * @param connectStrings
	 *            OUT: Return the ssid and password
	 */
	public native int epsWrapperGetSetupConnectStrings(
			ConnectStrings connectStrings);

	public native int epsWrapperGetAutoGoTimeOutValues(char[] channel, AutoGoTimeoutInfo autoGoTimeOutValue);
	public native int epsWrapperSetAutoGoTimeOut(char[] channel, int timeout);

	public native int epsWrapperReleaseDriver();

	private String printerList;
	private String debugString;

	/**
	 * The call back function to get printer information from printerList,
	 * whose fields are separated by "||".
	 */
	private void findPrinterCB() {

		// Called from native code after it fills printerList; both early exits and the normal path
		// leave printerList empty, so a stale record is never parsed twice.
		if (printerList != null && printerList.length() > 0) {
			EPLog.e(getClass().getName(), "EXTRACT Printer information: "
					+ printerList);
			// Fields are split on the literal "||"; indexes 3 to 10 are read, so at least 11
			// fields are required, and a record with fewer is dropped without a message.
			String[] info = printerList.split("\\|\\|");
			// Nothing is posted unless a search is active and a handler was set through
			// setHanlder, even though the record is still consumed.
			if (mIsSearch && mHandler != null && info.length >= 11) {
				int deviceType;
				try {
					// A non-numeric device type drops the whole record rather than posting partial
					// data.
					deviceType = Integer.parseInt(info[10]);
				} catch (NumberFormatException e) {
					EPLog.e(getClass().getName(), "Invalid device type: " + info[10]);
					printerList = "";
					return;
				}
				Message msg = Message.obtain();
				// The handler tells found-printer messages apart by the id given to setHanlder.
				msg.what = mIdFound;
				Bundle bundle = new Bundle();
				// The serial number is taken only when exactly 12 fields arrive; with 11 or with
				// more than 12 it is sent as an empty string.
				String serialNo = (info.length == 12 && info[11] != null) ? info[11] : "";
				bundle.putString(PRINTER_MANIFACTURER, info[3]);
				bundle.putString(PRINTER_NAME, info[4]);
				bundle.putString(PRINTER_IP, info[5]);
				bundle.putString(PRINTER_MACADDRESS, info[7]);
				bundle.putString(PRINTER_ID, info[8]);
				bundle.putString(SCANNER_ID, info[9]);
				bundle.putInt(DEVICE_TYPE, deviceType);
				bundle.putString(PRINTER_SERIAL_NO, serialNo);

				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}

		printerList = "";
	}

	private void javaDebugCB() {
		EPLog.i(getClass().getName(), debugString);
		// Cleared after logging so the native side can write the next message.
		debugString = "";
	}

	public static byte[] getMd5(byte[] source) {
		// If MD5 is unavailable the caller gets this single zero byte instead of a 16-byte digest,
		// so callers cannot rely on the length.
		byte[] s = {0};
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(source);
			s = md.digest();
			return s;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace(); // 捕获异常并作处理
		}
		return s;
	}
}
