package com.epson.mobilephone.common.maintain2;

/**
 * Power source and the state of up to five batteries, as EscprLib.getBatteryInfoEx reads them;
 * number holds how many are valid.
 */
public class BatteryInfoEx {
	public int powerSourceType;
	public int number;
	/**
	 * Null until filled; only indexes below number hold valid values.
	 */
	public int[] batteryType;
	public int[] batteryState;
	public int[] batteryRemain;
}
