/*
 * Package-private power source type, charge state and remaining value, all starting at zero.
 */
package com.epson.mobilephone.common.maintain;

public class EPS_POWERSOURCE_INFO {
	int type = 0;
	int chargeState = 0;
	int remaining = 0;
}
