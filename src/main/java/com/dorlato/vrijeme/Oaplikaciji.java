/*
 * Runs an about screen whose three buttons each start one action: the first closes the screen, the
 * second opens the help screen and then closes this one so Back does not return here, and the
 * third sends a plain-text mail intent with a fixed recipient and subject through a system app
 * chooser.
 */
package com.dorlato.vrijeme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;

public class Oaplikaciji extends SherlockActivity {
	Button but;
	Button help;
	Button mail;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutapp);
		but=(Button) findViewById(R.id.babout);
		help=(Button) findViewById(R.id.bupitnik);
		mail=(Button) findViewById(R.id.bmail);
		
		but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(Oaplikaciji.this, Help.class));
				finish();
			}
		});
		mail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] emailaddress={"kontakt@mail.example"};
				
				// Prave se naredne komande što se tiče generiranja maila, te se uz komandu kooji otvara korisniku izbor da odabere sa kojim servisom će da šalje mail.
				
				Intent emailIntent=new Intent(android.content.Intent.ACTION_SEND);  
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,emailaddress);  
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vrijeme:BiH");  
				emailIntent.setType("text/plain");  
				// createChooser makes the system ask each time which installed app should send the
				// message, instead of using a saved default.
				startActivity(Intent.createChooser(emailIntent,"Pošalji e-mail ..."));  
				
			}
		});
	}

	
	
}
