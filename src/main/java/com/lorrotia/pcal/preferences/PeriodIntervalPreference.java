/*
 * Wraps a number-picker preference so that its summary shows the chosen count followed by a
 * pluralised day word, as in "28 days". The summary is rebuilt when the view is created, after the
 * initial value is set and after the picker dialog closes. Each of these hooks calls
 * updateSummary, so a subclass can change the text in all three places by overriding that one
 * method.
 */
package com.lorrotia.pcal.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.michaelnovakjr.numberpicker.NumberPickerPreference;
import com.lorrotia.pcal.R;

/**
 * The summary shows the number from getValue() and the matching plural day word, and is refreshed
 * wherever that number can change.
 */
public class PeriodIntervalPreference extends NumberPickerPreference {
    public PeriodIntervalPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PeriodIntervalPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriodIntervalPreference(Context context) {
        super(context);
    }

    @Override
        protected View onCreateView(ViewGroup parent) {
        View v = super.onCreateView(parent);
        updateSummary();
        return v;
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

    /**
     * The single getValue() result both prints the number and picks the plural form, so "1 day"
     * and "5 days" stay consistent.
     */
    protected void updateSummary() {
        setSummary(this.getValue() + " " + getContext().getResources().getQuantityString(R.plurals.day, this.getValue()));
    }	

    @Override
        protected Object onGetDefaultValue(TypedArray a, int index) {
        // Used only when the XML default attribute is absent or not an integer.
        return a.getInteger(index, 28);
    }
}
