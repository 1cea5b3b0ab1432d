/*
 * Starts the EasyConnect setup screen in a chosen flow mode, and turns a 12-hex-digit code into
 * Wi-Fi Direct SSIDs and passwords. launchModeQr and launchModeQrBle both start
 * EasyConnectActivity for a result, passing the mode under KEY_FLOW_MODE with request code
 * REQUEST_EASY_CONNECT. qrCodeDecode checks the code and hands it to MD5_Hash, which does the
 * derivation. The nested EasyConnectDefine interface holds the intent keys, request and message
 * codes, timer values and enums that the screens and PrinterInfo share.
 */
package com.epson.PFinder.easyconnect;

import android.app.Activity;
import android.content.Intent;

import com.epson.PFinder.easyconnect.activity.EasyConnectActivity;
import com.epson.PFinder.easyconnect.data.MD5_Hash;

import java.util.Locale;

/**
 * EasyConnectDefine
 *
 *   EasyConnectライブラリ用のdefine定義
 *
 */
public class EasyConnect {

    /**
     * The FLOW_MODE enum travels as a Serializable extra, so the started activity must read it
     * back with getSerializableExtra. The reply arrives in this activity's onActivityResult with
     * request code 101.
     */
    public static void launchModeQr(Activity activity) {
        Intent i = new Intent(activity, EasyConnectActivity.class);
        i.putExtra(EasyConnectDefine.KEY_FLOW_MODE,EasyConnectDefine.FLOW_MODE.FLOW_MODE_QR);
        activity.startActivityForResult(i, EasyConnectDefine.REQUEST_EASY_CONNECT);
    }

    /**
     * Differs from launchModeQr only in the FLOW_MODE_QR_BLE value. Key and request code are the
     * same, so the caller cannot tell the two flows apart by request code alone.
     */
    public static void launchModeQrBle(Activity activity) {
        Intent i = new Intent(activity, EasyConnectActivity.class);
        i.putExtra(EasyConnectDefine.KEY_FLOW_MODE,EasyConnectDefine.FLOW_MODE.FLOW_MODE_QR_BLE);
        activity.startActivityForResult(i, EasyConnectDefine.REQUEST_EASY_CONNECT);
    }

    /**
     * Decides only from the default Locale's language and country at call time, so the result
     * follows the current system locale setting. The flag becomes true only when one of the
     * comparisons below matches.
     */
    public static boolean isChinaSpec()
    {
        boolean	chinaSettings	=	false;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (language.equals("") && (country.equals("") || country.equals("") || country.equals(""))) {
            chinaSettings	 =	true;
        }
        if ( "".equals("Beta")) {
            if (language.equals("") && country.equals("")) {
                chinaSettings	 =	true;
            }
        }
        return	chinaSettings;
    }


    /**
     * Returns five strings in a fixed order: index 0 the input as given, then type1 SSID, type1
     * password, type2 SSID and type2 password. For null, empty or anything other than exactly 12
     * hex digits, indexes 1 to 4 stay empty strings while index 0 still echoes the input, which
     * may be null.
     */
    public static String[] qrCodeDecode( String qr ) { // decode した結果を返す
        String ssid_type1      = "";
        String password_type1  = "";
        String ssid_type2      = "";
        String password_type2  = "";

        // The regex accepts exactly 12 hex characters in either letter case, so the hex parsing
        // inside MD5_Hash cannot fail on input that passes here.
        if (qr != null && !qr.isEmpty() && qr.matches("[0-9A-Fa-f]{12}") && qr.length() == 12) {
            // Values are computed lazily. The first getter call fills all four fields, so the
            // later getters return stored results.
            MD5_Hash md5 = new MD5_Hash(qr);
            ssid_type1      = md5.getSsid_type1();
            password_type1  = md5.getPassword_type1();
            ssid_type2      = md5.getSsid_type2();
            password_type2  = md5.getPassword_type2();
        }

        return new String[]{qr, ssid_type1 , password_type1, ssid_type2 , password_type2 };
    }

