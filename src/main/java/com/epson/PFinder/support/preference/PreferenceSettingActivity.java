/*
 * Hosts the settings screen: after applying window insets it places a PreferenceSettingFragment in
 * setting_container.
 */
package com.epson.PFinder.support.preference;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.epson.PFinder.R;
import com.epson.PFinder.utils.ViewUtils;

public class PreferenceSettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_setting);
        ViewUtils.setWindowInsets(this);
        // replace runs on every onCreate, including recreation after a configuration change, so a
        // new fragment takes the place of the restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_container, new PreferenceSettingFragment())
                .commit();
    }
}
