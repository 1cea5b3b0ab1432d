/*
 * Turns touches on a transparent text view into an integer zoom level. With two fingers, the
 * finger distance, taken as a fraction of the view diagonal and scaled by the maximum, moves a
 * float zoom within [mScaleMin, mScaleMax]. The listener is told only when the integer part
 * changes. A one-finger double tap goes through the GestureDetector and resets the zoom to its
 * base. Callers set the range with setMin/setMax and the start value with setZoom/setZoomDefault,
 * all without a notification.
 */
package com.epson.PFinder.easyconnect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * ダミービュー
 * 　タッチとピンチを検知するためのダミービュー
 */
public class DummyView extends AppCompatTextView {
    private String LOGTAG = "Log_" + this.getClass().getSimpleName(); ///< class
    private ScaleGestureDetector mScaleGestureDetector; ///< ピンチイベントを扱う
    private GestureDetector mGestureDetector; ///< イベントを扱う

    /**
     * The previous finger-distance term (mScaleMax × ratio), so that each move adds only the
     * change since the last event.
     */
    private float mValue; ///< scale
    private float mScaleMin; ///< zoom MIN
    private float mScaleMax; ///< zoom MAX
    /**
     * The previous scale factor, used by the scale listener to turn successive factors into
     * increments.
     */
    private float mScale; ///< scale値保持用
    private float mScaleBase; ///< scale値保持用
    private float mDistanceRatio;
    /**
     * The current float zoom, always clamped to [mScaleMin, mScaleMax] when a gesture updates it.
     */
    private float mScaleValue; ///< scale値保持用
    /**
     * The last integer zoom sent out, compared against the new value to suppress repeat callbacks.
     */
    private int mScaleInteger; ///< scale値保持用

    /**
     * インターフェース
     */
    public interface OnZoomChangeListener {
        /**
         * ズーム変更
         * @param zoomLevel zoom値
         */
        void onZoomChanged(int zoomLevel);
    }
    private OnZoomChangeListener mOnZoomChangeListener; ///< コールバック

    /**
     * コンストラクタ
     * @param context application context
     */
    public DummyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * コンストラクタ
     * @param context application context
     */
    public DummyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * コンストラクタ
     * @param context application context
     */
    public DummyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初期化
     * @param context application context
     */
    private void init(Context context) {
        mScaleGestureDetector = new ScaleGestureDetector(context, getSimpleScaleGestureListener());
        mGestureDetector = new GestureDetector(context, getSimpleGestureListener());
        setBaseScale(1.0f);
        // Min and max both start at 1, so pinches leave the zoom pinned at 1 until setMin/setMax
        // widen the range.
        mScaleMin = 1.0f;
        mScaleMax = 1.0f;
    }

    /**
     * scale初期値設定
     * @param scale
     */
    private void setBaseScale(float scale) {
        mScaleBase = scale;
        mScaleValue = mScaleBase;
    }

    /**
     * タッチイベント
     * @param event MotionEvent
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distanceRatio = 1;
        int pointerCount = event.getPointerCount();
        int action = event.getAction();
        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN/UP match whichever finger
        // caused them.
        int actionMasked = action & MotionEvent.ACTION_MASK;
        // Single-finger events feed only the gesture detector, where a double tap resets the zoom.
        if (pointerCount == 1) {
            mGestureDetector.onTouchEvent(event);
        }
        if (pointerCount == 2) {
            if (actionMasked == MotionEvent.ACTION_POINTER_DOWN ||
                actionMasked == MotionEvent.ACTION_MOVE ||
                actionMasked == MotionEvent.ACTION_POINTER_UP) {
                //ビューの対角線を基準に距離を計算
                float base = calcDistance(
                        0,
                        0,
                        this.getWidth(),
                        this.getHeight());
                float curr = calcDistance(
                        event.getX(0),
                        event.getY(0),
                        event.getX(1),
                        event.getY(1));
                // Example: view 300×400 has a diagonal of 500, and fingers 100 px apart give a
                // ratio of 0.2.
                distanceRatio = curr / base;
                if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    // A second finger going down only sets the reference. With max 10 and ratio
                    // 0.2, mValue becomes 2 and the zoom does not change.
                    mValue = mScaleMax * distanceRatio;
                }

                if (actionMasked == MotionEvent.ACTION_MOVE ||
                        actionMasked == MotionEvent.ACTION_POINTER_UP) {
                    // Example: fingers spread to 250 px, giving ratio 0.5 and next 5. add is 3, so
                    // a zoom of 1 becomes 4.
                    float next = mScaleMax * distanceRatio;
                    float add = next - mValue;
                    float nextScale = mScaleValue + add;
                    // The result is clamped, not rejected. With max 10, a candidate of 12 becomes
                    // 10 and a candidate of 0.5 with min 1 becomes 1.
                    if (nextScale < mScaleMin) {
                        mScaleValue = mScaleMin;
                    } else if (nextScale > mScaleMax) {
                        mScaleValue = mScaleMax;
                    } else {
                        mScaleValue = nextScale;
                    }
                    // Updating the reference every time means the next move adds only its own
                    // change, not the whole spread again.
                    mValue = next;
                }
                // The cast truncates, so 4.9 reports 4. A listener call happens only when this
                // differs from the last value sent.
                int Integer = (int)mScaleValue;
                if (Integer != mScaleInteger) {
                    callback(Integer);
                }
            }
        }
        // Always consuming the event keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * 2点間の距離
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     */
    private float calcDistance(float x0, float y0, float x1, float y1) {
        float subX = x1 - x0;
        float subY = y1 - y0;
        return (float) Math.sqrt(subX * subX + subY * subY);
    }

