package com.epson.mobilephone.common.escpr;

/**
 * 印刷可能状態情報
 */
public class EPS_READYPRINTINFO {

    // サブスクリプションのモード
    public int subscriptionMode;
    // サブスクリプションの状態
    public int subscriptionStatus;
    // サブスクリプションのエラー
    public int subscriptionError;
    // サブスクリプションのエラーコード
    public int subscriptionErrorCode;
}
