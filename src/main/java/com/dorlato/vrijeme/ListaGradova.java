/*
 * Lists the locations stored in the local database and switches the same ListView between two
 * modes. In normal mode a MojAdapter shows each location, and a tap returns the row position as
 * the "broj" result, but only when the caller passed reason 0. The delete menu item swaps in a
 * MojAdapter2 with checkboxes and starts an action mode. Checked positions collect in niz, and the
 * action's single item removes those locations from the database, from their preference entries
 * and from any widgets bound to them. Ending the action mode restores the plain adapter, and every
 * resume reloads the list from the database.
 */
package com.dorlato.vrijeme;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unlikely-arg-type")
public class ListaGradova extends SherlockActivity implements AdapterView.OnItemClickListener{
	BazaPodataka baza;
	/**
	 * These are raw database rows. Each String[] is read at indices 1, 2, 4 and 15, so every row
	 * must have at least 16 columns.
	 */
	List<String[]> nizGradova;
	ListView lista;
	/**
	 * Row maps are built from nizGradova under the KEY_ constants. List positions index this list,
	 * the RedListe array built from it and the name array from getcitynames alike.
	 */
	ArrayList<HashMap<String, String>> listaGradova;
	SharedPreferences shpref;
	/**
	 * Holds the positions currently checked in delete mode. It is created fresh each time delete
	 * mode starts and is cleared after each deletion.
	 */
	List<Integer> niz;
	/**
	 * Stays 0 when the activity is started without extras. A caller that passes extras without a
	 * "reason" key gets 1, and only 0 makes a row tap return a result.
	 */
	int reason;
	static final String KEY_TITLE = "title";
	static final String KEY_SUBTITLE = "subtitle";
	static final String KEY_IMAGE = "image";
	static final String KEY_LOKAL = "dannoc";
	/**
	 * Non-null while the delete action mode is active. onItemClick reads it to decide between
	 * picking a row and checking it.
	 */
	ActionMode acmode=null;
	MojAdapter adapter;
	MojAdapter2 adapter2; 
	AppWidgetManager awm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.listagradova);
	
	getSupportActionBar().setDisplayShowTitleEnabled(false);
	getSupportActionBar().setDisplayUseLogoEnabled(true);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	lista=(ListView) findViewById(R.id.list);
	shpref=getSharedPreferences("WidgetMode", MODE_PRIVATE);
	Bundle extr=getIntent().getExtras();
	if(extr!=null){
		reason=extr.getInt("reason",1);
	}

	nizGradova = new ArrayList<String[]>();
	listaGradova=new ArrayList<HashMap<String, String>>();
	 
	try{
	// The helper is kept in a field because onResume and the delete action reopen it later. Each
	// use opens the database and closes it around its queries.
	baza=new BazaPodataka(getApplicationContext());
	baza.open();
	nizGradova = baza.getdata();
	baza.close();
	 }catch (Exception e)
	            {
	            e.printStackTrace();
	            }
	
	if(!nizGradova.isEmpty())
	{
	// Each row becomes a map of the four values the adapters show: index 1 as the title, index 2
	// as the subtitle, and indices 4 and 15 as the inputs TimeKod uses to pick an icon.
	for (int i=0; i<nizGradova.size();i++) {
		 HashMap<String, String> gradInfo = new HashMap<String, String>();
		 String[] e = nizGradova.get(i);
	        String imeGrada=e[1];
	        String imeDrzave=e[2];
	        String stanjeVremena=e[4];
	        String trenutnoVrijeme=e[15];
	        gradInfo.put(KEY_TITLE, imeGrada );
	        gradInfo.put(KEY_SUBTITLE, imeDrzave );
	        gradInfo.put(KEY_IMAGE, stanjeVremena);
	        gradInfo.put(KEY_LOKAL, trenutnoVrijeme);
	        listaGradova.add(gradInfo);
		}	
	}
	adapter=new MojAdapter(this,listaGradova);
	lista.setAdapter(adapter);
	lista.setOnItemClickListener(this);
}
//punjenje menija
@Override
public boolean onCreateOptionsMenu(Menu menu) {
// Ids 12 and 22 are the values onOptionsItemSelected switches on. Both items are always shown as
// action buttons.
menu.add(0, 12, 0, "Dodaj unos").setIcon(R.drawable.content_new)
.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
menu.add(0,22, 0, "Briši unos").setIcon(R.drawable.content_discard)
.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

return super.onCreateOptionsMenu(menu);
}
@Override
protected void onResume()
{
// Rebuilds the list from the database whenever the activity comes back to the front, so locations
// added in TraziGrad appear without restarting this screen.
nizGradova = new ArrayList<String[]>();
listaGradova=new ArrayList<HashMap<String, String>>();
	try{
	baza.open();
	nizGradova = baza.getdata();
	baza.close();
    }catch (Exception e)
    {
	e.printStackTrace();
    }
	
	if(!nizGradova.isEmpty())
	{
	for (int i=0; i<nizGradova.size();i++) {
		 HashMap<String, String> gradInfo = new HashMap<String, String>();
		 String[] e = nizGradova.get(i);
	        String imeGrada=e[1];
	        String imeDrzave=e[2];
	        String stanjeVremena=e[4];
	        String trenutnoVrijeme=e[15];
	        gradInfo.put(KEY_TITLE, imeGrada );
	        gradInfo.put(KEY_SUBTITLE, imeDrzave );
	        gradInfo.put(KEY_IMAGE, stanjeVremena);
	        gradInfo.put(KEY_LOKAL, trenutnoVrijeme);
	        listaGradova.add(gradInfo);
		}	
	}
	adapter=new MojAdapter(this,listaGradova);
	lista.setAdapter(adapter);
	super.onResume();
}
// menu item listener
@Override
public boolean onOptionsItemSelected(MenuItem item) {
 
  // Any id other than 12 or 22, including the home/up button enabled in onCreate, finishes the
  // activity.
  switch (item.getItemId()) {
  case 12:	
  	Intent in=new Intent(this, TraziGrad.class);
  	startActivity(in);
  	break;
  case 22:	
	  // Delete mode copies the row maps into unchecked RedListe models, shows them through the
	  // checkbox adapter and starts the action mode. niz starts empty, so no earlier selection
	  // carries over.
	  niz=new ArrayList<Integer>();
	  RedListe[] redovi=new RedListe[listaGradova.size()];
	  for(int i=0; i<listaGradova.size();i++){
	  String grad=listaGradova.get(i).get(KEY_TITLE);
	  String drzava=listaGradova.get(i).get(KEY_SUBTITLE);
	  String vrijeme=listaGradova.get(i).get(KEY_IMAGE);
	  String lokal=listaGradova.get(i).get(KEY_LOKAL);
	  RedListe red = new RedListe();
	  red.setName(grad);
	  red.setDrzava(drzava);
	  red.setimage(vrijeme);
	  red.setLokal(lokal);
	  redovi[i]=red;
	 }
	  adapter2=new MojAdapter2(ListaGradova.this,redovi);
	  lista.setAdapter(adapter2);
	  // Storing the returned mode in acmode is what switches onItemClick over to toggling
	  // checkboxes.
	  acmode=startActionMode(new ActionBrisiGrad());
	  
		  break;	
  default:
	 finish();
  }
  return super.onOptionsItemSelected(item);
}

