/*
 * Drives the satellite-image activity under Robolectric: each test builds it and clicks the
 * positive button of the first dialog. The first test then checks the sat24 URLs its two static
 * WebViews load and the reload after the check box is clicked. The second test removes the active
 * network and checks for an error dialog whose neutral button finishes the activity.
 * Pomoc.pripremi runs before each test.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Satelitske snimke. */
@RunWith(RobolectricTestRunner.class)
public class SatelitskeSnimkeTest {

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
	}

	/**
	 * Clicks the positive button of the newest dialog, then runs the main looper so that work
	 * posted by the click is done before the caller asserts anything.
	 */
	static void uredu() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void upozorenjePaDvijeStraniceIIrPrekidac() throws Exception {
		SatelitskeSnimke s = Robolectric.buildActivity(SatelitskeSnimke.class).setup().get();
		uredu();
		// Before the check box is touched, both pages load with ir=false: region eu in webv1 and
		// region ba in webv2.
		assertEquals("http://www.sat24.com/image2.ashx?region=eu&ir=false", shadowOf(SatelitskeSnimke.webv1).getLastLoadedUrl());
		assertEquals("http://www.sat24.com/image2.ashx?region=ba&ir=false", shadowOf(SatelitskeSnimke.webv2).getLastLoadedUrl());
		// Clicking checkBox1 must reload webv1 with ir=true; webv2 is not checked again after the
		// click.
		s.findViewById(R.id.checkBox1).performClick();
		assertEquals("http://www.sat24.com/image2.ashx?region=eu&ir=true", shadowOf(SatelitskeSnimke.webv1).getLastLoadedUrl());
	}

	@Test
	public void bezMrezeGreskaIZatvaranje() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared before the activity is built, which is the case that leads
		// to the error dialog checked below.
		shadowOf(cm).setActiveNetworkInfo(null);
		SatelitskeSnimke s = Robolectric.buildActivity(SatelitskeSnimke.class).setup().get();
		uredu();
		AlertDialog greska = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Greška u konekciji!", shadowOf(greska).getMessage().toString());
		// The looper must run after the neutral click before isFinishing can report the finish.
		greska.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(s.isFinishing());
	}
}
