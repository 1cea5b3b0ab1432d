/*
 * Supplies the license module with this app's agreement state, document sources and application
 * name, on top of DefaultLicenseInfo. The latest license and privacy-statement version codes live
 * in static fields set by setLatestLicencesVersion. setLicenceAgreement stores the larger of the
 * two through IprintAppRecord, and getLicenseAgreement compares the stored code against both to
 * grade the agreement. Document lookups choose production or staging URLs from a preference read
 * through the application instance, with production as the default.
 */
package com.epson.PFinder.license;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.epson.PFinder.PrinterFinderApp;
import com.epson.PFinder.R;
import com.epson.mobilephone.common.license.DefaultLicenseInfo;
import com.epson.mobilephone.common.license.Util;

import java.util.Locale;

public class IprintLicenseInfo extends DefaultLicenseInfo {

    private final int LICENSE_AGREEMENT_NOT_ACCEPTED = 0;

    @Override
    public void setLicenceAgreement(Context context) {
        // With both latest version codes still 0, which is their value until
        // setLatestLicencesVersion runs, the record stores false and later reads as not agreed.
        boolean isAgreed = (LICENSE_VERSION_CODE != 0 || PRIVACY_STATEMENT_VERSION_CODE != 0);
        // Example: license 5 and privacy 3 store 5, which later counts as agreement to both,
        // because 5 is below neither.
        int versionCode = Math.max(LICENSE_VERSION_CODE, PRIVACY_STATEMENT_VERSION_CODE);
        new IprintAppRecord().setLicenseAgreement(context, versionCode, isAgreed);
    }

    @Override
    public int getLicenseAgreement(Context context) {
        int ret;

        IprintAppRecord appRecord = new IprintAppRecord();
        int agreeVersion = appRecord.getLicenseAgreeVersionCode(context);
        // Returns -1 when no agreement is on record, whether the stored code is 0 or the flag is
        // false.
        if ((agreeVersion == 0) || (!appRecord.getLicenseAgreementValue(context))) {
            return -1;
        }

        // Results: 0 means both documents are newer than the agreed code, 1 only the license, 2
        // only the privacy statement, and 3 means current on both. Example: stored 4, license 5,
        // privacy 3 gives 1.
        if (agreeVersion < LICENSE_VERSION_CODE) {
            // agreed EULA is older than the latest one
            ret = (agreeVersion < PRIVACY_STATEMENT_VERSION_CODE ? 0 : 1);
        } else {
            // agreed the latest EULA
            ret = (agreeVersion < PRIVACY_STATEMENT_VERSION_CODE ? 2 : 3);
        }
        return ret;
    }

    @Override
    public void setLatestLicencesVersion(Context context, int privacyStatementVersionCode,
                                         int licenseVersionCode) {
        // The fields are static, so these versions are seen by every instance, including the one
        // that isAgreedCurrentVersion creates.
        LICENSE_VERSION_CODE = licenseVersionCode;
        PRIVACY_STATEMENT_VERSION_CODE = privacyStatementVersionCode;
    }

    @Override
    public String getDocumentString(Context context, int id) {
        String contents = null;

        Locale.getDefault().getLanguage();
        // Id 1 selects the license agreement URL, 2 the privacy statement URL, 3 the bundled
        // open-source license text read from a raw resource; any other id falls through to the
        // superclass.
        switch (id) {
            case 1:
                // Any stored server value other than the production string, including an
                // unrecognised one, selects the staging URL.
                if (getPreferenceLicenseServerValue().equals(PREFERENCE_LICENSE_SERVER_PRODUCTION)) {
                    contents = END_USER_LICENSE_URL;
                } else {
                    contents = END_USER_LICENSE_URL_STAGING;
                }
                break;
            case 2:
                if (getPreferenceLicenseServerValue().equals(PREFERENCE_LICENSE_SERVER_PRODUCTION)) {
                    contents = PRIVACY_STATEMENT_URL;
                } else {
                    contents = PRIVACY_STATEMENT_URL_STAGING;
                }
                break;
            case 3:
                contents = Util.getStringFromRawResource(context, R.raw.oss_license);
                break;
            default:
                contents = super.getDocumentString(context, id);
        }

        return contents;
    }

    @Override
    public String getApplicationName(Context context) {
        return context.getString(R.string.title_addprint);
    }

    public static void beforeLicenseCheck(Context context){

    }

    // If you have STAGING license server for testing, use following
    public static final String PREFERENCE_LICENSE_SERVER_KEY = "LicenseServerTypeKey";
    public static final String PREFERENCE_LICENSE_SERVER_PRODUCTION = "Production";

    private static final String END_USER_LICENSE_URL_STAGING
            = "https://support.vendor.example/staging/appinfo/licensecheck/eula/index.php?has_adobe=1";
    private static final String PRIVACY_STATEMENT_URL_STAGING
            = "https://support.vendor.example/staging/appinfo/licensecheck/privacy/PrivacyStatement.php";
    public static final String LICENSE_STAGING_URL
            = "https://support.vendor.example/staging/appinfo/api/v1/legals/";

    private static final String END_USER_LICENSE_URL =
            "https://support.vendor.example/appinfo/legal/eula/index.php";

    private static final String PRIVACY_STATEMENT_URL =
            "https://support.vendor.example/appinfo/finder/privacy/PrivacyStatement.php";

    private static final String TAG = "IprintLicenseInfo";
    private static int LICENSE_VERSION_CODE;
    private static int PRIVACY_STATEMENT_VERSION_CODE;

    public static final String API_APPLICATION_ID="finder";
    /**
     * True only when getLicenseAgreement returns 3, that is, the stored code is at least both
     * latest version codes.
     */
    public static boolean isAgreedCurrentVersion(Context context) {
        IprintLicenseInfo licenseInfo = new IprintLicenseInfo();
        return (licenseInfo.getLicenseAgreement(context) == 3);
    }

    /**
     * Reads through the application singleton instead of a caller's context, so it can run as a
     * static call; an unset key counts as production.
     */
    public static String getPreferenceLicenseServerValue() {
        Context context = PrinterFinderApp.getInstance();
        String ret;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        ret = sp.getString(IprintLicenseInfo.PREFERENCE_LICENSE_SERVER_KEY, null);

        if (ret == null) {
            ret = IprintLicenseInfo.PREFERENCE_LICENSE_SERVER_PRODUCTION;
        }
        return ret;
    }
}
