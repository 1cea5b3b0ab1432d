package com.epson.PFinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.PFinder.service.EpsonService;
import com.epson.mobilephone.common.wifidirect.MacAddrFilter;
import com.epson.mobilephone.common.wifidirect.ManageDefaultNetwork;
import com.epson.mobilephone.common.wifidirect.SearchWiFiDirectPrinterTask;
import com.epson.mobilephone.common.wifidirect.WiFiControl;
import com.epson.mobilephone.common.wifidirect.WiFiUtils;
import com.epson.mobilephone.common.wifidirect.WifiP2pUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInAndroidKeyStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the app in Robolectric as Android would: starts the launcher activity, lets the main looper
 * and the app's own threads run, starts the activities the app asks for, hands results back to
 * their callers and closes finished screens. Used by the start command and the tests.
 */
public class AppDriver {

    /** One screen on the back stack. */
    private static class Entry {
        /**
         * The first screen has no caller and a requestCode of -1.
         */
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        /**
         * -1 when the screen was started with plain startActivity, so no result is delivered.
         */
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** When set, each new state of the screen is printed as the app settles. */
    public static boolean echo;

    private final List<Entry> stack = new ArrayList<>();
    /**
     * The last printout, so that only changes are printed.
     */
    private String shown = "";
    /**
     * Intents naming no class of the app, such as those for a browser or system settings.
     */
    private final List<Intent> outside = new ArrayList<>();
    private int lastResultCode;
    private Intent lastResultData;

    /** Starts the launcher activity from a MAIN/LAUNCHER intent and lets the app settle. */
    public static AppDriver launch() {
        // The package is named so that activityClass can resolve the component.
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.epson.PFinder", WellcomeScreenActivity.class.getName()));
    }

    /** Starts the activity of this intent, as another app would, and lets the app settle. */
    public static AppDriver start(Intent intent) {
        // Singletons are emptied and the service and key store set up before the first activity is
        // created, since its onCreate may already use them.
        newProcess();
        hostServices();
        StandInAndroidKeyStore.register();
        AppDriver driver = new AppDriver();
        // setup() takes the activity through create, start, resume and visible.
        driver.stack.add(new Entry(Robolectric.buildActivity(activityClass(intent), intent).setup(), null, intent, -1));
        if (echo) {
            // Prints the first screen before the looper runs any posted work.
            driver.printIfChanged();
        }
        driver.settle();
        return driver;
    }

