package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: shows the app's name and icon briefly, then opens the main screen and
 * finishes.
 */
public class Splash extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        // The handler posts to the main looper, and after 2000 ms opens the main screen. finish()
        // keeps Back from returning here.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }
}
