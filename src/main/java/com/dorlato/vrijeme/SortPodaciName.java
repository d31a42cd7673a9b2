/*
 * Turns one weather XML response into a flat list of strings whose meaning depends only on
 * position. odradi fetches and checks the XML through XMLObrada, then collects maps from the
 * request, current_condition and weather elements into one list and flattens them. It then appends
 * the device's current date and time, a day or night marker, a weekday name and four extra current
 * readings. When potr is true, hourly data from SortSati follows. The fields vrijeme and later
 * carry values from the current_condition loop to these later steps, and vrijeme is then reused
 * for the day or night marker.
 */
package com.dorlato.vrijeme;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SortPodaciName {

	// kljucevi XML odgovora

	static final String Key_eror = "error";

	static final String KEY_Request = "request";

	static final String KEY_Type = "type";

	static final String KEY_Grad = "query";

	static final String KEY_Curent = "current_condition";

	static final String KEY_Temp = "temp_C";

	static final String KEY_Vrijeme = "weatherCode";

	static final String Key_local = "localObsDateTime";

	static final String Key_vjetar = "windspeedKmph";

	static final String Key_vlaznost = "humidity";

	static final String Key_pritisak = "pressure";

	static final String Key_oblacno = "cloudcover";

	static final String KEY_Dani = "weather";

	static final String KEY_TempMax = "tempMaxC";

	static final String KEY_TempMin = "tempMinC";

	/**
	 * Holds localObsDateTime until odradivrijeme has read it, then holds the "dan" or "noc"
	 * result; fixdatum and odradivrijeme must both run before that replacement.
	 */
	String vrijeme;

	/**
	 * Wind, humidity, pressure and cloud cover, with units, from the last current_condition
	 * element.
	 */
	String[] later;

	@SuppressWarnings("rawtypes")
	public List<String> odradi(String url, boolean potr, String citysat,
			String cityID) {

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		// dohvati XML
		XMLObrada xmlob = new XMLObrada();

		// uzmi XML string od URL-a
		String xml = xmlob.getXML(url);

		List krivo;
		int opcija = xmlob.numResults(xml);

		// za ostale kodove se nastavlja s obradom
		if (opcija != 15) {
			// For 1 and 2 the list is {"Greska", message}; other non-15 codes drop this list and
			// fall through to parsing.
			krivo = new ArrayList();
			krivo.add("Greska");
			if (opcija == 1) {
				krivo.add("Greška u konekciji!");
				return krivo;
			} else if (opcija == 2) {
				krivo.add("Greška poslužitelja, pokušajte kasnije!");
				return krivo;
			}
		}

		Document doc = xmlob.XMLfromString(xml);

		NodeList erornode = doc.getElementsByTagName(Key_eror);

		try {
			// An error element with children gives {"Nema"}. Without an error element, item(0) is
			// null, the NullPointerException is caught, and parsing continues.
			boolean eror = erornode.item(0).hasChildNodes();

			if (eror == true) {
				krivo = new ArrayList();
				krivo.add("Nema");

				return krivo;
			}
		} catch (Exception e) {
			Log.i("Traži", "Ima lokacija");
		}

		NodeList nodes = doc.getElementsByTagName(KEY_Request);

		// prolazi kroz cijeli dokument, nadjeni cvor i uzima podatke
		for (int i = 0; i < nodes.getLength(); i++) {
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nodes.item(i);

			String type = xmlob.getValue(e, KEY_Type);
			// For a City request the query is split into city and translated country. Any other
			// type shows "Moja Lokacija", with the device's current dd/MM - HH:mm in the country
			// slot.
			if (type.equalsIgnoreCase("City")) {
				String gradsdrzava[];
				gradsdrzava = obradi(xmlob.getValue(e, KEY_Grad));

				// dodaj grad na HashMap mapa
				map.put("Grad", gradsdrzava[0]);
				map.put("Drzava", gradsdrzava[1]);
			} else {
				String datum = "", pocetnadatum = "", pocetnavrijeme = "";
				// da ispise vrijeme trenutnog mjesta

				SimpleDateFormat f = new SimpleDateFormat("dd'/'MM");
				pocetnadatum = f.format(new Date());
				f = new SimpleDateFormat("HH:mm");
				pocetnavrijeme = f.format(new Date());

				datum = pocetnadatum + " - " + pocetnavrijeme;

				// dodaj grad na HashMap mapa
				map.put("Grad", "Moja Lokacija");
				map.put("Drzava", datum);
			}

			mylist.add(map);
		}

		NodeList nodes2 = doc.getElementsByTagName(KEY_Curent);

		// prolazi kroz cijeli dokument, nadjeni cvor i uzima podatke
		for (int i = 0; i < nodes2.getLength(); i++) {
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();

			// vrijeme and later are fields set here and read after the loops, so the response
			// needs a current_condition element; with several, the last one wins.
			later = new String[4];
			Element e = (Element) nodes2.item(i);
			// dodaj podatke na HashMap mapa
			map.put(KEY_Temp, xmlob.getValue(e, KEY_Temp));
			map.put(KEY_Vrijeme, xmlob.getValue(e, KEY_Vrijeme));

			vrijeme = xmlob.getValue(e, Key_local);
			later[0] = xmlob.getValue(e, Key_vjetar) + " km/h";
			later[1] = xmlob.getValue(e, Key_vlaznost) + "%";
			later[2] = xmlob.getValue(e, Key_pritisak) + " hPa";
			later[3] = xmlob.getValue(e, Key_oblacno) + "%";

			mylist.add(map);
		}

		// uhvati sljedece podatke
		// temperaturu i vrijeme
		NodeList nodes3 = doc.getElementsByTagName(KEY_Dani);

		// prolazi kroz cijeli dokument, nadjeni cvor i uzima podatke
		// pocenta od 1-ce da se preskoci trenutna temperatura
		for (int i = 1; i < nodes3.getLength(); i++) {
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nodes3.item(i);

			map.put(KEY_TempMax, xmlob.getValue(e, KEY_TempMax));
			map.put(KEY_Vrijeme, xmlob.getValue(e, KEY_Vrijeme));
			map.put(KEY_TempMin, xmlob.getValue(e, KEY_TempMin));

			mylist.add(map);
		}

		List<String> podaci;
		podaci = new ArrayList<String>();

		// The map index decides the layout. Index 0 gives city and country, 1 gives temperature
		// and weather code, and later ones give max, code and min. With one request, one
		// current_condition and four weather elements, the list so far has 2 + 2 + 3 × 3 = 13
		// entries.
		for (int i = 0; i < mylist.size(); i++) {

			HashMap<String, String> map = mylist.get(i);

			if (i == 0) {
				// stavi podatke u listu

				podaci.add(map.get("Grad"));
				podaci.add(map.get("Drzava"));

			} else if (i == 1) {
				podaci.add(map.get(KEY_Temp));
				podaci.add(map.get(KEY_Vrijeme));
			} else {
				podaci.add(map.get(KEY_TempMax));
				podaci.add(map.get(KEY_Vrijeme));
				podaci.add(map.get(KEY_TempMin));

			}

		}

		String dan, dan2;
		String datum = "", pocetnadatum = "", pocetnavrijeme = "";

		// fixdatum yields yyyy-MM-dd from the observation timestamp, which is parsed only to find
		// its weekday.
		dan = fixdatum(vrijeme, false);

		// formatira vrijeme
		Date dat = null;
		try {
			SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
			dat = inFormat.parse(dan);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The weekday is formatted in English, the names dajdan translates.
		SimpleDateFormat outFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
		dan2 = outFormat.format(dat);

		dan2 = dajdan(dan2);

		// i dodaj najnoviji datum i vrijeme
		SimpleDateFormat f = new SimpleDateFormat("dd'/'MM");
		// These use the default locale and the device clock, not the observation time.
		pocetnadatum = f.format(new Date());
		f = new SimpleDateFormat("HH:mm");
		pocetnavrijeme = f.format(new Date());

		datum = pocetnadatum + " - " + pocetnavrijeme;

		// Must follow fixdatum above, because odradivrijeme reads the timestamp still held in
		// vrijeme, and its result then replaces it.
		vrijeme = odradivrijeme();

		// odradi pocetna vrijemena za wetter pozadinu
		podaci.add(datum);
		podaci.add(vrijeme);
		podaci.add(dan2);

		// After the 13-entry example above come datum, the marker, the weekday and these four
		// readings, giving 20 entries before any hourly data.
		for (int i = 0; i < later.length; i++) {
			podaci.add(later[i]);
		}

		// SortSati's list, made of triples followed by citysat and cityID, is appended as is.
		if (potr == true) {
			SortSati odradiSate;
			odradiSate = new SortSati();
			List<String> podacisati = odradiSate.dajsat(citysat, cityID);
			for (int i = 0; i < podacisati.size(); i++) {
				podaci.add(podacisati.get(i));
			}

		}

		return podaci;

	}

	/**
	 * Takes the first ten chars of a yyyy-MM-dd style value and zero-pads month and day; kratko
	 * selects "dd/MM", otherwise "yyyy-MM-dd". Shorter input returns a fixed string instead of a
	 * date.
	 */
	public static String fixdatum(String fix, boolean kratko) {

		if (fix.length() >= 10) {
			String[] stri;
			String data;

			try {
				fix = fix.substring(0, 10);
			} catch (Exception e) {
				e.printStackTrace();
			}

			stri = fix.split("-");

			// A month of one digit, such as "3", becomes "03".
			if (stri[1].length() < 2) {
				stri[1] = "0" + stri[1];
			}

			try {
				// A day of one digit leaves a space at index 1, as in "5 1"; padding gives "05 1"
				// and the first two chars give "05". A two-digit day is simply cut to its first
				// two chars.
				if (stri[2].charAt(1) == ' ') {
					stri[2] = "0" + stri[2];
					stri[2] = stri[2].substring(0, 2);
				} else {
					stri[2] = stri[2].substring(0, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			if (kratko) {
				data = stri[2] + "/" + stri[1];
			} else {
				data = stri[0] + "-" + stri[1] + "-" + stri[2];
			}
			return data;
		} else {
			return "33-99-9999";
		}
	}

	/**
	 * Maps the English weekday names to local ones; anything else comes back unchanged.
	 */
	private String dajdan(String dan2) {
		if (dan2.equalsIgnoreCase("Monday")) {
			dan2 = "Ponedjeljak";
		} else if (dan2.equalsIgnoreCase("Tuesday")) {
			dan2 = "Utorak";
		} else if (dan2.equalsIgnoreCase("Wednesday")) {
			dan2 = "Srijeda";
		} else if (dan2.equalsIgnoreCase("Thursday")) {
			dan2 = "Četvrtak";
		} else if (dan2.equalsIgnoreCase("Friday")) {
			dan2 = "Petak";
		} else if (dan2.equalsIgnoreCase("Saturday")) {
			dan2 = "Subota";
		} else if (dan2.equalsIgnoreCase("Sunday")) {
			dan2 = "Nedjelja";
		}
		return dan2;
	}

	/**
	 * Reads vrijeme as a timestamp ending in AM or PM and takes the two characters after the first
	 * space as the hour. AM hours of 12 or up to 5 give "noc", and other AM hours give "dan". PM
	 * hours 8 to 11 give "noc", while 12 and 1 to 7 give "dan". For "... 09:30 PM", the hour 09 is
	 * at least 8, so the result is "noc". Without an AM or PM suffix the result is empty.
	 */
	private String odradivrijeme() {

		String rez = "";

		String time = vrijeme.substring(vrijeme.length() - 2, vrijeme.length());
		int j = 0;

		for (int i = 0; i < vrijeme.length(); i++) {
			if (vrijeme.charAt(i) == ' ') {
				j = i + 1;
				break;
			}
		}

		// If there is no space, j stays 0 and the hour is read from the start of the string.
		String sat = vrijeme.substring(j, j + 2);

		if (time.equals("AM")) {
			if (Integer.parseInt(sat) <= 5) {
				rez = "noc";
			} else {
				rez = "dan";
			}
			if (Integer.parseInt(sat) == 12) {
				rez = "noc";
			}
		} else if (time.equals("PM")) {
			if (Integer.parseInt(sat) >= 8) {
				rez = "noc";
			} else {
				rez = "dan";
			}
			if (Integer.parseInt(sat) == 12) {
				rez = "dan";
			}
		}

		return rez;

	}

	/**
	 * Splits "city, country" at the first comma and skips the comma and the following space. So
	 * "Sarajevo, Bosnia And Herzegovina" gives "Sarajevo" and, after translation, "Bosna i
	 * Hercegovina". Without a comma the whole value is the city and the country is empty;
	 * untranslated countries are kept as they came.
	 */
	private String[] obradi(String value) {
		String grad = "", drzava = "";

		String[] obradjeno = new String[2];

		int j = 0;
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) != ',') {

				grad += value.charAt(i);
				j++;
			} else {
				break;
			}
		}

		for (int i = j + 2; i < value.length(); i++) {

			drzava += value.charAt(i);

		}

		if (drzava.equalsIgnoreCase("Bosnia And Herzegovina")) {
			drzava = "Bosna i Hercegovina";
		} else if (drzava.equalsIgnoreCase("Croatia")) {
			drzava = "Hrvatska";
		} else if (drzava.equalsIgnoreCase("Slovenia")) {
			drzava = "Slovenija";
		} else if (drzava.equalsIgnoreCase("Serbia")) {
			drzava = "Srbija";
		} else if (drzava.equalsIgnoreCase("Montenegro")) {
			drzava = "Crna Gora";
		}

		obradjeno[0] = grad;
		obradjeno[1] = drzava;

		return obradjeno;
	}
}
