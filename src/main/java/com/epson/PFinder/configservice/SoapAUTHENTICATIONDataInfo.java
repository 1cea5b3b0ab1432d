/*
 * Reads the fields of an authentication reply through the parser's getRetVal and getValue. Every
 * getter checks getRetVal first and returns a default when the reply did not succeed: false for
 * the flags and null for the strings. A flag is true only when its value is exactly "1", so any
 * other value or a missing field counts as false.
 */
package com.epson.PFinder.configservice;

import com.epson.PFinder.utils.EpLog;

public class SoapAUTHENTICATIONDataInfo extends SoapConfigDataParser {
    private static final String GROUP_ID = "AUTHENTICATIONDataInfo";
    static final String ID_VERSION = "Version";
    static final String ID_ADMINLOCK = "AdminLock";
    static final String ID_MACADDRESS = "MACAddress";
    static final String ID_ADMINLOCKRESULT = "AdminLockAuthResult";
    static final String ID_ADMIN_PASSWORD = "AdminDefaultPasswordType";
    static final String ID_PASSWORDHASHTYPE = "PasswordHashType";

    static final String ID_ADMINPASS = "AdminPassword";
    static final String ID_AUTH_SESSOION_ID = "AuthSessionID";

    static final String STATUS_ENABLE = "1";
    static final String STATUS_DISABLE = "0";

    static final String RESULT_SUCCESS = "1";
    static final String RESULT_FAILE = "0";

    static final String PASSWORD_SERIAL = "0";
    static final String PASSWORD_RANDOM = "1";

    static final String SUPPORTED_SHA256 = "1";
    static final String NONSUPPORTED_SHA256 = "0";


    private static final String TAG = "SoapAUTHENTICATIONDataInfo";

    public SoapAUTHENTICATIONDataInfo() {
        super(GROUP_ID);
    }

    public boolean isAdminMode() {
        EpLog.i(TAG, "Enter isAdminMode");

        if (!getRetVal()) {
            EpLog.i(TAG, "return = " + getRetVal());
            return false;
        }
        return "1".equals(getValue(ID_ADMINLOCK));

    }

    public String getMacAddress() {
        EpLog.i(TAG, "Enter getMacAddress");

        if (!getRetVal()) {
            EpLog.i(TAG, "return = " + getRetVal());
            return null;
        }

        // The MAC address is returned only when AdminLock is "1"; otherwise the result is null
        // even if the reply contains one.
        return ("1".equals(getValue(ID_ADMINLOCK)) ? getValue(ID_MACADDRESS) : null);
    }

    public boolean isAuthSucceeded() {
        EpLog.i(TAG, "Enter isAuthSucceeded");

        if (!getRetVal()) {
            EpLog.i(TAG, "return = " + getRetVal());
            return false;
        }

        // Reads the admin-lock authentication result, not the lock state that isAdminMode checks.
        return "1".equals(getValue(ID_ADMINLOCKRESULT));
    }

    public boolean isRandomPassword() {
        com.epson.mobilephone.common.EpLog.i(TAG, "Enter isSerialNumberPassword");

        if (!getRetVal()) {
            com.epson.mobilephone.common.EpLog.i(TAG, "return = " + getRetVal());
            return false;
        }
        // True only when AdminDefaultPasswordType is "1"; "0" or a missing field gives false.
        return "1".equals(getValue(ID_ADMIN_PASSWORD));
    }

    public boolean isSupportSha256() {
        //Default non support
        if (!getRetVal()) {
            return false;
        }
        // A PasswordHashType other than "1", or a missing one, leaves SHA-256 unsupported.
        return "1".equals(getValue(ID_PASSWORDHASHTYPE));
    }

    public String getAuthSessionId() {
        if (!getRetVal()) {
            return null;
        }
        // Null when the reply failed; otherwise whatever getValue returns for AuthSessionID.
        return getValue(ID_AUTH_SESSOION_ID);
    }


}
