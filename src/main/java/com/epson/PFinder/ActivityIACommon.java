/*
 * Subclass screens call setActionBar during their setup. The int form resolves a string resource
 * and passes it to the String form. The Up arrow that form enables is then handled in
 * onOptionsItemSelected.
 */
package com.epson.PFinder;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the action bar title and Up, which closes the screen.
 */
public class ActivityIACommon extends AppCompatActivity {

    protected void setActionBar(int titleRes, boolean showHome) {
        setActionBar(getString(titleRes), showHome);
    }

    protected void setActionBar(String title, boolean showHome) {
        // If the screen has no support action bar, the call does nothing.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(showHome);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
