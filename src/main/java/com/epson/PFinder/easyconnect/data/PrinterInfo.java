/*
 * Holds a list of printer names that share one QR logic type and one QR placement type, and
 * carries it between Android components as a Parcelable. addPrinterInfo appends names and
 * overwrites both types with the latest arguments. getQrPlaceTypeResourceNo turns the placement
 * type into a drawable resource, and getText joins the names into one string. Implementing
 * EasyConnectDefine gives direct access to the enum types used as fields.
 */
package com.epson.PFinder.easyconnect.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;

import java.util.ArrayList;

/**
 * PrinterInfo
 *
 */
public class PrinterInfo implements EasyConnect.EasyConnectDefine, Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes: name list, logic type name, place type
     * name. Changing one side without the other misreads the parcel.
     */
    protected PrinterInfo(Parcel in) {
        mPrinterNamesList = in.createStringArrayList();
        mPrinterQrLogicType = PRINTER_QR_LOGIC_TYPE.valueOf(in.readString());
        mPrinterQrPlaceType = PRINTER_QR_PLACE_TYPE.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name() on a null type throws NullPointerException, so an instance made by the
        // no-argument constructor needs addPrinterInfo before it is parceled.
        dest.writeStringList(mPrinterNamesList);
        dest.writeString(mPrinterQrLogicType.name());
        dest.writeString(mPrinterQrPlaceType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an empty
     * array.
     */
    public static final Creator<PrinterInfo> CREATOR = new Creator<PrinterInfo>() {
        @Override
        public PrinterInfo createFromParcel(Parcel in) {
            return new PrinterInfo(in);
        }

        @Override
        public PrinterInfo[] newArray(int size) {
            return new PrinterInfo[size];
        }
    };

    private ArrayList<String> mPrinterNamesList;
    private PRINTER_QR_LOGIC_TYPE mPrinterQrLogicType;
    private PRINTER_QR_PLACE_TYPE mPrinterQrPlaceType;

    /**
     * Index 0 serves QR_PLACE_TYPE_UNDEFINED and indexes 1 to 4 serve QR_PLACE_TYPE_1 to 4. As an
     * instance initializer, this table is set before every constructor body runs, including the
     * Parcel constructor's.
     */
    private int[] mQrPlaceTypeResourceTable = {
            R.drawable.easyconnect_qr_printers,
            R.drawable.easyconnect_qr_printers_1,
            R.drawable.easyconnect_qr_printers_2,
            R.drawable.easyconnect_qr_printers_3,
            R.drawable.easyconnect_qr_printers_4
    };

    /**
     * Leaves both types null, so the is* checks and getQrPlaceTypeResourceNo throw
     * NullPointerException until addPrinterInfo is called.
     */
    public PrinterInfo() { // コンストラクター
        mPrinterNamesList = new ArrayList<>();
    }

    public PrinterInfo(String[] printerNames, PRINTER_QR_LOGIC_TYPE qrLogicType, PRINTER_QR_PLACE_TYPE qrPlaceType ) {
        mPrinterNamesList = new ArrayList<>();
        addPrinterInfo(printerNames, qrLogicType, qrPlaceType);
    }

    public void addPrinterInfo(String printerName, PRINTER_QR_LOGIC_TYPE qrLogicType, PRINTER_QR_PLACE_TYPE qrPlaceType ) {
        mPrinterNamesList.add(printerName);
        mPrinterQrLogicType = qrLogicType;
        mPrinterQrPlaceType = qrPlaceType;
    }

    /**
     * Appends the names in array order and keeps duplicates. The two types replace any set by
     * earlier calls.
     */
    public void addPrinterInfo(String[] printerNames, PRINTER_QR_LOGIC_TYPE qrLogicType, PRINTER_QR_PLACE_TYPE qrPlaceType ) {
        for (String printerName : printerNames) {
            mPrinterNamesList.add(printerName);
        }
        mPrinterQrLogicType = qrLogicType;
        mPrinterQrPlaceType = qrPlaceType;
    }

    public boolean isQrLogicTypeUndefined() { return mPrinterQrLogicType.equals(PRINTER_QR_LOGIC_TYPE.QR_LOGIC_TYPE_UNDEFINED); }
    public boolean isQrLogicType1() { return mPrinterQrLogicType.equals(PRINTER_QR_LOGIC_TYPE.QR_LOGIC_TYPE_1); }
    public boolean isQrLogicType2() { return mPrinterQrLogicType.equals(PRINTER_QR_LOGIC_TYPE.QR_LOGIC_TYPE_2); }

    public boolean isQrPlaceTypeUndefined() {
        return mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_UNDEFINED);
    }
    public boolean isQrPlaceType1() {
        return mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_1);
    }
    public boolean isQrPlaceType2() {
        return mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_2);
    }
    public boolean isQrPlaceType3() {
        return mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_3);
    }
    public boolean isQrPlaceType4() {
        return mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_4);
    }

    public int getQrPlaceTypeResourceNo() {
        int resource_no = 0;
        // Each line changes resource_no only on a match, so UNDEFINED stays at 0. For example,
        // QR_PLACE_TYPE_3 gives 3, selecting easyconnect_qr_printers_3.
        resource_no = (mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_1) == true ? 1 : resource_no);
        resource_no = (mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_2) == true ? 2 : resource_no);
        resource_no = (mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_3) == true ? 3 : resource_no);
        resource_no = (mPrinterQrPlaceType.equals(PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_4) == true ? 4 : resource_no);

        return mQrPlaceTypeResourceTable[resource_no];
    }

    /**
     * Returns the internal list itself, so changes the caller makes to it alter this object.
     */
    public ArrayList<String> getPrinterNames() { return mPrinterNamesList; }

    public String getText() { // text返してる
        String text = "";

        // Joins names with "/": ["A", "B", "C"] gives "A/B/C", a single name gives just that name,
        // and an empty list gives "".
        if ( mPrinterNamesList != null && 0 < mPrinterNamesList.size() ) {
            text = mPrinterNamesList.get(0);
            for ( int i = 1; i < mPrinterNamesList.size(); ++i ) {
                text += "/" + mPrinterNamesList.get(i);
            }
        }
        return text;
    }

}
