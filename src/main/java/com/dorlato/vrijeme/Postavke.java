/*
 * Runs the settings screen from an XML preference resource and wires four preferences to actions.
 * The update checkbox enables or disables the update receiver component and starts or stops its
 * schedule through alarm, using the period chosen in the interval list; changing that list
 * restarts the schedule with the new value. The automatic GPS checkbox asks for confirmation and
 * is disabled outright while no latitude is stored. The location entry starts or cancels a
 * TraziLokaciju lookup held in task.
 */
package com.dorlato.vrijeme;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.util.Log;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;

public class Postavke extends SherlockPreferenceActivity {
	CheckBoxPreference gpsauto;
	CheckBoxPreference updateauto;
	Preference lokacija;
	ListPreference updateint;
	/**
	 * Null while no lookup was started from this screen; a click on the location entry starts one
	 * when it is null, and otherwise cancels it and clears the field.
	 */
	AsyncTask<Integer, Integer, String[]> task;
	private UpdaterServisBroadcastRecevier alarm;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// addPreferencesFromResource; the spinner is then hidden at start.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.postavke);
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		gpsauto = (CheckBoxPreference) findPreference("gpsauto");
		updateauto = (CheckBoxPreference) findPreference("autoupdate");
		lokacija = findPreference("setlocation");
		updateint = (ListPreference) findPreference("autoupdatelista");
		updateint
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// newValue is the selected entry value as a string; it is parsed as a
						// long, so a non-numeric entry would throw NumberFormatException before
						// the schedule restarts.
						String time = (String) newValue;
						// Stopping first replaces the running schedule instead of adding a second
						// one. alarm is assigned further down in onCreate, which still happens
						// before any change event, since events arrive only after onCreate
						// returns.
						alarm.StopService(getApplicationContext());
						alarm.StartService(getApplicationContext(),
								Long.parseLong(time));
						updateint.setValue(time);
						return true;

					}
				});
		alarm = new UpdaterServisBroadcastRecevier();
		updateauto.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				Context context = getApplicationContext();
				// The CheckBoxPreference has already toggled itself before this click callback
				// runs, so isChecked gives the new state.
				if (updateauto.isChecked()) {
					if (alarm != null) {
						ComponentName receiver = new ComponentName(
								Postavke.this,
								UpdaterServisBroadcastRecevier.class);
						PackageManager pm = Postavke.this.getPackageManager();
						// Enabling the receiver component lets its broadcasts be delivered;
						// DONT_KILL_APP keeps the running process alive through the change.
						pm.setComponentEnabledSetting(receiver,
								PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
								PackageManager.DONT_KILL_APP);

						String time = updateint.getValue();
						alarm.StartService(context, Long.parseLong(time));
						updateauto.setChecked(true);
						Log.i("Pokreni servis", "Osvježavanje");
					} else {
						Log.i("Zaustavi servis", "Osvježavanje");
					}
				} else {
					updateauto.setChecked(false);
					ComponentName receiver = new ComponentName(Postavke.this,
							UpdaterServisBroadcastRecevier.class);
					PackageManager pm = Postavke.this.getPackageManager();
					pm.setComponentEnabledSetting(receiver,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					alarm.StopService(context);
					Log.i("Zaustavi servis", "Osvježavanje");
				}
				return true;
			}
		});
		SharedPreferences mojePostavke = getApplicationContext()
				.getSharedPreferences("MojePostavke",
						Context.MODE_PRIVATE);
		// A missing latitude yields the default nula, meaning no location was ever saved;
		// automatic GPS then stays off and cannot be selected.
		String vr_lokacije = mojePostavke
				.getString("lati", "nula");
		if (vr_lokacije.equals("nula")) {
			gpsauto.setChecked(false);
			gpsauto.setSummaryOff("Prvo postavite lokaciju!");
			gpsauto.setEnabled(false);
		}
		gpsauto.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				if (gpsauto.isChecked()) {
					// The box is already checked when the dialog opens: Uredu keeps it, Odustani
					// unchecks it, and dismissing with Back leaves it checked because the dialog
					// stays cancelable.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Postavke.this);
					builder.setTitle("Upozorenje!");
					builder.setMessage("Kako određivanje lokacije može potrajati nekoliko minuta ako koristite samo GPS-servis, preporučljivo je imati uključen mrežni servis za određivanje lokacije zbog bržeg lociranja ili lokaciju možete postaviti ili osvježiti ručno, po potrebi!");
					builder.setPositiveButton("Uredu",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									gpsauto.setChecked(true);
								}
							});
					builder.setNeutralButton("Odustani",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									gpsauto.setChecked(false);
								}
							});
					builder.create().show();
				} else {
					gpsauto.setChecked(false);
				}
				return true;
			}
		});

		lokacija.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
		
				if (task==null){
					TraziLokaciju lokacija = new TraziLokaciju(Postavke.this, 1); // Poziva se klasa koja ima za zadatak da nađe GPS/mrežnu lokaciju korisnika.
					task=lokacija.run(Postavke.this);
				} else {
					try	{
						task.cancel(true); // Ponovnim klikom prekida se pokrenuti pozadinski zadatak.
					} catch (Exception e){
						Log.e("Zaustavi pozadinski servis, greška:  ", e.toString());
					}
					task=null;
				}
			
				return true;
			}
		});

	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Any item, including the up arrow enabled above, closes the screen.
        finish();
		return super.onOptionsItemSelected(item);
	}

}
