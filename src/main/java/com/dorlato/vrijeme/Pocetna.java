package com.dorlato.vrijeme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Start screen. The "key" extra picks the mode: 1 and 3 each start a location lookup with a
 * different code, and each decides in onResume whether to leave once a location is stored.
 */
public class Pocetna extends SherlockActivity {
	Button gps;
	Button trazi;
	int whois;
	AsyncTask<Integer, Integer, String[]> task;
	Bundle start;
	SharedPreferences api;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		Point size = new Point();
		WindowManager w = getWindowManager(); // Ispitivanje veličine ekrana, kako bi se odabralo optimalno layout rješenje.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Od API verzije 11 koristi se funkcija getSize, koja vraća veličinu aktuelnog ekrana uređaja.
		    w.getDefaultDisplay().getSize(size);
		    int width = size.x;
		    if (width >= 540)
		    setContentView(R.layout.pocet2);
		    else
		    setContentView(R.layout.pocetna);
		}
		else 
		{
		Display d = w.getDefaultDisplay();
			    int width = d.getWidth();
			    // Width is in pixels. For example, a 480-pixel-wide screen gets the narrow layout,
			    // and 540 or more gets the wider one.
			    if (width >= 540)
			    setContentView(R.layout.pocet2);
			    else 
			    setContentView(R.layout.pocetna); // ukoliko je ekran veći od 540 piksela, koristi se šire layout rješenje.
			    
		}
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		
		try{
			api=getSharedPreferences("apikeycode", Context.MODE_PRIVATE);
	        // 97 marks "no key chosen yet", since nextInt(5) only yields 0 to 4. Once stored, the
	        // choice stays fixed for this install.
	        int broj = api.getInt("apikey", 97);
	        if (broj==97) { // Ukoliko API ključ još nije odabran, nasumično se bira jedan od pet (0-4).
	    	    Random rand = new Random();
	        	
	    		Editor edit = api.edit();
	    		int kljuc = rand.nextInt(5);
	        	edit.putInt("apikey", kljuc);
	        	edit.commit(); 
	        } 
		} catch (Exception e){ e.printStackTrace(); }
		    
		start= getIntent().getExtras();
		// Without extras the mode stays 0, so the GPS button starts nothing.
		whois=0;
		if(start!=null) { whois=start.getInt("key", 0); } // Provjera razloga pokretanja ove aktivnosti bazirano na principu startanog Intent-a i Bundle-a.
		
		gps=(Button) findViewById(R.id.bGPS);
		trazi=(Button) findViewById(R.id.bTrazi);
		gps.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One click starts the lookup and the next click cancels it. The task stays null
				// when whois is neither 1 nor 3.
				if (task==null){
					
					if (whois==1) {		
						TraziLokaciju lokacija = new TraziLokaciju(Pocetna.this, 2); // Poziva se klasa koja ima za zadatak da nađe GPS/mrežnu lokaciju korisnika.
						task=lokacija.run(Pocetna.this);
					} else if (whois==3) {
						TraziLokaciju lokacija = new TraziLokaciju(Pocetna.this, 4);
						task=lokacija.run(Pocetna.this);
					}
				} else {
					try	{
						task.cancel(true); // Ponovnim klikom na dugme prekida se pokrenuti pozadinski zadatak.
					} catch (Exception e){
						Log.e("Zaustavi pozadinski servis, greška:  ", e.toString());
					}
					task=null;
				}
			}
		});
		trazi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity( new Intent(Pocetna.this, TraziGrad.class));
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Pomoć").setIcon(R.drawable.action_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent( Pocetna.this, Help.class));
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		// Ukoliko je korisnik već podesio lokaciju, aplikacija nastavlja sa radom.
		try { 
			BazaPodataka baza = new BazaPodataka(getApplicationContext());
	    	List<String[]> lista= new ArrayList<String[]>();
	        baza.open();
	        lista=baza.getdata(); 
	        baza.close();
	        // With at least one stored row, key 1 moves on to MainActivity and key 3 returns to
	        // the caller. Any other key stays on this screen.
	        if (lista.size()>=1) {
	        	int who=0;
	        	if(start!=null) { who=start.getInt("key", 0); }
				if(who==1)	{ 
					startActivity(new Intent( Pocetna.this, MainActivity.class));
					finish();
				} else if (who==3){
					finish();
				}
	        }
	        
		} catch (Exception e) { e.printStackTrace(); }
		// super.onResume runs last, even after finish() was called above.
		super.onResume();
	}

}
