/*
 * A started service that listens for battery broadcasts and, once the computed level is exactly
 * 100, opens AlarmActivity in a new task and stops itself. The receiver is registered on each
 * start command and removed in onDestroy; binding is refused.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.receivers.AlarmActivity;

public class ChargeStatus extends Service
{
    private int level;
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Same percentage formula as the battery screen, truncated by integer division, so a
            // level just short of full never reaches 100.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            Log.e("LOG", level + "");
            
            try
            {
                if (level == 100)
                {
                    Log.e("", "ChargeStatus onReceive");
                    Intent dialogIntent = new Intent(context, AlarmActivity.class);
                    // A service has no activity task of its own, so a new-task flag is required to
                    // start an activity from it.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                    // Stopping leads to onDestroy, which unregisters the receiver so no second
                    // alarm is launched.
                    stopSelf();
                }
            } catch (Exception e)
            {
                Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            
            
        }
    };
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        // Any bind attempt fails with this exception; the service is only used through start
        // commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    
    
    @Override
    public void onDestroy()
    {
        try
        {
            // Throws when the receiver was never registered, for example if the service is
            // destroyed without a start command; the error is logged so super.onDestroy still
            // runs.
            unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e)
        {
            Log.e("onDestroy()", "" + e.getMessage());
        }
        super.onDestroy();
    }
}
