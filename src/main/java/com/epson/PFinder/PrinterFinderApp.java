package com.epson.PFinder;

import android.app.Application;

import com.epson.PFinder.utils.EpLog;

/**
 * プロセスが作られる時に最初に作成されるインスタンス.
 *
 */
public class PrinterFinderApp extends Application {

	/**
	 * Holds the instance Android creates; onCreate replaces any instance made earlier by
	 * getInstance.
	 */
	private static PrinterFinderApp sIstance = null;


	/**
	 * If called before onCreate, this returns an instance not created by the system.
	 */
	public static synchronized PrinterFinderApp getInstance() {
		if (sIstance == null){
			sIstance = new PrinterFinderApp();
		}
		return sIstance;
	}

	@Override
	public void onCreate() {
	    super.onCreate();
	    sIstance = this;
	    EpLog.isDebuggable(this);
	}
}
