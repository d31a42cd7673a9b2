/*
 * Covers the launch path and the first-run screen Pocetna. Splash must hand off to Pocetna with
 * key 1 when no place is stored, and to MainActivity, passing the widget's stri through, when one
 * is. Pocetna must store a GPS fix as "Moja Lokacija", open search and help, and move on to the
 * main screen when it resumes with a place stored.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/** Splash i prvo pokretanje (Pocetna). */
@RunWith(RobolectricTestRunner.class)
public class PocetnaTest {

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
	}

	@Test
	public void splashOtvaraPocetnuBezMjesta() throws Exception {
		// Pomoc.sljedeca polls, since Splash may start the next screen from its own thread.
		Intent in = Pomoc.sljedeca(Robolectric.buildActivity(Splash.class).setup().get());
		assertEquals(Pocetna.class.getName(), in.getComponent().getClassName());
		assertEquals(1, in.getIntExtra("key", 0));
	}

	@Test
	public void splashProsljedjujeStriGlavnomEkranu() throws Exception {
		Pomoc.dodaj("Sarajevo", "Bosnia+And+Herzegovina", "3191281");
		Intent widget = new Intent().putExtra("stri", "Sarajevo");
		Intent in = Pomoc.sljedeca(Robolectric.buildActivity(Splash.class, widget).setup().get());
		assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("Sarajevo", in.getStringExtra("stri"));
	}

	@Test
	public void gpsDodajeMojuLokacijuIOtvaraGlavniEkran() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager slm = shadowOf(lm);
		// Location and the GPS provider are enabled so the request made by the bGPS tap can
		// receive the simulated fix.
		slm.setLocationEnabled(true);
		slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Bundle b = new Bundle();
		b.putInt("key", 1);
		Pocetna p = Robolectric.buildActivity(Pocetna.class, new Intent().putExtras(b)).setup().get();
		p.findViewById(R.id.bGPS).performClick();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(44.54);
		l.setLongitude(18.67);
		l.setTime(System.currentTimeMillis());
		slm.simulateLocation(l);
		Intent in = Pomoc.sljedeca(p);
		assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
		assertTrue(p.isFinishing());
		// The stored row names the place "Moja Lokacija" in column 1 and keeps the city found for
		// the coordinates in column 45.
		String[] red = Pomoc.baza().get(0);
		assertEquals("Moja Lokacija", red[1]);
		assertEquals("Tuzla", red[45]);
	}

	@Test
	public void trazenjeIPomocOtvarajuSvojeEkrane() throws Exception {
		Bundle b = new Bundle();
		b.putInt("key", 1);
		ActivityController<Pocetna> c = Robolectric.buildActivity(Pocetna.class, new Intent().putExtras(b)).setup();
		Pocetna p = c.get();
		p.findViewById(R.id.bTrazi).performClick();
		assertEquals(TraziGrad.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// Item 0 of Pocetna's menu opens Help.
		Pomoc.meni(p, 0);
		assertEquals(Help.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// Adding a place and then pausing and resuming is enough for Pocetna to start MainActivity
		// and finish.
		Pomoc.dodaj("Tuzla", "Bosnia+And+Herzegovina", "3188582");
		c.pause().resume();
		assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertTrue(p.isFinishing());
	}
}
