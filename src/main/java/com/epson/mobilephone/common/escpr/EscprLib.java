/*
 * Wraps a native printer driver behind one process-wide instance that the static initializer
 * creates after trying to load the native library. Most public methods either call native
 * functions directly or turn their out-parameter arrays into Java objects, StringBuffers or enum
 * values. Private callback methods that no Java code here calls turn events into Handler messages
 * for the handler given to setHandler. Printer search copies the expected ID and IP and a search
 * flag into fields that findPrinterCB reads, and that callback forwards records only while the
 * flag is set. Administrator operations call secLogin, do their work, then call SecLogout.
 */
package com.epson.mobilephone.common.escpr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.epson.mobilephone.common.EpLog;
import com.epson.mobilephone.common.PrintingLib.define.Constants;
import com.epson.mobilephone.common.maintain.EPS_SUPPLY_INFO;
import com.epson.mobilephone.common.maintain2.BatteryInfo;
import com.epson.mobilephone.common.maintain2.BatteryInfoEx;
import com.epson.mobilephone.common.maintain2.MaintainPrinterInfo2;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;

public class EscprLib{
	public static final int EPS_ERR_NONE = 0;
    public static final int EPS_ERR_PRINTER_NOT_FOUND = -1300;
	/**
	 * Upper bound on the address string accepted by epsWrapperGetEpsNicType; a longer string
	 * returns EPS_ERR_INVALID_CALL without reaching native code.
	 */
	private static final int INET6_ADDRSTRLEN = 45;

	public static final int SECURITY_TYPE_AUTO = 255;
	public static final int SECURITY_TYPE_NONE = 0;

	/**
	 * Compared against Context.getPackageName() in the init methods and in setAppID; setAppID has
	 * cases for three of these, and any other package maps to -1.
	 */
	private static final String creativePackageName		= "com.epson.mobilephone.creative";
	private static final String cardprintPackageName	= "com.epson.cardprint";
	private static final String epsonsmartPackageName	= "com.epson.epsonsmart";
	private static final String iPrintPackageName = "epson.print";

	/**
	 * Set by findPrinterCB when a record at the expected IP carries a different ID;
	 * epsWrapperProbePrinter2 clears it before searching and checks it afterwards. It is volatile
	 * so that a write made in the callback is seen by the thread that reads it.
	 */
	volatile boolean bInvalidId = false;
	/**
	 * The expectation that search_printer2 stores for findPrinterCB to compare against; both stay
	 * null during a plain discovery.
	 */
	volatile String printerIp;
	volatile String printerId;
	/**
	 * Timeout used by search_printer; it is passed unchanged to search_printer2.
	 */
	private final int FIND_TIMEOUT=60;
	final int EPS_CONTINUE = 4;
	final int EPS_CANCEL = 1;

	/**
	 * Values for Message.what. MSG_FIND_PRINTER_CALLBACK carries either the raw record string in
	 * obj (findPrinterCallback) or a Bundle of named fields (findPrinterCB).
	 */
	public static final int MSG_FIND_PRINTER_CALLBACK = 0;
	public static final int MSG_NOTIFY_CONTINUEABLE = 1;
	public static final int MSG_NOTIFY_ERROR = 2;
	public static final int MSG_NOTIFY_PAGE = 30;

	/**
	 * Record read by findPrinterCB. The only Java code here that assigns it is the reset to "" at
	 * the end of that method.
	 */
	private String printerList;
	private Handler mHandler;
	/**
	 * True only while search_printer2 runs with a null printer ID. It is cleared when that call
	 * returns, by cancel_search_printer, and on a FINISH record.
	 */
	private boolean mIsSearch;

	/**
	 * Static and weak, so the registered object is not kept alive by this class. Both init methods
	 * reset it to null, and mibIOFuncSteppingStone returns -1 once the referent is gone.
	 */
	private static WeakReference<Object> mibIOFuncObj;
	private epsISubsUpdateStatusSyncTask iSubsStatusSyncTask;

	/**
	 * Both init methods reset this to EPS_LANG_UNSPECFIED. It can only be changed by
	 * set_search_language, which accepts EPS_LANG_UPLOADPRIN alone.
	 */
	private volatile searchLanguageType searchLang = searchLanguageType.EPS_LANG_UNSPECFIED;

	private native boolean forTest();
	public native String epsWrapperGetId();
	public native String epsWrapperGetIp();
	public native int release_image();
	public native int epsWrapperGetInkInfo(int[] inkInfo);
	public native boolean is_printer_set();
	public native boolean pageS_needRotate2(int layout);
	public native int get_duplex(int duplex, int printableArea);
	public native int get_start_job_resolution2();
	public native int[] get_color(int color, int printableArea);
	public native int[] get_quality(int q, int printableArea);
	public native int[] get_layout(int lt, int pa);
	public native int[] get_paper_source(int size, int source);
	public native int[] get_paper_type(int type);

	public native int get_printable_area_info_all(EPS_PRINT_AREA_INFO printAreaInfo);
	public native int[] epsWrapperGetPaperInfo();
	public native int[] epsWrapperGetMaintenanceBoxInformation();
	public native int epsWrapperGetStatus(int[] status);

	public native int epsWrapperDoMainteCmd(int cmd);
	public native int epsWrapperGetInkInfo2(MaintainPrinterInfo2 iNkInfo2);

	native int epsISubsGetUpdateResult(int[] iSubsUpdate);
	native int epsISubsUpdateStatus();

	public native int epsISubsGetStatus(int[] iSubsStatus);

	public native int[] get_paper_size();
	public native int checkMaxOfSimpleAP(int[] maxNum);
	private native void epsSetPSetiCmdParam(byte set);
	public void epsWrapperSetPsetiCmdParam(Constants.IDCardDataPos param) {
		epsSetPSetiCmdParam(param.getCode());
	}

	private native int postcardCopies(int[] allArea);

	/**
	 * The native call fills one int. A nonzero status becomes an IllegalStateException whose
	 * message is the code, so a return of -5 gives the message "-5". Otherwise the result is true
	 * when the filled flag is nonzero.
	 */
	public boolean is_postcardCopies() throws IllegalStateException {
		int[] allArea = new int[1];
		int ret = postcardCopies(allArea);
		if( ret != 0 ){
			throw new IllegalStateException(String.valueOf(ret));
		}
		return allArea[0] != 0;
	}

