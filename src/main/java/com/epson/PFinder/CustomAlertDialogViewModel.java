/*
 * Queues show and dismiss requests for dialogs, each a pair of tag and action, and replays them on
 * the main thread through LiveData. doShow and doDismiss append to a concurrent deque and post it.
 * DialogViewModel gets the activity-scoped instance and observes the LiveData; on each
 * notification it takes one job and either asks the activity to show the tag or dismisses the
 * fragment found under it. checkQueue reposts after each successful poll, so the remaining jobs
 * drain one at a time.
 */
package com.epson.PFinder;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

public class CustomAlertDialogViewModel extends ViewModel {
    public static final String DO_DISMISS = "do_dismiss";
    public static final String DO_SHOW = "do_show";
    private dismissDialogCallback mDismissDialogActivity;
    private showDialogCallback mShowDialogActivity;
    /**
     * Holds the same deque as mQueue, so posting it only wakes observers. postValue may merge
     * several posts into one delivery, which is why checkQueue reposts after taking a job.
     */
    private final MutableLiveData<Deque<String[]>> mJob = new MutableLiveData<>();
    private final Deque<String[]> mQueue = new ConcurrentLinkedDeque<>();

    public interface dismissDialogCallback {
        void dismissDialog(FragmentManager fragmentManager, String tag);
    }

    public interface showDialogCallback {
        void showDialog(String tag);
    }

    /**
     * Callable from any thread: the deque is concurrent, and postValue delivers to observers on
     * the main thread.
     */
    public void doShow(String tag) {
        this.mQueue.offer(new String[]{tag, DO_SHOW});
        this.mJob.postValue(this.mQueue);
    }

    public void doDismiss(String tag) {
        this.mQueue.offer(new String[]{tag, DO_DISMISS});
        this.mJob.postValue(this.mQueue);
    }

    public MutableLiveData<Deque<String[]>> getDialogJob() {
        return this.mJob;
    }

    /**
     * Returns the oldest job, or null when the queue is empty, and reposts only when a job was
     * taken. Example: two doShow calls before delivery give one notification. That notification
     * takes job one and reposts, the next takes job two and reposts, and the third finds nothing
     * and stops.
     */
    public String[] checkQueue() {
        String[] poll = this.mQueue.poll();
        if (poll != null) {
            this.mJob.postValue(this.mQueue);
        }
        return poll;
    }

    /**
     * Although called on an instance, it returns the ViewModelProvider instance scoped to
     * fragmentActivity, which may be a different object. The callback fields set in the observer
     * belong to this receiver instead.
     */
    public CustomAlertDialogViewModel DialogViewModel(FragmentActivity fragmentActivity, String dialogType) {
        CustomAlertDialogViewModel customAlertDialogViewModel = new ViewModelProvider(fragmentActivity).get(CustomAlertDialogViewModel.class);
        // The observer is bound to the activity lifecycle, so jobs posted while the activity is
        // stopped wait until it is started again.
        customAlertDialogViewModel.getDialogJob().observe(fragmentActivity, deque -> {
            String[] job = customAlertDialogViewModel.checkQueue();
            if (job != null) {
                String tag = job[0];
                String action = job[1];
                if (action.equals(DO_SHOW)) {
                    try {
                        // A DO_SHOW job has an effect only if the activity implements
                        // showDialogCallback; otherwise it is dropped.
                        this.mShowDialogActivity = (showDialogCallback) fragmentActivity;
                    } catch (ClassCastException unused) {
                        this.mShowDialogActivity = null;
                    }
                    if (this.mShowDialogActivity != null) {
                        this.mShowDialogActivity.showDialog(tag);
                    }
                }
                if (action.equals(DO_DISMISS)) {
                    DialogFragment dialogFragment;
                    // For "ecc_dialog", any DialogFragment under the tag is dismissed. For other
                    // types, the fragment is cast to CustomAlertDialog, so a fragment of a
                    // different class under that tag throws.
                    if (dialogType.equals("ecc_dialog")) {
                        dialogFragment = (DialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
                    } else {
                        dialogFragment = (CustomAlertDialog) fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
                    }
                    if (dialogFragment != null) {
                        Dialog dialog = dialogFragment.getDialog();
                        // Checking isShowing means a dismiss job for a dialog that is absent or
                        // already hidden does nothing.
                        if (dialog != null && dialog.isShowing()) {
                            dialogFragment.dismiss();
                        }
                    }
                }
            }
        });
        return customAlertDialogViewModel;
    }
}
