/*
 * Answers any broadcast it receives by calling AlarmScheduler.scheduleAlarm with the application
 * context, and ignores the intent's contents.
 */
package com.lorrotia.pcal.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrotia.pcal.alarm.AlarmScheduler;

public class AlarmResetReceiver extends BroadcastReceiver {
    @Override
        public void onReceive(Context context, Intent intent) {
        AlarmScheduler.scheduleAlarm(context.getApplicationContext());
    }
}
