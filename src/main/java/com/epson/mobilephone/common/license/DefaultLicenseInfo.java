package com.epson.mobilephone.common.license;

import android.content.Context;

/**
 * Base of an app's {@link LicenseInfo}: the app gives its own documents and passes on the types it
 * does not hold, for which there is no document.
 */
public abstract class DefaultLicenseInfo implements LicenseInfo {

    /**
     * Null for every type; InfoDisplayActivity then shows an empty text.
     */
    @Override
    public String getDocumentString(Context context, int type) {
        return null;
    }
}
