/*
 * Power source and count, plus parallel battery type, state and remaining arrays of five slots
 * each.
 */
package com.epson.mobilephone.common.maintain;

public class EPS_POWERSOURCE_INFO_EX {

	public int powerSource = 0;
	public int number = 0;
	public int[] batteryType = new int[5];
	public int[] batteryState = new int[5];
	public int[] remaining = new int[5];
}
