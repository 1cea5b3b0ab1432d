/*
 * Adapts a title string resource and a raw document resource to
 * InfoDisplayActivity.TitleAndDocument, turning the two stored IDs into text only when a Context
 * is supplied.
 */
package com.epson.PFinder.support;

import android.content.Context;

import com.epson.mobilephone.common.license.InfoDisplayActivity;
import com.epson.mobilephone.common.license.Util;

import java.io.Serializable;

class LicenseData implements Serializable, InfoDisplayActivity.TitleAndDocument {

    private int mTitleId;
    private int mDocumentId;

    /**
     * @param titleId    title string resource ID
     * @param documentId document raw resource ID
     */
    LicenseData(int titleId, int documentId) {
        mTitleId = titleId;
        mDocumentId = documentId;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(mTitleId);
    }

    @Override
    public String getDocumentString(Context context)
    {
        // Only the resource ID is kept, so each call goes back to Util to read the raw resource.
        return Util.getStringFromRawResource(context, mDocumentId);
    }
}