    /*
      MARK: EasyConnectDefine
     */
    public interface EasyConnectDefine {
        // EasyConnectActivity 引数
        static String KEY_PRINTER_INFO = "KEY_PRINTER_INFO";
        /**
         * Interface fields are implicitly public static final, so every class implementing
         * EasyConnectDefine, such as PrinterInfo, uses these keys and codes without qualification.
         */
        static String KEY_FLOW_MODE =  "KEY_FLOW_MODE";
        static String KEY_APP_QUIT =  "KEY_APP_QUIT";
        static String KEY_ROUTER_SSID = "KEY_ROUTER_SSID";
        static String KEY_ROUTER_PASSWORD = "KEY_ROUTER_PASSWORD";
        static String KEY_WIFI_DIRECT_SSID_TYPE1 = "KEY_WIFI_DIRECT_SSID_TYPE1";
        static String KEY_WIFI_DIRECT_PASSWORD_TYPE1 = "KEY_WIFI_DIRECT_PASSWORD_TYPE1";
        static String KEY_WIFI_DIRECT_SSID_TYPE2 = "KEY_WIFI_DIRECT_SSID_TYPE2";
        static String KEY_WIFI_DIRECT_PASSWORD_TYPE2 = "KEY_WIFI_DIRECT_PASSWORD_TYPE2";

        static String KEY_FRAGMENT_NAME = "KEY_FRAGMENT_NAME";
        static String KEY_QR_CODE_12 = "KEY_QR_CODE_12";
        static String KEY_CALL_BACK =  "KEY_CALL_BACK";
        static String KEY_CURRENT_ZOON = "KEY_CURRENT_ZOON";
        /**
         * Request codes (101, 201, 301, 501, 901, 902) must stay distinct so onActivityResult can
         * tell which started activity replied.
         */
        static int REQUEST_EASY_CONNECT = 101;      //  Intent.startActivityForResult処理
        static int REQUEST_WIFI_ENABLE_WIFI = 201;  //  WiFi接続処理
        static int REQUEST_DIRECT_CONNECT_SIMPLE_AP = 301; /*Easy Connect SimpleAP */
        static int REQUEST_LOCATION_ENABLE_LOCATION = 501; //  LOCATION有効

        /**
         * Units differ in this block: most timer values are in seconds, but TIMER_HANDLER_TIME and
         * CONTINUOUS_FOCUS_MODE_CAPTURE_DELAY are in milliseconds.
         */
        static int TIMER_PROGRESS_TIME = 210;       // 210秒

        static int TIMER_PROGRESS_FINISH_WAIT_TIME = 3; // 3秒 progress dialog表示後の 待ち時間
        static int TIMER_HANDLER_TIME = 1000;       // 1000ms
        static int WAIT_TIMER_TEMPORARY = 1;        // temporary 一時的
        static int WAIT_TIMER_P2P = 60;             //60秒 P2P検出用
        static int WAIT_TIMER_REBOOT = 120;         //120秒 Printer Reboot 2分
        static int MIB_COMMAND_DELAY_SEC = 1;       // 1秒 Retry時間
        //EasyConnectActivityFragmentMessage
        static int TABLE_INDEX_SSID =  0;           // SSID Index         手動
        static int TABLE_INDEX_PSWDSID =  1;        // PASSWORD Index     手動
        static int AUTO_FOCUS_CONTINUOUS_TIME = 3;
        /**
         * Each permission type is a single bit, so several can be combined with | and tested with
         * &. For example, CAMERA | LOCATION = 0x0002 | 0x0008 = 0x000A.
         */
        static int PERMISSION_TYPE_CALENDAR =  0x0001;
        static int PERMISSION_TYPE_CAMERA =  0x0002;  //  QR読み取り用
        static int PERMISSION_TYPE_CONTACTS =  0x0004;
        static int PERMISSION_TYPE_LOCATION =  0x0008;       //  QR読み取り用
        static int PERMISSION_TYPE_MICROPHONE =  0x0010;
        static int PERMISSION_TYPE_PHONE =  0x0020;
        static int PERMISSION_TYPE_SENSORS =  0x0040;
        static int PERMISSION_TYPE_SMS =  0x0080;
        static int PERMISSION_TYPE_STORAGE =  0x0100;
        enum EASY_CONNECT_STATUS {
            EASY_CONNECT_SUCCESS,
            EASY_CONNECT_FAILED,
            EASY_CONNECT_UNKNOWN
        }

