/*
 * Parallel arrays of EPS_INK_NUM (20) ink slots for names, colors, remaining and status, plus a
 * number field.
 */
package com.epson.mobilephone.common.maintain;

public class EPS_INK_INFO {
	public static final int EPS_INK_NUM = 20;
	public int number = 0;
	public int[] names = new int[EPS_INK_NUM];
	public int[] colors = new int[EPS_INK_NUM];
	public int[] remaining = new int[EPS_INK_NUM];
	public int[] status = new int[EPS_INK_NUM];
}
