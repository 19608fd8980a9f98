/*
 * Robolectric tests of the period reminder. setUp turns notifications on in the preferences. The
 * tests then check the alarm time after a period is recorded, after a boot broadcast, and when
 * that time has already passed. Firing the alarm must start NotificationFirer, which posts a
 * notification that opens Main. Expected times are built with at, which sets hour and minute on
 * one of AppDriver's midnight days.
 */
package com.lorrotia.pcal.alarm;

import static com.lorrotia.pcal.AppDriver.day;
import static com.lorrotia.pcal.AppDriver.idle;
import static com.lorrotia.pcal.AppDriver.prefs;
import static com.lorrotia.pcal.AppDriver.recordToday;
import static com.lorrotia.pcal.AppDriver.saveStart;
import static com.lorrotia.pcal.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorrotia.pcal.AppDriver;
import com.lorrotia.pcal.R;
import com.lorrotia.pcal.activities.Main;
import com.lorrotia.pcal.services.NotificationFirer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private Application app;
	private AlarmManager alarms;

	@Before public void setUp() throws Exception {
		AppDriver.newProcess();
		app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		prefs().edit().putBoolean("notification", true).commit();
	}

	@Test public void theAlarmSetWhenAPeriodIsRecordedPostsTheReminderThatOpensMain() throws Exception {
		// The start is 40 days ago, and today is then recorded. That gives a next start on
		// day(28), and the defaults of three days' notice and 10:00 put the alarm at day(25),
		// 10:00.
		saveStart(day(-40));
		Activity main = start();
		recordToday(main);

		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(at(day(25), 10, 0), alarm.triggerAtTime);
		// Sending the alarm's PendingIntent and idling delivers it, and the delivery must start
		// NotificationFirer.
		alarm.operation.send();
		idle(0);

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NotificationFirer.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the service is created and given a start
		// command here by hand.
		Robolectric.buildService(NotificationFirer.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls up to 100 × 50 ms = 5 s, so a notification that is posted after startCommand
		// returns is still seen.
		for (int i = 0; i < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); i++)
			Thread.sleep(50);

		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
		// The text says 28 days because it is worked out when the service runs, which here is
		// today, the day that was recorded, and not day(25).
		assertEquals("Your next period is due in 28 days", notification.tickerText.toString());
		assertEquals(R.drawable.ico_small, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[0];
		assertEquals(Main.class.getName(), opens.getComponent().getClassName());
	}

	@Test public void aRestartArmsTheReminderAgain() throws Exception {
		saveStart(day(-20));
		// The start is 20 days ago, so the next start is day(8). Three days' notice puts the alarm
		// at day(5), 10:00, and the boot broadcast alone must arm it.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(0);

		assertEquals(at(day(5), 10, 0), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
	}

	@Test public void noAlarmIsSetForATimeThatHasPassedAndTheOldOneIsCancelled() throws Exception {
		saveStart(day(-20));
		AlarmScheduler.scheduleAlarm(app);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		// Eight days' notice before day(8) falls on today, and time 0 means 0:00, which has
		// already passed. So no alarm is set, and the one armed above must be cancelled.
		prefs().edit().putInt("notification_days", 8).putInt("notification_time", 0).commit();
		AlarmScheduler.scheduleAlarm(app);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	private static long at(Calendar day, int hour, int minute) {
		// Changes the given Calendar in place; seconds and milliseconds stay zero from day().
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		return day.getTimeInMillis();
	}
}
