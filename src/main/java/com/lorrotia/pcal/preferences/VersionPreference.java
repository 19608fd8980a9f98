/*
 * Shows the app's version name as this preference's summary, read once at construction, or
 * "Unknown" if the package lookup fails.
 */
package com.lorrotia.pcal.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lorrotia.widgets.AppUtils;

public class VersionPreference extends Preference {

    public VersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSummary(AppUtils.getVersionName(context));

    }

}
