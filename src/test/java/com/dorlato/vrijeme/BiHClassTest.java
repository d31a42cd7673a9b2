/*
 * Drives the BiH map screen through one refresh cycle: the empty-data prompt, the background load
 * into the static BiHClass.podaci, the four-page pager with its day label, the sliding drawer and
 * the outlook popup, then a reload after the database was edited. The single test is order
 * dependent, because every later step reads the rows the first refresh stored.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Karta BiH. */
@RunWith(RobolectricTestRunner.class)
public class BiHClassTest {

	BiHClass b;

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
		b = Robolectric.buildActivity(BiHClass.class).setup().get();
	}

	/** Tekst grada na stranici koja je sada prikazana. */
	String naStranici(ViewPager pager, int id) {
		// Picks the child whose left edge equals the pager's scroll offset, which is the page now
		// on screen; ViewPager also keeps neighbouring pages as children, so the first child is
		// not necessarily the visible one.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return Pomoc.tekst(pager.getChildAt(i), id);
		throw new AssertionError();
	}

	@Test
	public void osvjezavanjePuniStraniceIzvjestajIIzglede() throws Exception {
		AlertDialog upit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Nema podataka!", shadowOf(upit).getTitle().toString());
		// Confirming the dialog starts the load; the wait polls until seven rows exist and the
		// progress dialog has closed, for at most the 20 s Pomoc.cekaj allows.
		upit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Pomoc.cekaj(() -> BiHClass.podaci.size() == 7 && !b.dialog.isShowing()));
		List<String[]> p = BiHClass.podaci;
		String[] gradovi = { "Tuzla", "Sarajevo", "Mostar", "Banja Luka", "Zenica" };
		// Rows 0 to 4 must be the five cities in this fixed order, and row 5 holds the report text
		// in column 2.
		for (int i = 0; i < 5; i++)
			assertEquals(gradovi[i], p.get(i)[1]);
		assertTrue(p.get(5)[2].startsWith("Izvještaj za"));

		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) b.findViewById(R.id.pagerBiH);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(p.get(3)[3] + "°", naStranici(pager, R.id.tvbanja));
		TextView dan = (TextView) b.findViewById(R.id.tvdanBiH);
		assertEquals(p.get(0)[16], dan.getText().toString());
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		// On the last page the day label switches to the third name DanWeek.odradi derives from
		// column 16 of row 0, e.g. "petak" would give "Ponedjeljak".
		assertEquals(DanWeek.odradi(p.get(0)[16])[2], dan.getText().toString());
		assertEquals(p.get(4)[11] + "°|" + p.get(4)[13] + "°", naStranici(pager, R.id.tvzenica));

		assertEquals(p.get(5)[2], Pomoc.tekst(b.getWindow().getDecorView(), R.id.tvslide));
		SlidingDrawer drawer = (SlidingDrawer) b.findViewById(R.id.slidingDrawer1);
		drawer.open();
		assertEquals(R.drawable.bihselector2, shadowOf(b.findViewById(R.id.handle).getBackground()).getCreatedFromResId());

		Pomoc.meni(b, 22);
		PopupWindow izgledi = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(izgledi.isShowing());
		assertTrue(Pomoc.tekst(izgledi.getContentView(), R.id.quicktekst).startsWith("Izgledi vremena"));

		BazaBiH baza = new BazaBiH(b);
		baza.open();
		// Columns 1 to 16 of the stored Tuzla row are the 16 values updateentry takes; list index
		// 2 is column 3, set to 99 so a reload can be detected.
		List<String> tuzla = new ArrayList<String>(Arrays.asList(p.get(0)).subList(1, 17));
		tuzla.set(2, "99");
		baza.updateentry(tuzla);
		baza.close();
		Pomoc.meni(b, 12);
		// Menu item 12 reloads; once a new list object appears, column 3 must hold the original
		// value instead of 99, and the pager must stay on page 3.
		assertTrue(Pomoc.cekaj(() -> BiHClass.podaci != p));
		assertEquals(p.get(0)[3], BiHClass.podaci.get(0)[3]);
		assertEquals(3, pager.getCurrentItem());
	}
}
