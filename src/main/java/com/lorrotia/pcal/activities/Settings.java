/*
 * Shows the preferences from R.xml.settings in a PreferenceFragment that fills the content area.
 * On every pause it calls AlarmScheduler.scheduleAlarm, so the reminder is rebuilt from the values
 * just edited.
 */
package com.lorrotia.pcal.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.lorrotia.pcal.R;
import com.lorrotia.pcal.alarm.AlarmScheduler;
import com.lorrotia.widgets.HomeUpActivity;

/**
 * Shows the settings that PeriodTracker reads. Up returns to Main, the parent in the manifest.
 */
public class Settings extends HomeUpActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// When the activity is recreated, the fragment manager restores the fragment itself, and
		// replacing it again here would throw away the restored one along with its state.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	/**
	 * Leaving the screen hands the changed settings on to the reminder and the widget.
	 */
	@Override protected void onPause() {

		super.onPause();
		AlarmScheduler.scheduleAlarm(this);
	}

	public static class SettingsFragment extends PreferenceFragment {

		@Override public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);
		}
	}
}
