/*
 * Refreshes every stored city's forecast in the background and writes the results back to the
 * database. onHandleIntent loads the rows and builds a query for each, by name and country, or by
 * saved coordinates for "Moja Lokacija". It then updates each row that parsed. onDestroy redraws
 * every widget tied to a stored city and, if "gpsauto" is on, starts a TraziLokaciju search to
 * refresh the location entry from a new fix.
 */
package com.dorlato.vrijeme;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UpdaterServis extends IntentService {
	
	String[] podaciGradova;
	BazaPodataka baza;
	Context context;
	SortPodaciName refresh;
	String lati, longi, link;
	List<String[]> svipodaci;
	SharedPreferences prefs, shar;
	List<Integer> appWidgetIds;

	/**
	 * When gpsauto is on, the "Moja Lokacija" row is left for TraziLokaciju to refresh in
	 * onDestroy.
	 */
	boolean location;
	static final String url1 = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=";
	static String url2 = "&format=xml&num_of_days=4&extra=localObsTime&key=YOUR_API_KEY";

	public UpdaterServis() {
		   super("UpdaterService");
		  }

    /**
     * Uses svipodaci, context and shar from onHandleIntent; a failure inside the widget lookup is
     * caught, and the widgets found before it are still redrawn.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        appWidgetIds= new ArrayList<Integer>();
        try{
			for(int i=0;i<svipodaci.size();i++){
				if(!WidgetConfiguration.loadPref2(context, svipodaci.get(i)[1]).equalsIgnoreCase("Greška")){
					appWidgetIds.add(Integer.parseInt(WidgetConfiguration.loadPref2(context, svipodaci.get(i)[1])));
				}
			}
        } catch(Exception e){e.printStackTrace();}
		if(appWidgetIds.size()>0){
			for(int i=0; i<appWidgetIds.size();i++){
				int widgetID = appWidgetIds.get(i);
				String grad = WidgetConfiguration.loadPref(context, widgetID);
					String wSize = WidgetConfiguration.loadWSize(context, widgetID);
					if(wSize.equalsIgnoreCase("small"))
						WidgetProvider.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetID, grad);
					else if(wSize.equalsIgnoreCase("big"))
						Widget2Provider.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetID, grad);
				}		
			}
		location = shar.getBoolean("gpsauto", false);
		if(location) {
			// Type 3 means mode 4: no dialog or progress UI, and on success
			// MainActivity.bazaRefresh runs and the widgets are redrawn.
			TraziLokaciju trazil = new TraziLokaciju(context,3);
			trazil.run(context);}
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	context=this;
    	
    	baza=new BazaPodataka(getApplicationContext());
    	prefs=getSharedPreferences("MojePostavke", MODE_PRIVATE);
        shar = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        location = shar.getBoolean("gpsauto", false);

        // "nista" is used when no location was ever saved, so the query then carries that text
        // instead of coordinates.
        lati=prefs.getString("lati", "nista");
		longi=prefs.getString("longi", "nista");
		
		try {
			url2 = "&format=xml&num_of_days=4&extra=localObsTime&key=" + TimeKod.api(context);
			baza.open();
			podaciGradova=baza.getcitynames();
			svipodaci = baza.getdata();
		} catch(Exception e) {e.printStackTrace();}
		
		link = url1+lati+","+longi+url2;		
				
		SortPodaciName srediPodatke = new SortPodaciName();
		
		// Names and rows are read from the same database, and index i pairs them. Columns 45 and
		// 46 go where TraziLokaciju passes the place name and id from dajIme.
		for (int i=0; i<podaciGradova.length;i++) {
			List<String> podaci = new ArrayList<String>();
			try{
				// Spaces become +, for example "Novi Sad" becomes "Novi+Sad", which is why the
				// check compares against "Moja+Lokacija". When it is skipped, the empty list makes
				// get(0) throw, and the catch leaves the row unchanged.
				String grad = podaciGradova[i].replace(' ', '+');
				String data = url1+grad+","+TimeKod.drzavaFix(svipodaci.get(i)[2]).replace(' ', '+')+url2;

				if(grad.equalsIgnoreCase("Moja+Lokacija")){
						if(!location)
						podaci = srediPodatke.odradi(link, true, svipodaci.get(i)[45], svipodaci.get(i)[46]);
				}
				else podaci = srediPodatke.odradi(data, true, svipodaci.get(i)[45], svipodaci.get(i)[46]);
			
				if(podaci.get(0).equalsIgnoreCase("Greska")) Log.i("Nema", podaci.get(1));
				else { 
					try {
						podaci = TimeKod.srediglavnubazu(podaci);
						baza.updateentry(podaci);
					}
						catch(Exception e) {e.printStackTrace();}
					}
				}
			catch(Exception e){e.printStackTrace();}
		}
		try{
			svipodaci = baza.getdata();
			baza.close();
		} catch (Exception e){e.printStackTrace();baza.close();}
		
}
}
