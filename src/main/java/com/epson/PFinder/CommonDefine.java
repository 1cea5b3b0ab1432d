/*
 * Shared constants: numeric codes for printer command languages and string keys for print settings
 * and printer identity values. DEFAULT_FOLDER is computed once, when the interface is first used.
 */
package com.epson.PFinder;

public interface CommonDefine {
    int EPS_LANG_ESCPAGE = 2;
    int EPS_LANG_ESCPAGE_COLOR = 3;
    int EPS_LANG_ESCPAGE_S = 4;
    int EPS_LANG_ESCPAGE_S04 = 7;
    int EPS_LANG_ESCPR = 1;
    int EPS_LANG_PCL = 6;
    int EPS_LANG_PCL_COLOR = 5;
    int EPS_LANG_UNKNOWN = 0;
    String PREFS_INFO_PRINT = "PrintSetting";
    String PRINTER_COMMON_DEVICE_NAME = "PRINTER_COMMON_DEVICE_NAME";
    String PRINTER_ID = "PRINTER_ID";
    String PRINTER_IP = "PRINTER_IP";
    String PRINTER_NAME = "PRINTER_NAME";
    String PRINTER_SERIAL = "PRINTER_SERIAL";
    String PRINTER_SSID = "PRINTER_SSID";
    String RE_SEARCH = "RE_SEARCH";

    /**
     * Evaluated when the interface is initialised, so PrinterFinderApp.getInstance() must already
     * return a live application before any code first reads a constant from here.
     */
    String DEFAULT_FOLDER = PrinterFinderApp.getInstance().getApplicationContext()
            .getExternalFilesDir(null).getAbsolutePath();
}