        // カメラの向き
        enum CAMERA_ORIENT {
            CAMERA_ORIENT_PORTRAIT,
            CAMERA_ORIENT_LANDSCAPE,
            CAMERA_ORIENT_SQUARE,
            CAMERA_ORIENT_UNDEFINED
        }

        // Fragment の遷移状態
        enum FRAGMENT_STATE {
            STATE_NEXT,
            STATE_BACK,
            STATE_OK,
            STATE_CANCEL,
            STATE_FINISH,
            STATE_APP_QUIT,
            STATE_HOME,
            STATE_CALL,
            STATE_FUNCTION_1,
            STATE_FUNCTION_2,
            STATE_FUNCTION_3,
            STATE_DIALOG,
            STATE_BRANCH_A,
            STATE_BRANCH_B,
            STATE_BRANCH_C,
            STATE_ERROR_1,
            STATE_ERROR_2,
            STATE_ERROR_3
        }

        static int REQUEST_PERMISSION_CODE_DETAILS_SETTINGS = 901; // Permission
        static int REQUEST_NEARBY_WIFI_PERMISSION_CODE_DETAILS_SETTINGS = 902; // Permission

        enum FLOW_MODE{FLOW_MODE_SP, FLOW_MODE_QR, FLOW_MODE_QR_BLE};
        static String PRINTER_ID = "";
        static String PRINTER_IP = "";
        static String PRINTER_SERIAL_NO = "serial_no";
        static String PRINTER_COMMON_DEVICE_NAME= "common_device_name";
        static String PRINTER_NAME = "name";


        // QRコードのレイアウトタイプ
        enum PRINTER_QR_PLACE_TYPE {
            /**
             * PrinterInfo.getQrPlaceTypeResourceNo maps UNDEFINED and TYPE_1 to TYPE_4 onto
             * indexes 0 to 4 of its five-entry drawable table. A new value here needs a new table
             * entry and a new mapping line there.
             */
            QR_PLACE_TYPE_UNDEFINED,
            QR_PLACE_TYPE_1,
            QR_PLACE_TYPE_2,
            QR_PLACE_TYPE_3,
            QR_PLACE_TYPE_4
        }

        // QRコードの読み取りロジック
        enum PRINTER_QR_LOGIC_TYPE {
            /**
             * PrinterInfo parcels these by name() and reads them back with valueOf. Renaming a
             * constant makes reading a parcel that holds the old name throw
             * IllegalArgumentException.
             */
            QR_LOGIC_TYPE_UNDEFINED,
            QR_LOGIC_TYPE_1,
            QR_LOGIC_TYPE_2
        }
        // プリンター検索タイムアウト用
        static int PRINTER_FIND_TIMEOUT = 60;

        // 5秒間 delay
        static int DELAY_SEARCH_P2P = 5;

        static int CONNECT_WIFI = 11;
        static int SEARCH_PRINTER_P2P = 14;

        // wifi
        static int MESSAGE_WIFI_FIND_WIFI = 251;				// static	WIFI	から来る
        static int MESSAGE_LOCATION_ENABLE = 351;				// LOCATION からの結果
        static int MESSAGE_CAMERA_AUTO_FOCUS_QR_READ = 600; //Native Camera
        static int MESSAGE_CAMERA_AUTO_FOCUS_CONTINUOUS = 601; //Native Camera
        static int MESSAGE_CAMERA_CONTINUOUS_FOCUS2_CAPTURE = 602; //Native Camera
        static int CONTINUOUS_FOCUS_MODE_CAPTURE_DELAY = 100; // 100ms

