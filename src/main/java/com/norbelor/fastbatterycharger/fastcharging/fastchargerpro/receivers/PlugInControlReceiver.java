/*
 * On each broadcast it receives, reads two settings from the default shared preferences. It may
 * open Splash in a new task and may start ChargeStatus.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.ChargeStatus;
import com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.Splash;

public class PlugInControlReceiver extends BroadcastReceiver {
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private boolean showAlarm;

	public void onReceive(Context con, Intent intent) {
		pref = PreferenceManager.getDefaultSharedPreferences(con);
		// Opening the app is off unless the setting was stored as true.
		boolean powercon = pref .getBoolean("openAppAtChargeConnect", false);
		if(powercon){
		Intent launchIntent = new Intent(con, Splash.class);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(launchIntent);
		}
		
		// Defaults to true, so the status service starts unless the alarm setting was turned off.
		showAlarm=pref. getBoolean("alarmCheck", true);
			if (showAlarm) 
	        {
			// Starts the status service only while no alarm screen is open, as recorded in
			// AlarmActivity.activity.
			if (AlarmActivity.activity==null){
		
			Intent i = new Intent(con,ChargeStatus.class);
			
			con.startService(i);
			}
	        }
		
	}

}
