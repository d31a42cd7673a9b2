/*
 * Finds the device's position through the GPS and network location providers, fetches a forecast
 * for it and stores it as the "Moja Lokacija" database entry. The constructor turns the caller
 * type into a mode. run checks the providers and connectivity, then starts LocationAsync. Its
 * listener writes the shared latitude and longitude fields, and it then starts LocationData with a
 * forecast link built from them. LocationData looks up a place name, creates or updates the row
 * and, by mode, redraws widgets, resets a preference screen or finishes the calling activity. The
 * constructor must run before run, and the UI fields set in run are what both tasks later reset.
 */
package com.dorlato.vrijeme;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockPreferenceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraziLokaciju {
	SharedPreferences myPrefs;
	SharedPreferences timePrefs;

	SherlockActivity sherlockActivity;
	SherlockPreferenceActivity prefActivity;
	LocationManager locationManager;
	LocationListener locationListener;
	
	LocationAsync locationTask;
	LocationData dataTask;
	
	boolean gpsEnabled, networkEnabled;
	Preference locationPref;

	Context context;
	List<String[]> allData;
	List<Integer> appWidgetIds;
	
	/**
	 * LocationAsync waits while latitude is 0, so 0 doubles as "no fix yet".
	 */
	double latitude=0, longitude=0;
	/**
	 * Stays 3 when the constructor gets a type outside 1 to 4. Modes 1, 2 and 5 drive UI on the
	 * caller, and mode 4 refreshes the main list without any dialog.
	 */
	int mode=3;
	
	Button startButton;
	
	/**
	 * url2 is static and is rebuilt with the key from TimeKod.api before each use, so it keeps its
	 * last value if that call throws.
	 */
	static final String url1 = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=";
	static String url2 = "&format=xml&num_of_days=4&extra=localObsTime&key=YOUR_API_KEY";
	
	/**
	 * Asks for the single nearest place to the coordinates; dajIme reads its name and id.
	 */
	final String openWeatherPrefix = "http://openweathermap.org/data/2.5/find?lat=";
	final String lonParam = "&lon=";
	final String openWeatherSuffix = "&cnt=1&APPID=YOUR_APP_ID";
	
/**
 * Type 1 gives mode 1 and casts the caller to a preference activity whose "setlocation" entry
 * shows progress. Type 3 gives mode 4, type 2 gives mode 2 and type 4 gives mode 5. Modes 2 and 5
 * cast the caller later, in run.
 */
public TraziLokaciju(Context caller, int type) {
	if(type==1){
		mode=1;
		prefActivity = (SherlockPreferenceActivity) caller;
		locationPref = prefActivity.findPreference("setlocation");
		}
	else if(type==3)
		mode=4;
	else if(type==2)
		mode=2;
	else if(type==4)
		mode=5;
}
/**
 * Counts any active network as up, without asking whether it is connected; context must already be
 * set by run.
 */
private boolean networkON() {
	ConnectivityManager cManager = (ConnectivityManager) context
   		 .getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo nInfo = cManager.getActiveNetworkInfo();

	if(nInfo != null){
		return true;
	}
	else return false;
}
/**
 * Returns the started LocationAsync so the caller can cancel it, or null when no provider is on or
 * there is no network. Each of those null paths shows a toast.
 */
public AsyncTask<Integer, Integer, String[]> run(final Context caller) {		
	locationManager = (LocationManager) caller.getSystemService(Context.LOCATION_SERVICE);
    myPrefs=caller.getSharedPreferences("MojePostavke", Context.MODE_PRIVATE);
    timePrefs=caller.getSharedPreferences("TimeMilis", Context.MODE_PRIVATE);

    context = caller;
    if (mode==2||mode==5)
    	sherlockActivity=(SherlockActivity)caller;

    locationTask = new LocationAsync();

	// A throw from isProviderEnabled counts as that provider being off.
	try {
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	} catch(Exception ex) {gpsEnabled=false;}

	try {
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	} catch(Exception ex) {networkEnabled=false;}
	
	if(!gpsEnabled && !networkEnabled){
						
		// Only modes tied to a visible activity get the dialog; modes 3 and 4 get just the toast.
		if (mode==1 ||mode==2||mode==5) {			
			AlertDialog.Builder builder = new AlertDialog.Builder(caller);
			builder.setTitle("Neuspješno određivanje lokacije!");
			builder.setMessage("Da bi odredili lokaciju, uključite jedan od servisa za određivanje lokacije!");
			builder.setPositiveButton("Uredu", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {caller.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});
			builder.setNeutralButton("Odustani",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
				}
			);
			AlertDialog alert = builder.create();
			alert.show();
		}
		Toast.makeText(context, "Neuspješno osvježavanje lokacije!\nUključite jedan od lokacijskih servisa...", Toast.LENGTH_SHORT).show();
		return null;
	} else {
		boolean mreza = false;
        try{
        mreza=networkON();
        }catch(Exception n){n.printStackTrace();}
        // In modes 2 and 5 the bGPS button becomes a cancel button and the spinner shows.
        // onCancelled and LocationData.onPostExecute reset both and rely on startButton being set
        // here.
        if(mreza) {
        	if(mode==2||mode==5){
				startButton=(Button)sherlockActivity.findViewById(R.id.bGPS);
				startButton.setText("Odustani");
				sherlockActivity.setSupportProgressBarIndeterminateVisibility(true);
			} else if(mode==1){
				locationPref.setTitle("Odustani");
				prefActivity.setSupportProgressBarIndeterminateVisibility(true);
			}
    		
    		locationTask.execute(0);
    		return locationTask;
        	} else Toast.makeText(context, "Greška u konekciji!", Toast.LENGTH_SHORT).show();
		return null;
       		}
	}

