/*
 * Reads and writes a license-agreement record in the app's default SharedPreferences: an agreed
 * flag, the version code agreed to, and the time of agreement. Each getter returns its own default
 * when nothing has been stored yet (false, 0 and -1), so a fresh install reads as not agreed. The
 * single setter writes all three keys through one editor, so they are applied together.
 */
package com.epson.PFinder.license;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * An app's records that store in preference
 */
public class IprintAppRecord {

    public boolean getLicenseAgreementValue(Context context) {
        SharedPreferences licensePreference = getLicensePreferences(context);
        return licensePreference.getBoolean(KEY_LICENSE_SCREEN_SHOWN_PREF, false);
    }

    public int getLicenseAgreeVersionCode(Context context) {
        SharedPreferences licensePreference = getLicensePreferences(context);
        return licensePreference.getInt(KEY_LICENSE_AGREE_VERSION_CODE, 0);
    }

    public long getLicenseAgreeTime(Context context) {
        SharedPreferences licensePreference = getLicensePreferences(context);
        return licensePreference.getLong(KEY_LICENSE_AGREE_TIME, -1);
    }

    private SharedPreferences getLicensePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setLicenseAgreement(Context context, int versionCode, boolean isAgreed) {
        SharedPreferences licenseSettings = getLicensePreferences(context);
        SharedPreferences.Editor editor = licenseSettings.edit();
        editor.putInt(KEY_LICENSE_AGREE_VERSION_CODE, versionCode);
        editor.putBoolean(KEY_LICENSE_SCREEN_SHOWN_PREF, isAgreed);
        // The time stored is the wall-clock moment of this call in epoch milliseconds, not a value
        // supplied by the caller.
        editor.putLong(KEY_LICENSE_AGREE_TIME, System.currentTimeMillis());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after already sees the new values.
        editor.apply();
    }

    private static final String KEY_LICENSE_SCREEN_SHOWN_PREF = "licenseScreenShown";
    private static final String KEY_LICENSE_AGREE_VERSION_CODE = "license_agree_version_code";
    private static final String KEY_LICENSE_AGREE_TIME = "license_agree_time";
}
