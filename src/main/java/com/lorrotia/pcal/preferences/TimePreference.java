/*
 * Lets the user pick a time of day in a dialog and stores it as one integer, the hour times one
 * hundred plus the minute. onSetInitialValue loads or seeds that integer into the hour and minute
 * fields. onBindDialogView copies the fields into the TimePicker from the inflated layout, and
 * onDialogClosed reads the picker back only on a positive close. The summary is rebuilt from the
 * fields after each load or save.
 */
package com.lorrotia.pcal.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.lorrotia.pcal.R;

public class TimePreference extends DialogPreference {
    private int hour;
    private int minute;
    private TimePicker timePicker;
	
    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.time_preference);
    }
	
    @Override
        protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        timePicker = (TimePicker)view.findViewById(R.id.time_picker);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentHour(hour);
    }

    @Override
        protected void onDialogClosed(boolean positive) {

        // A cancelled dialog leaves both the fields and the stored value untouched.
        if (positive) {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
            // stored as hour * 100 + minute, e.g. 1000 for 10:00
            persistInt(hour * 100 + minute);
            updateSummary();
        }
    }

    @Override
        protected void onSetInitialValue(boolean restore, Object defaultValue) {

        if (restore) {
            int tempTime = getPersistedInt(1000);
            // Splits a stored 1930 into hour 19 and minute 30, and the fallback of 1000 into
            // 10:00.
            hour = tempTime / 100;
            minute = tempTime - (hour * 100);
        } else {
            int tempTime = (Integer)defaultValue;
            hour = tempTime / 100;
            minute = tempTime - (hour * 100);
            persistInt((Integer)defaultValue);
        }
        updateSummary();
    }
	
    private void updateSummary() {
        setSummary(String.format(getContext().getResources().getString(R.string.notification_time_summary), (Integer.toString(hour) + ":" + String.format("%02d", minute))));

    }

    @Override
        protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, 1000);
    }

}
