/*
 * Checks the rules the app rests on, outside any screen: TimeKod's mapping of condition codes and
 * day part to drawables, code correction and srediglavnubazu, DanWeek day names and SortPodaciName
 * date formatting, the column order of both databases, the three XMLObrada outcomes, and forecast
 * fetches by coordinates and for an unknown place, against the server StandInServer.pokreni
 * starts.
 */
package com.dorlato.vrijeme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

/** Pravila na kojima rad aplikacije počiva: kodovi i ikone, dani, baze, XML i obrada prognoze. */
@RunWith(RobolectricTestRunner.class)
public class PravilaTest {

	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void kodoviDajuIkoneDanINoc() {
		// Code 113 gives the sun icon for "DAN" and the moon for "noc", 116 with "podne" gives 0,
		// and codes 785 or 999 fall back to launcher icons.
		assertEquals(R.drawable.qsunce, TimeKod.dajkod("113", "DAN"));
		assertEquals(R.drawable.qmjesec, TimeKod.dajkod("113", "noc"));
		assertEquals(0, TimeKod.dajkod("116", "podne"));
		assertEquals(R.drawable.qoblak_bijeli, TimeKod.dajkod("119", "noc"));
		assertEquals(R.drawable.ic_launcher, TimeKod.dajkod("785", "dan"));
		assertEquals(R.drawable.qmjesecsat, TimeKod.dajkodSati("904", "noc"));
		assertEquals(R.drawable.ic_launchersat, TimeKod.dajkodSati("999", "dan"));
		assertEquals(R.drawable.qwumjereno_sunce2, TimeKod.dajwkod2("116", "dan"));
		assertEquals(R.drawable.ic_launcher, TimeKod.dajwkod2("1", "dan"));
		// Every code from 100 to 999, by day and by night, must resolve to a drawable that
		// decodes, so no mapping may point at a missing resource.
		for (int kod = 100; kod < 1000; kod++)
			for (String dio : new String[] { "dan", "noc" }) {
				assertNotNull(BitmapFactory.decodeResource(ctx.getResources(), TimeKod.dajkod("" + kod, dio)));
				assertNotNull(BitmapFactory.decodeResource(ctx.getResources(), TimeKod.dajkodSati("" + kod, dio)));
				assertNotNull(BitmapFactory.decodeResource(ctx.getResources(), TimeKod.dajwkod2("" + kod, dio)));
			}
	}

