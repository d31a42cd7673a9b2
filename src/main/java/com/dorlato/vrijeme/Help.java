/*
 * Displays a fixed usage guide for the app in a text view and offers two buttons: one closes the
 * screen, and the other hands a prefilled support e-mail to whichever app the user picks. The
 * activity keeps no state of its own. Everything is wired once in onCreate: the layout is set, the
 * text is filled in and both click listeners are attached.
 */
package com.dorlato.vrijeme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

public class Help extends SherlockActivity{
	
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// The title bar has to be removed before setContentView, because requesting a window feature after
// content has been added throws at runtime.
this.requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.help);
// The guide is a single concatenated literal with embedded newlines and leading spaces. Its
// paragraph breaks and indented bullet lines come from the text itself, not from layout markup, so
// any change to the wording or spacing is made here.
String help="   Vrijeme:BiH omogućava pregled vremenske prognoze za sve gradove i naselja u Bosni i Hercegovini, te i za ostale zemlje svijeta.\n\n\n"
	+"Uputstvo za korištenje:\n\n"
	+"   Prilikom prvog pokretanja aplikacije korisniku je omogućeno dodavanje lokacije na 2 načina, putem lokacijskih usluga kao što su GPS ili mrežni servis, te pomoću tražilice gdje korisnik upisuje ime lokacije koju želi dodati.\n\n"
	+"   Za korištenje lokacijskih usluga potrebno je imati uključen jedan od lokacijskih servisa.\n\n"
	+"   Aplikacija zahtijeva pristup internetu zbog preuzimanja podataka o stanju vremena.\n\n"
	+"   Jednom dodana lokacija sprema se u bazu podataka, dok se pregledavanje podataka vrši na glavnom sučelju aplikacije.\n\n"
	+"   Korisnik ima mogućnost pregleda sljedećih informacija o željenoj lokaciji:\n\n"
	+"  -  Naziv lokacije\n"
    +"  -  Država ili datum i vrijeme kada je zadnji put osvježena korisnikova lokacija\n"                                                                                                                
	+"  -  Trenutna temperatura u °C\n"
	+"  -  Slikovit prikaz stanja vremena\n"
	+"  -  Brzina vjetra\n" 
	+"  -  Vlažnost\n"
	+"  -  Koncentracija oblaka\n"             
	+"  -  Pritisak zraka\n"
	+"  -  Maksimalna i minimalna temperatura za iduća 3 dana te slikovit prikaz vremena\n"
	+"  -  Datum i vrijeme posljednjeg osvježavanja podataka\n\n"
	+"   Prelaskom prsta preko kartice mijenja se pregled vremena za lokacije koje se nalaze u bazi.\n\n"
	+"   Pregled svih dodanih lokacija moguć je ulaskom u izbornik i odabirom opcije 'Lista lokacija'.\n\n"
	+"   Korisnik može dodati novu lokaciju ili izbrisati već postojeću.\n\n"
	+"   Odabirom željene lokacije sa liste otvara se puni pregleda podataka o odabranoj lokaciji.\n\n"
	+"   Lokaciju korisnik može dodati i pritiskom tipke za pretraživanje ('Search') dok se nalazi u glavnom sučelju.\n\n\n"
	+"   Odabirom opcije 'Postavke' iz izbornika, moguća je promjena parametara kao što su:\n\n"
	+"  -  Automatsko osvježavanje podataka pri svakom pokretanju aplikacije\n"
	+"  -  Automatsko osvježavanje podataka u korisnički odabranim vremenskim intervalima\n"
    +"  -  Automatsko osvježavanje korisnikove lokacije putem lokacijskih usluga prilikom svakog osvježavanja podataka\n"
    +"  -  Određivanje i postavljanje korisničke lokacije putem lokacijskih usluga\n\n"
	+"   U glavnom sučelju na dnu ekrana pritiskom na lijevi gumb osvježavaju se podaci o vremenu lokacija koje se nalaze u bazi.\n\n"
	+"   Pritiskom na desni gumb, otvara se grafički prikaz za trenutna stanja vremena i stanja vremena za naredna 3 dana, za određena područja u Bosni i Hercegovini.\n\n"
	+"   Prelaskom prsta preko karte Bosne i Hercegovine mijenja se prikaz stanja vremena za željeni dan.\n\n"
	+"   Povlačenjem ili pritiskom na gumb dnevnog izvještaja korisnik može pročitati dnevni izvještaj Federalnog hidrometeorološkog zavoda.\n\n"
	+"   Korisnik može osvježiti podatke pritiskom na gumb 'Osvježi podatke' pri vrhu sučelja ili se može vratiti na glavno sučelje pritiskom na ime aplikacije.\n\n\n"
	+"   Korisnik ima mogućnost dodavanja widget-a (mini aplikacije) na svoj glavni zaslon.\n\n" 
	+"   Da bi dodavanje i korištenje widgeta bilo moguće, aplikacija mora biti u potpunosti instalirana na memoriju telefona.\n\n"
	+"   Korisnik odabire jednu od dvije veličine widgeta:\n" 
	+"  -  2x1 ili\n  -  4x3,\nte zatim željenu lokaciju čije podatke želi prikazati na glavnom zaslonu.\n\n"
	+"   Pri svakom osvježavanju podataka, osvježit će se i prikaz widgeta na glavnom zaslonu.\n\n\n" 
	+"   Za sve informacije ili eventualne poteškoće, kontaktirajte me putem e-maila   -   podrska@vrijeme.example";
	
	TextView text=(TextView) findViewById(R.id.texthelp);
	Button but=(Button) findViewById(R.id.bhelp);
	text.setText(help);
  // The close button only finishes this activity and sets no result, which returns the user to
  // whichever screen started it.
  but.setOnClickListener(new View.OnClickListener() {
	
	@Override															
	public void onClick(View arg0) {
		finish();			
	}
});
  
  Button mail=(Button) findViewById(R.id.bmail2);
  mail.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// EXTRA_EMAIL is defined as a String array, so the single recipient is wrapped in a
			// one-element array.
			String[]emailaddress={"podrska@vrijeme.example"};
			Intent emailIntent=new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailaddress);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vrijeme:BiH");
			// With the text/plain type, any app that accepts plain-text sends can answer, not only
			// mail clients. createChooser shows the picker every time instead of using a
			// remembered default.
			emailIntent.setType("text/plain");
			startActivity(Intent.createChooser(emailIntent, "Pošalji e-mail ..."));
		}
	});
}	
}
