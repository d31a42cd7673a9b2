/*
 * Shows two satellite images, one per page of a ViewPager, each loaded as a URL into a WebView
 * inside a page fragment. A non-cancelable warning about download size comes first; only
 * confirming it with an active network attaches the adapter, and otherwise an error dialog closes
 * the screen. The current URLs and the page views sit in static fields shared between the activity
 * and its static fragment class, so the checkboxes, the refresh item, onStop and onDestroy act on
 * the views of the last created pages. Those views are null until their page exists, and the
 * surrounding try/catch blocks absorb the resulting exceptions.
 */
package com.dorlato.vrijeme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;

public class SatelitskeSnimke extends SherlockFragmentActivity {

	/**
	 * Current image URL for the page with broj 1; the checkbox handler swaps it between two
	 * variants and the refresh item reloads whatever it holds.
	 */
	private static String wbv1;
	/**
	 * Same role for the page with broj 0 and the second checkbox.
	 */
	private static String wbv2;
	MojAdapterPager mojAdapter;
	ViewPager pager;
	/**
	 * Page count returned by getCount, so positions 0 and 1 are the only ones getItem receives.
	 */
	static int BROJ_STRANA=2;
	/**
	 * Static so the static fragment class can assign them and the activity can reach them; each
	 * holds the view of the most recently created page of its kind.
	 */
	static WebView webv1;
	static WebView webv2;
	static TextView text1;
	static TextView text2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature must be requested before setContentView, otherwise the window
		// rejects the request.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
       
		setContentView(R.layout.satelitske);

		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Reset on every creation, so a variant picked by a checkbox lasts only for this instance.
		wbv1="http://www.sat24.com/image2.ashx?region=eu&ir=false";
		wbv2="http://www.sat24.com/image2.ashx?region=ba&ir=false";
		
