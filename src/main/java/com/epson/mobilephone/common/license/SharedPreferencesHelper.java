/*
 * Stores and reads one integer in the app's default shared preferences, under a key built from
 * this class's fully qualified name. The save method writes it with apply, and the load method
 * returns 0 when nothing has been saved yet.
 */
package com.epson.mobilephone.common.license;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class SharedPreferencesHelper {

    /**
     * The anonymous Object subclass's enclosing class is this class, so this yields its full name
     * without writing it out as a literal.
     */
    private static final String CLASS_NAME = new Object(){}.getClass().getEnclosingClass().getName();

    private static class Keys {

        static final String NUMERIC_CURRENT_DATE = CLASS_NAME + ".keys.numeric.current.date";
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. A
     * later load in the same process already sees the new value.
     */
    public static void saveNumericCurrentDate(Context context, int numericCurrentDate) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Keys.NUMERIC_CURRENT_DATE, numericCurrentDate);
        editor.apply();
    }

    public static int loadNumericCurrentDate(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when the key has never been written.
        return preferences.getInt(Keys.NUMERIC_CURRENT_DATE, 0);
    }

}
