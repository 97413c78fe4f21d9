/*
 * Runs the settings screen. It loads a banner ad and an interstitial ad, and shows two stored
 * switches, "alarmCheck" and "openAppAtChargeConnect", as pairs of highlighted or greyed views.
 * Every tappable row goes through the single onClick switch. Tapping a switch row flips the stored
 * value through one of four setters, and each setter restyles its pair and commits the new value,
 * so the screen and the stored setting change together. Other rows open the store, a feedback
 * email or the about dialog. Leaving the screen shows the interstitial only if it has finished
 * loading.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity is its own click listener, so each row registered in onCreate is told apart only by
 * its view id in onClick.
 */
public class Setting extends android.support.v7.app.ActionBarActivity implements View.OnClickListener{


    /**
     * These are set once in onCreate and then reused by every setter. All four setters write
     * through the same editor instance.
     */
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    /**
     * These are filled only when the feedback row is tapped, and are read right away to build the
     * email subject.
     */
    private String  release,model;
    private AdView adview;
    private InterstitialAd interstitialAd;

    private boolean alarmOn;
    private TextView soundOnText, soundOffText,launchNotifyOnTxt,launchNotifyOffTxt;
    static public int startCount=1;
    private RelativeLayout backLay,rateLay,aboutLay,morelay,feedbacklay,soundOnLay, soundOffLay,launchNotifyOnLay,launchNotifyOffLay,alarmLay,openAppAtChargeConnectLay;

    private RelativeLayout okbtn;

    private int tempUnit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The context is kept so the toast, the dialog and the preference lookup can use it later
        // from inside listeners.
        context=Setting.this;

        // This is the app-wide default preference store, the same one that Utils reads and writes.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        backLay      =(RelativeLayout)findViewById(R.id.backlay);
        rateLay      =(RelativeLayout)findViewById(R.id.RateUslay);
        aboutLay     =(RelativeLayout)findViewById(R.id.aboutuslay);
        morelay      =(RelativeLayout)findViewById(R.id.moreappsLay);
        feedbacklay  =(RelativeLayout)findViewById(R.id.feedbackLay);
        soundOnLay   =(RelativeLayout)findViewById(R.id.soundOnLay);
        soundOnText  =(TextView)findViewById(R.id.soundOnTxt);
        soundOffLay  =(RelativeLayout)findViewById(R.id.soundOffLay);
        soundOffText =(TextView)findViewById(R.id.soundOffTxt);
        alarmLay      =(RelativeLayout)findViewById(R.id.alarmLay);
        launchNotifyOffLay=(RelativeLayout)findViewById(R.id.lounchNotifyOffLay);
        launchNotifyOffTxt=(TextView)findViewById(R.id.lounchNotifyOffTxt);
        launchNotifyOnLay=(RelativeLayout) findViewById(R.id.lounchNotifyOnLay);
        launchNotifyOnTxt=(TextView) findViewById(R.id.lounchNotifyOnTxt);
        openAppAtChargeConnectLay=(RelativeLayout)findViewById(R.id.openappchargeConnectLay);


        backLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        aboutLay.setOnClickListener(this);
        morelay.setOnClickListener(this);
        feedbacklay.setOnClickListener(this);
        alarmLay.setOnClickListener(this);
        openAppAtChargeConnectLay.setOnClickListener(this);


        adview = (AdView) findViewById(R.id.banner_ad);


        // The banner is made visible only after an ad has arrived, so no empty ad space appears
        // when loading fails.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        // The interstitial is requested at creation so it has time to load before the user leaves,
        // which is the only moment it is shown.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        AdRequest adRequest_inter=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest_inter);


        // The default of true means that on first launch the screen shows sound as on, and soundOn
        // then stores true.
        alarmOn = pref.getBoolean("alarmCheck",true);

        if(alarmOn)
        {
            soundOn();
        }else
        {
            soundOff();
        }

        // Unlike the alarm switch, this one defaults to off. launchNotifyOff therefore stores
        // false on first launch.
        boolean notifyCheck = pref.getBoolean("openAppAtChargeConnect",false);

