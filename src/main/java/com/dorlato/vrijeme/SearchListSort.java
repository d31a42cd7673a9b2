/*
 * Looks up locations by name against a weather search service and returns each match as a string
 * array. The query is URL-encoded and placed between url1 and url2, then fetched and
 * status-checked through XMLObrada. Each result element is copied into a map and then into an
 * array with a fixed field order. Failures come back in the same list type: a one-element {"Nema"}
 * array when nothing matched, or {"Greska", message} when the fetch status is not 15.
 */
package com.dorlato.vrijeme;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SearchListSort {

	static String url1 = "http://api.worldweatheronline.com/free/v1/search.ashx?q=";
	static String url2 = "&num_of_results=3&format=xml&key=YOUR_API_KEY";

	static final String Key_eror = "search_api";

	static final String key_grad = "areaName";

	static final String key_drzava = "country";

	static final String key_regija = "region";

	static final String key_result = "result";

	@SuppressWarnings("rawtypes")
	public List<String[]> odradi(String data, Context con) {

		try {
			// url2 is static, so the key from TimeKod.api is shared with every later call; if api
			// throws, the previous url2 stays in use.
			url2 = "&num_of_results=3&format=xml&key=" + TimeKod.api(con);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		// Encoded as one query value: spaces become '+', and letters such as č or an & are escaped.
		try {
			data = URLEncoder.encode(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String data2 = url1 + data + url2;

		XMLObrada xmlob = new XMLObrada();

		String xml = xmlob.getXML(data2);

		// The CDATA markers are stripped before the status check and parsing, so wrapped text is
		// read as ordinary element content.
		xml = xml.replace("<![CDATA[", "");
		xml = xml.replace("]]>", "");

		List krivo;

		// Only 15 leads to parsing; 1 and 2 select an error message, and any other value leaves
		// the message slot null.
		int opcija = xmlob.numResults(xml);

		if (opcija == 15) {

			Document doc = xmlob.XMLfromString(xml);

			NodeList erornode = doc.getElementsByTagName(Key_eror);

			try {
				// A search_api element with no children means no match. If the element is missing,
				// item(0) is null, the NullPointerException is caught, and parsing goes on.
				boolean eror = erornode.item(0).hasChildNodes();

				if (eror == false) {
					krivo = new ArrayList();
					String greska[] = { "Nema" };
					krivo.add(greska);
					Log.e("Traži", "Nema lokacije");
					return krivo;
				}
			} catch (Exception e) {
				Log.i("Traži", "Ima lokacija");
			}

			NodeList result = doc.getElementsByTagName(key_result);

			for (int i = 0; i < result.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) result.item(i);
				map.put(key_grad, xmlob.getValue(e, key_grad));
				map.put(key_drzava, xmlob.getValue(e, key_drzava));
				map.put(key_regija, xmlob.getValue(e, key_regija));
				map.put("latitude", xmlob.getValue(e, "latitude"));
				map.put("longitude", xmlob.getValue(e, "longitude"));

				mylist.add(map);
			}

			List<String[]> podaci;
			podaci = new ArrayList<String[]>();

			try {
				// Each array is {areaName, country, region, latitude, longitude}. Position is the
				// only way to tell these fields apart, so this order must be kept.
				for (int i = 0; i < mylist.size(); i++) {
					HashMap<String, String> map = mylist.get(i);
					String[] strslike = { map.get(key_grad),
							map.get(key_drzava), map.get(key_regija),
							map.get("latitude"), map.get("longitude") };
					podaci.add(strslike);
				}
				return podaci;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return podaci;

		} else {
			krivo = new ArrayList();
			String greska[] = new String[2];
			greska[0] = "Greska";
			if (opcija == 1) {
				greska[1] = "Greška u konekciji!";
			} else if (opcija == 2) {
				greska[1] = "Greška poslužitelja, pokušajte kasnije!";
			}
			krivo.add(greska);
			return krivo;
		}
	}
}
