package com.dorlato.vrijeme;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Dohvaća JSON odgovor servera (SortSati, TraziGrad i TraziLokaciju).
 */
public class JSONParser {

	/**
	 * Vraća tijelo odgovora kao JSONObject, ili null ako dohvat ili obrada ne uspije.
	 */
	public JSONObject getJSONFromUrl(String url) {
		JSONObject json = null;
		try {
			HttpURLConnection konekcija = (HttpURLConnection) new URL(url).openConnection();
			konekcija.setConnectTimeout(15000);
			konekcija.setReadTimeout(15000);
			BufferedReader in = new BufferedReader(new InputStreamReader(konekcija.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line).append('\n');
			}
			in.close();
			json = new JSONObject(sb.toString());
		} catch (Exception e) {
			Log.e("JSONParser", "Greška: " + e);
		}
		return json;
	}
}
