/*
 * Tests the main screen over places stored by Pomoc.dodaj, taking every expected text straight
 * from the database rows in redovi. pokreni builds the activity and flushes the main looper before
 * a test reads the pager, and stranica finds a page by its city label. Covered are page content
 * and the strip that follows the current page, the hourly popup, refresh on start and without
 * network, a list result arriving mid-refresh, menu and button navigation, and the widget's stri
 * extra plus the return to Pocetna when no place remains.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Glavni ekran. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity m;
	ViewPager pager;
	List<String[]> redovi;

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
		Pomoc.dodaj("Sarajevo", "Bosnia+And+Herzegovina", "3191281");
		Pomoc.dodaj("Zagreb", "Croatia", "3186886");
		redovi = Pomoc.baza();
	}

	void pokreni(Intent in) {
		m = Robolectric.buildActivity(MainActivity.class, in).setup().get();
		ShadowLooper.idleMainLooper();
		pager = (ViewPager) m.findViewById(R.id.pagerTime);
	}

	/**
	 * Matches on the city text rather than an index, since ViewPager holds only some pages as
	 * children; fails naming the city when none matches.
	 */
	View stranica(String grad) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (Pomoc.tekst(v, R.id.tvOpisGrad).equals(grad))
				return v;
		}
		throw new AssertionError(grad);
	}

	@Test
	public void straniceTrakaISatniProzor() throws Exception {
		pokreni(new Intent());
		for (String[] r : redovi) {
			View s = stranica(r[1]);
			assertEquals(r[3] + "°", Pomoc.tekst(s, R.id.tvTemp));
			assertEquals(r[2], Pomoc.tekst(s, R.id.tvOpisDrzava));
			assertEquals("Vlažnost: " + r[18], Pomoc.tekst(s, R.id.tvVlaznost));
		}
		// The strip shows tomorrow's maximum from column 5 of the current page's row, so it must
		// follow to row 1 after the page switch.
		assertEquals(redovi.get(0)[5] + "°", Pomoc.tekst(m.getWindow().getDecorView(), R.id.tvSutraMax));
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(redovi.get(1)[5] + "°", Pomoc.tekst(m.getWindow().getDecorView(), R.id.tvSutraMax));
		assertEquals(redovi.get(1)[14], Pomoc.tekst(m.getWindow().getDecorView(), R.id.tvdate));
		// The tomorrow label is the first three letters of the first day name DanWeek.odradi
		// derives from column 16.
		assertEquals(DanWeek.odradi(redovi.get(1)[16])[0].substring(0, 3), Pomoc.tekst(m.getWindow().getDecorView(), R.id.tvSutra));

		// Tapping a page opens the hourly popup with eight slots, the first showing column 23 as
		// temperature; a second tap on the same page closes it.
		stranica(redovi.get(1)[1]).findViewById(R.id.rllaypager).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		LinearLayout slotovi = (LinearLayout) p.getContentView().findViewById(R.id.quicklista);
		assertEquals(8, slotovi.getChildCount());
		assertEquals(redovi.get(1)[23], Pomoc.tekst(slotovi.getChildAt(0), R.id.quicktemp));
		stranica(redovi.get(1)[1]).findViewById(R.id.rllaypager).performClick();
		assertTrue(!p.isShowing());
	}

	@Test
	public void osvjezavanjePriPokretanjuIBezMreze() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("openupdate", true).commit();
		pokreni(new Intent());
		// With openupdate set, the refresh on start writes one TimeMilis time stamp per place, two
		// here.
		assertTrue(Pomoc.cekaj(() -> m.getSharedPreferences("TimeMilis", 0).getAll().size() == 2));
		ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the next manual refresh must end in the connection-error toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		m.findViewById(R.id.bRefresh).performClick();
		assertTrue(Pomoc.cekaj(() -> "Greška u konekciji!".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void povratakTokomOsvjezavanja() throws Exception {
		// Both places are fresh, so the refresh waits on each and then only renews its date.
		long sada = System.currentTimeMillis();
		RuntimeEnvironment.getApplication().getSharedPreferences("TimeMilis", 0).edit()
				.putLong(redovi.get(0)[1], sada).putLong(redovi.get(1)[1], sada).commit();
		// Columns 1 to 46 of row 0 are the values updateentry takes; list index 13 is column 14,
		// the date shown in tvdate, set to an old value so a renewed date is visible.
		List<String> stari = new ArrayList<String>(Arrays.asList(redovi.get(0)).subList(1, 47));
		stari.set(13, "01/01 - 00:00");
		BazaPodataka baza = new BazaPodataka(RuntimeEnvironment.getApplication());
		baza.open();
		baza.updateentry(stari);
		baza.close();
		pokreni(new Intent());
		m.findViewById(R.id.bRefresh).performClick();
		// The pause lets the refresh thread start before the list is opened and cancelled, so the
		// result arrives while refreshing.
		Thread.sleep(500);
		Pomoc.meni(m, R.id.Lista);
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// The refresh must still complete: the in-memory date changes and matches the one written
		// back to the database.
		assertTrue(Pomoc.cekaj(() -> !MainActivity.svipodaci.get(0)[14].equals("01/01 - 00:00")));
		assertEquals(MainActivity.svipodaci.get(0)[14], Pomoc.baza().get(0)[14]);
	}

	@Test
	public void meniDugmadITrazenje() throws Exception {
		pokreni(new Intent());
		Pomoc.meni(m, R.id.Lista);
		Intent in = shadowOf(m).getNextStartedActivity();
		assertEquals(ListaGradova.class.getName(), in.getComponent().getClassName());
		// The fallback of 1 makes a missing reason extra fail the check.
		assertEquals(0, in.getIntExtra("reason", 1));
		Pomoc.meni(m, R.id.Satelitske);
		assertEquals(SatelitskeSnimke.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		Pomoc.meni(m, R.id.Opcije);
		assertEquals(Postavke.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		Pomoc.meni(m, R.id.AboutApp);
		assertEquals(Oaplikaciji.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.bBosna).performClick();
		assertEquals(BiHClass.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertEquals(TraziGrad.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetBiraStranicuAPovratakPonovoCita() throws Exception {
		// stri names the place to show first; row 1's name makes the pager start on page 1.
		pokreni(new Intent().putExtra("stri", redovi.get(1)[1]));
		assertEquals(1, pager.getCurrentItem());
		Intent odabir = new Intent().putExtra("broj", 0);
		Pomoc.meni(m, R.id.Lista);
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK, odabir);
		assertEquals(0, pager.getCurrentItem());
		BazaPodataka baza = new BazaPodataka(m);
		baza.open();
		// With both places deleted, even a cancelled return from the list must start Pocetna with
		// key 1 and finish the screen.
		baza.deleteentry(redovi.get(0)[1]);
		baza.deleteentry(redovi.get(1)[1]);
		baza.close();
		Pomoc.meni(m, R.id.Lista);
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Intent in = shadowOf(m).getNextStartedActivity();
		assertEquals(Pocetna.class.getName(), in.getComponent().getClassName());
		assertEquals(1, in.getIntExtra("key", 0));
		assertTrue(m.isFinishing());
	}
}
