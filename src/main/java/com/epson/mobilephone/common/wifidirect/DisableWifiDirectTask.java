/*
 * Turns off the printer's simple access point connection in the background. When the device is on
 * a simple AP and a printer id is saved in the "PrintSetting" preferences, it starts the driver,
 * searches for that printer, and polls its status once per second until status[0] is 0 or the poll
 * limit is hit. It then releases the driver, and onPostExecute disconnects from the printer on the
 * foreground job. executeJob runs the steps in that order.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.Context;
import android.content.SharedPreferences;

import com.epson.PFinder.utils.JavaConcurrent;
import com.epson.mobilephone.common.escpr.EscprLib;

public class DisableWifiDirectTask extends JavaConcurrent<Void, Void, Boolean> implements JavaConcurrent.concurrentJobCallback {
	protected static final String Tag = "DisableWifiDirectTask";
	/**
	 * Poll limit: 30 * 60 = 1800 one-second sleeps, about 30 minutes.
	 */
	protected static final int DISABLE_SIMPLE_AP_TIMEOUT = 30 * 60;
	protected Context mContext = null;
	protected String mPrinterId = null;
	protected EscprLib mEscprLib = null;
	
	public DisableWifiDirectTask(Context context) {
		mEscprLib = EscprLib.getInstance();
		mContext = context;

		if(mContext != null) {
			SharedPreferences settings = mContext.getSharedPreferences("PrintSetting", Context.MODE_PRIVATE);
			if(settings != null) {
				mPrinterId = settings.getString("PRINTER_ID", null);
			}
		}
	}
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(Void... args) {
		
    	if( WiFiDirectManager.isSimpleAP(mContext) == false) {
    		return false;
    	}
		
		// Returning false skips the driver work and the later disconnect.
		if (mContext == null || mPrinterId == null) {
			return false;
		}
		
		EPLog.d(Tag, "DisableWifiDirect.doInBackground() start.");
		
		try {
			int status[] = new int[3];
			int i = 0;

			mEscprLib.init_driver(mContext.getApplicationContext(), CommonDefine.SUPPORT_MEDIA_FOLDER);
			mEscprLib.search_printer(mPrinterId);
			// ステータスが0になるまで待つ
			do {
				mEscprLib.epsWrapperGetStatus(status);
				EPLog.d(Tag, "DisableWifiDirect.doInBackground() status = " + status[0]);
				// The sleep comes after each status read, so even a first status of 0 costs one
				// second.
				Thread.sleep(1000); // 1秒まつ
				i++;
				if (i >= DISABLE_SIMPLE_AP_TIMEOUT) {
					EPLog.d(Tag, "DisableWifiDirect.doInBackground() timeout.");
					break;
				}
			} while (status[0] != 0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Also reached after a timeout or an interrupt, and true is still returned, so the
		// disconnect runs in those cases too.
		mEscprLib.release_driver();
		
		return true;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		this.getForegroundJob().execute(new Runnable() {
			@Override
			public void run() {
				if (result) {
					WiFiDirectManager.disconnect(mContext, "printer", mPrinterId);
					EPLog.d(Tag, "DisableWifiDirect.onPostExecute() end.");
				}
			}
		});
	}
	@Override
	public void executeJob() {
		onPreExecute();
		getBackgroundJob().execute(new Runnable() {
			@Override
			public void run() {
				Boolean result = doInBackground();
				onPostExecute(result);
			}
		});
	}

}