//click na ListView
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
	// In normal mode a tap only matters when reason is 0: the row position goes back to the caller
	// under "broj" and this screen closes. Any other reason ignores the tap.
	if(acmode==null){
	 if(reason==0){
		 Intent rezultat = new Intent();  
		 Bundle back = new Bundle();  
		 back.putInt("broj", position);  
		 rezultat.putExtras(back);  
		 setResult(RESULT_OK, rezultat);  
		 finish();  
		}
	 }else{
		 // In delete mode the tap toggles the row model and updates the visible checkbox through
		 // the holder that MojAdapter2 stored as the view's tag, so the row changes without
		 // rebuilding the list.
		 RedListe red=adapter2.getItem(position);
		 red.toggleChecked();
		 RedListeHolder viewHolder = (RedListeHolder) view.getTag();
		 viewHolder.getCheckBox().setChecked(red.isChecked());
		 try{
			 // niz mirrors the checked rows. A check appends the position, and an uncheck first
			 // looks up the position's index, because remove(int) removes by index rather than by
			 // value. Example: checking rows 0 and 2 gives [0, 2]; unchecking 0 finds index 0 and
			 // leaves [2].
			 if(red.isChecked()){
			 niz.add(position);
			 }else{
		   if(niz.contains(position)){
		    int index=niz.indexOf(position);
			niz.remove(index);
		   }}
		  }catch(Exception e){
					e.printStackTrace();
				}
		 }
	 }
     

