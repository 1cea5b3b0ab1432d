/*
 * Runs an Android bound service that drives printer discovery through the EscprLib driver
 * singleton and relays results to clients through AIDL callbacks. Binding initialises the driver
 * once, tracked by a static flag; unbinding stops any search, detaches the handler and releases
 * the driver. searchPrinters interrupts and joins any previous SearchingThread before starting a
 * new one. That thread waits while a printing flag is set, runs a timed search and, when
 * continuing, shortens the timeout by the time already used. The handler given to the driver
 * decodes messages and broadcasts them under mLock, the lock that also serialises driver queries.
 */
package com.epson.PFinder.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.epson.PFinder.CommonDefine;
import com.epson.PFinder.utils.EpLog;
import com.epson.PFinder.utils.Utils;
import com.epson.mobilephone.common.escpr.EscprLib;

public class EpsonService extends Service {
    /**
     * Each instance does one search run: searchPrinters creates and starts it, and interrupt stops
     * it. On either exit path it decrements mSearchCount, balancing the increment made before the
     * start.
     */
    class SearchingThread extends Thread {
        @Override
        public void run() {
            // Polls once a second until no print is in progress; an interrupt seen here ends the
            // thread before any search begins.
            while(true){
                if (this.interrupted()){
                    EpLog.e("Epson", "user cancel searching printer");
                    EpLog.e("Epson", "bCancel = true");
                    // This early exit still decrements, so the count stays balanced when a search
                    // is cancelled before it starts.
                    mSearchCount--;
                    return;
                }
                synchronized (mLockPrintingStatus) {
                    if (!bPrinting) {
                        break;
                    }
                }
                try {
                    sleep(1000);
                    EpLog.e("Epson", "sleep some second to waiting printing thread");
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
            // Both flags are set before the driver call, so isSearchingPrinter reports the search
            // and interrupt knows to cancel inside the driver.
            synchronized (mLockSearchingStatus) {
                bSearching = true;
                mExecuting_search_printer = true;
            }

            // A fresh search gets the full 60; a continued search uses what is left of the
            // previous budget. Example: previous timeout 60 and previous run 25000 ms gives 60 -
            // 25 = 35. The result is never below 1.
            if(mIsContinueSearch == false) {
                timeout = PRINTER_FIND_TIMEOUT;
            }else {
                // Cleared here, so only the search that directly follows a continue request reuses
                // the remaining time.
                mIsContinueSearch = false;

                if(timeout > 1) {
                    // endTime is set when the last search ends or is cancelled, and startTime is
                    // set below, so the elapsed time covers the last search up to its end.
                    long result = endTime - startTime;

                    timeout = (int) (timeout-(result/1000));
                }

                if(timeout <= 1) {
                    timeout = 1;
                }
            }
            EpLog.d("timeout", "timeout search = " + timeout);
            startTime = System.currentTimeMillis();

            EpLog.e("Epson", "begin search printer");

            // The handler is attached again on each search because onUnbind sets it to null.
            mEscprLib.setHanlder(mHandler);
            // The driver gets the stored id and the timeout. bSetPrinter is set only when the call
            // returns 0 and a non-empty id was requested.
            if (mEscprLib
                .search_printer2(id, null, 1, timeout) == 0){
                if (id != null && !id.isEmpty()) {
                    bSetPrinter = true;
                }
            }
            // Closes the elapsed window that the next continued search subtracts;
            // cancelSearchPrinter also stamps this field.
            endTime = System.currentTimeMillis();

            // Clearing bNotifyPrinter lets the first result of the next search set it again.
            synchronized (mLockSearchingStatus) {
                bSearching = false;
                bNotifyPrinter = false;

                mExecuting_search_printer = false;
            }

            mSearchCount--;
            EpLog.e("Epson", "search printer finish");
        }

        /**
         * Cancels inside the driver only while the search call is running. It then sets the
         * interrupt flag and clears bSearching at once, so callers see the stop before the thread
         * has finished.
         */
        @Override
        public void interrupt() {
            if (mExecuting_search_printer) {
                mEscprLib.cancel_search_printer();
            }
            super.interrupt();
            synchronized (mLockSearchingStatus) {
                bSearching = false;
            }
        }

        /**
         * volatile because the search thread writes it and the thread calling interrupt reads it.
         */
        private volatile boolean mExecuting_search_printer = false;
    }

    /**
     * Shared driver instance; the binder's settings queries all go through it under mLock.
     */
    private final EscprLib mEscprLib = EscprLib.getInstance();
    boolean bSetPrinter = false;
    
    public String debugString;
    /**
     * Static, so it follows the driver state across service instances; onBind, onRebind, onUnbind
     * and searchPrinters keep it in step with init_driver and release_driver.
     */
    private static boolean isInitDriver = false;
    
    public static final String PREFS_NAME = "PrintSetting";
    /**
     * Static list shared by the static and instance notify methods. Each broadcast pairs
     * beginBroadcast with finishBroadcast, and only one broadcast may be open at a time, which the
     * mLock blocks around every loop ensure.
     */
    final static RemoteCallbackList<IEpsonServiceCallback> mCallbacks =
            new RemoteCallbackList<IEpsonServiceCallback>();;
    /**
     * Serialises driver queries and callback broadcasts, so no two broadcasts overlap.
     */
    private static final Object mLock = new Object();
    private static final Object mLockPrintingStatus = new Object();
    /**
     * Guards bSearching and bNotifyPrinter between binder threads, the search thread and the
     * handler.
     */
    private static final Object mLockSearchingStatus = new Object();
    private static final Object mPrinting = new Object();
    
    /**
     * Set by the first result of a search; cleared when a search is requested and when one ends.
     */
    public static boolean bNotifyPrinter = false;
    private boolean bPrinting = false;
    private volatile boolean bSearching = false;


    private static volatile boolean bCancelPrinting = false;
    private static final Object mCancelLock = new Object();

    private int mCreatetSheetIndex = 0;

    private SearchingThread searchingPrinter = null;
    private Thread printingThread = null;

    final private int EPS_ERR_NONE = 0;
    final private int EPS_MSID_LEGAL = 2;
    final private int EPS_MSID_A3 = 62;
    final private int EPS_MSID_B4 = 63;

    final private int EPS_MLID_BORDERLESS = 1;
    final private int EPS_CP_FULLCOLOR = 0;

    /**
     * Number of search threads started but not yet finished; a value above 1 after an increment is
     * logged as an error.
     */
    private volatile int mSearchCount = 0;

    private synchronized void createSearchingThread() {
        EpLog.e("Epson", "createSearchingThread() call");
        searchingPrinter = new SearchingThread();
    }

    /**
     * Goes through the binder's cancel, so stopping here uses the same interrupt-and-join path as
     * a client cancel; it does nothing if no search was ever created.
     */
    private void stopSearchingThread() throws RemoteException{
        if(searchingPrinter == null)
            return;

        EpsonServiceBinder.cancelSearchPrinter();
    }

    private String id;
    /**
     * Start and end of the latest search in epoch milliseconds; their difference shortens a
     * continued search.
     */
    private long startTime;
    private long endTime;
    private boolean mIsContinueSearch = false;
    /**
     * Timeout of the latest search, kept so that a continued search can subtract the time already
     * used.
     */
    private int timeout;
    private final int PRINTER_FIND_TIMEOUT = 60;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        EpLog.d("EpsonService", "onBind() call");
        try{
            // Initialises only once across binds. If init_driver throws, the error is logged, the
            // binder is still returned and isInitDriver stays false, so searchPrinters tries
            // again.
            if(!isInitDriver){
                mEscprLib.init_driver(getApplicationContext(),
                        CommonDefine.DEFAULT_FOLDER);
                isInitDriver = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return EpsonServiceBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        EpLog.d("EpsonService", "onRebind() call");
        // Releases and initialises the driver again without checking the flag, so a rebind always
        // starts from a newly initialised driver.
        mEscprLib.release_driver();
        isInitDriver = false;
        mEscprLib.init_driver(getApplicationContext(),
                CommonDefine.DEFAULT_FOLDER);
        isInitDriver = true;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EpLog.d("EpsonService", "onUnbind() call");
        // A running search is stopped and the handler detached before the driver is released, so
        // no search or notification runs after release.
        try {
            stopSearchingThread();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mEscprLib.setHanlder(null);
        mEscprLib.release_driver();
        isInitDriver = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stub methods run on binder threads; searchPrinters and cancelSearchPrinter are synchronized
     * on the stub, so a start and a cancel never interleave.
     */
    private final IEpsonService.Stub EpsonServiceBinder = new  IEpsonService.Stub() {
        @Override
        public void unregisterCallback(IEpsonServiceCallback cb) throws RemoteException {
            if(cb != null) mCallbacks.unregister(cb);
        }

        @Override
        public void registerCallback(IEpsonServiceCallback cb) throws RemoteException {
            if(cb != null) mCallbacks.register(cb);
        }

        @Override
        public synchronized int searchPrinters(String id, boolean isContinueSearch) throws RemoteException {
            synchronized (mLockSearchingStatus) {
                bNotifyPrinter = false;
            }
            EpsonService.this.id = id;
            mIsContinueSearch = isContinueSearch;

            if (searchingPrinter != null) {
                searchingPrinter.interrupt();
                try {
                    searchingPrinter.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mSearchCount++;
            if (mSearchCount > 1) {
                EpLog.e("EpsonService", "search count error! mSearchCount => " + mSearchCount);
            }
            if (!isInitDriver) {
                isInitDriver = true;
                mEscprLib.init_driver(EpsonService.this.getApplicationContext(),
                        CommonDefine.DEFAULT_FOLDER);
            }
            createSearchingThread();
            searchingPrinter.start();
            return EPS_ERR_NONE;
        }

        @Override
        public synchronized int cancelSearchPrinter() throws RemoteException {
            EpLog.e("Epson", "cancelSearchPrinter() call");
            endTime = System.currentTimeMillis();
            if(searchingPrinter == null) {
                EpLog.e("Epson", "cancelSearchPrinter() finish1");
                return EPS_ERR_NONE;
            }
            searchingPrinter.interrupt();
            try {
                searchingPrinter.join();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            EpLog.e("Epson", "cancelSearchPrinter() finish");
            return EPS_ERR_NONE;
        }

        @Override
        public int setCurPrinter(int idx) throws RemoteException {
            int result = EPS_ERR_NONE;
            EpLog.d("EpsonService", "setCurPrinter(): "+idx);
            cancelSearchPrinter();
            EpLog.e("Epson", "Finish cancelSearchPrinter()");
            synchronized (mLock){
                /* set printer */
                EpLog.d("EpsonService" , "Start set_printer()");
                result = mEscprLib.set_printer(idx);
                EpLog.d("EpsonService", "setCurPrinter: result = " + result);
            }

            return result;
        }

        @Override
        public boolean isSearchingPrinter() {
            synchronized (mLockSearchingStatus) {
                return bSearching;
            }
        }

        // Each settings query holds mLock, so it never runs alongside set_printer or a callback
        // broadcast.
        @Override
        public int getLang() throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_lang();
            }
        }

        @Override
        public int[] getPaperSize(String ip) throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_paper_size();
            }
        }

        @Override
        public int[] getPaperType(int value) throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_paper_type(value);
            }
        }

        @Override
        public int[] getLayout(int value, int opt) throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_layout(value, opt);
            }
        }

