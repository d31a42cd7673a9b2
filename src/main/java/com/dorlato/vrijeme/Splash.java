/*
 * Shows a splash screen whose background is picked by screen height and counts the rows stored in
 * BazaPodataka. After a short wait on a background thread it opens the next screen. With no stored
 * rows it starts Pocetna with key 1; otherwise it starts MainActivity, forwarding the incoming
 * "stri" extra. onKeyDown and onPause share isBackPressed with that thread.
 */
package com.dorlato.vrijeme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {

	private boolean isBackPressed = false;

	Bundle bunfl;

	int size = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Log.i("SDK verzija", ">=HoneyComb");
				getActionBar().setDisplayShowTitleEnabled(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);

		int pagerresource = R.drawable.splashscreen;
		int splashsize = 400;

		Point scrsize = new Point();
		int height = 0;
		WindowManager w = getWindowManager();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			w.getDefaultDisplay().getSize(
					scrsize);
			height = scrsize.y;
		} else {
			Display d = w.getDefaultDisplay();
			height = d.getHeight();
		}

		// Screens 400 or 432 pixels tall get splash400; every other height keeps splashscreen.
		if (height == splashsize || height == 432) {
			pagerresource = R.drawable.splash400;
		}

		setContentView(R.layout.splash);

		LinearLayout linr = (LinearLayout) findViewById(R.id.splashlayout);
		linr.setBackgroundResource(pagerresource);

		BazaPodataka baza = new BazaPodataka(getApplicationContext());

		@SuppressWarnings({ "rawtypes", "unchecked" })
		List<String[]> podatci = new ArrayList();

		try {
			baza.open();
			podatci = baza.getdata();
			// If opening or reading the database throws, size stays 0 and the Pocetna path is
			// taken.
			size = podatci.size();
			baza.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread timer = new Thread() {
			public void run() {
				try {
					// Runs for i = 0, 100 and 200: three sleeps of 100 ms, about 300 ms in all.
					for (int i = 0; i <= 200; i += 100) {
						sleep(100);
					}

					// Back or leaving during the wait sets this flag, so no next screen is started.
					if (!isBackPressed) {
						if (size == 0) {
							Intent novi = new Intent(Splash.this,
									Pocetna.class);
							Bundle bun = new Bundle();
							bun.putInt("key", 1);
							novi.putExtras(bun);
							startActivity(novi);
						} else {

							bunfl = getIntent().getExtras();

							// Without incoming extras "ništa" is sent; with extras that lack
							// "stri", getString gives null and that is forwarded.
							String page = "ništa";
							if (bunfl != null) {
								page = bunfl.getString("stri");
							}

							Intent novi = new Intent(Splash.this,
									MainActivity.class);
							Bundle bun = new Bundle();
							bun.putString("stri", page);
							novi.putExtras(bun);
							startActivity(novi);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		timer.start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBackPressed = true;
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps the splash out of the back stack, and the timer then starts
		// nothing.
		isBackPressed = true;
		finish();
	}

}
