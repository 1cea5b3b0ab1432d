package com.epson.mobilephone.common.license.webapi;

import com.epson.PFinder.utils.JavaConcurrent;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * A {@link JavaConcurrent} job whose result the caller waits for through the returned Future.
 */
public abstract class ConcurrentTask<Params, Progress, Result> extends JavaConcurrent<Params, Progress, Result> {

    @SafeVarargs
    public final Future<Result> execute(Params... params) {
        // An exception from doInBackground comes out of Future.get as an ExecutionException.
        FutureTask<Result> task = new FutureTask<>(() -> doInBackground(params));
        // Runs on the background job, not on the caller's thread.
        getBackgroundJob().execute(task);
        return task;
    }
}
