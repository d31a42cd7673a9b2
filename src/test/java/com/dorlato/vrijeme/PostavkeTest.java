/*
 * Tests the settings screen through its preference fields. The first test turns auto refresh on,
 * changes the interval and turns it off, checking the repeating alarm and whether
 * UpdaterServisBroadcastRecevier is enabled. The second sets the location from a network fix,
 * which adds "Moja Lokacija" and enables the GPS option, then declines the warning that option
 * shows.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Postavke. */
@RunWith(RobolectricTestRunner.class)
public class PostavkeTest {

	Postavke p;
	ShadowAlarmManager alarm;

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
		p = Robolectric.buildActivity(Postavke.class).setup().get();
		alarm = shadowOf((AlarmManager) p.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void automatskoOsvjezavanjePostavljaIMijenjaAlarm() throws Exception {
		// Turning auto refresh on must schedule a repeating alarm every 6 hours (21,600,000 ms)
		// and enable the receiver.
		p.updateauto.performClick(p.getPreferenceScreen());
		assertEquals(21600000, alarm.peekNextScheduledAlarm().getIntervalMs());
		ComponentName prijem = new ComponentName(p, UpdaterServisBroadcastRecevier.class);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, p.getPackageManager().getComponentEnabledSetting(prijem));

		p.updateint.performClick(p.getPreferenceScreen());
		AlertDialog lista = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing entry 0 of the interval list must replace the alarm, not add one, now repeating
		// every hour (3,600,000 ms).
		lista.getListView().performItemClick(null, 0, 0);
		// ListPreference posts this dismiss to the dialog's window, which Robolectric does not attach.
		lista.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals(1, alarm.getScheduledAlarms().size());
		assertEquals(3600000, alarm.peekNextScheduledAlarm().getIntervalMs());

		// A second click turns auto refresh off, which must leave no alarm and disable the
		// receiver.
		p.updateauto.performClick(p.getPreferenceScreen());
		assertTrue(alarm.getScheduledAlarms().isEmpty());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, p.getPackageManager().getComponentEnabledSetting(prijem));
	}

	@Test
	public void rucnaLokacijaPaGpsAuto() throws Exception {
		// The GPS option stays disabled until a manual location has been stored.
		assertFalse(p.gpsauto.isEnabled());
		ShadowLocationManager slm = shadowOf((LocationManager) p.getSystemService(Context.LOCATION_SERVICE));
		slm.setLocationEnabled(true);
		slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// While waiting for a fix the preference title reads "Odustani", so another tap would
		// cancel; the usual title returns once the place is added.
		p.lokacija.performClick(p.getPreferenceScreen());
		assertEquals("Odustani", p.lokacija.getTitle().toString());
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(43.85);
		l.setLongitude(18.36);
		l.setTime(System.currentTimeMillis());
		slm.simulateLocation(l);
		assertTrue(Pomoc.cekaj(() -> "\"Moja Lokacija\" dodana!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("Moja Lokacija", Pomoc.baza().get(0)[1]);
		assertEquals("Ručno postavi lokaciju", p.lokacija.getTitle().toString());
		assertTrue(p.gpsauto.isEnabled());

		p.gpsauto.performClick(p.getPreferenceScreen());
		AlertDialog upozorenje = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upozorenje!", shadowOf(upozorenje).getTitle().toString());
		// The neutral button declines, so the checkbox must stay unchecked.
		upozorenje.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(p.gpsauto.isChecked());
	}
}
