/*
 * Package-private parallel arrays of 20 slots, each pairing a paper source with media size and
 * type IDs.
 */
package com.epson.mobilephone.common.maintain;

public class EPS_PAPERSOURCE_INFO {

	public static final int EPS_PAPERSOURCE_NUM = 20;
	int number = 0;
	int[] paperSource = new int[EPS_PAPERSOURCE_NUM];
	int[] mediaSizeID = new int[EPS_PAPERSOURCE_NUM];
	int[] mediaTypeID = new int[EPS_PAPERSOURCE_NUM];
}
