package com.epson.PFinder.service;

import com.epson.PFinder.service.IEpsonServiceCallback;

/** The printer search and driver queries of EpsonService. */
interface IEpsonService {
    void registerCallback(IEpsonServiceCallback cb);
    void unregisterCallback(IEpsonServiceCallback cb);
    int searchPrinters(String id, boolean isContinueSearch);
    int cancelSearchPrinter();
    int setCurPrinter(int idx);
    boolean isSearchingPrinter();
    int getLang();
    int[] getPaperSize(String ip);
    int[] getPaperType(int value);
    int[] getLayout(int value, int opt);
    int[] getQuality(int value, int opt);
    int[] getPaperSource(int value, int opt);
    int[] getColor(int value, int opt);
    int getDuplex(int value, int opt);
}
