/*
 * Wraps an ActivityResultLauncher so each launch can carry its own result handler. The constructor
 * registers callOnActivityResult as the launcher's only callback, launch stores a handler before
 * starting, and each result goes to the handler stored last. startActivityForResultLauncher passes
 * results and a request code to callers that implement ActivityResultCallback. Registration
 * happens in the constructor, so the wrapper must be created before the caller reaches STARTED.
 */
package com.epson.PFinder.utils;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

public class StartActivityForResult<Input, Result> {
    private final ActivityResultLauncher<Input> launcher;
    private OnActivityResult<Result> onActivityResult;
    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }
    public interface ActivityResultCallback<Result> {
        void onActivityResultLauncher(Result result, int requestCode);
    }
    private ActivityResultCallback<Result> mActivity;
    private ActivityResultCaller mActivityCaller;

    private static <Input, Result> StartActivityForResult<Input, Result> registerActivityForResult(
            ActivityResultCaller caller, ActivityResultContract contract) {
        return new StartActivityForResult<>(caller, contract, null);
    }

    private StartActivityForResult(ActivityResultCaller caller,
                                   ActivityResultContract<Input, Result> contract,
                                   final OnActivityResult<Result> onActivityResult) {
        this.onActivityResult = onActivityResult;
        this.launcher = caller.registerForActivityResult(
                contract,
                this::callOnActivityResult
        );
        this.mActivityCaller = caller;
    }

    public static StartActivityForResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        return registerActivityForResult(
                caller,
                new ActivityResultContracts.StartActivityForResult()
        );
    }

    /**
     * The factory registers with a null handler, so a result that arrives before any handler is
     * stored is dropped.
     */
    private void callOnActivityResult(Result result) {
        if (this.onActivityResult != null) {
            onActivityResult.onActivityResult(result);
        }
    }

    /**
     * A null handler keeps the one stored before it rather than clearing it.
     */
    public void launch(Input input, OnActivityResult<Result> onActivityResult) {
        if (onActivityResult != null) {
            this.onActivityResult = onActivityResult;
        }
        this.launcher.launch(input);
    }

    /**
     * If the caller does not implement ActivityResultCallback, the ClassCastException is caught
     * and results are ignored. Otherwise, for example, a launch with requestCode 5 reaches
     * onActivityResultLauncher(result, 5).
     */
    public void startActivityForResultLauncher(Input input, final int requestCode) {
        try {
            mActivity = (ActivityResultCallback<Result>) mActivityCaller;
        } catch (ClassCastException e) {
            mActivity = null;
        }
        // The lambda captures this call's requestCode, but the next launch replaces the handler.
        OnActivityResult<Result> result = (Result result1) -> {
            if (mActivity != null) {
                mActivity.onActivityResultLauncher(result1, requestCode);
            }
        };
        launch(input, result);
    }
}
