/*
 * Shows a day count through the inherited number picker, with a summary that wraps the count in
 * fixed text from string resources and rebuilds after the initial value is set and after the
 * dialog closes. PeriodIntervalPreference supplies the picker and also refreshes the summary on
 * view creation. Because updateSummary is overridden here, each of those parent hooks builds this
 * longer text instead of the bare count.
 */
package com.lorrotia.pcal.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lorrotia.pcal.R;

public class NotificationDaysPreference extends PeriodIntervalPreference {

    public NotificationDaysPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotificationDaysPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationDaysPreference(Context context) {
        super(context);
    }

    @Override
        protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        updateSummary();
    }

    @Override
        protected void onDialogClosed(boolean positive) {
        super.onDialogClosed(positive);
        updateSummary();
    }

    @Override
        protected void updateSummary() {
        // The summary reads: pre-text, the number from getValue(), the day word pluralised by that
        // same number, then post-text.
        setSummary(getContext().getResources().getString(R.string.pre_notification_preference_summary) + " " + this.getValue() + " " + getContext().getResources().getQuantityString(R.plurals.day, this.getValue())  + " " + getContext().getResources().getString(R.string.post_notification_preference_summary));
    }        

    @Override
        protected Object onGetDefaultValue(TypedArray a, int index) {
        // Falls back to 3 when the XML default attribute holds no integer, where the parent falls
        // back to 28.
        return a.getInteger(index, 3);
    }
}
