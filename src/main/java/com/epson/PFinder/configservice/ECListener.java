package com.epson.PFinder.configservice;

/**
 * EpsonConnectのコールバックリスナー
 */
public interface ECListener {

    /**
     * 処理が成功した場合
     *
     * @param status EpsonConnectのステータス
     */
    void onSuccess(ECStatus status);

    /**
     * 処理中に再試行が必要な場合
     *
     * @param status EpsonConnectのステータス
     */
    void onRetry(ECStatus status);

    /**
     * 処理が失敗した場合
     *
     * @param status EpsonConnectのステータス
     */
    void onFailure(ECStatus status);
}
