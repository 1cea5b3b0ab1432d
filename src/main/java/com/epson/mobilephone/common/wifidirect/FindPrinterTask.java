/*
 * Searches for network printers on escprLib in the background. Found printers are reported to the
 * handler with idFound, which is registered in onPreExecute. idNotFound is sent when the search
 * fails, or when it finishes without cancel() having been called.
 */
package com.epson.mobilephone.common.wifidirect;

import android.os.AsyncTask;
import android.os.Handler;

class FindPrinterTask extends AsyncTask<Void, Void, Boolean> {
	Handler handler;
	int timeout;
	int idFound;
	int idNotFound;
	
	escprLib mEscprLib = new escprLib();
	private static final String TAG = "FindPrinterTask";
	boolean canceled = false;
	
	FindPrinterTask(Handler handler, int timeout, int idFound, int idNotFound) {
		this.handler = handler;
		this.timeout = timeout;
		this.idFound = idFound;
		this.idNotFound = idNotFound;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mEscprLib.setHanlder(handler,idFound);
		mEscprLib.setSearchStt(true);
	}
	
    @Override
    protected Boolean doInBackground(Void... params) {
		int ret = mEscprLib.epsWrapperInitDriver(escprLib.EPS_PROTOCOL_NET);
		// An init error other than "already initialized" returns true (failed) at once, without
		// searching or releasing the driver.
		if((escprLib.EPS_ERR_LIB_INTIALIZED != ret) && (0 != ret)){
			return true;
		}
			
      	EPLog.d(TAG, "epsWrapperFindPrinter start");
    	
    	ret = mEscprLib.epsWrapperFindPrinter(escprLib.EPS_PROTOCOL_NET, timeout);
		// 0 と 42 はエラーとしない
		boolean failed = (0 != ret) && (escprLib.EPS_FIND_CANCELED != ret);

		mEscprLib.epsWrapperReleaseDriver();

		return failed;
    }
    
    @Override
    protected void	onPostExecute(Boolean result) {
		// A failed search, or one that ended without cancel(), sends idNotFound; only a cancelled,
		// successful search sends nothing.
		if( (result.booleanValue() == true) || (canceled == false) ){
			// search error, or cancel is not called.
			EPLog.d(TAG, "epsWrapperFindPrinter = EPS_ERR_PRINTER_NOT_FOUND");
			handler.sendEmptyMessage(idNotFound);
		}
	}
    
    public void cancel() {
		mEscprLib.setSearchStt(false);
		mEscprLib.epsWrapperCancelFindPrinter();
		canceled = true;
	}
}
