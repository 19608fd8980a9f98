/*
 * Runs on the IntentService worker thread to post the upcoming-period reminder, and does nothing
 * when PeriodTracker reports notifications disabled. It renders the calendar cell layout
 * off-screen with the next period's day of the month and a heart, then captures it as a bitmap for
 * the large icon. A ticker gives the days remaining. Tapping the notification opens Main over a
 * synthetic back stack.
 */
package com.lorrotia.pcal.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrotia.pcal.R;
import com.lorrotia.pcal.activities.Main;
import com.lorrotia.pcal.alarm.PeriodTracker;
import com.lorrotia.widgets.AppUtils;

import java.util.Calendar;

public class NotificationFirer extends IntentService {

    public NotificationFirer() {
        super(NotificationFirer.class.getName());
    }
	
    @Override
        protected void onHandleIntent(Intent intent) {
        AppUtils.logInfo("Received Intent! Lets fire our notification.");
        PeriodTracker tracker = PeriodTracker.getInstance(getApplicationContext());

        if (tracker.isNotificationEnabled()) {
            int days = tracker.getDaysUntilNextPeriod();
            // Calendar.DATE is the day of the month, so the icon shows only a number such as 14.
            int date = tracker.getNextPeriodDate().get(Calendar.DATE);	
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cellView = inflater.inflate(R.layout.cell, null);
			
            ImageView imageView = (ImageView) cellView.findViewById(R.id.cal_cell_image);
            TextView textView = (TextView) cellView.findViewById(R.id.cal_cell_text);

            textView.setText("" + date);
            textView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.heart));
            imageView.setVisibility(View.VISIBLE);
            // The inflated view is never attached to a window, so it is measured and laid out by
            // hand at 96 by 96 pixels before its drawing cache can yield a bitmap.
            cellView.measure(96, 96);
            cellView.layout(0, 0, 96, 96);
            cellView.setDrawingCacheEnabled(true);
            
            Bitmap cellViewBitmap = cellView.getDrawingCache();

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            // This ensures that navigating backward from the Activity leads out of
            // your application to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(Main.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(new Intent(this, Main.class));
            // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent, which each run
            // updates instead of creating another.
            PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                                              0,
                                              PendingIntent.FLAG_UPDATE_CURRENT
                                              );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            // The day count is formatted into the notification_ticker resource, and the result
            // serves as both the ticker and the body text.
            String ticker = String.format(getString(R.string.notification_ticker), days);

            Notification notification = 
                builder.setContentTitle(getString(R.string.notification_title))
                .setContentText(ticker)
                .setTicker(ticker)
                .setLargeIcon(cellViewBitmap)
				.setSmallIcon(R.drawable.ico_small)
				.setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();
			
            NotificationManager notificationManager = 
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			
            // The fixed id 0 makes each run replace any reminder still showing instead of adding a
            // second one.
            notificationManager.notify(0, notification);	
        }
    }
}
