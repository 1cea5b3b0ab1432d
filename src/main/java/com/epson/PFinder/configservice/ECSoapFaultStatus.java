/*
 * Each constant carries the SOAP fault code text that the tasks test for through isSoapFaultError.
 */
package com.epson.PFinder.configservice;

/**
 * EpsonConnectより返されるエラーステータス
 */
public enum ECSoapFaultStatus {
    //エラーステータス
    ERROR_HTTPS_REQUIRED("wec:HttpsRequired"),
    ERROR_INVALID_AUTH_SESSION_ID("wec:InvalidAuthSessionID");

    private final String value;

    ECSoapFaultStatus(String value) {
        this.value = value;
    }


    public String getValue() {
        return value;
    }
}
