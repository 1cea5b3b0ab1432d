package com.epson.mobilephone.common;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

/**
 * Logging Class.
 */
public final class EpLog {

	/**
	 * Class private constructor
	 */
	private EpLog() {

	}

	/**
	 * Accessor of the debuggable property
	 * 
	 * This method has to be called before using logging.
	 * 
	 * @param isDebug
	 *            true to output log, else false
	 */
	public static void setDebuggable(boolean isDebug) {
		// Defaults to false, so nothing is logged until this is called with true.
		if (isDebug == true) {
			EpLog.isDebug = true;
		} else {
			EpLog.isDebug = false;
		}
	}

	/**
	 * Writes filename, method name, and line number.
	 * 
	 */
	public static void v() {
		if (isDebug == true) {
			Log.v(TAG, getMetaInfo());
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line number.
	 * 
	 * @param msg
	 *            message
	 */
	public static void v(String msg) {
		if (isDebug == true) {
			Log.v(TAG, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line
	 * number.Uses also the given tag instead of application's tag.
	 * 
	 * @param tag
	 *            tag description
	 * @param msg
	 *            message
	 */
	public static void v(String tag, String msg) {
		if (isDebug == true) {
			Log.v(tag, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes filename, method name, and line number.
	 * 
	 */
	public static void d() {
		if (isDebug == true) {
			Log.d(TAG, getMetaInfo());
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line number.
	 * 
	 * @param msg
	 *            message
	 */
	public static void d(String msg) {
		if (isDebug == true) {
			Log.d(TAG, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line
	 * number.Uses also the given tag instead of application's tag.
	 * 
	 * @param tag
	 *            tag description
	 * @param msg
	 *            message
	 */
	public static void d(String tag, String msg) {
		if (isDebug == true) {
			Log.d(tag, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes filename, method name, and line number.
	 * 
	 */
	public static void i() {
		if (isDebug == true) {
			Log.i(TAG, getMetaInfo());
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line number.
	 * 
	 * @param msg
	 *            message
	 */
	public static void i(String msg) {
		if (isDebug == true) {
			Log.i(TAG, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line
	 * number.Uses also the given tag instead of application's tag.
	 * 
	 * @param tag
	 *            tag description
	 * @param msg
	 *            message
	 */
	public static void i(String tag, String msg) {
		if (isDebug == true) {
			Log.i(tag, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line number.
	 * 
	 * @param msg
	 *            message
	 */
	public static void w(String msg) {
		if (isDebug == true) {
			Log.w(TAG, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line
	 * number.Uses also the given tag instead of application's tag.
	 * 
	 * @param tag
	 *            tag description
	 * @param msg
	 *            message
	 */
	public static void w(String tag, String msg) {
		if (isDebug == true) {
			Log.w(tag, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, Throwable with stack trace, and the caused
	 * Throwable.
	 * 
	 * @param msg
	 *            msg message
	 * @param e
	 *            Throwable
	 */
	public static void w(String msg, Throwable e) {
		if (isDebug == true) {
			Log.w(TAG, getMetaInfo() + null2str(msg), e);
			printThrowable(e);

			// Only the direct cause is printed; deeper causes in the chain are skipped.
			if (e.getCause() != null) {
				printThrowable(e.getCause());
			}
		}
	}

	/**
	 * Writes given mesage, Throwable with stack trace, and the caused
	 * Throwable.Uses also the given tag instead of application's tag.
	 * 
	 * @param tag
	 *            tag description
	 * @param msg
	 *            message
	 * @param e
	 *            Throwable
	 */
	public static void w(String tag, String msg, Throwable e) {
		if (isDebug == true) {
			Log.w(tag, getMetaInfo() + null2str(msg), e);
			// The header uses the given tag but the stack lines below go to TAG.
			printThrowable(tag, e);

			if (e.getCause() != null) {
				printThrowable(e.getCause());
			}
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line number.
	 * 
	 * @param msg
	 *            message
	 */
	public static void e(String msg) {
		if (isDebug == true) {
			Log.e(TAG, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, filename, method name, and line
	 * number.Uses also the given tag instead of application's tag.
	 * 
	 * @param tag
	 *            tag description
	 * @param msg
	 *            message
	 */
	public static void e(String tag, String msg) {
		if (isDebug == true) {
			Log.e(tag, getMetaInfo() + null2str(msg));
		}
	}

	/**
	 * Writes given mesage, Throwable with stack trace, and the caused
	 * Throwable.
	 * 
	 * @param msg
	 *            msg message
	 * @param e
	 *            Throwable
	 */
	public static void e(String msg, Throwable e) {
		if (isDebug == true) {
			Log.e(TAG, getMetaInfo() + null2str(msg), e);
			printThrowable(e);

			if (e.getCause() != null) {
				printThrowable(e.getCause());
			}
		}
	}

	/**
	 * Writes given mesage, Throwable with stack trace, and the caused
	 * Throwable.Uses also the given tag instead of application's tag.
	 * 
	 * @param tag
	 *            tag description
	 * @param msg
	 *            message
	 * @param e
	 *            Throwable
	 */
	public static void e(String tag, String msg, Throwable e) {
		if (isDebug == true) {
			Log.e(tag, getMetaInfo() + null2str(msg), e);
			printThrowable(tag, e);

			if (e.getCause() != null) {
				printThrowable(e.getCause());
			}
		}
	}

	/**
	 * Writes Throwable variable with stack trace..
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void e(Throwable throwable) {
		if (isDebug == true) {
			printThrowable(throwable);

			if (null != throwable.getCause()) {
				printThrowable(throwable.getCause());
			}
		}
	}

	/**
	 * null to string.
	 * 
	 * @param msg
	 *            message
	 * @return message
	 */
	private static String null2str(String msg) {
		// Substitutes a marker so concatenation never shows a bare null and a null message is
		// still visible.
		if (msg == null) {
			return "(null)";
		} else {
			return msg;
		}
	}

	/**
	 * Logging error of the given Throwable's stack trace.<br/>
	 * <br/>
	 * 
	 * @param throwable
	 *            Throwable
	 */
	private static void printThrowable(Throwable throwable) {
		// Writes unconditionally; callers check isDebug before calling.
		Log.e(TAG, throwable.getClass().getName() + ": " + throwable.getMessage());
		StackTraceElement[] stackTraceElement = throwable.getStackTrace();
		for (int i = 0, size = stackTraceElement.length; i < size; i++) {
			Log.e(TAG, "  at " + getMetaInfo(stackTraceElement[i]));
		}
	}

	/**
	 * Logging error of the given Throwable's stack trace.<br/>
	 * <br/>
	 * 
	 * @param tag
	 *            application's tag
	 * @param throwable
	 *            Throwable
	 */
	private static void printThrowable(String tag, Throwable throwable) {
		Log.e(tag, throwable.getClass().getName() + ": " + throwable.getMessage());
		StackTraceElement[] stackTraceElement = throwable.getStackTrace();
		for (int i = 0, size = stackTraceElement.length; i < size; i++) {
			Log.e(TAG, "  at " + getMetaInfo(stackTraceElement[i]));
		}
	}

	/**
	 * Gets the meta information for logging.<br/>
	 * <br/>
	 * 
	 * @return String consisting of filename, method name, and line
	 *         number for logging
	 */
	private static String getMetaInfo() {
		// Index 4 skips getStackTrace, this method and the public logging method so it points at
		// their caller; calling from another depth reports the wrong frame.
		return getMetaInfo(Thread.currentThread().getStackTrace()[4]);
	}

	/**
	 * Gets the meta information for logging.<br/>
	 * <br/>
	 * 
	 * @param stackTraceElement
	 *            stackTraceElement
	 * @return String consisting of filename, method name, and line
	 *         number for logging
	 */
	public static String getMetaInfo(StackTraceElement stackTraceElement) {
		StringBuffer buf = new StringBuffer();
		// get file name, class name, method name, line number
		String filename = stackTraceElement.getFileName();
		String qualifiedClassName = stackTraceElement.getClassName();
		// The result is discarded, so the class name is not part of the output.
		qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1);
		String methodName = stackTraceElement.getMethodName();
		int linenumber = stackTraceElement.getLineNumber();
		// buld meta info. Format is "(filename:linenumber)[#methodname]"
		buf.append("(").append(filename).append(":").append(linenumber).append(")").append("[#").append(methodName).append("]");

		return new String(buf);
	}
	
    /**
     * display native heap and dalvik heap size 
     */
	public static final void heap() {
		heap(EpLog.TAG);
	}

	/**
	 * display native heap and dalvik heap size
	 */
	public static final void heap(String tag) {
		if (isDebug == true) {
			// Free sizes are in whole kilobytes and the rest in megabytes with two decimals, e.g.
			// 3145728 bytes becomes "3.00".
			DecimalFormat df = new DecimalFormat("0.00");

			StringBuffer buf = new StringBuffer()
					// Output native heap information
					.append("Native heap : Free=")
					.append(Long.toString(Debug.getNativeHeapFreeSize() / 1024))
					.append("kb, Allocated=")
					.append(df.format(Debug.getNativeHeapAllocatedSize() / 1024d / 1024))
					.append("MB, Size=")
					.append(df.format(Debug.getNativeHeapSize() / 1024d / 1024))
					.append("MB")
					// append line.separator
					.append(System.getProperty("line.separator"))
					// output dalvik heap information
					.append("Dalvik heap : Free=")
					.append(Long.toString(Runtime.getRuntime().freeMemory() / 1024))
					.append("kb, Total=")
					.append(df.format(Runtime.getRuntime().totalMemory() / 1024d / 1024))
					.append("MB, Now Size=")
					.append(df.format((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024d / 1024))
					.append("MB, MAX Size=").append(df.format(Runtime.getRuntime().maxMemory() / 1024d / 1024)).append("MB");

			Log.i(tag, new String(buf));
		}
	}

	private static boolean isDebug = false;
	public static final String TAG = "Epson App";
}
