/*
 * Drives the app from launch. It gives the app a charging, mains-plugged battery, builds the
 * splash screen and lets its pending work run. It then checks that the splash hands off to
 * MainActivity and finishes. The hand-off intent is used to build MainActivity, whose pager must
 * hold the two titled pages, and a click on the settings layout must start Setting.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void splashLeadsToTheMainScreenWithBothPagesAndSettings()
    {
        Application app = RuntimeEnvironment.getApplication();
        Phone.battery(app, 40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 312, 4215);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs main-thread tasks that fall due within the next two seconds, so a delayed start
        // from the splash fires before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        
        // Building from the splash's own intent gives MainActivity the same extras it gets on a
        // real launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("Battery", pages.getPageTitle(0));
        assertEquals("Charging", pages.getPageTitle(1));
        // isShown is true only if the view and every ancestor are visible, so views from both
        // pages must be attached at once.
        assertTrue(main.findViewById(R.id.tempTxt).isShown());
        assertTrue(main.findViewById(R.id.progress_bar_two).isShown());
        
        main.findViewById(R.id.settingLay).performClick();
        // getNextStartedActivity removes each intent it returns, so after the splash's intent was
        // taken above, this one comes from the click.
        assertEquals(Setting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
