/*
 * Fetches an hourly forecast as JSON by city ID. It flattens the first eight entries into triples
 * of formatted time, weather id and whole-degree Celsius temperature, followed by the given city
 * name and ID.
 */
package com.dorlato.vrijeme;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortSati {

	private static String link = "http://openweathermap.org/data/2.5/forecast?id=";

	// uzme JSON Objekt od pomoćne klase i tu odradi njegove JSON ključeve
	private static final String KEY_vrijeme = "id";
	private static final String KEY_datum = "dt_txt";
	private static final String KEY_temp = "temp";
	private static final String KEY_main = "main";
	private static final String KEY_lista = "list";
	private static final String KEY_weath = "weather";

	List<String> dajsat(String grad, String cityID) {

		List<String> satiLista = new ArrayList<String>();

		// pravi kontekst gotovog JSON objekta
		JSONParser jParser = new JSONParser();

		// do JSON Objekt
		JSONObject jsonFromUrl = jParser.getJSONFromUrl(link + cityID
				+ "&APPID=YOUR_APP_ID");

		// Any exception ends the loop but keeps finished triples, since each is added only after
		// all three values are read. Fewer than eight entries therefore yields fewer triples, and
		// the city name and ID are appended in every case.
		try {
			JSONArray lista = jsonFromUrl.getJSONArray(KEY_lista);

			// uzima prvih 8 unosa liste
			for (int i = 0; i < 8; i++) {

				JSONObject c = lista.getJSONObject(i);

				JSONObject main = c.getJSONObject(KEY_main);

				JSONArray weather = c.getJSONArray(KEY_weath);
				JSONObject vrij = weather.getJSONObject(0);

				String datum = c.getString(KEY_datum);
				datum = formatirajDatum(datum);

				String temp = main.getString(KEY_temp);
				temp = uCelzijus(temp);

				String vrijemeID = vrij.getString(KEY_vrijeme);

				satiLista.add(datum);
				satiLista.add(vrijemeID);
				satiLista.add(temp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		satiLista.add(grad);
		satiLista.add(cityID);

		return satiLista;
	}

	/**
	 * Converts Kelvin to Celsius, cut toward zero by the int cast: "280.4" gives 7.25 and "7°",
	 * and "270" gives -3.15 and "-3°". An unparsable value gives "0°".
	 */
	private String uCelzijus(String temp) {

		int tempC = 0;
		try {
			tempC = (int) (Double.parseDouble(temp) - 273.15);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (tempC + "°");
	}

	private String formatirajDatum(String datum) {
		String date = "";

		try {
			date = SortPodaciName.fixdatum(datum, true);

			// For a dt_txt ending in "15:00:00", the span from length-8 to length-3 picks "15:00",
			// so the result is dd/MM, a newline and "15:00h ".
			String vrijeme = datum.substring(datum.length() - 8,
					datum.length() - 3);

			vrijeme += "h ";

			date += "\n" + vrijeme;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;

	}
}
