/*
 * An eagerly created singleton that carries one set of results between parts of the program: a
 * status, web-setup data, authentication data and a URI. eccTaskData replaces all four together,
 * and the getters return the last stored values, or null before the first store.
 */
package com.epson.PFinder;

import android.net.Uri;

import com.epson.PFinder.configservice.ECStatus;
import com.epson.PFinder.configservice.SoapAUTHENTICATIONDataInfo;
import com.epson.PFinder.configservice.SoapWEBSETUPDataInfo;

public class EccTaskData {
    private static final EccTaskData instance = new EccTaskData();
    private SoapAUTHENTICATIONDataInfo mSoapAuthenticationDataInfo;
    private ECStatus mStatus = null;
    private SoapWEBSETUPDataInfo mSoapWEBSETUPDataInfo = null;
    private Uri mUri = null;

    private EccTaskData() {
    }

    public static EccTaskData getInstance() {
        return instance;
    }

    /**
     * Overwrites every field at once, including with nulls, so callers cannot update only part of
     * the set and must pass all four values each time.
     */
    public void eccTaskData(ECStatus status, SoapWEBSETUPDataInfo soapWebSetupDataInfo, SoapAUTHENTICATIONDataInfo soapAuthenticationDataInfo, Uri uri) {
        this.mStatus = status;
        this.mSoapWEBSETUPDataInfo = soapWebSetupDataInfo;
        this.mSoapAuthenticationDataInfo = soapAuthenticationDataInfo;
        this.mUri = uri;
    }

    public ECStatus getStatus() {
        return this.mStatus;
    }

    public SoapWEBSETUPDataInfo getSoapWEBSETUPDataInfo() {
        return this.mSoapWEBSETUPDataInfo;
    }

    public SoapAUTHENTICATIONDataInfo getSoapAuthenticationDataInfo() {
        return this.mSoapAuthenticationDataInfo;
    }

    public Uri getUri() {
        return this.mUri;
    }
}
