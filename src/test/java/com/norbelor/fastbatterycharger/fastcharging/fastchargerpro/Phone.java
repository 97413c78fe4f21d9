package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The phone's part for the start and the tests: its battery state and what its screen shows. */
public class Phone
{
    /** Sends the battery state as the sticky ACTION_BATTERY_CHANGED that a phone keeps. */
    public static void battery(Context context, int level, int plugged, int status, int temperature, int voltage)
    {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        // Sticky, so a receiver registered later gets this state at once. The idle delivers it to
        // receivers that are already registered.
        context.sendStickyBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }
    
    /** Runs the main looper while the arc steps in real time, until it stands on the level. */
    public static void waitForArc(ArcProgress arc, int level)
    {
        // Allows 100 ms for each step of distance plus 3 s of slack: from 0 to 40 that is 7000 ms.
        // On timeout it returns without failing, and the caller's assert decides.
        long end = SystemClock.uptimeMillis() + 100L * Math.abs(level - arc.getProgress()) + 3000;
        while (arc.getProgress() != level && SystemClock.uptimeMillis() < end)
        {
            try
            {
                // A real sleep, because the arc's steps fall due in real time. The idle then runs
                // the steps that are due.
                Thread.sleep(50);
            } catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }
    
    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        // Hidden TextViews are left out. Children of a hidden group are still visited, but none of
        // them counts as shown.
        if (view instanceof TextView && view.isShown())
        {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