        static int MESSAGE_CAMERA_QR_CODE_DIRECT_INPUT = 610; // 直接入力
        static int MESSAGE_CAMERA_QR_CODE_INPUT_FINISH = 611; // 終了
        static int MESSAGE_CAMERA_QR_CODE_INPUT_CANCEL = 612; // キャンセル

        static int MESSAGE_PERMISSION_CHECK_REQUEST_PERMISSION = 951;
        static int MESSAGE_PERMISSION_CHECK_PERMISSION = 952;
        static int MESSAGE_PERMISSION_REQUEST_PERMISSION = 953;
        static int MESSAGE_PERMISSION_PERMISSION_READY = 954;
        static int MESSAGE_PERMISSION_PERMISSION_REJECTED = 955;
        static int MESSAGE_PERMISSION_DIALOG_REQUEST_PERMISSION = 956;
        static int MESSAGE_PERMISSION_DIALOG_NEVER_ASK_AGAIN = 957;
        static int MESSAGE_PERMISSION_DETAILS_SETTINGS = 958;
        static int MESSAGE_NEARBY_WIFI_PERMISSION_DETAILS_SETTINGS = 959;

        static int MESSAGE_PERMISSION_FINISH = 999;



/*  MIBパケットの解析結果の値
		0x00		ERROR_NG,
		0x01		ERROR_LOCK
		0x02		ERROR_LOGON
		0x03		ERROR_USER
		0x04		ERROR_PASS
		0x05		ERROR_ACCESS
		0x06		ERROR_WPS
		0x07		ERROR_COMM
		0x08		ERROR_RETRY
*/


        static int MESSAGE_SETUP_STEP_1 = 751;
        static int MESSAGE_SETUP_STEP_2 = 752;
        static int MESSAGE_SETUP_STEP_3 = 753;
        static int MESSAGE_SETUP_STEP_4 = 754;
        static int MESSAGE_SETUP_STEP_5 = 755;

        static int MESSAGE_SETUP_SEARCH_PRINTER = 761;
        static int MESSAGE_SETUP_SEARCH_PRINTER_UPDATE_PRINTER = 762;
        static int MESSAGE_SETUP_SEARCH_PRINTER_INFORM_DIALOG = 763;
        static int MESSAGE_SETUP_SEARCH_END = 764;
        static int MESSAGE_SETUP_CHECK_SSID = 765;
        static int MESSAGE_SETUP_SEARCH_PRINTER_P2P = 766;            // WiFi Selector
        static int MESSAGE_SETUP_SEARCH_PRINTER_P2P_FOUND_SIMPLEAP = 767;
        static int MESSAGE_SETUP_SEARCH_PRINTER_P2P_CONNECT_SIMPLEAP = 768;
        static int MESSAGE_SETUP_SEARCH_PRINTER_P2P_CHECK = 769;

        /*
            WRITE Complete			= 0x01とNG = 0x00
        */
        static int MESSAGE_MIB_COMMAND_SET_SSID = 771;
        /*
            Security.Status
                NONE	= 0x01
                WEP		= 0x02	//使用しない
                WPA2	= 0x03
                1,2,3以外=NG	設定に失敗する
        */
        static int MESSAGE_MIB_COMMAND_SET_SECURRITY_TYPE = 772;
        static int MESSAGE_MIB_COMMAND_SEC_LOGIN = 773;
        static int MESSAGE_MIB_COMMAND_SEC_SET_PASSWORD = 774;
        static int MESSAGE_MIB_COMMAND_SEC_LOG_OUT = 775;

        /*
            enableWifi	WIFIを有効に	Response 無し
        */
        static int MESSAGE_MIB_COMMAND_ENABLE_WIFI = 776;
        /*
            RebootNW	設定変更を有効化する（プリンターの再起動）。
                        プリンタの場合、大体120秒バインド待ちになる
        */
        static int MESSAGE_MIB_COMMAND_REBOOT_NW = 777;

    }	//	interface
}
