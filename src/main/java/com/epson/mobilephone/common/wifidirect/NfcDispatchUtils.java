/*
 * Turns NFC foreground dispatch on and off for an activity, so tag intents go to that activity
 * while it is in front. Both methods act only when a default NFC adapter exists and the NFC
 * permission is granted. Any exception is swallowed, so failures pass silently.
 */
package com.epson.mobilephone.common.wifidirect;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

public class NfcDispatchUtils {
    public static final int NFC_DISPATCH = 0;
    public static final int VIBE_TIME = 100;

    /**
     * Defaults to FLAG_ACTIVITY_SINGLE_TOP, so a tag intent reaches the running top instance
     * through onNewIntent rather than starting a new one.
     */
    public static void enableForegroundDispatch(Activity activity, IntentFilter[] filters, String[][] techLists) {
        enableForegroundDispatch(activity, Intent.FLAG_ACTIVITY_SINGLE_TOP, filters, techLists);
    }

    public static void enableForegroundDispatch(Activity activity, int flag, IntentFilter[] filters, String[][] techLists) {
        try {
            NfcAdapter nfcadapter = NfcAdapter.getDefaultAdapter(activity);
            if (null != nfcadapter) {
                EPLog.i("NULL NFC adapter", "NFC adapter OK.");

                PendingIntent pendingIntent;
                // A flag of 0 adds no intent flags. Either way the pending intent targets the
                // activity's own class and is mutable, so the system can fill in the tag extras.
                if (flag == 0) {
                    Intent intent = new Intent(activity, activity.getClass());
                    pendingIntent = PendingIntent.getActivity(activity, 0,
                            intent, PendingIntent.FLAG_MUTABLE);
                } else {
                    Intent intent = new Intent(activity, activity.getClass());
                    intent.addFlags(flag);
                    pendingIntent = PendingIntent.getActivity(activity, 0,
                            intent, PendingIntent.FLAG_MUTABLE);
                }

                // Android accepts enableForegroundDispatch only on the main thread while the
                // activity is resumed, and disableForegroundDispatch must run before the activity
                // pauses.
                int result = activity.checkSelfPermission(Manifest.permission.NFC);
                if (result == PackageManager.PERMISSION_GRANTED ) {
                    nfcadapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void disableForegroundDispatch(Activity activity) {
        try {
            NfcAdapter nfcadapter = NfcAdapter.getDefaultAdapter(activity);
            if (null != nfcadapter) {
                int result = activity.checkSelfPermission(Manifest.permission.NFC);
                if (result == PackageManager.PERMISSION_GRANTED ) {
                    nfcadapter.disableForegroundDispatch(activity);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
