/*
 * Adapts the list of location maps built in ListaGradova to rows showing a title, a subtitle and a
 * weather icon. Rows are recycled through convertView, and TimeKod picks each row's icon from the
 * map's image and lokal values.
 */
package com.dorlato.vrijeme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

//adapter za prikaz pune liste gradova, sa slikama i nazivima gradova i država u ListView
public class MojAdapter extends BaseAdapter{
	/**
	 * The inflater is static, so each new adapter replaces the one that every instance shares.
	 */
	private static LayoutInflater inflater=null;
	private Activity activity;
	private ArrayList<HashMap<String,String>> podaci;

	public MojAdapter(Activity passedActivity, ArrayList<HashMap<String, String>> lista){
	   activity=passedActivity;
	   podaci = lista;
       inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return podaci.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map, so callers that need the data must read
		// the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null){
		   // A new row is inflated with no parent, and a returned row is reused as is. Text and
		   // image are reset on every call below, so recycled rows never show old data.
		   vi=inflater.inflate(R.layout.red_liste,null);
		}
		 
		 TextView title = (TextView)vi.findViewById(R.id.imeGrada); 
		 TextView subtitle = (TextView)vi.findViewById(R.id.imeDrzave);
		 ImageView image = (ImageView)vi.findViewById(R.id.slika_vrijeme); 
		 Bitmap bmp;
	
		 HashMap<String, String> red = podaci.get(position);
		 
	    // dajkod turns the two stored values into a drawable resource id, which is decoded into a
	    // new bitmap on every bind.
	    int kod=TimeKod.dajkod(red.get(ListaGradova.KEY_IMAGE), red.get(ListaGradova.KEY_LOKAL));
	    bmp=BitmapFactory.decodeResource(this.activity.getResources(), kod);

		// Setting all values in listview
		 title.setText(red.get(ListaGradova.KEY_TITLE));
		 subtitle.setText(red.get(ListaGradova.KEY_SUBTITLE));
		 image.setImageBitmap(bmp);
		return vi;
	}
	
}
