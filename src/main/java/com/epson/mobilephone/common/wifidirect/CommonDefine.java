/*
 * Collects shared constants: folder paths under the external storage root, all built from one app
 * data folder, plus SharedPreferences file and key names.
 */
package com.epson.mobilephone.common.wifidirect;

import android.os.Environment;

/**
 * 共通定義用interface.
 */
public interface CommonDefine {
    /**
     * Evaluated once when the interface is first initialized. Every folder constant derives from
     * it; for example, PRINT_TEMP_FOLDER is this root, then /Android/data/, PACKAGE_NAME, /print
     * and /temp.
     */
    String ROOT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
    String PACKAGE_NAME = "com.epson.mobilephone.creative";
    String DEFAULT_FOLDER = ROOT_FOLDER + "/Android/data/" + PACKAGE_NAME;
    String SUPPORT_MEDIA_FOLDER = DEFAULT_FOLDER + "/files";
    String PRINT_FOLDER = DEFAULT_FOLDER + "/print";
    String PRINT_TEMP_FOLDER = PRINT_FOLDER + "/temp";
    String PRINT_LABEL_FOLDER = PRINT_FOLDER + "/LabelPrint";
    String PREVIEW_FOLDER = DEFAULT_FOLDER + "/preview";
    String THUMBNAIL_FOLDER = DEFAULT_FOLDER + "/thumbnail";
    String TEMP_VIEW_FOLDER = DEFAULT_FOLDER + "/tempView";
    String DOWNLOAD_FOLDER = DEFAULT_FOLDER + "/download";
    String CACHE_FOLDER = DEFAULT_FOLDER + "/cache";


    /**
     * WiFi assigned to the SharedPreference of a unique key.
     */
    String PREFS_WIFI = "PREFS_WIFI";
    String PREFS_WIFI_AUTOCONNECT_SSID = "AUTOCONNECT_SSID.";

    /**
     * Print assigned to the SharedPreference of a unique key.
     */
    String PRINTER_ID = "PRINTER_ID";
    String PREFS_INFO_PRINT = "PrintSetting";
    String PREFS_INFO_SIZETYPESET = "PrintSizeTypeSet";
}
