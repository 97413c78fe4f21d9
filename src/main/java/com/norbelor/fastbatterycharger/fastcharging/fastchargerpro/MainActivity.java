/*
 * Sets up the main screen: a ViewPager whose adapter gets one page per entry of the page_titles
 * array, and a settings row whose tap starts the Setting activity.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Main screen: the battery and charging pages in a ViewPager, and a row that opens Setting.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        CharSequence titles[] = getResources().getTextArray(R.array.page_titles);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets both the titles and their count from the same array, so the two cannot
        // disagree.
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles, titles.length));
        
        findViewById(R.id.settingLay).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        startActivity(new Intent(this, Setting.class));
    }
}
