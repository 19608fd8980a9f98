/*
 * Ties a Flurry analytics session to the activity's visible lifetime. The session opens in
 * onStart, using the key from the app's FLURRY_KEY manifest meta-data, and closes in onStop.
 */
package com.lorrotia.widgets;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.flurry.android.FlurryAgent;

public class FlurryActivity extends SherlockFragmentActivity {
    @Override
        public void onStart() {

        super.onStart();
        FlurryAgent.onStartSession(this, AppUtils.getMetaDataString("FLURRY_KEY", getPackageManager(), getPackageName()));
    }

    @Override
        public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }    
}
