/*
 * Adds Up navigation on top of the Flurry session handling. The home button is shown as Up only
 * when IntentHelper finds a parent intent. Pressing it navigates to that parent, or simply
 * finishes the activity when IntentHelper says not to navigate.
 */
package com.lorrotia.widgets;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

public class HomeUpActivity extends FlurryActivity {
    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (IntentHelper.getParentIntent(this) != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            if (IntentHelper.shouldNavigateUp(this, getIntent())) {
                IntentHelper.navigateUp(this);
            } else {
                finish();
            }
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
