/*
 * Shows the feedback screen, whose buttons send the user to an app store to rate this app or
 * browse the publisher's other apps. onStart and onStop bracket an analytics session, and every
 * event logged here falls inside that session. The session key comes from the manifest meta-data
 * through readMetaData. buttons picks its action by comparing the clicked view's id with fields of
 * Id.
 */
package com.lorrotia.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.lorrotia.widgets.AppUtils;

public class FeedbackActivity extends SherlockFragmentActivity {
	/**
	 * Returns "" when the package lookup fails, or when the application has no meta-data bundle,
	 * which makes the bundle null and the dereference throws. If the bundle exists but lacks the
	 * key, Bundle.getString returns null, so callers can get null as well as "".
	 */
	private String readMetaData(String key) {
		String results = "";
		try {
			Bundle bundle = getPackageManager().getApplicationInfo(
					getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			results = bundle.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			AppUtils.logWithCaller("Failed to load meta-data Key: " + key
					+ ", NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			AppUtils.logWithCaller("Failed to load meta-data, NullPointer: "
					+ e.getMessage());
		}
		return results;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The session must start before logEvent so the entry event is counted inside it.
		FlurryAgent.onStartSession(this, this.readMetaData("FLURRY_KEY"));
		FlurryAgent.logEvent("Feedback - Entry");
	}

	@Override
	public void onStop() {
		super.onStop();
		// The exit event is logged before onEndSession so it still belongs to the open session.
		FlurryAgent.logEvent("Feedback - Exit");
		FlurryAgent.onEndSession(this);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.feedback);
        // The up arrow reports as android.R.id.home, which onOptionsItemSelected handles by
        // closing this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
  	}

    /**
     * Ids other than the two tested here fall through and do nothing. if/else is used because the
     * Id fields are not constants and cannot be switch case labels.
     */
    public void buttons(View v){
    	int itemId = v.getId();
    	String pack = getApplicationContext().getPackageName();
    	if(itemId == Id.more_apps_button){
    		FlurryAgent.logEvent("Feedback - More Apps");
    		// The market: URI is tried first; when no installed activity handles it, startActivity
    		// throws ActivityNotFoundException and the catch opens the web URL instead.
    		try {
    			Intent googleIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher"));
    			startActivity(googleIntent);
    			return;
    		} catch (ActivityNotFoundException anfe) {
    			Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pack + "&showAll=1"));
    			startActivity(amazonIntent);
    			return;
    		}
    	} else if(itemId == Id.rate_button){
    		FlurryAgent.logEvent("Feedback - Rate");
    		try {
    			Intent googleIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack));
    			startActivity(googleIntent);
    			return;
    		} catch (ActivityNotFoundException anfe) {
    			Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pack));
    			startActivity(amazonIntent);
    			return;
    		}
    	}
    }
}