	public native void epsWrapperSetFlagProcessingAPF(boolean enable);

	public native int get_printer();
	public native int set_printer(int printerNo);
	public native int[] get_printer_status();
	public native int get_supported_media();

	/**
	 * Deprecated alias; like the String overload below, it ignores any argument and calls the
	 * native get_supported_media().
	 */
	@Deprecated
	public int get_supported_media2() {
		return get_supported_media();
	}

	@Deprecated
	public int get_supported_media(String printerIp) {
		return get_supported_media();
	}

	public native int get_lang();

	public native int[] get_printable_area();
	public native int release_driver();

	/**
	 * Private, so the static block creates the only instance.
	 */
	private EscprLib() {

	}

	public native int[] epsWrapperGetMediaInfo(int source, int size);

	public native int epsWrapperGetSupplyInfo(EPS_SUPPLY_INFO supplyInfo);

	public native int epsWrapperGetPanelViewSettings(EPS_PANELVIEW_SETTINGS pViewSettings);

	public native int[] epsWrapperGetBatteryInfo();

	private native int epsWrapperGetReadyPrintStatus(int[] status);

	public native int epsWrapperGetAutoPowerOnEnable(String password, int[] enable);

	public native int init_driver(Context context, String version, byte appType,
	                                 byte appId);

	public native boolean is64bit();


	public native int confirm_continue(boolean continueFlag);

	public native int confirm_cancel(boolean cancelFlag);

	private static final EscprLib instance;

	static {
        // Only Exceptions from loadLibrary are caught and printed, after which the instance is
        // still created. An Error thrown by the load is not caught here.
        try {
            System.loadLibrary("escprlib");
        } catch (Exception e) {
            e.printStackTrace();
        }
		instance = new EscprLib();
	}

	public static EscprLib getInstance(){
		return instance;
	}

	/**
	 * Resets the MIB callback object and the search language, logs the version and native bitness,
	 * then derives the app type and app ID from the package name. For example, a package equal to
	 * iPrintPackageName gives appType 8 and EPS_APP_IPRINT, and an unknown package gives 10 and
	 * -1.
	 */
	public int init_driver(Context context, String lpVersion) {
		mibIOFuncObj = null;

        EpLog.i(lpVersion);
        EpLog.i( is64bit() ? "Native is operating at 64 bit !!" : "Native is operating at 32 bit" );

        String packageName = context.getPackageName();
		byte appType = 10;
        if( iPrintPackageName.equals(packageName)){
            appType = 8;
        }
		byte appId = setAppID(packageName);
		this.searchLang = searchLanguageType.EPS_LANG_UNSPECFIED;

		return init_driver(context, lpVersion, appType, appId);
	}

	/**
	 * Same setup as init_driver(Context, String) without the logging. It passes a null version
	 * string to the native initializer.
	 */
	public int epsWrapperInitDriver(Context context, int connectMode) {
		mibIOFuncObj = null;

		String packageName = context.getPackageName();
		byte appType = 10;
		if( iPrintPackageName.equals(packageName)){
			appType = 8;
		}

		byte appId = setAppID(packageName);

		this.searchLang = searchLanguageType.EPS_LANG_UNSPECFIED;

		return init_driver(context, null, appType, appId);
	}

	/**
	 * The switch compares strings with equals(). The default -1 is byte 0xFF when it is passed to
	 * native code.
	 */
	private byte setAppID(String packageName) {
		switch(packageName) {
			case creativePackageName:	return EscprDef.EPS_APP_CREATIVE;
			case epsonsmartPackageName:	return EscprDef.EPS_APP_SMARTPANEL;
			case iPrintPackageName:		return EscprDef.EPS_APP_IPRINT;
			default: return -1;
		}
	}

	/**
	 * Searches by ID with no IP, searchStandard 1 and the FIND_TIMEOUT of 60. Because the ID is
	 * given, mIsSearch stays false.
	 */
	public int search_printer(String printerID){
		return search_printer2(printerID, null, 1, FIND_TIMEOUT);
	}
	/**
	 * Stores the expected ID and IP before the native search so that findPrinterCB can detect an
	 * IP that now answers with another ID. mIsSearch is true only for a discovery with a null ID
	 * and is cleared when the native call returns.
	 */
	public int search_printer2(String printerID, String printerIP, int searchStandard, int timeout){

		printerIp = printerIP;
		printerId = printerID;
		this.mIsSearch = printerID == null;

		int r = search_printer_common(printerID, printerIP, searchStandard, timeout);
		mIsSearch = false;
		return r;
	}
	/**
	 * Runs a discovery with a null ID and IP over Constants.EPS_PROTOCOL_ALL, so findPrinterCB
	 * forwards found printers while the search runs.
	 */
	public int doFindPrinter(int tgtDevIdList, int timeout){
		EpLog.i();
		return search_printer2(null, null, Constants.EPS_PROTOCOL_ALL, timeout);
	}
	/**
	 * Maps searchStandard 3 to 2 and every other value to 1. A search that returns 0 but saw the
	 * expected IP with a different ID is reported as EPS_ERR_IPPRINTER_CHANGED; any nonzero result
	 * is returned as is.
	 */
	public int epsWrapperProbePrinter2(int timeout, String printerID, String printerIP, int searchStandard) {
		EpLog.i();
		int standard = searchStandard == 3 ? 2 : 1;
		bInvalidId = false;
		int ret = search_printer2(printerID, printerIP, standard, timeout);
		EpLog.d("search_printer2 ret = " + ret);
		if( ret == 0 && bInvalidId ){
			EpLog.e("search_printer2 ret = -500001");
			return Constants.EPS_ERR_IPPRINTER_CHANGED;
		}
		return ret;
	}
	@Deprecated
    public void setSearchStt(boolean isSearch){
    	this.mIsSearch = isSearch;
    }

