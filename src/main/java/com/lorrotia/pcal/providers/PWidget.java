/*
 * Builds the home-screen widget showing how many days PeriodTracker reports until the next period,
 * and logs widget enable and disable events to Flurry, each in its own short session. onUpdate
 * gets a single RemoteViews from buildRemoteViews, which is public and static and needs only a
 * Context. A positive count shows a countdown on a pink background. Zero or less switches to a red
 * background that names the current day of the period as an ordinal.
 */
package com.lorrotia.pcal.providers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.lorrotia.pcal.R;
import com.lorrotia.pcal.alarm.PeriodTracker;

public class PWidget extends AppWidgetProvider {
 	
    @Override
        public void onDisabled(Context context){
        super.onDisabled(context);
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("WidgetDisabled");        
        FlurryAgent.onEndSession(context);	
    }

    @Override
        public void onEnabled(Context context) {
        super.onEnabled(context);
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("WidgetEnabled");        
        FlurryAgent.onEndSession(context);	
    }	

    /**
     * The last digit picks the suffix, except that 11, 12 and 13 take the fourth one, like 4.
     */
    private static String getOrdinal(Context context, int ordinal) {
        String numberString;
        // The test is true for 10 to 19 within each hundred and sends them to the default suffix.
        // For example, 112 maps to 0 and gets the fourth suffix, while 122 maps to 2 and gets the
        // second.
        switch (ordinal % 100 / 10 == 1 ? 0 : ordinal % 10) {
            case 1:
                numberString = "" + ordinal + context.getResources().getString(R.string.first_ordinal);
                break;
            case 2:
                numberString = "" + ordinal + context.getResources().getString(R.string.second_ordinal);
                break;
            case 3:
                numberString = "" + ordinal + context.getResources().getString(R.string.third_ordinal);
                break;
            default:
                numberString = "" + ordinal + context.getResources().getString(R.string.fourth_ordinal);
        }

        return numberString;
    }	
	
    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // appWidgetIds is ignored. Updating by ComponentName applies the same views to every
        // placed instance of this provider.
        appWidgetManager.updateAppWidget(new ComponentName(context, PWidget.class), buildRemoteViews(context));
    }

    public static RemoteViews buildRemoteViews(Context context) {
        
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget);

        // Positive values count down and zero or less switches to the counting-up display.
        int daysRemaining = PeriodTracker.getInstance(context).getDaysUntilNextPeriod();
        
        // The attention marker appears within three days of the next period and stays visible
        // through the counting-up phase.
        if (daysRemaining <= 3) {
            remoteView.setInt(R.id.attention, "setVisibility", View.VISIBLE);
        } else {
            remoteView.setInt(R.id.attention, "setVisibility", View.INVISIBLE);
        }

        if (daysRemaining <= 0) {
            remoteView.setImageViewResource(R.id.background, R.drawable.bg_red);
            // Negates and adds one, so 0 days shows the 1st day and -2 shows the 3rd.
            remoteView.setCharSequence(R.id.counter, "setText", context.getResources().getString(R.string.pre_ordinal) + getOrdinal(context, (daysRemaining * -1) + 1));
            remoteView.setCharSequence(R.id.dayText, "setText", context.getResources().getString(R.string.counting_up_days));
            remoteView.setImageViewResource(R.id.liner, R.drawable.pad);

        } else {
            remoteView.setImageViewResource(R.id.background, R.drawable.bg_pink);
            remoteView.setCharSequence(R.id.counter, "setText", "" + daysRemaining);
            remoteView.setCharSequence(R.id.dayText, "setText", context.getResources().getString(R.string.counting_down_days));
            // With one day left, the countdown label is replaced by the last-day text.
            if (daysRemaining == 1) {
                remoteView.setCharSequence(R.id.dayText, "setText", context.getResources().getString(R.string.last_day));
            }
            remoteView.setImageViewResource(R.id.liner, R.drawable.liner);
        }

        Intent mainIntent = new Intent();
        mainIntent.setClassName("com.lorrotia.pcal", "com.lorrotia.pcal.activities.Main");
        // Tapping anywhere on the widget opens the Main activity, named by its explicit class.
        remoteView.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, 0, mainIntent, 0));

        return remoteView;
    } 
}
