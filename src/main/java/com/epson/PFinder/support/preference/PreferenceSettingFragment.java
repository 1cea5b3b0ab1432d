/*
 * Inflates the preference hierarchy from the preferences XML resource and passes rootKey through,
 * so a nested screen can open at that key.
 */
package com.epson.PFinder.support.preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.epson.PFinder.R;

public class PreferenceSettingFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
