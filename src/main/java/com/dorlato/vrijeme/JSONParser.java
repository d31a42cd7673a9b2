package com.dorlato.vrijeme;

import android.util.Log;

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
			json = new JSONObject(new XMLObrada().getXML(url));
		} catch (Exception e) {
			Log.e("JSONParser", "Greška: " + e);
		}
		return json;
	}
}
