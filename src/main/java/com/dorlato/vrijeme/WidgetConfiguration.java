/*
 * Lists the cities held in BazaPodataka and lets the user bind one to a widget id. Choices live in
 * three preference files: WidgetMode maps "prefix_<id>" to the city, WidgetMode2 maps the city
 * back to the id, and WidgetSize maps "prefix_<id>" to the size tag. When a free city is picked,
 * it is saved and the widget is redrawn at once through WidgetProvider or Widget2Provider, chosen
 * by the size extra. The activity then returns RESULT_OK with the id. With an empty database,
 * Pocetna is started and the list is rebuilt from its result; both providers use the static
 * helpers to read and clear these entries.
 */
package com.dorlato.vrijeme;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WidgetConfiguration extends SherlockActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	BazaPodataka baza;
	MojAdapter adapter;
	ListView lista;
	ImageView iw;

	List<String[]> nizGradova;
	ArrayList<HashMap<String, String>> listaGradova;
	/**
	 * Size tag from the caller's "widgetSize" extra; "small" or "big" decides which provider
	 * redraws the widget.
	 */
	String widsize;

	/**
	 * Keys of each list row map: title from column 1, subtitle from column 2, image from column 4
	 * and KEY_LOKAL from column 15.
	 */
	static final String KEY_TITLE = "title";
	static final String KEY_SUBTITLE = "subtitle";
	static final String KEY_IMAGE = "image";

	static final String KEY_LOKAL = "dannoc";

	public Context getcontext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting RESULT_CANCELED first means any exit other than a successful pick reports
		// cancellation.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.listagradova);	
		widsize = "Greska";
		lista = (ListView) findViewById(R.id.list);

		Bundle extr = getIntent().getExtras();
		if (extr != null) {
			mAppWidgetId = extr.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			widsize = extr.getString("widgetSize");
		}

		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();		
		}

		nizGradova = new ArrayList<String[]>();
		listaGradova = new ArrayList<HashMap<String, String>>();

		try {
			baza = new BazaPodataka(this.getApplicationContext());
			baza.open();
			nizGradova = baza.getdata();
			baza.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		
		// Each row becomes one map, and nizGradova keeps the raw rows in the same order, so a list
		// position indexes both.
		if (!nizGradova.isEmpty()) {
			for (int i = 0; i < nizGradova.size(); i++) {
				HashMap<String, String> gradInfo = new HashMap<String, String>();
				String[] e = nizGradova.get(i);
				gradInfo.put(KEY_TITLE, e[1]);
				gradInfo.put(KEY_SUBTITLE, e[2]);
				gradInfo.put(KEY_IMAGE, e[4]);
				gradInfo.put(KEY_LOKAL, e[15]);
				listaGradova.add(gradInfo);
			}
		}
		adapter = new MojAdapter(this, listaGradova);
		lista.setAdapter(adapter);
		lista.setOnItemClickListener(this);
		
		// With an empty database, Pocetna is opened with key 3, and onActivityResult reloads the
		// rows when it returns.
		if (nizGradova.size()==0)
		{			
			Intent novi=new Intent(this, Pocetna.class);
			Bundle bun=new Bundle();
			bun.putInt("key",3);
			novi.putExtras(bun);
			startActivityForResult(novi, 0);		
		}
		
		//titlebar
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rows are reloaded whatever the result code; if the database is still empty, the
		// activity finishes with the cancelled result set in onCreate.
		nizGradova = new ArrayList<String[]>();
		listaGradova = new ArrayList<HashMap<String, String>>();
		try {
			baza.open();
			nizGradova = baza.getdata();
			baza.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		
		if (!nizGradova.isEmpty()) {
			for (int i = 0; i < nizGradova.size(); i++) {
				HashMap<String, String> gradInfo = new HashMap<String, String>();
				String[] e = nizGradova.get(i);
				gradInfo.put(KEY_TITLE, e[1]);
				gradInfo.put(KEY_SUBTITLE, e[2]);
				gradInfo.put(KEY_IMAGE, e[4]);
				gradInfo.put(KEY_LOKAL, e[15]);
				listaGradova.add(gradInfo);
			}
			adapter = new MojAdapter(this, listaGradova);
			lista.setAdapter(adapter);	
		}
		else
		{
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// This disabled item, always shown in the action bar, serves as the screen label because
		// the title is hidden.
		MenuItem item = menu.add("Odaberi Lokaciju");
		item.setEnabled(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);	
		return super.onCreateOptionsMenu(menu);
	}

	// Write the prefix to the SharedPreferences object for this widget

	static void savePref(Context context, int appWidgetId, String text) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"WidgetMode", Context.MODE_PRIVATE).edit();
		SharedPreferences.Editor prefs2 = context.getSharedPreferences(
				"WidgetMode2", Context.MODE_PRIVATE).edit();
		// Example: widget 7 moving from city A to city B. The WidgetMode read below still sees A,
		// because prefs is not yet committed, so WidgetMode2 loses A and gains B → "7".
		prefs.putString("prefix_" + appWidgetId, text);
		// A widget given a new city drops its old city's reverse entry first.
		prefs2.remove(context.getSharedPreferences("WidgetMode", Context.MODE_PRIVATE).getString("prefix_" + appWidgetId, ""));
		prefs2.putString(text, "" + appWidgetId);
		prefs.commit();
		prefs2.commit();

	}

	static void saveWSize(Context context, String size, int wID) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"WidgetSize", Context.MODE_PRIVATE).edit();
		prefs.putString("prefix_" + wID, size);
		prefs.commit();
	}

	/**
	 * A missing size falls back to "Greska" without the diacritic, unlike the "Greška" fallback of
	 * the city lookups.
	 */
	static String loadWSize(Context context, int wID) {
		SharedPreferences prefs = context.getSharedPreferences("WidgetSize", Context.MODE_PRIVATE);
		String prefix = prefs.getString("prefix_" + wID, null);
		if (prefix == null) {
			prefix = "Greska";
		}
		return prefix;

	}

	static String loadPref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences("WidgetMode", Context.MODE_PRIVATE);
		String prefix = prefs.getString("prefix_" + appWidgetId, null);
		if (prefix == null) {
			prefix = "Greška";
		}
		return prefix;

	}

	/**
	 * Returns, as a string, the id of the widget currently showing this city, or "Greška" when
	 * none does; onItemClick relies on that exact fallback.
	 */
	static String loadPref2(Context context, String grad) {
		SharedPreferences prefs = context
				.getSharedPreferences("WidgetMode2", Context.MODE_PRIVATE);
		String prefix = prefs.getString(grad, null);
		if (prefix == null) {
			prefix = "Greška";
		}
		return prefix;
	}

	static void deletePrefs(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"WidgetMode", Context.MODE_PRIVATE).edit();
		SharedPreferences prefsb = context.getSharedPreferences("WidgetMode", Context.MODE_PRIVATE);
		SharedPreferences.Editor pref = context.getSharedPreferences(
				"WidgetSize", Context.MODE_PRIVATE).edit();
		SharedPreferences.Editor prefs2 = context.getSharedPreferences(
				"WidgetMode2", Context.MODE_PRIVATE).edit();
		// The city is read before removal so that its reverse entry in WidgetMode2 can be dropped
		// too.
		String grad = prefsb.getString("prefix_" + appWidgetId, null);
		prefs.remove("prefix_" + appWidgetId);
		pref.remove("prefix_" + appWidgetId);
		prefs2.remove(grad);
		prefs.commit();
		pref.commit();
		prefs2.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// position indexes nizGradova directly because the adapter's list was built from it in
			// the same order.
			String grad = nizGradova.get(position)[1];
			String info = loadPref2(this, grad);
			int widgetId = 0;
			try {
				// parseInt fails on the "Greška" fallback; widgetId then stays 0, and only the
				// string test below decides.
				widgetId = Integer.parseInt(info);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A free city is bound to this widget, its size is stored, the widget is redrawn and
			// the host gets RESULT_OK with the id; a size other than small or big skips the
			// redraw. If the reverse entry points to a widget whose saved city still matches, a
			// toast says it is already added and the list stays open; otherwise the click has no
			// effect.
			if (info.equals("Greška")) {// nije postavljeno za widget

				savePref(this, mAppWidgetId, grad);
				saveWSize(this, widsize, mAppWidgetId);

				AppWidgetManager awm = AppWidgetManager.getInstance(this);

				if (widsize.equalsIgnoreCase("small")) {
					WidgetProvider.updateAppWidget(this, awm, mAppWidgetId,
							grad);
				} else if (widsize.equalsIgnoreCase("big")) {
					Widget2Provider.updateAppWidget(this, awm, mAppWidgetId,
							grad);
				}

				Intent result = new Intent();
				result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						mAppWidgetId);
				setResult(RESULT_OK, result);

				finish();

			} else if (grad.equalsIgnoreCase(loadPref(this, widgetId))) {// vec
																		// postavljeno
																		// za
																		// jedan
																		// od
																		// widgeta

				Toast.makeText(this, "Željena lokacija je već dodana!",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