/**
 * Caches the four child views of an inflated checkbox row. MojAdapter2 uses it to refill recycled
 * rows without lookups, and onItemClick uses it to reach the checkbox of a tapped row.
 */
public static class RedListeHolder {
	private CheckBox checkBox;
	private TextView textView;
	private TextView textView2;
	private ImageView slika;

	public RedListeHolder(TextView textView, TextView textView2, CheckBox checkBox, ImageView slika){
	this.checkBox=checkBox;
	this.textView=textView;
	this.textView2=textView2;
	this.slika=slika;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public TextView getTextView() {
		return textView;
	}
	
	public TextView getTextView2() {
		return textView2;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	public ImageView getimage(){
		return slika;
	}
}

/**
 * Row model for delete mode: the displayed values plus a checked flag that starts false. slika
 * stays null until setimage is called.
 */
public static class RedListe {
	 private String name="";
	 private String drzava="";
	 private boolean checked;
	 private String slika;
	 String lokal="";
	 
	 public RedListe() {
	        checked = false;
	    }
	 
	 public String getName() {
			return name;
		}
	 
	 public void setLokal(String lokal){
		this.lokal=lokal;
	 }
     public void setimage(String vrijeme){
   		this.slika=vrijeme;
	 }
	 
	 public void setDrzava(String drzava){
		 this.drzava=drzava;
	 }
	
	 public String getDrzava(){
		 return drzava;
	 }
	 
	 public String getImage(){
		 return slika;
	 }
	 
	 public String getlocal(){
		 return lokal;
	 }
	
	 public void setName(String name) {
		  this.name = name;
		 }
	 
	    public boolean isChecked() {
	        return checked;
	    }

	    public void setChecked(boolean checked) {
	        this.checked = checked;
	    }

	    public void toggleChecked() {
	        checked = !checked;
	    }
}

/**
 * Callbacks for delete mode, which offers a single "Briši" item.
 */
private final class ActionBrisiGrad implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {   
    	MenuItem izbrisi=menu.add("Briši");
    	izbrisi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true; 
    }
   
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) 
    { 
        // Returning false tells the framework that the menu built in onCreateActionMode needs no
        // update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) 
    {
    	try{
		baza.open();
		// Selected positions index this array, so getcitynames must list names in the same order
		// in which getdata returns the rows the list was built from.
		String[] gradovi=baza.getcitynames();
        for(int i=0;i<niz.size();i++){
        	// For each selected location, this removes its database row and its key in the
        	// TimeMilis preferences. For "Moja Lokacija" it also removes the stored lati and longi
        	// values.
        	baza.deleteentry(gradovi[niz.get(i)]);
        	SharedPreferences sh=getSharedPreferences("TimeMilis", MODE_PRIVATE);
        	SharedPreferences.Editor edi=sh.edit();
        	edi.remove(gradovi[niz.get(i)]);
            edi.commit();
        	if(gradovi[niz.get(i)].equals("Moja Lokacija")){
        	SharedPreferences sh2=getSharedPreferences("MojePostavke", MODE_PRIVATE);
            SharedPreferences.Editor edit=sh2.edit();
            edit.remove("lati");
        	edit.remove("longi");
            edit.commit();
        }
       }
        //ako je obrisani grad bio widget lokacija, obrisi i sve konfiguracije ovog widgeta
        List<Integer> appWidgetIds = new ArrayList<Integer>();
        // loadPref2 maps a location name to a bound widget id as a string and answers "Greška"
        // when none is bound. Every other answer is parsed as an int, and a non-numeric one ends
        // the collection through the catch.
        try{
        	for(int i=0;i<niz.size();i++){
        		if(!WidgetConfiguration.loadPref2(getApplicationContext(), gradovi[niz.get(i)]).equalsIgnoreCase("Greška")){
        	appWidgetIds.add(Integer.parseInt(WidgetConfiguration.loadPref2(getApplicationContext(), gradovi[niz.get(i)])));
        		} 
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Each widget found is redrawn by the provider matching its stored size, "small" or "big",
        // and only then has its configuration deleted, since loadPref and loadWSize read that
        // configuration. A size that is neither value leaves the widget undrawn but still drops
        // its configuration.
        if(appWidgetIds.size()>0){  //da li je broj widgeta 0 
           for (int i = 0; i < appWidgetIds.size(); i++) {
               int widgetId = appWidgetIds.get(i);
               String grad=WidgetConfiguration.loadPref(getApplicationContext(), widgetId);
               String wSize=WidgetConfiguration.loadWSize(getApplicationContext(), widgetId);
               
              if(wSize.equalsIgnoreCase("small")){
               WidgetProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()) ,widgetId, grad);
              }else if(wSize.equalsIgnoreCase("big")){
               Widget2Provider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()) ,widgetId, grad);
              }
            
             WidgetConfiguration.deletePrefs(getApplicationContext(), widgetId); //izbaci konfiguraciju sa shared preferences
           }
        
        }
    	// After the deletions, the list and a fresh unchecked RedListe array are rebuilt from the
    	// database and niz is cleared. This keeps old positions from pointing at rows that have
    	// moved up.
    	List<String[]> gradovi2=baza.getdata();
    	listaGradova=new ArrayList<HashMap<String, String>>();
    	if(gradovi2!=null)
    	{
    	for (int i=0; i<gradovi2.size();i++) {
    		 HashMap<String, String> gradInfo = new HashMap<String, String>();
    		 String[] e = gradovi2.get(i);
    	        String imeGrada=e[1];
    	        String imeDrzave=e[2];
    	        String stanjeVremena=e[4];
    	        String trenutnoVrijeme=e[15];
    	        gradInfo.put(KEY_TITLE, imeGrada );
    	        gradInfo.put(KEY_SUBTITLE, imeDrzave );
    	        gradInfo.put(KEY_IMAGE, stanjeVremena);
    	        gradInfo.put(KEY_LOKAL, trenutnoVrijeme);
    	        listaGradova.add(gradInfo);
    		}	
    	}
    	baza.close();
    	RedListe[] redovi=new RedListe[listaGradova.size()];
		  for(int i=0; i<listaGradova.size();i++){
		  String grad=listaGradova.get(i).get(KEY_TITLE);
		  String drzava=listaGradova.get(i).get(KEY_SUBTITLE);
		  String vrijeme=listaGradova.get(i).get(KEY_IMAGE);
		  String lokal=listaGradova.get(i).get(KEY_LOKAL);
		  RedListe red = new RedListe();
		  red.setName(grad);
		  red.setDrzava(drzava);
		  red.setimage(vrijeme);
		  red.setLokal(lokal);
		  redovi[i]=red;
		 }
		  adapter2=new MojAdapter2(ListaGradova.this,redovi);
		  lista.setAdapter(adapter2);
    	niz.clear();
    	
    }catch(Exception e){
    	e.printStackTrace();
    }
      // Returning false leaves the action mode open, so more rows can be checked and deleted
      // before it is closed.
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) 
    {
    	// Leaving delete mode restores the plain adapter over the latest listaGradova and sets
    	// acmode to null, which puts row taps back into normal mode.
    	adapter=new MojAdapter(ListaGradova.this,listaGradova);
		lista.setAdapter(adapter);
    	acmode=null;
    }
   }
 

}
