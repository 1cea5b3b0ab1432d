/*
 * Draws a centered circle whose transparency steps through a fixed alpha table, optionally with
 * centered text. A TimerHandler created in init advances the table index every 250 ms and
 * invalidates the view, and onDraw paints with the alpha at that index. signalOn starts the cycle,
 * signalOff freezes it at its current step, and signalMax freezes it and shows the middle entry.
 */
package com.epson.PFinder.easyconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.epson.PFinder.easyconnect.utility.TimerHandler;

/**
 * 画面表示
 */
public class SignalView extends View {
    String LOGTAG = "Log_" + this.getClass().getSimpleName(); ///< class

    /**
     * The delay in milliseconds between alpha steps, so one pass over the seven entries takes
     * about 1750 ms.
     */
    private static final int TIMER_HANDLER_TIME = 250; ///< インターバル

    private Paint mPaintCircle; ///< 円用
    private Paint mPaintText; ///< 文字用
    private Paint mPaintRect; ///< 背景用
    private int mColorBase; ///< 色
    private int mFontSize; ///< font size

    /**
     * Alpha values passed to Paint.setAlpha on its 0–255 scale for both circle and text. They rise
     * to a peak and fall back.
     */
    private int[] mColorAlphaTable; ///< アルファ値トランジッション用
    /**
     * Always stays within the table bounds, because the timer callback wraps it to 0.
     */
    private int mColorIndex; ///< 現在のテーブル位置
    private TimerHandler mTimerHandler; ///< タイマーハンドラー

    private String mTextString; ///< 表示テキスト
    private boolean mSyncBlink; ///< テキスト表示を連動させる：true

    /**
     * コンストラクタ
     * @param context application context
     */
    public SignalView(Context context) {
        super(context);
        init(context);
    }

    /**
     * コンストラクタ
     * @param context application context
     */
    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * コンストラクタ
     * @param context application context
     */
    public SignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初期化
     * @param context application context
     */
    private void init(Context context) {
        mColorBase = Color.rgb(0x09,192,0xd8);
        mColorAlphaTable = new int[] { 15, 40, 75, 100, 100, 50, 15 };
        mColorIndex = 0;

        mPaintCircle = new Paint();
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setColor(mColorBase);

        mPaintText = new Paint();
        mPaintText.setColor(Color.BLACK);

        mPaintRect = new Paint();
        mPaintRect.setStyle(Paint.Style.STROKE);
        mPaintRect.setColor(Color.BLACK);

        // mTimerHandlerCallback is already assigned here because instance field initializers run
        // before the constructor body calls init.
        mTimerHandler = new TimerHandler(TIMER_HANDLER_TIME, mTimerHandlerCallback);

        mTextString = "";
        mSyncBlink = true;
    }

    /**
     * コールバック
     */
    TimerHandler.TimerHandlerCallback mTimerHandlerCallback = new TimerHandler.TimerHandlerCallback() {
        /**
         * タイマーハンドラー通知
         * 　タイマー割り込み
         * @param elapsedTime (ミリ秒)
         */
        @Override
        public void notifyTimerHandler(long elapsedTime) {
            // Advances and wraps: after index 6, the next tick returns to 0.
            ++mColorIndex;
            if (mColorIndex >= mColorAlphaTable.length) {
                mColorIndex = 0;
            }
            invalidate();
        }
    };

    /**
     * 文字列設定
     * @param text 文字列
     */
    public void setTextString(String text) {
        mTextString = text;
    }

    /**
     * フォントサイズ設定
     * @param fontSize
     */
    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
    }

    /**
     * 文字列に連動して明滅
     * @param sync true:連動　false:非連動
     */
    public void setBlinkMode(boolean sync) {
        mSyncBlink = sync;
    }

    /**
     * 文字列とフォントサイズ設定
     * @param text 文字列
     * @param fontSize フォントサイズ
     */
    public void setText(String text, int fontSize) {
        mTextString = text;
        mFontSize = fontSize;
    }

    /**
     * 文字列とフォントサイズ設定
     * @param text 文字列
     * @param fontSize フォントサイズ
     */
    public void setText(String text, int fontSize, boolean sync) {
        mTextString = text;
        mFontSize = fontSize;
        mSyncBlink = sync;
    }

    /**
     * 明滅＋文字表示、スタート
     */
    public void signalOn() {
        // Records the start and schedules the first tick. Calling it again only reschedules,
        // because TimerHandler keeps one tick pending.
        mTimerHandler.resume();
    }

    /**
     * 明滅＋文字表示、ストップ
     */
    public void signalOff() {
        // Only flags the timer, so the circle stays at its current alpha, and a tick already
        // queued is dropped without redrawing.
        mTimerHandler.suspend();
    }

    /**
     * index MAXを表示
     */
    public void signalMax() {
        signalOff();
        // 7 / 2 is 3, which selects the first of the two peak entries.
        mColorIndex = (mColorAlphaTable.length) / 2;
        invalidate();
    }

    /**
     * 描画
     * @param canvas Canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = this.getWidth();
        float h = this.getHeight();
        float cw = w /2;
        float ch = h /2;
        // The radius is half the smaller side, so the circle fits the view, e.g. 200×300 gives a
        // radius of 100.
        float r = ((w < h) ? cw : ch);
        // Nothing is drawn until the view has been laid out with a non-zero size.
        if ((w > 0) && (h > 0)) {
            mPaintCircle.setAlpha(mColorAlphaTable[mColorIndex]);
            canvas.drawCircle(cw, ch, r, mPaintCircle);

            // Text with an empty string is skipped, and only the circle is drawn.
            if (!mTextString.isEmpty()) {
                mPaintText.setTextSize(mFontSize);
                // 文字幅とサイズを取得する
                Paint.FontMetrics fm = mPaintText.getFontMetrics();
                float fontWidth = mPaintText.measureText(mTextString);
                float fontHeight = fm.bottom - fm.top;
                // 表示開始位置
                float textX = (w - fontWidth ) / 2;
                // textY is the top of the text box, computed from the full font height between top
                // and bottom.
                float textY = (h - fontHeight )/ 2;
                if (mSyncBlink) {
                    mPaintText.setAlpha(mColorAlphaTable[mColorIndex]);
                }
                // fm.top is negative, so subtracting it moves the baseline down. With h 200, top
                // -30 and bottom 10, the box is 40 tall, textY is 80 and the baseline is at 110.
                canvas.drawText(mTextString, textX, textY - fm.top, mPaintText);
            }
        }
    }
}