    /**
     * Any value other than EPS_LANG_UPLOADPRIN is refused with EPS_ERR_INV_PRINT_LANGUAGE and
     * leaves the current setting unchanged, so only the init methods can reset it.
     */
    public int set_search_language(searchLanguageType SearchLang)
    {
    	if(SearchLang == searchLanguageType.EPS_LANG_UPLOADPRIN){
    		this.searchLang = SearchLang;
    	} else {
    		return EscprError.EPS_ERR_INV_PRINT_LANGUAGE;
    	}

    	return 0;
    }


	public int cancel_search_printer()
	{
		// The flag is cleared before the native cancel, so findPrinterCB stops forwarding records
		// that arrive while the cancel is in progress.
		this.mIsSearch = false;
		return cancel_search_device();
	}

	private native int cancel_search_device();

	public native int search_device(int deviceContext);

	private native int search_printer_common(String printerID, String printerIP, int searchStandard, int timeout);

	public int epsWrapperGetSupportedMedia(String printerIP) {
		return epsGetSupportedMedia(printerIP);
	}

	public int epsWrapperGetSupportedMedia() {
		return epsWrapperGetSupportedMedia(null);
	}

	/**
	 * Rejects a null or empty address, one longer than 45 characters, and a null or empty output
	 * array before calling native code.
	 */
	public int epsWrapperGetEpsNicType(String ipAddress, int[] nicType) {
		if( ipAddress == null || ipAddress.isEmpty() || ipAddress.length() > INET6_ADDRSTRLEN
				|| nicType == null || nicType.length == 0 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		return epsGetEpsNicType(ipAddress, nicType);
	}

	private native int epsGetEpsNicType(String ipAddress, int[] nicType);

	private native int epsGetSupportedMedia(String printerIP);

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Deprecated
	public void setHanlder(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Handles a callback record with no mIsSearch check. Fields are split on the literal "||", and
	 * the limit of -1 keeps trailing empty fields. Nine or more fields are always sent. Six to
	 * eight fields are sent only if field 5 passes the language check. A lone "FINISH" ends the
	 * search. Any other shape is dropped.
	 */
	private void findPrinterCallback(String args) {
		EpLog.i("@\ud83e\udd21@ called findPrinterCallback : " + args );
		EpLog.i( "JAVA mHandler == " + mHandler);

		if( mHandler != null ){

			String[] arg = args.split("\\|\\|", -1);
			Message msg = Message.obtain();
			msg.what = MSG_FIND_PRINTER_CALLBACK;
			// The message carries the whole raw string, not the split fields, so receivers parse
			// it again.
			msg.obj = args;

			EpLog.i("@@ arg.length = " + arg.length);

			if( arg.length >= 9 ) {
				mHandler.sendMessage(msg);
			}
			else if( arg.length >= 6 ){
				// For example, "1||name||ip||x||id||8" has six fields with language 8, so it is
				// sent only while searchLang is EPS_LANG_UPLOADPRIN. A non-numeric field 5 throws
				// NumberFormatException.
				if( isSendLanguageCheck(arg[5]) ){
					mHandler.sendMessage(msg);
				}
			}

			else if( arg.length == 1 && args.equals("FINISH") ){
				// Clears the search flag after sending FINISH, so records that reach findPrinterCB
				// later are not forwarded.
				EpLog.i("@@ send FINISH");
				setSearchStt(false);
			    mHandler.sendMessage(msg);
			    mIsSearch = false;
			}

		}
	}


		public enum searchLanguageType{
			EPS_LANG_UNSPECFIED,
			EPS_LANG_UPLOADPRIN,
		}

	/**
	 * Parses printerList into at least five "||"-separated fields. Field 0 is a one-based index, 1
	 * the name, 2 the IP and 4 the ID; fields 5 to 7 (serial, common device name, language) are
	 * optional. If the expected IP matches field 2 but the ID differs, it flags bInvalidId and
	 * sends nothing.
	 */
	private void findPrinterCB() {


		EpLog.i("@\ud83d\udc27@ called findPrinterCB : " + printerList );
		EpLog.i("@\ud83d\udc27@  IP = " + printerIp + "  iD = " + printerId);

		if( printerList != null && printerList.length() > 0 ) {
			EpLog.i(getClass().getName(), "EXTRACT Printer information: " + printerList);
			String[] arg = printerList.split("\\|\\|", -1);
			if( printerIp != null && printerId != null && printerIp.equals(arg[2]) && !printerId.equals(arg[4]) ) {
				bInvalidId = true;
				EpLog.e(getClass().getName(), "Invalid IP Printer: Expected = " + printerId);
			}
			else {
				EpLog.i("JAVA mIsSearch == " + mIsSearch);
				if (mIsSearch) {
					EpLog.i("JAVA mHandler == " + mHandler);
					if (mHandler != null) {
						Message msg = Message.obtain();
						msg.what = EscprLib.MSG_FIND_PRINTER_CALLBACK;
						Bundle data = new Bundle();

						// Converts the one-based index to zero-based, so "3" becomes "2". A
						// non-numeric field 0 throws NumberFormatException.
						data.putString("index", String.valueOf(Integer.parseInt(arg[0]) - 1));
						data.putString("name", arg[1]);
						data.putString("ip", arg[2]);
						data.putString("id", arg[4]);
						if (arg.length >= 6) {
							data.putString("serial_no", arg[5]);
						}
						if (arg.length >= 7) {
							data.putString("common_devicename", arg[6]);
						}
						if (arg.length >= 8) {
							data.putString("language", arg[7]);
						}
						msg.setData(data);

						EpLog.i("JAVA send message");


						// The language filter applies only when field 7 is present; records with
						// fewer fields are always sent.
						if (arg.length < 8 || isSendLanguageCheck(arg[7])) {
							mHandler.sendMessage(msg);
						}

					}
				}
			}
		}
		// Reset whether or not anything was sent, so a later call with no new record sends
		// nothing.
		printerList = "";
	}

	// Language 8 is only reported while searching with EPS_LANG_UPLOADPRIN
	private boolean isSendLanguageCheck(String lanaguage) {
		// For example, "8" with EPS_LANG_UNSPECFIED gives false, while "1" gives true under either
		// setting. A non-numeric string throws NumberFormatException.
		return Integer.parseInt(lanaguage) != 8 || this.searchLang == searchLanguageType.EPS_LANG_UPLOADPRIN;
	}


	/**
	 * Map keys filled by getFirmwareInfo. PrinterFirmInfoEx below adds updateProtcol for
	 * getFirmwareInfoEx.
	 */
	public enum PrinterFirmInfo {
		NicFlg,
		NetVer,
		MainVer,
		FY,
		MarketID,
		UrlVer
	}

	public enum PrinterFirmInfoEx {
		NicFlg,
		NetVer,
		MainVer,
		FY,
		MarketID,
		UrlVer,
		updateProtcol
	}

	public enum nicFlg {
		EPS_NICPASSWORD_ENABLE(1),
		EPS_NICPASSWORD_NONE(2);

		private final int id;
		private nicFlg(final int id){ this.id = id; }
		public int getInt(){ return id; }
		/**
		 * Linear lookup by code. An unmatched code such as 0 returns null.
		 */
		public static nicFlg getType(int type){
			for( nicFlg flg : values() ){
				if( flg.getInt() == type ) return flg;
			}
			return null;
		}
	}

	/**
	 * Codes for the update protocol that getFirmwareInfoEx reads. getType returns null for any
	 * other code, such as 4.
	 */
	public enum UpdateProtcol {
		EPS_FIRMUPDATE_HTTP(8),
		EPS_FIRMUPDATE_HTTPS(128);

		private final int id;
		private UpdateProtcol(final int id){ this.id = id; }
		public int getInt(){ return id; }
		public static UpdateProtcol getType(int type){
			for( UpdateProtcol protcol : values() ){
				if( protcol.getInt() == type ) return protcol;
			}
			return null;
		}
	}

	public enum passwordType {
		/**
		 * 255 is the catch-all that epwWrapperGetDefaultAdminPasswordType uses for any code other
		 * than 0 or 1.
		 */
		EPS_APT_NONE_OR_SERIAL(255),
		EPS_APT_SERIAL(0),
		EPS_APT_RANDOM(1);

		private final int id;
		private passwordType(int id){ this.id = id; }
		public int getInt(){ return id; }
	}

	public enum snmpParseType {
		STRING,
		MAC_ADDRESS,
		INTEGER,
		SECURITY
	}

	/**
	 * Each value is a single bit, so several can be ORed into one mask: 360x360 with 600x600 gives
	 * 0x0011.
	 */
	public enum InResolution {
		EPS_IR_360X360(0x0001),
		EPS_IR_720X720(0x0002),
		EPS_IR_150X150(0x0004),
		EPS_IR_300X300(0x0008),

		EPS_IR_600X600(0x0010),
		;

		private int val;
		InResolution(int val){ this.val = val; }
		public int getValue(){ return this.val; }
	}


	@Deprecated
	public int cancel_print(){
		return 0;
	}

	
	/**
	 * Both overloads return the same engine ID; the deprecated one ignores its Context.
	 */
	public byte[] getEngineId() {
		return EncryptionProcessing.generateInternalEngineId();
	}

	@Deprecated
	public byte[] getEngineId(Context ctx) {
		return EncryptionProcessing.generateInternalEngineId();
	}

	/**
	 * The array must have at least one element for the native call to fill; a shorter array
	 * returns EPS_ERR_INVALID_CALL.
	 */
	public int getSMB1VersionSupport(boolean[] supported) {
		if (supported.length < 1) {
			return EscprError.EPS_ERR_INVALID_CALL;
		}

		return getWrapperSMB1VersionSupport(supported);
	}

	public int epwGetSupportIEEEPhysicalType(byte[] data) {
		// Needs at least two bytes of output space; fewer returns EPS_ERR_INVALID_CALL.
		if (data.length < 2) {
			return EscprError.EPS_ERR_INVALID_CALL;
		}

		return getSupportIEEEPhysicalType(data);
	}

	/**
	 * Access mode 2 requires a callback object. The weak reference is replaced on every accepted
	 * call, even with a null object. A null password becomes "", which toArray turns into one zero
	 * byte.
	 */
	public int setMibIOInformation(int dir, int access, String password, Object mibIOObj)
	{
		if( access == 2
           && mibIOObj == null ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		mibIOFuncObj = new WeakReference<Object>(mibIOObj);
		if( password == null ){
			password = "";
		}

		return this.setMibIOInformation(dir, access, toArray(password));
	}

	private native int setMibIOInformation(int dir, int access, byte[] password);

    /**
     * The type byte is signed, so values 128 to 255 arrive as negatives and are rejected; (byte)
     * 0x80 is -128. The list is appended only when the native error code is 0, and the buffer is
     * not cleared first.
     */
    public int getESSIDList(byte type, StringBuffer essidList){
		if( type <= 0 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		int[] arrErrCode = new int[1];
    	String ret =  getESSIDList(type, arrErrCode);
    	if( arrErrCode[0] == 0 ){
    		essidList.append(ret);
    	}
    	return arrErrCode[0];
    }

	/**
	 * Like the other StringBuffer getters below, this passes a one-element array for the native
	 * error code, appends the string only when that code is 0, and returns the code.
	 */
	public int getMacAddress(StringBuffer macAddress){
		int[] arrErrCode = new int[1];
		String ret =  getMacAddress(arrErrCode);
		if( arrErrCode[0] == 0 ){
			macAddress.append(ret);
		}
		return arrErrCode[0];
	}

	public int getSerial(StringBuffer serial){
		int[] arrErrCode = new int[1];
		String ret =  getSerial(arrErrCode);
		if( arrErrCode[0] == 0 ){
			serial.append(ret);
		}
		return arrErrCode[0];
	}

	public int getSupportLanguage(int countryCode, StringBuffer lang){
		// Only codes 1 to 255 reach native code; 0 and 256 return EPS_ERR_INVALID_CALL.
		if( countryCode <= 0 || countryCode >= 0x100 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}

		int[] arrErrCode = new int[1];
		String ret =  getSupportLanguage(countryCode, arrErrCode);
		if( arrErrCode[0] == 0 ){
			lang.append(ret);
		}
		return arrErrCode[0];
	}

	public int getSupportCountry(int languageCode, StringBuffer country){
		if( languageCode <= 0 || languageCode >= 0x100 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}

		int[] arrErrCode = new int[1];
		String ret =  getSupportCountry(languageCode, arrErrCode);
		if( arrErrCode[0] == 0 ){
			country.append(ret);
		}
		return arrErrCode[0];
	}

	public int getFaxSupportCountry(int languageCode, StringBuffer country){
		if( languageCode <= 0 || languageCode >= 0x100 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}

		int[] arrErrCode = new int[1];
		String ret =  getFaxSupportCountry(languageCode, arrErrCode);
		if( arrErrCode[0] == 0 ){
			country.append(ret);
		}
		return arrErrCode[0];
	}

	/**
	 * Same 1 to 255 range check as the other country and language lookups; the native call fills
	 * buff directly.
	 */
	public int getFaxSupportCountryType(int country, byte[] buff) {
		if( country <= 0 || country >= 0x100 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		return getGetFaxSupportCountryTypeJni(country, buff);
	}

	public int getSimpleAPSSID(StringBuffer SSID) {
		if (SSID == null) {
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		int[] arrErrCode = new int[1];
		String ret = getSimpleAPSSID(arrErrCode);
		if( arrErrCode[0] == 0 ){
			SSID.append(ret);
		}
		return arrErrCode[0];
	}

	public int secGetSimpleAPPassword(StringBuffer SSID) {
		if (SSID == null) {
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		int[] arrErrCode = new int[1];
		String ret = secGetSimpleAPPassword(arrErrCode);
		if( arrErrCode[0] == 0 ){
			SSID.append(ret);
		}
		return arrErrCode[0];
	}

	/**
	 * The flag is written even when the native call fails. The status array starts at 0, so an
	 * unfilled array yields EPS_NICPASSWORD_NONE.
	 */
	public int epwWrapperIsAdminLocked(nicFlg[] arrNicFlg) {
		if (arrNicFlg == null || arrNicFlg.length == 0) {
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		int[] arrPswLock = new int[1];
		int ret = epwIsAdminLocked(arrPswLock);
		if (arrPswLock[0] == 1) {
            arrNicFlg[0] = nicFlg.EPS_NICPASSWORD_ENABLE;
        } else {
            arrNicFlg[0] = nicFlg.EPS_NICPASSWORD_NONE;
        }
		return ret;
	}

	/**
	 * The output is written even on failure. An unfilled status array stays at 0, which maps to
	 * EPS_APT_SERIAL rather than the catch-all.
	 */
	public int epwWrapperGetDefaultAdminPasswordType(passwordType[] arrDefaultAdminPasswordType) {
		if (arrDefaultAdminPasswordType == null || arrDefaultAdminPasswordType.length == 0) {
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		int[] arrAdminPasswordType = new int[1];
		int ret = epwGetDefaultAdminPasswordType(arrAdminPasswordType);
		switch (arrAdminPasswordType[0]) {
            case 0:
                arrDefaultAdminPasswordType[0] = EscprLib.passwordType.EPS_APT_SERIAL;
                break;
            case 1:
                arrDefaultAdminPasswordType[0] = EscprLib.passwordType.EPS_APT_RANDOM;
                break;
            default:
                arrDefaultAdminPasswordType[0] = EscprLib.passwordType.EPS_APT_NONE_OR_SERIAL;
                break;
		}
		return ret;
	}

	/**
	 * Passes the admin name bytes as the third argument of the native setMibIOInformation, then
	 * reads the serial and logs in with it as the seed value. An empty serial returns 0 without a
	 * login. After a successful login the result of SecLogout is returned. A null adminName throws
	 * inside toArray.
	 */
	public int epwWrapperTryAdminLogin(String adminName, byte[] key) {
		setMibIOInformation(1, 1, toArray(adminName));

		StringBuffer serial = new StringBuffer();
		int ret = getSerial(serial);
		if (ret != 0) {
			return ret;
		}
		if (serial.toString().isEmpty()) {
			return ret;
		}
		ret = secLogin(key, serial.toString());
		if (ret != 0) {
			return ret;
		}

		return SecLogout();
	}

	/**
	 * The 128 limit counts bytes in the platform default charset. The key is the internal engine
	 * ID and the password is the seed value. On a successful login the method returns the result
	 * of SecLogout.
	 */
	public int epwWrapperTryAdminLoginEx(String adminName, String password) {
		int ret;
		if( adminName == null || adminName.isEmpty() ||
			password == null || password.isEmpty() || password.getBytes().length > 128 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		byte[] bytesAdminName = toArray(adminName);
		byte[] key = EncryptionProcessing.generateInternalEngineId();
		setMibIOInformation(1, 1, bytesAdminName);
		
		ret = secLogin(key, password);
		if( ret != 0 ) {
			return ret;
		}
		return SecLogout();
	}

	/**
	 * Logs out on both paths once the login has succeeded. If the setting fails, its error is
	 * returned and the logout result is ignored.
	 */
	public int epsWrapperSecSetAutoPowerOnEnable(String adminName, String password, boolean enable) {
		int ret;
		if( adminName == null || adminName.isEmpty() ||
		  	password == null || password.isEmpty() || password.getBytes().length > 128 ){
			return EscprError.EPS_ERR_INVALID_CALL;
		}
		byte[] bytesAdminName = toArray(adminName);
		byte[] key = EncryptionProcessing.generateInternalEngineId();
		setMibIOInformation(1, 1, bytesAdminName);
		ret = secLogin(key, password);
		if( ret != 0 ) {
			return ret;
		}
		ret = secSetAutoPowerOnEnable(enable);
		if( ret != 0 ) {
			SecLogout();
			return ret;
		}
		return SecLogout();
	}

	// Null-terminated byte copy for the native side; each char is narrowed to one byte
	public static byte[] toArray(String source) {
		int strLen = source.length();
		byte[] bArray = new byte [strLen + 1];
		for (int cnt = 0; cnt < strLen; cnt++) {
			bArray[cnt] = (byte) source.charAt(cnt);
		}
		bArray[source.length()] = 0;
		return bArray;
	}

	/**
	 * Sends the event code in arg1 to the registered handler and does nothing when no handler is
	 * set.
	 */
	private void epsNotifyContinueable(int event) {
		EpLog.i("called epsNotifyContinueable :" + event );
		if( mHandler != null ){
			Message msg = Message.obtain();
			msg.what = MSG_NOTIFY_CONTINUEABLE;
			msg.arg1 = event;

			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Sends errCode in arg1 and epsCode in arg2, with the retry flag boxed as a Boolean in obj.
	 */
	private void epsNotifyError(int errCode, int epsCode, boolean retry) {
		EpLog.i("called epsNotifyError " + errCode + ":" + epsCode + ":" + retry );
		if( mHandler != null ){
			Message msg = Message.obtain();
			msg.what = MSG_NOTIFY_ERROR;
			msg.arg1 = errCode;
			msg.arg2 = epsCode;
			msg.obj  = retry;

			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Sends the page number in arg1 to the registered handler.
	 */
	private void epsNotifyPage(int page) {
		EpLog.i("called epsNotifyPage :" + page );
		if( mHandler != null ){
			Message msg = Message.obtain();
			msg.what = MSG_NOTIFY_PAGE;
			msg.arg1 = page;

			mHandler.sendMessage(msg);
		}
	}

	// Called from native code; forwards to the registered object's mibIOFunc by reflection
	private static int mibIOFuncSteppingStone(int access, int dir, String community,
										MIBDataBlock requestData, MIBDataBlock responseData)
			throws
				NoSuchMethodException, InvocationTargetException, IllegalAccessException
			{
		EpLog.d("\u2605\u2605 step0 lib-side !!!!");
		WeakReference<Object> funcObj = mibIOFuncObj;
		if( funcObj == null ){
			EpLog.e(" \"mibIOFuncContext\" is not set!!");
			return -1;
		}

		Object ctx = funcObj.get();
		if( ctx != null ) {
			Method mibIOFuncProc =
					ctx.getClass().getMethod("mibIOFunc", int.class, int.class, String.class, MIBDataBlock.class, MIBDataBlock.class);
			Object ret = mibIOFuncProc.invoke(ctx, access, dir, community, requestData, responseData);

			if (ret != null) {
				return (int) ret;
			}
		}

		EpLog.e(" \"mibIOFuncContext\" is not alive!!");

		return -1;
	}


	/**
	 * Element 0 is the status. Elements 1 to 3 are copied into batteryInfo only when the status is
	 * EPS_ERR_NONE, so the object is left untouched on failure.
	 */
	public int getBatteryInfo(BatteryInfo batteryInfo) {
		int[] ret = epsWrapperGetBatteryInfo();

		if( ret[0] == EPS_ERR_NONE ){
			batteryInfo.powerSourceType	= ret[1];
			batteryInfo.batteryChargeState	= ret[2];
			batteryInfo.batteryRemain	= ret[3];
		}
		return ret[0];
	}

	/**
	 * Copies the supply data whatever the return code is. The arrays are cloned, so batteryInfo
	 * does not share storage with the temporary supplyInfo.
	 */
	public int getBatteryInfoEx(BatteryInfoEx eBatteryInfo) {

		EPS_SUPPLY_INFO supplyInfo = new EPS_SUPPLY_INFO();
		int ret = this.epsWrapperGetSupplyInfo(supplyInfo);

		eBatteryInfo.powerSourceType = supplyInfo.powerSourceEx.powerSource;
		eBatteryInfo.number = supplyInfo.powerSourceEx.number;
		eBatteryInfo.batteryType = supplyInfo.powerSourceEx.batteryType.clone();
		eBatteryInfo.batteryState = supplyInfo.powerSourceEx.batteryState.clone();
		eBatteryInfo.batteryRemain = supplyInfo.powerSourceEx.remaining.clone();

		return ret;
	}

	/**
	 * The four status slots are copied into the info object whatever the return code is; slots
	 * that the native call leaves unwritten stay 0.
	 */
	public int epsGetReadyPrintStatus(EPS_READYPRINTINFO readyPrintInfo) {
		int[] status = new int[4];
		Arrays.fill(status, 0);
		int ret = epsWrapperGetReadyPrintStatus(status);
		readyPrintInfo.subscriptionStatus = status[0];
		readyPrintInfo.subscriptionErrorCode = status[1];
		readyPrintInfo.subscriptionMode = status[2];
		readyPrintInfo.subscriptionError = status[3];
		return ret;
	}

	/**
	 * Starts a new task only when none exists or the previous one reports that it is shut down.
	 * Otherwise the call does nothing and cbFunc is not used.
	 */
	public void get_epsISubsUpdateStatus(epsISubsUpdateStatusCallback cbFunc) {
		if(iSubsStatusSyncTask == null || iSubsStatusSyncTask.isShutdown()) {
			iSubsStatusSyncTask = new epsISubsUpdateStatusSyncTask(cbFunc);
			iSubsStatusSyncTask.execute();
		}
		return;
	}

	/**
	 * Asks the current task to cancel; does nothing if no task has been started.
	 */
	public void cancel_epsISubsUpdateStatus() {
		if( iSubsStatusSyncTask != null ) {
			iSubsStatusSyncTask.setCancel();
		}
		return;
	}

	/**
	 * Logs the error code in element 0 and the choice type in element 1, and returns 1 in every
	 * case.
	 */
	private int epsMainteCmdErrorNotifyCB(int error[]) {

		EpLog.i();

		EpLog.e("Mainte Command error = " + error[0] + " : choice type: " + error[1]);
		return 1;

	}

	/**
	 * The map is cleared first, so a native failure leaves it empty. NicFlg becomes a digit by
	 * adding 0x30, so 1 becomes "1". A buffer with no NUL makes cStrToString throw, which clears
	 * the map while the method still returns EPS_ERR_NONE.
	 */
	public int getFirmwareInfo(EnumMap<PrinterFirmInfo, String> firmInfoDic) {
		byte[] nicFlgBuf = new byte[1];
		byte[] netVersionBuf = new byte[6];
		byte[] mainVersionBUf = new byte[7];
		byte[] fyBuf = new byte[5];
		byte[] marketIdBuf = new byte[3];
		byte[] urlVerBuf = new byte[3];

		int ret = epsWrapperGetFirmwareInfo(nicFlgBuf, netVersionBuf, mainVersionBUf, fyBuf, marketIdBuf, urlVerBuf);

		firmInfoDic.clear();
		if (ret == EPS_ERR_NONE) {
			try {
				firmInfoDic.put(PrinterFirmInfo.NicFlg, (char) (nicFlgBuf[0] + 0x30) + "");
				firmInfoDic.put(PrinterFirmInfo.NetVer, cStrToString(netVersionBuf));
				firmInfoDic.put(PrinterFirmInfo.MainVer, cStrToString(mainVersionBUf));
				firmInfoDic.put(PrinterFirmInfo.FY, cStrToString(fyBuf));
				firmInfoDic.put(PrinterFirmInfo.MarketID, cStrToString(marketIdBuf));
				firmInfoDic.put(PrinterFirmInfo.UrlVer, cStrToString(urlVerBuf));
			} catch (RuntimeException e) {
				firmInfoDic.clear();
			}
		}
		return ret;
	}

	public int getFirmwareInfoEx(EnumMap<PrinterFirmInfoEx, String> firmInfoDic) {

		byte[] nicFlgBuf = new byte[1];
		byte[] netVersionBuf = new byte[6];
		byte[] mainVersionBUf = new byte[7];
		byte[] fyBuf = new byte[5];
		byte[] marketIdBuf = new byte[3];
		byte[] urlVerBuf = new byte[3];
	
		char[] updateProtcolBuf = new char[1];

		// The update protocol comes back as a char and is looked up as an int, so 128 maps to
		// EPS_FIRMUPDATE_HTTPS.
		int ret = epsWrapperGetFirmwareInfoEx(nicFlgBuf, netVersionBuf, mainVersionBUf, fyBuf, marketIdBuf, urlVerBuf, updateProtcolBuf);

		firmInfoDic.clear();
		if (ret == EPS_ERR_NONE) {
			try {
				// An unknown NIC flag or protocol code makes getType return null, and toString
				// then throws NullPointerException. The catch below clears the whole map while the
				// method still returns EPS_ERR_NONE.
				EpLog.i(nicFlg.getType(nicFlgBuf[0]).toString());
				firmInfoDic.put(PrinterFirmInfoEx.NicFlg, nicFlg.getType(nicFlgBuf[0]).toString());
				firmInfoDic.put(PrinterFirmInfoEx.NetVer, cStrToString(netVersionBuf));
				firmInfoDic.put(PrinterFirmInfoEx.MainVer, cStrToString(mainVersionBUf));
				firmInfoDic.put(PrinterFirmInfoEx.FY, cStrToString(fyBuf));
				firmInfoDic.put(PrinterFirmInfoEx.MarketID, cStrToString(marketIdBuf));
				firmInfoDic.put(PrinterFirmInfoEx.UrlVer, cStrToString(urlVerBuf));

				EpLog.i(UpdateProtcol.getType(updateProtcolBuf[0]).toString());
				firmInfoDic.put(PrinterFirmInfoEx.updateProtcol, EscprLib.UpdateProtcol.getType(updateProtcolBuf[0]).toString());

			} catch (RuntimeException e) {
				firmInfoDic.clear();
			}
		}
		return ret;
	}

	private native int epsWrapperGetFirmwareInfo(byte[] nicFlgBuf, byte[] netVersionBuf, byte[] mainVersionBuf,
			byte[] fyBuf, byte[] marketIdBuf, byte[] urlVerBuf);

	private native int epsWrapperGetFirmwareInfoEx(byte[] nicFlgBuf, byte[] netVersionBuf, byte[] mainVersionBuf,
			byte[] fyBuf, byte[] marketIdBuf, byte[] urlVerBuf, char[] updateProtcolBuf);

	/**
	 * Decodes with the default charset and cuts at the first NUL, so {'1', '.', '0', 0, 0, 0}
	 * gives "1.0". With no NUL, indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String cStrToString(byte[] cStr) {
		String ret = new String(cStr);
		ret = ret.substring(0, ret.indexOf('\0'));
		return ret;
	}

	/**
	 * Returns the 16-byte MD5 digest, or the one-element array {0} if the algorithm is not
	 * available.
	 */
	public static byte[] getMd5(byte[] data) {
		byte[] md5Bytes = {0};

		try {
			MessageDigest md5MessageDigest = MessageDigest.getInstance("MD5");
			md5MessageDigest.update(data);

			md5Bytes = md5MessageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5Bytes;
	}

	/**
	 * Converts the data, key and IV to Base64 strings for EncryptionProcessing and decodes its
	 * Base64 result. A null result returns the one-element array {0}.
	 */
	public static byte[] getAES128(boolean b_encode, byte[] data, byte[] midKey, byte[] iVec) {
    	EpLog.d("bEncode = " + b_encode);
        String str_retData = null;
        byte[] bt_retData = {0};

        String str_data = Utils.getBase64String(data);
        String str_key = Utils.getBase64String(midKey);
        String str_iVec = Utils.getBase64String(iVec);

        if(b_encode == true) {
            str_retData = EncryptionProcessing.encode_AES128(str_data, str_key, str_iVec);
        } else {
            str_retData = EncryptionProcessing.decode_AES128(str_data, str_key, str_iVec);
        }

        if(str_retData != null) {
            bt_retData = Utils.getByteFromBase64String(str_retData);
    		EpLog.d("retData length = " + bt_retData.length);
            byte[] retData = new byte[bt_retData.length];

            System.arraycopy(bt_retData, 0, retData, 0, bt_retData.length);
            return retData;
        }

        return bt_retData;
	}

	/**
	 * Thin static delegates to EncryptionProcessing for HMAC-SHA256, IV creation, ECDH key pairs
	 * and shared keys.
	 */
	public static byte[] getHMacSHA256(byte[] data, byte[] key) {
		return EncryptionProcessing.getHMacSha256(data, key);
	}

	public static byte[] getIV() {
		return EncryptionProcessing.getInitialVector();
	}

	public static ArrayList<byte[]> getECDHKeyPair() {
		return EncryptionProcessing.createECDHKeyPair();
	}

	public static byte[] getSharedKey(byte[] prvkey, byte[] pubkey) {
		return EncryptionProcessing.createSharedKey(prvkey, pubkey);
	}

	public String getLibVersion() {
		return "0.9.9(Normal)";
	}

	/**
	 * Public overload that ignores mode and returns fixed text; it is distinct from the private
	 * native forTest().
	 */
	public String forTest(int mode) {
		return "Effective when debugging aar.";
	}


	/**
	 * Native security calls; the admin wrappers above pair secLogin with SecLogout around their
	 * work.
	 */
	public native int secLogin(byte[] key, String SeedValue);
	public native int SecLogout();
	public native int secEnableWifi();
	public native int secRebootNWwithBLE();
	public native int secSetSSID(String SSID);
	public native int secSetSecurityType(int type);
	public native int secSetPassword(String pass);
	public native int secSetAutoPowerOnEnable(boolean sw);
    public native int secEnableSimpleAP();
    public native int secRebootNWwithSNMP();

	private native String getESSIDList(byte bSSID, int[] result);

	private native String getMacAddress(int[] arrErrCode);
	private native String getSerial(int[] arrErrCode);
	private native String getSupportLanguage(int country, int[] arrErrCode);
	private native String getSupportCountry(int language, int[] arrErrCode);
	private native String getFaxSupportCountry(int language, int[] arrErrCode);
	private native int getGetFaxSupportCountryTypeJni(int country, byte[] buff);
	private native String getSimpleAPSSID(int[] arrErrCode);
	private native String secGetSimpleAPPassword(int[] arrErrCode);
	private native int getWrapperSMB1VersionSupport(boolean[] buff);
	private native int getSupportIEEEPhysicalType(byte[] buff);
	private native int epwIsAdminLocked(int[] arrAdminLocked);
	private native int epwGetDefaultAdminPasswordType(int[] arrAdminPasswordType);

	public native int getAutoPowerOnEnable(int[] eSW);
	public native int getDeviceType(int[] eSDev);

	/**
	 * Fixes pageNum at 1 and maps the boolean option to the native int, with true as 2 and false
	 * as 0.
	 */
	public int start_job(int copy, int paperSize, int paperType, int paperSource, int qual, int duplex, int color,
			int shrink, int binding, int bindingMgn, int orgBindingMgn, int layout, int orgMediaSizeW,
			int orgMediaSizeH, int prnRangeWidthOffset, int prnRangeHeightOffset, int prnRangeWidth,
			int prnRangeHeight, boolean option) {
		return start_job(copy, paperSize, paperType, paperSource, qual, duplex, color, shrink, binding, bindingMgn,
				orgBindingMgn, 1, layout, orgMediaSizeW, orgMediaSizeH, prnRangeWidthOffset, prnRangeHeightOffset,
				prnRangeWidth, prnRangeHeight, option ? 2 : 0);
	}

	/**
	 * Same as the overload above, but passes pageNum through.
	 */
	public int start_job(int copy, int paperSize, int paperType, int paperSource, int qual, int duplex, int color,
			int shrink, int binding, int bindingMgn, int orgBindingMgn, int pageNum, int layout, int orgMediaSizeW,
			int orgMediaSizeH, int prnRangeWidthOffset, int prnRangeHeightOffset, int prnRangeWidth,
			int prnRangeHeight, boolean option) {
		return start_job(copy, paperSize, paperType, paperSource, qual, duplex, color, shrink, binding, bindingMgn,
				orgBindingMgn, pageNum, layout, orgMediaSizeW, orgMediaSizeH, prnRangeWidthOffset,
				prnRangeHeightOffset, prnRangeWidth, prnRangeHeight, option ? 2 : 0);
	}

	/**
	 * Maps option the same way, true as 2 and false as 0, for the shorter native start_job2.
	 */
	public int start_job2(int copy, int paperSize, int paperType, int paperSource, int qual, int duplex, int color,
			int layout, int orgMediaSizeW, int orgMediaSizeH, int prnRangeWidthOffset, boolean option) {
		return start_job2(copy, paperSize, paperType, paperSource, qual, duplex, color, layout, orgMediaSizeW,
				orgMediaSizeH, prnRangeWidthOffset, option ? 2 : 0);
	}

	private native int start_job
			(
					int copy,
					int paperSize,
					int paperType,
					int paperSource,
					int qual,
					int duplex,
					int color,
					int shrink,
					int binding,
					int bindingMgn,
					int orgBindingMgn,
					int pageNum,
					int layout,
					int orgMediaSizeW,
					int orgMediaSizeH,
					int prnRangeWidthOffset,
					int prnRangeHeightOffset,
					int prnRangeWidth,
					int prnRangeHeight,
					int option

			);

	public native int start_job_roll
			(
					int copy,
					int paperSize,
					int paperType,
					int paperSource,
					int qual,
					int duplex,
					int color,
					int shrink,
					int binding,
					int bindingMgn,
					int orgBindingMgn,
					int pageNum,
					int layout,
					int orgMediaSizeW,
					int orgMediaSizeH,
					int prnRangeWidthOffset

			);

	private native int start_job2
			(
					int copy,
					int paperSize,
					int paperType,
					int paperSource,
					int qual,
					int duplex,
					int color,
					int layout,
					int orgMediaSizeW,
					int orgMediaSizeH,
					int prnRangeWidthOffset,
					int option
			);



	public native int init_image(String strjpeg);

	public native int print_jpeg(String strjpeg);

	/**
	 * The no-argument form passes a null array. The int form wraps the height in a one-element
	 * array, so the native side receives null when no height is given.
	 */
	public int start_page() {
		return start_page(null);
	}

	public int start_page(int height) {
		return start_page(new int[]{height});
	}

	private native int start_page(int[] height);
	public native int end_page(boolean isKiriage);
	public native int send_jpeg(String strBody);

	public native int print_page();
	public native int end_job();

}
