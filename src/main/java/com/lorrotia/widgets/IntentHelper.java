/*
 * Static entry points for Up navigation that all delegate to one shared ManifestNavigator, which
 * resolves the parent activity through NavUtils from the manifest. Callers check shouldNavigateUp
 * with the parent intent before calling navigateUp. navigateUp adds flags to that intent, so a
 * parent must exist.
 */
package com.lorrotia.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.NavUtils;

/**
 * Up navigation for HomeUpActivity, through the parent activity the manifest names.
 */
public final class IntentHelper {

    /**
     * A single stateless instance, reached only through the IntentNavigator interface and shared
     * by all callers.
     */
    private static final IntentNavigator navigator = new ManifestNavigator();

    private IntentHelper() {
    }

    public static Intent getParentIntent(Activity activity) {
        return navigator.getParentIntent(activity);
    }

    public static boolean shouldNavigateUp(Activity activity, Intent intent) {
        return navigator.shouldNavigateUp(activity, intent);
    }

    public static void navigateUp(Activity activity) {
        // The parent intent is resolved again on every call and used without a null check, so this
        // needs an activity whose manifest entry names a parent.
        navigator.navigateUp(activity, navigator.getParentIntent(activity));
    }

    private static class ManifestNavigator implements IntentNavigator {

        /**
         * Only an activity with a parent in the manifest goes up; any other just finishes.
         */
        @Override public boolean shouldNavigateUp(Activity activity, Intent upIntent) {
            return upIntent != null && getParentIntent(activity) != null;
        }

        /**
         * Brings back the parent already in the task, or starts it, and closes this activity.
         */
        @Override public void navigateUp(Activity activity, Intent upIntent) {
            // If the parent is already in the task, CLEAR_TOP closes the activities above it and
            // SINGLE_TOP hands it this intent instead of creating a new one; without these flags a
            // second copy of the parent would be started.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(upIntent);
            // Finishing removes this activity, so Back does not return to it.
            activity.finish();
        }

        @Override public Intent getParentIntent(Activity activity) {
            return NavUtils.getParentActivityIntent(activity);
        }

        @Override public String getActivityLabel(Context context, ActivityInfo info) {
            return info.loadLabel(context.getPackageManager()).toString();
        }
    }
}
