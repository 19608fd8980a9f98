package com.michaelnovakjr.numberpicker;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Stand-in for the outside number-picker preference, which can't be had here: a dialog with a
 * number picker on the current value; OK persists the picked number as an int under the key,
 * Cancel keeps the old one.
 */
public class NumberPickerPreference extends DialogPreference {

	private int value;
	private NumberPicker picker;

	public NumberPickerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerPreference(Context context) {
		super(context);
	}

	/** The current number. */
	public int getValue() {
		return value;
	}

	@Override protected View onCreateDialogView() {
		picker = new NumberPicker(getContext());
		picker.setMinValue(1);
		picker.setMaxValue(60);
		return picker;
	}

	@Override protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		picker.setValue(value);
	}

	@Override protected void onDialogClosed(boolean positive) {
		if (positive) {
			value = picker.getValue();
			persistInt(value);
		}
	}

	@Override protected void onSetInitialValue(boolean restore, Object defaultValue) {
		if (restore) {
			value = getPersistedInt(value);
		} else {
			value = (Integer) defaultValue;
			persistInt(value);
		}
	}
}
