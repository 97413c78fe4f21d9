/*
 * Exercises the charging page inside MainActivity: the plug status text and icon, the boost run on
 * the ProgressWheel, the four toggle rows, the two rows that open system settings, and the refusal
 * to boost while unplugged. Helpers read label texts and find which drawable resource a background
 * was made from. Another helper sets Wi-Fi, network info and Bluetooth together, so the radios
 * look consistently on or off. The boost test follows four runs: one to its end, one cancelled by
 * a tap, one cut short by leaving the screen, and one that began with the radios off.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wi-Fi and Bluetooth are read after the app acts, to see whether the boost turned the radios
     * off or back on.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    
    private String text(MainActivity main, int id)
    {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
    
    private int icon(MainActivity main, int id)
    {
        // The shadow of a resource drawable remembers its resource id, which is how the tests tell
        // which icon a view shows.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }
    
    private void tapToggles(MainActivity main)
    {
        // Taps each of the four toggle rows once, in this order.
        for (int id : new int[]{R.id.sync_lay, R.id.rotate_lay, R.id.sound_lay, R.id.bright_lay})
        {
            main.findViewById(id).performClick();
        }
    }
    
    private void assertToggleIcons(MainActivity main, int sync, int rotate, int sound, int brightness)
    {
        assertEquals(sync, icon(main, R.id.sync_img));
        assertEquals(rotate, icon(main, R.id.rotate_img));
        assertEquals(sound, icon(main, R.id.sound_img));
        assertEquals(brightness, icon(main, R.id.bright_img));
    }
    
    /**
     * The charging page is a Fragment held by MainActivity's pager; this scans the attached
     * fragments for it and fails the test if it is absent.
     */
    private ChargingActivity page(MainActivity main)
    {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof ChargingActivity)
            {
                return (ChargingActivity) fragment;
            }
        }
        throw new AssertionError("no charging page");
    }
    
    private void radios(boolean on)
    {
        wifi.setWifiEnabled(on);
        // The connectivity state for Wi-Fi is set to match the Wi-Fi switch, so code that checks
        // either one sees the same state.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        if (on)
        {
            bluetooth.enable();
        } else
        {
            bluetooth.disable();
        }
    }
    
    @Test
    public void statusFollowsThePlugAndBoostSwitchesRadiosOffAndBack()
    {
        Phone.battery(app, 50, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, 300, 4000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("USB Charging", text(main, R.id.ChargingstatusTxt));
        assertEquals(R.drawable.usb_charge, icon(main, R.id.statusImg));
        // Switching the plug from USB to AC while the screen is up must update both the text and
        // the icon.
        Phone.battery(app, 50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 300, 4000);
        assertEquals("AC Charging", text(main, R.id.ChargingstatusTxt));
        assertEquals(R.drawable.voltage_white, icon(main, R.id.statusImg));
        
        radios(true);
        final TextView label = (TextView) main.findViewById(R.id.startTxt);
        final List<String> labels = new ArrayList<>();
        // Records each label the boost shows, skipping a repeat of the last one, since the same
        // text may be set more than once in a row.
        label.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s)
            {
                if (labels.isEmpty() || !labels.get(labels.size() - 1).equals(s.toString()))
                {
                    labels.add(s.toString());
                }
            }
        });
        ProgressWheel wheel = (ProgressWheel) main.findViewById(R.id.progress_bar_two);
        wheel.performClick();
        // Idling the main looper runs every queued boost step through to the end.
        shadowOf(getMainLooper()).idle();
        // The boost must show these four labels, in exactly this order and no others.
        assertEquals(Arrays.asList("Searching…", "Scanning…", "Boosting…", "Stop"), labels);
        // A finished run leaves the wheel at 361, one degree past a full circle.
        assertEquals(361, wheel.progress);
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        
        // A tap while the label reads Stop resets the label and the wheel and turns both radios
        // back on.
        wheel.performClick();
        assertEquals("Start", label.getText().toString());
        assertEquals(0, wheel.progress);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        
        // Leaving the screen mid-boost ends it the same way, and the wheel takes taps again.
        wheel.performClick();
        // Running 100 single tasks takes the boost far enough to turn Bluetooth off, without
        // letting it finish.
        for (int i = 0; i < 100; i++)
        {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertFalse(bluetooth.isEnabled());
        // Pausing and stopping mid-run must end the boost as a tap would; idle then flushes
        // anything still queued.
        controller.pause().stop();
        shadowOf(getMainLooper()).idle();
        assertEquals("Start", label.getText().toString());
        // Both the fragment's own counter and the view's progress are back at 0, and the wheel is
        // clickable again for the next run.
        assertEquals(0, page(main).wheelProgress);
        assertEquals(0, wheel.progress);
        assertTrue(wheel.isClickable());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        
        // A boost that found the radios off leaves them off when the screen is left.
        radios(false);
        // Restarts the screen with both radios off and boosts again, then leaves at once.
        controller.start().resume();
        wheel.performClick();
        controller.pause().stop();
        // The radios go back to how the boost found them, so they stay off rather than being
        // switched on.
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
    }
    
    @Test
    public void togglesFlipTheDeviceSettingsAndShowTheirState()
    {
        ContentResolver resolver = app.getContentResolver();
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Sets the starting state of the four toggles: sync on, auto-rotate on, ringer normal,
        // brightness manual.
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Phone.battery(app, 50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 300, 4000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Manual brightness shows the brightness_low icon, and automatic shows brightness_auto.
        assertToggleIcons(main, R.drawable.sync_on, R.drawable.screen_rotation_on, R.drawable.volume_on, R.drawable.brightness_low);
        
        // One tap on each row flips every setting; the second round below flips them all back.
        tapToggles(main);
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Utils.AutoBrightnessCheck(app));
        assertToggleIcons(main, R.drawable.sync_off, R.drawable.screen_rotation_off, R.drawable.volume_off, R.drawable.brightness_auto);
        
        tapToggles(main);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Utils.AutoBrightnessCheck(app));
        assertToggleIcons(main, R.drawable.sync_on, R.drawable.screen_rotation_on, R.drawable.volume_on, R.drawable.brightness_low);
        
        // GPS and airplane mode are not flipped in place; their rows open the matching system
        // settings screens.
        main.findViewById(R.id.gpslay).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        main.findViewById(R.id.airplane_lay).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        
        // Settings changed elsewhere show when the page comes back.
        controller.pause();
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 1);
        ContentResolver.setMasterSyncAutomatically(false);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        controller.resume();
        assertEquals(R.drawable.gps_off, icon(main, R.id.gps_img));
        assertEquals(R.drawable.airplanemode_on, icon(main, R.id.airplane_img));
        assertEquals(R.drawable.sync_off, icon(main, R.id.sync_img));
        assertEquals(R.drawable.volume_off, icon(main, R.id.sound_img));
    }
    
    @Test
    public void wheelTapWhileNotChargingAsksToPlugIn()
    {
        // Plugged 0 with a discharging status is the not-charging case.
        Phone.battery(app, 50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300, 4000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Not Charging", text(main, R.id.ChargingstatusTxt));
        assertEquals(R.drawable.cuurent_charge, icon(main, R.id.statusImg));
        
        // The tap must raise a toast asking for the charger, and leave the wheel at 0 and the
        // label at Start.
        main.findViewById(R.id.progress_bar_two).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please plug in the charger first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(main).wheelProgress);
        assertEquals("Start", text(main, R.id.startTxt));
    }
}
