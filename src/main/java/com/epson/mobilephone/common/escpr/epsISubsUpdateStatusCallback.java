package com.epson.mobilephone.common.escpr;

/**
 * Receives the result of EscprLib.get_epsISubsUpdateStatus.
 */
public interface epsISubsUpdateStatusCallback {
	/**
	 * @param result 0, or the library's error code.
	 * @param updateResult the update result the printer reports.
	 */
	void onUpdateStatus(int result, int updateResult);
}
