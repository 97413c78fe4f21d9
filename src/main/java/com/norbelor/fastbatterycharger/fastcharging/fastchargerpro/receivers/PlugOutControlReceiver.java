/*
 * Stops the ChargeStatus service each time its broadcast arrives, whatever the intent holds.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.ChargeStatus;

public class PlugOutControlReceiver extends BroadcastReceiver {

	SharedPreferences Pref;
	 SharedPreferences.Editor editor;
	 Context context;
	 @Override
	    public void onReceive(Context con, Intent intent) {
	        	// If the service is not running, stopService just returns false.
	        	con.stopService(new Intent(con,ChargeStatus.class));
		
	        }

}