    /**
     * ScaleGestureDetector.SimpleOnScaleGestureListenerを返す
     * @return ScaleGestureDetector.SimpleOnScaleGestureListener
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener getSimpleScaleGestureListener() {
        return new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            /**
             * ピンチ開始
             * @param detector ScaleGestureDetector
             * @return スーパークラスの結果
             */
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // The factor at the start becomes the reference, so setScale adds zero on the
                // first call.
                mScale = scale;
                setScale(scale);
                return super.onScaleBegin(detector);
            }

            /**
             * ピンチ変化
             * @param detector ScaleGestureDetector
             * @return スーパークラスの結果
             */
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                setScale(scale);
                return super.onScale(detector);
            }

            /**
             * ピンチ終了
             * @param detector ScaleGestureDetector
             */
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                setScale(scale);
                super.onScaleEnd(detector);
            }

            /**
             * ズーム値設定
             * @param curr 現在値
             */
            private void setScale(float curr) {
                // Adds the difference between consecutive scale factors. With mScale 1.0 and a new
                // factor of 1.2, add is 0.2.
                float add = curr - mScale;
                mScale = curr;
                float nextScale = mScaleValue + add;
                if (nextScale < mScaleMin) {
                    mScaleValue = mScaleMin;
                } else if (nextScale > mScaleMax) {
                    mScaleValue = mScaleMax;
                } else {
                    mScaleValue = nextScale;
                }
                // Uses the same truncate-and-compare step as the two-finger path in onTouchEvent.
                int Integer = (int)mScaleValue;
                if (Integer != mScaleInteger) {
                    callback(Integer);
                }

            }

            private void setScalexx(float gap) {
                float next = mScaleValue * gap;
                if ((next >= 0) && (next <= mScaleMax)) {
                    mScaleValue = next;
                }
                int Integer = (int)mScaleValue;
                if (Integer != mScaleInteger) {
                    callback(Integer);
                }
            }

            private void setScaleyyy(float scale) {
                float factor = scale - 1;
                float next = mScaleValue + factor;
                if ((next >= 0) && (next <= mScaleMax)) {
                    mScaleValue = next;
                }
                int Integer = (int)mScaleValue;
                if (Integer != mScaleInteger) {
                    callback(Integer);
                }
            }
        };
    }

    /**
     * GestureDetector.SimpleOnGestureListenerを返す
     * @return GestureDetector.SimpleOnGestureListener
     */
    private GestureDetector.SimpleOnGestureListener getSimpleGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // The double tap resets the zoom, and the superclass result is still returned.
                resetValue();
                return super.onDoubleTap(event);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return super.onDoubleTapEvent(event);
            }

            @Override
            public boolean onDown(MotionEvent event) {
                return super.onDown(event);
            }

            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
            }

            @Override
            public void onShowPress(MotionEvent event) {
                super.onShowPress(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return super.onSingleTapConfirmed(event);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return super.onSingleTapUp(event);
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return super.onFling(event1, event2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                return super.onScroll(event1, event2, distanceX, distanceY);
            }
        };
    }

    /**
     * コールバック
     * @param integer ズーム値
     */
    private void callback(int integer) {
        // The stored value is updated even with no listener, so later changes are still compared
        // against it.
        mScaleInteger = integer;
        if (mOnZoomChangeListener != null) mOnZoomChangeListener.onZoomChanged(mScaleInteger);
    }


    /**
     * 初期値設定
     */
    private void resetValue() {
        // The zoom returns to the base from setZoomDefault, or 1 by default. The listener is
        // always called, even if the level is unchanged.
        int integer = (int)(mScaleValue = mScaleBase);
        callback(integer);
        invalidate();
    }


    /**
     * scale最大値設定
     * 　整数で設定
     * @param max
     */
    public void setMax(int max) {
        // Takes an int, so the upper bound is always a whole zoom level and also scales how much a
        // pinch moves the zoom.
        mScaleMax = max;
    }

    /**
     * scale最小値設定
     * 　整数で設定
     * @param min
     */
    public void setMin(int min) {
        mScaleMin = min;
    }

    /**
     * scale設定
     * @param zoom
     */
    public void setZoom(int zoom) {
        // Sets both the float and integer zoom without calling the listener, so the next change is
        // measured from this level.
        mScaleInteger = zoom;
        mScaleValue = mScaleInteger;
    }

    /**
     * scale初期値設定、リセット
     * @param zoom
     */
    public void setZoomDefault(int zoom) {
        // Also sets the current float zoom through setBaseScale, so a double tap later returns
        // here.
        setBaseScale(zoom);
        mScaleInteger = zoom;
    }

    /**
     * コールバック設定
     * @param listener OnZoomChangeListener
     */
    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        mOnZoomChangeListener = listener;
    }

}
