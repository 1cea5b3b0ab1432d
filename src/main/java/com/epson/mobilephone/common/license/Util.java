package com.epson.mobilephone.common.license;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Utility tools.
 *
 */
public class Util {

    /**
     * Utility method used to load string from raw resources("raw" folder in res).
     *
     * @param context    {@link Context}
     * @param resourceId raw resource id.
     * @return string.
     */
    public static String getStringFromRawResource(Context context, int resourceId) {
        // Returns "" if reading fails; the exception is swallowed.
        String result = "";
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        try {
            result = getStringFromInputStream(inputStream);
        } catch (IOException e) {
            // Do nothing.
        } finally {
            // The stream is closed in every case, and an error on close is also ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
        }
        return result;
    }

    /**
     * Utility method used to load string from inputStream.
     *
     * @param inputStream input stream.
     * @return string.
     * @throws IOException In case of input or output error.
     */
    public static String getStringFromInputStream(InputStream inputStream) throws IOException {
        int n ;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until end of stream, so input of any length is read.
        while ((n = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        // Decodes the bytes with the platform default charset.
        return output.toString();
    }

    /**
     * Check terminal connection status.
     *
     * @return true if terminal is online.
     */
    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the capabilities are null and the method returns false.
        NetworkCapabilities capabilities = connManager.getNetworkCapabilities(connManager.getActiveNetwork());
        if (capabilities == null) {
            return false;
        }

        // Also requires VALIDATED, so a network that has internet capability but no confirmed
        // access, such as a captive portal, counts as offline.
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == false ||
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == false) {
            return false;
        }

        // NOT_SUSPENDED exists only from API 28; on older versions the earlier checks are enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        } else {
            return true;
        }
    }

    /**
     * Get YYYYMMDD format date from current local time.
     *
     * @return numeric current date.
     */
    public static int getNumericCurrentDate() {
        // Example: 5 March 2024 gives 20240305. Results compare in date order as plain ints.
        int numericDate;
        try {
            String dateString = DateFormat.format("yyyyMMdd", Calendar.getInstance()).toString();
            numericDate = Integer.parseInt(dateString);
        } catch (java.lang.NumberFormatException ex) {
            // 0 on a parse failure, the same value loadNumericCurrentDate returns when nothing is
            // stored.
            numericDate = 0;
        }
        return numericDate;
    }


    public static void copyToClipboard(Activity activity, String url) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }

        // The clip has an empty label and carries only the URL text.
        ClipData clipData = ClipData.newPlainText("", url);
        clipboardManager.setPrimaryClip(clipData);

        // Android 13 and later shows its own copy confirmation, so the toast appears only up to
        // API 32.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(activity, R.string.success_message_copied, Toast.LENGTH_LONG).show();
        }
    }
}
