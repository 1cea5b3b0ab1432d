package com.epson.PFinder.easyconnect.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread handler that, while paused, keeps the messages storeMessage accepts and hands them
 * to processMessage, in order, when it is resumed.
 */
public abstract class PauseHandler extends Handler {
    /**
     * Copies of the messages kept while paused, oldest first. There is no locking; handleMessage
     * always runs on the main thread.
     */
    private final List<Message> mStored = new ArrayList<>();
    private boolean mPaused;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    public final void pause() {
        mPaused = true;
    }

    public final void resume() {
        mPaused = false;
        // mPaused is checked each round because processMessage may pause again; the messages not
        // yet handled then stay kept for the next resume.
        while (!mPaused && !mStored.isEmpty()) {
            processMessage(mStored.remove(0));
        }
    }

    /** @return true to keep this message until the handler is resumed */
    protected abstract boolean storeMessage(Message message);

    /**
     * Gets each message either at once or, if it was kept while paused, at resume.
     */
    protected abstract void processMessage(Message message);

    /**
     * Final, so subclasses work through storeMessage and processMessage.
     */
    @Override
    public final void handleMessage(Message msg) {
        if (!mPaused) {
            processMessage(msg);
        } else if (storeMessage(msg)) {
            // The looper recycles msg once this method returns, so a copy is kept in its place.
            Message stored = Message.obtain();
            stored.copyFrom(msg);
            mStored.add(stored);
        }
    }
}