        @Override
        public int[] getQuality(int value, int opt) throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_quality(value, opt);
            }
        }

        @Override
        public int[] getPaperSource(int value, int opt) throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_paper_source(value, opt);
            }
        }

        @Override
        public int[] getColor(int value, int opt) throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_color(value, opt);
            }
        }

        @Override
        public int getDuplex(int value, int opt) throws RemoteException {
            synchronized (mLock) {
                return mEscprLib.get_duplex(value, opt);
            }
        }

    };

    // Dispatches the driver's notifications to the registered callbacks
    Handler mHandler = new Handler(Utils.getAppropriateLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 0 carries a printer record string in obj; 1 carries a value in arg1; 2 carries
            // type, code and a Boolean in arg1, arg2 and obj; 30 carries a page number in arg1.
            // Other codes are ignored.
            switch (msg.what) {
                case 0:
                    epsNotifyDataChange((String) msg.obj);
                    break;
                case 1:
                    epsNotifyContinueable(msg.arg1);
                    break;
                case 2:
                    epsNotifyError(msg.arg1, msg.arg2, (Boolean) msg.obj);
                    break;
                case 30:
                    epsNotifyPage(msg.arg1);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * The static notify methods broadcast to every registered callback under mLock; a
     * RemoteException from one client is logged and the loop goes on to the rest.
     */
    public static void onNotifyDataChange(String dname, String ipadr, String spec, String mac, String modelname) {
        synchronized(mLock){
            int N = mCallbacks.beginBroadcast();
            for(int i = 0;i < N;i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onFindPrinterResult(dname,ipadr, spec, mac, modelname);
                }catch(RemoteException e){
                    EpLog.e("NotificationService", e.toString());
                }
            }
            mCallbacks.finishBroadcast();
        }
    }
    public static void onNotifyPage(int pageNo){
        synchronized(mLock) {
            int N = mCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onNotifyPage(pageNo);
                } catch (RemoteException e) {
                    EpLog.e("NotificationService", e.toString());
                }
            }
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Same broadcast pattern as the static notifiers, reached through mHandler for code 1.
     */
    public void epsNotifyContinueable(int continueable){
        synchronized(mLock) {
            int N = mCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onNotifyContinueable(continueable);
                } catch (RemoteException e) {
                    EpLog.e("NotificationService", e.toString());
                }
            }
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Broadcasts the end-job value to every registered client under the same lock and pairing
     * rules.
     */
    public static void onNotifyEndJob(int opt){ synchronized(mLock) {
        int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onNotifyEndJob(opt);
            } catch (RemoteException e) {
                EpLog.e("NotificationService", e.toString());
            }
        }
        mCallbacks.finishBroadcast();
    }}
    public static void onNotifyError(int type, int code, boolean flag){ synchronized(mLock) {
        int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onNotifyError(type, code, flag);
            } catch (RemoteException e) {
                EpLog.e("NotificationService", e.toString());
            }
        }
        mCallbacks.finishBroadcast();
    }}

    public void epsNotifyError(int type, int code, boolean flag){ synchronized(mLock) {
        int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onNotifyError(type, code, flag);
            } catch (RemoteException e) {
                EpLog.e("NotificationService", e.toString());
            }
        }
        mCallbacks.finishBroadcast();
    }}

    /**
     * Prints debugString, then resets it to empty so the next call starts fresh.
     */
    public void javaDebugCB(){
        System.out.println(debugString);
        debugString = "";
    }

    public void epsNotifyPage(int pageNo){
        synchronized(mLock){
            int N = mCallbacks.beginBroadcast();
            for(int i = 0; i < N; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onNotifyPage(pageNo);
                } catch (RemoteException e) {
                    EpLog.e("Epson", e.toString());
                }
            }
            mCallbacks.finishBroadcast();
        }
    }

    public void epsNotifyDataChange(String data){
        EpLog.d("EpsonService", "epsNotifyDataChange() call: "+data);
        String delims = "\\|\\|";
        String[] retString = data.split(delims);
        // with fewer than 3 fields the whole data is reported as the name
        String dname = data;
        String ipadr = "";
        String spec = "";
        String mac = "";
        String pmodelname = "";

        int lang=-1;
        // The flag is set for every record, even one later dropped for its language value.
        synchronized(mLockSearchingStatus){
            if (!bNotifyPrinter) {
                bNotifyPrinter = true;
            }
        }

        synchronized(mLock){
            if(retString.length >= 5){
                dname = (retString[0] != null) ? retString[0] : "";
                ipadr = (retString[1] != null) ? retString[1] : "";
                spec = (retString[2] != null) ? retString[2] : "";
                mac = (retString[3] != null) ? retString[3] : "";
                pmodelname = (retString[4] != null) ? retString[4] : "";
                // Fields after the sixth are ignored.
                if(retString.length >= 6 && retString[5] != null ){
                    try {
                        lang = Integer.parseInt(retString[5]);
                        if (lang != 1) {
                            EpLog.d(" Not EPS_LANG_ESCPR!!  ", "" + pmodelname);
                            return ;  // Only ESC/P-R supported.
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else if (retString.length == 4) {
                dname = (retString[0] != null) ? retString[0] : "";
                ipadr = (retString[1] != null) ? retString[1] : "";
                spec = (retString[2] != null) ? retString[2] : "";
                mac = (retString[3] != null) ? retString[3] : "";
                pmodelname = "";
            } else if (retString.length == 3) {
                dname = (retString[0] != null) ? retString[0] : "";
                ipadr = (retString[1] != null) ? retString[1] : "";
                spec = (retString[2] != null) ? retString[2] : "";
                mac = "";
                pmodelname = "";
            }

            int N = mCallbacks.beginBroadcast();
            for(int i = 0;i < N;i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onFindPrinterResult(dname.toString(),ipadr.toString(),spec.toString(), mac.toString(), pmodelname.toString());
                }catch(RemoteException e){
                    EpLog.e("Epson", e.toString());
                }
            }
            mCallbacks.finishBroadcast();
        }
    }
}
