/*
 * Runs a repeating tick on a Handler. resume() records a start time and posts message 0 after the
 * delay. Each delivered message posts the next one and then gives the callback the milliseconds
 * since that resume. suspend() and stop() only set a flag, so ticking ends at the next delivery,
 * not at once.
 */
package com.epson.PFinder.easyconnect.utility;

import android.os.Handler;
import android.os.Message;

import com.epson.PFinder.utils.Utils;

/**
 * タイマー割り込み
 */
public class TimerHandler extends Handler {
    /**
     * インターフェース定義
     */
    public interface TimerHandlerCallback {
        /**
         * コールバック
         * @param elapatedTime ミリ秒
         */
        void notifyTimerHandler(long elapatedTime);
    }

    private long mDelayMills; ///< 遅延時間
    private long mResumeTime; ///< 開始時間
    private long mElapsedTime; ///< 所要時間
    private TimerHandlerCallback mTimerHandlerCallback; ///< コールバック
    private boolean mBreak; ///< true:break

    /**
     * コンストラクタ
     * @param delayMills 遅延時間
     * @param callback コールバック
     */
    public TimerHandler(long delayMills, TimerHandlerCallback callback) {
        super(Utils.getAppropriateLooper());

        mDelayMills = delayMills;
        mTimerHandlerCallback = callback;

        mBreak = false;
    }

    /**
     * ハンドラーメッセージ
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        if (mBreak == false) {
            // Reposting before the callback keeps the period steady. Elapsed time counts from
            // resume, so with a 250 ms delay the third tick reports about 750.
            sleep(mDelayMills);
            if (mTimerHandlerCallback != null) {
                // 要求された時間を計測する
                mElapsedTime = System.currentTimeMillis() - mResumeTime;
                // コールバック
                mTimerHandlerCallback.notifyTimerHandler(mElapsedTime);
            }
        } else {
            // A message that arrives after suspend or stop gets no callback and posts no
            // successor, which ends the loop.
            removeMessages(0);
        }
    }

    /**
     * スリープ
     * @param millis 遅延時間
     */
    private void sleep(long millis) {
        // Clearing any pending message first keeps at most one tick queued, so calling resume
        // twice does not double the rate.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), millis);
    }

    /**
     * 再開
     */
    public void resume () {
        mResumeTime = System.currentTimeMillis();
        mBreak = false;
        sleep(mDelayMills);
    }

    /**
     * 一時停止
     */
    public void suspend() {
        mBreak = true;
    }

    /**
     * 停止
     */
    public void stop() {
        mBreak = true;
    }


}
