/*
 * Result codes that the tasks return and pass to ECListener; ERROR_NONE marks success, and the
 * other codes lead to a retry or a failure.
 */
package com.epson.PFinder.configservice;

/**
 * Epson Connectより返されるステータス
 */
public enum ECStatus {
    //RegisterTask
    ERROR_NONE,
    ERROR_COMMUNICATION,
    ERROR_UNEXPECTED,

    //GetModelInfo
    ERROR_SERVICE_UNAVAILABLE,
    ERROR_CANNOT_ENABLE,

    //DeleteTask
    ERROR_DELETE_REGISTRATION,

    //機種登録済み
    EC_REGISTERED,

    //HTTPS要求
    ERROR_HTTPS_REQUIRED,
    //HTTPS接続のエラー
    ERROR_SSL_VERIFY_FAILURE,
    ERROR_INVALID_AUTH_SESSION_ID,

}