/**
 * Waits for a first fix: onPreExecute registers MyLocation, doInBackground loops until latitude
 * leaves 0 or the task is cancelled, and onPostExecute hands the coordinates to LocationData.
 */
public class LocationAsync extends AsyncTask<Integer, Integer, String[]> {

	@Override	protected void onPreExecute() {
		locationListener = new MyLocation();
		// Updates come at least 10 seconds and 3,600,000 metres apart. Both providers share one
		// listener, so whichever reports first ends the wait.
		if(gpsEnabled) locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 3600000, locationListener);
		if(networkEnabled) locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 3600000, locationListener);
	}

	/**
	 * Re-checks the field the listener writes on the main thread. The non-null {"kraj"} only
	 * signals success, and null marks cancellation.
	 */
	@Override protected String[] doInBackground (Integer... params) {
		while(latitude==0) {
			if(!isCancelled()) continue;
			else {
				try {locationManager.removeUpdates(locationListener);} catch(Exception e){e.printStackTrace();}
				return null;
				  }				
			}
		String[] vracamo = {"kraj"};
		return vracamo;
	}

	@Override protected void onPostExecute (String[] result) {
		// The listener is dropped before the link is built. The coordinates go in as "lat,lon",
		// for example "45.8,15.97".
		try {locationManager.removeUpdates(locationListener);} catch(Exception e){e.printStackTrace();}
		String link;
		try{
			url2 = "&format=xml&num_of_days=4&extra=localObsTime&key=" + TimeKod.api(context);
		}catch(Exception er){er.printStackTrace();}
			if(result!=null){
			link=url1 + latitude + "," + longitude + url2;
			dataTask = new LocationData();
			dataTask.execute(link);
			}
			locationTask=null;
	}

	/**
	 * Runs instead of onPostExecute once the task is cancelled, restoring the button text or
	 * preference title that run changed.
	 */
	@Override protected void onCancelled() {
		Toast.makeText(context, "Određivanje lokacije prekinuto!", Toast.LENGTH_SHORT).show();
		locationTask=null;

		if(mode==2||mode==5){
			sherlockActivity.setSupportProgressBarIndeterminateVisibility(false);
			startButton.setText("U redu");
		} else if(mode==1){
			locationPref.setTitle("Ručno postavi lokaciju");
			prefActivity.setSupportProgressBarIndeterminateVisibility(false);
		}
	}
	
	class MyLocation implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			// Coordinates pass through their text form with commas turned to dots, so the same
			// text parses back and is stored under lati/longi in "MojePostavke", where
			// UpdaterServis reads it.
			if (location != null) {		
				locationManager.removeUpdates(locationListener);
				String lati = "" + location.getLatitude();
				String longi = "" + location.getLongitude();
				lati = lati.replace(',', '.');
				longi = longi.replace(',', '.');
				latitude = Double.parseDouble(lati);
				longitude = Double.parseDouble(longi);
				SharedPreferences.Editor edit = myPrefs.edit();
				edit.putString("lati", lati);
				edit.putString("longi",longi);
				edit.commit();
				}
			}
		@Override
		public void onProviderDisabled(String provider) {
			// removeUpdates drops every registration of this listener, so it runs only once
			// neither provider is left.
			if(provider.equalsIgnoreCase("gps"))
				gpsEnabled=false;
			else if(provider.equalsIgnoreCase("network"))
				networkEnabled=false;
		     if(!gpsEnabled && !networkEnabled) try {
					locationManager.removeUpdates(locationListener);
				} catch (Exception e) {}
			}
		/**
		 * Only sets the flag; the listener is not registered again.
		 */
		@Override
		public void onProviderEnabled(String provider) {
			if(provider.equalsIgnoreCase("gps"))
				gpsEnabled=true;
			else if(provider.equalsIgnoreCase("network"))
				networkEnabled=true;
			}
		@Override
		public void onStatusChanged(String provider, int status,
		Bundle extras) {
			}
		}
	}
	
