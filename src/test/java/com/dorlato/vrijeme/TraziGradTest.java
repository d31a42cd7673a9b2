/*
 * Tests the place search screen against StandInServer. A query is typed and searched, and the
 * results fill listViewtrazigrad. Choosing a row should save the place as a 47-column row, read
 * back through Pomoc.baza(), and finish the activity. Failures show up as toasts: no match, empty
 * input, a place already stored, and a stopped server. One test stops the server, so vrati starts
 * it again after every test; pokreni returns at once if the server is still running.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/** Traženje i dodavanje mjesta, i greške koje TraziGrad javlja. */
@RunWith(RobolectricTestRunner.class)
public class TraziGradTest {

	TraziGrad t;
	ListView lista;

	@Before
	public void pripremi() throws Exception {
		Pomoc.pripremi();
		t = Robolectric.buildActivity(TraziGrad.class).setup().get();
		lista = (ListView) t.findViewById(R.id.listViewtrazigrad);
	}

	@After
	public void vrati() throws Exception {
		StandInServer.pokreni();
	}

	/** Upiše tekst, pritisne traži i čeka da se traka napretka skloni. */
	void trazi(String tekst) throws Exception {
		((TextView) t.findViewById(R.id.etTraziGrad)).setText(tekst);
		t.findViewById(R.id.btraziGrad).performClick();
		// The search button counts as shown again once the search work ends; the result of cekaj
		// must be true, so a search that never ends fails here and not in a later assertion.
		assertTrue(Pomoc.cekaj(() -> t.findViewById(R.id.btraziGrad).isShown()));
	}

	/**
	 * Clicks row i using a freshly built row view, then waits until the activity finishes, meaning
	 * the place was saved, or the search button is visible again, meaning the choice was refused.
	 */
	void odaberi(int i) throws Exception {
		lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
		assertTrue(Pomoc.cekaj(() -> t.isFinishing() || t.findViewById(R.id.btraziGrad).isShown()));
	}

	@Test
	public void trazenjeIOdabirSpremaMjesto() throws Exception {
		trazi("Sara");
		assertEquals(1, lista.getAdapter().getCount());
		View red = lista.getAdapter().getView(0, null, lista);
		assertEquals("Sarajevo", Pomoc.tekst(red, R.id.tvsearchCity));
		odaberi(0);
		assertTrue(t.isFinishing());
		// The country comes back as "Bosna i Hercegovina" in column 2 and the id in the last of
		// the 47 columns, index 46.
		String[] r = Pomoc.baza().get(0);
		assertEquals(47, r.length);
		assertEquals("Sarajevo", r[1]);
		assertEquals("Bosna i Hercegovina", r[2]);
		assertEquals("3191281", r[46]);
	}

	@Test
	public void bezRezultataIPraznoPolje() throws Exception {
		trazi("Atlantida");
		assertEquals("Traženi unos nije pronađen!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, lista.getAdapter().getCount());
		// The toast is reset first so the next assertion cannot pass on the toast left by the
		// previous search.
		ShadowToast.reset();
		trazi("");
		assertEquals("Traženi unos nije pronađen!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postojeceMjestoSeNeDodajeDvaput() throws Exception {
		// Zagreb is stored first, so picking it again must be refused: one row stays, and the
		// screen stays open. The lowercase query still finds it because StandInServer.trazi
		// matches names case-insensitively.
		Pomoc.dodaj("Zagreb", "Croatia", "3186886");
		trazi("zagreb");
		odaberi(0);
		assertEquals("Traženi unos već postoji!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Pomoc.baza().size());
		assertTrue(!t.isFinishing());
	}

	@Test
	public void ugasenServerJeGreskaKonekcije() throws Exception {
		// With the server stopped the request cannot connect, which the screen must report as a
		// connection error; vrati starts the server again afterwards.
		StandInServer.zaustavi();
		trazi("Tuzla");
		assertEquals("Greška u konekciji!", ShadowToast.getTextOfLatestToast());
	}
}
