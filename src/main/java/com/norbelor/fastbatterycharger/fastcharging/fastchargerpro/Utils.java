/*
 * Static helpers for toggling and reading device settings and for converting units. Preference
 * helpers use the default shared preferences. Radio, airplane, ringer, brightness, rotation and
 * sync helpers either call system services or write Settings.System values. Several status methods
 * store their last result in static fields that belong to the class, so concurrent callers share
 * that state. Most setters catch any exception and only print or log it, so a refused change
 * leaves the device as it was, with no signal to the caller.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils
{

    public static  final String AD_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    public static  final String AD_ID_FULLSCREEN = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static int  call = 0 , bvar = 0 , br=0,timedrain=0, heavyapp= 0,heavyappcounter=0, counter = 0, viewer = 0 ;
    public static int shakeThreshold;
    public static boolean flag = false;
    BroadcastReceiver batteryReceiver;
    /**
     * Returns 0 when the key has never been saved, so a caller cannot tell "unset" apart from a
     * stored 0.
     */
    public static int getPreferencesInt(String key, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded. That result is passed
     * back to the caller.
     */
    public static boolean savePreferencesInt(String key, int value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }


    /**
     * Reaches the connectivity manager's internal "mService" object by reflection and calls its
     * hidden setMobileDataEnabled(boolean). If any lookup or the call itself fails, the exception
     * is logged and mobile data is left unchanged.
     */
    public static void mobileDataonOff(Context context,boolean enabled) {
        try {
            final ConnectivityManager conman = (ConnectivityManager)context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            final Field iConnectivityManagerField = Class.
                    forName(conman.getClass().getName()).getDeclaredField("mService");

            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField.get(conman);
            final Class<?> iConnectivityManagerClass = Class.
                    forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass.
                    getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        } catch (final Exception e) {

            Log.e("Error:" , e.toString());

        }
    }

    /**
     * The value is written as given. If the settings write is refused, the exception is printed
     * and the setting stays unchanged.
     */
    public static void hapticFeedbackOnOff(Context context ,int value){
        try {
            android.provider.Settings.System.putInt(context.getContentResolver(),android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This holds the last result of AirPlaneModeStatus. airplaneOnOff never updates it.
     */
    private static boolean isEnabled = false;
    /**
     * mode is written to the setting and enabled goes into the broadcast's "state" extra. The
     * caller must keep the two consistent, for example (true, 1) or (false, 0). A failure in
     * either step is only printed.
     */
    public static void airplaneOnOff(Context context,boolean enabled,int mode)
    {
        // Toggle airplane mode.
        try {
            Settings.System.putInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, mode);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", enabled);
            context.sendBroadcast(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * SCREEN_OFF_TIMEOUT is measured in milliseconds, so 30000 gives 30 seconds.
     */
    public static void timeOut(int timeout,Context context){

        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, timeout);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns at most the first two dot-separated parts. For "1.5", the third pass reads data[2],
     * which throws, giving ["1","5"]. For "1.5.7", the third pass throws when it stores into
     * sa[2], so the result is also ["1","5"]. For "7", the result is ["7", null]. A null input is
     * caught by the general catch and gives [null, null].
     */
    public static String[] splitAtDot(String x){
        String sa[] = new String[2];
        try{
            String data[] = x.split(Pattern.quote("."));
            int i=0;
            // Runs until an index goes out of bounds; the exception ends the loop
            while(data.length>0){
                sa[i] = data[i++];
            }

        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }catch(Exception e){

        }
        return sa;
    }

    /**
     * Calls the hidden getMobileDataEnabled by reflection. Any failure leaves the result false, so
     * "disabled" can also mean "could not be read".
     */
    public static boolean isMobileDataEnable(Context context)
    {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     *
     * @param resources Resources to get device specific display metrics
     * @param dp        A value in dp (density independent pixels) unit. Which we need to
     *                  convert into pixels
     * @return A float value to represent px equivalent to dp depending on device
     * density
     */
    public static float dp2px(Resources resources, float dp) {
        // The added 0.5 makes a later int cast round to the nearest pixel. At density 2.0, 10 dp
        // gives 20.5, which casts to 20.
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * This method converts scale independent pixels to device specific
     * pixels.
     *
     * @param resources Resources to get device specific display metrics
     * @param sp        A value in sp (scale independent pixels) unit
     * @return A float value to represent px equivalent to sp value
     */
    public static float sp2px(Resources resources, float sp) {
        // Unlike dp2px, no rounding term is added. At scaledDensity 3.0, 14 sp gives 42.0.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }



    /**
     * The US number format keeps at most three fraction digits, and the result is parsed back into
     * a Float. For 36.6, the formula gives about 97.88, which is returned as 97.88.
     */
    public static Float convertIntoFahrenheit(float temp) {
        float inFahrenheit;

        inFahrenheit = ((temp * 9 / 5) + 32);
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        String formatted = nf.format(inFahrenheit);
        return Float.valueOf(formatted);
    }


    /**
     * This uses the same format-and-parse step as convertIntoFahrenheit. For 100, the formula
     * gives 37.777…, which is returned as 37.778.
     */
    public static Float convertIntoCelsius(float temp) {
        float celsius;
        celsius = (temp - 32) * 5 / 9;
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        String formatted = nf.format(celsius);
        return Float.valueOf(formatted);
    }


    /**
     * These are static and shared by every caller of WifiStatus.
     */
    static ConnectivityManager connManager;
    static NetworkInfo mWifi;
    /**
     * If the lookup throws, a toast shows the message and the method returns the NetworkInfo left
     * over from an earlier successful call, or null if there was none.
     */
    public static NetworkInfo WifiStatus(Context context){
        try {
            connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }catch (Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return mWifi;
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. Any failure
     * becomes a toast.
     */
    public static void gpsIntent(Context context){
        try {
            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(locationIntent);
        }catch (Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 17 this opens the airplane-mode settings screen directly. On later versions it
     * opens the general wireless settings. Only a missing target activity is caught, and it is
     * only logged.
     */
    public static void AirplaneIntent(Context context){
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
                Intent intentAirplaneMode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intentAirplaneMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentAirplaneMode);}
            else
            {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (ActivityNotFoundException e) {
            Log.e("Exception", ""+e);
        }
    }

    /**
     * A failure, such as a missing service or a refused call, is only printed.
     */
    public static void wifiOn(Context context,boolean enabled){
        try{
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static BluetoothAdapter bluetooth;
    /**
     * getDefaultAdapter returns null on devices without Bluetooth, so callers must check the
     * result for null.
     */
    public static BluetoothAdapter BluetoothStatus(){
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        return bluetooth;
    }
    /**
     * On a device without Bluetooth the adapter is null, and the resulting exception is caught and
     * printed.
     */
    public static void bluetoothOn(){
        try{
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            ba.enable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bluetoothOff(){
        try{
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            ba.disable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static  LocationManager manager;
    public static LocationManager GPSStatus(Context context){
        // The manager is cached in a static field and also returned. Each call fetches it again.
        manager = (LocationManager ) context.getSystemService(Context.LOCATION_SERVICE );
        return manager;
    }
    public static boolean AirPlaneModeStatus(Context context){
        // A missing setting counts as 0, so this reports false. The result is also stored in
        // isEnabled.
        isEnabled = Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        return isEnabled;
    }
    /**
     * Switches the ringer to silent. The normal helper below sets it back. Any failure is only
     * printed.
     */
    public static void silent(Context context){
        try {
            AudioManager mode =(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            mode.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void normal(Context context){
        try {
            AudioManager mode =(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            mode.setRingerMode (AudioManager.RINGER_MODE_NORMAL );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static private AudioManager aManager;
    public static AudioManager SoundModeStatus(Context context){
        aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return aManager;
    }
    /**
     * stat keeps its last value across calls. If the rotation setting is missing, rotationStatus
     * returns the previous result, which starts at 0.
     */
    private static int stat;
    static int lastLevel =0;
    public static int rotationStatus(Context context) {
        try {
            stat = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return stat;
    }

    public static boolean syncStatus()
    {
        // This reads the global auto-sync switch for all accounts.
        return ContentResolver.getMasterSyncAutomatically();
    }
    private static int bright;
    public static int AutoBrightnessCheck(Context context){
        // If the mode has never been set, this reports SCREEN_BRIGHTNESS_MODE_AUTOMATIC.
        bright = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        return bright;
    }
    public static void ManualBrightnessCheck(Context context){
        // This writes manual mode, the same value that setManualBrightness writes.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
       }

    public static void setAutoBrightness(Context context){
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC );
    }

    public static void setManualBrightness(Context context){
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL );
    }
    public static int brightnessStatus(Context context){
        // Returns -1 when no brightness value is stored.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,-1);
    }

    /**
     * First stores the system brightness, then applies it to the current window as a 0–1 fraction,
     * so 128 becomes about 0.502. context must be an Activity. If it is not, the cast throws after
     * the system value has already been written, and the exception is only printed.
     */
    public static void setBrightness(int bright,float value,Context context){
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, bright);

            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = bright / 255f;
            ((Activity) context).getWindow().setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncOnOff(boolean sync )
    {
        try {
            // This changes the global auto-sync switch, and any failure is only printed.
            ContentResolver.setMasterSyncAutomatically(sync);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAutoOrientationEnabled(boolean enabled,Context context)
    {
       // true is stored as 1 and false as 0. Exceptions are not caught here, so a refused write
       // reaches the caller.
       Settings.System.putInt(context.getContentResolver(),

                Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
}
