/*
 * An animated boost sequence that runs only while the device is on AC or USB power. Tapping the
 * progress wheel starts a handler loop that fills the wheel step by step, changes the status text
 * at set percentages, and switches off Wi-Fi and Bluetooth if they were on. A battery broadcast
 * receiver updates the charging label and sets checkChargingStatus, which the wheel's click
 * handler reads as its gate. A second tap, or onStop, ends the mode and turns back on only the
 * radios this fragment switched off. The row buttons toggle sync, rotation, ringer and brightness
 * through Utils, and onResume re-reads each setting so the icons and toggle flags match the
 * device.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ChargingActivity extends Fragment implements View.OnClickListener {

    public static ProgressWheel progressBar;
    /**
     * percentage is derived from wheelProgress on each loop step, and updateUI reads it to pick
     * the status text.
     */
    private int percentage, checkBack;
    /**
     * Static and shared with the receiver. It is 1 for AC or USB, 3 for any other plug state, and
     * stays 0 until the first battery broadcast arrives, so the start tap is refused until then.
     */
    public static int checkChargingStatus = 0;
    public static TextView StartTxt;
    private Animation blinkAnimation;
    private RelativeLayout gps_lay, sync_lay, rotate_lay, sound_lay, brightn_lay, airplane_lay;
    private LocationManager manager;
    /**
     * Toggle flags for the row buttons. Each is set from the current device state in onResume, and
     * each click branch changes the setting and then flips its flag. For sync, rotation and sound,
     * 0 means the setting is currently on.
     */
    public int rotat = 0, sond, brig, syn, gps, air, pluged;
    private BluetoothAdapter bluetoothStatus;
    private InterstitialAd interstitialAd;
    private boolean wheelRunning, dataStatus;
    private ImageView gpsImg, sync_img, rotate_img, sound_img, brightn_img, airplane_img, chargingstatusImg;
    public static TextView chargingStatusTxt;
    private AdView adview;
    /**
     * wi and blu are 0 when that radio was on at the start tap. iswifi and isblu become 1 once
     * this fragment turns the radio off. A radio is restored only when both conditions hold.
     */
    public static int wi = 0, blu = 0, isblu = 0, iswifi = 0, fastChargingMod = 0;

    /**
     * One half of a ping-pong loop on the prog handler: this runnable advances the counter and
     * posts updateUI, which posts this runnable again.
     */
    Runnable boostRunnable = new Runnable() {
        @Override
        public void run() {
            wheelRunning = true;
            // Counts wheelProgress from 1 up to 361. At 360 the counter is bumped to 361 and the
            // loop runs once more; the next call falls into the else branch and posts nothing,
            // which ends the loop.
            if (wheelProgress < 361) {
                wheelProgress++;
                // Maps the 0–361 wheel range to a percentage, for example 90 / 3.6 = 25, and 361 /
                // 3.6 ≈ 100.28, which rounds to 100.
                percentage = (int) Math.round(wheelProgress / 3.6);
                prog.post(updateUI);
            } else {
                wheelRunning = false;
                // Only here does wheelRunning go back to false, which lets a later start tap
                // launch a new loop.
                progressBar.setClickable(true);
            }
        }
    };



    Runnable updateUI = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(wheelProgress);
            StartTxt.setAnimation(blinkAnimation);
            // The labels match exact rounded values, so each fires only on a few steps. Percentage
            // 0 happens only at wheelProgress 1, 25 happens at 89–91, 50 at 179–183, and 100 at
            // 359–361. Between those steps the last label stays on screen.
            if (percentage == 0) {
                StartTxt.setText(getString(R.string.searching));
            }
            if (percentage == 25) {
                StartTxt.setText(getString(R.string.scanning));
            }
            if (percentage == 50) {
                StartTxt.setText(getString(R.string.boosting));
            }
            // From 100 percent onward the text switches to the stop label and the blink animation
            // is cleared.
            if (percentage == 100) {
                StartTxt.setText(getString(R.string.stop));
                progressBar.setClickable(true);
                StartTxt.setAnimation(null);
            }
            // Posts the next step unconditionally; the stop decision belongs to boostRunnable's
            // bound check.
            prog.post(boostRunnable);
        }

    };
    int wheelProgress = 0;
    /**
     * A no-argument Handler, bound to the looper of the thread that constructs the fragment. Both
     * runnables run through it, which keeps their updates to the views in order.
     */
    Handler prog = new Handler();

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Looks up every view, wires the row click listeners and the ad, registers the battery
    // receiver, and installs the wheel's start/cancel handler.
    View v=inflater.inflate(R.layout.charging_activity, container, false);
        progressBar = (ProgressWheel) v.findViewById(R.id.progress_bar_two);
        StartTxt = (TextView) v.findViewById(R.id.startTxt);
        chargingStatusTxt = (TextView) v.findViewById(R.id.ChargingstatusTxt);
        chargingstatusImg = (ImageView) v.findViewById(R.id.statusImg);
        gpsImg = (ImageView) v.findViewById(R.id.gps_img);
        sync_img = (ImageView) v.findViewById(R.id.sync_img);
        rotate_img = (ImageView) v.findViewById(R.id.rotate_img);
        sound_img = (ImageView) v.findViewById(R.id.sound_img);
        brightn_img = (ImageView) v.findViewById(R.id.bright_img);
        airplane_img = (ImageView) v.findViewById(R.id.airplane_img);
        gps_lay = (RelativeLayout) v.findViewById(R.id.gpslay);
        sync_lay = (RelativeLayout) v.findViewById(R.id.sync_lay);
        rotate_lay = (RelativeLayout) v.findViewById(R.id.rotate_lay);
        sound_lay = (RelativeLayout) v.findViewById(R.id.sound_lay);
        brightn_lay = (RelativeLayout) v.findViewById(R.id.bright_lay);
        airplane_lay = (RelativeLayout) v.findViewById(R.id.airplane_lay);
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);

        gps_lay.setOnClickListener(this);
        sync_lay.setOnClickListener(this);
        rotate_lay.setOnClickListener(this);
        sound_lay.setOnClickListener(this);
        brightn_lay.setOnClickListener(this);
        airplane_lay.setOnClickListener(this);
        StartTxt.setAnimation(blinkAnimation);
        adview = (AdView) v.findViewById(R.id.Ads);
        // The banner's visibility is set only once an ad has loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        progressBar.setClickable(true);
        // Registered here and unregistered in onDestroyView. Both calls must stay paired across
        // these two lifecycle points.
        getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checkChargingStatus is set by batteryInfoReceiver: 1 means AC or USB power. Any
                // other value blocks the boost and shows a plug-in hint instead.
                if (checkChargingStatus == 1) {

                    // fastChargingMod selects the action: 0 starts the boost, 1 cancels it.
                    if (fastChargingMod == 0) {

                        // Prevents a second loop from being posted while one is still running.
                        // fastChargingMod is still set to 1 below, so the next tap cancels.
                        if (!wheelRunning) {
                            progressBar.setClickable(false);
                            // The counter and the wheel's count are reset before the first post,
                            // so the loop restarts from 1.
                            wheelProgress = 0;
                            progressBar.resetCount();
                            prog.post(boostRunnable);
                            // A null adapter only shows a toast, and blu keeps its previous value.
                            bluetoothStatus = Utils.BluetoothStatus();
                            if (bluetoothStatus == null) {
                                Toast.makeText(getActivity(), "Bluetooth is not exist", Toast.LENGTH_LONG).show();
                            } else if (bluetoothStatus.isEnabled()) {
                                blu = 0;
                            } else {
                                blu = 1;
                            }

                            // wi records only whether Wi-Fi was connected at this moment; it is
                            // then used to decide what to switch off now and what to restore
                            // later.
                            NetworkInfo wifiInfo = Utils.WifiStatus(getActivity());
                            if (wifiInfo.isConnected()) {
                                wi = 0;
                            } else {
                                wi = 1;
                            }
                            if (wi == 0) {
                                Utils.wifiOn(getActivity(), false);
                                iswifi = 1;
                            }

                            if (blu == 0) {
                                Utils.bluetoothOff();
                                isblu = 1;
                            }


                        }
                        fastChargingMod = 1;


                    } else {

                        // The cancel branch resets the text, colours and progress, then restores
                        // the radios marked as switched off at start.
                        StartTxt.setText(getString(R.string.start));
                        StartTxt.setAnimation(blinkAnimation);
                        fastChargingMod = 0;
                        progressBar.setRimColor(getActivity().getResources().getColor(R.color.transperentwhite));
                        progressBar.setBarColor(getActivity().getResources().getColor(R.color.transperentwhite));
                        progressBar.setProgress(0);

                        if (wi == 0 && iswifi == 1) {
                            Utils.wifiOn(getActivity(), true);
                        }

                        if (blu == 0 && isblu == 1) {
                            Utils.bluetoothOn();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.firstpluginCharge), Toast.LENGTH_LONG).show();
                }
            }

        });

        return v;

    }

    /* Stop Fast Charging Mode if FastChargingMode On */

    @Override
    public void onStop() {
        super.onStop();

        // Cleanup happens only when the mode is active. Removing both runnables breaks the
        // ping-pong loop mid-run, and wheelRunning is cleared here because boostRunnable will no
        // longer reach its end branch.
        if (fastChargingMod == 1) {
            Toast.makeText(getActivity(), getString(R.string.fastchargingmodedeactivated), Toast.LENGTH_LONG).show();
            StartTxt.setText(getResources().getString(R.string.start));

            prog.removeCallbacks(boostRunnable);
            prog.removeCallbacks(updateUI);
            wheelProgress = 0;
            progressBar.setProgress(0);
            progressBar.setClickable(true);
            fastChargingMod = 0;
            wheelRunning = false;

            // Like the cancel branch, restores only radios that were on at start and switched off
            // here.
            if (blu == 0 && isblu == 1) {
                Utils.bluetoothOn();
            }
            if (wi == 0 && iswifi == 1) {
                Utils.wifiOn(getActivity(), true);
            }

        }
    }

    /* BroadCast Receiver to Fetch Charging Current Status */

    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            // Does not use the delivered intent. Instead it re-reads the sticky
            // ACTION_BATTERY_CHANGED intent by registering a null receiver, and uses -1 as the
            // default when EXTRA_PLUGGED is absent.
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            int plugged = ctxt.registerReceiver(null, ifilter).getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            // Only the AC and USB plug types count as charging.
            boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
            boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;


            if (usbCharge) {


                checkChargingStatus = 1;
                chargingStatusTxt.setText(getString(R.string.usbcharging));
                chargingstatusImg.setBackgroundResource(R.drawable.usb_charge);
            } else if (acCharge) {

                checkChargingStatus = 1;
                chargingStatusTxt.setText(getString(R.string.currentcharging));
                chargingstatusImg.setBackgroundResource(R.drawable.voltage_white);

            } else {


                // Wireless charging, unplugged, and the -1 default all land here and block the
                // start tap.
                checkChargingStatus = 3;
                chargingStatusTxt.setText(getString(R.string.notcharging));
                chargingstatusImg.setBackgroundResource(R.drawable.cuurent_charge);
            }
        }
    };

    @Override
    public void onClick(View v) {

        // GPS and airplane mode are handed to Utils intents. The other four rows switch a setting
        // directly and keep their icon and flag in step.
        switch (v.getId()) {

            case R.id.gpslay:
                Utils.gpsIntent(getActivity());
                break;
            case R.id.sync_lay:

                // syn 0 means sync is on, so the tap turns it off and records 1; the next tap
                // reverses both.
                if (syn == 0) {
                    sync_img.setBackgroundResource(R.drawable.sync_off);
                    Utils.syncOnOff(false);
                    syn = 1;

                } else {
                    sync_img.setBackgroundResource(R.drawable.sync_on);
                    Utils.syncOnOff(true);
                    syn = 0;
                }
                break;
            case R.id.rotate_lay:

                if (rotat == 0) {
                    Utils.setAutoOrientationEnabled(false, getActivity());
                    rotate_img.setBackgroundResource(R.drawable.screen_rotation_off);
                    rotat = 1;
                } else {
                    Utils.setAutoOrientationEnabled(true, getActivity());
                    rotate_img.setBackgroundResource(R.drawable.screen_rotation_on);
                    rotat = 0;
                }
                break;

            case R.id.sound_lay:

                // sond 0 means normal ringer, so the tap silences the device; the next tap
                // restores normal mode.
                if (sond == 0) {
                    sound_img.setBackgroundResource(R.drawable.volume_off);
                    Utils.silent(getActivity());
                    sond = 1;
                } else {
                    sound_img.setBackgroundResource(R.drawable.volume_on);
                    Utils.normal(getActivity());
                    sond = 0;
                }
                break;

            case R.id.bright_lay:

                // brig 0 means manual brightness, so the tap switches to automatic and records 1.
                if (brig == 0) {
                    brightn_img.setBackgroundResource(R.drawable.brightness_auto);
                    Utils.setAutoBrightness(getActivity());
                    brig = 1;
                } else {
                    brightn_img.setBackgroundResource(R.drawable.brightness_low);
                    Utils.setManualBrightness(getActivity());
                    brig = 0;
                }
                break;

            case R.id.airplane_lay:

                Utils.AirplaneIntent(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads each device setting so that icons and flags stay correct after changes made
        // outside the fragment. The click handlers depend on these flags being correct.
        manager = Utils.GPSStatus(getActivity());
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsImg.setBackgroundResource(R.drawable.gps_on);
            gps = 0;
        } else {
            gpsImg.setBackgroundResource(R.drawable.gps_off);
            gps = 1;
        }

        boolean syncValue = Utils.syncStatus();
        if (syncValue == true) {
            sync_img.setBackgroundResource(R.drawable.sync_on);
            syn = 0;
        } else {
            sync_img.setBackgroundResource(R.drawable.sync_off);
            syn = 1;
        }


        int rotationStatus = Utils.rotationStatus(getActivity());
        if (rotationStatus == 1) {
            rotate_img.setBackgroundResource(R.drawable.screen_rotation_on);
            rotat = 0;
        } else {
            rotate_img.setBackgroundResource(R.drawable.screen_rotation_off);
            rotat = 1;
        }

        AudioManager mManager = Utils.SoundModeStatus(getActivity());
        // Any ringer mode other than silent or normal (such as vibrate) leaves the icon and sond
        // unchanged.
        if (mManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            sound_img.setBackgroundResource(R.drawable.volume_off);
            sond = 1;
        } else if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            sound_img.setBackgroundResource(R.drawable.volume_on);
            sond = 0;
        }

        int autoStatus = Utils.AutoBrightnessCheck(getActivity());
        if (autoStatus == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightn_img.setBackgroundResource(R.drawable.brightness_auto);
            brig = 1;
        } else {
            brightn_img.setBackgroundResource(R.drawable.brightness_low);
            brig = 0;
        }

        boolean planstatus = Utils.AirPlaneModeStatus(getActivity());
        if (planstatus == true) {
            airplane_img.setBackgroundResource(R.drawable.airplanemode_on);
            air = 0;
        } else {
            airplane_img.setBackgroundResource(R.drawable.airplanemode_off);
            air = 1;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; it runs before super so the receiver stops
        // before the view is torn down.
        getActivity().unregisterReceiver(batteryInfoReceiver);
        super.onDestroyView();
    }
}
