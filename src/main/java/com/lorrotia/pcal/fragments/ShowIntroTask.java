/*
 * Posted by setIntroView: shows the last-period toast, which also writes its text to the intro
 * view, and then clears showingIntro so that later rebuilds select the predicted date.
 */
package com.lorrotia.pcal.fragments;

import android.widget.Toast;

import com.lorrotia.pcal.R;

class ShowIntroTask implements Runnable {

	final CalPagerFragment fragment;

	ShowIntroTask(CalPagerFragment fragment) {

		this.fragment = fragment;
	}

	@Override public void run() {

		fragment.showToast(fragment.getString(R.string.lastPeriod), Toast.LENGTH_SHORT);
		fragment.showingIntro = false;
	}
}
