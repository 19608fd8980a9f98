/*
 * Callback that PeriodTracker invokes after any shared-preference change.
 */
package com.lorrotia.pcal.alarm;

public interface CycleListener {
	void onChanged();
}
