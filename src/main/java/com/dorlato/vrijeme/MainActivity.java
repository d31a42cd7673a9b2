/*
 * Shows the stored weather for each saved city as one swipe page, with a three-day strip and an
 * hourly popup for the page in view, and refreshes those rows from the weather web service. Rows
 * and city names are loaded from BazaPodataka into static fields. The static drawing method
 * postavi, the pager adapter and its fragments all read those fields, so each reload of them is
 * followed by re-setting the adapter to redraw the pages. The Refresh task works on its own copy
 * of the rows off the main thread, reuses any city fetched in the last 90 minutes, writes results
 * back to the database and then hands the new rows to the screen and to home-screen widgets. Menu
 * items, the search key and the two buttons open other screens, and when those return,
 * onActivityResult reloads the data and picks the page to show.
 */
package com.dorlato.vrijeme;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	/**
	 * Views and bitmaps are static so that the static postavi and postaviSate and the nested
	 * fragments can reach them; they hold whatever the latest onCreate assigned.
	 */
	static ImageView isut, iprek, izak;
	static Bitmap im1, im2, im3, im4;
	static TextView tdate;
	static TextView tsut, tprek, tzak, tSutMax, tSutMin, tPrekMax, tPrekMin, tZakMax, tZakMin;
	Button bbosna;
	int stranica;
	static ViewPager myPager;
	/**
	 * Layout resource inflated for every pager page, chosen in onCreate to match the screen size.
	 */
	static int pagerresource;
	static BazaPodataka baza;
	/**
	 * Page count reported by the pager adapter; it has to change together with podaciGradova
	 * whenever the city list changes.
	 */
	static int BROJ_GRADOVA;
	static MojAdapterPager mojAdapter;
	SharedPreferences shar, sharetime;
	/**
	 * One String[] per city, in the same order as podaciGradova, read by position: for example 5
	 * and 7 are tomorrow's max and min, 14 the update stamp, 21 to 44 the hourly triples, and 45
	 * and 46 are passed to the parser.
	 */
	static List<String[]> svipodaci;
	static String[] podaciGradova;
	Button brefresh;
	static final String url1 = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=";
	/**
	 * Tail of every request URL; onCreate replaces it with one carrying the key from TimeKod.api.
	 */
	static String url2 = "&format=xml&num_of_days=4&extra=localObsTime&key=YOUR_API_KEY";
	/**
	 * Minimum age before a city is downloaded again: 90 × 60 × 1000 = 5,400,000 ms, that is 90
	 * minutes.
	 */
	int PAUZA = 90 * 60 * 1000;
	boolean location;
	AsyncTask<Integer, Integer, String[]> task;
	static QuickAction quick;
	/**
	 * Whether the hourly popup is showing; each page click flips it and each newly built page view
	 * resets it to false.
	 */
	static boolean isON;
	
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before any setContentView call, as Android requires; it enables the window
		// progress bar that Refresh drives.
		requestWindowFeature((long) Window.FEATURE_PROGRESS);
		Point size = new Point();
		int width = 0;
		int height=0;
		WindowManager w = getWindowManager();
		// Display.getSize exists from Honeycomb on; older releases fall back to getWidth and
		// getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
		    
		    w.getDefaultDisplay().getSize(size);
		    width = size.x;
		    height = size.y;
		}
		else
		{
		    Display d = w.getDefaultDisplay(); 
		    width = d.getWidth(); 
		    height = d.getHeight(); 
		}
		
		// Layout choice by pixel size: a 720-wide screen gets activity2 and pagdan2, while a
		// 1080-wide one first gets those and then activitym800 and pagdan800. Below 540 wide, a
		// height of exactly 400 or 432 selects the 400 layouts and any other height the default
		// one.
		if(width>=540)
		{
			
			setContentView(R.layout.activity2);	
			pagerresource = R.layout.pagdan2;
			if(width>=800)
			{
				setContentView(R.layout.activitym800);
				pagerresource=R.layout.pagdan800;
			}
		}
		else
		{
			if(height==400 || height==432)
			{
				setContentView(R.layout.activitym400);
				pagerresource=R.layout.pagdan400;
			}
			else
			{
				pagerresource=R.layout.pager_dan;
				setContentView(R.layout.activity_main);
			}
		}
			
		getSupportActionBar().setDisplayShowTitleEnabled(false);	
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		// If any step of this load throws, the exception is only printed and the static fields
		// keep whatever they held before.
		baza = new BazaPodataka(getApplicationContext());
		try
		{
			url2 = "&format=xml&num_of_days=4&extra=localObsTime&key="+TimeKod.api(getApplicationContext());
			baza.open();
			svipodaci = baza.getdata();
			podaciGradova = baza.getcitynames();
			baza.close();
		} catch(Exception e) {e.printStackTrace();}
		
		BROJ_GRADOVA = podaciGradova.length;

		// Bottom-strip views shared with postavi; each of the four activity layouts chosen above
		// has to provide these ids.
		tSutMax = (TextView)findViewById(R.id.tvSutraMax);
        tSutMin = (TextView)findViewById(R.id.tvSutraMin);
        tPrekMax = (TextView)findViewById(R.id.tvPrekSutraMax);
        tPrekMin = (TextView)findViewById(R.id.tvPrekSutraMin);
        tZakMax = (TextView)findViewById(R.id.tvZakSutraMax);
        tZakMin = (TextView)findViewById(R.id.tvZakSutraMin);
		tsut = (TextView)findViewById(R.id.tvSutra);
		tprek = (TextView)findViewById(R.id.tvPrekosutra);
		tzak = (TextView)findViewById(R.id.tvzakosutra);
		isut = (ImageView)findViewById(R.id.picSutra);
		iprek = (ImageView)findViewById(R.id.picPrekSutra);
		izak = (ImageView)findViewById(R.id.picZakSutra);
		tdate = (TextView)findViewById(R.id.tvdate);
		
	
		brefresh = (Button)findViewById(R.id.bRefresh);
		bbosna = (Button)findViewById(R.id.bBosna);
		brefresh.setOnClickListener(this);
		bbosna.setOnClickListener(this);
		
		// The adapter's page count is read from BROJ_GRADOVA, so that value is set above before
		// the pager gets its adapter.
		mojAdapter = new MojAdapterPager(getSupportFragmentManager()); 
		myPager = (ViewPager)findViewById(R.id.pagerTime);
		myPager.setAdapter(mojAdapter);
		myPager.setOnPageChangeListener(this);
		
		
		try
        {
			// With the "openupdate" preference on, a download starts as soon as the screen opens.
			SharedPreferences shar = PreferenceManager.getDefaultSharedPreferences(this);
			boolean update = shar.getBoolean("openupdate", false);
			if (update)
			{
				new Refresh().execute("null");
			}
        }catch(Exception e){e.printStackTrace();}
		 
		// Page 0 is drawn first; if a widget started the screen, the pager is moved below and
		// onPageSelected redraws for that page.
		stranica=0;
		postavi(stranica,this);
		Bundle extr = getIntent().getExtras();
        if(extr!=null)
        {
        	// Widgets pass the city name in "stri". When it is absent, a placeholder name is used
        	// instead, which the loop below matches only if a city has that name, so the pager
        	// stays on page 0.
        	String imeGrada = extr.getString("stri");
        	if(imeGrada==null) imeGrada ="ništa";
        	try
        	{
        		int widgetpage=0;
        		// Case-insensitive match; with duplicate names the last matching index wins.
        		for(int i=0; i<podaciGradova.length;i++)
        		{
        			if(imeGrada.equalsIgnoreCase(podaciGradova[i]))
        				widgetpage=i;
        		}
        		myPager.setCurrentItem(widgetpage);
    		} catch (Exception e) {e.printStackTrace();}
        }
	}
	
	/**
	 * Rebuilds the hourly popup for page strana. Items 1 to 8 read the triple at 3*i+18, 3*i+19
	 * and 3*i+20, which is fields 21 to 44: the time text, the weather code and the third value
	 * passed to ActionItem. A new QuickAction is created on each call, replacing the one that the
	 * page click handler shows.
	 */
	static public void postaviSate(int strana, Context context)
	{
		quick = new QuickAction (context);
		for(int i=1;i<9;i++)
		{	
			String dan = svipodaci.get(strana)[3*i+18];
			// The hour is the two characters ending five before the end of the time text. Values 6
			// to 19 inclusive pick the day icon set and anything else the night set, so 19 counts
			// as day and 20 as night.
			int br = Integer.parseInt(dan.substring(dan.length()-7,dan.length()-5));
			if(br<=19&&br>=6)
			{
				dan="dan";
			}
			else
			{
				dan="noc";
			}
    		int res = TimeKod.dajkodSati(svipodaci.get(strana)[3*i+19], dan);
    		Drawable drawab = context.getResources().getDrawable(res);
    		ActionItem one = new ActionItem(i, svipodaci.get(strana)[3*i+18], drawab, svipodaci.get(strana)[3*i+20]);
    		quick.addActionItem(one, 11);
		}
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// The hardware search key opens city search for a result, returned through
		// onActivityResult with request code 0; the key is still passed on to default handling.
		if(keyCode==KeyEvent.KEYCODE_SEARCH)
		{
			Intent in = new Intent(this, TraziGrad.class);
            startActivityForResult (in, 0);
		}
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Reloads names and rows from the database and redraws the page in view; re-setting the same
	 * adapter makes the pager rebuild its fragments from the new static rows. Any failure,
	 * including a pager that does not exist yet, is silently ignored.
	 */
	static void bazaRefresh(Context context)
	{
		
		try
		{
			int pagerpage = myPager.getCurrentItem();
			baza.open();
			podaciGradova = baza.getcitynames();
			svipodaci = baza.getdata();
			baza.close();
			postavi(pagerpage, context);
			myPager.setAdapter(mojAdapter);
        	myPager.setCurrentItem(pagerpage);
		}catch(Exception e)
		{
			
		}
		
	}
	
	
    
    
    

    @Override
    protected void onPause() 
    {
      super.onPause();
      // The page saved here is the one onActivityResult restores when a child screen returns
      // without RESULT_OK.
      stranica=myPager.getCurrentItem();
      Log.i("mainActivity","onPause");
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu men)
    {
    	
    	 getSupportMenuInflater().inflate(R.menu.menu, men);
         return super.onCreateOptionsMenu(men);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // The city list and settings open for a result with "reason" 0, so their return goes
        // through onActivityResult; the other two entries are plain launches.
        switch (item.getItemId()) 
        {
                case R.id.Lista:
                	 Intent startapp = new Intent(this, ListaGradova.class);
                     Bundle extra = new Bundle();
                     extra.putInt("reason", 0);
                     startapp.putExtras(extra);
                     startActivityForResult(startapp,0);
                	 return true;
                case R.id.Satelitske:
                	startActivity(new Intent(this, SatelitskeSnimke.class));
                    return true;
                case R.id.Opcije:
                	 Intent starta = new Intent(this, Postavke.class);
                     Bundle ext = new Bundle();
                     ext.putInt("reason", 0);
                     starta.putExtras(ext);
                     startActivityForResult(starta,0);
                	 return true;
                case R.id.AboutApp:
                	Intent starta2 = new Intent(this, Oaplikaciji.class);
                	startActivity(starta2);
                	return true;
                default:
                    return super.onOptionsItemSelected(item);
        }
    }
    
    
    
    
    
    /**
     * Handles the return of any screen started for a result, whatever the request code. On
     * RESULT_OK the child names the page to show in "broj"; otherwise the page saved in onPause is
     * kept. Both branches reload the city list and clamp the page to the last index, so 5 becomes
     * 2 when three cities remain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	int stranica2;
    	super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == RESULT_OK)
        {
    		stranica2 = data.getExtras().getInt("broj");  
    		try
    		{
    			baza.open();
    			podaciGradova = baza.getcitynames();
    			BROJ_GRADOVA = podaciGradova.length;
    			svipodaci = baza.getdata();
    			baza.close();
    		} catch(Exception e) {e.printStackTrace();}
    		if(stranica>=podaciGradova.length)stranica=podaciGradova.length-1;
    		if(stranica2>=podaciGradova.length)stranica2=podaciGradova.length-1;
    		// A fresh adapter makes the pager recount pages from the updated BROJ_GRADOVA and
    		// rebuild them. postavi then draws the chosen page's strip before the pager
    		// smooth-scrolls to it.
    		mojAdapter = new MojAdapterPager(getSupportFragmentManager());
    		myPager.setAdapter(mojAdapter);
    		postavi(stranica2,this);
        	myPager.setCurrentItem(stranica2, true);
        }
    	else
    	{
    		try
    		{
    			baza.open();
    			podaciGradova = baza.getcitynames();
    			BROJ_GRADOVA = podaciGradova.length;
    			svipodaci = baza.getdata();
    			baza.close();
    		} catch(Exception e) {e.printStackTrace();}
        	// With no cities left, Pocetna is opened with "key" 1 in its extras and this screen
        	// finishes.
        	if(svipodaci.size()==0)
        	{
        		Intent novi = new Intent(this, Pocetna.class);
        		Bundle bun = new Bundle();
        		bun.putInt("key", 1);
        		novi.putExtras(bun);
        		startActivity(novi);
        		finish();
        	}
        	else
        	{
        		if(stranica>=podaciGradova.length)stranica=podaciGradova.length-1;
        		mojAdapter = new MojAdapterPager(getSupportFragmentManager());
        		myPager.setAdapter(mojAdapter);
            	myPager.setCurrentItem(stranica);
        		postavi(stranica,this);
        	}
    	}
    }	
 
   
    /**
     * Downloads fresh data for every saved city off the main thread and stores it. onPreExecute
     * reads settings and its own copy of the rows on the UI thread, and doInBackground fetches or
     * reuses each city's row and writes it to the database. onPostExecute then publishes the rows
     * to the screen and widgets. errorCode ends as 0 for success, 2 for no network or a database
     * that failed to open, and 3 when any download reported an error; greska holds the message of
     * the last failing city.
     */
    public class Refresh extends AsyncTask<String, Integer, String>{
        int progress;
        String lati,longi,link,greska;
        SharedPreferences prefs;
        SortPodaciName refresh;
        /**
         * Number of cities, used as the divisor for the progress bar.
         */
        int vel;
        int errorCode;
        List<Integer> appWidgetIds;
        // The task's own database handle and rows, so that the screen reloading the shared ones
        // meanwhile (onActivityResult) cannot close the database or change the rows mid-loop.
        BazaPodataka baza = new BazaPodataka(getApplicationContext());
        String[] podaciGradova;
        List<String[]> svipodaci;
        
        
        
		
       
        
        @Override
        protected void onPreExecute()
        {
        	progress=0;
        	errorCode=0;
        	// Time of the last download for each city, keyed by city name, with "Moja Lokacija"
        	// for the device position.
        	sharetime = getSharedPreferences("TimeMilis", MODE_PRIVATE);
            prefs = getSharedPreferences("MojePostavke", MODE_PRIVATE);
            // link queries by these saved coordinates and is used only for the "Moja Lokacija"
            // entry.
            lati = prefs.getString("lati", "nista");
            longi = prefs.getString("longi", "nista");
            
            shar = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // When "gpsauto" is on, the device-position row is not downloaded in this task.
            location = shar.getBoolean("gpsauto", false);
            link = url1+lati+","+longi+url2;
            try
            {
            	baza.open();
            	podaciGradova = baza.getcitynames();
            	svipodaci = baza.getdata();
            	baza.close();
            } catch(Exception e) {e.printStackTrace();}
            vel = podaciGradova.length; 
        }


		@Override
        protected void onProgressUpdate(Integer... values) 
        {
        	// Progress runs on the window scale of 0 to 10000. With 3 cities each step is 10000/3
        	// = 3333, so the bar reaches 9999 and onPostExecute sets the full 10000. The loop is
        	// the only caller, so vel is non-zero whenever this runs.
        	int progres = (10000/vel)*values[0];
        	setSupportProgress(progres);
        	
        }
		
		
        @Override
        protected String doInBackground(String... params) 
        {
        	long time;
        	// Stays false if the database cannot be opened, because networkON is then never
        	// reached, and that case is reported like a missing connection.
        	boolean mreza = false;
        	try
            {
        		 baza.open();
        		 mreza = networkON();
            }
            catch(Exception e)
            {
            Log.e("mainActivity", "SQL baza - greška");
            }
        	SortPodaciName srediPodatke = new SortPodaciName();
			if(mreza)
			{
				for(int i=0;i<podaciGradova.length;i++)
				{
					List<String> podaci=new ArrayList<String>();	
					// A failure for one city is only logged, and the loop goes on with the next
					// city.
					try
	        		{
	        			String grad = podaciGradova[i].replace(' ', '+');
						// The query is "city,country" with spaces turned into '+', and the country
						// is first passed through TimeKod.drzavaFix.
						String data = url1 + grad + "," + TimeKod.drzavaFix(svipodaci.get(i)[2]).replace(' ', '+')+ url2;
						// Progress is counted before the request, so the bar moves even when the
						// city fails.
						progress++;
						this.publishProgress(progress);
						// The device-position entry is compared after the space replacement, hence
						// "Moja+Lokacija".
						if(grad.equalsIgnoreCase("Moja+Lokacija"))
						{
							if(!location)
							{
								time = sharetime.getLong("Moja Lokacija", 0);
								time = System.currentTimeMillis()-time;	
								// Fetched less than 90 minutes ago: wait 6 × 200 ms = 1.2 s,
								// ending early on interruption, then reuse the stored row. Copying
								// from field 1 drops field 0, so podaci index k holds row field
								// k+1, and field 14 is replaced by the current "dd/MM - HH:mm"
								// stamp.
								if(time<PAUZA)
								{
									int cekanje=0;
									while(cekanje<6)
									{
										try{
												Thread.sleep(200);
												++cekanje;
										} catch(Exception e) {e.printStackTrace(); break;	}
									}
									String[] red = svipodaci.get(i);
									for(int j=1;j<red.length;j++)
									{
										if(j==14)
										{
											SimpleDateFormat form = new SimpleDateFormat ( "dd'/'MM" ) ;
											SimpleDateFormat form2 = new SimpleDateFormat ( "HH:mm" ) ;
											String datum = form.format(new Date())+" - "+form2.format(new Date());
											podaci.add(datum);
										}
										else
										{
											podaci.add(red[j]);
										}
									}
								}
								else
								{
									// The device position is fetched by coordinates, and the
									// country in podaci[1] is then replaced by the one already
									// stored for the row.
									podaci = srediPodatke.odradi(link, true, svipodaci.get(i)[45], svipodaci.get(i)[46]);
									if(!podaci.get(0).equalsIgnoreCase("Greska"))
		        					{
		        						String drzava = svipodaci.get(i)[2];	          						
		        						podaci.set(1, drzava);
		        						long time2 = System.currentTimeMillis();
			        					SharedPreferences.Editor edit = sharetime.edit();
			                            edit.remove("Moja Lokacija");
			                            edit.putLong("Moja Lokacija", time2);
			                            edit.commit();
		        					}
		        					else
			        					errorCode=3;
								}
							}
							else
							{
								// With automatic location on, this row is left alone here; the
								// marker makes the update below skip it.
								podaci.add("nistaznaci");
							}
						}
						else
						{
							// A city never fetched reads 0, so its age is the whole epoch time and
							// it is always downloaded.
							time = sharetime.getLong(podaciGradova[i], 0);
							time = System.currentTimeMillis()-time;	
							// Other cities wait 6 × 300 ms = 1.8 s before reusing the stored row,
							// built the same way as above.
							if(time<PAUZA)
							{
								int cekanje=0;
								while(cekanje<6)
								{
									try{
											Thread.sleep(300);
											++cekanje;
									} catch(Exception e) {e.printStackTrace(); break;}
								}
								String[] red = svipodaci.get(i);
								for(int j=1;j<red.length;j++)
								{
									if(j==14)
									{
										SimpleDateFormat form = new SimpleDateFormat ( "dd'/'MM" ) ;
										SimpleDateFormat form2 = new SimpleDateFormat ( "HH:mm" ) ;
										String datum = form.format(new Date())+" - "+form2.format(new Date());
										podaci.add(datum);
									}
									else
									{
										podaci.add(red[j]);
									}
								}
							}
							else
							{
								// On success the fetch time is saved under the first returned
								// field, while the age check above reads it under the row's city
								// name.
								podaci = srediPodatke.odradi(data, true, svipodaci.get(i)[45], svipodaci.get(i)[46]);
								if(!podaci.get(0).equalsIgnoreCase("Greska"))
			        			 {
			        					
			        					long time2 = System.currentTimeMillis();
			        					SharedPreferences.Editor edit = sharetime.edit();
			                            edit.remove(podaci.get(0));
			                            edit.putLong(podaci.get(0), time2);
			                            edit.commit();
			        					
			        			 }
			        			 else
			        			 {
			        				 errorCode=3;
			        			 }
							}
						}
						// Cached and downloaded lists both pass through TimeKod.srediglavnubazu
						// before updateentry; a "Greska" list instead supplies its message in
						// field 1.
						if(!podaci.get(0).equalsIgnoreCase("Greska"))
        				 {
        					 try
        					 {
        						 if(!podaci.get(0).equalsIgnoreCase("nistaznaci"))
        						 {
        							podaci = TimeKod.srediglavnubazu(podaci);
            						 baza.updateentry(podaci); 
        						 }	 
        					 } catch(Exception e)
        					 {
        						 e.printStackTrace();
        						 Log.e("mainActivity", "SQL baza - greška");
        					 }
        				 }
        				 else
        				 {
        					
        					greska = podaci.get(1);
        				 }
	        		} catch (Exception e) {Log.e("podaci", "fix");}				
				}
	        }
			else
			{
				// No city is touched, and onPostExecute shows the connection toast.
				errorCode=2;
				Log.i("mainActivity", "Nema konekcije");
			}
        	try
        	{
        		// Reloaded so that the UI (in onPostExecute) and the widgets see the rows just written.
        		svipodaci = baza.getdata();
        		baza.close();
        	}
        	catch(Exception e) {Log.e("mainActivity", "SQL baza - greška");}
        	return null;
        }
        
        
        
        
        @Override
		protected void onPostExecute(String result)
		{
			// The task's rows replace the screen's rows on every outcome, but only a full success
			// redraws the pager and updates widgets.
			MainActivity.svipodaci = svipodaci;
			if(errorCode==2)
			{
				Toast.makeText(getApplicationContext(), "Greška u konekciji!", Toast.LENGTH_LONG).show();
				// 10000 is the top of the progress scale, which ends the bar.
				setSupportProgress(10000);
			}
			else if(errorCode==3)
			{
				Toast.makeText(getApplicationContext(), greska, Toast.LENGTH_LONG).show();
				setSupportProgress(10000);
			}
			else
			{
				
			try
			{
				// Redraws the strip and popup for the page in view, then re-sets the adapter so
				// the pages rebuild from the new rows.
				int page = myPager.getCurrentItem();
	    		postavi(page, MainActivity.this);
	    		setSupportProgress(10000);
	    		myPager.setAdapter(mojAdapter);
	    		myPager.setCurrentItem(page);
	    		
			} catch(Exception e) {e.printStackTrace(); }
    		 
    		 
			// Widget ids are looked up by each row's field 1 through
			// WidgetConfiguration.loadPref2. "Greška" means that city has no widget; any other
			// value is parsed as the id. A non-numeric value stops the lookup at that row and
			// keeps the ids found so far.
			appWidgetIds = new ArrayList<Integer>();
			try
			{
				for(int i=0;i<svipodaci.size();i++)
	    			if(!(WidgetConfiguration.loadPref2(getApplicationContext(), svipodaci.get(i)[1]).equalsIgnoreCase("Greška")))
	    				appWidgetIds.add(Integer.parseInt(WidgetConfiguration.loadPref2(getApplicationContext(), svipodaci.get(i)[1])));
    		
			} catch(Exception e) {e.printStackTrace(); }
    		  if(appWidgetIds.size() > 0)
    		     {
    		    	 for(int i=0; i<appWidgetIds.size(); i++)
    		    	{
    		    		 int widgetId =  appWidgetIds.get(i);
    		    		 String grad = WidgetConfiguration.loadPref(getApplicationContext(), widgetId);
	    			  	 String wSize = WidgetConfiguration.loadWSize(getApplicationContext(), widgetId); 
	    			  	 // Each widget is redrawn by the provider matching its stored size; sizes
	    			  	 // other than "small" and "big" are skipped.
	    			  	 if(wSize.equalsIgnoreCase("small"))
	    			  		  WidgetProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetId, grad);
	    			  	 else if(wSize.equalsIgnoreCase("big"))
	    			  		  Widget2Provider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetId, grad);
    		    		 
    		    	}
    		      }
    		      // Automatic location is read again, and when it is on, TraziLokaciju runs with
    		      // code 3 after the other cities are stored.
    		      location = shar.getBoolean("gpsauto", false);
	    	      if(location)
	    	      {
	    	    	 TraziLokaciju trazil = new TraziLokaciju(getApplicationContext(),3);
	    	    	 trazil.run(getApplicationContext());
	    	      }
			}
		}
    	
        
    }
    
    
    
    
    
    
    
    
    
    
    
    public void ucitajSlike()
    {
    
    }
    
    
    
    
    
    //**************************POSTAVKE ELEMENATA NA EKRANU***************************************************************
    static void postavi(int page, Context context)
    {
    	// Fills the static three-day strip for page. The icons come from the day codes in fields
    	// 6, 9 and 12, always with the day set; max and min come from 5/7, 8/10 and 11/13, and the
    	// stamp from 14. Icons and text sit in separate try blocks so that a failing icon does not
    	// stop the text.
    	try
		{
    		im1 = BitmapFactory.decodeResource(context.getResources(), TimeKod.dajkod(svipodaci.get(page)[6],"dan"));
    		im2 = BitmapFactory.decodeResource(context.getResources(), TimeKod.dajkod(svipodaci.get(page)[9],"dan"));
    		im3 = BitmapFactory.decodeResource(context.getResources(), TimeKod.dajkod(svipodaci.get(page)[12],"dan"));
    		isut.setImageBitmap(im1);
            iprek.setImageBitmap(im2);
            izak.setImageBitmap(im3);
		} catch(Exception e) {e.printStackTrace(); }
    	 
    	try
    	{                      
          	
        	tdate.setText(svipodaci.get(page)[14]);    
            
            tSutMax.setText(svipodaci.get(page)[5]+"°");
            tSutMin.setText(svipodaci.get(page)[7]+"°");
            tPrekMax.setText(svipodaci.get(page)[8]+"°");
            tPrekMin.setText(svipodaci.get(page)[10]+"°");
            tZakMax.setText(svipodaci.get(page)[11]+"°");
            tZakMin.setText(svipodaci.get(page)[13]+"°");
   
            String pod=svipodaci.get(page)[16];
            // DanWeek.odradi derives three day names from field 16, and the first three letters of
            // each are shown.
            tsut.setText(DanWeek.odradi(pod)[0].substring(0,3));
            tprek.setText(DanWeek.odradi(pod)[1].substring(0,3));
            tzak.setText(DanWeek.odradi(pod)[2].substring(0,3));
           
            // The hourly popup is rebuilt last, so it matches the page the strip shows.
            postaviSate(page,context);
        	
    	} catch(Exception e) {e.printStackTrace(); }
           	
    }
    
    /**
     * The page count comes from the static BROJ_GRADOVA, and each page is a new MojFragment
     * holding only its index; the state adapter rebuilds pages when it is set on the pager again.
     */
    public static class MojAdapterPager extends FragmentStatePagerAdapter
    {
        public MojAdapterPager(FragmentManager fm) {
            super(fm);
        }
 
        @Override
        public Fragment getItem(int position)
        {
            return MojFragment.noviFragment(position);
        }
 
        @Override
        public int getCount() {
            return BROJ_GRADOVA;
        }
    }

   
    
    
    
    public static class MojFragment extends SherlockFragment
    {
        /**
         * Index into svipodaci and podaciGradova; it is 1 when the fragment has no arguments.
         */
        int broj;
 
        static MojFragment noviFragment(int br)
        {
            MojFragment novi = new MojFragment();
            Bundle paket = new Bundle();
            paket.putInt("broj", br);
            novi.setArguments(paket);
            return novi;
        }
 
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            if(getArguments() != null) 
            	broj = getArguments().getInt("broj");
            else 
            	broj=1;
        }
 
        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        // Each new page view resets the popup flag, so the next click shows the popup rather than
        // dismissing it.
        isON = false;
        View view = inflater.inflate(pagerresource, container, false);
        final TextView grad = (TextView) view.findViewById(R.id.tvOpisGrad);
        TextView drzava = (TextView) view.findViewById(R.id.tvOpisDrzava);
        TextView temp = (TextView) view.findViewById(R.id.tvTemp);
        TextView vjetar = (TextView) view.findViewById(R.id.tvVjetar);
        TextView vlaznost = (TextView) view.findViewById(R.id.tvVlaznost);
        TextView pritisak = (TextView) view.findViewById(R.id.tvPritisak);
        TextView oblacno = (TextView) view.findViewById(R.id.tvOblacno);
        
        
        ImageView slika = (ImageView) view.findViewById(R.id.picDanas);
        // A click anywhere on the page toggles the hourly popup anchored at the city name; the
        // popup shown is the shared one from the latest postaviSate call.
        view.setOnClickListener(new View.OnClickListener ()
        {
        	@Override
        	public void onClick(View v)
    		{
        		
    			try
    			{
    				if(!isON) 
    				{
    					quick.show(grad);
    					isON = true;
    				}
    				else
    				{
    					quick.dismiss();
    					isON = false;
    				}
    				
    				
    			} catch(Exception e) {e.printStackTrace(); }
    		}
        }
        );
		RelativeLayout rell = (RelativeLayout) view.findViewById(R.id.rllaypager);
        try
        {
        	// Current conditions use the icon from code field 4 with the day/night value in field
        	// 15, temperature from 3, country from 2, and wind, humidity, pressure and cloud from
        	// 17 to 20. im4 is static and is overwritten by each page built.
        	im4 =  BitmapFactory.decodeResource(getResources(), TimeKod.dajkod(svipodaci.get(broj)[4],svipodaci.get(broj)[15]));
        	rell.setBackgroundResource(R.drawable.pager);
        	temp.setText(svipodaci.get(broj)[3]+"°");
        	grad.setText(podaciGradova[broj]);
        	drzava.setText(svipodaci.get(broj)[2]);	
        	vjetar.setText("Vjetar: "+svipodaci.get(broj)[17]);
        	vlaznost.setText("Vlažnost: "+svipodaci.get(broj)[18]);
        	pritisak.setText("Pritisak: "+svipodaci.get(broj)[19]);
        	oblacno.setText("Koncentracija oblaka: "+svipodaci.get(broj)[20]);
        	slika.setImageBitmap(im4);
        	
        	} catch(Exception e) {e.printStackTrace(); }
		
		    	
        return view;
    }
 
       
       
    }
    
    private boolean networkON()
    {
    	// True whenever getActiveNetworkInfo reports an active network, and false when it returns
    	// null.
    	ConnectivityManager cManager =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE); 
    	NetworkInfo nInfo = cManager.getActiveNetworkInfo();     	    
    	return nInfo != null;
    }
    
    
    
    
    @Override
    public void onPageScrollStateChanged(int arg0) {}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	
	@Override
	public void onPageSelected(int arg0) 
	{
		// Changing page redraws the strip and rebuilds the hourly popup for the newly selected
		// city.
		postavi(arg0, this);
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
			case R.id.bBosna:
			{
				Intent into = new Intent(this, BiHClass.class);
				startActivity(into);
				break;
			}
			case R.id.bRefresh:	
			{
				// Each press starts a new Refresh task.
				new Refresh().execute("null");
				break;	
			}
		}
		
	}
	
}
