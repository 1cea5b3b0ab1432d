package com.epson.mobilephone.common.license;

import android.content.Context;

import java.io.Serializable;

/**
 * What the licence screens need from the app: its agreement record, the latest document versions,
 * the documents themselves (type 1 EULA, 2 privacy statement, 3 open-source licences) and its name.
 */
public interface LicenseInfo extends Serializable {

    /**
     * @return -1 never agreed, 0 both documents newer than the agreement, 1 only the EULA newer,
     * 2 only the privacy statement newer, 3 both agreed.
     */
    int getLicenseAgreement(Context context);

    /**
     * Note the order: the privacy statement version first, unlike LicensesVersion.
     */
    void setLatestLicencesVersion(Context context, int privacyStatementVersionCode, int licenseVersionCode);

    void setLicenceAgreement(Context context);

    /**
     * @return the document of that type: a URL, or the text itself.
     */
    String getDocumentString(Context context, int type);

    /**
     * The name of the app the licence screens are shown for.
     */
    String getApplicationName(Context context);

    /**
     * Latest document versions as the server gives them.
     */
    class LicensesVersion {
        public final int eulaVersion;
        public final int privacyVersion;

        public LicensesVersion(int eulaVersion, int privacyVersion) {
            this.eulaVersion = eulaVersion;
            this.privacyVersion = privacyVersion;
        }
    }
}