        if(notifyCheck)
        {
            launchNotifyOn();

        }else
        {
            launchNotifyOff();
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.backlay:
                // The ad is shown only if it is ready. finish runs in every case, so the screen
                // closes whether or not an ad appears.
                if(interstitialAd != null && interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                finish();
                break;

            case R.id.aboutuslay:


                dialog();
                break;

            case R.id.RateUslay:

                // This opens the app's store page through whatever app handles an ACTION_VIEW
                // link.
                Intent rateUs = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norbelor.fastbatterycharger.fastcharging.fastchargerpro"));
                startActivity(rateUs);

                break;

            case R.id.moreappsLay:

                Intent moreApps = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
                startActivity(moreApps);

                break;

            case R.id.feedbackLay:
                try{
                    // The subject reads e.g. "[Pixel 4-11]" as model then OS release.
                    release=Build.VERSION.RELEASE;
                    model=Build.MODEL;

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The rfc822 type narrows the chooser to email apps. If no app can take it,
                    // startActivity throws and the catch below shows a toast instead.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Fast Battery Charger Pro 1.0 ["+model+"-"+release +"]");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(emailIntent);
                    break;
                }catch (Exception e){
                    Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.alarmLay:

                // onCreate always commits this key through soundOn or soundOff, so the stored
                // value is present here. The default is never used, and the tap simply inverts
                // what is stored.
                boolean soundCheck = pref.getBoolean("alarmCheck",false);
                if(soundCheck)
                {
                    soundOff();
                }else {
                    soundOn();
                }
                break;

            case R.id.openappchargeConnectLay:

                // This reads the current stored value and inverts it, in the same way as the alarm
                // row. The on and off views have no listeners of their own, so this row is the
                // only way to toggle the setting.
                boolean notifyCheck = pref.getBoolean("openAppAtChargeConnect",false);
                if(notifyCheck)
                {
                    launchNotifyOff();
                }
                else
                {
                    launchNotifyOn();
                }

                break;




        }


    }



    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first. The interstitial, if it is
        // loaded, is then shown over the closing screen.
        super.onBackPressed();

        if(interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
    }

    /**
     * Builds a titleless dialog from the about layout. The inflated view has no parent until
     * setContentView attaches it, and the OK row cancels the dialog.
     */
    public void dialog()
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View promptsView = LayoutInflater.from(context).inflate(R.layout.alert_aboutus, null);

        TextView view=(TextView) promptsView.findViewById(R.id.textView2);
        TextView view1=(TextView) promptsView.findViewById(R.id.textView4);



        RelativeLayout okbtn = (RelativeLayout) promptsView.findViewById(R.id.dialogButton);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.cancel();
            }
        });

        dialog.setContentView(promptsView);
        dialog.show();

    }




    /**
     * Highlights the "on" half with the primary colour and white text, greys the "off" half, and
     * stores true. commit writes synchronously, so the value is already saved when the method
     * returns.
     */
    public void soundOn()
    {
        soundOnLay   .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        soundOnText  .setTextColor(getResources().getColor(R.color.white));
        soundOffLay  .setBackgroundColor(getResources().getColor(R.color.disable));
        soundOffText .setTextColor  (getResources().getColor(R.color.blackcolor));

        editor.putBoolean("alarmCheck",true);
        editor.commit();

    }

    /**
     * The mirror of soundOn: it highlights the "off" half and stores false under the same key.
     */
    public void soundOff()
    {
        soundOffLay  .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        soundOffText .setTextColor(getResources().getColor(R.color.white));
        soundOnLay   .setBackgroundColor(getResources().getColor(R.color.disable));
        soundOnText  .setTextColor(getResources().getColor(R.color.blackcolor));

        editor.putBoolean("alarmCheck",false);
        editor.commit();
    }

    /**
     * Highlights the "on" views for launching at charge connect, and commits true to
     * "openAppAtChargeConnect".
     */
    public void launchNotifyOn()
    {
        launchNotifyOnLay   .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        launchNotifyOnTxt  .setTextColor(getResources().getColor(R.color.white));
        launchNotifyOffLay  .setBackgroundColor(getResources().getColor(R.color.disable));
        launchNotifyOffTxt .setTextColor  (getResources().getColor(R.color.blackcolor));

        editor.putBoolean("openAppAtChargeConnect",true);
        editor.commit();
    }

    /**
     * The mirror of launchNotifyOn: it highlights the "off" views and commits false.
     */
    public void launchNotifyOff()
    {
        launchNotifyOffLay  .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        launchNotifyOffTxt .setTextColor(getResources().getColor(R.color.white));
        launchNotifyOnLay   .setBackgroundColor(getResources().getColor(R.color.disable));
        launchNotifyOnTxt  .setTextColor(getResources().getColor(R.color.blackcolor));

        editor.putBoolean("openAppAtChargeConnect",false);
        editor.commit();
    }




}
