/*
 * Keeps a single in-memory copy of the cycle start date, interval and duration, mirrored from the
 * default SharedPreferences. Preference changes made elsewhere reach onSharedPreferenceChanged,
 * which updates the matching field and notifies the one registered CycleListener. Saves made here
 * go through saveSettings, which writes the preferences and then re-arms the reminder through
 * AlarmScheduler. Derived dates are computed on demand: the next period is start plus interval
 * days, and the reminder is that date minus notification_days, at the stored hour and minute.
 */
package com.lorrotia.pcal.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrotia.widgets.AppUtils;

import java.util.Calendar;

public class PeriodTracker implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Always at midnight after construction. getStartDate returns this object itself, so a caller
	 * that mutates it changes the state without saving.
	 */
	private Calendar start ;
	private int interval;
	private int duration;
	private final SharedPreferences prefs;	
	private final Context context;
	private CycleListener listener;

	/**
	 * Shared by every caller of getInstance, including AlarmScheduler during saveSettings.
	 */
	private static PeriodTracker instance=null;
	/**
	 * Not synchronized. The application context of the first call is kept for the life of the
	 * instance, and later contexts are ignored.
	 */
	public static PeriodTracker getInstance(Context context)
	{
		if(instance!=null)
			return instance;
		else
		{
			instance = new PeriodTracker(context);
			return instance;
		}

	}


	private PeriodTracker(Context context){
		this.start = Calendar.getInstance();
		this.context = context.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The time-of-day fields are zeroed so start falls on a day boundary. loadSettings then
		// replaces only year, month and day, so any missing key keeps today's value.
		this.start.set(Calendar.SECOND, 0);
		this.start.set(Calendar.MILLISECOND, 0);
		this.start.set(Calendar.MINUTE, 0);
		this.start.set(Calendar.HOUR_OF_DAY, 0);
		loadSettings();
	}

	/**
	 * On first launch, copies the start date and interval from the legacy preferences file.
	 * @return true if this is the first launch and there were no legacy settings to migrate, false otherwise.
	 */
	public boolean migrateLegacySettings(){
		// A stored value of 0, or no stored value, marks a first launch. The current version code
		// is written before anything else, so later calls skip this block once a non-zero version
		// is stored.
		if(prefs.getInt("last_version", 0) == 0){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("last_version", AppUtils.getVersionCode(context));
			editor.commit();

			SharedPreferences oldPrefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

			// Retrieve the values
			int year 			 = oldPrefs.getInt("year",0);
			int month        = oldPrefs.getInt("month",0);
			int day 		      = oldPrefs.getInt("day",0);
			int newInterval = oldPrefs.getInt("interval",0);
			// All four legacy keys default to 0, so a sum of 0 means the old file held nothing and
			// only true is returned. The migrated month is passed straight to Calendar.MONTH,
			// which counts from 0.
			if((year + month + day + newInterval) > 0){
				this.start.set(Calendar.YEAR, year);
				this.start.set(Calendar.MONTH, month);
				this.start.set(Calendar.DAY_OF_MONTH, day);
				this.interval = newInterval;
				// Saving also re-arms the alarm using the migrated date.
				this.saveSettings();
			} else {
				return true;
			}
		}
		return false;
	}

	public void setListener(CycleListener listener){
		this.listener = listener;
	}

	private void loadSettings(){
		int year = prefs.getInt( "year", this.start.get(Calendar.YEAR));
		int month = prefs.getInt("month", this.start.get(Calendar.MONTH));
		int day = prefs.getInt("day", this.start.get(Calendar.DAY_OF_MONTH));
		this.start.set(Calendar.YEAR, year);
		this.start.set(Calendar.MONTH, month);
		this.start.set(Calendar.DAY_OF_MONTH, day);
		// The defaults are an interval of 28 days and a duration of 5 days. Duration is only
		// loaded: saveSettings never writes it.
		this.interval = prefs.getInt("interval", 28);
		this.duration = prefs.getInt("duration", 5);
	}

	private void saveSettings(){
		AppUtils.logInfo("Savings settings.");
		// The listener is off during the commit, so this object's own writes do not re-enter
		// onSharedPreferenceChanged or fire the CycleListener. It is registered again right after.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("year", this.start.get(Calendar.YEAR));
		editor.putInt("month", this.start.get(Calendar.MONTH));
		editor.putInt("day", this.start.get(Calendar.DAY_OF_MONTH));
		editor.putInt("interval", this.interval);
		editor.commit();
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Every save re-arms the alarm. AlarmScheduler reads this same instance through
		// getInstance.
		AlarmScheduler.scheduleAlarm(this.context);
	}

	/**
	 * Keeps the caller's Calendar object itself rather than a copy, and saves at once, which also
	 * reschedules the alarm.
	 */
	public void setStartDate(Calendar start){
		this.start = start;
		this.saveSettings();
	}

	public Calendar getStartDate(){
		return this.start;
	}

	public int getDuration(){
		return this.duration;
	}

	public int getInterval(){
		return this.interval;
	}
	
	public boolean isNotificationEnabled(){
		return prefs.getBoolean("notification", false);
	}
	
	/**
	 * Encoded as hour * 100 + minute. The default 1000 means 10:00.
	 */
	public int getNotificationTime(){
		return prefs.getInt("notification_time", 1000);
	}
	
	public int getNotificationDays(){
		return prefs.getInt("notification_days", 3);
	}

	/**
	 * Example: time 1930 gives hour 19 and minute 30. With interval 28 and notification_days 3,
	 * the reminder falls 25 days after start at 19:30.
	 */
	public Calendar getNotificationDate(){
		int time = getNotificationTime();
		int hour = time / 100;
		int min = time - (hour * 100);
		Calendar date = getNextPeriodDate();
		
		// Subtract days
		date.add(Calendar.DATE, -1 * getNotificationDays());
		
		// Set hour and minutes
		date.set(Calendar.HOUR_OF_DAY,hour);
		date.set(Calendar.MINUTE,min);
		
		// Clear seconds and milliseconds
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		return date;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key){
		if("interval".equals(key)){
			this.interval = prefs.getInt("interval", 28);
		} else if("year".equals(key)){
			this.start.set(Calendar.YEAR, prefs.getInt("year", this.start.get(Calendar.YEAR)));
		} else if("month".equals(key)){
			this.start.set(Calendar.MONTH, prefs.getInt("month", this.start.get(Calendar.MONTH)));
		} else if("day".equals(key)){
			this.start.set(Calendar.DAY_OF_MONTH, prefs.getInt("day", this.start.get(Calendar.DAY_OF_MONTH)));
		} else if("duration".equals(key)){
			this.duration = prefs.getInt("duration", 5);
		}
		if(this.listener != null){
			this.listener.onChanged();
		}
	}

	/**
	 * Works on a clone so start itself is not moved. For example, an interval of 28 days gives the
	 * date 28 days after start.
	 */
	public Calendar getNextPeriodDate(){
		Calendar date = (Calendar) this.start.clone();
		date.add(Calendar.DATE, this.interval);
		return date;
	}

	/**
	 * Returns a negative value once the next period date has passed.
	 */
	public int getDaysUntilNextPeriod(){
		Calendar datePointer = Calendar.getInstance(); // Will give you Today's date with timezone
	    datePointer.set(Calendar.HOUR_OF_DAY, 0);
	    datePointer.set(Calendar.MINUTE, 0);
	    datePointer.set(Calendar.SECOND, 0);
	    datePointer.set(Calendar.MILLISECOND, 0);
	    Calendar nextPeriod = this.getNextPeriodDate();
	    long millisDiff = nextPeriod.getTimeInMillis() - datePointer.getTimeInMillis();
	    // Rounding absorbs days of 23 or 25 hours at daylight-saving changes. For example, 23
	    // hours gives 0.958, which rounds to 1. Math.round returns a long, hence the cast.
	    return (int) Math.round(millisDiff / (24.0 * 60 * 60 * 1000));
	}
}
