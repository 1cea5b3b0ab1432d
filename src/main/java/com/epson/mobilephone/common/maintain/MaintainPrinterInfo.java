/*
 * Holds one printer's name, location and ID, a three-element status array and the supply record
 * that MaintainPrinter hands to the library. Of the strings, only the name starts non-null, as an
 * empty string.
 */
package com.epson.mobilephone.common.maintain;

public class MaintainPrinterInfo {
	private static final int EPS_STATUS_NUM = 3;

	private String mPrinterName = "";
	private String mLocation;
	private String mId;
	public EPS_SUPPLY_INFO getMSupplyInfo() {
		return mSupplyInfo;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show here and its length need not
	 * be EPS_INK_NUM.
	 */
	public void setMInkInfor(int[] ink_colors) {
		this.mSupplyInfo.ink.colors = ink_colors;
	}


	private EPS_SUPPLY_INFO mSupplyInfo;
	private int [] mStatus;

	//constructor
	public MaintainPrinterInfo() {
		mSupplyInfo = new EPS_SUPPLY_INFO();
		mStatus = new int[EPS_STATUS_NUM];
	}
	//property get/set
	public String getMPrinterName() {
		return mPrinterName;
	}
	public void setMPrinterName(String name) {
		mPrinterName = name;
	}
	public String getMLocation() {
		return mLocation;
	}
	public void setMLocation(String location) {
		mLocation = location;
	}
	public String getMId() {
		return mId;
	}
	public void setMId(String mid) {
		mId = mid;
	}
	public int[] getMStatus() {
		return mStatus;
	}
	/**
	 * Replaces the array by reference; later doGetStatus calls pass this new array.
	 */
	public void setMStatus(int[] status) {
		mStatus = status;
	}
}
