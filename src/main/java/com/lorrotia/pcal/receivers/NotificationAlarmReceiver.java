/*
 * Hands each received alarm broadcast to the NotificationFirer service, which decides whether to
 * post the reminder. The incoming intent's extras are not passed on.
 */
package com.lorrotia.pcal.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrotia.pcal.services.NotificationFirer;
import com.lorrotia.widgets.AppUtils;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    
    @Override
        public void onReceive(Context context, Intent intent) {
        AppUtils.logInfo("Received alarm!");
        context.startService(new Intent(context, NotificationFirer.class));
    }
}