    /**
     * Empties the app's singletons, as in a newly started process: Robolectric keeps static fields
     * from one test to the next, with the application and system services of the earlier test.
     */
    private static void newProcess() {
        for (Class<?> singleton : new Class<?>[]{SearchWiFiDirectPrinterTask.class, ManageDefaultNetwork.class,
                WiFiControl.class, WiFiUtils.class, WifiP2pUtils.class, MacAddrFilter.class}) {
            for (java.lang.reflect.Field field : singleton.getDeclaredFields()) {
                // Only the field holding the instance of the class itself is cleared; other static
                // fields keep their values.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
    }

    /** Lets the app bind its own service, as Android would: bindService reaches this EpsonService. */
    public static EpsonService hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EpsonService.class);
        // as on Android, unbinding does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // A new service on every call; it is returned so tests can reach it.
        EpsonService service = Robolectric.buildService(EpsonService.class, intent).create().get();
        // The binder from onBind is what bindService hands to the app.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** The activity on top, or null once the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The screens on the back stack, the top one last. */
    public List<Activity> screens() {
        List<Activity> screens = new ArrayList<>();
        stack.forEach(entry -> screens.add(entry.controller.get()));
        return screens;
    }

    /** The result code the last screen that was started for a result finished with. */
    public int lastResultCode() {
        return lastResultCode;
    }

    /** The result data the last screen that was started for a result finished with. */
    public Intent lastResultData() {
        return lastResultData;
    }

    /** Answers the system's permission request of the top screen, as the user would. */
    public void answerPermissions(boolean grant) {
        // Every permission of the request gets the same answer.
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also records the permissions, so later permission checks find them held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** Ends the system's permission request of the top screen with no answer, as when it is interrupted. */
    public void interruptPermissions() {
        // Empty arrays, as Android gives when the request is interrupted.
        top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        settle();
    }

    /** Intents the app sent outside itself (browser, system settings), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    /** Runs the main looper and waits for the app's threads until nothing more happens. */
    public void settle() {
        long start = System.currentTimeMillis();
        // At most three minutes of real time in all.
        long end = start + 180_000;
        // The app's time a minute from now: delayed work is run only up to here.
        long lastTask = android.os.SystemClock.uptimeMillis() + 60_000;
        // Three rounds in a row with nothing to do, 20 ms apart, count as settled.
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            // Screens are started and closed before checking threads, so the new top's work gets
            // its turn.
            boolean changed = followActivities();
            if (echo) {
                printIfChanged();
            }
            if (changed) {
                quiet = 0;
                continue;
            }
            if (appThreadsBusy()) {
                // the app's own threads work in real time; the looper's clock keeps pace
                quiet = 0;
                sleep();
                // Advances the looper's clock by the 20 ms slept, so posted timeouts keep pace
                // with the real waits of the app's threads, but never more than a minute past
                // start plus the real time elapsed.
                if (android.os.SystemClock.uptimeMillis() < lastTask + System.currentTimeMillis() - start) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                continue;
            }
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            // delayed work runs too, up to a minute of the app's time (repeating timers stop there)
            if (next.toMillis() > 0 && next.toMillis() <= lastTask) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                        Math.max(1, next.toMillis() - android.os.SystemClock.uptimeMillis())));
                quiet = 0;
                continue;
            }
            quiet++;
            // Gives the app's threads time to pick up work before the next check.
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller to see.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * True while another thread runs, sleeps or waits for a lock in the app's code (or a stand-in's),
     * rather than being parked waiting for work.
     */
    private static boolean appThreadsBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            // This thread is skipped because its own stack holds com.epson.PFinder.AppDriver and
            // would always count. WAITING threads, such as an idle pool, are not busy.
            if (thread.getKey() == Thread.currentThread() || (state != Thread.State.RUNNABLE
                    && state != Thread.State.TIMED_WAITING && state != Thread.State.BLOCKED)) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.epson.") || frame.getClassName().startsWith("standin.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts what the app asked for and closes what it finished; true if anything changed. */
    private boolean followActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        // After each new screen, top() is that screen, so what it starts in its own onCreate is
        // followed too.
        while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            changed = true;
            Intent intent = started.intent;
            Class<? extends Activity> activityClass = activityClass(intent);
            if (activityClass == null) {
                outside.add(intent);
                if (echo) {
                    System.out.println("== Started outside the app: " + intent);
                }
                continue;
            }
            Entry below = stack.get(stack.size() - 1);
            // A screen that finished while starting the next one is closed below instead of being
            // stopped here.
            if (!below.controller.get().isFinishing()) {
                below.controller.pause().stop();
            }
            stack.add(new Entry(Robolectric.buildActivity(activityClass, intent).setup(), below.controller.get(),
                    intent, started.requestCode));
        }
        // Top down, so the first finishing screen found is the highest one.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            changed = true;
            stack.remove(i);
            // Checked after the removal: with three screens, removing index 2 leaves size 2, so it
            // was the top.
            boolean wasTop = i == stack.size();
            if (wasTop) {
                // Screens below the top were already paused and stopped when they were covered.
                entry.controller.pause();
            }
            // A result goes only to a caller still alive that asked for one.
            if (entry.caller != null && entry.requestCode >= 0 && !entry.caller.isFinishing()) {
                ShadowActivity shadow = shadowOf(activity);
                lastResultCode = shadow.getResultCode();
                lastResultData = shadow.getResultIntent();
                // The shadow matches the intent with the request it was started by.
                shadowOf(entry.caller).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            entry.controller.stop().destroy();
            if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                // The screen now on top comes back to the front only if it is not itself
                // finishing.
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            if (stack.isEmpty() && echo) {
                System.out.println("== App closed");
            }
            // what the result makes the caller start or finish is followed next time
            return true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        // Implicit intents name no class and are counted as outside the app.
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> c = Class.forName(intent.getComponent().getClassName());
            // A class that is not an Activity, or is not found, is also counted as outside the
            // app.
            return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Dialogs now showing, oldest first. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        // The list also holds dialogs already dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The visible texts of the top screen and then of each dialog showing. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            // The same order as the printout, but without picture names.
            collect(top().getWindow().getDecorView(), texts, false);
        }
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), texts, false);
        }
        return texts;
    }

    /** Prints the top screen's class and texts, and each dialog's, if they changed. */
    private void printIfChanged() {
        // A finishing screen is about to close, so it is not printed.
        if (top() == null || top().isFinishing()) {
            return;
        }
        StringBuilder out = new StringBuilder("== Screen: " + top().getClass().getName() + "\n");
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts, true);
        texts.forEach(text -> out.append("   ").append(text).append('\n'));
        for (Dialog dialog : dialogs()) {
            out.append("== Dialog\n");
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts, true);
            texts.forEach(text -> out.append("   ").append(text).append('\n'));
        }
        // The whole printout is compared, so a change in any dialog prints everything again.
        if (!out.toString().equals(shown)) {
            shown = out.toString();
            System.out.print(shown);
        }
    }

    /** Collects the visible texts and, for the printout, the names of the pictures shown. */
    private static void collect(View view, List<String> texts, boolean pictures) {
        // A GONE or INVISIBLE view is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (pictures && view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int picture = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // Only drawables made from a resource have an id above 0.
            if (picture > 0) {
                texts.add("[picture: " + view.getResources().getResourceEntryName(picture) + "]");
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, pictures);
            }
        }
    }

    /**
     * Taps the visible view that shows this text (the newest dialog first, then the top screen),
     * or its nearest clickable parent, and lets the app settle. A view that is not enabled takes no
     * tap, as on a phone: then nothing happens and this returns false.
     */
    public boolean tap(String text) {
        View view = null;
        List<Dialog> dialogs = dialogs();
        // Dialogs from the newest down, then the screen beneath, as the user sees them stacked.
        for (int i = dialogs.size() - 1; i >= 0 && view == null; i--) {
            view = find(dialogs.get(i).getWindow().getDecorView(), text);
        }
        if (view == null && top() != null) {
            view = find(top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("Nothing shows \"" + text + "\": " + texts());
        }
        // Climbs to the nearest clickable view; list rows are not clickable themselves, so a click
        // on a row goes through its list instead.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                if (!list.isEnabled() || !view.isEnabled()) {
                    return false;
                }
                // The position comes from the list, so the item click carries the right position
                // and id.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
            view = (View) view.getParent();
        }
        // A disabled view takes no tap, as on a phone.
        if (!view.isEnabled()) {
            return false;
        }
        view.performClick();
        settle();
        return true;
    }

    /** Types this text into the first visible text field (the newest dialog's first) and lets the app settle. */
    public void type(String text) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            EditText field = findField(root);
            if (field != null) {
                // setText runs the field's text watchers, as typing would.
                field.setText(text);
                settle();
                return;
            }
        }
        throw new AssertionError("No text field: " + texts());
    }

    /**
     * The first visible EditText in depth-first order.
     */
    private static EditText findField(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses Back, which goes to the newest dialog showing or else to the top screen, and lets the app settle. */
    public void back() {
        List<Dialog> dialogs = dialogs();
        if (dialogs.isEmpty()) {
            top().onBackPressed();
        } else {
            // A dialog that is not cancelable ignores Back, so nothing closes.
            dialogs.get(dialogs.size() - 1).onBackPressed();
        }
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text matches, not part of it; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
