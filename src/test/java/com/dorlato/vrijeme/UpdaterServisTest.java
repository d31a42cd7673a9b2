/*
 * Follows one background refresh from boot to a widget. With autoupdate on, a BOOT_COMPLETED
 * broadcast must schedule a repeating alarm, and firing that alarm must start UpdaterServis.
 * Running the service must then refresh the stored place and the 2x1 widget bound to it. Old data
 * is planted first by writing 99 into the stored value that the widget shows with a degree sign,
 * so the final assertions pass only if the service fetched it again.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Osvježavanje u pozadini. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterServisTest {

	@Test
	public void bootPostavljaAlarmAAlarmPokreceServis() throws Exception {
		Pomoc.pripremi();
		Application app = RuntimeEnvironment.getApplication();
		Pomoc.dodaj("Split", "Croatia", "3190261");
		String[] r = Pomoc.baza().get(0);
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_look_2_1);
		WidgetConfiguration.savePref(app, widget, "Split");
		WidgetConfiguration.saveWSize(app, "small", widget);
		// subList(1, 47) drops column 0, so index 2 of staro is r[3]. Copying into a new ArrayList
		// keeps r unchanged: set on the Arrays.asList view would write 99 into r itself, and the
		// final comparison would then check against 99.
		List<String> staro = new ArrayList<String>(Arrays.asList(r).subList(1, 47));
		staro.set(2, "99");
		BazaPodataka baza = new BazaPodataka(app);
		baza.open();
		baza.updateentry(staro);
		baza.close();

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autoupdate", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm a = alarm.peekNextScheduledAlarm();
		// 21600000 ms is 6 h (6 × 3600 × 1000).
		assertEquals(21600000, a.getIntervalMs());

		// AlarmManager adds the alarm count to the broadcast it sends.
		a.operation.send(app, 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
		ShadowLooper.idleMainLooper();
		Intent servis = shadowOf(app).getNextStartedService();
		assertEquals(UpdaterServis.class.getName(), servis.getComponent().getClassName());

		// create only runs onCreate, so the intent is handled by calling onHandleIntent directly
		// on the test thread, followed by destroy.
		ServiceController<UpdaterServis> c = Robolectric.buildService(UpdaterServis.class, servis).create();
		c.get().onHandleIntent(servis);
		c.destroy();
		// Getting r[3] back shows that the planted 99 was overwritten; this relies on the
		// refreshed value matching the one saved when Split was added.
		assertEquals(r[3], Pomoc.baza().get(0)[3]);
		assertEquals(r[3] + "°", Pomoc.tekst(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget), R.id.tvWIdget));
	}
}
