/*
 * Handles the broadcasts behind periodic refresh. One carrying extras, as alarm deliveries carry
 * the alarm count, starts UpdaterServis with them. One without extras reads the auto-update
 * settings and, if they are on, arms the alarm through StartService. StopService cancels that
 * alarm.
 */
package com.dorlato.vrijeme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class UpdaterServisBroadcastRecevier extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
  	PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
      PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Updater Service broadcast");
      wl.acquire();		//drži uređaj budnim dok se prijem obrađuje

      Log.i("onReceive", "primljeno");

      Intent in = new Intent(context, UpdaterServis.class);
  	try {
  		Bundle extra = intent.getExtras();
  		if (extra != null) {
      	in.putExtras(extra);
      	context.startService(in);
  			}
  		else {
      	SharedPreferences shar = PreferenceManager.getDefaultSharedPreferences(context);
      	boolean update = shar.getBoolean("autoupdate", false);
        // The interval is parsed as milliseconds; a non-numeric value throws, is caught and leaves
        // the alarm untouched.
        String time = shar.getString("autoupdatelista", "21600000");						//default je 6 sati, 21 600 000 milisekundi
        
        if(update)
      	  	StartService(context, Long.parseLong(time));
        }
  		
      } catch (Exception e) {e.printStackTrace();}
        // Released once startService returns, so the service itself runs without this lock.
        wl.release();
      }

  public void StartService(Context context, long time) {		//pokrece servis	
      Log.i("startServis","Pokrenuto"); 
  	
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent intent = new Intent(context, UpdaterServisBroadcastRecevier.class);
      // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a new call resets the period,
      // with the first firing 2 seconds out. RTC alarms do not wake a sleeping device.
      PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
             
      am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 2000 , time, pi);
      
  }
  public void StopService(Context context) {		//prekida servis
	  Log.i("stopServis","Prekinuto"); 
	   Intent intent = new Intent(context, UpdaterServisBroadcastRecevier.class);
	   // Uses the same target and request code 0 as StartService, which lets cancel find that
	   // alarm.
	   PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
	   
	   AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	   alarmManager.cancel(sender);
}

}
