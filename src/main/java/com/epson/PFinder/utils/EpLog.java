/*
 * Wraps android.util.Log so that every level prints only while the static isDebuggable flag is
 * true. The flag starts false and is set only by isDebuggable(Context), which tests
 * FLAG_DEBUGGABLE in the app's ApplicationInfo. Until that method has run, all logging is silent.
 */
package com.epson.PFinder.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class EpLog {

	private static boolean isDebuggable;
	
	public static boolean isDebuggable (Context con) {
       PackageManager pm = con.getPackageManager();
       ApplicationInfo ai = null;
       try {
    	   // API 33 and later take the flags as ApplicationInfoFlags; older releases take an int,
    	   // and both pass zero.
    	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			   ai = pm.getApplicationInfo(con.getPackageName(), PackageManager.ApplicationInfoFlags.of(0L));
		   } else {
			   ai = pm.getApplicationInfo(con.getPackageName(), 0);
		   }
       } catch (PackageManager.NameNotFoundException e) {
    	   EpLog.isDebuggable = false;
       }
       // A clear bit does not reset the flag, so once it is true it stays true for later calls.
       if( 0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) ) {
    	   EpLog.isDebuggable = true;
       }
       return EpLog.isDebuggable;
	}
	
	public static final void d(String tag, String msg) {
		if(EpLog.isDebuggable)Log.d(tag, msg);
	}
	
	public static final void e(String tag, String msg) {
		if(EpLog.isDebuggable)Log.e(tag, msg);
	}
	
	public static final void i(String tag, String msg) {
		if(EpLog.isDebuggable)Log.i(tag, msg);
	}
	
	public static final void v(String tag, String msg) {
		if(EpLog.isDebuggable)Log.v(tag, msg);
	}
	
	public static final void w(String tag, String msg) {
		if(EpLog.isDebuggable)Log.w(tag, msg);
	}

}
