package com.epson.mobilephone.common.maintain2;

/**
 * Power source and battery state of a printer, as EscprLib.getBatteryInfo reads them.
 */
public class BatteryInfo {
	/**
	 * All fields stay 0 until the library call fills them.
	 */
	public int powerSourceType;
	public int batteryChargeState;
	public int batteryRemain;
}
