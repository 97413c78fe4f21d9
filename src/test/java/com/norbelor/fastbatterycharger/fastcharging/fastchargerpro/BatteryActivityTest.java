/*
 * Checks the battery page of MainActivity against battery broadcasts sent through Phone: the arc,
 * temperature, voltage and time texts, the power-usage row, and that leaving the screen
 * unregisters the battery receiver. A second test closes the screen before any battery state
 * exists. A third, under a German locale, pins how each device setting changes the unplugged
 * estimate.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    
    private String text(MainActivity main, int id)
    {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
    
    @Test
    public void batteryPageShowsTheBatteryStateAndOpensPowerUsage()
    {
        Phone.battery(app, 40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 312, 4215);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ArcProgress arc = (ArcProgress) main.findViewById(R.id.batteryPercentage);
        // The arc steps toward the level in real time, so the test waits up to 100 ms a percent
        // plus 3 s instead of reading it at once.
        Phone.waitForArc(arc, 40);
        assertEquals(40, arc.getProgress());
        // Temperature arrives in tenths of a degree: 312 becomes 31.2.
        assertEquals("31.2", text(main, R.id.tempTxt));
        // Voltage arrives in millivolts: 4215 is 4.215 V, shown to two places as 4.22V.
        assertEquals("4.22V", text(main, R.id.voltageTxt));
        assertEquals("Time: ", text(main, R.id.time));
        assertEquals("1Hour 30 Min", text(main, R.id.remainingTimeValue));
        
        // Re-sending the sticky state with status FULL updates the page that is already running;
        // Phone.battery idles the looper so the text is set before the assert.
        Phone.battery(app, 100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL, 312, 4215);
        assertEquals("Full", text(main, R.id.remainingTimeValue));
        
        main.findViewById(R.id.batteryUsageLayout).performClick();
        // While nothing resolves the power-usage action, the click is expected to start nothing
        // rather than crash.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent powerUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "PowerUsageSummary";
        // Registers a settings activity for the action, so the second click has a target to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(powerUsage, settings);
        main.findViewById(R.id.batteryUsageLayout).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
        
        controller.pause().stop().destroy();
        // After destroy, no receiver for ACTION_BATTERY_CHANGED may remain registered.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }
    
    @Test
    public void leavingBeforeTheFirstBatteryBroadcastIsNoCrash()
    {
        // There is no Phone.battery call here, so the screen is created and torn down without ever
        // getting a battery state.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }
    
    /**
     * Unplugged, each device setting moves the estimate from its base of 14 minutes a percent. On a
     * phone in German, whose decimal separator is a comma.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void unpluggedEstimateFollowsTheDeviceState()
    {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Plugged 0 means running on battery, so the page shows the discharge estimate.
        Phone.battery(app, 30, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300, 4000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Time Left : ", text(main, R.id.time));
        // 30 * 14 = 420 minutes, 7.00 hours
        assertEquals("7 Hour", text(main, R.id.remainingTimeValue));
        
        // GPS takes 107 minutes: 313 minutes, 5.22 hours
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // After each setting change, the same battery state is sent again so that the estimate is
        // worked out anew.
        Phone.battery(app, 30, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300, 4000);
        // 313 minutes splits into 5 hours and 13 minutes; the unplugged format puts a space before
        // Hour and none before Min.
        assertEquals("5 Hour 13Min", text(main, R.id.remainingTimeValue));
        
        // Airplane mode gives 150 back: 463 minutes, 7.72 hours
        Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 1);
        Phone.battery(app, 30, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300, 4000);
        assertEquals("7 Hour 43Min", text(main, R.id.remainingTimeValue));
        
        // At 10% and below the base is 8 a percent and each setting takes a little: 80 - 3.5
        // (GPS) - 2.5 (airplane) is 74 minutes, 1.23 hours
        Phone.battery(app, 10, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300, 4000);
        // 74 minutes is 1 hour 14 minutes, and the text must carry no decimal comma from the
        // German locale.
        assertEquals("1 Hour 14Min", text(main, R.id.remainingTimeValue));
    }
}
