/*
 * Drives the charger receivers and the full-charge alarm. Plug and unplug broadcasts must open
 * Splash and start or stop the ChargeStatus watcher according to the saved settings. Once the
 * battery is full, the watcher must open AlarmActivity and stop itself. The alarm must loop its
 * sound and animation until dismissed, and release its player both on recreate and on dismiss.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.receivers.AlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargerTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    
    @Before
    public void noAlarmShownYet()
    {
        // AlarmActivity.activity is static, so it is cleared before every test to keep one test's
        // alarm from carrying into the next.
        AlarmActivity.activity = null;
    }
    
    private void broadcast(String action)
    {
        app.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery on the main looper; idling it runs the receivers
        // before the asserts.
        shadowOf(getMainLooper()).idle();
    }
    
    @Test
    public void chargerInOpensTheAppAndWatchesForFullChargerOutStopsWatching()
    {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("openAppAtChargeConnect", true).commit();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // alarmCheck is left unset here and the watcher still starts, so that setting counts as on
        // by default.
        assertEquals(ChargeStatus.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(ChargeStatus.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
    
    @Test
    public void chargerInWithBothSettingsOffDoesNothing()
    {
        // alarmCheck is turned off and openAppAtChargeConnect is never set, so both settings are
        // off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("alarmCheck", false).commit();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
    
    @Test
    public void fullBatteryRingsTheAlarmUntilDismissed()
    {
        // Starts the watcher with no flags and start id 1.
        ServiceController<ChargeStatus> service = Robolectric.buildService(ChargeStatus.class).create().startCommand(0, 1);
        Phone.battery(app, 99, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 300, 4200);
        // At 99% and still charging, nothing may open yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        Phone.battery(app, 100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL, 300, 4200);
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // Having raised the alarm, the service is expected to have stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        
        // Registers the alarm resource's URI with the shadow player, 1000 ms long with no
        // preparation delay, so it can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A one-element array lets the anonymous listener hand back each player it sees created;
        // it ends up holding the latest one.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener()
        {
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow)
            {
                player[0] = created;
            }
        });
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, alarm).setup();
        shadowOf(getMainLooper()).idle();
        // Keeps the first activity's player so the test can check that it was released once the
        // activity is recreated.
        MediaPlayer first = player[0];
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        // Recreating must not leave the old player sounding: it has to reach END, that is, be
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        AlarmActivity activity = controller.get();
        AnimationDrawable clock = (AnimationDrawable) activity.findViewById(R.id.clockImage).getBackground();
        assertEquals(3, clock.getNumberOfFrames());
        assertTrue(clock.isRunning());
        // player[0] now holds the player created by the recreated activity.
        assertTrue(player[0].isPlaying());
        assertTrue(player[0].isLooping());
        
        activity.findViewById(R.id.dismissButton).performClick();
        // Dismiss releases the player and finishes the activity.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        assertTrue(activity.isFinishing());
    }
}
