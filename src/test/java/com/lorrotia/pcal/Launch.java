/*
 * Starts Main through AppDriver.start and prints the current page title, the intro text and the
 * button label, so the first screen can be read without asserting anything.
 */
package com.lorrotia.pcal;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, from its launcher intent, and prints Main's first screen.
 * Not a test: run it with mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test public void start() throws Exception {

		Activity activity = AppDriver.start();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.cpf_pager);
		// getCurrentItem gives the page Main opened on, which need not be page zero.
		System.out.println("Page:   " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		System.out.println("Intro:  " + ((TextView) activity.findViewById(R.id.bunny_text_view)).getText());
		System.out.println("Button: " + ((TextView) activity.findViewById(R.id.got_today_button)).getText());
	}
}
