/*
 * Loads the native "escpr" library when the class initializes and exposes one shared instance that
 * declares the library's native methods. The four notify methods pack their arguments into android
 * Message objects, tagged with the MSG_ constants, and send them to the Handler last passed to
 * setHanlder. If no handler is set, each notification is silently dropped.
 */
package com.epson.PFinder.service;

import android.os.Handler;
import android.os.Message;

/**
 * escpr library
 *
 */
public class EscprLib {
	/**
	 * Each notify method writes its matching value into msg.what, so a receiver can tell the four
	 * message kinds apart with a switch.
	 */
	public static final  int		MSG_FIND_PRINTER_CALLBACK	= 0;
	public static final  int		MSG_NOTIFY_CONTINUEABLE		= 1;
	public static final  int		MSG_NOTIFY_ERROR			= 2;
	public static final  int		MSG_NOTIFY_PAGE				= 3;
	private static final EscprLib	instance;

	private Handler					mHandler;

	static {
		try {
			System.loadLibrary("escpr");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The instance is built in the static initializer, after the load attempt, so class
		// initialization creates it exactly once.
		instance = new EscprLib();
	}
	
	/**
	 * Constructor
	 */
	private EscprLib() {
		super();
	} 
	
	/**
	 * Get instance
	 * @return instance
	 */
	public static EscprLib getInstance() {
		return instance;
	}

	/**
	 * Replaces any earlier handler, and passing null turns message delivery off.
	 */
	public void setHanlder(Handler handler) {
		mHandler = handler;
	}
	
	/**
	 * @param line
	 */
	public void findPrinterCallback(String line) {
		if( mHandler != null ) {
			// Message.obtain takes a message from the shared pool rather than allocating a new
			// one.
			Message msg = Message.obtain();
			msg.what = MSG_FIND_PRINTER_CALLBACK;
			// A null line throws NullPointerException here, because the handler check does not
			// guard the argument.
			msg.obj  = line.toString();
			// The message is queued, so the handler runs it later on its own looper's thread
			// rather than inside this call.
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * @param count
	 */
	public void epsNotifyContinueable(int count) {
		if( mHandler != null ) {
			Message msg = Message.obtain();
			msg.what = MSG_NOTIFY_CONTINUEABLE;
			msg.arg1 = count;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * @param type
	 * @param code
	 * @param flag
	 */
	public void epsNotifyError(int type, int code, boolean flag) {
		if( mHandler != null ) {
			Message msg = Message.obtain();
			msg.what = MSG_NOTIFY_ERROR;
			msg.arg1 = type;
			msg.arg2 = code;
			// The boolean is autoboxed into obj because arg1 and arg2 hold only ints, so a
			// receiver must cast obj to Boolean.
			msg.obj  = flag; 
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * @param page
	 */
	public void epsNotifyPage(int page) {
		if( mHandler != null ) {
			Message msg = Message.obtain();
			msg.what = MSG_NOTIFY_PAGE;
			msg.arg1 = page;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * @param targets
	 * @return
	 */
	public native int		search_printer		(String targets);
	/**
	 * Each native method binds by JNI name to a function in the library loaded above; calling one
	 * without a successful load throws UnsatisfiedLinkError.
	 */
	public native int		cancel_search_printer();
	public native int		set_printer			(int index);
	public native boolean	is_printer_set		();
	public native int[]		get_printable_area	();
	public native int		get_lang			();
	public native int[]		get_printer_status	();
	public native int[]		get_layout			(int layout, int count);
	
	/**
	 * @param layout
	 * @param count
	 * @param orientation
	 * @param colors
	 * @param dry_time
	 * @param media_kind
	 * @param media_size
	 * @param quality
	 * @param source
	 * @param type
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param orientation_mode
	 * @param mirror
	 * @param job_sheets_before
	 * @param job_sheets_after
	 * @return
	 */
	public native int		start_job(final int layout       ,final int count            ,final int orientation
	                                 ,final int colors       ,final int dry_time
	                                 ,final int media_kind   ,final int media_size        ,final int quality
	                                 ,final int source       ,final int type
	                                 ,final int x            ,final int y                 ,final int width
	                                 ,final int height       ,final int orientation_mode  ,final int mirror
	                                 ,final int job_sheets_before,final int job_sheets_after);

	public native int		start_page			();
	public native int		print_page			();
	public native int		print_jpeg			(String path);
	public native int		end_page			(boolean result);	
	public native int		end_job				();
	/**
	 * Overloads the no-argument end_job, and both resolve to separate native symbols.
	 */
	public native int		end_job				(int count);
	public native int		release_driver		();
	
	/**
	 * @param papersize
	 * @return
	 */
	public native int[]		get_paper_size		(String papersize);
	public native int		get_supported_media	(String name);
	public native int		init_driver			(String name);
	
	/**
	 * @param printerindex
	 * @return
	 */
	public native int[]		get_paper_type		(int printerindex);
	public native int[]		get_paper_source	(int printerindex,int size);
	public native int		get_duplex			(int orientation, int usepapersize);
	public native int[]		get_color			(int printerindex, int usepapersize);
	public native int		init_image			(String imagefile);
	public native int		release_image		();
	public native int		confirm_cancel		(boolean result);
	public native int		confirm_continue 	(boolean result);
	public native int		cancel_print		();
	public native int		epsWrapperGetStatus	(int[] param);
	public native String	epsWrapperGetIp		();
	public native int		epsWrapperDoMainteCmd(int mode);
	public native int		epsWrapperGetInkInfo(int[] param);
	public native int[]		get_quality			(int printerindex, int usepapersize);

}