/**
 * Runs on LocationData's background thread and returns {name, id} of the first match. On any
 * failure the array keeps nulls, which are passed to SortPodaciName.odradi unchanged.
 */
private String[] dajIme(){
		String[] gradime=new String[2];
		try{
            String link=openWeatherPrefix + latitude + lonParam + longitude + openWeatherSuffix;
        
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(link);
            JSONArray data = json.getJSONArray("list");
		
            JSONObject c = data.getJSONObject(0);
            
            gradime[0]=c.getString("name");
            gradime[1]=c.getString("id");
	} catch(Exception e){
		e.printStackTrace();
	}
        
        
	return gradime;
}

/**
 * Fetches and stores the forecast for the link in params[0]. entryState becomes 2 when a "Moja
 * Lokacija" row already exists and otherwise stays 0. greska and podaci carry an error to
 * onPostExecute, with the message in podaci.get(1).
 */
public class LocationData extends AsyncTask<String, Integer, List<String>> {
	int entryState;
	List<String> podaci;
	boolean greska;

	@Override	protected void onPreExecute() {
		entryState = 0;
		greska=false;
		podaci= new ArrayList<String>();
		try{
			BazaPodataka baza = new BazaPodataka(context.getApplicationContext());
			baza.open();
			allData = baza.getdata();
			baza.close();
		} catch(Exception e){e.printStackTrace();}
	}
	@Override	protected List<String> doInBackground (String... params) {
		SortPodaciName srediPodatke = new SortPodaciName();

		try{
			String[] info=dajIme();
			// odradi signals an error with "Greska" as its first item and the message as its
			// second.
			podaci = srediPodatke.odradi(params[0], true, info[0], info[1]);
			greska = podaci.get(0).equalsIgnoreCase("Greska");
		}catch(Exception e){
			Log.e("podaci",e.toString());
			greska=true;
			podaci.clear(); podaci.add("Greska"); podaci.add("Greška poslužitelja, pokušajte kasnije!");
			}
		
		try{
			// A usable result needs at least 45 items; a shorter list is replaced by the generic
			// server-error pair.
			if(podaci.size()<45) {greska=true; podaci.clear(); podaci.add("Greska"); podaci.add("Greška poslužitelja, pokušajte kasnije!");}
		}catch(Exception er){er.printStackTrace(); greska=true; podaci.clear(); podaci.add("Greska"); podaci.add("Greška poslužitelja, pokušajte kasnije!");}
		
		if(greska) {
			List<String> vracamo= new ArrayList<String>();
			vracamo.add("Greska"); vracamo.add(podaci.get(1));			
			return vracamo;
		} else {
			BazaPodataka baza = new BazaPodataka(context.getApplicationContext());
			try{
				baza.open();
				String [] str = baza.getcitynames();
				allData = baza.getdata();

				// The name match ignores case, and the loop runs through every name.
				for (int i=0; i<str.length; i++)
					if(str[i].equalsIgnoreCase("Moja Lokacija")) entryState=2;

				// The "TimeMilis" entry keyed "Moja Lokacija" records when this row was last
				// written. A missing row is created, and an existing one is updated.
				if(entryState==0){
					long time = System.currentTimeMillis();
					SharedPreferences.Editor edit = timePrefs.edit();
					edit.putLong("Moja Lokacija", time);
					edit.commit(); 
						
					podaci = TimeKod.srediglavnubazu(podaci);
					baza.createentry(podaci);
					allData = baza.getdata();
					}
				
				else if(entryState==2){
					long time = System.currentTimeMillis();
					SharedPreferences.Editor edit = timePrefs.edit();
					edit.remove("Moja Lokacija"); 
					edit.putLong("Moja Lokacija", time);
					edit.commit();
					
					podaci = TimeKod.srediglavnubazu(podaci);
					baza.updateentry(podaci);
					allData = baza.getdata();
				}
					
				baza.close();
			}catch(Exception e){e.printStackTrace(); Log.e("Traži lokaciju", "SQL baza - greška"); baza.close();
				greska=true; podaci = new ArrayList<String>(); podaci.add("Greska"); podaci.add("Greška baze podataka!");}
			return podaci;
			}
	}
	
		
	/**
	 * On error, restores the UI that run changed and shows the message. On success, modes 1 and 4
	 * redraw the widgets showing "Moja Lokacija", mode 2 opens MainActivity and finishes the
	 * caller, and mode 5 only finishes it.
	 */
	@Override	
protected void onPostExecute (List<String> result) {
			dataTask=null;
			if(greska) {
				Toast.makeText(context, podaci.get(1), Toast.LENGTH_LONG).show();
				
				if(mode==2||mode==5){
					startButton.setText("U redu");
					sherlockActivity.setSupportProgressBarIndeterminateVisibility(false);
				} else if(mode==1){				
				locationPref.setTitle("Ručno postavi lokaciju");
				prefActivity.setSupportProgressBarIndeterminateVisibility(false);
				}
			}
			
			else {
				if(mode==1||mode==4){
					appWidgetIds= new ArrayList<Integer>();
					try{
						BazaPodataka baza = new BazaPodataka(context.getApplicationContext());
						baza.open();
						allData = baza.getdata();
						baza.close();
					} catch(Exception e){e.printStackTrace();}
				
					if(mode==1){
						CheckBoxPreference gpsauto = (CheckBoxPreference) prefActivity.findPreference("gpsauto");
						if(entryState==0)
							Toast.makeText(context, "\"Moja Lokacija\" dodana!", Toast.LENGTH_SHORT).show();
						else if(entryState==2)
							Toast.makeText(context, "\"Moja Lokacija\" osvježena!", Toast.LENGTH_SHORT).show();
				
						// "nula" is the default meaning no coordinates were stored; once there are
						// some, the auto-location checkbox is enabled.
						if(!myPrefs.getString("lati", "nula").equals("nula")){
							gpsauto.setEnabled(true);
							gpsauto.setSummaryOff("Lokacija se neće automatski osvježiti pri svakom osvježavanju podataka o vremenu");
						}
						locationPref.setTitle("Ručno postavi lokaciju");
						prefActivity.setSupportProgressBarIndeterminateVisibility(false);
					} else if(mode==4){
						try{
							MainActivity.bazaRefresh(context);
						}catch(Exception e){e.printStackTrace();}
					}

					// loadPref2 maps the city in column 1 of each row to a widget id, or to
					// "Greška" when none is set. Each widget found is redrawn in its small or big
					// layout if it shows "Moja Lokacija".
					for(int i=0;i<allData.size();i++){
						if(!WidgetConfiguration.loadPref2(context, allData.get(i)[1]).equalsIgnoreCase("Greška")){
							appWidgetIds.add(Integer.parseInt(WidgetConfiguration.loadPref2(context, allData.get(i)[1])));
						}
					}
					if(appWidgetIds.size()>0){
						for(int i=0; i<appWidgetIds.size();i++){
							int widgetID = appWidgetIds.get(i);
							String grad = WidgetConfiguration.loadPref(context, widgetID);
							if (grad.equals("Moja Lokacija")){
								String wSize = WidgetConfiguration.loadWSize(context, widgetID);
								if(wSize.equalsIgnoreCase("small"))
									WidgetProvider.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetID, grad);
								else if(wSize.equalsIgnoreCase("big"))
									Widget2Provider.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetID, grad);
							}
						}		
					}
				}
				else if (mode==2){
					if(!result.get(0).equalsIgnoreCase("Greska")){
						context.startActivity(new Intent(context, MainActivity.class));
						sherlockActivity.finish();
					}
				}
				else if (mode==5){
					if(!result.get(0).equalsIgnoreCase("Greska"))
						sherlockActivity.finish();
				}
			}
	} 
	}

}
