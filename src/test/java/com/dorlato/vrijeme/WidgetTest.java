/*
 * Exercises home-screen widgets through Robolectric's AppWidgetManager shadow. postavi replays the
 * host's setup flow: WidgetSmall or WidgetBig starts WidgetConfiguration, a list row is chosen,
 * and the result is handed back so that the first activity returns the widget id and finishes. The
 * first test binds a 2x1 and a 4x3 widget to stored places and checks their texts. It also checks
 * the click that opens Splash and what deleting a widget leaves in the preferences. The second
 * covers a widget whose place is missing, and configuration with an empty database.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Widgeti 2x1 i 4x3. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	ShadowAppWidgetManager awm;

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
		awm = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** Konfiguracija kao kod domaćina: WidgetSmall/WidgetBig pa WidgetConfiguration i dodir na mjesto. */
	void postavi(Class<? extends Activity> ekran, int id, int red) throws Exception {
		// The widget id travels in EXTRA_APPWIDGET_ID, the way a host hands it to a configuration
		// activity.
		Intent in = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		Activity a = Robolectric.buildActivity(ekran, in).setup().get();
		// The first activity is expected to start WidgetConfiguration at once. Its intent is
		// reused so that the id, and any extras the activity added, reach the configuration
		// screen.
		Intent konf = shadowOf(a).getNextStartedActivity();
		WidgetConfiguration w = Robolectric.buildActivity(WidgetConfiguration.class, konf).setup().get();
		ListView lista = (ListView) w.findViewById(R.id.list);
		lista.performItemClick(lista.getAdapter().getView(red, null, lista), red, red);
		assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
		// Robolectric does not pass results between activities on its own, so the configuration
		// result is fed back by hand. Only then can the returned id and the finish be checked.
		shadowOf(a).receiveResult(konf, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void konfiguracijaVezeIMjestoICrta() throws Exception {
		// The country is given with + in place of spaces, yet the stored form checked for Tuzla
		// below reads "Bosna i Hercegovina".
		Pomoc.dodaj("Mostar", "Bosnia+And+Herzegovina", "3194828");
		String[] r = Pomoc.baza().get(0);
		// createWidget binds a new id to the provider and layout; getViewFor then gives the view
		// built from the RemoteViews the app last pushed for that id.
		int mali = awm.createWidget(WidgetProvider.class, R.layout.widget_look_2_1);
		postavi(WidgetSmall.class, mali, 0);
		assertEquals("Mostar", Pomoc.tekst(awm.getViewFor(mali), R.id.tvwidgrad));
		assertEquals(r[3] + "°", Pomoc.tekst(awm.getViewFor(mali), R.id.tvWIdget));
		// A click on a configured widget must open Splash with the place name in the extra stri.
		awm.getViewFor(mali).performClick();
		Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
		assertEquals("Mostar", splash.getStringExtra("stri"));

		// Tuzla becomes row 1 after Mostar, so postavi picks index 1 for the big widget.
		Pomoc.dodaj("Tuzla", "Bosnia+And+Herzegovina", "3188582");
		int veliki = awm.createWidget(Widget2Provider.class, R.layout.widget_look_4_3);
		postavi(WidgetBig.class, veliki, 1);
		assertEquals("Tuzla", Pomoc.tekst(awm.getViewFor(veliki), R.id.tvOpisGradbig));
		assertEquals("Bosna i Hercegovina", Pomoc.tekst(awm.getViewFor(veliki), R.id.tvOpisDrzavaBIG));
		// Index 5 of the stored Tuzla row is what the big widget shows in tvSutraMaxBIG.
		assertEquals(Pomoc.baza().get(1)[5] + "°", Pomoc.tekst(awm.getViewFor(veliki), R.id.tvSutraMaxBIG));
		assertEquals("big", WidgetConfiguration.loadWSize(RuntimeEnvironment.getApplication(), veliki));

		// Deleting the big widget must clear both the Tuzla link and the size entry; the test
		// expects the loaders then to return Greška and Greska.
		awm.getAppWidgetProviderFor(veliki).onDeleted(RuntimeEnvironment.getApplication(), new int[] { veliki });
		assertEquals("Greška", WidgetConfiguration.loadPref2(RuntimeEnvironment.getApplication(), "Tuzla"));
		assertEquals("Greska", WidgetConfiguration.loadWSize(RuntimeEnvironment.getApplication(), veliki));
	}

	@Test
	public void nestaloMjestoIPraznaBaza() throws Exception {
		int mali = awm.createWidget(WidgetProvider.class, R.layout.widget_look_2_1);
		// Tuzla is linked while the database is empty, so the widget points at a place that is not
		// stored, and updateAppWidget must show Nema podataka!.
		WidgetConfiguration.savePref(RuntimeEnvironment.getApplication(), mali, "Tuzla");
		WidgetProvider.updateAppWidget(RuntimeEnvironment.getApplication(), AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()), mali, "Tuzla");
		assertEquals("Nema podataka!", Pomoc.tekst(awm.getViewFor(mali), R.id.tvwidgrad));
		// A click on such a widget reopens WidgetSmall with the same id instead of opening Splash.
		awm.getViewFor(mali).performClick();
		Intent konf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WidgetSmall.class.getName(), konf.getComponent().getClassName());
		assertEquals(mali, konf.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		// With no stored places, WidgetConfiguration must start Pocetna with key 3 instead of
		// offering a list.
		Intent in = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mali).putExtra("widgetSize", "small");
		WidgetConfiguration w = Robolectric.buildActivity(WidgetConfiguration.class, in).setup().get();
		Intent pocetna = shadowOf(w).getNextStartedActivity();
		assertEquals(Pocetna.class.getName(), pocetna.getComponent().getClassName());
		assertEquals(3, pocetna.getIntExtra("key", 0));

		// Given a new place, the widget's old place no longer points at it.
		Pomoc.dodaj("Mostar", "Bosnia+And+Herzegovina", "3194828");
		postavi(WidgetSmall.class, mali, 0);
		assertEquals("Greška", WidgetConfiguration.loadPref2(RuntimeEnvironment.getApplication(), "Tuzla"));
	}
}
