/*
 * Declares, package-private, what Up navigation needs: finding an activity's parent intent,
 * deciding whether to navigate up to it, doing so, and reading an activity's label.
 */
package com.lorrotia.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

interface IntentNavigator
{
    boolean shouldNavigateUp(Activity activity, Intent upIntent);

    void navigateUp(Activity activity, Intent upIntent);

    Intent getParentIntent(Activity activity);

    String getActivityLabel(Context context, ActivityInfo info);
}
