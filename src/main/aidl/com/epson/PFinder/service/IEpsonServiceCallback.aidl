package com.epson.PFinder.service;

/** What EpsonService reports to its clients. */
interface IEpsonServiceCallback {
    void onFindPrinterResult(String name, String ipAddress, String id, String serialNo, String commonDeviceName);
    void onNotifyPage(int page);
    void onNotifyContinueable(int continueable);
    void onNotifyEndJob(int delayTime);
    void onNotifyError(int errorType, int errorCode, boolean isEnd);
    void onGetStatusState();
    void onGetInkState();
}
