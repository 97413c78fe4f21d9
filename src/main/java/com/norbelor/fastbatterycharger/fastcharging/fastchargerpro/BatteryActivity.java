/*
 * Displays battery level, temperature, voltage and an estimated charge or discharge time,
 * alongside a banner ad and an interstitial ad. onCreateView wires the views and ads and registers
 * batteryInfoReceiver for ACTION_BATTERY_CHANGED; the receiver stays registered until
 * onDestroyView. Each broadcast sets level and batteryPercentage, restarts a Timer that steps the
 * arc one percent per 100 ms toward the new value, fills the text views, and calls
 * getEstimatedTime. The timer, the chosen runner and batteryPercentage are shared by the receiver,
 * the two stepping runnables and onStop, and views are only touched through handler posts or the
 * receiver.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BatteryActivity extends Fragment
{
    private TextView time, RemainingTimeValue, VoltageTxt, TempTxt;
    private RelativeLayout batteryUsageLayout;
    /**
     * level holds the last computed percentage and is read by getEstimatedTime; progress is the
     * next arc value tried by the stepping runnables.
     */
    private int level, progress = 0;
    private String calculateTime;
    /**
     * Target the arc animation steps toward; set from level on each broadcast.
     */
    public int batteryPercentage;
    private ArcProgress batteryProgress;
    private Animation blinkAnimation;
    /**
     * At most one animation timer is live, because batteryProgressAnimation cancels the previous
     * one before creating the next.
     */
    private Timer timer;
    /**
     * The runnable each timer tick posts, chosen per broadcast as the up or down stepper.
     */
    private Runnable runner;
    private InterstitialAd interstitialAd;
    private AdView adview;
    /**
     * Created with the fragment; the timer ticks and the blink start and stop all run through it.
     */
    Handler handler = new Handler();
    /**
     * Working values for getEstimatedTime, kept as fields between broadcasts.
     */
    double chargeTimePerPercent, chargeRemaining, minutesPerHour, hoursRemaining, batteryUsage;
    /**
     * Hour and minute text built by the discharge branch of getEstimatedTime.
     */
    String Hour, Min;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.battery_activity, container, false);
        
        batteryUsageLayout = (RelativeLayout) v.findViewById(R.id.batteryUsageLayout);
        batteryProgress = (ArcProgress) v.findViewById(R.id.batteryPercentage);
        TempTxt = (TextView) v.findViewById(R.id.tempTxt);
        VoltageTxt = (TextView) v.findViewById(R.id.voltageTxt);
        time = (TextView) v.findViewById(R.id.time);
        RemainingTimeValue = (TextView) v.findViewById(R.id.remainingTimeValue);
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        adview = (AdView) v.findViewById(R.id.Ads);
        
        adview.setAdListener(new AdListener()
                             {
                                 @Override
                                 public void onAdLoaded()
                                 {
                                     // The banner is made visible only once an ad has loaded.
                                     adview.setVisibility(View.VISIBLE);
                                     super.onAdLoaded();
                                 }
                             }
        );
        
        adview.loadAd(new AdRequest.Builder().build());
        
        interstitialAd = new InterstitialAd(getActivity());
        
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        
        interstitialAd.loadAd(new AdRequest.Builder().build());
        
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // The interstitial is shown as soon as it finishes loading, with no user action
                // needed.
                super.onAdLoaded();
                
                if (interstitialAd != null && interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
        });
        
        //Start blink anim
        handler.postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    batteryUsageLayout.setAnimation(blinkAnimation);
                                }
                            }, 500);
        
        //Stop blink anim
        handler.postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    // The blink runs from 0.5 s to 10.5 s after the view is
                                    // created, unless a tap on the layout clears it sooner.
                                    batteryUsageLayout.setAnimation(null);
                                }
                            }, 10500);
        
        batteryUsageLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                batteryUsageLayout.setAnimation(null);
                
                // The interstitial is shown here only if it has loaded and is still available.
                if (interstitialAd != null && interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                
                Intent powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                // resolveActivity returns null when no installed activity handles the power usage
                // summary; checking first avoids the exception startActivity would throw.
                ResolveInfo resolveInfo = getActivity().getPackageManager().resolveActivity(powerUsageIntent, 0);
                if (resolveInfo != null)
                {
                    startActivity(powerUsageIntent);
                }
            }
        });
        
        // Registering a sticky action delivers the current battery state at once, so the views
        // fill in without waiting for a change. The receiver is removed in onDestroyView, not
        // onStop, so it keeps updating views while the fragment is stopped.
        getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
        return v;
    }
    
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Level as a whole percentage, truncated by integer division; for example EXTRA_LEVEL
            // 67 with EXTRA_SCALE 200 gives 6700 / 200 = 33. A missing level gives 0.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            Log.e("LOG", level + "%");
            
            batteryPercentage = level;
            batteryProgressAnimation();
            
            // The extra is in tenths of a degree Celsius, so 312 shows as 31.2.
            float t = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
            TempTxt.setText(t + "");
            
            float voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Millivolts to volts in float division, so 4123 becomes 4.123, which the format shows
            // as "4.12V".
            float finalVol = voltage / 1000;
            String voltageText = new DecimalFormat("##.##").format(finalVol);
            VoltageTxt.setText(voltageText + "V");
            
            // Reads the level field set above, so it must come after that assignment.
            getEstimatedTime(context, intent);
        }
    };
    
    //Progressbar animations
    void batteryProgressAnimation()
    {
        // When the target equals the shown progress the down stepper is chosen, and its first tick
        // cancels the timer because progress - 1 is below the target.
        if (batteryPercentage > batteryProgress.getProgress())
        {
            runner = upBatteryPercentage;
        } else
        {
            runner = downBatteryPercentage;
        }
        
        // Cancelling the old timer stops a previous animation from stepping toward a stale target.
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // TimerTask runs on the timer's own thread; posting runner to the handler moves
                // the view update onto the handler's thread. runner is read at each tick, so it
                // follows the latest broadcast.
                handler.post(runner);
            }
        }, 100, 100);
    }
    
    final Runnable downBatteryPercentage = new Runnable()
    {
        public void run()
        {
            // Steps down one per tick and cancels once the next value would drop below the target;
            // from 80 to 77, three ticks set 79, 78 and 77 and the fourth cancels.
            progress = batteryProgress.getProgress() - 1;
            
            if (progress >= batteryPercentage)
            {
                batteryProgress.setProgress(progress);
            } else
            {
                timer.cancel();
            }
        }
    };
    
    final Runnable upBatteryPercentage = new Runnable()
    {
        public void run()
        {
            // Mirror of the down stepper: from 40 to 42, two ticks set 41 and 42 and the third
            // cancels.
            progress = batteryProgress.getProgress() + 1;
            
            if (progress <= batteryPercentage)
            {
                batteryProgress.setProgress(progress);
            } else
            {
                timer.cancel();
            }
        }
    };
    
    public long available()
    {
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Available system memory in whole mebibytes, truncated; 1,600,000,000 bytes gives 1525.
        return mi.availMem / 1048576L;
    }
    
    @Override
    public void onStop()
    {
        // Only the animation stops here; the receiver stays registered, so the next broadcast
        // starts a new timer.
        super.onStop();
        if (timer != null)
        {
            timer.cancel();
        }
    }
    
    private void getEstimatedTime(Context context, Intent intent)
    {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery counts as charging; a missing status reads as 0 and takes the discharge
        // branch.
        boolean bCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        
        try
        {
            if (bCharging)
            {
                time.setText("Time: ");
                
                if (level <= 99)
                {
                    chargeTimePerPercent = 1.5;
                    // Charging assumes 1.5 minutes per missing percent; at level 40 that is 60 ×
                    // 1.5 = 90 minutes.
                    chargeRemaining = 100 - level;
                    double tremainTime = chargeRemaining * (chargeTimePerPercent);
                    // Rounds to whole minutes, half up; level 73 gives 27 × 1.5 = 40.5, which
                    // becomes "41" and shows "41 Min".
                    String remainTime = String.format("%.0f", tremainTime);
                    int rTime = Integer.parseInt(remainTime);
                    
                    // 90 minutes becomes "1Hour 30 Min"; exactly 60 becomes "1Hour", with the
                    // minute part left off.
                    if (rTime >= 60)
                    {
                        int hr = rTime / 60;
                        calculateTime = "" + hr + "Hour";
                        int min = rTime % 60;
                        if (min > 0)
                        {
                            calculateTime = calculateTime + " " + min + " Min";
                        }
                    } else
                    {
                        calculateTime = remainTime + " Min";
                    }
                } else
                {
                    // Only a level of 100 reads as full; 99 still shows "2 Min", since 1.5 rounds
                    // to 2.
                    calculateTime = "Full";
                }

                RemainingTimeValue.setText("" + calculateTime);
            } else
            {
                if (!bCharging)
                {
                    time.setText("Time Left : ");
                    
                    minutesPerHour = 60;
                    // batteryUsage is a budget in minutes: 14 per percent, or 8 per percent at 20
                    // or below. Each setting below adds or subtracts a small amount at level 10 or
                    // lower and a larger one otherwise.
                    batteryUsage = level * 14;
                    
                    if (level <= 20)
                    {
                        batteryUsage = level * 8;
                    }
                    
                    if (Utils.AutoBrightnessCheck(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)  //1 for Auto and 0 for Manual
                    {
                        if (level <= 10)
                        {
                            batteryUsage = batteryUsage + 2.5;
                        } else
                        {
                            batteryUsage = batteryUsage + 90;
                        }
                    }
                    
                    if (Utils.WifiStatus(context).isConnected())
                    {
                        if (level <= 10)
                        {
                            batteryUsage = batteryUsage - 3.5;
                        } else
                        {
                            batteryUsage = batteryUsage - 50;
                        }
                    }
                    
                    if (Utils.BluetoothStatus().isEnabled())
                    {
                        if (level <= 10)
                        {
                            batteryUsage = batteryUsage - 2.5;
                        } else
                        {
                            batteryUsage = batteryUsage - 30;
                        }
                    }
                    
                    if (Utils.GPSStatus(context).isProviderEnabled(LocationManager.GPS_PROVIDER))
                    {
                        if (level <= 10)
                        {
                            batteryUsage = batteryUsage - 3.5;
                        } else
                        {
                            batteryUsage = batteryUsage - 107;
                        }
                    }
                    
                    boolean state = Utils.isMobileDataEnable(context);
                    
                    if (state)
                    {
                        if (level <= 10)
                        {
                            batteryUsage = batteryUsage - 2.5;
                        } else
                        {
                            batteryUsage = batteryUsage - 90;
                        }
                    }
                    
                    if (Utils.AirPlaneModeStatus(context))
                    {
                        if (level <= 10)
                        {
                            batteryUsage = batteryUsage - 2.5;
                        } else
                        {
                            batteryUsage = batteryUsage + 150;
                        }
                    }
                    
                    if (Utils.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                    {
                        if (level <= 10)
                        {
                            batteryUsage = batteryUsage - 2;
                        } else
                        {
                            batteryUsage = batteryUsage - 37;
                        }
                    }
                    
                    // Utils drain values are subtracted by level band: once at 20 and above,
                    // doubled for 10 to 19, and once for counter and heavyappcounter below 10.
                    if (level >= 20)
                    {
                        batteryUsage = batteryUsage - Utils.timedrain;
                        batteryUsage = batteryUsage - Utils.heavyapp;
                    }
                    
                    if (level >= 10 && level < 20)
                    {
                        batteryUsage = batteryUsage - Utils.counter * 2;
                        batteryUsage = batteryUsage - Utils.heavyappcounter * 2;
                    }
                    
                    if (level < 10)
                    {
                        batteryUsage = batteryUsage - Utils.counter;
                        batteryUsage = batteryUsage - Utils.heavyappcounter;
                    }
                    
                    // Example at level 50 with manual brightness, only Wi-Fi on and a normal
                    // ringer: 700 − 50 − 37 = 613, and with Utils values summing to 13 that is 600
                    // minutes, or 10.00 hours, shown as "10 Hour".
                    hoursRemaining = batteryUsage / minutesPerHour;
                    // The digits after the separator are hundredths of an hour, turned into minutes
                    // below. Utils.splitAtDot splits the formatted string into hour and fraction
                    // parts at a dot, so the format does not follow the default locale.
                    String formatted = String.format(Locale.US, "%.2f", hoursRemaining);
                    String[] parts = Utils.splitAtDot(formatted);
                    
                    try
                    {
                        // A single part means splitAtDot found no dot, so the minutes are taken as
                        // 00.
                        if (parts.length > 1)
                        {
                            Hour = parts[0];
                            Min = parts[1];
                            // Hundredths of an hour become minutes with the multiply done in int
                            // before the float divide: "22" gives 1320 / 100 = 13.2, which rounds
                            // to 13. "99" gives 59.4, which rounds to 59.
                            int minutes = Math.round(Integer.parseInt(Min) * 60 / 100f);
                            Min = String.format(Locale.US, "%02d", minutes);
                        } else
                        {
                            Hour = parts[0];
                            Min = "00";
                        }
                    } catch (NumberFormatException nfe)
                    {
                        nfe.printStackTrace();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                    // Throws when Hour is not a plain integer; the outer catch then leaves the
                    // previous text in place.
                    Integer.parseInt(Hour);
                    
                    try
                    {
                        // Minutes made from hundredths of an hour stay below 60, so none fold
                        // into an extra hour.
                        calculateTime = Hour + " Hour";
                        
                        // Whole hours leave the minute part off, so 10.00 hours reads "10 Hour".
                        if (!Min.equalsIgnoreCase("00"))
                        {
                            calculateTime = calculateTime + " " + Min + "Min";
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                
                // An exception anywhere above skips this, so the view keeps the earlier estimate.
                RemainingTimeValue.setText("" + calculateTime);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onDestroyView()
    {
        // Unregistering throws if the receiver is not registered; the error is logged so
        // super.onDestroyView still runs.
        try
        {
            // getActivity is still attached here, because this runs before the fragment detaches.
            getActivity().unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e)
        {
            Log.e("onDestroyView()", "" + e.getMessage());
        }
        super.onDestroyView();
    }
}
