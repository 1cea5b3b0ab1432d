/*
 * Supplies the parts of a background job: subclasses implement doInBackground and may override the
 * pre and post hooks. getForegroundJob runs work on the main looper, and getBackgroundJob runs it
 * on a worker thread. Nothing here calls the hooks, so the caller sets their order.
 */
package com.epson.PFinder.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class JavaConcurrent<Params,Progress,Result> {

    public Executor getForegroundJob() {
        return new MainThreadExecutor();
    }

    public Executor getBackgroundJob() {
        // Each call creates a new executor, so two calls give two separate worker threads.
        return Executors.newSingleThreadExecutor();
    }

    protected void onPreExecute() {}
    protected abstract @Nullable Result doInBackground(Params... params);
    protected void onPostExecute(Result result) {}

    private class MainThreadExecutor implements Executor {
        /**
         * Posting to the main looper's Handler queues the runnable on the UI thread rather than
         * running it at once.
         */
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable runnable) {
            mainThreadHandler.post(runnable);
        }
    }

    public interface concurrentJobCallback {
        void executeJob();
    }
}
