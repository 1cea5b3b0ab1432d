/*
 * Process-wide holder for values that other classes set and read: an authentication session id, a
 * mail address, a status, mode and security flags, a MAC address, a serial number and two URIs.
 * getInstance creates the single instance lazily under the class lock. The getters and setters
 * take no lock, so callers on different threads must coordinate access themselves. Each value
 * persists for the life of the process until it is overwritten.
 */
package com.epson.PFinder;

import android.net.Uri;

import com.epson.PFinder.configservice.ECStatus;

public class ECTaskDataModel {
    private static ECTaskDataModel instance;
    private String authSessionId;
    private String ecMailAddress;
    private ECStatus ecStatus;
    /**
     * Each boolean flag starts false until its setter runs.
     */
    private boolean isAdminMode;
    private boolean isHttpsRequired;
    private boolean isRandomPassword;
    private boolean isSslVerifyFailure;
    private boolean isSupportSha256;
    private String macAddress;
    private String printerSerialNo;
    /**
     * Both URIs start null and stay null until they are set, so callers must handle null.
     */
    private Uri rootUri = null;
    private Uri registrationUri = null;

    /**
     * Being synchronized makes the null check and the creation one atomic step, so concurrent
     * first calls still share a single instance.
     */
    public static synchronized ECTaskDataModel getInstance() {
        if (instance == null) {
            instance = new ECTaskDataModel();
        }
        return instance;
    }

    public Uri getRootUri() {
        return this.rootUri;
    }

    public void setRootUri(Uri rootUri) {
        this.rootUri = rootUri;
    }

    public Uri getRegistrationUri() {
        return this.registrationUri;
    }

    public void setRegistrationUri(Uri registrationUri) {
        this.registrationUri = registrationUri;
    }

    public void setEcStatus(ECStatus ecStatus) {
        this.ecStatus = ecStatus;
    }

    public boolean isAdminMode() {
        return this.isAdminMode;
    }

    public void setAdminMode(boolean isAdminMode) {
        this.isAdminMode = isAdminMode;
    }

    public boolean isRandomPassword() {
        return this.isRandomPassword;
    }

    public void setRandomPassword(boolean isRandomPassword) {
        this.isRandomPassword = isRandomPassword;
    }

    public boolean isHttpsRequired() {
        return this.isHttpsRequired;
    }

    public void setHttpsRequired(boolean isHttpsRequired) {
        this.isHttpsRequired = isHttpsRequired;
    }

    public boolean isSslVerifyFailure() {
        return this.isSslVerifyFailure;
    }

    public void setSslVerifyFailure(boolean isSslVerifyFailure) {
        this.isSslVerifyFailure = isSslVerifyFailure;
    }

    public boolean isSupportSha256() {
        return this.isSupportSha256;
    }

    public void setSupportSha256(boolean isSupportSha256) {
        this.isSupportSha256 = isSupportSha256;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getEcMailAddress() {
        return this.ecMailAddress;
    }

    public void setEcMailAddress(String ecMailAddress) {
        this.ecMailAddress = ecMailAddress;
    }

    public String getAuthSessionId() {
        return this.authSessionId;
    }

    public void setAuthSessionId(String authSessionId) {
        this.authSessionId = authSessionId;
    }

    public String getPrinterSerialNo() {
        return this.printerSerialNo;
    }

    public void setPrinterSerialNo(String printerSerialNo) {
        this.printerSerialNo = printerSerialNo;
    }
}
