/*
 * Wraps the EscprLib singleton for printer maintenance. It initializes and releases the driver,
 * searches for or probes a printer and selects one. It also reads the printer's status, supply
 * data, language and IP address. The status and supply calls pass buffers owned by the
 * MaintainPrinterInfo held here. doSetPrinter selects the search result at mSearchPos, which
 * callers set with setMSearchPos beforehand. Library return codes are passed back unchanged.
 */
package com.epson.mobilephone.common.maintain;

import android.content.Context;

import com.epson.mobilephone.common.EpLog;
import com.epson.mobilephone.common.escpr.EscprLib;

public class MaintainPrinter {
	protected EscprLib mEscprLib;
	protected MaintainPrinterInfo mPrinterInfor;
	protected int mSearchPos;

	//constructor
	public MaintainPrinter() {
		mEscprLib =EscprLib.getInstance();
		mPrinterInfor = new MaintainPrinterInfo();
		mSearchPos = 0;
	}

	//modefier for property
	public void setMSearchPos(int pos) {
		mSearchPos = pos;
	}

	//object getter
	public EscprLib getMEscpLib() { return mEscprLib; }
	public MaintainPrinterInfo getMPrinterInfor() { return mPrinterInfor; }

	//accessor for property
	public int getMSearchPos() { return mSearchPos; }

	/**
	 * The system argument is ignored.
	 */
	@Deprecated
	public int doInitDriver(Context context, int system) {
		return doInitDriver(context);
	}

	public int doInitDriver(Context context) {
		// The app's external files directory is the working path handed to the driver.
		String path = context.getExternalFilesDir(null).getPath();
		EpLog.i("path = " + path);

		int rtn = mEscprLib.init_driver(context,path);
		return rtn;
	}

		public int doReleaseDriver() {
		return mEscprLib.release_driver();
	}

	/**
	 * Both arguments are ignored; a null address is passed, unlike doProbePrinter, which passes a
	 * specific IP.
	 */
	public int doFindPrinter(int system, int param) {
		EpLog.i("MaintainPrinter", "**********Call do find printer************");
		int rtn = mEscprLib.search_printer(null);
		return rtn;
	}

	public int doGetLang() {
		return mEscprLib.get_lang();
	}

	public String doGetIp() {
		return mEscprLib.epsWrapperGetIp();
	}

	public int doCancelFindPrinter() {
		return mEscprLib.cancel_search_printer();
	}

	public int doSetPrinter() {
		return mEscprLib.set_printer(mSearchPos);
	}

	public int doGetStatus() {
		return mEscprLib.epsWrapperGetStatus(mPrinterInfor.getMStatus());
	}

	public int doDoMainteCmd(int cmdId) {
		EpLog.i("MaintainPrinter", "**********doDoMainteCmd************");
		return mEscprLib.epsWrapperDoMainteCmd(cmdId);
	}

	public int doGetSupplyInfo() {
		return mEscprLib.epsWrapperGetSupplyInfo(mPrinterInfor.getMSupplyInfo());
	}

	/**
	 * Makes the same call with the same buffer as doGetSupplyInfo.
	 */
	public int doGetSupplyInfoEx() {

		return mEscprLib.epsWrapperGetSupplyInfo(mPrinterInfor.getMSupplyInfo());

	}

	/**
	 * sysClsName and param are unused; only ipAddress reaches the search.
	 */
	public int doProbePrinter(int sysClsName, int param, String ipAddress){
		EpLog.i("MaintainPrinter", "doProbePrinter");
		int rtn = mEscprLib.search_printer(ipAddress);
		return rtn;
	}
}
