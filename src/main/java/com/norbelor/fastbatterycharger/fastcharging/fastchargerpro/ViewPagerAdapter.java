package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Two-page tab adapter: position 0 is BatteryActivity, and every other position is
 * ChargingActivity.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {


    //Declare the variable for toolbar titles and number of tabs.
    CharSequence Titles[];
    int NumbOfTabs;

    //Build constructor of Viewpageradapter class.

    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls this again whenever a page is recreated, so a new
        // instance is returned each time.
        Fragment fragment = null;

        if (position == 0) {

            fragment = new BatteryActivity();
        } else {

            fragment = new ChargingActivity();
        }

        return fragment;
    }

    //This method return the titles for the tabs in   tab strip.

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    //This method return the number of the tab.

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
