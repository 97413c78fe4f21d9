/*
 * Checks the Setting screen: which row of each pair is highlighted, and that taps flip and save
 * the alarm and open-at-connect preferences so a new screen shows them. It also covers the about
 * dialog, the rate, more-apps and feedback intents, and both ways back. The second test makes
 * unresolved starts throw, so a phone without an email app must end in a toast.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    
    /**
     * A row counts as highlighted when its background is a ColorDrawable in colorPrimary; any
     * other drawable type makes the cast throw.
     */
    private boolean highlighted(Setting setting, int id)
    {
        return ((ColorDrawable) setting.findViewById(id).getBackground()).getColor()
                == setting.getResources().getColor(R.color.colorPrimary);
    }
    
    @Test
    public void settingsFlipSaveAndOpenTheirScreens()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // With fresh preferences, sound on and launch off are highlighted; the taps below show
        // that these rows track alarmCheck and openAppAtChargeConnect.
        assertTrue(highlighted(setting, R.id.soundOnLay));
        assertTrue(highlighted(setting, R.id.lounchNotifyOffLay));
        
        setting.findViewById(R.id.alarmLay).performClick();
        setting.findViewById(R.id.openappchargeConnectLay).performClick();
        assertFalse(pref.getBoolean("alarmCheck", true));
        assertTrue(pref.getBoolean("openAppAtChargeConnect", false));
        // A newly built screen must read the saved values back, not only hold them in memory.
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertTrue(highlighted(setting, R.id.soundOffLay));
        assertTrue(highlighted(setting, R.id.lounchNotifyOnLay));
        
        setting.findViewById(R.id.aboutuslay).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());
        
        setting.findViewById(R.id.RateUslay).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        setting.findViewById(R.id.moreappsLay).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        setting.findViewById(R.id.feedbackLay).performClick();
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The feedback subject carries the device model.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(Build.MODEL));
        
        setting.findViewById(R.id.backlay).performClick();
        assertTrue(setting.isFinishing());
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        // The system back key finishes the screen just as the back row does.
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
    }
    
    @Test
    public void feedbackWithoutAnEmailAppShowsAToast()
    {
        // checkActivities(true) makes a start with no matching activity throw
        // ActivityNotFoundException, as on a phone without an email app.
        shadowOf(app).checkActivities(true);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.feedbackLay).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
    }
}