	/**
	 * Every field is "10°" except index 2 ("20"), index 3 (the code) and indices 23 and 24, which
	 * take sat2 and kodSat2; these are the inputs srediglavnubazu is tested on.
	 */
	static List<String> red(String kod, String sat2, String kodSat2) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < 46; i++)
			l.add("10°");
		l.set(2, "20");
		l.set(3, kod);
		l.set(23, sat2);
		l.set(24, kodSat2);
		return l;
	}

	@Test
	public void popraviKodoveISrediGlavnuBazu() {
		assertEquals(113, TimeKod.popraviKodove(800));
		assertEquals(374, TimeKod.popraviKodove(906));
		assertEquals(95, TimeKod.popraviKodove(7));

		// 260 stays as is; 113 becomes 176 with "09:00h" and 500, but stays 113 with "21:00h" and
		// 800.
		List<String> magla = TimeKod.srediglavnubazu(red("260", "16/12\n09:00h ", "500"));
		assertEquals("260", magla.get(3));
		List<String> dan = TimeKod.srediglavnubazu(red("113", "16/12\n09:00h ", "500"));
		assertEquals("176", dan.get(3));
		assertEquals("20°", dan.get(25));
		// Indices 22 and 28 must add up to 40 with 22 below 20, so they sit either side of the
		// base 20, e.g. 17 and 23.
		int jutro = Integer.parseInt(dan.get(22).replace("°", ""));
		assertEquals(40, jutro + Integer.parseInt(dan.get(28).replace("°", "")));
		assertEquals(true, jutro < 20);
		assertEquals("17°", dan.get(31));
		assertEquals("13°", dan.get(43));
		List<String> noc = TimeKod.srediglavnubazu(red("113", "16/12\n21:00h ", "800"));
		assertEquals("113", noc.get(3));
		assertEquals(true, Integer.parseInt(noc.get(22).replace("°", "")) > 20);
	}

	@Test
	public void danWeekIDatum() {
		// Names roll forward three days from the given one, "petak" in lower case included and
		// "Nedjelja" wrapping to "Ponedjeljak"; an English name gives the generic Sutra,
		// Prekosutra, Zakosutra.
		assertArrayEquals(new String[] { "Subota", "Nedjelja", "Ponedjeljak" }, DanWeek.odradi("petak"));
		assertArrayEquals(new String[] { "Ponedjeljak", "Utorak", "Srijeda" }, DanWeek.odradi("Nedjelja"));
		assertArrayEquals(new String[] { "Sutra", "Prekosutra", "Zakosutra" }, DanWeek.odradi("Friday"));
		// With true a date-time becomes zero-padded dd/MM, with false a zero-padded yyyy-MM-dd,
		// and text it cannot parse gives "33-99-9999".
		assertEquals("06/12", SortPodaciName.fixdatum("2026-12-6 09:00:00", true));
		assertEquals("2026-01-16", SortPodaciName.fixdatum("2026-1-16 10:00", false));
		assertEquals("33-99-9999", SortPodaciName.fixdatum("16/12", true));
	}

	/**
	 * The name followed by placeholders p1 to p(n-1), so each value shows the column it landed in.
	 */
	static List<String> polja(String ime, int n) {
		List<String> l = new ArrayList<String>();
		l.add(ime);
		for (int i = 1; i < n; i++)
			l.add("p" + i);
		return l;
	}

	@Test
	public void bazaPodatakaRedoslijedKolona() throws Exception {
		BazaPodataka b = new BazaPodataka(ctx);
		b.open();
		b.createentry(polja("Tuzla", 46));
		b.createentry(polja("Moja Lokacija", 46));
		// getdata puts the row id at index 0, so the 46 values sit at 1 to 46; updateentry matches
		// on the name and changes only that row.
		String[] r = b.getdata().get(0);
		assertEquals(47, r.length);
		for (int k = 0; k < 46; k++)
			assertEquals(polja("Tuzla", 46).get(k), r[k + 1]);
		List<String> nova = polja("Tuzla", 46);
		nova.set(45, "novo");
		b.updateentry(nova);
		assertEquals("novo", b.getdata().get(0)[46]);
		assertEquals("p45", b.getdata().get(1)[46]);
		assertArrayEquals(new String[] { "Tuzla", "Moja Lokacija" }, b.getcitynames());
		b.deleteentry("Tuzla");
		assertArrayEquals(new String[] { "Moja Lokacija" }, b.getcitynames());
		b.close();
		// A raised version: onUpgrade drops the table and makes it anew.
		BazaPodataka.DbHelper h = new BazaPodataka.DbHelper(ctx);
		h.onUpgrade(h.getWritableDatabase(), 1, 2);
		h.close();
		b.open();
		assertEquals(0, b.getdata().size());
		b.close();
	}

	@Test
	public void bazaBiHRedoslijedKolona() throws Exception {
		BazaBiH b = new BazaBiH(ctx);
		b.open();
		b.createentry(polja("Mostar", 16));
		b.createentry(polja("vrijeme", 16));
		String[] r = b.getdata().get(0);
		assertEquals(17, r.length);
		assertEquals("Mostar", r[1]);
		assertEquals("p15", r[16]);
		List<String> nova = polja("vrijeme", 16);
		// In BazaBiH, updateentry matches the "vrijeme" row and changes column 2 only there.
		nova.set(1, "izvještaj");
		b.updateentry(nova);
		assertEquals("izvještaj", b.getdata().get(1)[2]);
		assertEquals("p1", b.getdata().get(0)[2]);
		b.deleteentry("Mostar");
		assertArrayEquals(new String[] { "vrijeme" }, b.getcitynames());
		b.close();
		BazaBiH.DbHelper2 h = new BazaBiH.DbHelper2(ctx);
		h.onUpgrade(h.getWritableDatabase(), 1, 2);
		h.close();
		b.open();
		assertEquals(0, b.getdata().size());
		b.close();
	}

	@Test
	public void xmlObradaIshodi() throws Exception {
		StandInServer.pokreni();
		XMLObrada x = new XMLObrada();
		String xml = x.getXML(SortBiH.data);
		assertEquals(15, x.numResults(xml));
		assertEquals(true, x.getValue(x.XMLfromString(xml).getDocumentElement(), "izvjestaj").startsWith("Izvještaj"));
		assertEquals("", x.getValue(x.XMLfromString(xml).getDocumentElement(), "nema"));
		// A URL answered with non-XML content yields 2; once the server is stopped the empty body
		// yields 1.
		assertEquals(2, x.numResults(x.getXML("http://www.sat24.com/image2.ashx?region=eu&ir=false")));
		StandInServer.zaustavi();
		assertEquals(1, x.numResults(x.getXML(SortBiH.data)));
		// Restarted so later tests find the server running.
		StandInServer.pokreni();
	}

	@Test
	public void prognozaZaKoordinateINepoznatoMjesto() throws Exception {
		StandInServer.pokreni();
		SortPodaciName s = new SortPodaciName();
		// Coordinates instead of a name make the first field "Moja Lokacija", and the given city
		// name and id become the last two of the 46 fields; an unknown place yields only "Nema".
		List<String> koord = s.odradi(TraziGrad.url1 + "44.20,17.90" + TraziGrad.url2, true, "Zenica", "3186573");
		assertEquals(46, koord.size());
		assertEquals("Moja Lokacija", koord.get(0));
		assertEquals(Arrays.asList("Zenica", "3186573"), koord.subList(44, 46));
		assertEquals(Arrays.asList("Nema"), s.odradi(TraziGrad.url1 + "Atlantida" + TraziGrad.url2, false, null, null));
	}
}
