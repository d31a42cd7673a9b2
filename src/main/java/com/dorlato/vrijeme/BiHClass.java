/*
 * Activity that loads forecast rows from BazaBiH into the static podaci list and shows them on a
 * four-page ViewPager of MojFrag pages, with a day label, a sliding drawer and a QuickAction popup
 * fed from the same rows. MojFrag is static, so it reads podaci and the page layout in
 * pagerresource from static fields that onCreate must set before the adapter is attached. A
 * refresh, from the menu or from the empty-data prompt, runs RefBosna. RefBosna fetches through
 * SortBiH and writes each row to the database. It then reloads podaci, rebuilds the pages and
 * restores the selected page.
 */
package com.dorlato.vrijeme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class BiHClass extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener{
	
	BazaBiH baza;
	/**
	 * Rows read from the database and shared with the static MojFrag. Rows 0 to 4 are the five
	 * city views. In row 0, column 16 holds the day name and column 14 the drawer handle text.
	 * Column 2 holds the drawer text in row 5 and the popup text in row 6.
	 */
	static List<String[]> podaci;
	Button handle;
	ProgressDialog dialog;
	Dialog alert;
	/**
	 * True only while a refresh started from the empty-data prompt is running. In that case a
	 * failed fetch closes the activity, and onPostExecute cancels the progress dialog.
	 */
	boolean state;
	/**
	 * Whether the popup is shown. Menu item 22 flips it, and every MojFrag.onCreateView clears it.
	 */
	static boolean isON;
	/**
	 * Layout that each page inflates; onCreate sets it together with the activity layout.
	 */
	static int pagerresource;
	SlidingDrawer drawer;
	ViewPager pager;
	MojAdapter mojAdapter;
	TextView slide,datum;
	TextView dan;
	static QuickAction quick;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first. It enables
		// the window progress bar that RefBosna drives.
		requestWindowFeature((long) Window.FEATURE_PROGRESS); 
		int width,height;
		Point size = new Point();
	    WindowManager w = getWindowManager();
	    
	    // Display.getSize exists only from Honeycomb on; older versions fall back to getWidth and
	    // getHeight.
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	        w.getDefaultDisplay().getSize(size);
	        width = size.x;
	        height = size.y;
	    }else{
	        Display d = w.getDefaultDisplay(); 
	        width = d.getWidth(); 
	        height = d.getHeight(); 
	    } 
		// A width of exactly 540 picks bihlay2, 800 or more picks bihlay800, and 541 to 799 the
		// default layout. Under 540, a height of 400 or 432 picks bihlay400 and anything else the
		// default. For example, 480 by 800 gets the default layout.
		if(width>=540){
		if(width==540){
			setContentView(R.layout.bihlay2);
			pagerresource = R.layout.pagebih2;
		}
		else if (width>=800){
			setContentView(R.layout.bihlay800);
			pagerresource = R.layout.pagbih800;
		}
		else {
			pagerresource = R.layout.pager_bih;
			setContentView(R.layout.bih_layout);}}
		else{
			if(height==400||height==432){
				setContentView(R.layout.bihlay400);
				pagerresource = R.layout.pagbih400;
			}
				else{
					pagerresource = R.layout.pager_bih;
					setContentView(R.layout.bih_layout);
				}
		}
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
			handle = (Button)findViewById(R.id.handle);
			state = false;
			slide = (TextView) findViewById(R.id.tvslide);
			dan = (TextView)findViewById(R.id.tvdanBiH);
			
			baza = new BazaBiH(getApplicationContext());
			dialog = new ProgressDialog(this);
		
			
			
			// If reading fails, podaci keeps its previous value, which is null if it was never
			// assigned in this process.
			try{
				baza.open();
				podaci = baza.getdata();
				baza.close();
				dan.setText(podaci.get(0)[16]);
			}
			catch(Exception e){e.printStackTrace();}
			
			drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				
				@Override
				public void onDrawerOpened() {
					handle.setBackgroundResource(R.drawable.bihselector2);
					
				}
			});
			
			drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
								
								@Override
								public void onDrawerClosed() {
									handle.setBackgroundResource(R.drawable.bihselector);
									
								}
							});
			
					
			
			
					// The pager is attached only after podaci is loaded, because each page reads
					// it in onCreateView.
					mojAdapter = new MojAdapter(getSupportFragmentManager());
			
					pager = (ViewPager)findViewById(R.id.pagerBiH);
					pager.setAdapter(mojAdapter);
					pager.setOnPageChangeListener(this);
					
					try{			
						slide.setText(podaci.get(5)[2]);
						dan.setText(podaci.get(0)[16]);
						handle.setText("Dnevni izvještaj\n" + podaci.get(0)[14]);
						postaviQuick(podaci.get(6)[2]);}
						catch(Exception e){e.printStackTrace();}
					
					// With no rows the user must choose, since the dialog can't be cancelled.
					// Uredu starts a refresh with state set, and Odustani closes the activity.
					if (podaci.size()==0){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Nema podataka!");
					builder.setMessage("U bazi nema podataka, želite li osvježiti podatke sada?");
					
					builder.setPositiveButton("Uredu", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog2, int which) {
							dialog = ProgressDialog.show(BiHClass.this,"",
									"Osvježavam podatke...", true, true);
							state = true;
							new RefBosna().execute("jo");
							
						}
					});
					builder.setNeutralButton("Odustani", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							
						}
					});
					
					alert = builder.create(); 
					alert.setCancelable(false);
					alert.show();}
					Log.i("BiH main","pokrenuto");
		}
	
	/**
	 * Replaces the static popup with a new one holding a single item. Text that is null or shorter
	 * than three characters is replaced by a server error message.
	 */
	public void postaviQuick(String data){
		String s;
		if(data==null || data.length()<3)
			s = "Greška poslužitelja!\nPokušajte ponovno kasnije!";
		else s =data;
		
		quick = new QuickAction(getApplicationContext());
		ActionItem slika = new ActionItem(1,s, null, null);
		
		quick.addActionItem(slika, 12);
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer and only then leaves the activity. Every other key is
		// reported as handled with no further action.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			if (drawer.isOpened()){
				drawer.animateClose();
				return true;
			}
			else
			return super.onKeyDown(keyCode, event);
			
		}
		else
			return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Ids 22 and 12 must match the cases in onOptionsItemSelected.
		menu.add(0, 22, 0, "Izgledi vremena").setIcon(R.drawable.drop_view).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 12, 0, "Osvježi Podatke").setIcon(R.drawable.navigation_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	
	public static class MojFrag extends SherlockFragment{
		int broj;
		
		/**
		 * Stores the page index in the arguments bundle, so a fragment recreated by the framework
		 * gets the same index back.
		 */
		static MojFrag noviFragment(int br){
			
			MojFrag novi = new MojFrag();
			
			Bundle paket = new Bundle();
			paket.putInt("broj",br);
			novi.setArguments(paket);
			return novi;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Without arguments the fragment shows page 1.
			if(getArguments()!=null)
			broj = getArguments().getInt("broj");
			else broj = 1;
		}
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			
			View view = inflater.inflate(pagerresource, container,false);
			// Each freshly built page clears the popup flag, so the next tap on item 22 calls
			// show.
			isON = false;
			
			
			TextView tuzl = (TextView)view.findViewById(R.id.tvtuzla);
			TextView sara = (TextView)view.findViewById(R.id.tvsarajevo);
	        TextView most = (TextView)view.findViewById(R.id.tvmostar);
	        TextView banj = (TextView)view.findViewById(R.id.tvbanja);
	        TextView zeni = (TextView)view.findViewById(R.id.tvzenica);
	        
	        ImageView tuz = (ImageView)view.findViewById(R.id.ivtuzla);
	        ImageView sar = (ImageView)view.findViewById(R.id.ivsarajevo);
	        ImageView zen = (ImageView)view.findViewById(R.id.ivzenica);
	        ImageView mos = (ImageView)view.findViewById(R.id.ivmostar);
	        ImageView ban = (ImageView)view.findViewById(R.id.ivbanja);
	       
	       
			
	        // A missing row or column throws here and leaves the page with its layout defaults
	        // instead of failing the view.
	        try{
			
	        // Rows 0 to 4 feed the tvtuzla, tvsarajevo, tvmostar, tvbanja and tvzenica views in
	        // that order. Page 0 shows the temperature from column 3 and an icon from columns 4
	        // and 15. Pages 1 to 3 show two temperatures, from columns 5 and 7, 8 and 10, or 11
	        // and 13. Their icon comes from column 6, 9 or 12 together with "dan".
	        if (broj==0){
	        	tuzl.setText(podaci.get(0)[3]+"°");
	        	sara.setText(podaci.get(1)[3]+"°");
	        	most.setText(podaci.get(2)[3]+"°");
	        	banj.setText(podaci.get(3)[3]+"°");
	        	zeni.setText(podaci.get(4)[3]+"°");
	        	
	        	Bitmap sa = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(1)[4], podaci.get(1)[15]));
	        	
	        	Bitmap tu = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(0)[4], podaci.get(0)[15]));
	        	
	        	Bitmap ze = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(4)[4], podaci.get(4)[15]));
	        	
	        	Bitmap mo = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(2)[4], podaci.get(2)[15]));
	        	
	        	Bitmap ba = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(3)[4], podaci.get(3)[15]));
	      
	        	tuz.setImageBitmap(tu);
	        	sar.setImageBitmap(sa);
	        	mos.setImageBitmap(mo);
	        	ban.setImageBitmap(ba);
	        	zen.setImageBitmap(ze);
	        	
	        	
	        
	        }
	        else if(broj==1){
	        	// Example: 12 in column 5 and 20 in column 7 give the text 12°|20°.
	        	tuzl.setText(podaci.get(0)[5] +"°"+"|" + podaci.get(0)[7]+ "°");
	        	sara.setText(podaci.get(1)[5] +"°"+"|" + podaci.get(1)[7]+ "°");
	        	most.setText(podaci.get(2)[5] +"°"+"|" + podaci.get(2)[7]+ "°");
	        	banj.setText(podaci.get(3)[5] +"°"+"|" + podaci.get(3)[7]+ "°");
	        	zeni.setText(podaci.get(4)[5] +"°"+"|" + podaci.get(4)[7]+ "°");
	        	
	        	Bitmap sa = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(1)[6], "dan"));
	        	
	        	Bitmap tu = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(0)[6], "dan"));
	        	
	        	Bitmap ze = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(4)[6], "dan"));
	        	
	        	Bitmap mo = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(2)[6], "dan"));
	        	
	        	Bitmap ba = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(3)[6], "dan"));
	      
	        	tuz.setImageBitmap(tu);
	        	sar.setImageBitmap(sa);
	        	mos.setImageBitmap(mo);
	        	ban.setImageBitmap(ba);
	        	zen.setImageBitmap(ze);
	           
	        	
	        }
	        else if(broj==2){
	        	tuzl.setText(podaci.get(0)[8] +"°"+"|" + podaci.get(0)[10]+ "°");
	        	sara.setText(podaci.get(1)[8] +"°"+"|" + podaci.get(1)[10]+ "°");
	        	most.setText(podaci.get(2)[8] +"°"+"|" + podaci.get(2)[10]+ "°");
	        	banj.setText(podaci.get(3)[8] +"°"+"|" + podaci.get(3)[10]+ "°");
	        	zeni.setText(podaci.get(4)[8] +"°"+"|" + podaci.get(4)[10]+ "°");
	        	
	        	Bitmap sa = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(1)[9], "dan"));
	        	
	        	Bitmap tu = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(0)[9], "dan"));
	        	
	        	Bitmap ze = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(4)[9], "dan"));
	        	
	        	Bitmap mo = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(2)[9], "dan"));
	        	
	        	Bitmap ba = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(3)[9], "dan"));
	      
	        	tuz.setImageBitmap(tu);
	        	sar.setImageBitmap(sa);
	        	mos.setImageBitmap(mo);
	        	ban.setImageBitmap(ba);
	        	zen.setImageBitmap(ze);
	           
	        }
	        else if(broj==3){
	        	tuzl.setText(podaci.get(0)[11] +"°"+"|" + podaci.get(0)[13]+ "°");
	        	sara.setText(podaci.get(1)[11] +"°"+"|" + podaci.get(1)[13]+ "°");
	        	most.setText(podaci.get(2)[11] +"°"+"|" + podaci.get(2)[13]+ "°");
	        	banj.setText(podaci.get(3)[11] +"°"+"|" + podaci.get(3)[13]+ "°");
	        	zeni.setText(podaci.get(4)[11] +"°"+"|" + podaci.get(4)[13]+ "°");
	        	
	        	Bitmap sa = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(1)[12], "dan"));
	        	
	        	Bitmap tu = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(0)[12], "dan"));
	        	
	        	Bitmap ze = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(4)[12], "dan"));
	        	
	        	Bitmap mo = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(2)[12], "dan"));
	        	
	        	Bitmap ba = BitmapFactory.decodeResource(getResources(),
	        			TimeKod.dajkod(podaci.get(3)[12], "dan"));
	      
	        	tuz.setImageBitmap(tu);
	        	sar.setImageBitmap(sa);
	        	mos.setImageBitmap(mo);
	        	ban.setImageBitmap(ba);
	        	zen.setImageBitmap(ze);
	           
	        }
	        }catch(Exception e){e.printStackTrace();}
	        
			return view;
		}
	}
	
	/**
	 * Always four pages. getItem builds a new MojFrag for each index, and the state adapter drops
	 * and recreates fragments as the user pages.
	 */
	public static class MojAdapter extends FragmentStatePagerAdapter{

		public MojAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return MojFrag.noviFragment(arg0);
		}

		@Override
		public int getCount() {
			return 4;
		}
		
	}
		
		
		
		
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Page 0 shows the stored day name, and later pages show the following days from DanWeek.
	 * Example: a stored Petak on page 2 takes index 1 of the result, Nedjelja.
	 */
	@Override
	public void onPageSelected(int arg0) {
		try{
		String pod = podaci.get(0)[16];
		if (arg0==0){
			dan.setText(pod);
		}
		else {
		String[] kojidan = DanWeek.odradi(pod);
		dan.setText(kojidan[arg0-1]);
		}}catch(Exception e){e.printStackTrace();}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 12 refreshes and 22 toggles the popup under the day label. Any other id, such as
		// the home button, closes the activity.
		switch (item.getItemId()) {
		case 12:
			
			new RefBosna().execute("jo");
		
		break;
		
		case 22:
			try{
				if(!isON){
			quick.show(dan);
			isON = true;}
				else {quick.dismiss();
				isON = false;
				}
			}catch(Exception e){ e.printStackTrace();
			};
			break;
		default:
	finish();
			break;
			
		}
		
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Fetches fresh data with SortBiH, writes it to the database and reloads the pager. ishod == 2
	 * marks a failed fetch.
	 */
	class RefBosna extends AsyncTask<String, Integer, List<String[]>>{
		/**
		 * Stays 0 on success and becomes 2 when the fetch reported an error; onPostExecute
		 * branches on it.
		 */
		int ishod;
		boolean greska;
		List<String[]> daj;
		int progress;
		
		@Override
		protected void onPreExecute() {
			progress = 0;
			ishod = 0;
			greska = false;
		daj = new ArrayList<String[]>(); 
		
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Progress is published as 1 and then 2, so the bar goes to 5000 and then 10000, the
			// full window progress range.
			int progres = 5000*values[0];
			setSupportProgress(progres);
			
		}
		
		@Override
		protected List<String[]> doInBackground(String... arg0) {
		
		
		// A failed open is only logged, and the fetch still runs.
		try{
	baza.open();
		}catch(Exception e){
			Log.e("BiH main", "SQL baza - greška");
			};
			
			
			
		
			SortBiH sort = new SortBiH ();
			try{
				progress++;
				publishProgress(progress);
			daj = sort.odradi(getApplicationContext());
			// The fetch signals an error by putting Greska, in any letter case, in the first cell.
			// The second cell then holds the message shown in the toast.
			greska = daj.get(0)[0].equalsIgnoreCase("Greska");
			}catch(Exception e){Log.e("podaci", e.toString());}
			
			
			// If the fetch threw, greska stays false and daj stays the empty list from
			// onPreExecute. No rows are then written, and onPostExecute still reloads.
			if(greska){
				// Toasts must be shown on the UI thread, and doInBackground runs off it.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), daj.get(0)[1], Toast.LENGTH_LONG).show();
						
					}
				});
				ishod=2;
			}
			else{
			try{
				
			// Each database row gets exactly 16 values. Rows 5 and 6 get a label, their text from
			// column 1 and the placeholders k2 to k15. Other rows get their columns 0 to 15.
			for(int i=0;i<daj.size();i++){
				
				List<String> red = new ArrayList<String>();
				
				// rows 5 and 6 hold a single text value, padded with placeholder columns
				if(i==5){
					red.add("vrijeme");
					red.add(daj.get(5)[1]);
					for(int j=2;j<16;j++)
					{red.add("k"+j);}
				}
				else if(i==6){
					red.add("izgledi_vremena");
					red.add(daj.get(6)[1]);
					for(int j=2;j<16;j++)
					{red.add("k"+j);}
				}
				else{
				
				for(int j=0;j<16;j++){
					
				red.add(daj.get(i)[j]);}
				}
				
				// Loaded rows mean entries already exist, so they are updated; on a first run they
				// are created.
				if (podaci.size()!=0)
				baza.updateentry(red);
				else 
					baza.createentry(red);
			}
			
			
			
			}catch(Exception e){e.printStackTrace();}}
		
		// The database is closed whether or not the writes succeeded.
		try {
		baza.close();
		}catch(Exception e){Log.e("BiH main", "SQL baza - greška");}
			
		progress++;
		publishProgress(progress);
			
		
		
		return daj;
	}
	
     @Override
	protected void onPostExecute(List<String[]> result) {
     // The page is saved before setAdapter rebuilds the pages so they read the reloaded podaci,
     // and it is restored below.
     int page = pager.getCurrentItem();
     // A failed fetch started from the empty-data prompt closes the activity, since there is still
     // nothing to show. A failed menu refresh keeps the old data.
     if(ishod==2){
     
    	 if(state)
    		 finish();
     }
     else{		
 		
			
			try{
				
				setSupportProgress(10000);
				baza.open();
				podaci = baza.getdata();
				baza.close();
				}catch(Exception e){e.printStackTrace();}
			
			try{
				handle.setText("Dnevni izvještaj\n" + podaci.get(0)[14]);
				slide.setText(podaci.get(5)[2]);
				pager.setAdapter(mojAdapter);
				String pod = podaci.get(0)[16];
				if (page==0){
					dan.setText(pod);
				}
				else {
					dan.setText(DanWeek.odradi(pod)[page-1]);
					}
				pager.setCurrentItem(page);
				postaviQuick(podaci.get(6)[2]);
			}catch(Exception e){e.printStackTrace();}
			
		
     }
	
			// Only the prompt path showed the progress dialog, so only then is it cancelled.
			if(state)
				dialog.cancel();
			// Later refreshes come from the menu, not from the empty-data prompt.
			state = false;
	
}
	
	}
}
