/*
 * Keeps a static reference to the running Application, set in onCreate, and passes this context to
 * EpLog.isDebuggable at process start.
 */
package com.epson.PFinder;

import android.app.Application;

import com.epson.PFinder.utils.EpLog;

/**
 * プロセスが作られる時に最初に作成されるインスタンス.
 *
 */
public class PrinterFinderApp extends Application {

	private static PrinterFinderApp sInstance = null;


	public static synchronized PrinterFinderApp getInstance() {
		if (sInstance == null){
			sInstance = new PrinterFinderApp();
		}
		return sInstance;
	}

	@Override
	public void onCreate() {
	    super.onCreate();
	    sInstance = this;
	    EpLog.isDebuggable(this);
	}
}
