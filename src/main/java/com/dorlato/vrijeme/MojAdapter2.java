/*
 * Shows ListaGradova.RedListe rows with a checkbox for delete mode. Each newly inflated row stores
 * a RedListeHolder as its tag, so recycled rows reuse their looked-up views. The checkbox is reset
 * from the model on every bind.
 */
package com.dorlato.vrijeme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class MojAdapter2 extends ArrayAdapter<ListaGradova.RedListe>{
	private static LayoutInflater inflater=null;
	private Context activity;
	
	
	public MojAdapter2(Context context, ListaGradova.RedListe[] objects) {
		// The layout and text id passed to ArrayAdapter are only its defaults; the getView below
		// does all of the binding itself.
		super(context,R.layout.redliste2, R.id.imeGrada2, objects);
	   activity=context;
       // Shared static inflater, replaced by each new adapter.
       inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListaGradova.RedListe red = getItem(position);
		View vi=convertView;
		TextView title;
		TextView subtitle;
		CheckBox cB;
		ImageView slika;
		
		if(convertView==null){
	    	vi=inflater.inflate(R.layout.redliste2,null);
	    	title = (TextView)vi.findViewById(R.id.imeGrada2); 
	 		subtitle = (TextView)vi.findViewById(R.id.imeDrzave2);
	 		slika=(ImageView)vi.findViewById(R.id.slika_vrijeme2);
	 		cB=(CheckBox)vi.findViewById(R.id.CheckBox1); 
		 	// This tag is what ListaGradova.onItemClick casts back to reach the checkbox of a
		 	// tapped row.
		 	vi.setTag(new ListaGradova.RedListeHolder(title, subtitle, cB, slika));
		}else{
		    
		 ListaGradova.RedListeHolder viewHolder = (ListaGradova.RedListeHolder) convertView.getTag();
	     cB=viewHolder.getCheckBox();
		 title=viewHolder.getTextView();
		 subtitle=viewHolder.getTextView2();
		 slika=viewHolder.getimage();
		}
		 // Each bind re-tags the checkbox with its current row model, because a recycled view may
		 // have shown another row.
		 cB.setTag(red);
		 Bitmap bmp;
		
	    int kod=TimeKod.dajkod(red.getImage(),red.getlocal());
	    bmp=BitmapFactory.decodeResource(this.activity.getResources(), kod);

	    // Setting the check state from the model on every bind keeps a recycled row from showing
	    // the previous row's checkbox state.
	    cB.setChecked(red.isChecked());
		 // Setting all values in listview
		 title.setText(red.getName());
		 subtitle.setText(red.getDrzava());
		 slika.setImageBitmap(bmp);
	return vi;
	}
	
}
