/*
 * Re-arms the single period-reminder alarm and then refreshes the home-screen widget. The
 * broadcast PendingIntent is built the same way on every call, with the same action, request code
 * 0 and FLAG_CANCEL_CURRENT. Cancelling it and setting it again therefore leaves at most one
 * pending reminder. PeriodTracker.saveSettings calls this after each save, and the alarm time
 * comes from the same tracker instance.
 */
package com.lorrotia.pcal.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorrotia.pcal.providers.PWidget;
import com.lorrotia.widgets.AppUtils;

import java.util.Calendar;

public class AlarmScheduler  {

	public static void scheduleAlarm(Context context)
	{
		// Get the AlarmManager Service
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Create an Intent to broadcast
		Intent mNotificationReceiverIntent = new Intent("com.lorrotia.pcal.ALARM_PERIOD");

		// Create an PendingIntent that holds the NotificationReceiverIntent
		PendingIntent mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(context, 0, mNotificationReceiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		 // The tracker supplies both the enabled flag and the target time. Any date change saved
		 // before this call is already reflected here.
		 PeriodTracker tracker = PeriodTracker.getInstance(context);

		// Turn off any existing alarm
		mAlarmManager.cancel(mNotificationReceiverPendingIntent);

		if(tracker.isNotificationEnabled()){
			Calendar calendar = tracker.getNotificationDate();
			// Example: the next period is 2 days away and notification_days is 3. The computed
			// date is then yesterday, so no alarm is set.
			if( calendar.getTimeInMillis() <= System.currentTimeMillis()){
				AppUtils.logInfo("Alarm NOT set since time has elapsed." + calendar.getTime());
			} else {
				// Schedule a one-time alarm
				mAlarmManager.set(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(), mNotificationReceiverPendingIntent);

				// Log to the console
				AppUtils.logInfo("Alarm set for " + calendar.getTime());
			}
		}

        // The widget is rebuilt on every call, even when no alarm is set, so it tracks the saved
        // dates.
        ComponentName thisWidget = new ComponentName(context, PWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = PWidget.buildRemoteViews(context);
        manager.updateAppWidget(thisWidget, views );
	}
}
