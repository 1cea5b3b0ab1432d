package com.epson.mobilephone.common.escpr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Updates the printer's subscription status on a worker thread and hands the result to the
 * callback, unless it was cancelled before.
 */
class epsISubsUpdateStatusSyncTask {
	/**
	 * One thread for the single job; it is shut down right after the job is queued.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final epsISubsUpdateStatusCallback callback;
	/**
	 * Only stops the callback: the library calls already under way still run to the end.
	 */
	private volatile boolean cancel;

	epsISubsUpdateStatusSyncTask(epsISubsUpdateStatusCallback callback) {
		this.callback = callback;
	}

	void execute() {
		executor.execute(() -> {
			EscprLib lib = EscprLib.getInstance();
			int ret = lib.epsISubsUpdateStatus();
			// Stays 0 when the status update itself failed, since the update result is then not
			// read.
			int[] updateResult = new int[1];
			if (ret == EscprLib.EPS_ERR_NONE) {
				ret = lib.epsISubsGetUpdateResult(updateResult);
			}
			// cancel is volatile so that a setCancel from another thread is seen here.
			if (!cancel && callback != null) {
				callback.onUpdateStatus(ret, updateResult[0]);
			}
		});
		// After this, a second execute on the same task is rejected by the executor.
		executor.shutdown();
	}

	boolean isShutdown() {
		// True only once the job has finished, not merely once the executor is shut down.
		return executor.isTerminated();
	}

	void setCancel() {
		cancel = true;
	}
}
