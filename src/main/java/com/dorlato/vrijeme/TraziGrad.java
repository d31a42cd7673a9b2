/*
 * Lets the user search for a place by name and save its forecast to the local database. The button
 * runs SearchPozadinska, which passes the typed text to SearchListSort and fills listaGradova and
 * latlong, one entry per result at the same index. Tapping a row copies that row's coordinates
 * into lokacija, builds a forecast query from name and country, and runs Pozadinska. Pozadinska
 * uses dajIme to get a name and id for the coordinates, then has SortPodaciName fetch the
 * forecast. It stores the result in BazaPodataka unless the name is already saved, and records the
 * save time in the "TimeMilis" preferences.
 */
package com.dorlato.vrijeme;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click, text-change and row-click listener. Its three TextWatcher methods
 * are empty, so typing only drives the autocomplete adapter.
 */
public class TraziGrad extends SherlockActivity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {

	AutoCompleteTextView edit;
	Button bgrad;
	ProgressBar progresbar;
	List<String> podaci;
	ListView lista;
	String data;
	List<String> satiLista;
	SharedPreferences sharetime;
	SearchListAdapter adapter;
	/**
	 * One map per search result, keyed by k_grad, k_drzava and k_regija. It is index-aligned with
	 * latlong, so onItemClick uses the same position in both.
	 */
	ArrayList<HashMap<String, String>> listaGradova;
	List<String[]> latlong;
	/**
	 * Holds the tapped row's latitude at 0 and longitude at 1. dajIme reads it on Pozadinska's
	 * worker thread.
	 */
	static String[] lokacija;
	private String[] info;
	/**
	 * loc1, the latitude, loc2, the longitude and loc3 are joined in that order to ask for the
	 * single nearest place (cnt=1).
	 */
	final String loc1 = "http://openweathermap.org/data/2.5/find?lat=";
	final String loc2 = "&lon=";
	final String loc3 = "&cnt=1&APPID=YOUR_OWM_APP_ID";
	static final String k_grad = "grad";
	static final String k_regija = "regija";
	static final String k_drzava = "drzava";
	/**
	 * The request is url1, then "name,country" with spaces turned into '+', then url2. It asks for
	 * four days of XML with the local observation time.
	 */
	static final String url1 = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=";
	static String url2 = "&format=xml&num_of_days=4"
			+ "&extra=localObsTime" + "&key="
			+ "YOUR_WWO_API_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title bar
		this.requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trazigrad);

		// If TimeKod.api throws, url2 keeps its initial value.
		try {
			url2 = "&format=xml&num_of_days=4"
					+ "&extra=localObsTime&key="
					+ TimeKod
							.api(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This file maps a place name to the time its entry was added.
		sharetime = getSharedPreferences("TimeMilis", MODE_PRIVATE);

		this.edit = (AutoCompleteTextView) findViewById(R.id.etTraziGrad);
		this.edit.addTextChangedListener(this);
		// Suggestions come only from the fixed items array, but the search itself uses whatever
		// text was typed.
		this.edit.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items));
		this.bgrad = (Button) findViewById(R.id.btraziGrad);
		bgrad.setOnClickListener(this);
		progresbar = (ProgressBar) findViewById(R.id.progres);
		progresbar.setVisibility(View.INVISIBLE);
		lista = (ListView) findViewById(R.id.listViewtrazigrad);
	}

	/**
	 * The array is static, so it is initialized when the class loads, before onCreate reads it,
	 * even though it is declared after onCreate.
	 */
	private static final String[] items = { "Banja Luka", "Biha\u0107", "Bijeljina",
			"Bratunac", "Br\u010dko", "Breza", "Bugojno", "Busova\u010da", "Bu\u017eim",
			"\u010cajni\u010de", "\u010capljina", "Cazin", "\u010celi\u0107", "\u010celinac", "\u010citluk",
			"Derventa", "Doboj", "Dobreti\u0107i", "Domaljevac", "Donji Vakuf",
			"Drvar", "Fo\u010da", "Fojnica", "Gacko", "Glamo\u010d", "Gornji Vakuf",
			"Gra\u010danica", "Gora\u017ede", "Grada\u010dac", "Gradi\u0161ka", "Grude", "Had\u017ei\u0107i",
			"Han Pijesak", "Ilid\u017ea", "Ilija\u0161", "Jablanica", "Jajce", "Jezero",
			"Kakanj", "Kalesija", "Kalinovik", "Kiseljak", "Kladanj", "Klju\u010d",
			"Konjic", "Kne\u017eevo", "Kotor Varo\u0161", "Kozarska Dubica", "Kre\u0161evo",
			"Krupa na Uni", "Kupres", "Lakta\u0161i", "Livno", "Lopare", "Lukavac",
			"Ljubinje", "Ljubu\u0161ki", "Maglaj", "Mili\u0107i", "Modri\u010da", "Mostar",
			"Mrkonji\u0107 Grad", "Neum", "Nevesinje", "Novi Grad", "Novi Travnik",
			"Od\u017eak", "Olovo", "Ora\u0161je", "Osmaci", "Pale", "Pelagi\u0107evo",
			"Petrovac", "Petrovo", "Posu\u0161je", "Pra\u010da", "Prijedor", "Prnjavor",
			"Prozor", "Ravno", "Rogatica", "Rudo", "Sanski Most", "Sapna",
			"Sarajevo", "Sokolac", "Srbac", "Srebrenica", "Srebrenik", "Stolac",
			"\u0160amac", "\u0160ekovi\u0107i", "\u0160ipovo", "\u0160iroki Brijeg", "Skender Vakuf",
			"Teo\u010dak", "Te\u0161anj", "Tesli\u0107", "Tomislavgrad", "Travnik",
			"Trebinje", "Trnovo", "Tuzla", "Ugljevik", "Usora", "Ustipra\u010da",
			"Vare\u0161", "Velika Kladu\u0161a", "Vi\u0161egrad", "Visoko", "Vitez",
			"Vlasenica", "Vogo\u0161\u0107a", "Vukosavlje", "Zavidovi\u0107i", "Zenica", "\u017dep\u010de",
			"\u017divinice", "Zvornik", };

	public void onClick(View v) {
		// SearchPozadinska.doInBackground reads this field rather than the argument passed to
		// execute.
		data = edit.getText().toString();

		new SearchPozadinska().execute(data);

	}

	/**
	 * Searches for places matching the typed text and fills the result list; ishod 2 means there
	 * is nothing to show.
	 */
	class SearchPozadinska extends AsyncTask<String, Integer, String> {

		/**
		 * provjera starts true, so if odradi throws before the assignments run, the search counts
		 * as not found. For example, an empty result list makes get(0) throw, greska stays false,
		 * provjera stays true, and the not-found toast appears with ishod 2.
		 */
		boolean greska, greska2, provjera;
		int ishod;
		List<String[]> rezultati;

		@Override
		protected void onPostExecute(String result) {

			bgrad.setVisibility(View.VISIBLE);
			progresbar.setVisibility(View.INVISIBLE);

			// On success a new adapter wraps the listaGradova built in the background, the
			// keyboard is hidden, and row clicks are re-enabled after onPreExecute cleared them.
			if (ishod != 2) {

				adapter = new SearchListAdapter(TraziGrad.this, listaGradova);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

				lista.setAdapter(adapter);
				lista.setOnItemClickListener(TraziGrad.this);
			} else {
				listaGradova = new ArrayList<HashMap<String, String>>();
				adapter = new SearchListAdapter(TraziGrad.this, listaGradova);
				lista.setAdapter(adapter);
			}

		}

		@Override
		protected void onPreExecute() {
			bgrad.setVisibility(View.INVISIBLE);
			progresbar.setVisibility(View.VISIBLE);
			greska = false;
			greska2 = false;
			provjera = true;
			ishod = 0;
			rezultati = new ArrayList<String[]>();
			// latlong is replaced here on the UI thread so doInBackground starts filling an empty
			// list.
			latlong = new ArrayList<String[]>();
			// The old list stays on screen until onPostExecute, but its rows no longer match.
			lista.setOnItemClickListener(null);

		}

		@Override
		protected String doInBackground(String... params) {

			SearchListSort sredipodatke = new SearchListSort();

			try {

				rezultati = sredipodatke.odradi(data, getApplicationContext());
				greska = rezultati.get(0)[0].equalsIgnoreCase("Nema");
				greska2 = rezultati.get(0)[0].equalsIgnoreCase("Greska");
				provjera = rezultati.get(0)[0].equalsIgnoreCase("Nema");

			} catch (Exception e) {
				Log.e("podaci", e.toString());
			}

			// doInBackground runs on a worker thread, so each Toast is posted through
			// runOnUiThread.
			if (greska || provjera) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Tra\u017eeni unos nije prona\u0111en!", Toast.LENGTH_LONG)
								.show();

					}
				});
				// With ishod 2, onPostExecute shows an empty list instead of results.
				ishod = 2;
			} else {

				if (greska2) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									rezultati.get(0)[1], Toast.LENGTH_LONG)
									.show();

						}
					});
					ishod = 2;
					Log.i("Nema", "Nema konekcije");
				} else {

					// Each row holds name, country, region, latitude and longitude at indexes 0 to
					// 4. A short row throws, which stops the loop and keeps the earlier rows. Both
					// lists stay the same length because both adds come after all five reads.
					listaGradova = new ArrayList<HashMap<String, String>>();

					if (!rezultati.isEmpty()) {

						try {

							for (int i = 0; i < rezultati.size(); i++) {

								HashMap<String, String> gradInfo = new HashMap<String, String>();
								String[] e = rezultati.get(i);
								String[] loc = new String[2];

								gradInfo.put(k_grad, e[0]);
								gradInfo.put(k_drzava, e[1]);
								gradInfo.put(k_regija, e[2]);
								loc[0] = e[3];
								loc[1] = e[4];

								latlong.add(loc);
								listaGradova.add(gradInfo);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			}

			// onPostExecute works from the fields, not from this return value.
			return null;

		}

	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String grad = listaGradova.get(position).get(k_grad);
		lokacija = new String[2];
		
		// If latlong has no entry at this position, lokacija keeps its null entries.
		try {
			lokacija[0] = latlong.get(position)[0];
			lokacija[1] = latlong.get(position)[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		String drzava = listaGradova.get(position).get(k_drzava);
		// For example, "Novi Grad" and "BiH" become "Novi+Grad,BiH". Only spaces are replaced, and
		// no other URL encoding is applied.
		String podatak = grad + "," + drzava;
		podatak = podatak.replace(' ', '+');
		podatak = url1 + podatak + url2;
		new Pozadinska().execute(podatak);

	}

	/**
	 * Returns the name and id of the first element of the response's "list" array. On any failure
	 * it returns the array with only the entries set before the failure, the rest null.
	 */
	private String[] dajIme() {

		String[] gradime = new String[2];

		JSONParser jParser;
		JSONObject json;
		JSONArray list;
		String url;

		try {

			// For example, lokacija {"43.85","18.38"} puts lat=43.85 and lon=18.38 between loc1
			// and loc3.
			url = loc1 + lokacija[0] + loc2 + lokacija[1] + loc3;

			jParser = new JSONParser();
			json = jParser.getJSONFromUrl(url);
			list = json.getJSONArray("list");
			json = list.getJSONObject(0);
			gradime[0] = json.getString("name");
			gradime[1] = json.getString("id");
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		return gradime;
	}

	/**
	 * Fetches and stores the forecast for one place. ishod 2 marks a place that is already saved.
	 */
	public class Pozadinska extends AsyncTask<String, Integer, List<String>> {

		boolean greska, greska2;
		int ishod;

		@Override
		protected void onPostExecute(List<String> result) {
			// ishod stays 0 on success and also on the not-found and error paths, so in every case
			// except a duplicate the activity closes.
			if (ishod != 2)
				finish();
			else {
				bgrad.setVisibility(View.VISIBLE);
				progresbar.setVisibility(View.INVISIBLE);
				listaGradova = new ArrayList<HashMap<String, String>>();
				adapter = new SearchListAdapter(TraziGrad.this, listaGradova);

				lista.setAdapter(adapter);
				// For a duplicate, the list and text are cleared and the keyboard is forced open
				// so another place can be typed.
				edit.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
				edit.requestFocus();
			}

		}

		@Override
		protected void onPreExecute() {
			bgrad.setVisibility(View.INVISIBLE);
			progresbar.setVisibility(View.VISIBLE);
			greska = false;
			greska2 = false;
			ishod = 0;
			// podaci is reset here so the catch blocks below can clear and refill it.
			podaci = new ArrayList<String>();

		}

		@Override
		protected List<String> doInBackground(String... params) {

			SortPodaciName srediPodatke = new SortPodaciName();

			try {
				
				info = dajIme();
				podaci = srediPodatke.odradi(params[0], true, info[0], info[1]);
				greska = podaci.get(0).equalsIgnoreCase("Nema");
				greska2 = podaci.get(0).equalsIgnoreCase("Greska");

			} catch (Exception e) {
				Log.e("podaci", e.toString());
				// Any failure replaces podaci with two entries: the "Greska" marker and the
				// message later shown from podaci.get(1).
				greska2 = true;
				podaci.clear();
				podaci.add("Greska");
				podaci.add("Gre\u0161ka poslu\u017eitelja, poku\u0161ajte kasnije!");
				
			}

			try {
				// A result with fewer than 15 entries is treated as a server error. A short "Nema"
				// result is rewritten this way too, but greska stays true.
				if (podaci.size() < 15) {
					greska2 = true;
					podaci.clear();
					podaci.add("Greska");
					podaci.add("Gre\u0161ka poslu\u017eitelja, poku\u0161ajte kasnije!");
				}
			}

			catch (Exception e) {
				
				e.printStackTrace();
				greska2 = true;
				podaci.clear();
				podaci.add("Greska");
				podaci.add("Gre\u0161ka poslu\u017eitelja, poku\u0161ajte kasnije!");
			}

			// greska is checked first, so a not-found result still shows the not-found toast after
			// the size check has rewritten podaci.
			if (greska) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Tra\u017eeni unos nije prona\u0111en!", Toast.LENGTH_LONG)
								.show();

					}
				});

			} else if (greska2) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), podaci.get(1),
								Toast.LENGTH_LONG).show();

					}
				});
				Log.i("Nema", "Nema konekcije");

			} else {

				BazaPodataka baza = new BazaPodataka(getApplicationContext());
				try {
					baza.open();

					String[] cityNames = baza.getcitynames();
					// Each saved name is compared case-insensitively with the first entry. The
					// loop does not stop at a match, so every match posts its own toast.
					for (int i = 0; i < cityNames.length; i++) {

						if (cityNames[i].equalsIgnoreCase(podaci.get(0))) {
							ishod = 2;
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											getApplicationContext(),
											"Tra\u017eeni unos ve\u0107 postoji!",
											Toast.LENGTH_LONG).show();

								}
							});
						}

					}

					if (ishod == 0) {
						// The preference key below is the first entry after this transformation,
						// not before it.
						podaci = TimeKod.srediglavnubazu(podaci);
						baza.createentry(podaci);

						long time = System.currentTimeMillis();
						SharedPreferences.Editor edit = sharetime.edit();
						edit.putLong(podaci.get(0), time); // with long value
						// commit writes synchronously, which is acceptable because this runs on
						// the worker thread.
						edit.commit();
					}
					baza.close();

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Trazi", "SQL baza - gre\u0161ka");
				}

			}

			// onPostExecute ignores this list and decides only by ishod.
			return podaci;

		}

	}

}
