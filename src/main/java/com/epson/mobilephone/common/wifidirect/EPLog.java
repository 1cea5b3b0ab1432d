/*
 * Wraps android.util.Log so that messages are written only while a static flag is set. The flag is
 * set by isDebuggable(Context), so messages logged before that call are dropped.
 */
package com.epson.mobilephone.common.wifidirect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class EPLog {
    /**
     * Starts false and is changed only inside isDebuggable.
     */
    private static boolean isDebuggable;

    public static boolean isDebuggable(Context context){
        final PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // API 33 and later take an ApplicationInfoFlags object; older releases take the plain
            // int flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.ApplicationInfoFlags.of(0));
            } else {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            isDebuggable = false;
        }
        // Set true when the app is built debuggable; a non-debuggable result leaves the flag as it
        // was.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
            isDebuggable = true;
        }
        return isDebuggable;
    }

    public static final void v(String tag,String text){if(isDebuggable){Log.v(tag,text);}}
	public static final void d(String tag,String text){if(isDebuggable){Log.d(tag,text);}}
	public static final void i(String tag,String text){if(isDebuggable){Log.i(tag,text);}}
	public static final void w(String tag,String text){if(isDebuggable){Log.w(tag,text);}}
	public static final void e(String tag,String text){if(isDebuggable){Log.e(tag,text);}}
}
