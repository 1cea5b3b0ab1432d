/*
 * Holds one printer's identity (name, IP, printer id, serial number, e-mail address, scanner id),
 * its connection kind, a language value and an index, and carries them between Android components
 * as a Parcelable. The public constructors pick the connection kind: four arguments give
 * PRINTER_LOCAL, five give PRINTER_REMOTE, and six take it as passed. CREATOR rebuilds an instance
 * through the private Parcel constructor, which must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.epson.PFinder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * プリンタのデータ
 *
 */
public class MyPrinter implements Parcelable {

	/**
	 * プリンター未設定の初期値
	 */
	public static final int PRINTER_UNKNOWN = 0;

	/**
	 * USB、Bluetooth 接続(ローカルプリンタ)
	 */
	public static final int PRINTER_LOCAL = PRINTER_UNKNOWN + 1;

	/**
	 * リモート接続(クラウドプリンタ)
	 */
	public static final int PRINTER_REMOTE = PRINTER_LOCAL +1;

	/**
	 * IPプリンタ(ネットワークプリンタ)
	 */
	public static final int PRINTER_IP = PRINTER_REMOTE + 1;

	public static final String PRINTER_USB = "USB";

	private String mName = null;
	private String mIp = null;
	private String mPrinterId = null;
	private String mScannerId = null;			///< スキャナーID
	private String mSerialNo = null;
	private String mEmailAddress = null;
	/**
	 * Holds one of the PRINTER_* values; each public constructor overwrites this default.
	 */
	private int mLocation = PRINTER_UNKNOWN;
	private int mLang = 1;

	/**
	 * Stays -1 until setPrinterIndex is called or a parcel supplies another value.
	 */
	private int mPrinterIndex = -1;	///< プリンターIndex

	private MyPrinter() {}

	/**
	 * Reads five strings, then location, then the scanner id string, then lang and index; swapping
	 * any two reads would put values in the wrong fields or read an int where a string was
	 * written.
	 */
	private MyPrinter(Parcel parcel) {
		mName = parcel.readString();
		mIp = parcel.readString();
		mPrinterId = parcel.readString();
		mSerialNo = parcel.readString();
		mEmailAddress = parcel.readString();
		mLocation = parcel.readInt();
		mScannerId = parcel.readString();
		mLang = parcel.readInt();
		mPrinterIndex = parcel.readInt();
	}

	public MyPrinter(String name, String ip, String pid, String serialNo) {
		this.mName = name;
		this.mIp = ip;
		this.mPrinterId = pid;
		this.mSerialNo = serialNo;
		this.mLocation = PRINTER_LOCAL;
	}

	public MyPrinter(String name, String ip, String pid, String serialNo, String emailAddress) {
		this.mName = name;
		this.mIp = ip;
		this.mPrinterId = pid;
		this.mSerialNo = serialNo;
		this.mEmailAddress = emailAddress;
		this.mLocation = PRINTER_REMOTE;
	}

	public MyPrinter(String name, String ip, String pid, String serialNo, String emailAddress, int location) {
		this.mName = name;
		this.mIp = ip;
		this.mPrinterId = pid;
		this.mSerialNo = serialNo;
		this.mEmailAddress = emailAddress;
		this.mLocation = location;
	}

	public String getName() {
		return mName;
	}
	public String getIp() {
		return mIp;
	}
	public void setIp(String ip) {
		mIp = ip;
	}
	public String getPrinterId() { return mPrinterId;	}
	public String getSerialNo() {
		return mSerialNo;
	}
	public String getEmailAddress() {
		return mEmailAddress;
	}
	public int getLocation() {
		return mLocation;
	}
	public void setLocation(int location) {
		mLocation = location;
	}
	public int getPrinterIndex() {
		return mPrinterIndex;
	}
	public void setPrinterIndex(int printerIndex) {
		mPrinterIndex = printerIndex;
	}
	public String getScannerId() {
		return mScannerId;
	}
	public void setScannerId(String scannerId) {
		mScannerId = scannerId;
	}
	public int getLang() { return mLang; }
	public void setLang(int lang) { mLang = lang; }

	@Override
	public int describeContents() {
		// None of the fields are file descriptors, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here is the contract for the Parcel constructor above; change both together.
		dest.writeString(mName);
		dest.writeString(mIp);
		dest.writeString(mPrinterId);
		dest.writeString(mSerialNo);
		dest.writeString(mEmailAddress);
		dest.writeInt(mLocation);
		dest.writeString(mScannerId);
		dest.writeInt(mLang);
		dest.writeInt(mPrinterIndex);
	}
	/**
	 * Android looks up this static field by name to unparcel MyPrinter objects and arrays.
	 */
	public static final Parcelable.Creator<MyPrinter> CREATOR = new Parcelable.Creator<MyPrinter>() {
		@Override
		public MyPrinter createFromParcel(Parcel source) {
			return new MyPrinter(source);
		}

		@Override
		public MyPrinter[] newArray(int size) {
			return new MyPrinter[size];
		}
	};
}