		 // Služi kao upozorenje korisniku o veličini preuzimanja i mogućim troškovima...
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Upozorenje!");
		builder.setMessage("Veličina preuzetih slika može iznositi i preko 500KB, te da bi bi izbjegli eventualne troškove od strane vašeg operatera ukoliko nemate pretplaćen internet, poželjno je koristiti Wi-Fi za pristup internetu!\nŽelite li nastaviti?");
		builder.setPositiveButton("Uredu", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// If networkON throws, the flag stays false and the error dialog path
						// runs.
						boolean networON = false;
						try {
							networON = networkON(); // Ispituje postojanje neke/svake mrežne konekcije.
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (networON == true) { // Slike se učitavaju samo ukoliko mrežna konekcija postoji.
							mojAdapter = new MojAdapterPager( // Pravi se adapter kojemu se šalje menadžer fragmenata.
									getSupportFragmentManager());
							pager = (ViewPager) findViewById(R.id.pagerSatelit); // ViewPager prikazuje oba fragmenta.
							pager.setAdapter(mojAdapter);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
							SatelitskeSnimke.this);
							builder.setTitle("Upozorenje!");
							builder.setMessage("Greška u konekciji!");
							builder.setNeutralButton("Uredu",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									finish();
								}
							});
							AlertDialog alert = builder.create();
							alert.setCancelable(false);
							alert.show();
						}
					}
				});
		builder.setNeutralButton("Odustani",
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Not cancelable, so Back cannot dismiss it and one of the two buttons always decides
		// whether the pages load.
		final AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.show(); // Završetak upozorenja.

	}

	public static class MojAdapterPager extends FragmentStatePagerAdapter { // Adapter daje ViewPager-u fragmente za svaku stranu.
		public MojAdapterPager(FragmentManager fm) {
			super(fm);
		}
		/**
		 * Called when the pager needs the fragment for a page; the position becomes that
		 * fragment's broj.
		 */
		@Override
		public Fragment getItem(int position) {
			 // Poziva funkciju koja pravi fragment za datu poziciju.
			return MojFragment.noviFragment(position);
		}
		@Override
		public int getCount() {

			return BROJ_STRANA;
		}

	}

	public static class MojFragment extends SherlockFragment {
		int broj; // Pozicija fragmenta u ViewPager-u.

		/**
		 * The position travels in the arguments Bundle, which the framework keeps when it
		 * recreates the fragment, whereas constructor parameters would be lost.
		 */
		static MojFragment noviFragment(int br) { // Poziva prazni konstruktor fragmenta.
			MojFragment novi = new MojFragment();
			Bundle paket = new Bundle(); // Generiše se novi bundle za čuvanje pozicije odabranog fragmenta.
			paket.putInt("broj", br);
			novi.setArguments(paket);

			return novi;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments broj defaults to 1, which selects the Europe page below.
			if (getArguments() != null) // Uzimaju se informacije iz prethodnog bundla...
				broj = getArguments().getInt("broj"); // Što u ovom slučaju pretstavlja "0 ili 1" za slanje pravilno fragmenta!
			else
				broj = 1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view=inflater.inflate(R.layout.pagersatelitska2, container, false);
			try {
				// Position 1 gives the Europe image and position 0 the Bosnia and Herzegovina
				// image, so the first page shown is the latter.
				if (broj == 1) { // Fragment sa snimkom Europe.
					view = inflater.inflate(
							R.layout.pagersatelitska, container, false);
					webv1 = (WebView) view.findViewById(R.id.satWebView);
					text1 = (TextView) view.findViewById(R.id.textView1);
					text1.setText("Satelitska snimka iznad\npodručja Europe\nOsigurava: sat24.com");
					try { 
						webv1.getSettings().setLoadWithOverviewMode(true);
						webv1.getSettings().setBuiltInZoomControls(true);
						// Overview mode, a wide viewport and an initial scale of 30 percent fit
						// the large image on screen, and zoom support lets the user enlarge it.
						webv1.setInitialScale(30);
						webv1.getSettings().setSupportZoom(true);
						webv1.getSettings().setUseWideViewPort(true);
						webv1.setWebViewClient(new Callback());
					} catch (Exception e) {
						e.printStackTrace();
					}
					webv1.loadUrl(wbv1);
				} else {
					view = inflater.inflate( // Fragment sa snimkom Bosne i Hercegovine.
							R.layout.pagersatelitska2, container, false);
					webv2 = (WebView) view.findViewById(R.id.satWebView2);
					text2 = (TextView) view.findViewById(R.id.textView2);
					text2.setText("Satelitska snimka iznad\npodručja Bosne i Hercegovine\nOsigurava: sat24.com");
					try {
						webv2.getSettings().setLoadWithOverviewMode(true);
						webv2.getSettings().setBuiltInZoomControls(true);
						webv2.setInitialScale(30);
						webv2.getSettings().setSupportZoom(true);
						webv2.getSettings().setUseWideViewPort(true);
						webv2.setWebViewClient(new Callback());
						webv2.loadUrl(wbv2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			catch (Exception e) { e.printStackTrace(); }
			return view;
		}
		/**
		 * Returning false keeps every followed link inside the WebView instead of passing it to
		 * another app.
		 */
		private class Callback extends WebViewClient{
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return (false);
            }
        }
	}

	/**
	 * Casts the clicked view to CheckBox and picks the page by its id. The URL field is updated
	 * before loadUrl, so if the page does not exist yet, the caught NullPointerException still
	 * leaves the new variant stored, and the page loads it when created.
	 */
	public void onCheckboxClicked(View view) {
		
		boolean checked = ((CheckBox) view).isChecked();
		switch (view.getId()) { // Vrši se ispitivanje kada je CheckBox kliknut koji je taster/dugme i njegov status.
		case R.id.checkBox1:
			try {
				// Ukoliko je kliknut na dugme CheckBox pravi se novi http link u kojem je implementiran taj status.
				if (checked) { 
					wbv1 = "http://www.sat24.com/image2.ashx?region=eu&ir=true";
					webv1.loadUrl(wbv1);
				} else {
					wbv1 = "http://www.sat24.com/image2.ashx?region=eu&ir=false";
					webv1.loadUrl(wbv1);
				}
				// This break ends the case normally; the one after the catch is reached only when
				// an exception was thrown.
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.checkBox2:
			try {
				// Ukoliko je kliknut na dugme CheckBox pravi se novi http link u kojem je implementiran taj status.
				if (checked) { 
					wbv2 = "http://www.sat24.com/image2.ashx?region=ba&ir=true";
					webv2.loadUrl(wbv2);
				} else {
					wbv2 = "http://www.sat24.com/image2.ashx?region=ba&ir=false";
					webv2.loadUrl(wbv2);
				}
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true whenever the system reports any active network, without checking its connected
	 * state.
	 */
	private boolean networkON() { // Provjerava postoji li aktivna mrežna konekcija.
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cManager.getActiveNetworkInfo();
		if (nInfo != null)
			return true;
		else
			return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 12 is the refresh case in onOptionsItemSelected.
		menu.add(0, 12, 0, "Osvježi")
				.setIcon(R.drawable.navigation_refresh).setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onStop() {
		// Stops any loads still in progress once the screen is no longer visible.
		try {
			webv1.stopLoading();
			webv2.stopLoading();
		} catch (Exception e) {e.printStackTrace();}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The static views would otherwise keep this closed screen in memory.
		try {
			webv1.destroy();
			webv2.destroy();
		} catch (Exception e) {e.printStackTrace();}
		// Cleared even if destroy threw, so no later code reaches a view of this closed screen.
		webv1 = webv2 = null;
		text1 = text2 = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 12:
			try {
				webv1.loadUrl(wbv1);
				webv2.loadUrl(wbv2);
			} catch (Exception e) {e.printStackTrace();}

			break;
		// Every other item, including the up arrow, stops loading and closes the screen.
		default:
			try {
				webv1.stopLoading();
				webv2.stopLoading();
			} catch (Exception e) {e.printStackTrace();}
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
